/*
 * Static helpers for the ad module cover several jobs: turning an ad click into a web page, an
 * external browser launch, an APK download or a mini-program request; building ad request bodies
 * filled with device and SDK data; caching a merged template per placeholder in PrefsStore; and
 * small time, id, layout and dimension utilities. Click handling enters through handleAction,
 * which forwards to dispatchAction, and several paths there close a DSPInnerPageActivity context
 * and dismiss a DSPSplashView. The download callbacks share the static downloadSize between
 * progress and success. Templates written by cacheMergeTemplate are read back by
 * loadCachedTemplate only on the same calendar day.
 */
package com.quavivik.dsp.ad.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h.a.r;
import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.DefaultProcessorFactory;
import com.quavivik.browser.ExtendedBrowserConfig;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.SystemJsEvent;
import com.quavivik.browser.X5JSWebViewActivity;
import com.quavivik.browser.option.PageConfig;
import com.quavivik.browser.helper.BrowserHelper;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.CryptoUtils;
import com.quavivik.common.util.DateUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.FileNameUtils;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.SystemUtils;
import com.quavivik.common.util.UriUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.DeviceInfo;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.model.AdBatch;
import com.quavivik.dsp.ad.model.AdRequestBody;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.model.ExtraAdInfo;
import com.quavivik.dsp.journal.DSPJournalSender;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.dsp.templates.utils.TemplateUtils;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.splash.DSPSplashView;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.util.DensityUtils;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.image.ImageRequestManager;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 广告模块工具类
 */

public class DspHelper {
    /**
     * Number of leading characters of the UUID digest that newRandomId keeps.
     */
    private final static int UUID_LENGTH = 20;
    /**
     * Prefix for the stored write time of a merged template; the placeholder id is appended to
     * form the key.
     */
    private static final String SPKEY_MERGE_TIME = "merge_time";
    /**
     * Prefix for the stored JSON of a merged template, combined with the placeholder id the same
     * way.
     */
    private static final String SPKEY_MERGE_TEMPLATE = "merge_template";

    /**
     * Total size reported by the first progress callback, compared with the finished file's length
     * before installing. Being static, it is one value for every download started here, reset to 0
     * on each start.
     */
    private static long downloadSize;

    public static void download(final Context context, final String url) {
        download(context, url, null);
    }

    /**
     * Downloads url into DspConstants.DOWNLOAD_DIR and wraps the caller's listener: each callback
     * does its own work first, then forwards to listener when it is non-null. The file name comes
     * from the URL's page query parameter when present, else from the whole URL, so two URLs with
     * the same page value map to the same file.
     */
    public static void download(final Context context, final String url, final RestVolleyDownload.OnDownloadListener listener) {
        String key;
        Uri key_url = Uri.parse(url);
        String _url = key_url.getQueryParameter("page");
        if (!TextUtils.isEmpty(_url)) {
            key = _url;
        } else {
            key = url;
        }
        RestVolleyDownload.download(context, url, DspConstants.DOWNLOAD_DIR + FileNameUtils.fromKey(key), new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(final String downloadResKey) {
                // Reset so the next progress callback records this download's total.
                downloadSize = 0;
                ClipboardHelper.show(context, "开始下载");
                if (null != listener) {
                    listener.onDownloadStart(downloadResKey);
                }
            }

            @Override
            public void onDownloadSuccess(String key, File downloadedFile, int httpCode, r headers) {
                // The installer opens only when the file length equals the total captured during
                // progress, e.g. 4,194,304 bytes reported and 4,194,304 on disk.
                if (downloadSize == downloadedFile.length()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(UriUtils.getUri(context, downloadedFile.getPath()), "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (SystemUtils.needsUriPermission()) {
                        // The URI from UriUtils needs read permission granted to the receiving app
                        // when SystemUtils.needsUriPermission reports so.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    AppContext.getInstance().getContext().startActivity(intent);
                }
                if (null != listener) {
                    listener.onDownloadSuccess(key, downloadedFile, httpCode, headers);
                }
            }

            @Override
            public void onDownloadFailure(String key, Exception error, int httpCode, r headers) {
                Logger.log(error.getMessage());
                if (null != listener) {
                    listener.onDownloadFailure(key, error, httpCode, headers);
                }
            }

            @Override
            public void onDownloadProgress(String key, long currSize, long totalSize, File downloadedFile, int percent, r headers) {
                // Only the first progress callback after a start sets the total; later ones leave
                // it unchanged.
                if (0 == downloadSize) {
                    downloadSize = totalSize;
                }
                if (null != listener) {
                    listener.onDownloadProgress(key, currSize, totalSize, downloadedFile, percent, headers);
                }
                // Integer percent, e.g. 3,000,000 of 12,000,000 bytes logs 25; a totalSize of 0
                // would make this integer division throw.
                Logger.log("progress: " + 100 * currSize / totalSize);
            }
        });
    }

    /**
     * Returns the milliseconds from now until startTime, which is parsed as yyyy-MM-dd HH:mm in
     * the default locale. A start 90 minutes ahead gives about 5,400,000, a start already past
     * gives a negative value, and an unparseable string gives -1.
     */
    public static long timeUntil(String startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date now = new Date();
        Date startDate = null;
        long remindTime;
        try {
            startDate = sdf.parse(startTime);
            long start = startDate.getTime();
            long current = now.getTime();
            remindTime = start - current;
        } catch (ParseException e) {
            return -1;
        }
        return remindTime;
    }

    public static int weeksSince(long start) {
        // Both times are snapped to the start of their week, so only week boundaries count: a
        // start late in last week and a now early in this week give 1. Rounding absorbs a
        // daylight-saving hour, e.g. a span of 167 hours divides to about 0.994 and rounds to 1.
        long diff = weekStartMillis(System.currentTimeMillis()) - weekStartMillis(start);
        return (int) Math.round(diff / (7 * 24 * 60 * 60 * 1000.0));
    }

    private static long weekStartMillis(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Days since the locale's first day of the week: with Sunday first (1), a Wednesday (4)
        // gives 3; with Monday first (2), a Sunday (1) gives (1 - 2 + 7) % 7 = 6.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        // Step back to the week's first day, then clear the time of day to local midnight.
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Reads the click action and target URL from the entity's ad and passes config and adView
     * along, so the web page path can use the config's interceptor and page settings.
     */
    public static boolean handleAction(Context context, com.quavivik.dsp.ad.model.DspAdEntity entity, BaseAdConfig config,
                                       View adView) {
        return dispatchAction(context, entity.getData().getAd().getClick(), entity.getData().getAd().getTargetUrl(), config, adView, entity.getData().getAd());
    }

    /**
     * 处理广告点击事件
     */
    public static boolean handleAction(Context context, int action, String url, DspAdEntity.Data.Ad ad) {
        // Dispatches without config or view, so action 1 always opens a default web activity
        // chosen by webview type, and no splash is dismissed.
        return dispatchAction(context, action, url, null, null, ad);
    }


    /**
     * Returns whether the click counts as handled; an action other than 1 to 5 returns false.
     * Actions 3 and 5 expect url as two parts joined by a vertical bar.
     */
    private static boolean dispatchAction(Context context, int action, String url, BaseAdConfig config,
                                          View adView, DspAdEntity.Data.Ad ad) {
        boolean handled = false;
        if (action == 1) {
            // 打开应用内显示H5页面
            finishInnerPage(context);
            dismissSplash(adView);
            // Without config the webview type alone picks the activity: 1 starts
            // X5JSWebViewActivity, any other value starts JSWebViewActivity.
            if (config == null) {
                if (DSPSDK.getWebViewType() == 1) {
                    X5JSWebViewActivity.start(context, url);
                } else {
                    JSWebViewActivity.start(context, url);
                }
            } else {
                if (config.urlInterceptor != null) {
                    // The interceptor sees the URL first; when it returns true no page is opened,
                    // yet the click is still reported as handled.
                    boolean b = config.urlInterceptor.intercept(url);
                    if (!b) {
                        openWebPage(context, url, config);
                    }
                } else {
                    openWebPage(context, url, config);
                }
            }
            handled = true;
        } else if (action == 4) {
            // 打开浏览器
            try {
                // The inner page and splash close only if the activity start succeeds; a failure
                // is printed and the action still returns true.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                finishInnerPage(context);
                dismissSplash(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handled = true;
        } else if (action == 3) {
            // 下载安装包
            String[] pair = url.split("\\|");
            // The regex escape is needed because a bare | means alternation. split drops trailing
            // empty parts, so "a|b" yields scheme a and URL b, while "a|" or "a|b|c" fail the
            // length check and return false.
            if (pair.length == 2) {
                String scheme = pair[0];
                String originUrl = pair[1];
                try {
                    // If the scheme is handled, the method returns true at once and leaves the
                    // inner page and splash as they are.
                    if (BrowserHelper.handleScheme(context, scheme)) {
                        return true;
                    }
                    // With no connection nothing is downloaded, but the click still counts as
                    // handled.
                    if (!NetworkUtils.isConnected(context)) {
                        handled = true;
                    } else if (10 == NetworkUtils.getNetworkType(context)) {
                        download(context, originUrl);
                        finishInnerPage(context);
                        dismissSplash(adView);
                        handled = true;
                    } else {
                        showLeaveDialog(context, originUrl, adView);
                        handled = false;
                    }
                } catch (Exception e) {
                    // Any exception leaves handled false, because each branch sets it only as its
                    // last step.
                    e.printStackTrace();
                }
            } else {
                handled = false;
            }
        } else if (action == 2) {
            // 什么都不做
            finishInnerPage(context);
            // Returns true after only closing a DSPInnerPageActivity context.
            handled = true;
        } else if (action == 5) {
            // Split like action 3: the first part is the original id, the second the path.
            String[] pair = url.split("\\|");
            if (pair.length == 2) {
                String originId = pair[0];
                String jumpPath = pair[1];
                try {
                    // handled is true even when launchMiniProgram takes its fallback branch,
                    // because that branch returns normally; a part count other than 2 leaves
                    // false.
                    launchMiniProgram(context, originId, jumpPath, ad);
                    handled = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    handled = false;
                }
            }
        }
        return handled;
    }

    /**
     * When SocialSDK.isWXEnable is true, registers a request and response callback on
     * BaseWXEntryActivity and then sends a WXLaunchMiniProgram.Req. Otherwise it only reports the
     * ad through DSPJournalSender.trackNoWeChat, and only when ad is non-null.
     */
    private static void launchMiniProgram(Context context, String originId, String jumpPath, final DspAdEntity.Data.Ad ad) {
        if (SocialSDK.isWXEnable(context)) {
            // 跳转
            BaseWXEntryActivity.setOnWXLaunchMiniProgramCallback(new BaseWXEntryActivity.OnWXLaunchMiniProgramCallback() {
                @Override
                public void onWXReq(Context context, WXLaunchMiniProgram.Req req) {
                    WXLaunchMiniProgram.Req launchReq = (WXLaunchMiniProgram.Req) req;
                    handleReq(context, launchReq);
                }

                @Override
                public void onWXResp(Context context, WXLaunchMiniProgram.Resp resp) {
                    WXLaunchMiniProgram.Resp launchResp = (WXLaunchMiniProgram.Resp) resp;
                    handleResp(context, launchResp);
                }

                public void handleReq(Context context, WXLaunchMiniProgram.Req req) {
                }

                public void handleResp(Context context, WXLaunchMiniProgram.Resp resp) {
                    // Logs only for a response whose type is 19; other responses are ignored.
                    if (resp.getType() == 19) {
                        Log.i("onWXResp", "onWXResp callback...");
                    }
                }
            });

            IWXAPI wxapi = SocialSDK.getWXAPI(context);
            // 构造一个 请求对象
            WXLaunchMiniProgram.Req launchMiniProgram = new WXLaunchMiniProgram.Req();
            // 填入小程序的原始id
            launchMiniProgram.userName = originId;
            // A null or empty path is left unset, so the request carries only the id.
            if (!TextUtils.isEmpty(jumpPath)) {
                launchMiniProgram.path = jumpPath;
            }
            launchMiniProgram.miniprogramType = 0;


            // 调用api接口，发送数据到微信
            wxapi.sendReq(launchMiniProgram);
        } else {
            if (null != ad) {
                // Tracking failures are caught and printed, so this call never throws out of the
                // click handler.
                try {
                    JournalEvent.Builder builder = new JournalEvent.Builder(context, ad.getSid(), ad.getReqId(), ad.isDefault(), ad.getAType());
                    DSPJournalSender.getInstance().trackNoWeChat(context, builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With no pageConfig, the resolved JS event picks the activity: a DefaultProcessorFactory
     * starts X5JSWebViewActivity with the config's action bar, pass-back, share and status bar
     * settings, and any other event starts JSWebViewActivity. For example, type 1 with a null
     * jsEvent resolves to DefaultProcessorFactory and opens X5JSWebViewActivity, while a custom
     * event keeps its own class and opens JSWebViewActivity.
     */
    private static void openWebPage(Context context, String url, BaseAdConfig config) {
        if (config.pageConfig == null) {
            BaseWebBrowserJSEvent baseWebBrowserJSEvent = resolveWebView(config, DSPSDK.getWebViewType());
            if (baseWebBrowserJSEvent != null && baseWebBrowserJSEvent instanceof DefaultProcessorFactory) {
                X5JSWebViewActivity.start(context, url, baseWebBrowserJSEvent, config.showActionBar, config.passBack, config.supportShare, config.statusBarColor);
            } else {
                JSWebViewActivity.start(context, url, baseWebBrowserJSEvent, config.showActionBar,
                        config.passBack, config.supportShare, config.statusBarColor);
            }
        } else {
            // A pageConfig is used only if it matches the current type. On a mismatch the activity
            // is chosen by type and gets a null config, e.g. type 1 with a plain BrowserConfig
            // opens X5JSWebViewActivity without it.
            PageConfig webBrowserCallback = resolveWebCallback(config, DSPSDK.getWebViewType());
            if (webBrowserCallback == null) {
                if (DSPSDK.getWebViewType() == 1) {
                    X5JSWebViewActivity.start(context, url, resolveWebView(config, 1), (ExtendedBrowserConfig) null);
                } else {
                    JSWebViewActivity.start(context, url, resolveWebView(config, 0), (BrowserConfig) null);
                }
            } else {
                // A matching ExtendedBrowserConfig goes to X5JSWebViewActivity with a type 1
                // event; any other matching config goes to JSWebViewActivity with a type 0 event.
                if (webBrowserCallback instanceof ExtendedBrowserConfig) {
                    X5JSWebViewActivity.start(context, url, resolveWebView(config, 1), (ExtendedBrowserConfig) webBrowserCallback);
                } else {
                    JSWebViewActivity.start(context, url, resolveWebView(config, 0), (BrowserConfig) webBrowserCallback);
                }
            }
        }
    }

    /**
     * Pairs the JS event with the engine. For type 1, a null jsEvent or a SystemJsEvent is
     * replaced by a new DefaultProcessorFactory; for other types, a null jsEvent or a
     * DefaultProcessorFactory is replaced by a new SystemJsEvent. Any other event is returned as
     * is, so the result is never null.
     */
    private static BaseWebBrowserJSEvent resolveWebView(BaseAdConfig config, int webViewType) {
        BaseWebBrowserJSEvent defaultWebView = config.jsEvent;
        if (webViewType == 1) {
            if (defaultWebView == null || defaultWebView instanceof SystemJsEvent) {
                defaultWebView = new DefaultProcessorFactory();
            }
        } else {
            if (defaultWebView == null || defaultWebView instanceof DefaultProcessorFactory) {
                defaultWebView = new SystemJsEvent();
            }
        }
        return defaultWebView;
    }


    /**
     * Returns config.pageConfig only when it is an ExtendedBrowserConfig for type 1 or a
     * BrowserConfig for other types, else null.
     */
    private static PageConfig resolveWebCallback(BaseAdConfig config, int webViewType) {
        PageConfig browserConfig;
        if (webViewType == 1) {
            if (config.pageConfig != null && config.pageConfig instanceof ExtendedBrowserConfig) {
                browserConfig = config.pageConfig;
            } else {
                browserConfig = null;
            }

        } else {
            if (config.pageConfig != null && config.pageConfig instanceof BrowserConfig) {
                browserConfig = config.pageConfig;
            } else {
                browserConfig = null;
            }
        }
        return browserConfig;
    }

    /**
     * Asks before downloading. A splash view is marked paused first, and the dialog cannot be
     * cancelled, so the user must pick a button. Both buttons dismiss the splash and finish the
     * inner page; only confirm starts the download.
     */
    private static void showLeaveDialog(final Context context, final String url, final View view) {
        if (view instanceof DSPSplashView) {
            DSPSplashView splashView = (DSPSplashView) view;
            splashView.markPaused();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.download_confirm_message));
        builder.setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                download(context, url);
                dismissSplash(view);
                finishInnerPage(context);
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissSplash(view);
                finishInnerPage(context);
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private static void dismissSplash(View view) {
        if (null != view && view instanceof DSPSplashView) {
            DSPSplashView splashView = (DSPSplashView) view;
            splashView.dismissSplash();
        }
    }

    private static void finishInnerPage(Context context) {
        // Only a DSPInnerPageActivity context is finished; any other context is left open.
        if (context instanceof DSPInnerPageActivity) {
            ((DSPInnerPageActivity) context).finish();
        }
    }

    /**
     * 持久化缓存数据
     */
    public static void saveString(String tag, String key, String value) {
        // Stores under key + tag, e.g. saveString("p1", "merge_template", json) writes the entry
        // merge_templatep1.
        PrefsStore.putString2(key + tag, value);
    }

    /**
     * 读取持久化缓存数据
     */
    public static <T> T loadObject(String key, String tag, Class<T> clazz) {
        // Reads tag + key, the reverse of saveString's order, so loadObject("p1",
        // "merge_template", cls) finds that same entry. A missing or empty value gives null
        // without parsing.
        String str = PrefsStore.getString2(tag + key, "");
        if (!TextUtils.isEmpty(str)) {
            return JsonUtils.fromJson(str, clazz);
        }
        return null;
    }

    public static String newRandomId() {
        // A fresh random UUID is hashed and cut to 20 characters; substring throws if the digest
        // string is shorter than that.
        String requestId = CryptoUtils.Digest.hash(UUID.randomUUID().toString()).substring(0, UUID_LENGTH);
        return requestId;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String formatDate(long time) {
        return DateUtils.format(time);
    }

    public static String toTrimmedString(Object o) {
        if (o == null) {
            return "";
        } else {
            return String.valueOf(o).trim();
        }
    }


    /**
     * 新建排期请求对象
     */
    public static AdBatch buildRequest(Context context, String groupId, LinkedHashMap<String, String> keyValue, String adSize) {
        // Builds one AdItem per map entry, using the key as creative id and the value as landing
        // URL, each with its own random request id. The LinkedHashMap keeps the items in insertion
        // order, and an empty map gives an empty list.
        AdBatch requestBody = new AdBatch();
        requestBody.setGroupId(groupId);
        List<AdBatch.AdItem> items = new ArrayList<>();
        requestBody.setAds(items);
        for (String key : keyValue.keySet()) {
            String value = keyValue.get(key);
            AdBatch.AdItem item = new AdBatch.AdItem();
            item.setCreativeId(key);
            item.setLandingUrl(value);
            item.setRequestId(newRandomId());
            requestBody.getAds().add(item);
        }
        // Always filled as default, so the platform is set to 2.
        DspHelper.fillRequestInfo(context, requestBody, adSize, true);
        return requestBody;
    }

    /**
     * 新建请求对象
     */
    public static ExtraAdInfo createRequest(Context context, String slotId, String extra, String adSize, boolean isDefault) {
        ExtraAdInfo requestBody = new ExtraAdInfo();
        // The new id is saved under "request" + slotId before the body is returned, replacing the
        // id of any earlier request for that slot.
        final String requestId = DspHelper.newRandomId();
        PrefsStore.putString2("request" + slotId, requestId);
        requestBody.setSlotId(slotId);
        requestBody.setRequestId(requestId);
        requestBody.setCarrier(DeviceUtils.getCarrier(context));
        requestBody.setMacAddress(DeviceInfo.getMacAddress(context));
        requestBody.setExtra(null == extra ? "" : extra);
        DspHelper.fillRequestInfo(context, requestBody, adSize, isDefault);
        return requestBody;
    }


    /**
     * 新建请求对象
     */
    @NonNull
    public static ExtraAdInfo createRequest(Context context, String slotId, String extra, String adSize) {
        // Defaults isDefault to true.
        return createRequest(context, slotId, extra, adSize, true);
    }


    /**
     * Sets the device, SDK and timing fields that all request bodies share; fields the caller set
     * earlier, such as slot or request id, are not touched. isDefault picks platform 2, otherwise
     * platform 1.
     */
    public static void fillRequestInfo(Context context, AdRequestBody requestBody, String adSize, boolean isDefault) {
        // Without a last known location, both coordinates are sent as 0.
        Location location = DeviceInfo.getLastLocation(context);
        if (isDefault) {
            requestBody.setPlatform(2);
        } else {
            requestBody.setPlatform(1);
        }
        requestBody.setDeviceId(DeviceInfo.getDeviceId(context));
        requestBody.setUserId(DSPSDK.getUserId());
        requestBody.setResolution(DeviceInfo.getScreenSize().toString());
        requestBody.setAppId(DSPSDK.getAppId());
        requestBody.setBrand(DeviceInfo.getBrand());
        requestBody.setModel(DeviceInfo.getModel());
        requestBody.setNetworkType(DeviceInfo.getNetworkType(context).getLabel());
        requestBody.setIpAddress(DeviceInfo.getIpAddress(context));
        requestBody.setAppVersion(DeviceInfo.getAppVersion(context));
        requestBody.setLongitude(null != location ? location.getLongitude() : 0);
        requestBody.setLatitude(null != location ? location.getLatitude() : 0);
        requestBody.setChannel(DSPSDK.getChannel());
        requestBody.setOsVersion(Build.VERSION.RELEASE);
        requestBody.setOs(DeviceInfo.getPlatform());
        // The send time records the moment of filling, not of the network call.
        requestBody.setSendTime(now());
        requestBody.setAdSize(adSize);
    }

    /**
     * 缓存合成模板数据
     */
    public static void cacheMergeTemplate(DspAdEntity adEntity, String prePlaceholderId) {
        // Caches only when the whole chain down to the ad exists, its sid is positive and its ad
        // type is the string "1"; any other entity leaves the old cache untouched.
        if (null != adEntity && null != adEntity.getData() && null != adEntity.getData().getAd() && adEntity.getData().getAd().getSid() > 0) {
            if (TextUtils.equals(adEntity.getData().getAd().getAdType(), String.valueOf(1))) {
                // The JSON goes to merge_template + id and the write time to merge_time + id;
                // loadCachedTemplate reads both.
                DspHelper.saveString(prePlaceholderId, SPKEY_MERGE_TEMPLATE, JsonUtils.getGson().toJson(adEntity));
                PrefsStore.putString2(SPKEY_MERGE_TIME + prePlaceholderId, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * 添加广告标识
     *
     * @param position 1，2，3分别代表顶端位置的左，中，右
     *                 4，5，6分别代表中间位置的左，中，右
     *                 7，8，9分别代表底部位置的左，中，右
     */

    public static void addTipView(Context context, int position, int offset, int drawable, int color, ViewGroup adAreaView) {
        // Uses a default text size of 7, in sp, since TextView.setTextSize(float) takes sp.
        addTipView(context, position, offset, drawable, color, adAreaView, 7);
    }

    /**
     * 添加广告标识
     *
     * @param position 1，2，3分别代表顶端位置的左，中，右
     *                 4，5，6分别代表中间位置的左，中，右
     *                 7，8，9分别代表底部位置的左，中，右
     */
    public static void addTipView(Context context, int position, int offset, int backgroundId, int textColor,
                                  ViewGroup adAreaView, int textSize) {
        // Builds a 22 by 12 dp label with 1 dp padding and uses offset, converted from dp, as the
        // margin on every side.
        TextView adTipView = new TextView(context);
        adTipView.setText(R.string.ad_label);
        adTipView.setTextColor(textColor);
        adTipView.setGravity(Gravity.CENTER);
        adTipView.setTextSize(textSize);
        adTipView.setBackgroundResource(backgroundId);
        adTipView.setPadding(
                DensityUtils.dpToPx(context, 1.0F),
                DensityUtils.dpToPx(context, 1.0F),
                DensityUtils.dpToPx(context, 1.0F),
                DensityUtils.dpToPx(context, 1.0F));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(context, 22.0F),
                DensityUtils.dpToPx(context, 12.0F));
        int offset_final = DensityUtils.dpToPx(context, offset);
        params.setMargins(offset_final, offset_final, offset_final, offset_final);
        // A position outside 1 to 9 adds no rule, so the label keeps RelativeLayout's default
        // top-left placement.
        switch (position) {
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 4:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 5:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 6:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case 7:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 8:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 9:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }

        adAreaView.addView(adTipView, params);
    }

    /**
     * 合成模板缓存于当天且其首张图片已缓存时返回该模板，否则返回null
     */
    public static DspAdEntity loadCachedTemplate(Context context, String placeholderId) {
        // A missing or non-numeric time leaves 0, the epoch, which never falls on today, so the
        // method returns null.
        long timeStamp = 0L;
        try {
            String mergeTime = PrefsStore.getString2(SPKEY_MERGE_TIME + placeholderId, "");
            timeStamp = Long.parseLong(mergeTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Date mergeDate = new Date(timeStamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mergeDate);
        int mergeDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);//缓存合成广告时的天
        int mergeYear = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date());
        int todayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        DspAdEntity mergeAdEntity;
        // Both day of year and year must match, because the same day of year recurs every year.
        if (mergeDayOfYear == todayOfYear && mergeYear == calendar.get(Calendar.YEAR)) {//同一天才加载缓存的合成广告
            mergeAdEntity = DspHelper.loadObject(placeholderId, SPKEY_MERGE_TEMPLATE, DspAdEntity.class);
            if (null != mergeAdEntity && null != mergeAdEntity.getData()) {
                // Only the first image is checked against ImageRequestManager's cache. A null or
                // empty image list skips the check and returns the entity.
                if (null != mergeAdEntity.getData().getAd().getImgList() && mergeAdEntity.getData().getAd().getImgList().size() > 0) {
                    DspAdEntity.Data.Ad.ImageItem imageItem = mergeAdEntity.getData().getAd().getImgList().get(0);//只检测第一张合成图片
                    String url = imageItem.getUrl();
                    if (!ImageRequestManager.getInstance(context).isCached(url)) {
                        DSPLog.logInfo("cached url is not existed.");
                        return null;
                    }
                }
            } else {
                // A missing entity, or one without data, gives null.
                return null;
            }
            return mergeAdEntity;
        }
        return null;
    }

    /**
     * Converts a size string to pixels by its suffix: dip and dp go to dipToPx, sp to spToPx, and
     * px to parseValue, each after TemplateUtils.stripSuffix removes the unit. A string with none
     * of these suffixes goes to parseValue unchanged, e.g. "12sp" takes the sp branch and "12" the
     * last one. Null or empty gives 0.
     */
    public static int parseDimension(String str, Context context) {
        int px = 0;
        if (!TextUtils.isEmpty(str)) {
            if (str.endsWith("dip")) {
                px = TemplateUtils.dipToPx(context, TemplateUtils.stripSuffix(str, "dip"));
            } else if (str.endsWith("dp")) {
                px = TemplateUtils.dipToPx(context, TemplateUtils.stripSuffix(str, "dp"));
            } else if (str.endsWith("sp")) {
                px = TemplateUtils.spToPx(context, TemplateUtils.stripSuffix(str, "sp"));
            } else if (str.endsWith("px")) {
                px = TemplateUtils.parseValue(TemplateUtils.stripSuffix(str, "px"));
            } else {
                px = TemplateUtils.parseValue(str);
            }
        }
        return px;
    }


}
