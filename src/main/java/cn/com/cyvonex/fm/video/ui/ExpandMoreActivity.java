/*
 * Shows a grid of extension videos for one age group, lets the user switch the age group from a
 * popup menu, and returns the chosen video to the caller. business() injects the routed fields,
 * builds the views and the age list, and then starts the first load. loadExpandList sends sn, the
 * current kid's id, typeCode and ageId to the API. Non-empty results go to bindExpandList, while
 * empty or failed results show a placeholder whose retry reloads the list. Choosing another age
 * changes ageId and reloads; tapping an unlocked video finishes the activity with that video as
 * its result.
 */
package cn.com.cyvonex.fm.video.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountHelper;

import api.ExpandApiClient;

import io.reactivex.schedulers.Schedulers;

import cn.com.cyvonex.fm.video.R;
import cn.com.cyvonex.fm.video.adapter.ExpandMoreVideoAdapter;
import cn.com.cyvonex.fm.video.bean.AgeIdBean;
import cn.com.cyvonex.fm.video.bean.ExpandBean;
import cn.com.cyvonex.widget.adapter.BaseRecyclerAdapter;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

import app.prefs.VideoProgressPrefs;

import router.RouterHelper2;

import app.widget.MenuPopup;
import com.cyvonex.study.utils.ScreenUtil;

@Route(path = "/extension/moreextendedvideo")
public class ExpandMoreActivity extends BaseActivity implements IView {

    public TextView menuNameView;
    public TextView chineseNameView;
    public TextView englishNameView;

    public LinearLayout menuContainer;
    public ImageView menuArrowView;
    public View backView;

    public RecyclerView expandListView;

    /**
     * This is the adapter's backing list. bindExpandList clears and refills this same instance, so
     * the adapter, which is created once, always sees the current data.
     */
    public List<ExpandBean> expandList = new ArrayList<>();
    public ExpandMoreVideoAdapter expandAdapter;

    @Autowired
    public String itemName;

    @Autowired
    public String subName;

    @Autowired
    public String typeCode;

    @Autowired
    public String sn;

    /**
     * This value preselects the menu label, is sent as a request parameter and is returned to the
     * caller. onAgeSelected replaces it.
     */
    @Autowired
    public long ageId;

    /**
     * Built in initViews from two resource arrays, and handed to the popup each time it opens.
     */
    public ArrayList<AgeIdBean> ageList;

    public MenuPopup menuPopupHelper = new MenuPopup();

    @Override
    public int setLayoutRes() {
        return R.layout.act_expand_more;
    }

    @Override
    public void error() {

    }

    @NotNull
    @Override
    public IView getIView() {
        return this;
    }

    @Override
    public void handleView() {

    }

    /**
     * Must run after injection, because the menu label is chosen by matching the routed ageId.
     */
    private void initViews() {
        menuContainer = findViewById(R.id.ll_menu_container);
        menuNameView = findViewById(R.id.tv_menu_name);
        menuArrowView = findViewById(R.id.iv_menu_arrow);
        englishNameView = findViewById(R.id.expand_en_name);
        chineseNameView = findViewById(R.id.expand_ch_name);
        expandListView = findViewById(R.id.expand_list);

        int screenWidth = ScreenUtil.getScreenWidth(this);
        int expandListItemWidth = getResources().getDimensionPixelOffset(R.dimen.expand_list_more_width)
                + 2 * getResources().getDimensionPixelOffset(R.dimen.expand_list_more_margin);
        // The item width includes both margins, and one column is dropped. For example, a 1920 px
        // screen with 300 px items and 20 px margins gives 1920 / 340 = 5, so 4 columns. The
        // screen needs room for at least two item widths to give a count of one or more.
        int columnCount = screenWidth / expandListItemWidth - 1;
        GridLayoutManager expandListLayoutManager = new GridLayoutManager(this, columnCount);
        expandListLayoutManager.setOrientation(RecyclerView.VERTICAL);
        expandListView.setLayoutManager(expandListLayoutManager);

        backView = findViewById(R.id.common_back);

        ageList = new ArrayList<>();
        int[] ageGroupsId = getResources().getIntArray(cn.com.cyvonex.baseappfk.R.array.age_groups_id);
        String[] ageGroupsContent = getResources().getStringArray(cn.com.cyvonex.baseappfk.R.array.age_groups_text);
        // Index 0 of both arrays is skipped. Ids and labels are paired by index, so the text array
        // must be at least as long as the id array and in the same order.
        for (int i = 1; i < ageGroupsId.length; i++) {
            // The int id becomes a long through its decimal text; AgeIdBean ids are later compared
            // as strings.
            AgeIdBean age = new AgeIdBean(Long.parseLong(Integer.toString(ageGroupsId[i])), ageGroupsContent[i]);
            ageList.add(age);
        }
        // With one or no resource entries the list is empty and the age menu is hidden.
        if (ageList == null || ageList.isEmpty()) {
            menuContainer.setVisibility(View.GONE);
        } else {
            for (AgeIdBean bean : ageList) {
                // Matching is on decimal text, for example "3" against ageId 3. If nothing
                // matches, such as the default 0, the label keeps its layout text.
                if (bean.getId().equalsIgnoreCase(Long.toString(ageId))) {
                    menuNameView.setText(bean.getName());
                }
            }
        }
    }

    @Override
    public void business() {
        // Injection comes first so that initViews and the load see the routed sn, typeCode, ageId
        // and names.
        RouterHelper2.getInstance().inject(this);
        initViews();
        refreshExpandList();
    }

    private void onAgeSelected(View view, AgeIdBean item, int position) {
        // Choosing the age that is already current, or a null item, returns early, so the popup
        // stays open and nothing reloads.
        if (item == null || item.getId().equals(Long.toString(ageId))) {
            return;
        }
        menuNameView.setText(item.getName());
        ageId = Long.parseLong(item.getId());
        // Resets the stored latest video for the new age to zeros before the list for that age is
        // fetched.
        VideoProgressPrefs.saveLatestVideo(ageId, 0L, 0L);
        refreshExpandList();
        menuPopupHelper.dismiss();
    }

    /**
     * Passed to the popup as its dismiss callback, so the arrow flipped up in clickEvent turns
     * back down.
     */
    private void resetMenuArrow() {
        menuArrowView.setImageResource(cn.com.cyvonex.widget.R.drawable.ic_drop_down);
    }

    private void onExpandItemClick(View view, int position) {
        // position indexes expandList, the same list the adapter displays.
        ExpandBean expandBean = expandList.get(position);
        // Locked items only show a toast. Unlocked ones return RESULT_OK with the current ageId
        // and the video id, then close.
        if (expandBean.lockedFlag) {
            ToastHelper.showLong("完成每个学习周期可以获得新拓展内容哦~");
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_video_age_id", ageId);
            intent.putExtra("extra_video_id", expandBean.id);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Hides any empty placeholder, shows the list again and sets both titles from the routed
     * subName and itemName.
     */
    private void bindExpandList(List<ExpandBean> expandList) {
        dismissEmpty();
        expandListView.setVisibility(View.VISIBLE);
        chineseNameView.setText(subName);
        englishNameView.setText(itemName);

        this.expandList.clear();
        this.expandList.addAll(expandList);

        // The adapter and its click listener are set up only on the first bind; later binds just
        // notify the change.
        if (expandAdapter == null) {
            expandAdapter = new ExpandMoreVideoAdapter(this, this.expandList);
            expandListView.setAdapter(expandAdapter);
            expandAdapter.setOnItemClickListener(this::onExpandItemClick);
        }
        expandAdapter.notifyDataSetChanged();
    }

    @Override
    public void noNetwork() {
    }

    @Override
    public void clickEvent(View v) {
        int id = v.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.ll_menu_container) {
            // Flips the arrow up and gives the popup the age list and the current ageId text. This
            // lets the popup mark the current age and call onAgeSelected or resetMenuArrow.
            menuArrowView.setImageResource(cn.com.cyvonex.widget.R.drawable.ic_drop_up);
            menuPopupHelper.setData(ageList);
            menuPopupHelper.show(this,
                    menuContainer,
                    Long.toString(ageId),
                    (BaseRecyclerAdapter.OnItemClickListener<AgeIdBean>) this::onAgeSelected,
                    this::resetMenuArrow);
        }
    }

    /**
     * Static helper the anonymous observer uses to reach the activity's private bind method.
     */
    public static void showExpandList(ExpandMoreActivity activity, List<ExpandBean> expandList) {
        activity.bindExpandList(expandList);
    }

    /**
     * Every reload goes through here: the first load, an age change and each retry.
     */
    public void refreshExpandList() {
        loadExpandList();
    }

    public static RecyclerView getExpandListView(ExpandMoreActivity activity) {
        return activity.expandListView;
    }

    public final void loadExpandList() {

        // With no current kid, the method dismisses the progress dialog it just showed and
        // returns without loading.
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        Kids currentKid = AccountHelper.INSTANCE.getCurrentKid();
        if (currentKid == null) {
            dismissProgressDialog();
            return;
        }
        // kid id is sent as "sid" and typeCode as "videoType".
        params.put("sn", sn);
        params.put("sid", currentKid.getKidId());
        params.put("videoType", typeCode);
        params.put("ageId", ageId);

        // The request runs on the io scheduler and its callbacks run on the main thread.
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        ExpandApiClient.getApi().getExpandList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<BaseModle<List<ExpandBean>>>() {
                    @Override
                    public void onSuccess(BaseModle<List<ExpandBean>> value) {
                        List<ExpandBean> allCourseSwitches = value.getData();
                        // A null or empty data list hides the grid and shows the loading-fail
                        // placeholder. The progress dialog is closed in onComplete.
                        if (allCourseSwitches == null || allCourseSwitches.size() == 0) {
                            getExpandListView(ExpandMoreActivity.this).setVisibility(View.GONE);
                            showEmpty(BaseSubstituteEnum.loadingFail, this::retryOnEmpty);
                        } else {
                            showExpandList(ExpandMoreActivity.this, allCourseSwitches);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNoNet) {
                        // Picks the no-network or the loading-fail placeholder. It then hides the
                        // grid and closes the progress dialog itself.
                        if (isNoNet) {
                            showEmpty(BaseSubstituteEnum.noNet, this::retryOnNoNet);
                        } else {
                            showEmpty(BaseSubstituteEnum.loadingFail, this::retryOnError);
                        }
                        getExpandListView(ExpandMoreActivity.this).setVisibility(View.GONE);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @SensorsDataInstrumented
                    private void retryOnEmpty(View view) {
                        // Each retry reloads the list and then reports the click through
                        // SensorsDataAutoTrackHelper.
                        refreshExpandList();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @SensorsDataInstrumented
                    private void retryOnError(View view) {
                        refreshExpandList();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @SensorsDataInstrumented
                    private void retryOnNoNet(View view) {
                        refreshExpandList();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> list) {
        // These are the two views whose ids clickEvent checks, the back button and the age menu.
        list.add(backView);
        list.add(menuContainer);
        return list;
    }
}
