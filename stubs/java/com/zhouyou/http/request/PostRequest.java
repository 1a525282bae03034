/*
 * Stand-in for the rxeasyhttp library (com.zhouyou:rxeasyhttp), which Maven Central does not serve.
 * A working replacement over OkHttp 3.12: only the members this project calls, under their real names.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.callback.CallBack;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A POST request: the parameters are sent form-encoded, or, once a file part is added, as
 * multipart/form-data with the parameters as form fields.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private final List<FilePart> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    /** Adds a file part read from {@code stream}, sent under {@code fileName}. */
    public PostRequest params(String key, InputStream stream, String fileName, ProgressResponseCallBack responseCallBack) {
        if (key != null) {
            files.add(new FilePart(key, stream, fileName, responseCallBack));
        }
        return this;
    }

    /** Adds a file part holding {@code bytes}, sent under {@code fileName}. */
    public PostRequest params(String key, byte[] bytes, String fileName, ProgressResponseCallBack responseCallBack) {
        return params(key, bytes == null ? null : new ByteArrayInputStream(bytes), fileName, responseCallBack);
    }

    public <T> void execute(CallBack<T> callBack) {
        send(callBack);
    }

    @Override
    protected Request buildRequest() {
        checkParams();
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (FilePart part : files) {
                if (part.stream == null) {
                    throw new NullPointerException("requestBody==null fileWrapper.file must is File/InputStream/byte[]");
                }
                multipart.addFormDataPart(part.key, part.fileName, part.body());
            }
            body = multipart.build();
        }
        Request.Builder builder = new Request.Builder().url(resolveUrl()).post(body);
        addHeaders(builder);
        return builder.build();
    }

    private static final class FilePart {
        final String key;
        final InputStream stream;
        final String fileName;
        final ProgressResponseCallBack callBack;

        FilePart(String key, InputStream stream, String fileName, ProgressResponseCallBack callBack) {
            this.key = key;
            this.stream = stream;
            this.fileName = fileName;
            this.callBack = callBack;
        }

        MediaType contentType() {
            String type = fileName != null ? URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", "")) : null;
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        /** Streams the part's bytes when OkHttp writes the body, reporting the count when done. */
        RequestBody body() {
            final MediaType type = contentType();
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    Source source = Okio.source(stream);
                    try {
                        long written = sink.writeAll(source);
                        // Progress is reported once, with the total bytes written and done set,
                        // after the whole stream is written, while rxeasyhttp reports upload
                        // progress as the bytes go out.
                        if (callBack != null) {
                            callBack.onResponseProgress(written, written, true);
                        }
                    } finally {
                        source.close();
                    }
                }
            };
        }
    }
}
