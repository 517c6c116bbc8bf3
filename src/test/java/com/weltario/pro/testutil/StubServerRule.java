package com.weltario.pro.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltario.pro.AppConfig;
import com.weltario.pro.stub.ApiServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend replacement (stubs/, data.json) for each test and points AppConfig at it;
 * restores AppConfig and stops the server afterwards. Use as a @Rule in any Robolectric test.
 */
public class StubServerRule extends ExternalResource {
    private ApiServer server;
    private String baseUrl;
    private String apiKey;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer();
        server.start();
        baseUrl = AppConfig.apiBaseUrl;
        apiKey = AppConfig.userIdKey;
        AppConfig.apiBaseUrl = server.getBaseUrl();
    }

    @Override
    protected void after() {
        AppConfig.apiBaseUrl = baseUrl;
        AppConfig.userIdKey = apiKey;
        server.stop();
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
