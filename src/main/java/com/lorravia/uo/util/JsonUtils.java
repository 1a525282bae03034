package com.lorravia.uo.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorravia.uo.bean.ActivityDetailBean;
import com.lorravia.uo.bean.CommentListBean;

import org.json.JSONObject;

/**
 * Turns JSON objects of the server's answers into beans, matching field names.
 */
public class JsonUtils {

    /**
     * One Gson instance is shared by every conversion.
     */
    private static final Gson GSON = new Gson();

    private static <T> T fromJson(JSONObject json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            // The org.json object is turned back into text so that Gson can map it onto the bean
            // by field name. Keys that the bean does not declare are ignored.
            return GSON.fromJson(json.toString(), type);
        } catch (JsonSyntaxException e) {
            // After a syntax error the failure is only logged, and callers get null, the same as
            // for a missing object.
            LogUtils.logTagged("JsonUtils: " + type.getSimpleName() + " not readable: " + e.getMessage());
            return null;
        }
    }

    /** The "messageInfo" object of an event's detail answer; null when absent or unreadable. */
    public static ActivityDetailBean json2ActivityDetailBean(JSONObject json) {
        return fromJson(json, ActivityDetailBean.class);
    }

    /** One entry of a comment list; null when absent or unreadable. */
    public static CommentListBean json2CommentListBean(JSONObject json) {
        return fromJson(json, CommentListBean.class);
    }
}
