/*
 * Shows a full-width study plan dialog anchored to the bottom of the screen. It fetches one user's
 * plan over the network and fills each section of the dialog from the response. onCreate inflates
 * the layout, starts the request, configures the window and binds the views. A successful response
 * goes to setStudyData, which copies each data block into fields and calls updateAll to render the
 * board header, the vocabulary and Lexile rings, recent classes, performance figures and the exam
 * list in turn. Each render method returns early or shows an empty state when its block is
 * missing, and a tap-through guide then appears once per user id.
 */
package com.cyvonex.app.uicomponents.studyplan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.uicomponents.R;
import com.cyvonex.app.uicomponents.net.NetService;
import com.cyvonex.app.uicomponents.view.BlurView;
import com.cyvonex.app.uicomponents.view.NumberTextView;
import com.cyvonex.app.uicomponents.view.RingProgressBarView;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lb.UserManager;

import rx.android.schedulers.AndroidSchedulers;

import db.GuideSpPrefs;

import plan.ExamItem;
import plan.SpanUtils;

import report.ReportLogger;

import utils.ImageTransform;
import app.ui.ToastUtils;

public class StudyPlanDialog extends Dialog {

    //    ----- info start -----
    private StudyDataEnter.BoardBaseInfo boardBaseInfo;
    /**
     * Assigned together by setStudyData from one response; any block may be null, and the matching
     * show method then leaves its views as the layout defined them.
     */
    private StudyDataEnter.Vocabulary vocabulary;
    private StudyDataEnter.Lexile lexile;
    private StudyDataEnter.Student student;
    private List<StudyDataEnter.RecentClass> recentClasses;
    private StudyDataEnter.Performance performance;
    private StudyDataEnter.Assessment assessment;
    /**
     * Rebuilt by buildExamItems, then reordered in place by sortExamItems before it reaches the
     * adapter.
     */
    private List<ExamItem> examItems;
//    ----- info end -----

    private Context context;

    private TextView titleText;
    private TextView dayText;
    private TextView timeText;

    private NumberTextView wordsNumText;
    private TextView wordsTargetText;
    private NumberTextView wordsStudyText;
    private TextView wordsNameText;
    private RingProgressBarView wordsProgressView;

    private NumberTextView lexileNumText;
    private TextView lexileTargetText;
    private NumberTextView lexileStudyText;
    private TextView lexileNameText;
    private RingProgressBarView lexileProgressView;

    private LinearLayout classInfoLayout;
    private ImageView avatarImage;
    private ViewFlipper classFlipper;

    private TextView frequencyText;
    private TextView classText;
    private TextView practiceText;

    private RelativeLayout emptyExamLayout;
    private RelativeLayout recyExamLayout;
    private RecyclerView examRecyclerView;

    private RelativeLayout guideLayout;
    private ImageView guideImage;
    /**
     * Created only when the guide timer finishes, so it stays null until then.
     */
    private List<Integer> guideImages;
    /**
     * Position of the guide image on screen. It starts at 0 and is never reset, so the guide steps
     * through only once per dialog instance.
     */
    private int guideIndex;

    /**
     * The context is kept for resources, preferences, the user id lookup and image loading in the
     * render methods.
     */
    public StudyPlanDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public StudyPlanDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected StudyPlanDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Uses the ParsePosition overload, so an unparseable string yields null instead of throwing.
     * Text after a matching yyyy-MM-dd prefix is ignored, so a value with a trailing time still
     * parses to that day.
     */
    public static Date parseDate(String date) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(date, pos);
    }

    /**
     * Converts both ints to BigDecimal and divides at the given scale with half-up rounding, so
     * 350 / 1000 at scale 3 gives 0.350. A zero divisor makes BigDecimal.divide throw
     * ArithmeticException, so callers must keep the divisor non-zero.
     */
    private static double divide2(int dividend, int divisor, int scale) {
        if(scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString(dividend));
            BigDecimal b2 = new BigDecimal(Double.toString(divisor));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * Keyed on the current user id in GuideSpPrefs, so each user sees the guide at most once on
     * this device.
     */
    private void showGuideOnce() {
        final String userAccount = UserManager.getInstance(context).getUserId();
        if (GuideSpPrefs.getBoolean(context, userAccount)) {
            return;
        }
        // The flag is stored before the one-second delay. If the dialog closes within that second,
        // the guide is still marked as seen.
        GuideSpPrefs.putBoolean(context, userAccount, true);
        CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                guideLayout.setVisibility(View.VISIBLE);
                guideImages = new ArrayList<>();
                guideImages.add(R.drawable.dialog_study_plan_guide_one);
                guideImages.add(R.drawable.dialog_study_plan_guide_two);
                guideImages.add(R.drawable.dialog_study_plan_guide_three);
                // guideIndex is 0 on the first run, so the first of the three images appears
                // first.
                guideImage.setImageResource(guideImages.get(guideIndex));
                guideLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Each tap advances one image. After the third image the index reaches 3,
                        // which equals the list size, and the overlay is hidden.
                        guideIndex++;
                        if (guideIndex < guideImages.size()) {
                            guideImage.setImageResource(guideImages.get(guideIndex));
                        } else {
                            guideLayout.setVisibility(View.GONE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        countDownTimer.start();
    }

    /**
     * Rebuilds the list from scratch on every call. A null UA list or level-exam list is treated
     * as empty.
     */
    private void buildExamItems() {
        examItems = new ArrayList<>();
        // 添加UA测评
        List<StudyDataEnter.Assessment.UaAssessment> uas = assessment.getUaList() != null ? assessment.getUaList() : new ArrayList<StudyDataEnter.Assessment.UaAssessment>();
        for (StudyDataEnter.Assessment.UaAssessment ua : uas) {
            ExamItem item = new ExamItem();
            item.setTime(ua.getClassTime());
            item.setTimeShow(ua.getClassTimeShow());
            item.setRanking(ua.getRanking());
            item.setSerialNumber(ua.getSerialNumber());
            item.setScore(ua.getScore());
            // Type 1 marks UA assessments; the level exams below use 2 or 3, and the adapter
            // presumably reads these values.
            item.setType(1);
            examItems.add(item);
        }
        // 添加等级考试
        List<StudyDataEnter.Assessment.LevelExam> exams = assessment.getLevelExamList() != null ? assessment.getLevelExamList() : new ArrayList<StudyDataEnter.Assessment.LevelExam>();
        for (StudyDataEnter.Assessment.LevelExam exam : exams) {
            ExamItem item = new ExamItem();
            item.setTime(exam.getExamTime());
            item.setTimeShow(exam.getExamTimeShow());
            item.setRanking(exam.getRanking());
            item.setScore(exam.getScore());
            item.setSerialNumber(exam.getSerialNumber());
            item.setCountdown(exam.getCountdown());
            item.setExamStatus(exam.getExamStatus());
            // A level exam with status 0 becomes type 3; every other status becomes type 2.
            if (exam.getExamStatus() == 0) {
                item.setType(3);
            } else {
                item.setType(2);
            }
            examItems.add(item);
        }
    }

    /**
     * String.valueOf gives "12.0" for 12.0, which is shown as "12", while 12.5 stays "12.5".
     * Truncation to int happens only when the text ends in ".0", so it never drops a real
     * fraction.
     */
    public String formatNumber(double number) {
        String text = String.valueOf(number);
        // 去除多余的小数点
        if (text.endsWith(".0")) {
            text = String.valueOf(new Double(number).intValue());
        }
        return text;
    }

    /**
     * Results are observed on the Android main thread, and success leads to setStudyData, which
     * writes to views bound by initViews. Every failure path, including a null body, logs "falt"
     * and shows the same toast, leaving the dialog with its layout defaults.
     */
    public void loadStudyPlan() {
        NetService service = NetClientFactory.getClient().create(NetService.class);
        service.getStudyPlan(UserManager.getInstance(context).getUserId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ParentResultProcessor<StudyDataEnter>() {
            @Override
            public void onSuccess(StudyDataEnter result) {
                if (result != null) {
                    ReportLogger.report(context, "success");
                    setStudyData(result);
                } else {
                    ReportLogger.report(context, "falt");
                    ToastUtils.show(context, "数据加载失败");
                }
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                ReportLogger.report(context, "falt");
                ToastUtils.show(context, "数据加载失败");
                return false;
            }

            @Override
            public boolean onException(int errorCode, Throwable throwable) {
                ReportLogger.report(context, "falt");
                ToastUtils.show(context, "数据加载失败");
                return false;
            }
        });
    }

    /**
     * The whole class section is hidden unless there is both a student and at least one recent
     * class.
     */
    private void showRecentClasses() {
        if (null == student || recentClasses == null || recentClasses.size() == 0) {
            classInfoLayout.setVisibility(View.GONE);
            return;
        }
        classInfoLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(student.getAvatar())) {
            Glide.with(context)
                    .load(student.getAvatar())
                    .centerCrop()
                    .transform(new ImageTransform(context))
                    .into(avatarImage);
        }
        // Each class gets its own inflated row, which becomes one page of the flipper.
        for (int i = 0; i < recentClasses.size(); i++) {
            StudyDataEnter.RecentClass classInfo = recentClasses.get(i);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.m_dialog_plan_class_info, null);
            TextView timeText = view.findViewById(R.id.dialog_plan_class_text_time);
            TextView nameText = view.findViewById(R.id.dialog_plan_class_text_name);
            TextView studyWordsText = view.findViewById(R.id.dialog_plan_class_text_words_study);
            TextView studyLexileText = view.findViewById(R.id.dialog_plan_class_text_lexile_study);
            //课程名
            if (!TextUtils.isEmpty(classInfo.getCourseName())) {
                nameText.setText(classInfo.getCourseName());
            }
            //时间
            if (!TextUtils.isEmpty(classInfo.getClassTimeShow())) {
                timeText.setText(classInfo.getClassTimeShow());
            }
            // The prefix before "+" is three characters plus a space, so colouring from index 4 to
            // the end covers only the "+N" part. The Lexile line below works the same way and also
            // colours the trailing "L".
            String word = "核心词 " + "+" + classInfo.getVocabularyAdd();
            studyWordsText.setText(SpanUtils.colorText(word, 4, word.length(), context.getResources().getColor(R.color.color_ff6)));
            String lexile = "蓝思值 " + "+" + classInfo.getLexileAdd() + "L";
            studyLexileText.setText(SpanUtils.colorText(lexile, 4, lexile.length(), context.getResources().getColor(R.color.color_06b)));
            // Rows are appended without clearing the flipper, so calling this method twice would
            // repeat every class.
            classFlipper.addView(view);
            classFlipper.setAutoStart(true);
        }
        classFlipper.startFlipping();
    }

    /**
     * Runs each section in turn; the guide comes last so it overlays content that is already
     * filled.
     */
    private void updateAll() {
        showBoardInfo();
        showVocabulary();
        showLexile();
        showRecentClasses();
        showPerformance();
        showExams();
        showGuideOnce();
    }

    /**
     * The request is started before initViews. Its callbacks, which touch the view fields, are
     * expected to run only after onCreate has bound them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_dialog_study_plan);
        loadStudyPlan();
        //设置dialog窗口
        setupWindow();
        initViews();
    }

    /**
     * Fills the Lexile labels first, then shifts both current and target up by 300 before
     * computing the ring progress.
     */
    private void showLexile() {
        if (lexile == null) {
            return;
        }
        if (!TextUtils.isEmpty(lexile.getShowName())) {
            lexileNameText.setText(lexile.getShowName());
        }
        lexileTargetText.setText(String.valueOf(lexile.getTarget()) + "L");
        lexileNumText.setPostfixString("L");
        lexileNumText.setNumberString("-300", String.valueOf(lexile.getCurrent()));
        lexileStudyText.setPrefixString("+");
        lexileStudyText.setPostfixString("L");
        lexileStudyText.setNumberString(String.valueOf(lexile.getLastWeekAdd()));
        lexileProgressView.setProgressColor(context.getResources().getColor(R.color.color_00b), context.getResources().getColor(R.color.color_6cd));

        // Both values are changed on the response object itself, so a second call on the same
        // object would add 300 again. For example, current 500 and target 700 become 800 / 1000,
        // which gives 80.
        lexile.setCurrent(lexile.getCurrent() + 300);
        lexile.setTarget(lexile.getTarget() + 300);
        // divide2 rounds to three decimals, so the percentage has at most one decimal place, such
        // as 0.805 giving 80.5.
        float lexileProgress = (float) (divide2(lexile.getCurrent(), lexile.getTarget(), 3) * 100);
        Log.i("GPRS", "progress+++" + lexileProgress);
        // Values strictly between 97 and 100 are drawn as 97, so 98.6 shows as 97. Exactly 100,
        // and values above it, pass through unchanged.
        if (lexileProgress > 97 && lexileProgress < 100) {
            lexileProgress = 97;
        }
        lexileProgressView.setProgress(lexileProgress);
    }

    /**
     * The empty state shows when the assessment is null or both of its lists are null or empty.
     * Otherwise the list is rebuilt, sorted and handed to a new adapter.
     */
    private void showExams() {
        if (assessment == null || ((assessment.getUaList() == null || assessment.getUaList().size() == 0) && (assessment.getLevelExamList() == null || assessment.getLevelExamList().size() == 0))) {
            emptyExamLayout.setVisibility(View.VISIBLE);
            return;
        }
        emptyExamLayout.setVisibility(View.GONE);
        recyExamLayout.setVisibility(View.VISIBLE);
        // Vertical scrolling is turned off for this layout manager, so the list does not scroll by
        // itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        examRecyclerView.setLayoutManager(layoutManager);
        buildExamItems();
        // 排序
        sortExamItems();
        final StudyRecyAdapter adapter = new StudyRecyAdapter(context);
        examRecyclerView.setAdapter(adapter);
        adapter.updateItems(examItems);
    }

    private void showBoardInfo() {
        if (boardBaseInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(boardBaseInfo.getShowName())) {
            titleText.setText(boardBaseInfo.getShowName());
        }
        if (!TextUtils.isEmpty(boardBaseInfo.getEndTime())) {
            timeText.setText(boardBaseInfo.getEndTime() + " 结束");
        }
        // For example, three days left gives "剩余3天". Indexes 2 to length - 1 span only the digits,
        // which are coloured when five or fewer days remain.
        String text = "剩余" + boardBaseInfo.getLeftDay() + "天";
        if (boardBaseInfo.getLeftDay() > 5) {
            dayText.setText(text);
        } else {
            dayText.setText(SpanUtils.colorText(text, 2, text.length() - 1, context.getResources().getColor(R.color.color_ff6)));
        }
    }

    /**
     * Each of the three figures is formatted with formatNumber and coloured by its own highlight
     * flag. Attendance and completion rates get a "%" suffix.
     */
    private void showPerformance() {
        if (performance == null) {
            return;
        }
        if (performance.isAttendanceRateHighlight()) {
            classText.setTextColor(context.getResources().getColor(R.color.color_f85));
        } else {
            classText.setTextColor(context.getResources().getColor(R.color.color_00d));
        }
        setHighlightColor(performance.isClassFrequencyHighlight(), frequencyText);
        // Replaces the "0" placeholder that initViews sets before data arrives.
        setFrequencyText(formatNumber(performance.getClassFrequency()));
        setHighlightColor(performance.isAttendanceRateHighlight(), classText);
        classText.setText(formatNumber(performance.getAttendanceRate()) + "%");
        setHighlightColor(performance.isCompletionRateHighlight(), practiceText);
        practiceText.setText(formatNumber(performance.getCompletionRate()) + "%");
    }

    /**
     * All views are bound here, after setContentView, and every render method depends on these
     * fields being set.
     */
    private void initViews() {
        titleText = findViewById(R.id.dialog_plan_title_text_title);
        dayText = findViewById(R.id.dialog_plan_title_text_day);
        timeText = findViewById(R.id.dialog_plan_title_text_time);
        ImageView closeImage = findViewById(R.id.dialog_plan_image_close);

        wordsNumText = findViewById(R.id.dialog_plan_progress_text_words_num);
        wordsTargetText = findViewById(R.id.dialog_plan_progress_text_words_target);
        wordsStudyText = findViewById(R.id.dialog_plan_progress_text_words_study);
        wordsNameText = findViewById(R.id.dialog_plan_progress_text_words_name);
        wordsProgressView = findViewById(R.id.dialog_plan_progress_words);

        classInfoLayout = findViewById(R.id.dialog_plan_progress_class_linear);

        lexileNumText = findViewById(R.id.dialog_plan_progress_text_lexile_num);
        lexileTargetText = findViewById(R.id.dialog_plan_progress_text_lexile_target);
        lexileStudyText = findViewById(R.id.dialog_plan_progress_text_lexile_study);
        lexileNameText = findViewById(R.id.dialog_plan_progress_text_lexile_name);
        lexileProgressView = findViewById(R.id.dialog_plan_progress_lexile);

        avatarImage = findViewById(R.id.dialog_plan_progress_image_icon);
        classFlipper = findViewById(R.id.dialog_plan_progress_viewflipper);

        frequencyText = findViewById(R.id.dialog_plan_study_manifestation_text_frequency);
        classText = findViewById(R.id.dialog_plan_study_manifestation_text_class);
        practiceText = findViewById(R.id.dialog_plan_study_manifestation_text_practice);

        emptyExamLayout = findViewById(R.id.dialog_plan_exam_rela_empty);
        recyExamLayout = findViewById(R.id.dialog_plan_exam_rela_recy);
        examRecyclerView = findViewById(R.id.dialog_plan_exam_recyview);

        guideLayout = findViewById(R.id.dialog_plan_rela_guide);
        guideImage = findViewById(R.id.dialog_plan_image_guide);

        // Shows a zero frequency until performance data arrives.
        setFrequencyText("0");

        BlurView blurView = findViewById(R.id.blurview);
        // The blur view is given this dialog before anything is shown.
        blurView.setDialog(this);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The ring progress is current / target as a percentage. A zero target gives 0 instead of
     * reaching divide2, which would throw on a zero divisor.
     */
    private void showVocabulary() {
        if (vocabulary == null) {
            return;
        }

        if (!TextUtils.isEmpty(vocabulary.getShowName())) {
            wordsNameText.setText(vocabulary.getShowName());
        }
        wordsTargetText.setText(String.valueOf(vocabulary.getTarget()));
        wordsNumText.setNumberString(String.valueOf(vocabulary.getCurrent()));
        wordsStudyText.setPrefixString("+");
        wordsStudyText.setNumberString(String.valueOf(vocabulary.getLastWeekAdd()));
        wordsProgressView.setProgressColor(context.getResources().getColor(R.color.color_f64), context.getResources().getColor(R.color.color_ffb));
        // For example, 450 of 600 words gives 0.750 from divide2, which is drawn as 75.
        float wordsProgress = vocabulary.getTarget() == 0 ? 0 : (float) (divide2(vocabulary.getCurrent(), vocabulary.getTarget(), 3) * 100);
        Log.i("GPRS", "mProgressTextWordsStudy+++" + wordsProgress);
        if (wordsProgress > 97 && wordsProgress < 100) {
            wordsProgress = 97;
        }
        wordsProgressView.setProgress(wordsProgress);
    }

    /**
     * Exchange sort that swaps whenever the earlier slot holds an older date, which leaves the
     * list newest first. Items with equal dates are never swapped. Every time must parse as
     * yyyy-MM-dd, because a null from parseDate would throw in before(). The returned list is the
     * same examItems instance.
     */
    private List<ExamItem> sortExamItems() {
        ExamItem tmpItem = new ExamItem();
        for (int i = 0; i < examItems.size() - 1; i++) {
            for (int j = i + 1; j < examItems.size(); j++) {
                if (parseDate(examItems.get(i).getTime()).before(parseDate(examItems.get(j).getTime()))) {
                    tmpItem = examItems.get(i);
                    examItems.set(i, examItems.get(j));
                    examItems.set(j, tmpItem);
                }
            }
        }
        return examItems;
    }

    /**
     * Replaces every block at once from the response, then re-renders all sections.
     */
    private void setStudyData(StudyDataEnter enter) {
        boardBaseInfo = enter.boardBaseInfo;
        vocabulary = enter.vocabulary;
        lexile = enter.lexile;
        student = enter.student;
        recentClasses = enter.recentClassList;
        performance = enter.performance;
        assessment = enter.assessment;
        updateAll();
    }

    /**
     * Full width, content height, bottom gravity and a show animation. The fullscreen flag hides
     * the status bar while the dialog is shown.
     */
    private void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_show_animation);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * For example, "2.5" becomes "2.5节/周". The big style covers indexes 0 to 3 (the number) and
     * the normal style covers the suffix from 3 to the end.
     */
    public void setFrequencyText(String text) {
        String s = text + "节/周";
        SpannableString styledText = new SpannableString(s);
        styledText.setSpan(new TextAppearanceSpan(context, R.style.dialog_plan_text_big), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context, R.style.dialog_plan_text_normal), text.length(), styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        frequencyText.setText(styledText, TextView.BufferType.SPANNABLE);
    }

    /**
     * The highlight colour is used when the flag is true, and the regular colour otherwise.
     */
    public void setHighlightColor(boolean highlight, TextView textView) {
        if (highlight == true) {
            textView.setTextColor(context.getResources().getColor(R.color.color_f85));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_00d));
        }
    }

}
