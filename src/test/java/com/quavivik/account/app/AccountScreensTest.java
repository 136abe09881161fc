/*
 * Robolectric tests for the account screens. They cover the security-settings list and the screens
 * it opens, a gallery photo taken through cropping to an avatar upload, and a picked document with
 * no file path being copied for cropping. Before each test, setup puts the key and secret into
 * metadata, starts the stub server with one user and signs that user in. It then polls the main
 * looper until the authorize callback fires. Request counts per path come from the stub's recorded
 * requests.
 */
package com.quavivik.account.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.AccountSDKAPIRestVolleyCallback;
import com.quavivik.account.api.model.req.AuthorizeRequest;
import com.quavivik.account.api.model.resp.AuthorizeResponse;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.stubserver.AccountService;
import com.quavivik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private StubServer server;
    private AccountService accounts;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(AccountRunTime.META_APP_KEY, "syllabary-key");
        meta.putString(AccountRunTime.META_APP_SECRET, "syllabary-secret");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        server = StubServer.start();
        accounts = server.service(AccountService.class);
        accounts.addUser(7, "kana", "aiueo", "Kana");
        // A one-element array lets the anonymous callback set a flag that the enclosing method can
        // read.
        final boolean[] done = new boolean[1];
        AccountSDKAPI.getInstance().authorize(app, new AuthorizeRequest("kana", "aiueo"), new AccountSDKAPIRestVolleyCallback<AuthorizeResponse>() {
            @Override
            public void doSuccess(AuthorizeResponse resp) {
                AccountManager.instance().login(resp.getData());
                done[0] = true;
            }
        });
        // Waiting here means every test starts with a signed-in user and a stored token.
        await(new Check() { public boolean ok() { return done[0]; } });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    interface Check { boolean ok(); }

    /**
     * Up to 1000 rounds of idling the main looper and sleeping 10 ms. A timeout returns silently
     * and leaves the test's assertions to fail.
     */
    private void await(Check check) throws InterruptedException {
        for (int i = 0; i < 1000 && !check.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private int pathCount(String path) {
        int n = 0;
        // The scan holds the list's monitor, so it stays consistent with any writer that
        // synchronizes on the same list.
        synchronized (accounts.requests) {
            for (Map<String, Object> r : accounts.requests) if (path.equals(r.get("path"))) n++;
        }
        return n;
    }

    @Test
    public void securityScreenShowsServerStateAndOpensItsScreens() throws Exception {
        // The flag is set first, so seeing it cleared shows the screen has applied the security
        // state from the server.
        SecureManager.INSTANCE.setChangedPassword(true);
        ActivityController<SecureSettingActivity> controller = Robolectric.buildActivity(SecureSettingActivity.class,
                new Intent(app, SecureSettingActivity.class)).setup();
        final SecureSettingActivity activity = controller.get();
        final ListView list = activity.findViewById(R.id.secure_setting_list_view);
        await(new Check() { public boolean ok() { return !SecureManager.INSTANCE.isChangedPassword(); } });
        assertEquals(1, pathCount("/user/security"));
        // The list has two rows. Row 0 shows the not-set description and leads to the password
        // screen; row 1 opens deactivation.
        assertEquals(2, list.getAdapter().getCount());
        TextView des = list.getAdapter().getView(0, null, list).findViewById(R.id.my_account_list_item_des);
        assertEquals(activity.getString(R.string.not_setted), des.getText().toString());

        // performItemClick takes a view, a position and an id; no row view is needed for the
        // listener to react.
        list.performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(UserDeactivateActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Row 0 first shows a dialog, and only its complete button starts the password screen.
        // That is why the looper is idled on both sides of the click.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.register_phone_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ModifyPasswordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A RESULT_OK coming back from deactivation makes the settings screen finish and pass
        // RESULT_OK on to its own caller.
        shadow.receiveResult(new Intent(activity, UserDeactivateActivity.class), Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        // A 40x20 single-colour PNG is written to the cache directory; the gallery result will
        // point to this file.
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Permissions are granted up front so that permission checks in the chooser pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        Intent select = new Intent(app, SelectAvatarActivity.class);
        select.putExtra(SelectAvatarActivity.TO_KEY, SelectAvatarActivity.GALLERY);
        SelectAvatarActivity chooser = Robolectric.buildActivity(SelectAvatarActivity.class, select).setup().get();
        // With GALLERY as the target, the chooser's first launch is an ACTION_PICK for a result.
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Once the picked file URI comes back, the chooser finishes and starts cropping with that
        // file's path as an extra.
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(chooser.isFinishing());
        Intent crop = shadowOf(chooser).getNextStartedActivity();
        assertEquals(photo.getPath(), crop.getStringExtra(CropImageActivity.INTENT_EXTRA_CROP_IMAGE_PATH));

        final CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        final com.isseiaoki.simplecropview.CropImageView view = cropper.findViewById(R.id.crop_image_view);
        // The crop view loads its image asynchronously. The crop button is pressed only once the
        // view holds a bitmap.
        await(new Check() { public boolean ok() { return view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap() != null; } });
        cropper.getHJActionBar().getTextMenuButton().performClick();
        // The crop button leads to an upload. Completion is detected when the signed-in user's
        // avatar becomes non-empty, and then exactly one avatar request must have been sent.
        await(new Check() { public boolean ok() { return AccountManager.instance().getUserInfo().getAvatar() != null && !AccountManager.instance().getUserInfo().getAvatar().isEmpty(); } });
        assertTrue(AccountManager.instance().getUserInfo().getAvatar().startsWith("http://files.example/avatar/7-"));
        assertEquals(1, pathCount("/user/avatar"));
        assertTrue(cropper.isFinishing());
    }

    @Test
    public void pickedDocumentWithoutFilePathIsCopiedForCropping() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A content URI backed by a three-byte stream, with no file path behind it.
        Uri picked = Uri.parse("content://com.example.documents/document/42");
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent select = new Intent(app, SelectAvatarActivity.class).putExtra(SelectAvatarActivity.TO_KEY, SelectAvatarActivity.GALLERY);
        SelectAvatarActivity chooser = Robolectric.buildActivity(SelectAvatarActivity.class, select).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop path must name a local copy of the stream, so its length equals the 3 bytes
        // registered.
        String path = shadowOf(chooser).getNextStartedActivity().getStringExtra(CropImageActivity.INTENT_EXTRA_CROP_IMAGE_PATH);
        assertEquals(3, new File(path).length());
    }
}
