/*
 * Frame layout that hosts a page's content view and can overlay a centred placeholder for empty
 * data, no network or a failed load. setContentView adds content that fills the frame. showEmptyUi
 * inflates the placeholder once, applies the images stored by setErrorUI and setButtonBackGround,
 * and then shows the state that matches the enum. dismissEmptyUi only hides the placeholder and
 * leaves it attached, so the next show reuses it.
 */
package com.cyvonex.study.baseelement

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.cyvonex.study.baseelement.view.EmptyView

class BaseOuterLayer : FrameLayout {
    var viewEmpty: EmptyView? = null
    var base_content_view: FrameLayout? = null
    var viewContent: View? = null
    var contentLayoutParams: FrameLayout.LayoutParams? = null
    var inflater: LayoutInflater? = null

    var mContext: Context? = null

    private var netImage:Drawable?=null
    private var errorImage:Drawable?=null
    private var emptyImage:Drawable?=null
    private var btnDrawble:Drawable?=null


    /**
     * This is the only constructor, so the layer must be created from a layout XML; the inflater
     * is fetched once here.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
    }

    fun setButtonBackGround(btnDrawble:Drawable){
        this.btnDrawble=btnDrawble
    }


    fun setErrorUI(netImage:Drawable,errorImage:Drawable,emptyImage: Drawable){
        this.netImage = netImage
        this.errorImage = errorImage
        this.emptyImage = emptyImage

    }
    fun setContentView(context: Context, layoutId: Int) {
        // Inflated with no parent, so the root's XML layout params are dropped and replaced by the
        // MATCH_PARENT params below.
        viewContent = inflater?.inflate(layoutId, null)
        contentLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        contentLayoutParams!!.gravity = Gravity.CENTER
        addView(viewContent, contentLayoutParams)
        mContext = context
    }

    fun showEmptyUi(symbol: BaseSubstituteEnum, title: String?,listener: View.OnClickListener?) {
        // After setContentView, contentLayoutParams is already set, so in practice a null
        // viewEmpty is what triggers inflation; the field is then overwritten with the
        // placeholder's WRAP_CONTENT params.
        if (viewEmpty == null || contentLayoutParams == null) {
            viewEmpty = inflater?.inflate(R.layout.base_substitute, this, false) as EmptyView?
            contentLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            contentLayoutParams!!.gravity = Gravity.CENTER
            addView(viewEmpty, contentLayoutParams)
        }

        // The stored images are pushed on every show and may be null if never set; images changed
        // later take effect on the next show.
        findViewById<EmptyView>(R.id.base_empty_view)?.setNetErroImage(netImage)
        findViewById<EmptyView>(R.id.base_empty_view)?.setDataErroImage(errorImage)
        findViewById<EmptyView>(R.id.base_empty_view)?.setDataEmptyImage(emptyImage)
        findViewById<EmptyView>(R.id.base_empty_view)?.setBtnBackGround(btnDrawble)

        findViewById<EmptyView>(R.id.base_empty_view).visibility = View.VISIBLE
        // Each state receives the title and the listener; the title is null when the two-argument
        // showEmpty is used.
        when (symbol) {
            BaseSubstituteEnum.noContent -> findViewById<EmptyView>(R.id.base_empty_view)?.showDataNull(title,listener)
            BaseSubstituteEnum.noNet -> findViewById<EmptyView>(R.id.base_empty_view)?.showNetError(title,listener)
            BaseSubstituteEnum.loadingFail -> findViewById<EmptyView>(R.id.base_empty_view)?.showDataError(title,listener)

        }
        viewEmpty?.visibility = View.VISIBLE

    }

    fun dismissEmptyUi() {
        // A placeholder that is missing or already hidden is left as it is.
        if (viewEmpty == null || viewEmpty!!.visibility == View.GONE) {
            return
        }
        viewEmpty!!.visibility = View.GONE
    }



    interface OnClickEvent {
        fun onClickAnswer(symbol: BaseSubstituteEnum)
    }
}
