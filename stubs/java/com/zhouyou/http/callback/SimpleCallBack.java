/*
 * Stand-in for the rxeasyhttp library (com.zhouyou:rxeasyhttp), which Maven Central does not serve.
 * A working replacement over OkHttp 3.12: only the members this project calls, under their real names.
 */
package com.zhouyou.http.callback;

/** A CallBack that needs only onError and onSuccess. */
public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
