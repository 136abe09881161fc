/*
 * Uploads a new avatar image with the RestVolley upload client, sending the user id and the
 * current access token along with the file as a multipart body.
 */
package com.quavivik.account.api;

import android.content.Context;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.resp.UploadAvatarResponse;
import com.quavivik.restvolley.upload.RestVolleyUpload;

import java.io.File;

/**
 * 头像上传：multipart POST 到账号服务的 /user/avatar，签名覆盖 user_id 与 access_token（图片文件不签）
 */
public class ImageAvatarAPI {

    public void uploadAvatar(Context context, String userId, String filePath, AccountSDKAPIRestVolleyCallback<UploadAvatarResponse> callback) {
        RestVolleyUpload request = new RestVolleyUpload(context);
        // The token is read at call time; a logged-out user sends an empty string.
        request.url(AccountSDKAPI.getInstance().getMainUrl(), "/user/avatar")
                .addParams("user_id", userId)
                .addParams("access_token", AccountManager.instance().getUserToken());
        // Created after the two text params and before the file is added, which matches the class
        // note that only user_id and access_token are signed. Its result is not kept, so it acts
        // on the request it is given.
        new AccountRequestWrapper(request);
        request.addParams("file", new File(filePath)).paramsToMultipartEntity()
                .execute(UploadAvatarResponse.class, callback);
    }
}
