package com.serverconfig;

/**
 * The server addresses. defaultServerUrl ends in "/" and points at this machine unless the system
 * property cybezo.server names another server (tests set it to the stand-in server's URL). The
 * API lives under api/v1; getApiBaseUrl, getBaseUrl and getDownloadBaseUrl end without "/".
 */
public class ServiceConfig {
    public static String defaultServerUrl = System.getProperty("cybezo.server", "http://127.0.0.1:8080/").replaceFirst("/?$", "/");

    public static String getServerUrl() {
        return defaultServerUrl;
    }

    /**
     * The scheme, host and port of the server, without a trailing "/".
     */
    public static String getServerHost() {
        String url = getServerUrl();
        return url.substring(0, url.indexOf('/', url.indexOf("//") + 2));
    }

    public static String getApiBaseUrl() {
        return getServerUrl() + "api/v1";
    }

    /**
     * The base of the representation and profile-picture downloads: the API base too.
     */
    public static String getBaseUrl() {
        return getApiBaseUrl();
    }

    public static String getDownloadBaseUrl() {
        return getApiBaseUrl() + "/file/download";
    }

    public static String getLogoutUrl() {
        return getApiBaseUrl() + "/user/logout";
    }
}
