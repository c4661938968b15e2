/*
 * Shows the player's audio list in a bottom sheet that opens fully expanded and lets the user
 * switch tracks. setPlayerView has to run before the view is created. It stores the list and the
 * current item, and it registers a listener on FMPlayerView that pushes playing-state changes to
 * the adapter. onViewCreated then builds the adapter from the stored list. Tapping a row calls
 * changeAudioFromDialog on the same player view, and onDestroyView unregisters the listener.
 */
package cn.com.cyvonex.fm.radio.ui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvonex.study.utils.ScreenUtil
import util.StatusBarUtils
import cn.com.cyvonex.fm.radio.adapter.FMPlayerAudioAdapter
import cn.com.cyvonex.fm.radio.bean.FMAudioItem
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PlayerListDialogFragment : BottomSheetDialogFragment() {

    private var mPlayerView: FMPlayerView? = null
    private var mData: ArrayList<FMAudioItem>? = null
    private var mCurrentItem: FMAudioItem? = null
    private var mFmAudioAdapter: FMPlayerAudioAdapter? = null


    private var playerListener: FMPlayerView.PlayerListener? = null

    /**
     * Any earlier listener is removed from the given player view before a new one is added, so
     * repeated calls with the same view leave only one registered.
     */
    fun setPlayerView(
        data: ArrayList<FMAudioItem>,
        currentPlay: FMAudioItem,
        playerView: FMPlayerView
    ) {
        mPlayerView = playerView
        playerListener?.let {
            mPlayerView?.removeListener(it)
        }

        // The adapter is still null until onViewCreated, so state changes that arrive earlier are
        // dropped by the safe call.
        playerListener = FMPlayerView.PlayerListener {
            mFmAudioAdapter?.updatePlayingState(it)
        }
        //添加到播放管理器的监听
        mPlayerView?.addPlayerListener(playerListener!!)
        mData = data
        mCurrentItem = currentPlay
    }

    /**
     * Hides the sheet through its BottomSheetBehavior instead of dismissing the dialog. Does
     * nothing when the dialog or its design_bottom_sheet container is absent.
     */
    fun hide() {
        val dialog: Dialog? = dialog

        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_HIDDEN)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            cn.com.cyvonex.fm.radio.R.style.FM_BottomSheetDialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment's own onCreateDialog returns a BottomSheetDialog, so the cast
        // holds.
        return super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(cn.com.cyvonex.fm.radio.R.layout.fm_player_list_layout, container, false)
    }

    /**
     * Stops the player from calling into an adapter whose views are gone. The field keeps the
     * listener, so a later setPlayerView also removes it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        playerListener?.let {
            mPlayerView?.removeListener(it)
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            StatusBarUtils.setStatusBarTransparent(it, false)
            // 将状态栏颜色设为透明色
            StatusBarUtils.setStatusBarColor(it, Color.TRANSPARENT)
            // 将状态栏文字设为黑色
            StatusBarUtils.setLightStatusBar(it, true)
        }
        // 展开底部面板，高度为屏幕高度减去 176dp
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val bottomSheet = dialog
                .findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Being hideable lets hide() move the sheet to STATE_HIDDEN. Skipping the
                // collapsed state means a downward drag goes straight from expanded to hidden.
                behavior.isHideable = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.setSkipCollapsed(true)
                // The height is the screen height minus 176dp in pixels. For example, on a 2000 px
                // tall screen where dip2px returns 528 for 176dp, the sheet is 1472 px tall.
                bottomSheet.getLayoutParams().height =
                    ScreenUtil.getScreenHeight(context) - ScreenUtil.dip2px(
                        context, 176F
                    )
                bottomSheet.requestLayout()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.apply {
            val recyclerView: RecyclerView = findViewById(cn.com.cyvonex.fm.radio.R.id.recycler_view)
            val layoutManager = LinearLayoutManager(activity)
            recyclerView.layoutManager = layoutManager
            mFmAudioAdapter = FMPlayerAudioAdapter(activity)
            recyclerView.adapter = mFmAudioAdapter
            // With no item animator, playing-state updates redraw rows without change animations.
            recyclerView.itemAnimator = null

            // If setPlayerView was never called, mData is null, and the list stays empty with no
            // click handler.
            mData?.let {
                mFmAudioAdapter?.addItems(it)
                // Opens the list at the current track. indexOf compares FMAudioItem by equality
                // and gives -1 when the item is not in the list.
                layoutManager?.scrollToPosition(it.indexOf(mCurrentItem))
                mFmAudioAdapter?.setOnItemClickListener { itemView, item, position -> mPlayerView?.changeAudioFromDialog(item) }
            }
        }

    }

}
