package com.weltario.pro.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.weltario.pro.AppConfig;
import com.weltario.pro.database.VideoDatabase;
import com.weltario.pro.service.UpdateStatus;
import com.weltario.pro.stub.ApiServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend replacement (stubs/, data.json) for each test and points AppConfig at it;
 * restores AppConfig and stops the server afterwards. Use as a @Rule in any Robolectric test.
 * Robolectric starts none of the manifest's providers, so Picasso's is set up here; the static
 * singletons that outlive a test's application are cleared: WorkManager, VideoDatabase and
 * UpdateStatus before it, Picasso (shut down with its test's application) after it.
 */
public class StubServerRule extends ExternalResource {
    private ApiServer server;
    private String baseUrl;
    private String apiKey;

    @Override
    protected void before() throws Throwable {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        VideoDatabase videos = ReflectionHelpers.getStaticField(VideoDatabase.class, "instance");
        if (videos != null) videos.close();
        ReflectionHelpers.setStaticField(VideoDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(UpdateStatus.class, "instance", null);
        server = new ApiServer();
        server.start();
        baseUrl = AppConfig.apiBaseUrl;
        apiKey = AppConfig.userIdKey;
        AppConfig.apiBaseUrl = server.getBaseUrl();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Override
    protected void after() {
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

    /** Runs the main looper, where Retrofit calls back, until the condition holds; fails after 10 s. */
    public static void idleMainUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
