package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/** Stand-in for the support library's notification helpers: its Builder. */
public class NotificationCompat {
    public static final int PRIORITY_DEFAULT = 0;

    /**
     * The notification builder, over the framework Notification.Builder: mContentIntent,
     * mPriority and mNotification.icon (the small icon) are set directly; build() builds.
     */
    public static class Builder {
        public PendingIntent mContentIntent;
        public int mPriority;
        public final Notification mNotification = new Notification();
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification build() {
            // Only title, text, auto-cancel, content intent, priority and small icon reach the
            // result; the real builder also copies the other fields set on mNotification.
            return builder.setContentIntent(mContentIntent).setPriority(mPriority).setSmallIcon(mNotification.icon).build();
        }
    }
}
