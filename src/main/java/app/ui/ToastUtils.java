/*
 * Shows short text toasts with a custom rounded TextView, and CookieBar banners. On API 26 and
 * above, each call builds a fresh Toast and view, and wraps the toast's internal handler in
 * SafeHandler by reflection. Below that, one Toast and one TextView are cached in static fields
 * and reused, so each new message replaces the text of the shared toast. The static initializer
 * looks up the private Toast fields once; if that fails, the fields stay null and
 * hookToastHandler's catch turns each call into a no-op.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.cyvonex.app.cookiebar.CookieBar;
import com.cyvonex.app.cookiebar.OnActionClickListener;
import com.cyvonex.app.lib.utils.R;

import java.lang.reflect.Field;

public final class ToastUtils {
    /**
     * The cached toast and view are created together by ensureToast and are used only on the
     * pre-API-26 path.
     */
    public static Toast toast;
    public static TextView toastView;

    public static Field toastTnField;
    public static Field toastHandlerField;

    private ToastUtils() {
    }

    /**
     * Builds the same styled view as initToastView but returns a new one on each call. It uses the
     * application context so the view does not keep an activity alive.
     */
    public static TextView createToastView(Context context) {
        TextView textView = new TextView(context.getApplicationContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setBackgroundResource(R.drawable.lib_utils_round_rect_toast_shape);
        int paddingTopBottom = (int) context.getApplicationContext().getResources().getDimension(R.dimen.lib_utils_round_rect_toast_padding_top_bottom);
        int paddingLeftRight = (int) context.getApplicationContext().getResources().getDimension(R.dimen.lib_utils_round_rect_toast_padding_left_right);
        textView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        textView.setTextColor(context.getApplicationContext().getResources().getColor(R.color.lib_utils_round_rect_toast_text_color));
        return textView;
    }

    /**
     * Stores the view in the static toastView; ensureToast calls it only when no cached view
     * exists yet.
     */
    public static void initToastView(Context context) {
        toastView = new TextView(context.getApplicationContext());
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        toastView.setBackgroundResource(R.drawable.lib_utils_round_rect_toast_shape);
        int paddingTopBottom = (int) context.getApplicationContext().getResources().getDimension(R.dimen.lib_utils_round_rect_toast_padding_top_bottom);
        int paddingLeftRight = (int) context.getApplicationContext().getResources().getDimension(R.dimen.lib_utils_round_rect_toast_padding_left_right);
        toastView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        toastView.setTextColor(context.getApplicationContext().getResources().getColor(R.color.lib_utils_round_rect_toast_text_color));
    }

    public static void ensureToast(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Both cached fields are created once together; later calls reuse them unchanged.
        if (toast == null && toastView == null) {
            toast = Toast.makeText(applicationContext, "", Toast.LENGTH_SHORT);
            initToastView(context);
            toast.setView(toastView);
        }
    }

    // Wraps the toast's internal handler so exceptions thrown while showing it are swallowed
    public static void hookToastHandler(Toast toast) {
        try {
            // Reads Toast.mTN and its mHandler, then puts a SafeHandler wrapping the original in
            // its place. Messages still reach the original handleMessage, but exceptions thrown
            // during dispatch are swallowed.
            Object tn = toastTnField.get(toast);
            Handler mHandler = (Handler) toastHandlerField.get(tn);
            toastHandlerField.set(tn, new SafeHandler(mHandler));
        } catch (Exception e) {
        }
    }

    static {
        // Runs once when the class loads, so every call to hookToastHandler reuses these Field
        // objects.
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public static void show(Context context, String message) {
        // API 26 and above builds a new toast per call; older versions reuse the cached one. Only
        // this branch of show hooks the handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Toast toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            TextView view = createToastView(context);
            toast.setView(view);
            view.setText(message);
            toast.setGravity(Gravity.CENTER, 0, 0);
            hookToastHandler(toast);
            toast.show();
        } else {
            try {
                ensureToast(context);
            } catch (IllegalStateException exp) {
            }
            toastView.setText(message);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showToastWithoutGravity(Context context, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Toast toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            TextView view = createToastView(context);
            toast.setView(view);
            view.setText(message);
            hookToastHandler(toast);
            toast.show();
        } else {
            try {
                ensureToast(context);
            } catch (IllegalStateException exp) {
            }
            toastView.setText(message);
            hookToastHandler(toast);
            toast.show();
        }
    }

    public static void showCookieBar(final Activity activity, @DrawableRes final int drawableCLose, final String message, final OnActionClickListener onActionClickListener) {
        if (activity == null || TextUtils.isEmpty(message)) {
            return;
        }

        // The banner lasts 3000 ms. A null action listener is replaced with an empty one, so the
        // close icon is always shown.
        new CookieBar.Builder(activity)
                .setIcon(drawableCLose)
                .setMessage(message)
                .setDuration(3000L)
                .setAction(R.mipmap.icons_toast_close, onActionClickListener == null ? new OnActionClickListener() {
                    @Override
                    public void onClick() {
                    }
                } : onActionClickListener)
                .show();
    }

    public static void showCookieBarMessage(final Activity activity, final String message) {
        if (activity == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Only the message is set, so the banner uses CookieBar's default duration and has no icon
        // or action.
        new CookieBar.Builder(activity)
                .setMessage(message)
                .show();
    }
}
