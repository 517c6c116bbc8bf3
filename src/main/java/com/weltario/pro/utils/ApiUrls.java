/*
 * Builds the API endpoint strings from the configured base URL plus a version path.
 */
package com.weltario.pro.utils;

import com.weltario.pro.AppConfig;

public class ApiUrls {
    String baseUrl = AppConfig.apiBaseUrl + "/v100/";
    String searchUrl, defaultUrl;
    public static String loginUrl,detailsUrl, favoriteUrl, replayUrl;


    /**
     * The public static URLs stay null until an instance is constructed, and each construction
     * reassigns them; defaultUrl holds the session token rather than an endpoint.
     */
    public ApiUrls() {

        detailsUrl = baseUrl + "single_details";
        loginUrl = baseUrl + "login";
        searchUrl = baseUrl + "search";
        favoriteUrl = baseUrl + "favorite";
        replayUrl = baseUrl + "all_replay";
        defaultUrl = AppConfig.sessionToken;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }
}
