package com.weltario.pro.utils;

import com.weltario.pro.AppConfig;

public class ApiUrls {
    String baseUrl = AppConfig.apiBaseUrl + "/v100/";
    String searchUrl, defaultUrl;
    public static String loginUrl,detailsUrl, favoriteUrl, replayUrl;


    public ApiUrls() {

        String detailsUrl = baseUrl + "single_details";
        String loginUrl = baseUrl + "login";
        searchUrl = baseUrl + "search";
        String favoriteUrl = baseUrl + "favorite";
        String replayUrl = baseUrl + "all_replay";
        defaultUrl = AppConfig.sessionToken;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }
}
