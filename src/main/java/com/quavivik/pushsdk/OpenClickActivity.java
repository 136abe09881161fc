/*
 * Acts as a pass-through screen for notification clicks. onCreate takes the message from the
 * intent's data URI or, if that gives nothing, from its "JMessageExtra" extra. It rebroadcasts the
 * message to this app as a JPush NOTIFICATION_OPENED intent and finishes at once without showing
 * anything.
 */
package com.quavivik.pushsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quavivik.common.util.Logger;

import org.json.JSONObject;

public class OpenClickActivity extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        handleClick();
        // finish runs right after handleClick, including when no message was found.
        finish();
    }

    /**
     * 处理点击事件
     */
    private void handleClick() {
        Logger.debug("PushSDK", "用户点击打开了通知");

        String msgContent = null;
        if (getIntent().getData() != null) {
            msgContent = extractMessage(getIntent().getData().toString());
        }

        if (TextUtils.isEmpty(msgContent) && getIntent().getExtras() != null) {
            msgContent = extractMessage(getIntent().getExtras().getString("JMessageExtra"));
        }

        Logger.debug("PushSDK", "msg content is " + msgContent);

        if (TextUtils.isEmpty(msgContent)) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.setPackage(getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", msgContent);
        sendBroadcast(intent);
    }

    /**
     * For a JSON payload with no "action" but a non-empty "n_extras", returns that n_extras
     * string. Otherwise, including when parsing fails, the input comes back unchanged, so null in
     * gives null out.
     */
    private String extractMessage(String origin) {

        String result = origin;

        try {
            JSONObject object = new JSONObject(origin);

            String action = object.optString("action", "");

            if (!TextUtils.isEmpty(action)) {
                return origin;
            }

            String nExtras = object.optString("n_extras", "");

            if (TextUtils.isEmpty(nExtras)) {
                return origin;
            }

            result = nExtras;
        }
        catch (Exception e) {
            Logger.debug("PushSDK", "handleOppoData err " + e.getMessage());
        }

        return result;
    }
}
