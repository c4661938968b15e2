/*
 * Shows one category's paged audio list inside a tab and hands the list to the hosting activity
 * for playback. onResume calls loadData, which asks FMPresenter for page 1 unless isLoadedData
 * says the page is already loaded. The presenter answers through getFMDetailSuccess or
 * getFMDetailFailed, which fill the adapter, switch between the list and the no-data view, and
 * pass the items to the activity when it implements PlayerHost. HomeSharedViewModel is shared with
 * the activity: currentAudioId is sent with every request and triggers reloads, currentAudio
 * drives the playing highlight, and playing asks for autoplay. Tourist users get locked items and
 * a playlist capped at three entries.
 */
package com.cyvonex.vkradio.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.storage.UserPrefs
import fmmodel.FMModel
import fmpresenter.FMPresenter
import cn.com.cyvonex.fm.radio.adapter.FMAudioAdapter
import cn.com.cyvonex.fm.radio.bean.FMAudioItem
import cn.com.cyvonex.fm.radio.bean.FMCateBean
import cn.com.cyvonex.fm.radio.ui.FMView
import cn.com.cyvonex.fm.vkloginui.LoginUiConfig
import com.trello.rxlifecycle3.components.support.RxFragment
import com.cyvonex.app.account.supervisor.controller.AccountController
import com.cyvonex.vkradio.databinding.ItemAudioListPageBinding
import com.cyvonex.vkradio.ui.viewmodels.HomeSharedViewModel
import com.cyvonex.vkradio.utils.FMListUtils
import logging.AppLog
import app.ui.ToastUtils

/**
 * 单个 Tab 页面内容 Fragment
 */
class AudioListFragment : RxFragment(),FMView {

    private lateinit var binding: ItemAudioListPageBinding
    private val homeSharedViewModel: HomeSharedViewModel by activityViewModels()
    /**
     * Created with the fragment, but its model and view are only registered in onViewCreated, so
     * requestDetail must not run before that.
     */
    private val presenter: FMPresenter = FMPresenter()
    private lateinit var audioAdapter: FMAudioAdapter

    private var categoryId = 0L
    /**
     * Guards loadData against repeat requests on every resume; only the retry button and
     * currentAudioId changes clear it.
     */
    private var isLoadedData = false
    /**
     * One-based page index: refresh and loadData reset it to 1, load more increments it, and a
     * failed load more rolls it back.
     */
    private var currentPageNo = 1

    /**
     * Read from preferences on every access, so a changed student is picked up by the next
     * request; a null or empty value is sent as 0.
     */
    private val studentId: Long
        get() {
            val studentId = UserPrefs.getCurrentStudentId(requireContext())
            return if (studentId.isNullOrEmpty()) {
                0L
            } else {
                studentId.toLong()
            }
        }


    /**
     * Set in onAttach, which runs before onViewCreated reads it to configure the adapter lock.
     */
    private var isTouristUser = false

    companion object {
        const val TAG = "AudioListFragment"

        /**
         * The category id travels in the arguments bundle, which onViewCreated reads with a
         * non-null assertion, so instances must come from here.
         */
        fun newInstance(categoryId: Long): AudioListFragment {
            val fragment = AudioListFragment()
            val args = Bundle()
            args.putLong("categoryId", categoryId)
            fragment.arguments = args
            return fragment
        }
    }



    override fun onAttach(context: Activity) {
        super.onAttach(context)
        // A tourist is recognised when the stored parent id equals
        // LoginUiConfig.clientIdSecondary; categoryId is still 0 in this log because it is only
        // read in onViewCreated.
        val clientId: String? = UserPrefs.getParentId(context)
        // 根据客户端 id 判断是否为游客
        isTouristUser = (LoginUiConfig.clientIdSecondary == clientId)
        AppLog.log(TAG,"onAttach: $this $categoryId")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLog.log(TAG,"onCreateView: $this $categoryId")
        binding = ItemAudioListPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AppLog.log(TAG,"onResume: $this $categoryId")
        // Runs on every resume, but the isLoadedData guard turns it into a no-op unless a reload
        // was requested while the tab was away.
        loadData()
    }

    override fun onPause() {
        super.onPause()
        AppLog.log(TAG,"onPause: $this $categoryId")
    }

    override fun onStop() {
        super.onStop()
        AppLog.log(TAG,"onStop: $this $categoryId")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.log(TAG,"onDestroyView: $this $categoryId")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.log(TAG,"onDestroy: $this $categoryId")
    }

    override fun onDetach() {
        super.onDetach()
        AppLog.log(TAG,"onDetach: $this $categoryId")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AppLog.log(TAG,"onHiddenChanged: $this $categoryId")
    }

    override fun clickEvent(v: View) {

    }


    override fun onStart() {
        super.onStart()
        AppLog.log(TAG,"onStart: $this $categoryId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was created without the newInstance arguments.
        categoryId = arguments!!.getLong("categoryId")
        presenter.registerModel(FMModel())
        presenter.registerView(this)
        // 音频列表 adapter
        audioAdapter = FMAudioAdapter(requireContext())
        // Tourist users see items locked in the adapter.
        audioAdapter.setLockEnabled(isTouristUser)

        binding.audioListRecy.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.audioListRecy.adapter = audioAdapter
        // 关闭条目动画
        binding.audioListRecy.itemAnimator = null

        // 点击监听
        audioAdapter.setOnItemClickListener { view, item, position ->
            // 处理上锁的点击
            if ("Lock".equals(view.tag.toString(), ignoreCase = true)) {
                // A tap on a locked item, whose view tag reads "Lock" in any case, logs the
                // account out instead of playing.
                AccountController.getInstance(requireContext()).logout(true)
                return@setOnItemClickListener
            }

            if (item == null) return@setOnItemClickListener
            // Tourists get only the first three items, e.g. a 20-item list yields indices 0 to 2;
            // other users get the adapter's own list.
            val playList: MutableList<FMAudioItem> = if (isTouristUser) {
                audioAdapter.items.filterIndexed { index, _ ->
                    index < 3
                }.toMutableList()
            } else {
                audioAdapter.items
            }

            if (activity is PlayerHost) {
                (activity as PlayerHost).initAudioList(playList, item, false)
            }
        }

        // 刷新监听
        binding.refreshLayout.setOnRefreshListener {
            currentPageNo = 1
            // Assumes the shared view model already holds a currentAudioId; a null value throws
            // here.
            presenter.requestDetail(studentId, categoryId, homeSharedViewModel.currentAudioId.value!!, currentPageNo, false)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Incremented before the request; getFMDetailFailed decrements it again if this page
            // fails.
            currentPageNo++
            presenter.requestDetail(studentId, categoryId, homeSharedViewModel.currentAudioId.value!!, currentPageNo, true)
            it.resetNoMoreData()
        }
        // 重试监听器设置
        binding.noDataContainer.btnRefresh.setOnClickListener {
            // Clearing the guard lets loadData issue a fresh page-1 request.
            isLoadedData = false
            loadData()
        }

        AppLog.log(TAG,"onViewCreated categoryId= $categoryId this= $this")

        // 筛选条件变化时重新加载数据
        homeSharedViewModel.currentAudioId.observe(viewLifecycleOwner, Observer {
            AppLog.log(TAG,"observe changed currentFilterAge= $it currentLifecycle: ${lifecycle.currentState} $this")
            // Reloads at once only while this tab is resumed; otherwise the cleared flag makes the
            // next onResume reload, so hidden tabs do not all request at the same moment.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                isLoadedData = false
                loadData()
            } else {
                isLoadedData = false
            }
        })

        // 监听当前的播放状态
        homeSharedViewModel.currentAudio.observe(viewLifecycleOwner, Observer {
            AppLog.log(TAG,"observe changed currentPlayingItem= ${it.id} - ${it.ename}")
            // Marks the item that is now playing in the list.
            audioAdapter.updatePlayingState(it)
        })
    }

    private fun loadData() {
        AppLog.log(TAG,"loadData categoryId= $categoryId")
        if (isLoadedData) {
            AppLog.log(TAG,"already loaded data")
            return
        }
        isLoadedData = true

        // Also hides the no-data view before the request starts.
        showProgress()
        currentPageNo = 1
        presenter.requestDetail(studentId, categoryId, homeSharedViewModel.currentAudioId.value!!, currentPageNo, false)
    }


    // 获取音频列表成功
    override fun getFMDetailSuccess(listbeans: MutableList<FMAudioItem>?, total: Long, offset: Long, isLoadMore: Boolean) {
        hideProgress()
        binding.refreshLayout.finishRefresh()
        // Both indicators are finished on every success, whichever one started the request.
        binding.refreshLayout.finishLoadMore(true)

        // 设置播放状态
        if (activity is PlayerHost) {
            (activity as PlayerHost).updatePlayingStatus(listbeans)
        }

        // 处理加载更多
        if (isLoadMore) {
            // 移除重复数据
            FMListUtils.removeDuplicatesAudioData(audioAdapter.items, listbeans)
            // 没有加载到新的数据（没有更多数据时toast提示一下）
            if (listbeans.isNullOrEmpty()) {
                // Checked after the duplicate removal call.
                ToastUtils.show(requireContext(), "没有更多音频了哦～")
            }
            // 添加
            audioAdapter.addItems(listbeans)
            // 把最新的数据传递进去
            if (activity is PlayerHost) {
                (activity as PlayerHost).refreshAudioData(audioAdapter.items)
            }
            return
        }

        // 处理第一页接口的数据
        if (!listbeans.isNullOrEmpty()) {
            binding.refreshLayout.visibility = View.VISIBLE
            binding.noDataContainer.root.visibility = View.GONE
            AppLog.log(TAG,"getFMDetailSuccess categoryId= $categoryId")

            // 移除重复数据
            FMListUtils.removeDuplicatesAudioData(null, listbeans)
            // 设置数据
            audioAdapter.setItemsWithAccess(listbeans, offset==0L)

            // 如果在给定的 tab 指定某个音频播放，则调用
            if (homeSharedViewModel.playing.value!!) {
                if (activity is PlayerHost) {
                    val playList: MutableList<FMAudioItem> = if (isTouristUser) {
                        audioAdapter.items.filterIndexed { index, _ -> index < 3 }
                            .toMutableList()
                    } else {
                        audioAdapter.items
                    }
                    (activity as PlayerHost).initAudioList(playList, listbeans[0], true)
                }
                // 这里会在这个 tab 的第一项开始播放，所以要恢复正常
                homeSharedViewModel.setPlaying(false)
            }
        } else {
            // An empty first page shows the no-data container with its retry button.
            binding.refreshLayout.visibility = View.GONE
            binding.noDataContainer.root.visibility = View.VISIBLE
        }
    }

    // 获取音频列表失败
    override fun getFMDetailFailed(isLoadMore: Boolean) {
        hideProgress()
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        // 加载更多失败时回退页码
        if (isLoadMore && currentPageNo > 1) {
            // E.g. a failed request for page 3 sets the index back to 2, so the next load more
            // asks for page 3 again.
            currentPageNo--
        }
        // 如果是加载更多，则不处理
        if (!isLoadMore) {
            // Only a first-page failure replaces the list; a failed load more keeps the items
            // already shown.
            binding.refreshLayout.visibility = View.GONE
            binding.noDataContainer.root.visibility = View.VISIBLE
        }
    }

    override fun showProgress() {
        // Hiding the no-data view here stops a retry from showing it together with the spinner.
        binding.noDataContainer.root.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.loadingView.visibility = View.GONE
    }

    override fun noNetwork() {

    }

    override fun error() {

    }

    override fun getFMCateSuccess(categoryBean: FMCateBean?) {

    }

    override fun getFMCateFailed() {

    }

}
