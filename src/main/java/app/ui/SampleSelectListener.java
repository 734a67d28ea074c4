package app.ui;

import android.app.Notification;
import android.app.Service;

/**
 * Puts a service in the foreground with its notification.
 */
public final class SampleSelectListener {
    /**
     * Id of the service's foreground notification.
     */
    public static final int NOTIFICATION_ID = 1;

    public static void showNotification(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
