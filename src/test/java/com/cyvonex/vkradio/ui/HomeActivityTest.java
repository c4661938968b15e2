/*
 * Runs HomeActivity with the real app start against the stub server. It checks the age filter, the
 * category tabs, paging of the first category's list, playback in the bottom player and the
 * tourist lock. setUp prepares the process-wide state the app reads at start, then runs the screen
 * providers and VKFMApp's init. Each test opens home for a parent id and waits until the first
 * page's list has rows before touching it.
 */
package com.cyvonex.vkradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.fm.radio.adapter.FMAudioAdapter;
import cn.com.cyvonex.fm.radio.bean.FMAudioItem;
import cn.com.cyvonex.fm.user.ui.MineActivity;
import cn.com.cyvonex.fm.vkloginui.LoginUiConfig;
import cn.com.cyvonex.media.player.FMPlayer;

import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;
import com.cyvonex.stubserver.StubServer;
import com.cyvonex.vkradio.R;
import com.cyvonex.vkradio.app.VKFMApp;
import com.cyvonex.vkradio.widget.CategoryTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.storage.UserPrefs;
import manager.CacheRegistry;
import router.RouterHelper2;

/**
 * The radio home on the manifest's app, its catalogue served by the stub server (category 儿歌
 * holds 13 audios for all ages: pages of 10 and 3).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StubServer server;
    private Application app;
    private HomeActivity home;
    /**
     * Holds the paths of login routes caught by the interceptor that setUp registers.
     */
    private final List<String> routed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // the debug host switch points the main host at plain http, which the stub server serves
        ApplicationHelper.setDebug(true);
        SharePreUtil.saveStringData(app, "evn", "http://parent-ipad.example/");
        UserPrefs.setCurrentStudentId(app, "11");
        // Every media source reports a duration of 600 000 ms, ten minutes, with no preparation
        // delay, so the player can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // The interceptor records the path and returns the URI unchanged.
        RouterHelper2.getInstance().registerInterceptor("/login/login", uri -> {
            routed.add(uri.getPath());
            return uri;
        });
        // the app's start after the consent, which comes before home, in a new process: the
        // account controller of an earlier test (logged out) is not kept
        AccountController.instance = null;
        start.Screen.providers();
        VKFMApp.getFMApp().init();
    }

    @After
    public void tearDown() {
        server.stop();
        ApplicationHelper.setDebug(false);
        // The cache map is cleared so cached data does not carry into the next test.
        CacheRegistry.cacheMap.clear();
    }

    /**
     * Polls done for up to 10 s of wall time, sleeping 10 ms and advancing the main looper by 10
     * ms on each round, because results may arrive off the main thread while views and animations
     * move only with the looper.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            // the refresh layout's animations run on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked again after the loop, so a timeout fails with "timed out"
        // instead of returning silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    private void openHome(String parentId) throws InterruptedException {
        // The parent id is stored before the activity is built; the tourist test passes the
        // secondary client id here.
        UserPrefs.setParentId(app, parentId);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home counts as ready once the first page fragment has its view and its adapter holds
        // rows.
        until(() -> rows() != null && rows().getAdapter().getItemCount() > 0);
    }

    private AudioListFragment page() {
        ViewPager2 pager = home.findViewById(R.id.view_pager);
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, so this finds
        // the first tab's fragment, or null before it is attached.
        return (AudioListFragment) home.getSupportFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(0));
    }

    private RecyclerView rows() {
        AudioListFragment page = page();
        // Returns null until the fragment and its view exist, which lets until poll it before the
        // page has loaded.
        return page == null || page.getView() == null ? null : page.requireView().findViewById(R.id.audio_list_recy);
    }

    private List<FMAudioItem> items() {
        return ((FMAudioAdapter) rows().getAdapter()).getItems();
    }

    private View row(int position) {
        // Scrolling and then idling lays the row out, so a view holder exists even for positions
        // below the first screen.
        rows().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    private FMPlayer player() {
        return home.findViewById(cn.com.cyvonex.fm.radio.R.id.fm_player);
    }

    @Test
    public void homeShowsTheAgeFilterTheCategoriesAndTheFirstPage() throws Exception {
        openHome("7");
        assertEquals("全部年龄", ((TextView) home.findViewById(R.id.age_view)).getText().toString());
        CategoryTabLayout tabs = home.findViewById(R.id.category_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("儿歌", tabs.getTabAt(0).getText().toString());
        assertEquals(10, items().size());
        assertEquals("Twinkle Twinkle Little Star", items().get(0).ename);
    }

    @Test
    public void theMineButtonOpensMine() throws Exception {
        openHome("7");
        home.findViewById(R.id.btn_mine).performClick();
        assertEquals(MineActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAgePickedInThePopupReloadsTheListForThatAge() throws Exception {
        openHome("7");
        // Tapping the age container opens a popup listing ages, and idling lays it out so position
        // 2 has a view holder.
        home.findViewById(R.id.age_container).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView ages = popup.getContentView().findViewById(cn.com.cyvonex.fm.radio.R.id.rv_age);
        shadowOf(Looper.getMainLooper()).idle();
        ages.findViewHolderForAdapterPosition(2).itemView.performClick();

        // The label changes as soon as the age is picked, while the reloaded list arrives later
        // from the server.
        assertEquals("5-7岁", ((TextView) home.findViewById(R.id.age_view)).getText().toString());
        // the songs for ages 5 to 7 are 8 of the 13
        until(() -> items().size() == 8);
        assertEquals("Baa Baa Black Sheep", items().get(0).ename);
    }

    @Test
    public void loadMoreAddsTheNextPageAndRefreshGoesBackToTheFirst() throws Exception {
        openHome("7");
        SmartRefreshLayout refresh = page().requireView().findViewById(R.id.refreshLayout);
        // autoLoadMore fetches the second page of 3, giving 13 rows with Hot Cross Buns last.
        refresh.autoLoadMore();
        until(() -> items().size() == 13);
        assertEquals("Hot Cross Buns", items().get(12).ename);

        // Each further load or refresh first waits for the layout to return to RefreshState.None,
        // so the previous load has fully finished.
        until(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // A third page finds nothing, so a toast says so and the list stays at 13 rows.
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有更多音频了哦～", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(13, items().size());

        until(() -> refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // Refresh reloads from the first page, replacing the 13 rows with 10.
        until(() -> items().size() == 10);
    }

    @Test
    public void aTapPlaysTheRowInTheBottomPlayer() throws Exception {
        openHome("7");
        // Row 4 holds the fifth audio, and tapping it makes it the player's current item, playing.
        FMAudioItem fourth = items().get(4);
        row(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fourth, player().getCurrentBean());
        assertEquals(FMPlayer.CURRENT_STATE_PLAYING, player().getCurrentState());
        // the whole page is the queue
        player().findViewById(cn.com.cyvonex.media.R.id.next).performClick();
        assertEquals(items().get(5), player().getCurrentBean());
    }

    @Test
    public void aTouristHearsTheFirstThreeAndALockedRowLogsOut() throws Exception {
        // With the secondary client id as the parent id, home treats the user as a tourist: rows 0
        // to 2 are tagged Normal and rows from 3 on are tagged Lock.
        openHome(LoginUiConfig.INSTANCE.getClientIdSecondary());
        assertEquals("Normal", row(2).getTag());
        assertEquals("Lock", row(3).getTag());

        row(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(items().get(2), player().getCurrentBean());
        // the queue is the first three: next wraps to the first
        player().findViewById(cn.com.cyvonex.media.R.id.next).performClick();
        assertEquals(items().get(0), player().getCurrentBean());

        // Nothing was routed while unlocked rows played; only the locked row 5 sends /login/login
        // through the interceptor.
        assertTrue(routed.isEmpty());
        row(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(routed.contains("/login/login"));
    }
}
