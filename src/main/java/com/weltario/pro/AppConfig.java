package com.weltario.pro;

/**
 * App-wide settings. The backend's base URL has no default host: it comes from the system property
 * "weltario.api.base_url", or the tests and the start command (StubServerRule) point the field at
 * the server on 127.0.0.1.
 */
public class AppConfig {
    public static String apiBaseUrl = System.getProperty("weltario.api.base_url", "");
    /** The API key that every backend call sends. */
    public static String userIdKey = "weltario-app-key";
    public static String sessionToken = "";
    public static boolean enableRtl = false;
}
