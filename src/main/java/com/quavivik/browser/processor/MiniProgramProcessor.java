/*
 * Launches a WeChat mini program through the WeChat open SDK on behalf of a web page. The request
 * data is treated as a FileItem. Its name becomes the mini program user name, its optional path
 * becomes the start path, and its type selects the program type. Missing data or an unusable
 * WeChat app ends the call early with status -1. Otherwise the request is sent, and the page gets
 * status 0 plus the type that was used.
 */
package com.quavivik.browser.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.model.FileItem;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class MiniProgramProcessor implements JsHandler {
    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackName, JsCallback jsCallback) {
        // A null request, which the message blames on bad share JSON, gets an error reply, and
        // nothing is sent to WeChat.
        if (data == null) {
            JsBridge.callJSMethod(jsCallback, callbackName, ResponseBuilder.create()
                    .withStatus(-1)
                    .withMessage("open mini program fail, maybe share data json was wrong.")
                    .toJson2());
            return;
        }
        // The reply names two reasons this check can fail: the app is not installed, or its API is
        // not supported.
        if (!SocialSDK.isWXEnable(context)) {
            JsBridge.callJSMethod(jsCallback, callbackName, ResponseBuilder.create()
                    .withStatus(-1)
                    .withMessage("open mini program fail, isWXAppInstalled false or isWXAppSupportAPI false.")
                    .toJson2());
            return;
        }
        // The success reply is created before the request is built, so each switch branch can add
        // the chosen type to it.
        ResponseBuilder builder = ResponseBuilder.create()
                .withStatus(0)
                .withMessage("call WXLaunchMiniProgram.Req.");
        FileItem fileItem = (FileItem) data;
        IWXAPI api = SocialSDK.getWXAPI(context);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = fileItem.getName();
        // A null or empty path leaves req.path unset.
        if (!TextUtils.isEmpty(fileItem.getPath())) {
            req.path = fileItem.getPath();
        }
        // unknown types fall back to 0
        switch (fileItem.getType()){
            // Worked example: type 2 sets miniprogramType to 2 on the request and in the reply,
            // while a type of 7 reaches the default branch and reports 0.
            case 1:
                req.miniprogramType = 1;
                builder.putData("miniprogramType", 1);
                break;
            case 2:
                req.miniprogramType = 2;
                builder.putData("miniprogramType", 2);
                break;
            default:
                req.miniprogramType = 0;
                builder.putData("miniprogramType", 0);
                break;
        }
        // The reply is sent right after sendReq returns. It says the request was issued, not that
        // the mini program opened.
        api.sendReq(req);
        JsBridge.callJSMethod(jsCallback, callbackName, builder
                .toJson2());
    }
}
