/*
 * Shows a horizontal list of extension videos for one age group and plays one of them in an
 * embedded player. business injects the route extras, builds the views and the age list, then
 * loadExpandList requests the list for the current kid. A non-empty result is bound, and
 * preparePlay picks the start video: the requested materialId, with a resume prompt when a saved
 * position exists, or else the first item. Picking an age or returning from the "more" screen
 * changes ageId and materialId and reloads. Progress goes to VideoProgressPrefs on every play and
 * on pause.
 */
package cn.com.cyvonex.fm.video.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import account.AccountHelper;

import api.ExpandApiClient;

import cn.com.cyvonex.fm.video.R;
import cn.com.cyvonex.fm.video.adapter.ExpandVideoAdapter;
import cn.com.cyvonex.fm.video.bean.AgeIdBean;
import cn.com.cyvonex.fm.video.bean.ExpandBean;
import cn.com.cyvonex.media.net.http.MediaNetUtils;
import cn.com.cyvonex.media.player.CyvoNexPlayer;
import cn.com.cyvonex.widget.adapter.BaseRecyclerAdapter;
import cn.com.cyvonex.widget.bean.CommonDialogData;
import cn.com.cyvonex.widget.router.RouterHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.BaseSubstituteEnum;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.network.ApiObserver;
import com.cyvonex.study.network.BaseModle;
import com.cyvonex.study.utils.ToastHelper;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

import app.prefs.VideoProgressPrefs;

import router.RouterHelper2;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import app.widget.CommonDialog;
import app.widget.MenuPopup;
import app.widget.PlayerStateTracker;

@Route(path = "/extension/playextendedvideo")
public class ExpandActivity extends BaseActivity implements IView {
    /**
     * Log tag used by preparePlay.
     */
    public static final String TAG = "ExpandActivity";
    /**
     * One popup instance is reused for every open of the age menu, and its data is set again each
     * time.
     */
    public MenuPopup agePicker = new MenuPopup();
    @Autowired(name = "typeCode")
    public String videoType;
    @Autowired
    public String itemName;
    @Autowired
    public String subName;
    @Autowired
    public String sn;

    public CyvoNexPlayer player;
    public View expandMore;
    public TextView chineseName;
    public TextView englishName;

    public RecyclerView recyclerView;
    public ExpandVideoAdapter adapter;
    public LinearLayoutManager layoutManager;
    public View commonBack;
    public TextView menuName;
    public LinearLayout menuContainer;
    public ViewGroup playerRoot;

    public List<ExpandBean> expandList = new ArrayList<>();

    /**
     * Id of the video last passed to playBean; -1 means nothing has played yet, which onPause uses
     * to skip saving.
     */
    public long currentVideoId = -1;

    /**
     * Video to select after the next load; -1, or any id not in the list, makes preparePlay start
     * the first item.
     */
    @Autowired
    public long materialId = -1;
    /**
     * Sent as the ageId request parameter and matched against ageList to label the menu; -1 when
     * no extra was given.
     */
    @Autowired
    public long ageId = -1;

    public CommonDialog commonDialog;

    public ArrayList<AgeIdBean> ageList;
    public ImageView menuArrow;
    /**
     * Request code for the "more" screen; onActivityResult ignores results with any other code.
     */
    public static final int REQUEST_CODE_MORE_VIDEO = 100;

    /**
     * Must run before loadExpandList, because both bindExpandList and hideVideoViews touch these
     * views.
     */
    private void initViews() {
        playerRoot = findViewById(R.id.expand_player_root);
        menuContainer = findViewById(R.id.ll_menu_container);
        menuArrow = findViewById(R.id.iv_menu_arrow);
        menuName = findViewById(R.id.tv_menu_name);
        englishName = findViewById(R.id.expand_en_name);
        chineseName = findViewById(R.id.expand_ch_name);
        player = findViewById(R.id.expand_player);
        recyclerView = findViewById(R.id.expand_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        expandMore = findViewById(R.id.expand_more);
        commonBack = findViewById(R.id.common_back);

        // The player stays hidden until a non-empty list is bound.
        player.setVisibility(View.INVISIBLE);
        player.setVideoAllCallBack(fullscreenListener);

        // Built from two parallel resource arrays that share an index; the loop starts at 1, so
        // entry 0 of both arrays is never offered. For example, three ids produce two beans, from
        // indexes 1 and 2.
        ageList = new ArrayList<>();
        int[] ids = getResources().getIntArray(cn.com.cyvonex.baseappfk.R.array.age_groups_id);
        String[] names = getResources().getStringArray(cn.com.cyvonex.baseappfk.R.array.age_groups_text);
        for (int i = 1; i < ids.length; i++) {
            // Widens the int id to long by way of its decimal string.
            ageList.add(new AgeIdBean(Long.parseLong(Integer.toString(ids[i])), names[i]));
        }
        // Labels the menu with the injected ageId, or hides the menu when no ages were loaded.
        updateAgeName();
    }

    /**
     * In fullscreen, every view around the player is hidden and its horizontal margins are set to
     * 0. Quitting restores them, with the margins taken from the dimen resource. This relies on
     * the player's layout params being RelativeLayout.LayoutParams, or the cast throws.
     */
    public final GSYSampleCallBack fullscreenListener = new GSYSampleCallBack() {
        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            super.onEnterFullscreen(url, objects);
            // Animates the visibility and margin changes made below as one transition.
            TransitionManager.beginDelayedTransition(playerRoot);
            menuContainer.setVisibility(View.GONE);
            commonBack.setVisibility(View.GONE);
            expandMore.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.expand_title).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) player.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            player.setLayoutParams(layoutParams);
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            super.onQuitFullscreen(url, objects);
            TransitionManager.beginDelayedTransition(playerRoot);
            menuContainer.setVisibility(View.VISIBLE);
            commonBack.setVisibility(View.VISIBLE);
            expandMore.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.expand_title).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) player.getLayoutParams();
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.expand_player_margin_horizontal);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.expand_player_margin_horizontal);
            player.setLayoutParams(layoutParams);
        }
    };

    /**
     * Entry point for the first load from business and for every retry button on the empty states.
     */
    public void reloadData() {
        loadExpandList();
    }

    /**
     * These IView callbacks stay empty, because loadExpandList drives its own progress dialog and
     * empty views.
     */
    @Override
    public void noNetwork() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void error() {

    }

    @Override
    @NotNull
    public IView getIView() {
        return this;
    }

    /**
     * Pauses as well as hides, so nothing keeps playing behind the empty or failure state.
     */
    public final void hideVideoViews() {
        player.setVisibility(View.GONE);
        player.onVideoPause();
        recyclerView.setVisibility(View.GONE);
        expandMore.setVisibility(View.GONE);
    }

    /**
     * Does nothing for a null bean or the age already selected; ids are compared as strings, so
     * bean id "3" with ageId 3 leaves the popup open. A new age clears the saved latest video and
     * resets materialId to -1, so the reload starts at the first item.
     */
    public final void onAgeSelected(View view, AgeIdBean ageIdBean, int position) {
        if (ageIdBean != null && !ageIdBean.getId().equals(Long.toString(ageId))) {
            menuName.setText(ageIdBean.getName());
            ageId = Long.parseLong(ageIdBean.getId());
            VideoProgressPrefs.saveLatestVideo(ageId, 0, 0);
            materialId = -1;
            loadExpandList();
            agePicker.dismiss();
        }
    }

    /**
     * Passed to agePicker.show as the dismiss callback, so the arrow points down again once the
     * popup closes.
     */
    public final void resetMenuArrow() {
        menuArrow.setImageResource(cn.com.cyvonex.widget.R.drawable.ic_drop_down);
    }

    /**
     * The adapter is created on the first bind and reused afterwards. It holds expandList itself,
     * so clearing and refilling that list and then notifying refreshes it. preparePlay at the end
     * needs a non-empty list, which loadExpandList ensures before calling.
     */
    public final void bindExpandList(List<ExpandBean> list) {
        updateAgeName();
        player.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        expandMore.setVisibility(View.VISIBLE);
        dismissEmpty();

        chineseName.setText(subName);
        englishName.setText(itemName);

        expandList.clear();
        expandList.addAll(list);
        if (adapter == null) {
            adapter = new ExpandVideoAdapter(this, expandList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((v, position) -> onExpandItemClick(v, position));
        }
        adapter.notifyDataSetChanged();
        preparePlay();
    }

    /**
     * Locked items only show a toast and never start playback.
     */
    public final void onExpandItemClick(View v, int position) {
        ExpandBean clickedBean = expandList.get(position);
        if (clickedBean.lockedFlag) {
            ToastHelper.showLong("完成每个学习周期可以获得新拓展内容哦~");
        } else {
            playBean(clickedBean);
        }
    }

    /**
     * The progress dialog shown here is dismissed in onComplete on success and in onFailure on
     * error. bindToLifecycle ties the request to this activity's lifecycle.
     */
    public final void loadExpandList() {
        showProgressDialog();
        HashMap<String, Object> maps = new HashMap<>();
        Kids kids = AccountHelper.INSTANCE.getCurrentKid();
        // With no current kid, no request is sent and the progress dialog is dismissed.
        if (kids == null) {
            dismissProgressDialog();
            return;
        }
        // sid is the current kid's id as a string; ageId is sent as a boxed long, including -1.
        maps.put("sn", sn);
        maps.put("sid", kids.getKid().getId().toString());
        maps.put("videoType", videoType);
        maps.put("ageId", ageId);
        ExpandApiClient.getApi().getExpandList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<List<ExpandBean>>>() {
                    @Override
                    public void onSuccess(BaseModle<List<ExpandBean>> listBaseModle) {
                        List<ExpandBean> list = listBaseModle.getData();
                        // A null or empty list counts as no content: the video views are hidden
                        // and a retry is offered.
                        if (list == null || list.isEmpty()) {
                            hideVideoViews();
                            showEmpty(BaseSubstituteEnum.noContent, v -> onNoContentRetry(v));
                        } else {
                            bindExpandList(list);
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onFailure(Throwable throwable, boolean b) {
                        // The flag picks the no-network state over the generic load-failure state;
                        // both retry through reloadData.
                        if (b) {
                            showEmpty(BaseSubstituteEnum.noNet, v -> onNoNetRetry(v));
                        } else {
                            showEmpty(BaseSubstituteEnum.loadingFail, v -> onLoadFailRetry(v));
                        }
                        hideVideoViews();
                        dismissProgressDialog();
                    }

                    @SensorsDataInstrumented
                    public final void onNoContentRetry(View v) {
                        reloadData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @SensorsDataInstrumented
                    public final void onLoadFailRetry(View v) {
                        reloadData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @SensorsDataInstrumented
                    public final void onNoNetRetry(View v) {
                        reloadData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * Starts the URL, marks the bean as seen, and highlights it through the adapter's selected id.
     * It then saves it as the latest video of this age with 0 as the third argument and passes its
     * id to MediaNetUtils.markVideoSeen.
     */
    public final void playBean(ExpandBean bean) {
        String url = bean.videoUrl;
        player.startPlay(url);
        bean.hasSeen = true;
        currentVideoId = bean.id;
        adapter.setSelectedId(currentVideoId);
        adapter.notifyDataSetChanged();
        VideoProgressPrefs.saveLatestVideo(ageId, currentVideoId, 0);
        MediaNetUtils.markVideoSeen(this, String.valueOf(bean.id));
    }

    /**
     * Looks up materialId by a linear scan, then takes one of three paths. Example: materialId 42
     * at index 3 with a saved position of 15000 opens the dialog, where restart plays index 3 from
     * the start and continue seeks to 15000. With a saved position of 0, it scrolls to index 3 and
     * plays it. If 42 is not in the list, index 0 plays, so expandList must not be empty.
     */
    public final void preparePlay() {
        long latestVideoPosition = VideoProgressPrefs.getLatestVideoPosition();
        int materialIndex = -1;
        for (int i = 0; i < expandList.size(); i++) {
            if (expandList.get(i).id == materialId) {
                materialIndex = i;
                break;
            }
        }
        PlayerStateTracker.logPlayerInfo(TAG, "preparePlay materialId:" + materialId + " index:" + materialIndex
                + " latestVideoPosition:" + latestVideoPosition);
        // Ask whether to resume when the requested video is listed and has a saved position
        if (materialId > 0 & materialIndex >= 0 && latestVideoPosition > 0) {
            // Effectively final copy captured by the two lambdas.
            int selectedIndex = materialIndex;
            showResumeDialog(
                    v -> onPlayItemClick(selectedIndex, v),
                    v -> onResumeItemClick(selectedIndex, latestVideoPosition, v)
            );
        } else if (materialIndex >= 0){
            // Scrolls the chosen item to the left edge before playing it.
            layoutManager.scrollToPositionWithOffset(materialIndex, 0);
            playBean(expandList.get(materialIndex));
        } else {
            playBean(expandList.get(0));
        }
    }

    @SensorsDataInstrumented
    public final void onPlayItemClick(int materialIndex, View v) {
        layoutManager.scrollToPositionWithOffset(materialIndex, 0);
        playBean(expandList.get(materialIndex));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    public final void onResumeItemClick(int materialIndex, long latestVideoPosition, View v) {
        layoutManager.scrollToPositionWithOffset(materialIndex, 0);
        player.setSeekOnStart(latestVideoPosition);
        playBean(expandList.get(materialIndex));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A single CommonDialog is created lazily and reused. The click handlers are set on dialogData
     * only after showDialog returns, because each needs the returned Dialog to dismiss it. If
     * showDialog returns null, no handler is attached.
     */
    public final void showResumeDialog(View.OnClickListener left, View.OnClickListener right) {
        if (commonDialog == null) {
            commonDialog = new CommonDialog();
        }
        CommonDialogData dialogData = new CommonDialogData();
        dialogData.content = "是否继续查看上次播放的内容？";
        dialogData.type = CommonDialogData.DialogType.SHOW_IMG;
        dialogData.left = "重新开始";
        dialogData.right = "继续";
        Dialog dialog = commonDialog.showDialog(this, dialogData, true);
        if (dialog == null) {
            return;
        }
        // An outside tap cannot close the dialog, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialogData.leftClick = v -> onLeftDialogClick(dialog, left, v);
        dialogData.rightClick = v -> onRightDialogClick(dialog, right, v);
    }

    @SensorsDataInstrumented
    public static void onLeftDialogClick(Dialog dialog, View.OnClickListener left, View v) {
        dialog.dismiss();
        left.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    public static void onRightDialogClick(Dialog dialog, View.OnClickListener right, View v) {
        dialog.dismiss();
        right.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs from initViews and on every bind. It hides the menu when there are no ages, and
     * otherwise sets the label from the bean whose id matches ageId ignoring case. If no bean
     * matches, the previous label is left in place.
     */
    public final void updateAgeName() {
        if (ageList == null || ageList.isEmpty()) {
            menuContainer.setVisibility(View.GONE);
            return;
        }
        for (AgeIdBean bean : ageList) {
            if (bean.getId().equalsIgnoreCase(Long.toString(ageId))) {
                menuName.setText(bean.getName());
            }
        }
    }

    @Override
    public void handleView() {

    }

    @Override
    public int setLayoutRes() {
        return R.layout.act_expand;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    /**
     * Injection must come first, so that initViews (through updateAgeName) and the request see the
     * extras rather than the defaults.
     */
    @Override
    public void business() {
        RouterHelper2.getInstance().inject(this);
        initViews();
        reloadData();
    }

    @Override
    public void clickEvent(View view) {
        int id = view.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.expand_more) {
            // The current item, sub name, type, sn and ageId are passed as query parameters; the
            // chosen video comes back through onActivityResult.
            String path = "vkstudy://extension/moreextendedvideo" +
                    "?itemName=" + itemName +
                    "&subName=" + subName +
                    "&typeCode=" + videoType +
                    "&sn=" + sn +
                    "&ageId=" + ageId
                    ;
            RouterHelper.navigation(path, REQUEST_CODE_MORE_VIDEO, this);
        } else if (id == R.id.ll_menu_container) {
            // The arrow points up while the popup is open; resetMenuArrow turns it back.
            menuArrow.setImageResource(cn.com.cyvonex.widget.R.drawable.ic_drop_up);
            agePicker.setData(ageList);
            agePicker.show(this, menuContainer, Long.toString(ageId),
                    (BaseRecyclerAdapter.OnItemClickListener<AgeIdBean>) this::onAgeSelected, this::resetMenuArrow);
        }
    }

    @Override
    @NotNull
    public ArrayList<View> returnOnClickView(ArrayList<View> arrayList) {
        // These are the three views whose clicks clickEvent handles.
        arrayList.add(commonBack);
        arrayList.add(expandMore);
        arrayList.add(menuContainer);
        return arrayList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from other requests and any result other than RESULT_OK.
        if (requestCode != REQUEST_CODE_MORE_VIDEO || resultCode != RESULT_OK) {
            return;
        }
        long videoId = data.getLongExtra("extra_video_id", -1);
        long expandId = data.getLongExtra("extra_video_age_id", -1);
        // Both extras are required; if either is missing, nothing changes.
        if (videoId == -1 || expandId == -1) {
            return;
        }
        // Skips the reload when the returned video and age are already the ones showing.
        if (videoId == currentVideoId && expandId == ageId) {
            return;
        }
        materialId = videoId;
        ageId = expandId;
        // Stores the new pair with 0 as the third argument, the same slot onPause fills with the
        // playback position.
        VideoProgressPrefs.saveLatestVideo(expandId, videoId, 0);
        loadExpandList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity is destroyed.
        player.releaseVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onVideoPause();
        // -1 means there is no position to save. The stored value is 1000 less than the position,
        // so 61000 is saved as 60000 and a resume replays the last stretch.
        long position = player.getCurrentPositionWhenPlaying();
        if (position != -1 && currentVideoId != -1) {
            VideoProgressPrefs.saveLatestVideo(ageId, currentVideoId, position - 1000 );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the playback that onPause paused.
        player.onVideoResume();
    }
}
