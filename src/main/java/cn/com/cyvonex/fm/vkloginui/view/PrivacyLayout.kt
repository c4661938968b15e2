/*
 * Shows a line of agreement names with an optional checkbox, built from LoginUiConfig's three name
 * and link pairs. During construction, init inflates the layout and finds the text and checkbox.
 * It then either hides the whole view when every name is empty, or builds one clickable span per
 * name joined by separators. Callers register click and checked-change listeners, ask isChecked
 * before logging in, and call hintToCheckPrivacy to toast the names when agreement is missing.
 * Both listeners are read from their fields at click or toggle time, so they may be set after
 * construction.
 */
package cn.com.cyvonex.fm.vkloginui.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import cn.com.cyvonex.fm.vkloginui.LoginUiConfig
import cn.com.cyvonex.fm.vkloginui.R

import config.AppConfig

import span.PrivacySpan

class PrivacyLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0,defStyle: Int = 0)
    : FrameLayout(context!!, attrs, defStyleAttr,defStyle) {
    /** 隐私协议复选框  */
    private var chatBox_agreement: CheckBox? = null

    /** 隐私协议文案TextView  */
    private var agreementTv: TextView? = null
    /** 隐私协议条款点击监听  */
    private var onPrivacyClickListener: OnPrivacyClickListener? = null
    /**
     * Invoked by the checkbox listener set up in init; while null, toggles go unreported.
     */
    private var onCheckedChangeListener: ((View, Boolean) -> Unit)? = null

    /**
     * 隐私协议条款点击监听
     * @param listener
     */
    fun setOnPrivacyClickListener(listener: OnPrivacyClickListener) {
        this.onPrivacyClickListener = listener
    }

    /**
     * 隐私协议条款点击监听简单接口
     */
    fun interface OnPrivacyClickListener {
        /**
         * view_item is passed as 0 for all three terms, so receivers tell them apart by filename
         * and link.
         */
        fun onPrivacyClick(view_item: Int, filename: String, link: String?)
    }

    /**
     * 获得是否已经同意隐私协议的状态
     */
    val isChecked: Boolean
        get() = if(hasPrivasy()&&LoginUiConfig.privacyCheckboxVisible) chatBox_agreement?.isChecked == true else true

    /**
     * 销毁时处理
     */
    fun destory() {
        // Only the text view reference is cleared; the checkbox and both listeners stay set.
        agreementTv = null
    }

    private fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 初始化自身View的控件
     */
    private fun init(context: Context) {
        // Attaching to this view makes the inflated widgets its children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.vklogin_layout_privacy, this, true)
        agreementTv = findViewById(R.id.agreement_text)
        chatBox_agreement = findViewById(R.id.chatBox_agreement)
        chatBox_agreement?.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChangeListener?.invoke(buttonView!!,isChecked)
        }
        // With all three names empty, no spans are built and the view leaves the layout.
        if(!hasPrivasy()){
            visibility = View.GONE
        }else{
            visibility = View.VISIBLE
            setPrivacy()
        }
    }

    /**
     * True when at least one name is non-empty; the links are not checked.
     */
    private fun hasPrivasy():Boolean{
        return !(TextUtils.isEmpty(LoginUiConfig.privacyName1)&&TextUtils.isEmpty(LoginUiConfig.privacyName2)&&TextUtils.isEmpty(LoginUiConfig.privacyName3))
    }


    /**
     * 给隐私条款的String 对象附加点击效果
     */
    private fun setPrivacy() {
        val builder = SpannableStringBuilder(LoginUiConfig.getAgreementPrefix())
        var datas: SpannableString
        if(LoginUiConfig.privacyName1.isNotEmpty()) {
            datas = SpannableString(LoginUiConfig.privacyName1)
            val what = PrivacySpan(LoginUiConfig.privacyUrl1)
            what.setOnClickListener {
                onPrivacyClickListener?.onPrivacyClick(0, LoginUiConfig.privacyName1, LoginUiConfig.privacyUrl1)
            }

            // The exclusive flags keep the span from spreading onto text appended after it, so
            // separators stay unclickable.
            datas.setSpan(what, 0, datas.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(datas)
        }
        // With all three names set, the result is prefix + name1 + "，" + name2 + "和" + name3; with
        // only the first two set, it is prefix + name1 + "和" + name2.
        if(LoginUiConfig.privacyName2.isNotEmpty()){
            if(LoginUiConfig.privacyName3.isNotEmpty()){
                builder.append("，")
            }else{
                builder.append("和")
            }
            datas = SpannableString(LoginUiConfig.privacyName2)
            datas.setSpan(PrivacySpan(LoginUiConfig.privacyUrl2).apply {
                setOnClickListener {
                    onPrivacyClickListener?.onPrivacyClick(0, LoginUiConfig.privacyName2, LoginUiConfig.privacyUrl2)
                }
            }, 0, datas.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(datas)
        }
        if(LoginUiConfig.privacyName3.isNotEmpty()){
            builder.append("和")
            datas = SpannableString(LoginUiConfig.privacyName3)
            datas.setSpan(PrivacySpan(LoginUiConfig.privacyUrl3).apply {
                setOnClickListener {
                    onPrivacyClickListener?.onPrivacyClick(0, LoginUiConfig.privacyName3, LoginUiConfig.privacyUrl3)
                }
            }, 0, datas.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(datas)
        }
        // LinkMovementMethod lets the TextView pass touches to clickable spans, and the
        // transparent highlight avoids a coloured box on press.
        agreementTv?.movementMethod = LinkMovementMethod.getInstance()
        agreementTv?.highlightColor = Color.TRANSPARENT
        agreementTv?.text = builder
        if (LoginUiConfig.privacyCheckboxVisible) {
            // Restores the stored state from AppConfig. This runs during construction, before any
            // checked-change lambda can be set, so the change is not reported.
            chatBox_agreement?.isChecked = AppConfig.privacyChecked
        } else {
            chatBox_agreement?.visibility = View.GONE
        }
    }


    /**
     * 展示一个toast
     * @param txt
     */
    private fun showToast(txt: String) {
        val toast = Toast.makeText(context, txt, Toast.LENGTH_SHORT)
        toast.setText(txt)
        toast.show()
    }
    /**
     * 提示没有同意隐私协议复选框
     */
    fun hintToCheckPrivacy() {
        // Each non-empty name is wrapped in 《》. Three names read A、B和C, two read A和B, and one
        // reads A; with none, no toast is shown.
        val list = arrayListOf<String>()
        if(LoginUiConfig.privacyName1.isNotEmpty()){
            list.add("《${LoginUiConfig.privacyName1}》")
        }
        if(LoginUiConfig.privacyName2.isNotEmpty()){
            list.add("《${LoginUiConfig.privacyName2}》")
        }
        if(LoginUiConfig.privacyName3.isNotEmpty()) {
            list.add("《${LoginUiConfig.privacyName3}》")
        }
        if(list.size == 3){
            showToast("请同意${list[0]}、${list[1]}和${list[2]}")
        }else if(list.size == 2){
            showToast("请同意${list[0]}和${list[1]}")
        }else if (list.size == 1){
            showToast("请同意${list[0]}")
        }
    }

    /**
     * 设置选中隐私同意框监听
     * @param listener
     */
    fun setOnCheckedChangeListener(listener: (View, Boolean) -> Unit) {
        onCheckedChangeListener = listener
    }

    /**
     * This block is declared after every property initializer, so those initializers run first and
     * cannot reset the fields that init assigns.
     */
    init {
        init(context!!)
    }
}
