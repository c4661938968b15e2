/*
 * Placeholder view for an empty list that inflates its own layout and exposes its text, its
 * refresh button and the gravity of its root.
 */
package cn.com.cyvonex.fm.vkloginui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.cyvonex.fm.vkloginui.R;

/**
 * Shown when a list came back empty: a text and a refresh button.
 */
public class EmptyDataView extends FrameLayout {

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching the layout to this FrameLayout makes its views children of this view, and the
        // setters below then find them by id.
        LayoutInflater.from(context).inflate(R.layout.vklogin_dataempty_view, this, true);
    }

    public void setEmptyText(String text) {
        ((TextView) findViewById(R.id.empty_text)).setText(text);
    }

    public void setOnRefreshClickListener(View.OnClickListener listener) {
        findViewById(R.id.refresh).setOnClickListener(listener);
    }

    /**
     * empty_data_root must be a LinearLayout in the layout, or the cast throws.
     */
    public void setGravityCenter() {
        ((LinearLayout) findViewById(R.id.empty_data_root)).setGravity(Gravity.CENTER);
    }
}
