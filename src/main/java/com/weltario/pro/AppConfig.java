package com.weltario.pro;

/**
 * App-wide settings. The backend's base URL has no default host: the start command sets the
 * system property "weltario.api.base_url" (or a test assigns the field) to the server on 127.0.0.1.
 */
public class AppConfig {
    public static String apiBaseUrl = System.getProperty("weltario.api.base_url", "");
    /** The API key that every backend call sends. */
    public static String userIdKey = "weltario-app-key";
    public static String sessionToken = "";
    public static boolean darkModeDefault = false;
}
