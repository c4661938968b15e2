/*
 * A row of a dialling-code label and a phone field, inflated from its own layout. The code is
 * stored as a plain string and displayed through a formatted string resource. One click listener
 * serves both the label and the arrow icon.
 */
package cn.com.cyvonex.fm.vkloginui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.cyvonex.fm.vkloginui.R;

/**
 * The phone field with its dialling code in front ("+86" until another region is set); a tap on
 * the code opens the region picker through the region click listener.
 */
public class NewRegionPhoneView extends LinearLayout {

    private final TextView regionText;
    private final NewPhoneEditText phoneEditText;
    /**
     * The field initializer runs before the constructor body, so the first setRegionCode call
     * displays this value.
     */
    private String regionCode = "86";

    public NewRegionPhoneView(Context context) {
        this(context, null);
    }

    public NewRegionPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vklogin_layout_region_phone_edittext, this, true);
        regionText = findViewById(R.id.text_region_number);
        phoneEditText = findViewById(R.id.new_edit_user_phone);
        // Must come after the findViewById calls, because setRegionCode writes to regionText.
        setRegionCode(regionCode);
    }

    public NewPhoneEditText getNewPhoneEditText() {
        return phoneEditText;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
        regionText.setText(getContext().getString(R.string.vklogin_region_code, regionCode));
    }

    /**
     * The same listener goes to both the label and the arrow, so a tap on either starts the same
     * action.
     */
    public void setOnRegionClickListenter(View.OnClickListener listener) {
        regionText.setOnClickListener(listener);
        findViewById(R.id.iv_region_extend).setOnClickListener(listener);
    }
}
