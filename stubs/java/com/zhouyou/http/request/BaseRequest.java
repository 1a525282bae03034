/*
 * Stand-in for the rxeasyhttp library (com.zhouyou:rxeasyhttp), which Maven Central does not serve.
 * A working replacement over OkHttp 3.12: only the members this project calls, under their real names.
 */
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * What every request has: the URL (resolved against the base URL set on {@link EasyHttp}),
 * headers, key/value parameters and the per-request settings, and the sending itself: OkHttp runs
 * the call on its own thread and the callback is run on the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final String TAG = "EasyHttp";

    protected final String url;
    protected final String baseUrl;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected long connectTimeout;
    /*
     * The library hands these two flags to a BaseDynamicInterceptor that an app registers on
     * EasyHttp to sign requests; this app registers none, so they change nothing on the wire.
     */
    protected boolean accessToken;
    protected boolean timeStamp;

    public BaseRequest(String url) {
        this.url = url;
        this.baseUrl = EasyHttp.getInstance().getBaseUrl();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> keyValues) {
        if (keyValues != null && !keyValues.isEmpty()) {
            params.putAll(keyValues);
        }
        return (R) this;
    }

    public R accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return (R) this;
    }

    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return (R) this;
    }

    /** Connect timeout of this request in milliseconds (the client's default when not above 0). */
    public R connectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (R) this;
    }

    /**
     * The full URL: an absolute http(s) URL is used as it is, anything else is resolved against
     * the base URL the way Retrofit resolves a relative URL (a leading '/' starts at the host).
     */
    protected HttpUrl resolveUrl() {
        if (url == null) {
            throw new IllegalArgumentException("url == null");
        }
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        HttpUrl base = baseUrl != null ? HttpUrl.parse(baseUrl) : null;
        if (base == null) {
            throw new IllegalStateException("EasyHttp base URL not set (or not a URL): " + baseUrl
                    + "; cannot resolve " + url);
        }
        HttpUrl resolved = base.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + base + ", Relative: " + url);
        }
        return resolved;
    }

    /** Leaves out a parameter that has no value; throws like Retrofit's @FieldMap/@QueryMap when a key is null. */
    protected void checkParams() {
        params.values().removeAll(Collections.singleton(null));
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null) {
                throw new IllegalArgumentException("Field map contained null key.");
            }
        }
    }

    protected void addHeaders(Request.Builder builder) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
    }

    /** Builds the OkHttp request; may throw for a bad URL or parameter, reported to onError. */
    protected abstract Request buildRequest() throws Exception;

    /**
     * Runs onStart, sends the request on OkHttp's thread and runs onSuccess (with the raw body) or
     * onError (with an ApiException), then onCompleted, on the main thread.
     */
    protected <T> void send(final CallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        runOnMain(main, new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }
        });
        Request request;
        try {
            request = buildRequest();
        } catch (Exception e) {
            Log.w(TAG, "request not sent: " + e);
            deliverError(main, null, callBack, ApiException.handleException(e));
            return;
        }
        OkHttpClient client = EasyHttp.getOkHttpClient();
        if (connectTimeout > 0) {
            client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        }
        final Call call = client.newCall(request);
        if (callBack instanceof ProgressDialogCallBack) {
            ((ProgressDialogCallBack<T>) callBack).subscription(call);
        }
        // The call is sent once, while rxeasyhttp retries a failed request by default.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    deliverError(main, c, callBack, ApiException.handleException(e));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                String body;
                try {
                    ResponseBody rb = response.body();
                    body = rb != null ? rb.string() : "";
                } catch (IOException e) {
                    deliverError(main, c, callBack, ApiException.handleException(e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    ApiException ex = new ApiException(
                            new IOException("HTTP " + response.code() + " " + response.message()), response.code());
                    deliverError(main, c, callBack, ex);
                    return;
                }
                deliverSuccess(main, c, callBack, body);
            }
        });
    }

    private static void runOnMain(Handler main, Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private static <T> void deliverSuccess(Handler main, final Call call, final CallBack<T> callBack, final String body) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null || (call != null && call.isCanceled())) {
                    return;
                }
                // onSuccess gets the raw body string whatever T is, while rxeasyhttp parses the
                // response into T before calling onSuccess.
                callBack.onSuccess((T) body);
                callBack.onCompleted();
            }
        });
    }

    private static <T> void deliverError(Handler main, final Call call, final CallBack<T> callBack, final ApiException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null || (call != null && call.isCanceled())) {
                    return;
                }
                callBack.onError(e);
                callBack.onCompleted();
            }
        });
    }
}
