/*
 * Placeholder view for a failed request that inflates its own layout and wires its refresh button
 * and the gravity of its root.
 */
package cn.com.cyvonex.fm.vkloginui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.cyvonex.fm.vkloginui.R;

/**
 * Shown when a request failed: a text and a refresh button.
 */
public class NetErrorView extends FrameLayout {

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vklogin_neterror_view, this, true);
    }

    /**
     * Looks the button up on every call, so the inflated layout must contain R.id.refresh.
     */
    public void setOnRefreshClickListener(View.OnClickListener listener) {
        findViewById(R.id.refresh).setOnClickListener(listener);
    }

    /**
     * net_error_rrot must be a LinearLayout in the layout, or the cast throws.
     */
    public void setGravityCenter() {
        ((LinearLayout) findViewById(R.id.net_error_rrot)).setGravity(Gravity.CENTER);
    }
}
