/*
 * Phone field that returns the typed number with all spaces removed.
 */
package cn.com.cyvonex.fm.vkloginui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * The phone number field; getPhoneNumber gives what was typed without spaces.
 */
public class NewPhoneEditText extends NewClearEditText {

    public NewPhoneEditText(Context context) {
        super(context);
    }

    public NewPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPhoneNumber() {
        Editable text = getText();
        // "138 0013 8000" becomes "13800138000", other characters are kept, and null text gives
        // "".
        return text == null ? "" : text.toString().replace(" ", "");
    }
}
