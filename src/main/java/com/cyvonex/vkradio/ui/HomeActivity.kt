/*
 * Builds the radio home screen: a category tab strip bound to a pager of audio lists, an age
 * picker shown in a popup, and a bottom player bar. onCreate must run first, because it creates
 * the binding, sets up window insets, wires the controller to its model and to this view, reads
 * the tourist flag, builds the views and only then loads categories. The controller answers
 * through the FMView callbacks, which choose between the tabs and pager or the no-data view. The
 * chosen age and the playing audio go into the shared view model, and player callbacks are
 * forwarded to the bottom bar with the type of the current page.
 */
package com.cyvonex.vkradio.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.storage.UserPrefs
import widget.WindowStyleHelper

import presenter.HomeController

import cn.com.cyvonex.fm.radio.adapter.FMAgeAdapter
import cn.com.cyvonex.fm.radio.bean.FMAgeBean
import cn.com.cyvonex.fm.radio.bean.FMAudioItem
import cn.com.cyvonex.fm.radio.bean.FMCateBean
import cn.com.cyvonex.fm.radio.ui.FMView
import cn.com.cyvonex.fm.vkloginui.LoginUiConfig
import cn.com.cyvonex.widget.adapter.BaseRecyclerAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.cyvonex.app.account.supervisor.controller.AccountController
import com.cyvonex.vkradio.R
import com.cyvonex.vkradio.databinding.ActivityHomeBinding
import com.cyvonex.vkradio.ui.adapter.AudioListPagerAdapter
import com.cyvonex.vkradio.ui.viewmodels.HomeSharedViewModel
import com.cyvonex.vkradio.widget.decoration.AgePopupItemDecoration

import model.HomeModel

import router.RouterHelper2

import logging.Logger

@Route(path = "/app/home")
class HomeActivity : RxAppCompatActivity(), FMView, PlayerHost {
    /**
     * Gets its model and this view in onCreate before the first fetch, so loadCategories must not
     * run earlier.
     */
    private val controller = HomeController()
    val viewModel: HomeSharedViewModel by viewModels()
    private var isTourist = false
    /**
     * Holds the last popup built by showAgePopup, which uses it to toggle; an age click dismisses
     * it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * A missing or empty student id becomes "0", so the fetch then runs for user 0.
     */
    val userId: Long
        get() {
            var userId = UserPrefs.getCurrentStudentId(this)
            if (userId.isNullOrEmpty()) userId = "0"
            return userId.toLong()
        }

    private fun loadCategories() {
        // Hides the no-data view and shows the spinner; getFMCateSuccess and getFMCateFailed both
        // hide the spinner again.
        showProgress()
        controller.fetchCategories(userId);
    }

    fun setupViews() {
        // Created once and reused by every popup, so the selected age survives between popups.
        ageAdapter = FMAgeAdapter(this)
        binding.ageContainer.setOnClickListener { _ ->
            showAgePopup()
        }
        binding.mineButton.setOnClickListener {
            if (isTourist) {
                AccountController.getInstance(this).logout(true)
            } else {
                RouterHelper2.getInstance().build("/app/usercenter").navigation(this)
            }
        }

        pagerAdapter = AudioListPagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        // Only tabs with a custom view are touched: a selected tab shows its type's selectedImg,
        // an unselected tab hides its icon.
        binding.categoryTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                if (tabView != null) {
                    tabView.isSelected = true
                    val iconView: SimpleDraweeView = tabView.findViewById(R.id.category_icon)
                    iconView.setImageURI(pagerAdapter.getType(tab.position).selectedImg)
                    iconView.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                if (tabView != null) {
                    tabView.isSelected = false
                    val iconView: View = tabView.findViewById(R.id.category_icon)
                    iconView.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Auto-refresh and smooth scroll are on; tab titles are taken from the pager adapter's
        // type names.
        TabLayoutMediator(
            binding.categoryTabLayout, binding.viewPager, true, true
        ) { tab, position -> tab.text = pagerAdapter.getType(position).name }.attach()

        // Each player change is pushed into the shared view model so the pages see the current
        // audio.
        binding.audioBottomPlayer.addPlayerListener { item ->
            Logger.debug("Robin", "item= ${item.ename}, state = ${item.isPlaying}")
            viewModel.setCurrentAudio(item)
        }

        // A null bean counts as no change; the label and selection update only when the view model
        // reports a new id.
        ageAdapter.setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<FMAgeBean> { _, bean, _ ->
            popupWindow?.dismiss()
            val isAgeChanged = bean?.let { viewModel.setAudioIdIfChanged(it.id) } ?: false
            if (isAgeChanged) {
                // The id is read back from the view model, which setAudioIdIfChanged has just set.
                ageAdapter.selectedId = viewModel.currentAudioId.value!!
                binding.ageView.text = bean!!.name
            }
        })

        binding.noDataBinding.btnRefresh.setOnClickListener {
            loadCategories()
        }
    }

    /**
     * Works as a toggle: a tap while the popup is showing only dismisses it.
     */
    fun showAgePopup() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
            return
        }

        // Turns the arrow over 300 ms; the dismiss listener turns it back to 0.
        binding.ageArrow.animate().rotation(180f).setDuration(300).start()
        val contentView = LayoutInflater.from(this).inflate(cn.com.cyvonex.fm.radio.R.layout.fm_age_popup, null)
        val rvAge: RecyclerView = contentView.findViewById(cn.com.cyvonex.fm.radio.R.id.rv_age)
        rvAge.layoutManager = LinearLayoutManager(this)
        rvAge.adapter = ageAdapter
        rvAge.addItemDecoration(AgePopupItemDecoration())

        val pw = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also {
            popupWindow = it
        }
        pw.contentView = contentView
        // The measured size becomes the popup size and is used to center it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) //在调用之前先测量宽高
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        val popupHeight = contentView.measuredHeight
        val popupWidth = contentView.measuredWidth
        pw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pw.inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
        pw.isOutsideTouchable = true
        pw.isFocusable = true
        pw.animationStyle = com.cyvonex.study.utils.module_study_utils.R.style.vertical_popup
        pw.width = popupWidth
        pw.height = popupHeight
        val location = IntArray(2)
        binding.ageContainer.getLocationOnScreen(location)
        pw.setOnDismissListener {
            binding.ageArrow.animate().rotation(0f).setDuration(300).start()
        }
        // The popup is centered under the container: with the container at x=100, width 200 and a
        // popup 120 wide, x = 100 + 100 - 60 = 140; y is the container's bottom plus the dimen
        // offset.
        pw.showAtLocation(
            binding.ageContainer, Gravity.NO_GRAVITY, location[0] + binding.ageContainer.width / 2 - popupWidth / 2, location[1] + binding.ageContainer.height + resources.getDimensionPixelOffset(R.dimen.age_popup_y_offset)
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Content is drawn behind the system bars, so the insets listener below must pad for them.
        WindowStyleHelper.setDecorFitsSystemWindows(window, false)
        WindowStyleHelper.setLightStatusBar(window, true)
        // The top bar is padded by the status bar height when it is above 0. The bottom player and
        // the category list's bottom margin take the navigation bar height, e.g. a 56px summary
        // plus a 48px bar gives a 104px margin. The insets are then consumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.topBar) { v: View, insets: WindowInsetsCompat ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            Logger.debug(TAG, "statusBarHeight = $top")
            if (top > 0) v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)

            val bottom: Int = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.audioBottomPlayer.setBottomBarHeight(bottom)
            (binding.categoryRecyParent.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                resources.getDimensionPixelSize(cn.com.cyvonex.fm.radio.R.dimen.fm_bottom_summary_height) + bottom
            WindowInsetsCompat.CONSUMED
        }

        //model
        controller.registerModel(HomeModel())
        //view
        controller.registerView(this)
        // The tourist mark is read once, at creation: a tourist's mine button logs out, anyone
        // else's opens the user centre.
        isTourist = UserPrefs.getParentId(this) == LoginUiConfig.clientIdSecondary
        // The adapters are lateinit and created in setupViews, so it must run before
        // loadCategories delivers results.
        setupViews()
        loadCategories()
    }

    override fun noNetwork() {
    }

    override fun clickEvent(view: View) {}
    /**
     * A null bean shows the no-data view. A non-empty age list refills the age adapter and sends
     * its selected id to the view model, and the label changes only if that id is new. A non-empty
     * type list shows the pager on the selected type; an empty one clears the types and shows no
     * data.
     */
    override fun getFMCateSuccess(bean: FMCateBean?) {
        hideProgress()
        if (bean == null) {
            binding.categoryTabLayout.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            binding.noDataBinding.getRoot().visibility = View.VISIBLE
            return
        }
        if (!bean.ageList.isNullOrEmpty()) {
            ageAdapter.setItems(bean.ageList)
            val isAgeChanged = viewModel.setAudioIdIfChanged(ageAdapter.selectedId)
            if (isAgeChanged) {
                binding.ageView.text = ageAdapter.selectedName
            }
        }
        if (!bean.typeList.isNullOrEmpty()) {
            binding.categoryTabLayout.visibility = View.VISIBLE
            binding.viewPager.visibility = View.VISIBLE
            binding.noDataBinding.getRoot().visibility = View.GONE
            pagerAdapter.setTypes(bean.typeList)
            // Keeps every category page alive, e.g. 5 types keep all 5 pages created.
            binding.viewPager.offscreenPageLimit = bean.typeList?.size ?: -1
            binding.viewPager.setCurrentItem(pagerAdapter.findPositionById(bean.selectedTypeId))
        } else {
            binding.categoryTabLayout.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            binding.noDataBinding.getRoot().visibility = View.VISIBLE
            pagerAdapter.setTypes(null)
        }
    }

    /**
     * Shows the no-data view like a null bean does, but leaves both adapters as they were.
     */
    override fun getFMCateFailed() {
        hideProgress()
        binding.categoryTabLayout.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.noDataBinding.getRoot().visibility = View.VISIBLE
    }

    /**
     * These FMView callbacks are not used by this screen and are left empty.
     */
    override fun getFMDetailSuccess(fmList: List<FMAudioItem>?, total: Long, offset: Long, isLoadMore: Boolean) {
    }

    override fun getFMDetailFailed(isLoadMore: Boolean) {}
    /**
     * The no-data view is hidden so it does not sit under the spinner; hideProgress does not
     * restore it, the result callbacks decide.
     */
    override fun showProgress() {
        binding.noDataBinding.root.visibility = View.GONE
        binding.loadingView.show()
    }

    override fun hideProgress() {
        binding.loadingView.hide()
    }

    override fun error() {
    }

    /**
     * Set in onCreate and setupViews; reading them earlier throws.
     */
    private lateinit var binding: ActivityHomeBinding
    private lateinit var pagerAdapter: AudioListPagerAdapter
    private lateinit var ageAdapter: FMAgeAdapter

    override fun updatePlayingStatus(playingInfos: List<FMAudioItem>?) {
        binding.audioBottomPlayer.updatePlayingStatus(playingInfos)
    }

    /**
     * The audio list is paired with the category of the page now shown in the pager.
     */
    override fun refreshAudioData(audioList: List<FMAudioItem>?) {
        binding.audioBottomPlayer.refreshAudioData(pagerAdapter.getType(binding.viewPager.currentItem), audioList)
    }

    override fun initAudioList(audioList: List<FMAudioItem>, currentAudio: FMAudioItem, isFavorite: Boolean) {
        binding.audioBottomPlayer.initAudioList(pagerAdapter.getType(binding.viewPager.currentItem), audioList, currentAudio, isFavorite)
    }

    companion object {
        const val TAG = "HomeActivity"
    }
}
