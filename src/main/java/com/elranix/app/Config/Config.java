/*
 * Holds fixed identifiers, credentials, service base URLs and feature flags as static constants,
 * plus two string helpers. Bootstrap uses SCOPE, APP_ID and getBasicAuth to authenticate and to
 * request its startup data.
 */
package com.elranix.app.Config;

import android.util.Base64;

/**
 * Incluir todas las configuraciones propias de cada App
 */
public final class Config {
    public static final String AUTH_USERNAME = "YOUR_AUTH_USERNAME";
    public static final String AUTH_PASSWORD = "YOUR_AUTH_PASSWORD";
    /**
     * Sent as the scope with the client-credentials token request.
     */
    public static final String SCOPE = "identity read";
    public static final int BRAND_ID_V2 = 45;
    public static final int BRAND_ID = 787;
    public static final int APP_ID = 787;
    public static final int APP_SOURCE = 3;
    public static final int LOGIN_VERSION = 2;
    public static final int CODE_PRELOAD = 3;
    public static final String IIN = "70020";
    public static final String MEMBERSHIP_REWARD_IIN = "20140";
    public static final int MEMBERSHIP_REWARD_ID = 117;
    public static final int MEMBERSHIP_REWARD_TYPE = 3;
    public static final String WS_BASE_URL = "https://apiv1.service.example/";
    public static final String WS_BASE_AUTH = "https://auth.service.example/";
    public static final String WS_TEST_URL = "http://api-test.service.example/";
    public static final String URL_SHARE = "https://share.service.example/";
    public static final boolean VIRTUAL_CARD = false;

    /**
     * Builds "Basic " followed by Base64 of "username:password". Base64.DEFAULT adds a trailing
     * line break, and trim removes it so the header value stays on one line.
     */
    public static String getBasicAuth() {
        String auth = AUTH_USERNAME + ":" + AUTH_PASSWORD;
        return "Basic " + Base64.encodeToString(auth.getBytes(), Base64.DEFAULT).trim();
    }

    public static String toHttps(String url) {
        if (url == null)
            url = "";
        return url.replace("http://", "https://");
    }
}
