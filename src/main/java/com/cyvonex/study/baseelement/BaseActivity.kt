/*
 * Base activity that wraps each screen's layout in a shared outer layer and drives a fixed startup
 * order: theme, navigation-bar hiding, layout, EventBus registration, subclass setup, click
 * wiring, then an optional draggable feedback button. Subclasses supply the layout, the clickable
 * views and an IView, which receives throttled clicks. The loading dialog is held in one lazily
 * created LoadingDialogUtils shared by the show, dismiss and status methods. The empty and error
 * screens are drawn by the BaseOuterLayer found under R.id.baseOutLayer. The drag handler keeps
 * its state in activity fields, so only one feedback view per activity is tracked.
 */
package com.cyvonex.study.baseelement

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.facebook.drawee.view.SimpleDraweeView
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.cyvonex.study.baseelement.util.FeedBackMapData
import com.cyvonex.study.baseelement.util.FeedBackRouterMapData
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.ClickButtonAudioUtils
import com.cyvonex.study.utils.FrescoUtil
import com.cyvonex.study.utils.RouterUtil
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.ToastHelper
import com.cyvonex.study.utils.Vklogger

import java.util.concurrent.TimeUnit

import com.jakewharton.rxbinding2.view.RxView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

abstract class BaseActivity : RxAppCompatActivity() {
    /**
     * Simple class name of the runtime subclass, not of BaseActivity, so each screen gets its own
     * tag.
     */
    val TAG_: String = javaClass.getSimpleName()
    /**
     * 是否支持滑动返回
     */
    open fun isSupportSwipeBack(): Boolean {
        return true
    }

    /**
     * Holds the views returned by returnOnClickView; onCreate replaces it before click()
     * subscribes to them.
     */
    var mArrClickHandle = ArrayList<View>()

/**
 * setTheme runs before super.onCreate so the chosen theme is in place before the window is
 * created. The subclass layout is attached before handleView and business run, and the click views
 * are collected only after both have finished.
 */
public override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(setAppTheme())
    super.onCreate(savedInstanceState)
    //是否开启沉浸式
    hideSystemNavigationBar()

    setContentView(R.layout.base_activity)
    // The base layout hosts the subclass layout; if the outer layer is missing, the subclass
    // content is never attached.
    var view = this.findViewById<BaseOuterLayer>(R.id.baseOutLayer)
    if (null != view) {
        view.setContentView(this, setLayoutRes())
    }
    //构造数据的事件总线
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
    //创建占位事件
    EventBus.getDefault().post("0")
    handleView()
    business()
    //设置点击事件
    mArrClickHandle = returnOnClickView(ArrayList<View>())
    click(mArrClickHandle, getIView())
    feedback()
}

    /**
     * Creates the dialog helper on first use and reuses it afterwards; the two overridable flags
     * are read again on every call.
     */
    fun showProgressDialog() {
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }
        loadingDialogUtils?.showLoadingDialog(this, dialogIsOutsideHide(), dialogIsCloseKeydown())
    }



    /**
     * Same as the three-argument form with no message text.
     */
    fun showEmpty(symbol: BaseSubstituteEnum, listener: View.OnClickListener?) {
        showEmpty(symbol, null, listener)
    }

    /**
     * Shared by both showProgressDialog overloads, dismissProgressDialog and
     * getLoadingDialogStatus; it stays null until a dialog is first shown.
     */
    var loadingDialogUtils: LoadingDialogUtils? = null
    var progressDialog: Dialog? = null
    internal var retrofitCall: List<Call<*>>? = null

    open fun dialogIsOutsideHide(): Boolean {
        return true
    }

    open fun dialogIsCloseKeydown(): Boolean {
        return false
    }

    /**
     * The lookup result is assigned to a non-null type, so this fails at once if the base layout
     * is not in place rather than doing nothing.
     */
    fun showEmpty(
            symbol: BaseSubstituteEnum,
            s: String?,
            listener: View.OnClickListener?) {
        var view: BaseOuterLayer = this.findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        view.showEmptyUi(symbol, s, listener)
    }

    /**
     * Returns null instead of failing when the outer layer is absent, unlike showEmpty and
     * dismissEmpty.
     */
    fun getEmptyView(): EmptyView? {
        if (this.findViewById<BaseOuterLayer>(R.id.baseOutLayer) != null) {
            return this.findViewById<BaseOuterLayer>(R.id.baseOutLayer).viewEmpty
        }
        return null
    }

    fun dismissEmpty() {
        this.findViewById<BaseOuterLayer>(R.id.baseOutLayer).dismissEmptyUi()
    }

    /**
     * The three state images go to setErrorUI and the button drawable goes to setButtonBackGround;
     * each call is skipped if the outer layer is absent.
     */
    fun setErroImageUI(
            netImage: Drawable,
            errorImage: Drawable,
            emptyImage: Drawable,
            btnImage: Drawable) {
        if (this.findViewById<BaseOuterLayer>(R.id.baseOutLayer) != null) {
            this.findViewById<BaseOuterLayer>(R.id.baseOutLayer).setErrorUI(netImage, errorImage, emptyImage)
        }
        if (this.findViewById<BaseOuterLayer>(R.id.baseOutLayer) != null) {
            this.findViewById<BaseOuterLayer>(R.id.baseOutLayer).setButtonBackGround(btnImage)
        }
    }

    /**
     * Pairs with the registration in onCreate so the bus no longer delivers events to a destroyed
     * activity.
     */
    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    abstract fun setLayoutRes(): Int
    open fun KeyBoardOutClose(): Boolean {
        return true
    }

    abstract fun handleView()
    abstract fun business()
    //如果不想隐藏 设置为false就OK
    open fun hideNavigationBar():Boolean {
        return true
    }

    /**
     * Called from onCreate, onResume, onRestart, onConfigurationChanged and whenever the window
     * gains focus, so the bars are hidden again at each of those points; returning false from
     * hideNavigationBar turns all of these calls off.
     */
    open fun hideSystemNavigationBar() {
        if (!hideNavigationBar()) {
            return
        }
        HideNavigationUtils.hideNavigationBar(window);
    }

    /**
     * Extension usable on any AppCompatActivity; commit schedules the add, so the fragment is not
     * attached at the moment this returns.
     */
    fun AppCompatActivity.addFragment(
            fragment: Fragment,
            containId: Int) {
        var transaction: FragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(containId, fragment);
        transaction.commit();
    }

    /**
     * Runs the caller's block on a single transaction and commits it once, e.g.
     * supportFragmentManager.inTransaction { replace(id, f) }.
     */
    public fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        val transaction = beginTransaction()
        transaction.func()
        transaction.commit()
    }


    /**
     * Returns the application context, not this activity, so it cannot be used for anything that
     * needs an activity window.
     */
    fun getCurrentContext(): Context {
        return this@BaseActivity.getApplicationContext()
    }



    /**
     * Same as the untitled overload but passes a title through to the loading dialog.
     */
    fun showProgressDialog(title: String) {
        if (loadingDialogUtils == null) {
            loadingDialogUtils = LoadingDialogUtils()
        }
        loadingDialogUtils?.showLoadingDialog(
                this,
                dialogIsOutsideHide(),
                dialogIsCloseKeydown(),
                title)
    }

    /**
     * True only when the helper exists, its dialog instance exists and that dialog is showing;
     * every other case gives false.
     */
    fun getLoadingDialogStatus(): Boolean {
        if (null != loadingDialogUtils) {
            if (null != loadingDialogUtils!!.getInstance()) {
                return loadingDialogUtils!!.getInstance()!!.isShowing()
            } else {
                return false
            }
        } else {
            return false
        }
    }

    abstract fun returnOnClickView(arrayList: ArrayList<View>): ArrayList<View>
    /**
     * If no dialog was ever shown, loadingDialogUtils is null and !! throws; the catch turns that
     * into a printed stack trace, so the call has no other effect.
     */
    fun dismissProgressDialog() {
        try {
            loadingDialogUtils!!.dismissLoadingDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showToastView(str: String) {
        ToastHelper.showLong(str)
    }

    fun showToastView(resId:Int) {
        ToastHelper.showLong(resId)
    }
    override fun finish() {
        super.finish()
    }

    /**
     * Sticky subscriber for String events, invoked on the posting thread. It receives the "0"
     * posted in onCreate, and because it is sticky, any sticky String already on the bus is
     * delivered at registration.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    fun basegetEvent(event: String) {
    }

    public override fun onResume() {
        super.onResume()
        hideSystemNavigationBar()
    }

    /**
     * Each non-null view gets its own click stream; throttleFirst passes the first click and drops
     * the rest for 500 ms, so taps at 0, 200 and 600 ms deliver only 0 and 600.
     * ClickButtonAudioUtils.getInstance() is called before the click is forwarded, and a null
     * IView just drops the click.
     */
    fun click(v: ArrayList<View>, view: IView?) {
        for (i in v.indices) {
            if (v[i] != null) {
                RxView.clicks(v[i]).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    ClickButtonAudioUtils.getInstance()
                    view?.clickEvent(v[i])
                }
            }
        }
    }

    /**
     * Receiver of every click wired by click(); it is read once in onCreate.
     */
    abstract fun getIView(): IView
    public override fun onRestart() {
        super.onRestart()
        hideSystemNavigationBar()
    }

    open fun setAppTheme(): Int {
        return R.style.baseTheme
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resets sizing for this screen, keyed by its component name, before the bars are hidden
        // again.
        AutoSizeHelper.onConfigChangeReset(this@BaseActivity.getComponentName().toString(), application, this)
        hideSystemNavigationBar()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemNavigationBar()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Drag state shared across touch events of the feedback view: lastX and lastY are the previous
     * raw pointer position, and l, t, r and b are the clamped bounds last applied.
     */
    var lastX: Int = 0
    var lastY: Int = 0 // 记录移动的最后的位置，上一次的位置
    var t: Int = 0
    var b: Int = 0 // 上下左右四个点的位置
    var l: Int = 0
    var r: Int = 0
    var downTime: Long = 0 // 按下的时间
    var upTime: Long = 0 // 抬起的时间
    /**
     * Inflated feedback overlay; once set, later feedback() calls skip building a second one.
     */
    var re_vkbaseFeedBack: View? = null

    @SuppressLint("ClickableViewAccessibility")
    fun feedback() {
        FeedBackMapData.getInstance()
        var name: String? = FeedBackMapData.getPath(this@BaseActivity.getLocalClassName())
        Vklogger.e("feedback name a$name")

        var router:String? = null
        var feedBackView:SimpleDraweeView? = null
        if (name != null) {
            router = FeedBackRouterMapData.getRouter(name)
            Vklogger.e("feedback name b$router")
            if (router != null && re_vkbaseFeedBack == null) {
                try {
                    re_vkbaseFeedBack = View.inflate(this, R.layout.base_feedback_view, null)
                    var params: RelativeLayout.LayoutParams =
                            RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(ApplicationHelper.getmAppContext()) / 2,
                                    ScreenUtil.getScreenHeight(ApplicationHelper.getmAppContext()))
                    // -1 is RelativeLayout.TRUE, so the rule is switched on.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1)
                    re_vkbaseFeedBack?.setLayoutParams(params)
                    feedBackView = re_vkbaseFeedBack?.findViewById(R.id.vkbaseFeedBack)
                    feedBackView?.visibility = View.VISIBLE
                    // The drag listener is attached only when the router map instance exists; the
                    // click-to-navigate handler below is attached in either case.
                    if (FeedBackRouterMapData.getInstance() != null) {
                        feedBackView?.setOnTouchListener(object : View.OnTouchListener {
                            override fun onTouch(view: View, event: MotionEvent ): Boolean {
                                val ea = event.action
                                val dm: DisplayMetrics = this@BaseActivity.getResources().getDisplayMetrics()
                                val width: Int = dm.widthPixels
                                val height: Int = dm.heightPixels
                                Vklogger.e("onTouchLL0: $width  $height")
                                // Each event is consumed only when the last recorded release came
                                // more than 200 ms after the last press. For example, a press at
                                // 1000 and release at 1150 gives 150, so the event is not consumed
                                // and the click stream can still fire.
                                when (ea) {
                                    MotionEvent.ACTION_DOWN -> {
                                        // 获取按下时的时间，用于和抬起时的时间计算偏移量
                                        this@BaseActivity.downTime = System.currentTimeMillis()
                                        // 获取当前移动的x,y的坐标，比如（50，100）
                                        this@BaseActivity.lastX = event.rawX.toInt()
                                        this@BaseActivity.lastY = event.rawY.toInt()
                                        // lastX and lastY were just set from this event, so dx and
                                        // dy are always 0 here; a press only clamps the view's
                                        // current bounds to the screen and relays it out.
                                        var dx = event.rawX.toInt() - this@BaseActivity.lastX
                                        var dy = event.rawY.toInt() - this@BaseActivity.lastY
                                        // 设置移动过程中变化的位置
                                        // 偏移量加上原始的位置，就是现在的位置
                                        this@BaseActivity.l = view.left + dx
                                        this@BaseActivity.b = view.bottom + dy
                                        this@BaseActivity.r = view.right + dx
                                        this@BaseActivity.t = view.top + dy
                                        // 防止组件移出屏幕
                                        if (this@BaseActivity.l < 0) {
                                            this@BaseActivity.l = 0
                                            this@BaseActivity.r = this@BaseActivity.l + view.width
                                        }
                                        if (this@BaseActivity.t < 0) {
                                            this@BaseActivity.t = 0
                                            this@BaseActivity.b = this@BaseActivity.t + view.height
                                        }
                                        // Clamping keeps the width unchanged: with width 1080,
                                        // view width 120 and r computed as 1100, r becomes 1080
                                        // and l becomes 960.
                                        if (this@BaseActivity.r > width) {
                                            this@BaseActivity.r = width
                                            this@BaseActivity.l = this@BaseActivity.r - view.width
                                        }
                                        if (this@BaseActivity.b > height) {
                                            this@BaseActivity.b = height
                                            this@BaseActivity.t = this@BaseActivity.b - view.height
                                        }
                                        // 设置组件在屏幕中的实时位置。上左下右
                                        view.layout(this@BaseActivity.l, this@BaseActivity.t, this@BaseActivity.r, this@BaseActivity.b)
                                        // 记录结束的位置（上一次的位置）
                                        this@BaseActivity.lastX = event.rawX.toInt()
                                        this@BaseActivity.lastY = event.rawY.toInt()
                                        view.postInvalidate()
                                    }

                                    MotionEvent.ACTION_MOVE -> {

                                        // The offset is measured from the previous event, not from
                                        // the press. With lastX 100, rawX 130 and view.left 200,
                                        // dx is 30 and the new left is 230.
                                        var dx = event.rawX.toInt() - this@BaseActivity.lastX
                                        var dy = event.rawY.toInt() - this@BaseActivity.lastY
                                        // 设置移动过程中变化的位置
                                        // 偏移量加上原始的位置，就是现在的位置
                                        this@BaseActivity.l = view.left + dx
                                        this@BaseActivity.b = view.bottom + dy
                                        this@BaseActivity.r = view.right + dx
                                        this@BaseActivity.t = view.top + dy
                                        // 防止组件移出屏幕
                                        if (this@BaseActivity.l < 0) {
                                            this@BaseActivity.l = 0
                                            this@BaseActivity.r = this@BaseActivity.l + view.width
                                        }
                                        if (this@BaseActivity.t < 0) {
                                            this@BaseActivity.t = 0
                                            this@BaseActivity.b = this@BaseActivity.t + view.height
                                        }
                                        if (this@BaseActivity.r > width) {
                                            this@BaseActivity.r = width
                                            this@BaseActivity.l = this@BaseActivity.r - view.width
                                        }
                                        if (this@BaseActivity.b > height) {
                                            this@BaseActivity.b = height
                                            this@BaseActivity.t = this@BaseActivity.b - view.height
                                        }
                                        // 设置组件在屏幕中的实时位置。上左下右
                                        view.layout(this@BaseActivity.l, this@BaseActivity.t, this@BaseActivity.r, this@BaseActivity.b)
                                        // 记录结束的位置（上一次的位置）
                                        this@BaseActivity.lastX = event.rawX.toInt()
                                        this@BaseActivity.lastY = event.rawY.toInt()
                                        view.postInvalidate()
                                    }

                                    // On release the view gets fixed 40 x 116 dp params, aligned
                                    // right with a top margin equal to the last clamped t. The
                                    // next layout pass therefore keeps the dragged height and
                                    // snaps the view back to the right edge.
                                    MotionEvent.ACTION_UP -> {
                                        // 获取抬起时间
                                        this@BaseActivity.upTime = System.currentTimeMillis()
                                        var re: RelativeLayout.LayoutParams =
                                                RelativeLayout.LayoutParams(ScreenUtil.dip2px(this@BaseActivity, 40f),
                                                        ScreenUtil.dip2px(this@BaseActivity, 116f))
                                        re.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1)
                                        re.setMargins(0, this@BaseActivity.t, 0, 0)
                                        feedBackView?.setLayoutParams(re)
                                    }
                                }
                                // 表示是否抬起的时间小于200，小于则表示是单击（为了良好的用户体验）
                                return this@BaseActivity.upTime - this@BaseActivity.downTime > 200
                            }
                        })

                    }

                    // A throttled click on the feedback image opens the looked-up router from this
                    // activity.
                    feedBackView?.let {
                        RxView.clicks(it).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                            ClickButtonAudioUtils.getInstance()
                            if (router != null) {
                                RouterUtil.navigation(router, this)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                // Runs after the try block even if building the overlay threw, then loads the
                // feedback image from its network URI into the view.
                this@BaseActivity.findViewById<RelativeLayout>(R.id.base_out_parent).addView(re_vkbaseFeedBack)
                FrescoUtil.loadView(FrescoUtil.getUriByNet(FeedBackRouterMapData.getFeedImg()), feedBackView)
            } else {
                if (feedBackView != null) {
                    feedBackView.visibility = View.GONE
                }
            }
        }
    }
}
