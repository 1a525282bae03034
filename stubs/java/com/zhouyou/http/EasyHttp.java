/*
 * Stand-in for the rxeasyhttp library (com.zhouyou:rxeasyhttp), which Maven Central does not serve.
 * A working replacement over OkHttp 3.12: only the members this project calls, under their real names.
 */
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;

import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point: holds the base URL that relative request paths are resolved against and the shared
 * OkHttp client, and creates the requests.
 * <p>
 * Set up once at application start: {@code EasyHttp.init(app); EasyHttp.getInstance().setBaseUrl(url);}
 */
public final class EasyHttp {
    /** Default connect/read/write timeout in milliseconds, as in the library. */
    public static final int DEFAULT_MILLISECONDS = 60000;

    private static volatile EasyHttp instance;
    private static Application context;

    private final OkHttpClient okHttpClient;
    private volatile String baseUrl;

    private EasyHttp() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) {
                    instance = new EasyHttp();
                }
            }
        }
        return instance;
    }

    /** Must be called in Application.onCreate(). */
    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static OkHttpClient getOkHttpClient() {
        return getInstance().okHttpClient;
    }

    /** The base URL for every request whose path is not an absolute URL. */
    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** A GET request to {@code url} (a path resolved against the base URL, or an absolute URL). */
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /** A POST request to {@code url} (a path resolved against the base URL, or an absolute URL). */
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
