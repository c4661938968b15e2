/*
 * Wraps each subclass layout in a shared outer layer that can overlay empty, no-network and
 * load-failure placeholders, and handles throttled clicks, a loading dialog, EventBus registration
 * and cancelling tracked Retrofit calls. Subclasses supply a layout id, the views to make
 * clickable and an IView that receives the clicks. onAttach stores the application context and
 * registers with EventBus. onViewCreated then inflates the subclass layout into the outer layer,
 * runs handleView and business, and binds clicks. onDestroy cancels the tracked calls and onDetach
 * unregisters.
 */
package com.cyvonex.study.baseelement

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle3.components.support.RxFragment
import com.cyvonex.study.baseelement.view.EmptyView
import com.cyvonex.study.baseelement.view.LoadingDialogUtils
import com.cyvonex.study.utils.ClickButtonAudioUtils
import com.jakewharton.rxbinding2.view.RxView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import java.util.concurrent.TimeUnit

abstract class BaseFragment : RxFragment(){
    /**
     * Application context set in onAttach; onViewCreated dereferences it with !!, which holds
     * because attach comes before view creation.
     */
    var mContext: Context? = null
    abstract fun setLayoutRes(): Int
    abstract fun handleView()
    abstract fun business()
    /**
     * Created by the first showProgressDialog call and reused after that; null until then.
     */
    private var loadingDialogUtils:LoadingDialogUtils?=null

    /**
     * Filled from returnOnClickView in onViewCreated and replaced, not appended to, each time the
     * view is created.
     */
    var mArrClickHandle: ArrayList<View> = ArrayList()

    var progressDialog: Dialog? = null
    /**
     * Passed as the second argument of showLoadingDialog; returns true unless a subclass overrides
     * it.
     */
    open fun dialogIsOutsideHide(): Boolean {
        return true
    }

    /**
     * Created on the first addRetrofitCall; duplicates are kept, and cancelRetrofitCall skips any
     * call already cancelled.
     */
    internal var retrofitCall: MutableList<Call<*>>? = null

    /**
     * Receives an empty list; the subclass adds its clickable views and returns the list, and
     * click then binds a throttled handler to each view in it.
     */
    abstract fun returnOnClickView(views: ArrayList<View>): ArrayList<View>

    abstract val iView: IView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Null calls are ignored, so callers can pass a possibly missing call directly.
     */
    fun addRetrofitCall(call: Call<*>?) {
        if (call == null) {
            return
        }
        if (null == retrofitCall) {
            retrofitCall = java.util.ArrayList()
        }
        retrofitCall?.add(call)
    }


    /**
     * 取消网络请求
     */
    fun cancelRetrofitCall() {
        // A null or empty list does nothing, and calls already cancelled are skipped, so calling
        // this more than once cancels nothing twice.
        retrofitCall?.takeIf { it.size > 0 }?.run {

            for (call in this) {
                if (!call.isCanceled)
                    call.cancel()
            }

        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only the shared wrapper holding the BaseOuterLayer; the subclass layout is
        // added later in onViewCreated.
        val rootView = inflater.inflate(R.layout.base_fragment, container, false)

        return rootView
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val baseouterLayer = requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        // The subclass layout must be inside the outer layer before handleView runs so that its
        // views can be found.
        baseouterLayer?.setContentView(mContext!!,setLayoutRes());
        handleView()
        business()
        // Gets a fresh list each time, so a recreated view never keeps views from a destroyed one.
        mArrClickHandle = returnOnClickView(ArrayList<View>())
            click(mArrClickHandle,iView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = activity?.applicationContext

        // EventBus throws when an already registered subscriber registers again, so this check
        // prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Delivered to every String subscriber, including this fragment's onEvent.
        EventBus.getDefault().post("0")

    }

    /**
     * Call before showEmpty: the outer layer copies these images onto the placeholder only when it
     * is shown.
     */
    fun setErroImageUI(netImage: Drawable,errorImage: Drawable,emptyImage: Drawable,btnImage:Drawable){
        val baseouterLayer = requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        baseouterLayer?.setErrorUI(netImage,errorImage,emptyImage)
        val baseouterLayer1= requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        baseouterLayer1?.setButtonBackGround(btnImage)
    }

    /**
     * Because the subscription is sticky, registering delivers the last sticky String event at
     * once, if one exists.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = true)
    fun onEvent(event: String) {
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels network requests that are still in flight when the fragment is destroyed.
        cancelRetrofitCall()
    }


    /**
     * Needs the fragment view to exist; before onCreateView, or after the view is destroyed,
     * requireView() throws.
     */
    fun showEmpty(symbol: BaseSubstituteEnum, title: String, listener: View.OnClickListener?) {
        val baseouterLayer = requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        baseouterLayer.showEmptyUi(symbol,title,listener)
    }

    fun dismissEmpty() {
        val baseouterLayer = requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        baseouterLayer?.dismissEmptyUi()
    }
    fun showEmpty(symbol: BaseSubstituteEnum, listener: View.OnClickListener?) {
        val baseouterLayer = requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        // Same as the three-argument form but passes a null title.
        baseouterLayer.showEmptyUi(symbol,null,listener)
    }





    fun getEmptyView(): EmptyView? {
        val baseouterLayer = requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer)
        // Null until the first showEmpty inflates the placeholder.
        return baseouterLayer?.viewEmpty
    }

    fun showProgressDialog() {
        if (null==loadingDialogUtils){
            loadingDialogUtils=LoadingDialogUtils()
        }
        loadingDialogUtils?.showLoadingDialog(activity,dialogIsOutsideHide())
    }

    fun dismissProgressDialog() {
        try {
            // If nothing was ever shown, the !! throws, and the catch reduces that to a printed
            // stack trace.
            loadingDialogUtils!!.dismissLoadingDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    fun click(v: ArrayList<View>,view: IView?) {
        val size = v.size
        for (i in 0 until size) {
            // throttleFirst lets the first tap through and drops any others within the next 500
            // ms: taps at 0, 200 and 600 ms deliver 0 and 600.
            RxView.clicks(v.get(i)).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
                // Each iteration captures its own i, so every handler reports the view it was
                // bound to.
                view?.clickEvent(v.get(i))
                ClickButtonAudioUtils.getInstance()
            }
        }
    }
    fun getCurrentContext(): Context? {
        return this.mContext
    }
}
