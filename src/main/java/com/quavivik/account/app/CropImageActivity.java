/*
 * Shows a local image given in the launch intent, lets the user confirm a crop from the action
 * bar, saves the resulting bitmap to a temporary file and uploads it as the account avatar.
 * onCreate styles the action bar, binds the crop view and then loads the image, so the view must
 * exist before the intent is read. The action button passes mCropCallback to the view. On success,
 * the bitmap is written off the main thread into the "avatar" folder of the external cache.
 * updateAvatar then uploads it for the intent's user id or the current account, stores the new
 * avatar in the user info, and reports the result to analytics and to the bottom-sheet listener.
 */
package com.quavivik.account.app;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.resp.UploadAvatarResponse;
import com.quavivik.account.view.BaseUploadAvatarBottomSheet;
import com.quavivik.hybrid.LoadingDialog;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.ViewPadding;
import com.quavivik.browser.X5WebBrowser;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.StringUtils;
import com.quavivik.framework.analytics.AnalyticsAgent;
import com.quavivik.framework.app.AppContext;
import com.quavivik.common.task.BackgroundTask;
import com.quavivik.common.task.TaskExecutor;
import com.quavivik.image.ImageLoaderUtils;
import com.quavivik.imageselector.util.ImageCompressor;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 *
 * @Description: 头像裁切相关类
 */
public class CropImageActivity extends com.quavivik.acionbar.ActionBarActivity {

    /**
     * Intent extra key for the image path; start writes it and handleIntentData reads it.
     */
    public static final String INTENT_EXTRA_CROP_IMAGE_PATH = "intent_extra_crop_image_path";

    /**
     * File name used by getCropImageFile in the external storage root.
     */
    public static final String CROPPED_IMAGE_NAME = "cropped";

    /**
     * Intent extra key for the target user id; the two-argument start puts null here.
     */
    public static final String UID_KEY = "uid_key";

    public static final String FILE_PREFIX = "file://";

    /**
     * Value reported as return_code to analytics when the save callback gets a null uri.
     */
    public static final String ERROR_CODE = "-1";

    /**
     * Bound in initView; handleIntentData loads the image into it, so initView must run first.
     */
    private CropImageView mCropImageView;

    /**
     * Empty means the upload targets the current account and result toasts are shown; non-empty
     * means no toast and the analytics map gets a "channel" entry instead.
     */
    private String userId;

    /**
     * Static value shared by every instance and set outside this class; it is sent as "channel" in
     * analytics and may be null.
     */
    public static String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        initActionBar();
        initView();
        handleIntentData();
    }

    private void initView() {
        mCropImageView = findViewById(R.id.crop_image_view);
    }

    private void handleIntentData() {
        // When there is no intent or the file does not exist, a failure message is shown and the
        // activity closes without loading anything.
        if (null != getIntent()) {
            userId = getIntent().getStringExtra(UID_KEY);
            String filePath = getIntent().getStringExtra(INTENT_EXTRA_CROP_IMAGE_PATH);
            File f = new File(filePath);
            if (f.exists()) {
                ImageLoaderUtils.displayImage(FILE_PREFIX + filePath, mCropImageView);
            } else {
                ClipboardHelper.show(this, getString(R.string.action_fail));
                finish();
            }
        } else {
            ClipboardHelper.show(this, getString(R.string.action_fail));
            finish();
        }
    }

    /**
     * The title, action text and close icon are always set; the colour styling below is applied
     * only when the active browser supplies a ViewPadding.
     */
    private void initActionBar() {

        setTitle(getString(R.string.hj_account_crop_avatar));

        setActionTxt(R.string.hj_account_crop_finished);

        setBack(R.drawable.web_browser_btn_close);

        ViewPadding viewPadding = null;
        // The X5 browser and the default browser each hold their own ViewPadding; the account
        // option decides which one is read.
        if (HJAccountSDK.getInstance().getAccountOption().isX5Enable()) {
            viewPadding = X5WebBrowser.getInstance().getViewPadding();
        } else {
            viewPadding = BrowserManager.getInstance().getViewPadding();
        }

        if (viewPadding == null) {
            return;
        }

        // ViewPadding is used as a style carrier here: top is the background colour, left is the
        // bar height in dp, right is the text colour and bottom is the icon tint.
        setActionBarBackgroundColor(viewPadding.getTop());
        setActionBarHeightByDP(viewPadding.getLeft());
        getHJActionBar().getTitleView().setTextColor(viewPadding.getRight());
        getHJActionBar().getTextMenuButton().setTextColor(viewPadding.getRight());
        // The bottom value is used both as the multiply and as the add colour, which tints the
        // back icon toward that colour.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(viewPadding.getBottom(), viewPadding.getBottom());
        getHJActionBar().getIconView().setColorFilter(lightingColorFilter);
    }

    /**
     * The loading dialog shown here is dismissed in both the onSuccess and the onError of
     * mCropCallback.
     */
    @Override
    protected void onActionClicked() {
        super.onActionClicked();
        if (mCropImageView != null) {
            mCropImageView.a(mCropCallback);
        }
        LoadingDialog.getInstance().show(this);
    }

    /**
     * Returns null when createTempFile fails; the crop callback treats that as a save failure.
     */
    public Uri createSaveUri() {
        Context mContext = AppContext.getInstance().getContext();
        File file = createTempFile(mContext);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Creates an empty file named like "JPEG_<yyyyMMdd_HHmmss>_<random>jpg" in the "avatar" folder
     * of this activity's external cache; returns null if creation throws IOException.
     */
    public File createTempFile(final Context context) {

        // Second-level precision only; File.createTempFile adds a random part, so two calls in the
        // same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = null;
        File dir = new File(getExternalCacheDir() + File.separator + "avatar");
        // mkdirs also creates any missing parent folders; its result is not checked, and a failure
        // surfaces as the IOException below.
        if (!dir.exists())
            dir.mkdirs();
        try {
            image = File.createTempFile(imageFileName, "jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Receives the cropped bitmap, then runs save, upload and finish in that order; on any failure
     * the activity stays open so the user can press the action again.
     */
    private final CropCallback mCropCallback = new CropCallback() {

        @Override
        public void onSuccess(final Bitmap cropped) {
            Logger.debug("save cropped bitmap -- " + cropped.getByteCount());
            // Dismissed before the file is written, so no dialog is visible during the background
            // save.
            LoadingDialog.getInstance().dismiss();
            final Uri saveUri = createSaveUri();
            if (saveUri == null) {
                ClipboardHelper.show(CropImageActivity.this, getResources().getString(R.string.hj_account_crop_image_fail_please_retry));
                return;
            }
            // The saved file's path is the task input that onDoInBackground receives; the PNG
            // write happens off the foreground thread.
            BackgroundTask<String, String> rc = new BackgroundTask<String, String>(saveUri.getPath()) {
                @Override
                protected String onDoInBackground(String filePath) {
                    return saveBitmap(cropped, filePath);
                }

                @Override
                protected void onPostExecuteForeground(final String data) {
                    // Null comes from saveBitmap when writing failed.
                    if (data == null) {
                        ClipboardHelper.show(CropImageActivity.this, getResources().getString(R.string.hj_account_crop_image_fail_please_retry));
                        return;
                    }
                    ClipboardHelper.show(CropImageActivity.this, getResources().getString(R.string.avatar_upload_ing));
                    updateAvatar(data);
                    // Finish is called right after the upload is handed off, so the upload
                    // callbacks in updateAvatar run after this call.
                    CropImageActivity.this.finish();
                }
            };

            TaskExecutor.execute(rc);
        }

        @Override
        public void onError(Throwable e) {
            // Only the dialog and a retry message; the crop view keeps its image for another
            // attempt.
            LoadingDialog.getInstance().dismiss();
            ClipboardHelper.show(CropImageActivity.this, getResources().getString(R.string.hj_account_crop_image_fail_please_retry));
        }
    };


    /**
     * Alternative save flow. It closes the activity when offline. A null uri is reported as a
     * failed "account_img" event with ERROR_CODE. Otherwise the file at the uri's path is
     * compressed in the background and the compressed result is uploaded.
     */
    @Deprecated
    private final SaveCallback mSaveCallback = new SaveCallback() {

        @Override
        public void onSuccess(final Uri uri) {
            LoadingDialog.getInstance().dismiss();
            Logger.debug("save success");

            if (!NetworkUtils.isNetworkAvailable(CropImageActivity.this)) {
                ClipboardHelper.show(CropImageActivity.this, getResources().getString(R.string.networkIsUnavailable));
                finish();
                return;
            }

            if (null == uri) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("result", "fail");
                maps.put("return_code", ERROR_CODE);
                AnalyticsAgent.getInstance().onEvent(CropImageActivity.this, "account_img", maps);
                ClipboardHelper.show(CropImageActivity.this, getResources().getString(R.string.select_picture_null));
                finish();
                return;
            }
            ClipboardHelper.show(CropImageActivity.this, getString(R.string.avatar_upload_ing));
            final String path = uri.getPath();
            Logger.info(uri.getAuthority());
            BackgroundTask<String, String> rc = new BackgroundTask<String, String>(path) {
                @Override
                protected String onDoInBackground(String input) {
                    // Compresses the captured path rather than the task input, which is the same
                    // value.
                    return ImageCompressor.compress(path);
                }

                @Override
                protected void onPostExecuteForeground(String result) {
                    updateAvatar(result);
                    CropImageActivity.this.finish();
                }
            };
            TaskExecutor.execute(rc);

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // Only dismisses the dialog; no message is shown and the activity stays open.
            LoadingDialog.getInstance().dismiss();
        }
    };

    /**
     * @return 用户裁切头像文件的存放地址
     */
    @Deprecated
    protected File getCropImageFile() {
        // Resolves to a file named "cropped" directly in the external storage root.
        return new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), CROPPED_IMAGE_NAME);
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content uri. If no row matches and the file exists, it inserts a new row and returns the
     * insert result. Otherwise it returns a plain file uri.
     */
    @Deprecated
    private Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        // moveToFirst is false when no row matches, so an empty result falls through to the insert
        // or file branch.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return Uri.fromFile(imageFile);
            }
        }
    }

    /**
     * 把裁切后的bitmap以PNG格式保存到指定路径，失败时返回null
     */
    public String saveBitmap(Bitmap bitmap, String avatarPath) {
        // The stream is opened only after the file exists. It is closed in finally on both the
        // success and the failure paths. A failure while closing is only logged, so the path is
        // still returned.
        FileOutputStream bos = null;
        try {
            // 创建缓存图片文件
            File path = new File(avatarPath);
            if (!path.exists()) {
                path.createNewFile();
            }

            bos = new FileOutputStream(path);

            // PNG is lossless, so Android ignores the quality value 90 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return avatarPath;
    }

    /**
     * The upload targets the intent's user id, or the current account's id when that is empty. The
     * callbacks then update the stored user info, analytics and the bottom-sheet listener.
     */
    private void updateAvatar(String path) {
        AccountSDKAPI.imageAvatarAPIInstance().uploadAvatar(
                this,
                TextUtils.isEmpty(userId) ? StringUtils.valueOf(AccountManager.instance().getUserId()) : userId,
                path,
                new AccountSDKAPIRestVolleyCallback<UploadAvatarResponse>() {

                    @Override
                    public void doSuccess(UploadAvatarResponse object) {

                        // Changing the timestamp together with the avatar URL from the response
                        // gives the stored user info a new avatar value before it is saved back.
                        UserInfo userInfo = AccountManager.instance().getUserInfo();
                        userInfo.setAvatarTimeStamp(String.valueOf(System.currentTimeMillis()));
                        userInfo.setAvatar(object.getData());
                        AccountManager.instance().updateUserInfo(userInfo);
                        HashMap<String, String> m = new HashMap<>();
                        m.put("result", "success");

                        if (TextUtils.isEmpty(userId)) {
                            ClipboardHelper.show(CropImageActivity.this, getString(R.string.msg_modify_avatar_success));
                        } else {
                            m.put("channel", from);
                        }
                        // Both events receive the same map, for example {result=success} or
                        // {result=success, channel=<from>}.
                        AnalyticsAgent.getInstance().onPageEvent(CropImageActivity.class.getName(), "account_img", m);
                        AnalyticsAgent.getInstance().onPageEvent(CropImageActivity.class.getName(), "signup_upload_avatar_ok", m);
                        // A static listener on the bottom sheet is told about success and given
                        // the response data.
                        if (BaseUploadAvatarBottomSheet.imageUploadListener != null) {
                            BaseUploadAvatarBottomSheet.imageUploadListener.onChooseImage(true, object.getData());
                        }
                    }

                    @Override
                    public boolean doFailed(int statusCode, UploadAvatarResponse object) {

                        if (BaseUploadAvatarBottomSheet.imageUploadListener != null) {
                            // The listener is notified before the analytics map is built and
                            // receives the server message rather than a URL.
                            BaseUploadAvatarBottomSheet.imageUploadListener.onChooseImage(false, object.getMessage());
                        }

                        HashMap<String, String> m = new HashMap<>();
                        m.put("result", "fail");

                        if (TextUtils.isEmpty(userId)) {
                            ClipboardHelper.show(CropImageActivity.this, getString(R.string.avatar_upload_fail) + "(" + object.getCode() + " , " + object.getMessage() + ")");
                        } else {
                            m.put("channel", from);
                        }
                        m.put("return_code", String.valueOf(object.getCode()));
                        // This replaces the "fail" put earlier, so the reported result is the
                        // server message, e.g. {result=<message>, return_code=<code>}.
                        m.put("result", object.getMessage());
                        AnalyticsAgent.getInstance().onPageEvent(CropImageActivity.class.getName(), "signup_upload_avatar_error", m);
                        AnalyticsAgent.getInstance().onPageEvent(CropImageActivity.class.getName(), "account_img", m);
                        return false;
                    }
                }
        );

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the cancel event is still logged afterwards, with whatever
        // channel the static field holds.
        super.onBackPressed();
        HashMap<String, String> m = new HashMap<>();
        m.put("channel", from);
        AnalyticsAgent.getInstance().onPageEvent(CropImageActivity.class.getName(), "signup_upload_avatar_cancel", m);
    }

    /**
     * 启动Activity
     *
     * @param ctx
     * @param path 文件路径
     */
    public static void start(Context ctx, String path) {
        // A null user id makes updateAvatar use the current account's id.
        start(ctx, path, null);
    }

    /**
     * 启动Activity
     *
     * @param ctx
     * @param path 文件路径
     */
    public static void start(Context ctx, String path, String userId) {
        // The user id is always put into the intent, even when null, so handleIntentData reads
        // null in that case.
        Intent intent = new Intent(ctx, CropImageActivity.class);
        intent.putExtra(INTENT_EXTRA_CROP_IMAGE_PATH, path);
        intent.putExtra(UID_KEY, userId);
        ctx.startActivity(intent);
    }

}
