// Plain stand-in for ExoPlayer's download service base (no decoding or drawing): hands the add and
// remove intents to the subclass's manager and shows its progress notification while downloads run.
package f.k.b.b.i1;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class p extends Service {

    private static final String ADD = "f.k.b.b.i1.ADD_DOWNLOAD", REMOVE = "f.k.b.b.i1.REMOVE_DOWNLOAD";
    /** Each service class's manager: a() runs once per application, however often the service starts. */
    private static final Map<Class<?>, l_2> managers = new HashMap<>();
    private static Application owner;

    private final int notificationId;
    private final long updateInterval;
    private final String channelId;
    private final int channelName, channelDescription;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update = this::update;
    private final l_2.d_2 listener = new l_2.d_2() {
        @Override
        public void a(l_2 manager, g_2 download) {
            update();
        }

        @Override
        public void b(l_2 manager) {
            update();
        }
    };
    private l_2 manager;

    protected p(int foregroundNotificationId, long foregroundNotificationUpdateInterval, String channelId,
            int channelNameResourceId, int channelDescriptionResourceId) {
        notificationId = foregroundNotificationId;
        updateInterval = foregroundNotificationUpdateInterval;
        this.channelId = channelId;
        channelName = channelNameResourceId;
        channelDescription = channelDescriptionResourceId;
    }

    /** Starts clazz to add request. */
    public static void b(Context context, Class<? extends p> clazz, o request, boolean foreground) {
        start(context, new Intent(context, clazz).setAction(ADD).putExtra("id", request.a)
                .putExtra("uri", request.c).putExtra("data", request.f_4), foreground);
    }

    /** Starts clazz to remove the download with this id. */
    public static void c(Context context, Class<? extends p> clazz, String id, boolean foreground) {
        start(context, new Intent(context, clazz).setAction(REMOVE).putExtra("id", id), foreground);
    }

    private static void start(Context context, Intent intent, boolean foreground) {
        if (foreground && Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent);
        else context.startService(intent);
    }

    /** The download manager; called once per service class and application. */
    protected abstract l_2 a();

    /** The scheduler that restarts the service when its requirements are met, or null. */
    protected abstract PlatformScheduler b();

    /** The notification shown while downloads run. */
    protected abstract Notification a(List<g_2> downloads);

    @Override
    public void onCreate() {
        super.onCreate();
        if (channelId != null && Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(channelName),
                    NotificationManager.IMPORTANCE_LOW);
            if (channelDescription != 0) channel.setDescription(getString(channelDescription));
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        synchronized (managers) {
            if (owner != getApplication()) {
                managers.clear();
                owner = getApplication();
            }
            manager = managers.get(getClass());
            if (manager == null) managers.put(getClass(), manager = a());
        }
        manager.a(listener);
        PlatformScheduler scheduler = b();
        // There are no requirements to wait for here, so nothing stays scheduled.
        if (scheduler != null) scheduler.a();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ADD.equals(action)) {
            manager.addDownload(new o(intent.getStringExtra("id"), null,
                    (Uri) intent.getParcelableExtra("uri"), Collections.emptyList(), null,
                    intent.getByteArrayExtra("data")));
        } else if (REMOVE.equals(action)) {
            manager.removeDownload(intent.getStringExtra("id"));
        }
        update();
        return START_STICKY;
    }

    /** Shows the progress notification while downloads run; stops the service when none does. */
    private void update() {
        handler.removeCallbacks(update);
        List<g_2> downloads = manager.getCurrentDownloads();
        if (downloads.isEmpty()) {
            stopForeground(true);
            stopSelf();
            return;
        }
        if (notificationId != 0) startForeground(notificationId, a(downloads));
        handler.postDelayed(update, updateInterval);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        if (manager != null) manager.removeListener(listener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
