package com.cybezo.network;

import android.content.Context;

import com.cybezo.network.base.BaseHttpCall;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttpClient of the app, used by NetUtils and the image cache. Each request gets the
 * current session token from BaseHttpCall in the "Auth-Token" header, when there is one.
 */
public class CybezoOkHttpClient implements Interceptor {
    public static final MediaType fileMediaType = MediaType.parse("application/octet-stream");

    private static OkHttpClient instance;

    public static synchronized OkHttpClient getInstance() {
        if (instance == null) {
            instance = new OkHttpClient.Builder().addInterceptor(new CybezoOkHttpClient()).build();
        }
        return instance;
    }

    /**
     * Drops the calls and connections of the ended session.
     */
    public static synchronized void clear(Context context) {
        if (instance != null) {
            instance.dispatcher().cancelAll();
            instance.connectionPool().evictAll();
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = BaseHttpCall.getAuthToken();
        if (token != null && !"".equals(token)) {
            request = request.newBuilder().header("Auth-Token", token).build();
        }
        return chain.proceed(request);
    }
}
