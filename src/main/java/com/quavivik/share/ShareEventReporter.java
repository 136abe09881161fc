/*
 * Sends share events to EventTracker under MODULE_NAME, with one of the CODE_ constants as the
 * event code. reportShare builds the JSON argument from the content and channel, while reportRaw
 * passes a string the caller has built.
 */
package com.quavivik.share;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quavivik.framework.tracker.EventTracker;
import com.quavivik.share.model.AudioObject;
import com.quavivik.share.model.ShareContent;

public class ShareEventReporter {

    public static final String MODULE_NAME = "com.quavivik.sharesdk";

    public static final String CODE_GENERIC = "10000";
    public static final String CODE_UNSUPPORTED = "10001";
    public static final String CODE_AUTH_DENIED = "10002";
    public static final String CODE_FAILED = "10003";
    public static final String CODE_OTHER = "10004";

    /**
     * 分享统计
     */
    public static void reportShare(String eventCode, ShareContent model, ShareChannel channel) {
        // An empty or null code sends nothing.
        if (TextUtils.isEmpty(eventCode))
            return;
        JsonObject mediaJson = new JsonObject();
        if (model != null && model.media != null) {
            // Any media that is not an AudioObject is labelled video, and the duration field
            // carries model.media.mediaType.
            mediaJson.addProperty("type", model.media instanceof AudioObject ? "audio" : "video");
            mediaJson.addProperty("url", model.media.url);
            mediaJson.addProperty("duration", model.media.mediaType);
        }
        JsonObject dataJson = new JsonObject();
        if (model != null) {
            dataJson.addProperty("title", model.title);
            dataJson.addProperty("des", model.summary);
            dataJson.addProperty("action_url", model.targetUrl);
            dataJson.addProperty("image", model.imageUrl);
            dataJson.add("media", mediaJson);
        }
        JsonObject jsonObject = new JsonObject();
        // Example: QQ with a null model gives {"channel":"CHANNEL_QQ_FRIEND","data":{}}; a null
        // channel is added as a JSON null value.
        jsonObject.addProperty("channel", channel == null ? null : channel.name());
        jsonObject.add("data", dataJson);

        EventTracker.getInstance().track(null, MODULE_NAME, eventCode, jsonObject.toString());
    }

    /**
     * 直接传递args参数
     */
    public static void reportRaw(String eventCode, String args) {
        if (TextUtils.isEmpty(eventCode))
            return;

        EventTracker.getInstance().track(null, MODULE_NAME, eventCode, args);
    }

}
