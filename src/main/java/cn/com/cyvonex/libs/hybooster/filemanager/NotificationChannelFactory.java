/*
 * Wraps the NotificationChannel constructor in a static call, passing the id, display name and
 * importance straight through.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.NotificationChannel;

public final class NotificationChannelFactory {

    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
