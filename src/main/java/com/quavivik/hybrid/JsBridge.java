/*
 * Exposes native actions to WebView JavaScript: each @JavascriptInterface method takes a JSON
 * param string and a callback name, then passes a request model and a handler to runJSEvent.
 * runJSEvent parses the param with Gson on the calling thread and sends a fail reply if parsing
 * fails. Otherwise it posts the handler's work to the main looper, where it runs only once a
 * Context has been registered. Many methods first request Android runtime permissions and send a
 * fail reply if they are denied. The static callJSMethod family sends results back through a
 * JsCallback and skips sending when the callback name is empty.
 */
package com.quavivik.hybrid;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.Logger;
import com.quavivik.jsbridge.action.AmplitudePollHandler;
import com.quavivik.jsbridge.action.AmplitudeStopHandler;
import com.quavivik.hybrid.action.BusinessEmitHandler;
import com.quavivik.jsbridge.action.CachePathHandler;
import com.quavivik.jsbridge.action.CloseActivityHandler;
import com.quavivik.jsbridge.action.CloseWindowHandler;
import com.quavivik.jsbridge.action.ConfigHandler;
import com.quavivik.hybrid.action.ConfirmDialogHandler;
import com.quavivik.jsbridge.action.CopyTextHandler;
import com.quavivik.jsbridge.action.DelegatingHandler;
import com.quavivik.jsbridge.action.DeviceInfoHandler;
import com.quavivik.jsbridge.action.FileUploadHandler;
import com.quavivik.jsbridge.action.ImagePickHandler;
import com.quavivik.jsbridge.action.ImagePreviewProcessor;
import com.quavivik.jsbridge.action.JsHandler;
import com.quavivik.jsbridge.action.LoadingHandler;
import com.quavivik.jsbridge.action.NavigatorActionProcessor;
import com.quavivik.jsbridge.action.NetworkRequestHandler;
import com.quavivik.jsbridge.action.NetworkStatusHandler;
import com.quavivik.jsbridge.action.OpenUrlHandler;
import com.quavivik.jsbridge.action.PauseAudioProcessor;
import com.quavivik.jsbridge.action.PlayAudioProcessor;
import com.quavivik.jsbridge.action.PreferenceGetHandler;
import com.quavivik.jsbridge.action.PreferencePutHandler;
import com.quavivik.jsbridge.action.PreferenceRemoveHandler;
import com.quavivik.jsbridge.action.RecordAudioProcessor;
import com.quavivik.jsbridge.action.RecordStartHandler;
import com.quavivik.jsbridge.action.RecordStopHandler;
import com.quavivik.jsbridge.action.StartRecordProcessor;
import com.quavivik.jsbridge.action.StopAudioProcessor;
import com.quavivik.jsbridge.action.SuccessResponseHandler;
import com.quavivik.jsbridge.action.TrackEventHandler;
import com.quavivik.jsbridge.action.UploadAudioProcessor;
import com.quavivik.jsbridge.action.UploadImageProcessor;
import com.quavivik.hybrid.action.VolumeHandler;
import com.quavivik.hybrid.model.ActionData;
import com.quavivik.hybrid.model.ActionListResponse;
import com.quavivik.hybrid.model.AnalyticsEvent;
import com.quavivik.hybrid.model.ApiRequest;
import com.quavivik.hybrid.model.ConfirmDialogData;
import com.quavivik.hybrid.model.DialogData;
import com.quavivik.hybrid.model.DownloadData;
import com.quavivik.hybrid.model.EmptyModel;
import com.quavivik.hybrid.model.EventData;
import com.quavivik.hybrid.model.KeyEntry;
import com.quavivik.hybrid.model.KeyRecord;
import com.quavivik.hybrid.model.KeyValueModel;
import com.quavivik.hybrid.model.LogMessage;
import com.quavivik.hybrid.model.MessageLevel;
import com.quavivik.hybrid.model.PageLinkParams;
import com.quavivik.hybrid.model.PageLinkPayload;
import com.quavivik.hybrid.model.PickCountData;
import com.quavivik.hybrid.model.PreviewImageData;
import com.quavivik.hybrid.model.ResultCallback;
import com.quavivik.hybrid.model.SensorData;
import com.quavivik.hybrid.model.SensorWatchData;
import com.quavivik.hybrid.model.TitleBarData;
import com.quavivik.hybrid.model.TitleData;
import com.quavivik.hybrid.model.ToastData;
import com.quavivik.hybrid.model.UploadRequest;
import com.quavivik.hybrid.model.UploadTaskData;
import com.quavivik.hybrid.model.UrlModel;
import com.quavivik.permissiondispatcher.PermissionDispatcher;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;
import com.quavivik.common.util.JsonUtils;

public class JsBridge {
    /**
     * Status codes written into reply JSON through ResponseBuilder.withStatus;
     * onNoPermissionCallback always sends STATUS_FAIL (-1).
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_CANCEL = -2;
    public static final int STATUS_FAIL = -1;
    public static final String FAIL = "fail";
    public static final String SUCCESS = "success";
    /**
     * Receives every script built by the callJSMethod helpers and is handed to each handler's
     * process call; until setJSCallback is called, those helpers only log an error instead of
     * replying.
     */
    protected JsCallback mJSCallback;
    /**
     * Read at the moment navigator_setTitle or navigator_setAction is invoked and passed into the
     * new handler's constructor, so changing it affects only later calls.
     */
    private boolean mIsChangeCurrentTitle;
    private boolean mIsChangeCurrentBarAction;
    /**
     * Shared Gson instance from JsonUtils, used by fromJson for every incoming param.
     */
    private Gson mGson = JsonUtils.getGson();
    /**
     * Bound to the main looper in the constructor; runJSEvent posts all handler work through it,
     * so processors run on the UI thread even though JavaScript interface methods are invoked on a
     * WebView background thread.
     */
    protected Handler mHandler;
    /**
     * Null until registerContext is called; posted tasks read it when they run, so work posted
     * before registration is dropped, and permission-gated methods pass it to
     * PermissionDispatcher.with.
     */
    protected Context mContext;

    /**
     * Must be called before JavaScript invokes any bridge method, or posted work is skipped and
     * permission requests have no Context.
     */
    public void registerContext(Context mContext) {
        this.mContext = mContext;
    }

    public JsBridge() {
        // Creating the handler here makes every bridge instance post to the main thread regardless
        // of which thread constructs it.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setChangeCurrentTitle(boolean isChangeCurrentTitle) {
        this.mIsChangeCurrentTitle = isChangeCurrentTitle;
    }

    public boolean isChangeCurrentTitle() {
        return mIsChangeCurrentTitle;
    }

    public boolean isChangeCurrentBarAction() {
        return mIsChangeCurrentBarAction;
    }

    public void setChangeCurrentBarAction(boolean isChangeCurrentBarAction) {
        this.mIsChangeCurrentBarAction = isChangeCurrentBarAction;
    }

    public void setJSCallback(JsCallback mJSCallback){
        this.mJSCallback = mJSCallback;
    }

    @JavascriptInterface
    public void navigator_setTitle(String param, String cb) {
        // The TitleData passed here is a type marker and default: runJSEvent uses its class for
        // Gson and keeps the instance only when param is empty.
        runJSEvent(param, cb, new TitleData(), new CloseWindowHandler(mIsChangeCurrentTitle));
    }

    @JavascriptInterface
    public void navigator_setAction(String param, String cb) {
        // Parses into ActionListResponse; the handler receives the bar-action flag as it is at
        // call time.
        runJSEvent(param, cb, new ActionListResponse(), new NavigatorActionProcessor(mIsChangeCurrentBarAction));
    }

    /**
     * 处理 navigator.openURL 方法
     */
    @JavascriptInterface
    public void navigator_openURL(String param, String callback) {
        // Parses the param into UrlModel and hands it to OpenUrlHandler.
        runJSEvent(param, callback, new UrlModel(), new OpenUrlHandler());
    }

    /**
     * 用于发射js event
     */
    @JavascriptInterface
    public void event_emit(String param, String callback) {
        // Parses into EventData and hands it to DelegatingHandler.
        runJSEvent(param, callback, new EventData(), new DelegatingHandler());
    }

    @JavascriptInterface
    public void ui_loading(String param) {
        // Single-argument form for pages that pass no callback; forwards an empty callback name,
        // which the callJSMethod helpers treat as no reply.
        ui_loading(param, "");
    }

    /**
     * 用于显示加载中视图
     */
    @JavascriptInterface
    public void ui_loading(String param, String callback) {
        runJSEvent(param, callback, new TitleBarData(), new LoadingHandler());
    }

    /**
     * 用于显示 alert dialog
     */
    @JavascriptInterface
    public void ui_alert(String param, String callback) {
        // Alert requests parse into DialogData and go to SuccessResponseHandler.
        runJSEvent(param, callback, new DialogData(), new SuccessResponseHandler());
    }

    /**
     * 用于显示 confirm dialog
     */
    @JavascriptInterface
    public void ui_confirm(String param, String callback) {
        // Confirm requests parse into ConfirmDialogData for ConfirmDialogHandler.
        runJSEvent(param, callback, new ConfirmDialogData(), new ConfirmDialogHandler());
    }

    /**
     * 用于显示 toast
     */
    @JavascriptInterface
    public void ui_toast(String param, String callback) {
        // Toast requests parse into ToastData for CopyTextHandler.
        runJSEvent(param, callback, new ToastData(), new CopyTextHandler());
    }
    /**
     * 用于获取 设备信息
     * js invoke native 得到设备信息
     */
    @JavascriptInterface
    public void device_info(String param, String callback){
        // Needs no params; an empty param keeps the fresh EmptyModel as the request.
        runJSEvent(param, callback, new EmptyModel(), new DeviceInfoHandler());
    }

    @JavascriptInterface
    public void file_chooseImage(final String param, final String callback) {
        // Returns without any reply when no Context is registered, so the JavaScript callback is
        // never called in that case.
        if (null == mContext) {
            return;
        }
        // Requests storage and camera together; the picker runs only in permissionGranted, and
        // permissionDenied sends a fail reply instead.
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new PickCountData(), new ImagePickHandler());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * Logs msg and replies with ResponseBuilder JSON that carries STATUS_FAIL and msg; runJSEvent
     * also uses it for unparsable params, not only for denied permissions.
     */
    private void onNoPermissionCallback(String callback, String msg) {
        Logger.debug(msg);
        String json = ResponseBuilder.create().withStatus(STATUS_FAIL).withMessage(msg).toJson2();
        callJSMethod(mJSCallback, callback, json);
    }

    /**
     * 上传图片
     */
    @JavascriptInterface
    public void file_uploadImage(final String param, final String callback) {
        // Only storage permission is requested before the upload processor runs with
        // PageLinkPayload.
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new PageLinkPayload(), new UploadImageProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 预览图片
     */
    @JavascriptInterface
    public void file_previewImage(String param, String callback){
        // Preview needs no permission, so it goes straight to runJSEvent.
        runJSEvent(param, callback, new PreviewImageData(), new ImagePreviewProcessor());
    }

    /**
     * 录音
     */
    @JavascriptInterface
    public void file_startRecord(final String param, final String callback){
        // Starting a recording needs RECORD_AUDIO; file_stopRecord requests it again, so a denial
        // between the two calls produces a fail reply rather than a stop.
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.RECORD_AUDIO), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new EmptyModel(), new StartRecordProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 停止录音
     */
    @JavascriptInterface
    public void file_stopRecord(final String param, final String callback){
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.RECORD_AUDIO), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new ResultCallback(), new RecordAudioProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 上传录音
     */
    @JavascriptInterface
    public void file_uploadAudio(String param, String callback) {
        // param and callback are not declared final but are effectively final, which lets the
        // anonymous listener capture them.
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new PageLinkParams(), new UploadAudioProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 开始播放
     */
    @JavascriptInterface
    public void file_startPlay(final String param, final String callback){
        // Each playback control (start, pause, stop) requests storage permission on every call,
        // not only the first.
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new UploadTaskData(), new PlayAudioProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 暂停播放
     */
    @JavascriptInterface
    public void file_pausePlay(final String param, final String callback){
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new EmptyModel(), new PauseAudioProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 停止播放
     */
    @JavascriptInterface
    public void file_stopPlay(final String param, final String callback){
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new EmptyModel(), new StopAudioProcessor());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 获取 设备 音量
     */
    @JavascriptInterface
    public void device_volume(String param, String callback){
        // Reads the volume without requesting any permission.
        runJSEvent(param, callback, new EmptyModel(), new VolumeHandler());
    }

    /**
     * 开启 分贝 监听
     */
    @JavascriptInterface
    public void device_startWatchMicVolume(final String param, final String callback){
        // Microphone watching parses SensorWatchData and needs RECORD_AUDIO;
        // device_stopWatchMicVolume takes no params but asks for the same permission.
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.RECORD_AUDIO), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new SensorWatchData(), new AmplitudePollHandler());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 停止 分贝 监听
     */
    @JavascriptInterface
    public void device_stopWatchMicVolume(final String param, final String callback){
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.RECORD_AUDIO), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new EmptyModel(), new AmplitudeStopHandler());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 开启 震动 监听
     */
    @JavascriptInterface
    public void device_startShake(final String param, final String callback){
        // BODY_SENSORS exists only from API 20 (KITKAT_WATCH), so older versions skip the request
        // and run the handler directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.BODY_SENSORS), new PermissionListener() {
                @Override
                public void permissionGranted() {
                    runJSEvent(param, callback, new SensorData(), new RecordStartHandler());
                }

                @Override
                public void permissionDenied() {
                    onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                }
            });
        } else {
            runJSEvent(param, callback, new SensorData(), new RecordStartHandler());
        }
    }

    /**
     * 停止 震动 监听
     */
    @JavascriptInterface
    public void device_stopShake(final String param, final String callback){
        // Same version split as device_startShake, so start and stop follow the same permission
        // path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.BODY_SENSORS), new PermissionListener() {
                @Override
                public void permissionGranted() {
                    runJSEvent(param, callback, new EmptyModel(), new RecordStopHandler());
                }

                @Override
                public void permissionDenied() {
                    onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
                }
            });
        } else {
            runJSEvent(param, callback, new EmptyModel(), new RecordStopHandler());
        }
    }

    /**
     * 用于下载文件
     */
    @JavascriptInterface
    public void file_download(String param, String callback){
        // Download requests parse into DownloadData and go to CachePathHandler.
        runJSEvent(param, callback, new DownloadData(), new CachePathHandler());
    }

    @JavascriptInterface
    public void device_captureVideo(String param, String callback) {
        // Shows the unimplemented toast and never replies to callback.
        showUnImplementToast();
    }

    /**
     * Skips the toast when no Context is registered.
     */
    private void showUnImplementToast() {
        if (null != mContext)
        {
            ClipboardHelper.showToast(mContext,mContext.getString(R.string.unimplemented));
        }
    }

    @JavascriptInterface
    public void bi_onEvent(String param, String callback){
        // Logs the raw param and callback, concatenated, before parsing.
        Logger.debug(param+callback);
        runJSEvent(param, callback, new AnalyticsEvent(), new TrackEventHandler());
    }

    @JavascriptInterface
    public void bi_onSession(String param, String callback){
        Logger.debug(param+callback);
        runJSEvent(param, callback, new UrlModel(), new ConfigHandler());
    }

    @JavascriptInterface
    public void fileTransfer_upload(String param, String callback){
        // fileTransfer_upload, fileTransfer_download and fileTransfer_abort share this toast-only
        // body and do not reply.
        showUnImplementToast();
    }
    @JavascriptInterface
    public void fileTransfer_download(String param, String callback){
        showUnImplementToast();
    }
    @JavascriptInterface
    public void fileTransfer_abort(String param, String callback){
        showUnImplementToast();
    }
    @JavascriptInterface
    public void network_reachability(String param, String callback){
        // Needs no params; reachability is reported by NetworkStatusHandler.
        runJSEvent(param, callback, new EmptyModel(), new NetworkStatusHandler());
    }
    @JavascriptInterface
    public void network_request(String param, String callback){
        // Request details parse into ApiRequest for NetworkRequestHandler.
        runJSEvent(param, callback, new ApiRequest(), new NetworkRequestHandler());
    }

    @JavascriptInterface
    public void network_upload(String param,final String callback){
        // Storage permission gates the upload; param is captured by the listener and parsed only
        // after the grant.
        PermissionDispatcher.with(mContext).request(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE), new PermissionListener() {
            @Override
            public void permissionGranted() {
                runJSEvent(param, callback, new UploadRequest(), new FileUploadHandler());
            }

            @Override
            public void permissionDenied() {
                onNoPermissionCallback(callback, mContext.getString(R.string.no_permission));
            }
        });
    }

    /**
     * 存储键值对到 本地
     */
    @JavascriptInterface
    public void storage_set(String param, String callback) {
        // Set, get and remove each use their own model type (KeyValueModel, KeyRecord, KeyEntry),
        // so Gson reads the fields each handler expects.
        runJSEvent(param, callback, new KeyValueModel(), new PreferencePutHandler());
    }

    /**
     * 获取 本地 键值对
     */
    @JavascriptInterface
    public void storage_get(String param, String callback) {
        runJSEvent(param, callback, new KeyRecord(), new PreferenceGetHandler());
    }

    /**
     * 删除 本地 键值对
     */
    @JavascriptInterface
    public void storage_remove(String param, String callback) {
        runJSEvent(param,callback, new KeyEntry(), new PreferenceRemoveHandler());
    }

    /**
     * 业务 js emit
     */
    @JavascriptInterface
    public void bussiness_emit(String param, String callback){
        // Pages call this as bussiness_emit; the param parses into ActionData.
        runJSEvent(param,callback,new ActionData(),new BusinessEmitHandler());
    }

    /**
     * js 关闭 当前activity
     */
    @JavascriptInterface
    public void navigator_closeWindow(String param,String callback){
        // Closing needs no params, so param is normally empty and the fresh EmptyModel serves as
        // the request.
        runJSEvent(param,callback,new EmptyModel(),new CloseActivityHandler());
    }

    @JavascriptInterface
    public void navigator_closeWindow(){
        // No-argument form: with an empty param and callback, runJSEvent uses the EmptyModel as
        // is, and the callJSMethod helpers would skip any reply.
        navigator_closeWindow("","");
    }

    /**
     * Native-side entry to the same close path; it still goes through the main-looper post and
     * needs a registered Context.
     */
    public void closeWindow(){
        navigator_closeWindow();
    }

    /**
     * Builds the script with JsCallbackBuilder.buildCallback and runs it through jsCallback; the
     * null check comes first, so a missing JsCallback is logged even when the callback name is
     * empty.
     */
    public static void callJSMethod(JsCallback jsCallback, String callback, String result) {
        if (jsCallback != null) {
            // checkCallbackLegal returns true for an empty name, which ends the call here.
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.executeScript(new JsCallbackBuilder(callback, result).buildCallback());
            // Builds the script a second time only for the debug log.
            Logger.debug(new JsCallbackBuilder(callback, result).buildCallback());
        } else {
            Logger.error("jsCallback can not be null.");
        }
    }

    /**
     * Same as the three-argument form, but passes closeAfter to buildCallback.
     */
    public static void callJSMethod(JsCallback jsCallback, String callback, String result, boolean closeAfter) {
        if (jsCallback != null) {
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.executeScript(new JsCallbackBuilder(callback, result).buildCallback(closeAfter));
            Logger.debug(new JsCallbackBuilder(callback, result).buildCallback());
        } else {
            Logger.error("jsCallback can not be null.");
        }
    }

    /**
     * 回调名为空时返回 true
     */
    private static boolean checkCallbackLegal(String callback) {
        // Besides returning true, reports the empty name to the JsBridge2 log listener when one is
        // set.
        if (TextUtils.isEmpty(callback)) {
            Logger.debug("callback is empty.");
            JsBridge2.LogListener logListener = JsBridge2.getInstance().getLogListener();
            if (logListener != null) {
                logListener.onLog(new LogMessage("callback is empty.", MessageLevel.DEBUG, 1));
            }
            return true;
        }
        return false;
    }

    /**
     * Instance shortcut bound to mJSCallback, for subclasses and handlers that hold the bridge.
     */
    protected void callJSMethod(String callback, String result) {
        callJSMethod(mJSCallback, callback, result);
    }

    /**
     * Same null and empty-name checks as callJSMethod; the executed script comes from
     * buildOriginalCallback.
     */
    public static void callOriginalJSMethod(JsCallback jsCallback, String callback, String result) {
        if (jsCallback != null) {
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.executeScript(new JsCallbackBuilder(callback, result).buildOriginalCallback());
            Logger.debug(new JsCallbackBuilder(callback, result).buildCallback());
        } else {
            Logger.error("jsCallback can not be null.");
        }
    }

    protected void callOriginalJSMethod(String callback, String result) {
        callOriginalJSMethod(mJSCallback, callback, result);
    }

    /**
     * Deprecated variant that executes buildUnquotedCallback output, with the same null and
     * empty-name checks.
     */
    @Deprecated
    public static void callOriginalJSMethodByNoQuotationOutsideOfArgument(JsCallback jsCallback, String callback, String result) {
        if (jsCallback != null) {
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.executeScript(new JsCallbackBuilder(callback, result).buildUnquotedCallback());
            Logger.debug(new JsCallbackBuilder(callback, result).buildCallback());
        } else {
            Logger.error("jsCallback can not be null.");
        }
    }

    protected void callOriginalJSMethodByNoQuotationOutsideOfArgument(String callback, String result) {
        callOriginalJSMethodByNoQuotationOutsideOfArgument(mJSCallback, callback, result);
    }

    /**
     * Same checks as callJSMethod; the executed script comes from buildFireEvent.
     */
    public static void callJSFireEvent(JsCallback jsCallback, String callback, String result) {
        if (jsCallback != null) {
            if (checkCallbackLegal(callback)) {
                return;
            }
            jsCallback.executeScript(new JsCallbackBuilder(callback, result).buildFireEvent());
            Logger.debug(new JsCallbackBuilder(callback, result).buildCallback());
        } else {
            Logger.error("jsCallback can not be null.");
        }
    }

    protected void callJSFireEvent(String callback, String result) {
        callJSFireEvent(mJSCallback, callback, result);
    }

    /**
     * Variant for models that act on their own: the JsParam's execute receives the Context, itself
     * and the callback, with no separate handler and no JsCallback argument.
     */
    protected <D extends JsParam> void runJSEvent(String param, final String callback, D t) {
        // The description string is built now on the calling thread and logged only after
        // execution.
        final String temp = "method:" + t.getClass().getSimpleName() + ",param：" + param + ",callback:" + callback;
        final D request;
        // An empty or null param keeps the caller's instance t as the request instead of parsing.
        if (TextUtils.isEmpty(param)){
            request = t;
        }else {
            // Parses into t's runtime class, so the unchecked cast to D matches; fromJson returns
            // null on a JsonSyntaxException.
            request = (D) fromJson(param, t.getClass());
            if (request == null) {
                String msg = "js invoke native arg of json was null.";
                // Unparsable JSON is reported as a fail reply and nothing is posted.
                onNoPermissionCallback(callback, msg);
                return;
            }
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads mContext once, so the null check and the execute call use the same
                    // value.
                    Context context = mContext;
                    if (null == context) {
                        return;
                    }
                    request.execute(context, request, callback);
                    JsBridge2.LogListener logListener = JsBridge2.getInstance().getLogListener();
                    if (logListener != null) {
                        logListener.onLog(new LogMessage(temp, MessageLevel.DEBUG, 1));
                    }
                }
            });
        }
    }

    /**
     * Variant taking the model class: the request comes from Gson, or from the class's no-argument
     * constructor when nothing was parsed.
     */
    protected <D extends JsRequest, T extends JsHandler> void runJSEvent(String param, final String callback, final Class<D> request, final T processor) {
        final String temp = "method:" + request.getSimpleName() + ",param：" + param + ",callback:" + callback;
        final D t = fromJson(param, request);
        // Only a non-empty param that fails to parse is an error; for example, param "{" sends a
        // fail reply, while param "" goes on with a null request.
        if (!TextUtils.isEmpty(param) && t == null) {
            String msg = "js invoke native arg of json was null.";
            onNoPermissionCallback(callback, msg);
            return;
        }
        // One-element array so the anonymous Runnable can replace the request, because captured
        // locals must be effectively final; the cast to D[] is unchecked, and it works because D
        // erases to JsRequest.
        final D[] holder = (D[]) new JsRequest[]{t};
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null) {
                        D innerRequest = holder[0];
                        // 参数为空时创建默认请求对象
                        if (innerRequest == null) {
                            try {
                                // Needs an accessible no-argument constructor; reflection failures
                                // are printed and leave holder[0] null.
                                holder[0] = request.newInstance();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        // The handler gets the Context, request, callback name and mJSCallback, so
                        // it can build its own reply.
                        processor.process(mContext, holder[0], callback, mJSCallback);
                        JsBridge2.LogListener logListener = JsBridge2.getInstance().getLogListener();
                        if (logListener != null) {
                            logListener.onLog(new LogMessage(temp, MessageLevel.DEBUG, 1));
                        }
                    } else {
                        Logger.error("context is null");
                    }
                }
            });
        }
    }

    /**
     * Variant used by every JavaScript interface method here: t supplies both the target class for
     * Gson and the default request when param is empty.
     */
    protected <D extends JsRequest, T extends JsHandler> void runJSEvent(String param, final String callback, D t, final T processor) {
        final String temp = "method:" + t.getClass().getSimpleName() + ",param：" + param + ",callback:" + callback;
        final D request;
        // For example, navigator_setTitle with param "" runs CloseWindowHandler on the fresh
        // TitleData, while a JSON param is parsed into a new TitleData and the passed one is
        // discarded.
        if (TextUtils.isEmpty(param)){
            request = t;
        }else {
            request = (D) fromJson(param, t.getClass());
            if (request == null) {
                String msg = "js invoke native arg of json was null.";
                // A malformed param never reaches the handler; the page gets a fail reply with
                // this fixed message.
                onNoPermissionCallback(callback, msg);
                return;
            }
        }
        // mHandler is set in the constructor, so the post happens unless a subclass clears it.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null) {
                        // Runs on the main thread; the log listener hears about the call only
                        // after process returns.
                        processor.process(mContext, request, callback, mJSCallback);
                        JsBridge2.LogListener logListener = JsBridge2.getInstance().getLogListener();
                        if (logListener != null) {
                            logListener.onLog(new LogMessage(temp, MessageLevel.DEBUG, 1));
                        }
                    } else {
                        Logger.error("context is null");
                    }
                }
            });
        }
    }

    /**
     * Returns null when Gson throws JsonSyntaxException, after printing the stack trace; callers
     * treat null as a parse failure.
     */
    public <D> D fromJson(String json, Class<D> type) {
        D request = null;
        try {
            request = mGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return request;
    }
}
