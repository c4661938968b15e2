/*
 * On each tap, builds an intent for the agreement action carrying the span's url and starts it
 * from the tapped view's context before any listener runs.
 */
package span;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in the agreement text: a tap opens its page in the app's agreement web view (the
 * PROTOCOL_WEB_VIEW action) and then tells the listener.
 */
public class PrivacySpan extends ClickableSpan {

    public static final String ACTION_PROTOCOL_WEB_VIEW = "com.cyvonex.intent.action.PROTOCOL_WEB_VIEW";

    private final String url;
    private View.OnClickListener listener;

    public PrivacySpan(String url) {
        this.url = url;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(ACTION_PROTOCOL_WEB_VIEW);
        // Limiting the intent to the app's own package keeps activities of other apps from
        // answering the action.
        intent.setPackage(widget.getContext().getPackageName());
        intent.putExtra("url", url);
        widget.getContext().startActivity(intent);
        // With no listener set, the tap only opens the page.
        if (listener != null) {
            listener.onClick(widget);
        }
    }
}
