/*
 * Shows a confirm dialog with the page's title and message, then reports the user's choice back
 * through the page callback. A single listener object handles both buttons and the cancel event.
 * OK replies success. Cancel calls dialog.cancel, so it flows through onCancel and sends the same
 * cancel reply as dismissing with the back key.
 */
package com.quavivik.hybrid.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.ConfirmDialogData;
import com.quavivik.jsbridge.action.JsHandler;

/**
 * confirm 框：确定回调 status 0，取消（按钮或返回键）回调 status -2
 */
public class ConfirmDialogHandler implements JsHandler {
    @Override
    public void process(Context context, JsRequest jsRequest, final String callback, final JsCallback jsCallback) {
        ConfirmDialogData data = (ConfirmDialogData) jsRequest;
        DialogListener listener = new DialogListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    reply(JsBridge.STATUS_SUCCESS, JsBridge.SUCCESS);
                } else {
                    // Sending the negative button through cancel makes onCancel the only place
                    // that builds the cancel reply.
                    dialog.cancel();
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                reply(JsBridge.STATUS_CANCEL, "cancel");
            }

            // Every reply goes to the same callback name on the same JsCallback captured from
            // process.
            private void reply(int status, String message) {
                JsBridge.callJSMethod(jsCallback, callback, ResponseBuilder.create().withStatus(status).withMessage(message).toJson2());
            }
        };
        // AlertDialog needs a Context that can show windows, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle(data.getTitle())
                .setMessage(data.getMessage())
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setOnCancelListener(listener)
                .show();
    }

    /**
     * Lets one anonymous class act as both the click listener and the cancel listener.
     */
    private interface DialogListener extends DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    }
}
