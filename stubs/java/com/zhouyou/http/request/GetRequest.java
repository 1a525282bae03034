/*
 * Stand-in for the rxeasyhttp library (com.zhouyou:rxeasyhttp), which Maven Central does not serve.
 * A working replacement over OkHttp 3.12: only the members this project calls, under their real names.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.callback.CallBack;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request: the parameters go into the query string. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        checkParams();
        HttpUrl.Builder urlBuilder = resolveUrl().newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        addHeaders(builder);
        return builder.build();
    }

    public <T> void execute(CallBack<T> callBack) {
        send(callBack);
    }
}
