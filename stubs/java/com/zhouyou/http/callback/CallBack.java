/*
 * Stand-in for the rxeasyhttp library (com.zhouyou:rxeasyhttp), which Maven Central does not serve.
 * A working replacement over OkHttp 3.12: only the members this project calls, under their real names.
 */
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * Request callback, run on the main thread: onStart before the request is sent, then onSuccess
 * (the raw response body) or onError, then onCompleted.
 */
public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
