/*
 * Stand-in for the rxeasyhttp library (com.zhouyou:rxeasyhttp), which Maven Central does not serve.
 * A working replacement over OkHttp 3.12: only the members this project calls, under their real names.
 */
package com.zhouyou.http.exception;

/**
 * The error handed to {@code CallBack.onError}: for a non-2xx answer the code is the HTTP status,
 * otherwise one of the {@link ERROR} codes.
 */
public class ApiException extends Exception {
    private final int code;
    private String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable != null ? throwable.getMessage() : null;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /** Maps a failure of the call to an ApiException the way the library does. */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException ex;
        if (e instanceof java.net.SocketTimeoutException) {
            ex = new ApiException(e, ERROR.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof java.net.UnknownHostException) {
            ex = new ApiException(e, ERROR.UNKNOWNHOST_ERROR);
            ex.message = "无法解析该域名";
        } else if (e instanceof javax.net.ssl.SSLHandshakeException) {
            ex = new ApiException(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
        } else if (e instanceof java.net.ConnectException) {
            ex = new ApiException(e, ERROR.NETWORD_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof java.io.IOException) {
            ex = new ApiException(e, ERROR.NETWORD_ERROR);
            ex.message = e.getMessage() != null ? e.getMessage() : "网络错误";
        } else if (e instanceof NullPointerException) {
            ex = new ApiException(e, ERROR.NULLPOINTER_EXCEPTION);
            ex.message = "NullPointerException";
        } else {
            ex = new ApiException(e, ERROR.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /** Error codes used when there is no HTTP status. */
    public static class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = UNKNOWN + 1;
        public static final int NETWORD_ERROR = PARSE_ERROR + 1;
        public static final int HTTP_ERROR = NETWORD_ERROR + 1;
        public static final int SSL_ERROR = HTTP_ERROR + 1;
        public static final int TIMEOUT_ERROR = SSL_ERROR + 1;
        public static final int INVOKE_ERROR = TIMEOUT_ERROR + 1;
        public static final int CAST_ERROR = INVOKE_ERROR + 1;
        public static final int REQUEST_CANCEL = CAST_ERROR + 1;
        public static final int UNKNOWNHOST_ERROR = REQUEST_CANCEL + 1;
        public static final int NULLPOINTER_EXCEPTION = UNKNOWNHOST_ERROR + 1;
    }
}
