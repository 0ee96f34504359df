package com.cybezo.network.base;

/**
 * Holds the session token in memory; null means no session.
 */
public class BaseHttpCall {
    private static String authToken;

    public static void setAuthToken(String token) {
        authToken = token;
    }

    public static String getAuthToken() {
        return authToken;
    }
}
