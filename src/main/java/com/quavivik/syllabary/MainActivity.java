/*
 * Main screen that checks four runtime permissions, then prepares an offline hybrid resource
 * package and shows it in a full-screen X5 web view fragment. onCreate loads the page at once when
 * all four permissions are granted; otherwise it requests them, and onRequestPermissionsResult
 * loads the page once they are approved. loadWebPage chooses either a cached local URL or a remote
 * one from the prepared result. Back presses send the task to the background instead of closing
 * it, and onActive refreshes auth and later replies to the login callback stored for JS.
 */
package com.quavivik.syllabary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.quavivik.browser.ExtendedBrowserConfig;
import com.quavivik.browser.FullScreenController;
import com.quavivik.browser.ViewPadding;
import com.quavivik.browser.X5WebBrowser;
import com.quavivik.browser.app.helper.CookieSyncHelper;
import com.quavivik.browser.fragment.X5JSWebViewFragment;
import com.quavivik.common.util.LogUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.pushsdk.JPushHelper;
import com.quavivik.resource.OfflineResourceManager;
import com.quavivik.update.loader.ResourceType;
import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.ForceUpdateResult;
import com.quavivik.update.model.MmpConfig;
import com.quavivik.syllabary.config.AppConfig;
import com.quavivik.syllabary.constants.CallbackKeys;
import com.quavivik.syllabary.html5.X5JSEvent;
import com.quavivik.syllabary.html5.jsmodel.CallBackModel;
import com.quavivik.syllabary.user.UserHelper;
import com.quavivik.syllabary.time.AppInfoUtils;

public class MainActivity extends BaseActivity {

    private X5JSWebViewFragment webFragment;

    /**
     * Bound to the main looper, so the delayed task posted from onActive runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * A null context does nothing. A context that is not an activity, such as the application,
     * gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside
     * an activity task.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * onCreate requests this whole list, and just before that it checks the same four permissions
     * one by one. The list and those checks must change together.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.i(className, "当前版本：" + AppInfoUtils.getVersionName(MainApplication.getContext()) + ", " + AppInfoUtils.getVersionCode(MainApplication.getContext()));
        String channel = AppInfoUtils.getChannel(this);
        Log.i(className, "qd : " + channel);

        int readStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int phoneStatePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int recordAudioPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // The page loads only when all four are granted. If even one is missing, the whole list is
        // requested, including permissions already granted.
        if (recordAudioPermission == PackageManager.PERMISSION_GRANTED && readStoragePermission == PackageManager.PERMISSION_GRANTED && writeStoragePermission == PackageManager.PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
            loadWebPage(MainApplication.getContext());
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
        // 注册alias
        registerPushAlias();
    }

    //注册推送alias
    private void registerPushAlias() {
        String alias = UserHelper.getAlias();
        LogUtils.print("----LEON----", "set push alias =" + alias);
        // An empty or null alias skips the push call, so only a non-empty alias is passed on.
        if(!TextUtils.isEmpty(alias)) {
            JPushHelper.setAliasDelayed(getApplicationContext(), alias);
        }
    }

    @Override
    public void onActive() {
        // The auth refresh starts right away, while the JS login reply is posted 1200 ms later on
        // the main-thread handler.
        CookieSyncHelper.refreshClubAuthForNeed(this, "check_in_lifecycle");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyLoginSuccess("0");
            }
        }, 1200);
    }

    private void notifyLoginSuccess(String loginInfo) {
        // Replies code 0 with the success message to the callback stored under loginCallbackKey.
        // Nothing is sent when that model has no JS callback.
        CallBackModel model = (CallBackModel) MainApplication.getCallbackMap().get(CallbackKeys.loginCallbackKey);
        if (model.jsCallBack != null) {
            String callbackJson = ResponseBuilder.create().withStatus(0).withMessage(getString(R.string.user_login_success)).toJson2();
            JsBridge.callJSMethod(model.jsCallBack, model.callBack, callbackJson);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true and turns false at the first result that is not granted. For example,
        // results of granted, denied, granted, granted stop at the second entry and show the
        // toast. An empty results array leaves it true, so the page loads.
        boolean enablePermission = true;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                for (int permission : grantResults) {
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        enablePermission = false;
                        break;
                    }
                }
                if (enablePermission) {
                    loadWebPage(MainApplication.getContext());
                } else {
                    Toast.makeText(this, "请先开启所需权限！", Toast.LENGTH_SHORT).show();
                }
                // Any other request code falls through the switch and does nothing.
                return;
            }
        }
    }

    private void loadWebPage(Context context) {
        // The request uses the source key from AppConfig with type HYBRID. The listener casts its
        // result to ForceUpdateResult, so this request must produce that class.
        ConfigRequest source = new ConfigRequest(AppConfig.getInstance().getSourceKey(), ResourceType.HYBRID);
        OfflineResourceManager.getInstance().prepareWithListener(this, source, new OfflineResourceManager.PreparedListener() {
            @Override
            public <D extends ConfigBase> void onPreparedFinished(D iResult) {
                LogUtils.print("load source success");
                ForceUpdateResult sourceResult = (ForceUpdateResult) iResult;
                MmpConfig resource = sourceResult.getPackageConfig();
                // Starts from X5WebBrowser's default config and hides the action bar, title and
                // progress bar. It turns on full screen, JavaScript, DOM storage, offline mode and
                // file access, and turns off the cache, zoom, sharing and swipe-back.
                ExtendedBrowserConfig config = new ExtendedBrowserConfig.ExtendedBrowserConfigBuilder
                        (X5WebBrowser.getInstance().getDefaultConfig())
                        .setActionBarVisible(false)
                        .setShareEnabled(false)
                        .setProgressBarVisible(false)
                        .setFullScreen(true)
                        .setSupportZoom(false)
                        .setFullScreen(true)
                        .setJavaScriptEnabled(true)
                        .setCacheEnabled(false)
                        .setDomStorageEnabled(true)
                        .setSwipeBackEnabled(false)
                        .setHardwareAccelerated(true)
                        .setTitleVisible(false)
                        .setOfflineEnabled(true)
                        .setAllowFileAccess(true)
                        .build();

                if (resource == null) {
                    // With no package config there is no page map to read, so the fragment starts
                    // with an empty URL.
                    webFragment = X5JSWebViewFragment.newInstance("", new X5JSEvent(context), config);
                    getSupportFragmentManager().beginTransaction().replace(R.id.ll_container, webFragment).commitAllowingStateLoss();
                } else {
                    // The "index" entry of the page map is an optional page path; when it is
                    // empty, the whole entry URL is used instead.
                    String index = (String) resource.getPageMap().get("index");
                    String url;
                    // 本地地址为空时回退到远程地址
                    if (sourceResult.isSuccess() && TextUtils.isEmpty(sourceResult.getCachedEntryUrl())) {
                        FullScreenController.getInstance().reset();
                        if (TextUtils.isEmpty(index)) {
                            url = sourceResult.getEntryUrl();
                        } else {
                            url = sourceResult.getBaseUrl() + index;
                        }
                    } else {
                        if (TextUtils.isEmpty(index)) {
                            url = sourceResult.getCachedEntryUrl();
                        } else {
                            url = sourceResult.getCachedBaseUrl() + index;
                        }
                    }
                    // Same fragment setup as the branch without a config, but with the chosen URL.
                    // replace swaps out any fragment already in the container.
                    webFragment = X5JSWebViewFragment.newInstance(url, new X5JSEvent(context), config);
                    getSupportFragmentManager().beginTransaction().replace(R.id.ll_container, webFragment).commitAllowingStateLoss();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled both here and in onBackPressed. The task moves to the background
        // without finishing, so the web page and its state stay alive, and returning true stops
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
    }

    public ViewPadding createWebConfig() {
        ViewPadding.Builder builder = new ViewPadding.Builder();

        builder.setLeft(Gravity.TOP);
        builder.setTop(0xFF49B849);
        builder.setBottom(0xFF49B849);
        builder.setRight(0xFFFFFFFF);

        return builder.build();
    }

    @Override
    public void onInactive() {
    }
}
