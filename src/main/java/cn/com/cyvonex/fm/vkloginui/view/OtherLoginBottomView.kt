package cn.com.cyvonex.fm.vkloginui.view

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.cyvonex.fm.vkloginui.LoginUiConfig
import cn.com.cyvonex.fm.vkloginui.R

import com.cyvonex.study.utils.ScreenUtil

class OtherLoginBottomView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr){

    lateinit var view:View
    lateinit var iconContainer:LinearLayout
    init {
        initView()
    }


    private fun initView(){
        view = LayoutInflater.from(context).inflate(R.layout.vklogin_bottom_view,this,true)
        view.visibility = View.VISIBLE
        iconContainer = view.findViewById(R.id.ll_icon)
    }


    /**
     * Runs last in setIcon. It always adds the icon and sets the view to VISIBLE, so it overrides
     * a GONE set by setWXIcon.
     */
    private fun setTouristIcon(click: loginIconClick?){
        val iconView = ImageView(context)
        iconView.setImageResource(R.drawable.vklogin_icon_tourist)
        iconContainer.addView(iconView)
        iconView.setOnClickListener {
            click?.touristLogin()
        }
        visibility = View.VISIBLE
    }


    /**
     * Returns true only when the app is installed and cyvonexEnabled is set. The caller uses the
     * result to decide the WeChat icon's left margin.
     */
    private fun setCYVONEXIcon(click: loginIconClick?):Boolean{
        try {
            context.packageManager.getPackageInfo("com.cyvonex.app", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

        if(!LoginUiConfig.cyvonexEnabled){
            return false
        }
        val iconView = ImageView(context)
        iconView.setImageResource(R.drawable.vklogin_icon_cyvonex)
        iconContainer.addView(iconView, ViewGroup.LayoutParams(
            ScreenUtil.dip2px(context,30f),
            ScreenUtil.dip2px(context,30f)
        ))
        iconView.setOnClickListener {
            click?.cyvonexLogin()
        }
        return true
    }

    /**
     * other is true when a CYVONEX icon was already added. WeChat then gets a 32dp left margin so
     * the two icons don't touch. Without it, a disabled or missing WeChat hides the whole view.
     */
    private fun setWXIcon(click: loginIconClick?,other:Boolean){
        if(!LoginUiConfig.wxEnabled){
            if (!other) {
                visibility = View.GONE
                return
            }
            return
        }
        try{
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
        }catch (e: PackageManager.NameNotFoundException){
            if (!other) {
                visibility = View.GONE
                return
            }
            return
        }

        val iconView = ImageView(context)
        iconView.setImageResource(R.drawable.vklogin_icon_wechat)
        val layoutParam = LinearLayout.LayoutParams(
            ScreenUtil.dip2px(context,30f),
            ScreenUtil.dip2px(context,30f))
        if(other){
            layoutParam.leftMargin = ScreenUtil.dip2px(context,32f)
        }
        iconContainer.addView(iconView, layoutParam)
        iconView.setOnClickListener {
            click?.wxLogin()
        }
    }


    /**
     * Order matters. CYVONEX must go first so setWXIcon knows whether it is the second icon.
     */
    fun setIcon(loginIconClick: loginIconClick){
        val other = setCYVONEXIcon(loginIconClick)
        setWXIcon(loginIconClick,other)
        setTouristIcon(loginIconClick)
    }


    interface loginIconClick{
        fun wxLogin()
        fun cyvonexLogin()
        fun touristLogin()
    }

}
