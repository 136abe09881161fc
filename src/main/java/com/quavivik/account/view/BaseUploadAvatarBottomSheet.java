/*
 * Holds a single static listener slot; whoever sets it last receives the next upload result.
 */
package com.quavivik.account.view;

/**
 * 选头像面板：imageUploadListener 收到头像上传的结果（成功时为新头像地址，失败时为服务端说明）
 */
public class BaseUploadAvatarBottomSheet {

    public static ImageUploadListener imageUploadListener;

    public interface ImageUploadListener {
        void onChooseImage(boolean success, String result);
    }
}
