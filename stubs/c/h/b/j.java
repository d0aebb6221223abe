package c.h.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the support library's notification builder, over the framework Notification.Builder:
 * d title, c text, f content intent, b auto-cancel, g priority, l.icon small icon, a() builds.
 */
public class j {
    public PendingIntent f;
    public int g;
    public final Notification l = new Notification();
    private final Notification.Builder builder;

    public j(Context context, String channelId) {
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
    }

    public j d(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public j c(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public j b(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public Notification a() {
        return builder.setContentIntent(f).setPriority(g).setSmallIcon(l.icon).build();
    }
}
