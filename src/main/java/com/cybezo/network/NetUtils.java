package com.cybezo.network;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking requests through CybezoOkHttpClient, which adds the session token. Each call returns
 * the response body. A non-2xx answer throws a NetworkException whose type is the NetExcep named
 * by the "error" field of the JSON body, e.g.
 * {"success":false,"error":"invalid_login_info","message":"..."}, and whose message is the
 * "message" field; a missing or unknown name gives unknown. A failed connection gives
 * exception_know_host. On auth_token_expired the token is refreshed once through
 * NetworkManager.refreshAuthToken and the request is sent again.
 */
public class NetUtils {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final ArrayList<String> requestPaths = new ArrayList<String>();

    // True while the refresh request runs, so that its own failure is not refreshed again.
    private static boolean refreshing = false;

    /**
     * Each param goes out as a query parameter, added to any query the URL already has; null
     * values are left out. params may be null.
     */
    public static String doGet(String url, Map<String, Object> params) throws NetworkException {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return execute(new Request.Builder().url(builder.build()).get().build());
    }

    /**
     * Posts body as JSON, or an empty body when it is null. The pairs go out as query parameters.
     */
    public static String doPost(String url, String body, NameValuePair... pairs) throws NetworkException {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (NameValuePair pair : pairs) {
            builder.addQueryParameter(pair.getName(), pair.getValue());
        }
        RequestBody requestBody = body == null ? RequestBody.create(null, new byte[0]) : RequestBody.create(JSON_TYPE, body);
        return execute(new Request.Builder().url(builder.build()).post(requestBody).build());
    }

    public static String doPostBody(String url, RequestBody body) throws NetworkException {
        return execute(new Request.Builder().url(url).post(body).build());
    }

    private static String execute(Request request) throws NetworkException {
        try {
            return call(request);
        } catch (NetworkException e) {
            if (e.getExceptionType() == NetworkException.NetExcep.auth_token_expired && refreshAuthToken()) {
                return call(request);
            }
            throw e;
        }
    }

    private static String call(Request request) throws NetworkException {
        Response response;
        String body;
        try {
            response = CybezoOkHttpClient.getInstance().newCall(request).execute();
            body = response.body().string();
        } catch (IOException e) {
            throw new NetworkException(NetworkException.NetExcep.exception_know_host);
        }
        if (response.isSuccessful()) {
            return body;
        }
        NetworkException.NetExcep type = NetworkException.NetExcep.unknown;
        String message = null;
        try {
            NetworkException.ErrorMsg errorMsg = JSON.parseObject(body, NetworkException.ErrorMsg.class);
            message = errorMsg.message;
            type = NetworkException.NetExcep.valueOf(errorMsg.error);
        } catch (Exception e) {
            // No JSON error body, or no known error name: the type stays unknown.
        }
        NetworkException exception = new NetworkException(type);
        exception.setMessage(message);
        throw exception;
    }

    private static synchronized boolean refreshAuthToken() {
        NetworkManager manager = NetworkManager.getInstance();
        if (refreshing || manager == null) {
            return false;
        }
        refreshing = true;
        try {
            return manager.refreshAuthToken(new NetUtils$1()) != null;
        } finally {
            refreshing = false;
        }
    }

    /**
     * Nothing to do: CybezoOkHttpClient reads the token from BaseHttpCall on every request.
     */
    public static void onSessionTokenChanged() {
    }

    /**
     * NetUtils keeps no session state besides the token, which NetworkManager clears.
     */
    public static void clearSession() {
    }

    /**
     * The API paths registered by the screen that is open (MessageSaveItemSelectActivity). The
     * tree shows no handling that depends on them, so they are only kept.
     */
    public static void addRequestPath(String apiPath) {
        requestPaths.add(apiPath);
    }

    public static void clearRequestPaths() {
        requestPaths.clear();
    }
}
