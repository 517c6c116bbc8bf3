package com.weltario.pro.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.room.RoomDatabase;
import androidx.work.impl.WorkManagerImpl;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.weltario.pro.AppConfig;
import com.weltario.pro.database.VideoDatabase;
import com.weltario.pro.downloader.MyDownloadService;
import com.weltario.pro.service.UpdateStatus;
import com.weltario.pro.stub.ApiServer;
import com.weltario.pro.utils.MyAppClass;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import f.k.b.b.i1.g_2;

/**
 * Starts the backend replacement (stubs/, data.json) for each test and points AppConfig at it;
 * restores AppConfig and stops the server afterwards. Use as a @Rule in any Robolectric test.
 * Robolectric starts none of the manifest's providers, so Picasso's is set up here; the static
 * singletons that outlive a test's application are cleared: WorkManager, VideoDatabase,
 * UpdateStatus and FileProvider's roots (the test's folders) before it, Picasso (shut down with
 * its test's application) after it. Screens opened with {@link #open} are destroyed after the
 * test. The static helpers serve tests without a server too.
 */
public class StubServerRule extends ExternalResource {
    /** Main looper time that each round of a wait lets pass: layout, animations, Picasso's batched (200 ms) deliveries. */
    public static final Duration FRAME = Duration.ofMillis(50);
    private ApiServer server;
    private String baseUrl;
    private String apiKey;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        resetDatabase(VideoDatabase.class);
        ReflectionHelpers.setStaticField(UpdateStatus.class, "instance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = new ApiServer();
        server.start();
        baseUrl = AppConfig.apiBaseUrl;
        apiKey = AppConfig.userIdKey;
        AppConfig.apiBaseUrl = server.getBaseUrl();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        AppConfig.apiBaseUrl = baseUrl;
        AppConfig.userIdKey = apiKey;
        server.stop();
        Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        if (picasso != null) picasso.shutdown();
    }

    public String getBaseUrl() {
        return server.getBaseUrl();
    }

    /** Stops the server before the test ends, cutting short the transfers it serves. */
    public void stop() {
        server.stop();
    }

    /** Launches the screen (created, started, resumed); it is destroyed after the test. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The intent with which from started its last screen; that screen must be screen. */
    public static Intent opened(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Closes a Room database singleton (its static field "instance") and forgets it. */
    public static void resetDatabase(Class<?> type) {
        RoomDatabase db = ReflectionHelpers.getStaticField(type, "instance");
        if (db != null) db.close();
        ReflectionHelpers.setStaticField(type, "instance", null);
    }

    /** Runs the download service on the intent that the app started it with last. */
    public static void runDownloadService() {
        Robolectric.buildService(MyDownloadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    }

    /** The app's download manager's record of the download with this id, or null. */
    public static g_2 download(String id) {
        try {
            return ((MyAppClass) RuntimeEnvironment.getApplication()).getDownloadManager().b().a(id);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, where Retrofit calls back, until the condition holds; fails after 30 s. */
    public static void idleMainUntil(BooleanSupplier condition) throws InterruptedException {
        idleMainUntil(Duration.ZERO, condition);
    }

    /** The same, advancing the looper's clock by step each round (layout passes, animations). */
    public static void idleMainUntil(Duration step, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
    }
}
