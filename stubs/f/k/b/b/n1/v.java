// Plain stand-in for ExoPlayer's notification util (no decoding or drawing).
package f.k.b.b.n1;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class v {

    private v() {
    }

    /** Posts notification under id, or cancels id when it is null. */
    public static void a(Context context, int id, Notification notification) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null) manager.notify(id, notification);
        else manager.cancel(id);
    }
}
