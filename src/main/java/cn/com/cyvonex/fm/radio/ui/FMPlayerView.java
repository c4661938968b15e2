/*
 * A custom view that hosts the FM player: a summary bar at the bottom and a detail panel in a
 * bottom sheet that opens over it. initAudioList fills mData, the list handed to the FMPlayer as
 * its playlist, then starts playback and loads the tab background. The player reports track and
 * play-state changes to PlayerEventHandler, which updates the disk, lyric and summary views, the
 * disk animator, the items' isPlaying flags and the registered PlayerListeners. The host
 * activity's lifecycle pauses and resumes the animator and releases the player.
 */
package cn.com.cyvonex.fm.radio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import cn.com.cyvonex.fm.radio.R;
import cn.com.cyvonex.fm.radio.bean.FMAudioItem;
import cn.com.cyvonex.fm.radio.bean.FMTypeBean;
import cn.com.cyvonex.media.bean.IMediaListResource;
import cn.com.cyvonex.media.bean.IMediaLyricListResource;
import cn.com.cyvonex.media.player.FMPlayer;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.FastClickUtil;
import com.cyvonex.study.utils.SharePreUtil;

import app.radio.RadioDiskAnimator;
import player.BottomBarConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.widget.ImageLoader;

public class FMPlayerView extends RelativeLayout implements DefaultLifecycleObserver, View.OnClickListener {

    /**
     * Handed to mPlayer.setPlayList once in handleView, and afterwards only changed in place with
     * clear and addAll, never reassigned.
     */
    private final List<FMAudioItem> mData = new ArrayList<>();

    private FragmentActivity               mContext;
    /**
     * Tab whose list is loaded; refreshAudioData accepts new data only for a tab with the same id.
     */
    private FMTypeBean                     mCurrentTab;
    private FMPlayer                       mPlayer;
    private BottomSheetBehavior<View>      bottomSheetBehavior;
    private ViewGroup                      detailView;
    private View                           summaryView;
    private ImageView                      diskView;
    /**
     * Created only when the context is an AppCompatActivity. It is added to the dispatcher when
     * the sheet expands and removed when it hides, so back closes the sheet only while it is open.
     */
    private OnBackPressedCallback          mOnBackPressedCallback;
    private ImageView                      allBgView;
    private PlayerListDialogFragment       mListFragment;
    private final List<PlayerListener>     mListeners    = new ArrayList<>();
    /**
     * Last item the player reported; onPlayerChanged compares it by reference to detect a change
     * of track.
     */
    private FMAudioItem                    currentPlay;
    private final RadioDiskAnimator        animatorUtils = new RadioDiskAnimator();
    private ImageView                      mSummaryControl;
    private TextView                       mSummaryText;
    private ImageView                      mSummaryImg;
    private View                           diskContainer;
    private View                           lyricContainer;
    private TextView                       lyricView;
    /**
     * 播放顺序
     */
    public static final String KEY_PLAY_ORDER = "key_play_order";

    public FMPlayerView (Context context) {
        this(context, null);
    }

    private void dismissView () {
        // Hiding the sheet fires the STATE_HIDDEN callback, which makes the detail panel
        // invisible, refreshes the animator and removes the back-press callback.
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void init (Context context) {
        // Requires a FragmentActivity context, or this cast throws ClassCastException. Inflation
        // must come before handleView, which looks up the inflated children.
        mContext = (FragmentActivity) context;
        LayoutInflater.from(context).inflate(R.layout.act_fm, this, true);
        handleView();
        animatorUtils.init(mContext, this);
    }

    private void notifyListener (FMAudioItem changedItem) {
        // Null entries are skipped, though addPlayerListener never adds null.
        for (PlayerListener listener : this.mListeners) {
            if (listener != null) {
                listener.onPlayerChange(changedItem);
            }
        }
    }

    private void refreshCurrentTabData (FMTypeBean currentTab) {
        if (currentTab == null) return;
        // Replaces the background only when the tab has an image URL; otherwise the current image
        // stays.
        if (this.allBgView != null && !TextUtils.isEmpty(currentTab.backgroundImg)) {
            Glide.with(mContext).load(currentTab.backgroundImg).placeholder(R.drawable.ic_fm_player_bg).error(R.drawable.ic_fm_player_bg).into(this.allBgView);
        }
    }

    private void setSomeListener () {
        // Both the lifecycle observer and the back callback exist only for an AppCompatActivity
        // context. With any other context onPause, onResume and onDestroy are never called.
        if (mContext instanceof AppCompatActivity) {
            mContext.getLifecycle().addObserver(this);
            mOnBackPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed () {
                    dismissView();
                }
            };
        }

    }

    private void showView () {
        // Does nothing with no tracks, when the panel is already visible, or on a click that
        // FastClickUtil reports as too fast.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        if (detailView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Defers the change through post so it runs later on the UI thread. It then makes the
        // panel visible, expands the sheet and lets the animator pick up the new state.
        post(() -> {
            detailView.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            animatorUtils.refreshState();
        });
    }

    private void startPlay (FMAudioItem audioItem, boolean hide) {
        // Always starts from position 0. With hide true the track plays without opening the detail
        // panel.
        this.mPlayer.startPlay(audioItem, 0L, hide);
        if (!hide) {
            showView();
        }
    }

    private void switchDisk () {
        // Swaps the disk and lyric panels with a 200 ms fade; whichever is visible becomes gone
        // and the other becomes visible.
        Transition transition = new Fade();
        transition.setDuration(200);
        TransitionManager.beginDelayedTransition(detailView, transition);
        if (diskContainer.getVisibility() == View.VISIBLE) {
            diskContainer.setVisibility(View.GONE);
            lyricContainer.setVisibility(View.VISIBLE);
        } else {
            diskContainer.setVisibility(View.VISIBLE);
            lyricContainer.setVisibility(View.GONE);
        }
    }

    private void updateFmDiskView (FMAudioItem currentBean) {
        if (currentBean != null) {

            // Falls back to the fm_lyric_empty string when the track has no subtitles.
            String lyric = TextUtils.isEmpty(currentBean.subtitles) ? mContext.getString(R.string.fm_lyric_empty) : currentBean.subtitles;

            // The same cover fills both the large disk and the small summary image, each rounded
            // with radius 100.
            ImageLoader.loadImageWithRadius(currentBean.cover, diskView, R.drawable.ic_fm_disk_holder, 100.0F);
            lyricView.setText(lyric);

            ImageLoader.loadImageWithRadius(currentBean.cover, mSummaryImg, R.drawable.ic_fm_disk_holder, 100.0F);
            mSummaryText.setText(currentBean.ename);
        }

    }


    public void addPlayerListener (PlayerListener listener) {
        if (listener == null) return;
        mListeners.add(listener);
    }

    /**
     * Called from the list dialog: it plays the chosen track with the detail panel open, then
     * hides the dialog if one was created.
     */
    public void changeAudioFromDialog (FMAudioItem audioItem) {
        startPlay(audioItem, false);
        if (mListFragment != null) {
            mListFragment.hide();
        }
    }


    public FMPlayerView (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMPlayerView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void handleView () {
        detailView = findViewById(R.id.player_detail_parent);
        summaryView = findViewById(R.id.player_summary_parent);
        summaryView.setOnClickListener(this);

        diskView = findViewById(R.id.sdv_fm_audio_disk);
        allBgView = findViewById(R.id.sdv_fm_bg);
        ImageView backImg = findViewById(R.id.common_back);
        diskContainer = findViewById(R.id.rl_fm_disk_container);

        mSummaryControl = findViewById(R.id.fm_player_summary_control);
        mSummaryText = findViewById(R.id.fm_player_summary_text);
        mSummaryImg = findViewById(R.id.fm_player_summary_img);

        lyricContainer = findViewById(R.id.rl_fm_liric_container);
        lyricView = findViewById(R.id.tv_fm_liric);

        mPlayer = findViewById(R.id.fm_player);
        // Restores the repeat mode stored under KEY_PLAY_ORDER, defaulting to 0, and the next
        // line's listener saves each later change.
        mPlayer.setRepeat(SharePreUtil.getIntData(mContext, KEY_PLAY_ORDER, 0));
        mPlayer.setFMPlayerListener(new PlayerEventHandler());
        mPlayer.setFmPlayerListener((view, order) -> SharePreUtil.saveIntData(ApplicationHelper.getmAppContext(), KEY_PLAY_ORDER, order));
        mPlayer.isClearScreenOn(true);
        mPlayer.setPlayTag("FM");
        // Gives the player mData itself; later edits to mData are made in place.
        mPlayer.setPlayList((ArrayList) mData);
        mPlayer.setReuse(true);
        bottomSheetBehavior = BottomSheetBehavior.from(this.findViewById(R.id.fm_player_sheet_view));
        // The sheet starts hidden, and skipCollapsed makes it move straight between expanded and
        // hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged (@NonNull View bottomSheet, @SuppressLint("SwitchIntDef") int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        detailView.setVisibility(View.INVISIBLE);
                        animatorUtils.refreshState();
                        if (mOnBackPressedCallback != null) {
                            mOnBackPressedCallback.remove();
                        }
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (mContext instanceof AppCompatActivity && mOnBackPressedCallback != null) {
                            mContext.getOnBackPressedDispatcher().addCallback(mOnBackPressedCallback);
                        }
                        break;
                }
            }

            @Override
            public void onSlide (@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Runs after the sheet callback is set, so the back callback already exists when the sheet
        // first expands.
        setSomeListener();
        // Routes the back button, both panels, the lyric text and the summary play button to
        // onClick.
        setCLick(backImg, diskContainer, lyricContainer, lyricView, mSummaryControl);

    }

    public void initAudioList (FMTypeBean data, List<FMAudioItem> newData, FMAudioItem selectedFmItem, boolean hide) {
        // Ignores a null tab or an empty list, leaving the current playlist and tab untouched.
        // selectedFmItem is passed to the player as it is.
        if (data == null) return;
        if (newData == null || newData.isEmpty()) return;
        mData.clear();
        mData.addAll(newData);
        mCurrentTab = data;
        startPlay(selectedFmItem, hide);
        refreshCurrentTabData(mCurrentTab);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick (View view) {
        int id = view.getId();
        if (id == R.id.common_back) {
            dismissView();
        } else if (id == R.id.rl_fm_liric_container || id == R.id.tv_fm_liric) {
            switchDisk();
        } else if (id == R.id.rl_fm_disk_container) {
            switchDisk();
        } else if (id == R.id.player_summary_parent) {
            showView();
        } else if (id == R.id.fm_player_summary_control) {
            // The summary play button toggles playback only when a playlist is loaded.
            if (mData != null && !mData.isEmpty()) {
                mPlayer.clickStartIcon();
            }
        }
        // Reports every click to the analytics tracker, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy (@NonNull LifecycleOwner owner) {
        // Releases the player and stops the disk animations when the host is destroyed.
        mPlayer.releaseOnReuse();
        animatorUtils.stopAnimations();
    }

    @Override
    public void onPause (@NonNull LifecycleOwner owner) {
        // Clears the animator's ready flag so refreshState can stop the disk while the host is
        // paused; onResume sets it back.
        animatorUtils.ready = false;
        animatorUtils.refreshState();
    }

    @Override
    public void onResume (@NonNull LifecycleOwner owner) {
        animatorUtils.ready = true;
        animatorUtils.refreshState();
    }

    /**
     * Extends the playlist with a longer list for the same tab, such as the next page of a
     * category. With 20 tracks loaded, a list of 40 replaces them, while a list of 20 or fewer is
     * ignored. The player's current item is then re-pointed to the new list's item with the same
     * resource URL.
     */
    public void refreshAudioData (FMTypeBean actived, List<FMAudioItem> data) {
        if (mCurrentTab == null || actived == null) return;
        if (mData == null) return;
        if (mCurrentTab.id != actived.id) return;
        if (data.size() <= mData.size()) return;
        mData.clear();
        mData.addAll(data);

        IMediaListResource currentBean = mPlayer.getCurrentBean();
        if (currentBean != null) {
            for (int i = 0; i < mData.size(); i++) {
                FMAudioItem item = mData.get(i);
                if (Objects.equals(item.getResourceUrl(), currentBean.getResourceUrl())) {
                    mPlayer.updateCurrentBean(item);
                    break;
                }
            }
        }
    }

    public void removeListener (PlayerListener listener) {
        mListeners.remove(listener);
    }

    public void setBottomBarHeight (int height) {
        // Stores the height in the shared BottomBarConfig, raises the summary bar by that bottom
        // margin and passes the height on to the player.
        BottomBarConfig.height = height;
        ViewGroup.LayoutParams lp = summaryView.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
            marginLayoutParams.bottomMargin = height;
            summaryView.requestLayout();
        }
        mPlayer.setBottomBarHeight(height);
    }

    public void setCLick (View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Marks the items in a freshly loaded list whose URL matches the playing track, so a reloaded
     * list shows the playing state. Does nothing unless a track is playing.
     */
    public void updatePlayingStatus (List<FMAudioItem> data) {
        if (currentPlay == null || !currentPlay.isPlaying) {
            return;
        }
        for (FMAudioItem audioItem : data) {
            if (Objects.equals(audioItem.getResourceUrl(), currentPlay.getResourceUrl())) {
                audioItem.isPlaying = true;
            }
        }
    }

    /**
     * Receives each item whose isPlaying flag PlayerEventHandler has changed.
     */
    public interface PlayerListener {

        /**
         * 播放项改变
         */
        void onPlayerChange (FMAudioItem changedItem);
    }

    /**
     * Receives the player's callbacks; the private constructor limits creation to FMPlayerView,
     * which installs one in handleView.
     */
    public class PlayerEventHandler implements FMPlayer.FMPlayerListener {

        private PlayerEventHandler () {
        }

        @Override
        public void onPlayerChanged (IMediaLyricListResource bean, boolean playing) {
            if (!(bean instanceof FMAudioItem)) {
                return;
            }
            // Acts only when the track or play state differs from the last report. For example,
            // the same item reported paused after playing skips the disk update but still sets the
            // flag, notifies listeners, swaps the summary icon and refreshes the animator.
            if (currentPlay != bean || playing != animatorUtils.playing) {
                if (currentPlay != bean) {
                    updateFmDiskView((FMAudioItem) bean);
                    // 把上一个item置为false
                    if (currentPlay != null && currentPlay.isPlaying && !Objects.equals(currentPlay.getResourceUrl(), bean.getResourceUrl())) {
                        currentPlay.isPlaying = false;
                        notifyListener(currentPlay);
                    }
                }
                animatorUtils.playing = playing;
                // Stores the new item and copies the play state into its isPlaying flag before
                // listeners are told.
                currentPlay = (FMAudioItem) bean;
                currentPlay.isPlaying = playing;
                notifyListener(currentPlay);
                mSummaryControl.setImageResource(playing ? cn.com.cyvonex.media.R.drawable.ic_lyric_pause : cn.com.cyvonex.media.R.drawable.ic_lyric_play);
                animatorUtils.refreshState();
                animatorUtils.updateBarRotation();
            }

        }

        @Override
        public void onShowPlayerList (IMediaLyricListResource bean) {
            // mData is always the ArrayList created at construction, so this check always passes.
            if (!(mData instanceof ArrayList)) return;
            // Builds a fresh dialog on every request and keeps it in mListFragment so
            // changeAudioFromDialog can hide it.
            mListFragment = new PlayerListDialogFragment();
            mListFragment.setPlayerView((ArrayList<FMAudioItem>) mData, currentPlay, FMPlayerView.this);
            mListFragment.show(mContext.getSupportFragmentManager(), "playerList");
        }

    }

}
