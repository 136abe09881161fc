package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.ClubAuthManager;
import com.quavivik.browser.ContextRegistry;
import com.quavivik.browser.R;
import com.quavivik.browser.WebCacheManager;
import com.quavivik.browser.WebViewRegistry;
import com.quavivik.browser.app.helper.CookieHelper;
import com.quavivik.browser.app.helper.JsWebViewConfig;
import com.quavivik.browser.app.helper.WebViewNavigator;
import com.quavivik.browser.helper.AssetStreamOpener;
import com.quavivik.browser.helper.MimeTypeLoader;
import com.quavivik.browser.helper.PageMonitor;
import com.quavivik.browser.helper.TouchGestures;
import com.quavivik.browser.helper.WebViewUtils;
import com.quavivik.browser.option.SystemPageOptions;
import com.quavivik.browser.sonic.HJWebViewSonicRuntime;
import com.quavivik.browser.sonic.HJWebViewSonicSession;
import com.quavivik.browser.view.loading.FailPage;
import com.quavivik.browser.view.loading.LoadingPage;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.app.AppContext;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsBridge2;
import com.quavivik.hybrid.model.LogMessage;
import com.quavivik.hybrid.model.MessageLevel;
import com.quavivik.hybrid.request.KeyValueStore;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 封装WebView的自定义Layout
 */
public class HJWebViewLayout extends FrameLayout implements 
	DownloadListener,
	ClubAuthManager.LifecycleListener,
	JsBridge2.HandlerRegistrar {

	/** 返回按钮 **/
	private ImageView leftButton;
	/** 右侧按钮 **/
	private ImageView rightButton;

    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";

    /** UserAgent 请求头 */
    public static final String USER_AGENT_KEY = "HJUserAgent";

	public static final String FILE_PREFIX = "file://";

	/**
	 * isLoadable treats any URL containing this marker as loadable offline; handleLocalResource
	 * uses it with a trailing slash to pick asset reading over file reading.
	 */
	public static final String ANDROID_ASSET = "android_asset";

	/**
	 * onPageLoadFinished skips the listener when the URL equals this value or ERROR_PAGE_TITLE.
	 */
	public static final String ABOUT_BLANK = "about:blank";

	public static final String ERROR_PAGE_TITLE = "找不到网页";

	/**
	 * Charset reported on every WebResourceResponse built from local files or assets.
	 */
	public static final String CHARSET_UTF8 = "UTF-8";


	/**
	 * Offline pages are rewritten to this prefix plus their file name. Requests containing it are
	 * served by handleLocalResource, loadUrl loads them without a cookie sync, and the foreground
	 * and background callbacks never reload them.
	 */
	protected String localHostUrl = "http://local.example/";

	/**
	 * WebView触摸事件拦截
	 */
	public interface TouchInterceptor {
		/**
		 * The result becomes the WebView's onTouch result, so true consumes the event before the
		 * WebView handles it.
		 */
		public boolean intercept(View view, MotionEvent event);
	}

	private TouchInterceptor touchInterceptor;
	/**
	 * Fullscreen video view that is attached to the Activity's decor view; non-null only between
	 * onShowCustomView and hideCustomView.
	 */
	private View customView;
	/**
	 * Decor system UI flags saved before fullscreen, restored by hideCustomView.
	 */
	private int savedSystemUiVisibility;
	/**
	 * Requested orientation saved before fullscreen, restored by hideCustomView.
	 */
	private int savedOrientation;
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Must be set before the right button is clicked, since its click handler reads the fragment's
	 * Activity.
	 */
	private HJWebViewFragment fragment;
	private FailPage failPage;
	/** 进度提示浮层 **/
	private LoadingPage loadingPage;

	private RelativeLayout container;
	
	/**
	 * 布局容器上下文
	 */
	private Context context;
    /**
     * Reset to null at the start of each openSonicSession and set only when a session is created;
     * loadUrlInternal takes the Sonic path only when it is non-null.
     */
    private HJWebViewSonicSession sonicCallback;
    /**
	 * WebView
	 */
	private HJWebView webView;

    /** 进度条 **/
    private ProgressBar progressBar;

	/** 当前加载的URL **/
	private String url;

	/** 调试浮层 **/
	private HJWebViewDebugPanel debugPanel;

	/** 是否展示加载进度动画 */
	private boolean loadingEnabled = true;

	/** 设置当前网页是否调试模式 */
	private boolean debugEnabled = false;

	/** 设置当前WebView的背景效果，true透明效果，false非透明效果 */
	private boolean transparentBackground = false;
	
	/**
	 * 网页开启时间
	 */
	private long pageStartTime;

	/**
	 * 网页加载是否有错误的标识
	 */
	private boolean loadError;

	/**
	 * 错误的URL
	 */
	private String errorUrl;

	/**
	 * 首次加载标记
	 */
	private boolean firstLoad;

	/** 浏览器参数配置 **/
	private BrowserConfig webConfig;

	/** 页面配置 */
	private SystemPageOptions pageConfig;

	/**
	 * 是否需要清除WebView历史记录
	 */
	private boolean clearHistoryPending;

	/**
	 * 浏览器内核标识
	 */
	private String webCoreType = "SYS";

	/**
	 * 加载时间阈值
	 */
	private long timeThresholdLow = 2500L;

	/**
	 * Threshold in ms that checkLoadTime picks for network type 2; the low one is picked for type
	 * 3.
	 */
	private long timeThresholdHigh = 3500L;

	/**
	 * Threshold in ms that checkLoadTime picks for network type 10.
	 */
	private long timeThresholdDefault = 2200L;

	/**
	 * 初始化起始时间
	 */
	private long initStartTime;

	/**
	 * Package-private; each forwarding method checks it for null, so with no listener set, page
	 * and file-chooser events are dropped.
	 */
	WebViewListener webViewListener;

	/** js通信Bridge **/
	private BaseWebBrowserJSEvent jsBridge;

	/**
	 * Replaced with a new one-entry list by each parseUrl call.
	 */
	private ArrayList<LogMessage> logMessages;
	private String mLocalPath;
	private String mOriginalUrl;
	/**
	 * Key for this page in the WebViewRegistry browser stack; comes from the config's tag, else
	 * from the rewritten URL.
	 */
	private String mTag;
	/** web cookie 管理类 */
	private CookieHelper statisticsHelper;

	/**
	 * Only the id-taking constructors read this from BrowserManager; a layout built from XML
	 * attributes keeps Sonic off.
	 */
	private boolean sonicEnabled = false;
	private SonicSession sonicSession;


	/**
	 * The id selects a BrowserConfig from the registry's browser stack; when none is stored under
	 * it, the default options are used.
	 */
	public HJWebViewLayout(Context context, AttributeSet attrs, int defStyle, String id) {
		super(context, attrs, defStyle);
		initLayoutWithId(context, id);
	}

	public HJWebViewLayout(Context context, AttributeSet attrs, String id) {
		super(context, attrs);
		initLayoutWithId(context, id);
	}

	public HJWebViewLayout(Context context, String id) {
		super(context);
		initLayoutWithId(context, id);
	}

	@TargetApi(21)
	public HJWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, String id) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initLayoutWithId(context, id);
	}

	/**
	 * No id here, so the config is always BrowserManager's defaults; firstLoad also stays false,
	 * so onPageFinished reports no first-load time for layouts built this way.
	 */
	public HJWebViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	/**
	 * Creates the Sonic engine only when the engine check returns false, with a runtime bound to
	 * this WebView's application context and view. It then opens a session for the URL and binds a
	 * fresh HJWebViewSonicSession as its client. Any exception is printed and swallowed, which
	 * leaves sonicCallback null, so loadUrlInternal falls back to the plain loadUrl path.
	 */
	public void openSonicSession(String url) {
		if (!SonicEngine.b()) {
			SonicConfig.Builder configBuilder = new SonicConfig.Builder();
			SonicEngine.createInstance(new HJWebViewSonicRuntime(context.getApplicationContext(), webView), configBuilder.a());
		}

		SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
		sessionConfigBuilder
				.f(true)
				.d(false);

		sonicCallback = null;
		try {
			sonicSession = SonicEngine.a().b(url, sessionConfigBuilder.a());
			if (null != sonicSession) {
				sonicSession.bindClient((sonicCallback = new HJWebViewSonicSession()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters. Inflation must come first so findViews can find the child views, and
	 * webConfig must be resolved before findViews reads it. findViews creates webView and
	 * failPage, which initWebSettings, setupWebViewListener and setupFailPage then use.
	 */
	private void initLayoutWithId(Context context, String id) {
		firstLoad = true;
		this.context = context;

		initStartTime = System.currentTimeMillis();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.web_view_layout, this);

		webConfig = (BrowserConfig) WebViewRegistry.getBrowserStack().getBrowser(id);
		if (webConfig == null) {
			webConfig = BrowserManager.getInstance().getDefaultOptions();
		}

		// Read once at construction; changing the BrowserManager setting later does not affect
		// this layout.
		sonicEnabled = BrowserManager.getInstance().isSonicEnabled();

		findViews();
		initWebSettings();
		setupWebViewListener();
		setupFailPage();
	}

	private void initLayout(Context context) {
		this.context = context;

		initStartTime = System.currentTimeMillis();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.web_view_layout, this);

		// webConfig is always null at this point, because nothing assigns it before this method.
		if (webConfig == null) {
			webConfig = BrowserManager.getInstance().getDefaultOptions();
		}

		findViews();
		initWebSettings();
		setupWebViewListener();
		setupFailPage();
	}

	/**
	 * Retry runs only when an error URL has been recorded. It clears the error flag and reloads
	 * the current this.url, which for offline pages is the rewritten localhost URL rather than
	 * errorUrl.
	 */
	private void setupFailPage() {
		failPage.setListener(new FailPage.FailPageListener() {
			@Override
			public void onRetry() {
				if (!TextUtils.isEmpty(errorUrl)) {
					loadError = false;
					loadUrl(url);
				}
			}

			@Override
			public void onIconClick() {
				if (context != null && context instanceof Activity) {
					((Activity) context).finish(); // close WebView Activity
				}
			}
		});
	}

	private void setupWebViewListener() {
		// A true result shows the loading overlay for the current URL. False calls handleLoadError
		// with no error, which hides the overlay and clears the fail page unless the network is
		// down and keep-alive is off.
		webView.setResultCallback(new HJWebView.ResultCallback() {
			@Override
			public void onResult(boolean isLoading) {
				if (isLoading){
					showLoadingIfNeeded(getUrl());
				} else {
					handleLoadError(false, errorUrl);
				}
			}
		});
	}

	public void showLoadingIfNeeded(String url){
		if (loadingEnabled) { // 加载开始，进度条
			if (isLoadable(context,url)){
				loadingPage.setVisible(true);
			}
		}
	}

	public void setFragment(HJWebViewFragment fragment) {
		this.fragment = fragment;
	}


	/**
	 * Returns the URL after parseUrl's rewrite, so offline pages report localHostUrl plus the file
	 * name.
	 */
	public String getUrl() {
		return url;
	}

	private void findViews() {
		container = (RelativeLayout) this.findViewById(R.id.web_view_container);
		webView = (HJWebView) this.findViewById(R.id.web_view);
		statisticsHelper = new CookieHelper();
		leftButton = (ImageView) this.findViewById(R.id.left_button);
		rightButton = (ImageView) this.findViewById(R.id.right_button);
		// An icon id of 0 keeps the layout's default image.
		if (webConfig.getLeftIcon() != 0){
			leftButton.setImageResource(webConfig.getLeftIcon());
		}
		if (webConfig.getRightIcon() != 0){
			rightButton.setImageResource(webConfig.getRightIcon());
		}

		if (!webConfig.isButtonsVisible()){
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		} else {
			leftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Runs the same back logic as a hardware back with no adapter, so running out
					// of history finishes the hosting Activity.
					onBackPressed(null);
				}
			});

			rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					WebViewNavigator.bindRetryClick(fragment.getActivity(),url, rightButton);
				}
			});
		}

		// 读取浏览器参数配置
		if (webConfig != null) {
			// These flags are read only here, so loadingEnabled decides once whether a loading
			// overlay exists; each later use of loadingPage checks the same flag.
			debugEnabled = webConfig.isDebugEnabled();
			transparentBackground = webConfig.isTransparentBackground();
            loadingEnabled = webConfig.isLoadingEnabled();
			webView.setScrollEnabled(webConfig.isScrollEnabled());
			webView.setZoomEnabled(webConfig.isSupportZoom());
			webView.setCacheEnabled(webConfig.isCacheEnabled());
			mTag = webConfig.getTag();
        }

		// 初始化背景透明效果
		if (transparentBackground) {
			Logger.log("oncreate -> mIsTransparentBackground");
			webView.setBackgroundColor(Color.TRANSPARENT);
		}

		// 初始化错误提示浮层
		failPage = new FailPage(context, webConfig);
        container.addView(failPage);

        if (loadingEnabled){
            loadingPage = new LoadingPage(context, webConfig);
            container.addView(loadingPage);
            loadingPage.setVisible(true);
        }

        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		// bringToFront keeps the bar drawn above both overlays; transparent mode hides it from the
		// start.
		progressBar.setVisibility(transparentBackground ? View.GONE : View.VISIBLE);
		progressBar.bringToFront();
        Logger.log("kkkkkkkk", "system core");

    }

	/**
	 * 设置是否需要透明背景
	 */
	public void setTransparentBackground(boolean isEnable) {

		transparentBackground = isEnable;

		// 初始化背景透明效果
		if (transparentBackground) {
			Logger.log("set onSetBackgroundTransparent true");

		} else {
			Logger.log("set onSetBackgroundTransparent false");
		}

		// Non-transparent mode uses an explicit white for both the WebView and its container
		// rather than the inflated backgrounds.
		webView.setBackgroundColor(isEnable ? Color.TRANSPARENT
				: Color.WHITE);
		container.setBackgroundColor(isEnable ? Color.TRANSPARENT : Color.WHITE);
	}

	private void initWebSettings() {
		if (webView == null) {
			return;
		}

		// javascript settings
		try {
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			// enable localStorage
			webView.getSettings().setDomStorageEnabled(true);

			//set database enabled
			webView.getSettings().setDatabaseEnabled(true);

			if (webConfig != null) {
				// Autoplay is allowed exactly when the config permits it, by turning off the
				// user-gesture requirement.
				webView.getSettings().setMediaPlaybackRequiresUserGesture(!webConfig.allowsAutoPlay());
			}

			// During construction jsBridge has not been assigned yet; setJsBridge later binds the
			// real bridge under the same "HJApp" name.
			webView.addJavascriptInterface(jsBridge, "HJApp");
		} catch (Exception e) {
			e.printStackTrace();
		}

		webView.setDownloadListener(this);

		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (debugEnabled) {
					// The debug panel is looked up on each touch while debug mode is on, and the
					// gesture helper makes it visible when its gesture is recognised.
					debugPanel = (HJWebViewDebugPanel) findViewById(R.id.debug_panel);
					TouchGestures.dispatch(event, 3, new TouchGestures.GestureCallback() {
						@Override
						public void onTriggered() {
							if (debugPanel != null) {
								debugPanel.setVisibility(View.VISIBLE);
							}
						}
					});
				}

				// Each extra touch listener registered on the HJWebView gets the event; their
				// return values are ignored, and only the interceptor decides consumption.
				// Returning false lets the WebView process the touch itself.
				long size = webView.getTouchListeners().size();
				for (int i = 0; i < size; i++) {
					((OnTouchListener) webView.getTouchListeners().get(i)).onTouch(view, event);
				}
				if (touchInterceptor != null) {
					return touchInterceptor.intercept(view, event);
				}

				return false;
			}
		});
	}

	private boolean isLoadable(Context context, String url){
		boolean offlineMode = !TextUtils.isEmpty(url) && url.contains(ANDROID_ASSET);
		boolean httpMode = !TextUtils.isEmpty(url) && NetworkUtils.isNetworkAvailable(context) && url.contains("http://") && url.length() > "http://".length();
		boolean httpsMode = !TextUtils.isEmpty(url) && NetworkUtils.isNetworkAvailable(context) && url.contains("https://") && url.length() > "https://".length();
		boolean localSdMode = !TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(mLocalPath);
		return offlineMode || httpMode || localSdMode || httpsMode;
	}

	/**
	 * Clears the error flag, then reloads with headers after the cookie sync. When the sync
	 * reports no need to reload and the config forbids reloading after sync, the page is left as
	 * is.
	 */
	private void syncAccountAndLoad(final Context context, final String url) {
		if (webView == null) {
			return;
		}

		CookieHelper.syncCookies(context, new JsWebViewConfig.AccountSyncAdapter() {
			@Override
			public void onSyncResult(boolean shouldOverloadUrl) {
				loadError = false;
				Logger.log("KKK -> syncAccountInfo :: shouldOverloadUrl = " + shouldOverloadUrl);
				Logger.log("KKK -> syncAccountInfo :: ForbidReloadAfterSync = " + (webConfig != null && webConfig.isForbidReloadAfterSync()));

				if (shouldOverloadUrl){
					WebViewUtils.loadUrlWithHeaders(context,webView,url);
				} else {
					if (webConfig != null && webConfig.isForbidReloadAfterSync()) {
						return;
					}
					WebViewUtils.loadUrlWithHeaders(context,webView,url);
				}
			}
		});
	}

	/**
	 * Like syncAccountAndLoad, but always reloads after the sync, whatever its result or the
	 * config says.
	 */
	private void syncAndLoadForced(final Context context, final String url){
		if (webView == null) {
			return;
		}
		CookieHelper.syncCookies(context, new JsWebViewConfig.AccountSyncAdapter() {
			@Override
			public void onSyncResult(boolean shouldOverloadUrl) {
				loadError = false;
				WebViewUtils.loadUrlWithHeaders(context,webView,url);
			}
		});
	}

	/**
	 * Needs loadPage to have run first, since pageConfig is read without a null check. With no
	 * network it returns silently unless offline loading is allowed. Direct-load pages skip the
	 * cookie sync, as do localhost (offline) URLs; all others sync cookies first.
	 */
	public void loadUrl(String url) {
		if (TextUtils.isEmpty(url)){
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(context) && !pageConfig.isOfflineAllowed()) {
			return;
		}

		if (pageConfig.isDirectLoad()){
			WebViewUtils.loadUrlWithHeaders(context,webView,url);
		} else {
			if (webView == null) {
				return;
			}
			if (url.contains(localHostUrl)) {
				WebViewUtils.loadUrlWithHeaders(context,webView,url);
				return;
			}
			syncAndLoadForced(context,url);
		}
	}

	/**
	 * Binds the bridge as "HJApp" and registers the page's JS event with JsBridge2 when options
	 * exist. It hands the bridge the WebView and context, then makes this layout JsBridge2's
	 * registrar so later bridges are bound through register.
	 */
	@JavascriptInterface
	@SuppressLint("AddJavascriptInterface")
	public void setJsBridge(BaseWebBrowserJSEvent bridge) {
		webView.addJavascriptInterface(bridge, "HJApp");
		if (pageConfig != null){
			JsBridge2.getInstance().registerHandler(pageConfig.getJsEvent());
		}
		jsBridge = bridge;
		if (jsBridge != null) {
			jsBridge.setJSCallback(webView);
			jsBridge.registerContext(context);
		}

		JsBridge2.getInstance().setRegistrar(this);
	}

	/**
	 * Rebuilds the page options from webConfig on each call, before anything reads them.
	 */
	public void loadPage(String url, BaseWebBrowserJSEvent jsBridge){
		pageConfig = webConfig.build();
		loadPageWithBridge(url, jsBridge);
	}

	/**
	 * 载入本地包或者网页URL
	 */
	private void loadPageWithBridge(String url, BaseWebBrowserJSEvent jsBridge){
		if (jsBridge == null){
			jsBridge = BrowserManager.getInstance().getDefaultOptions().getJsEvent();
		}

		setJsBridge(jsBridge);
		parseUrl(url);
		Logger.log("KKKKK mtag: " + mTag);
		webConfig.setTag(mTag);

		WebViewRegistry.getBrowserStack().registerWebView(mTag, webView);
		WebViewRegistry.getBrowserStack().putBrowser(mTag, webConfig);
		WebViewRegistry.getBrowserStack().addWebView(webView);
		WebViewRegistry.getBrowserStack().pushBrowser(webConfig);

		if (sonicEnabled) {
		    openSonicSession(this.url);
		}
		loadUrlInternal(this.url);
	}

	/**
	 * The fail page is set up before loading: shown when the URL is not loadable or the device is
	 * offline without keep-alive, hidden otherwise. The load is attempted in both cases.
	 */
	private void loadUrlInternal(String url){
		if (TextUtils.isEmpty(url)){
			return;
		}

		if (!isLoadable(context,url) || (!NetworkUtils.isNetworkAvailable(context) && !webConfig.isKeepAlive())) {
			handleLoadError(true, url);
		} else {
			if (failPage != null){
				failPage.setVisible(false);
			}
		}

        if (sonicEnabled && sonicCallback != null) {
            sonicCallback.init(getContext(),webConfig.isOfflineMode(), webView);
            sonicCallback.startLoading();
        } else {
            loadUrl(url);
        }
        Logger.log("kkkkkkkk","webview initTime "+String.valueOf(System.currentTimeMillis() - initStartTime));
	}

	/**
	 * 解析传进来的URL
	 * @param url 待加载URL
     */
	private void parseUrl(String url){
		mOriginalUrl = url;
		this.url = url;
		boolean offWorkMode = !TextUtils.isEmpty(url) && (url.startsWith("data://") || url.startsWith("asset://"));
		// Runs before the rewrite, so the logged URL is always the original one.
		logLoadMode(offWorkMode);
		// 如果当前是离线模式切换了url
		if (offWorkMode) {
			String[] files = url.split("/");
			String name = files[files.length - 1];

			if (url.startsWith("data://")) {
				mLocalPath = url.substring(FILE_PREFIX.length() - 1, url.length() - name.length());
			}
			if (url.startsWith("asset://")) {
				mLocalPath = url.substring("asset://".length() - 1, url.length() - name.length());
			}

			this.url = localHostUrl + name;
			Logger.debug("mLocalPath:" + mLocalPath + ",mUrl:" + this.url);
		}

		// A tag from the config wins; otherwise the possibly rewritten URL becomes the registry
		// key.
		if (TextUtils.isEmpty(mTag)) {
			mTag = this.url;
		}
	}

	private void logLoadMode(boolean isOfflineMode){
        LogMessage urlMessage = new LogMessage((isOfflineMode?"load offline path:":"load online url:")+ this.url, MessageLevel.DEBUG,1);
		logMessages = new ArrayList<>();
        logMessages.add(urlMessage);
	}

	/**
	 * 此方法需要Activity 或 Fragment中回收Back操作中调用，暂时手动调用。
	 */
	public void onBackPressed(NavigationAdapter adapter) {
		// When the page handles back in JavaScript, native history and handlers are skipped
		// entirely.
		if (pageConfig != null && pageConfig.isJsHandlesBack()) {
			JsBridge.callOriginalJSMethod(webView, "onBackPressed", "");
			return;
		}
		boolean shouldBackDefaultInterceptor = true;
		BrowserManager.BackHandler handler;
		// A page-specific back handler takes priority over the global one; a handler returning
		// true consumes the back press.
		if (pageConfig != null && pageConfig.getPageListener() != null) {
			handler = pageConfig.getPageListener();
		} else {
			handler = BrowserManager.getInstance().getBackHandler();
		}


		if (handler != null) {
			shouldBackDefaultInterceptor = !handler.onBack(webView, context);
		}

		if (shouldBackDefaultInterceptor) {
			String url = webView.getUrl();
			if (webView != null && webView.canGoBack()) {
				WebBackForwardList historyList = webView.copyBackForwardList();

				// Counts how many entries at the end of the history share the current URL, then
				// jumps past all of them. For [A, B, B] with B current, step is 2, so the WebView
				// goes back two entries to A. For [B, B] step equals the size, so the page closes.
				// If the last entry differs, a single goBack is used.
				if (historyList != null && historyList.getCurrentIndex() > 0) {
					int step = 0;

					for (int i = historyList.getSize() - 1; i >= 0; i--) {
						WebHistoryItem item = historyList.getItemAtIndex(i);
						String itemUrl = null;
						if (item != null) {
							itemUrl = item.getUrl();
						}

						if(TextUtils.equals(itemUrl, url)) {
							step++;
						} else {
							break;
						}
					}

					if(step > 0) {
						if (step == historyList.getSize()) {
							finishOrCallback(adapter);
						} else {
							webView.goBackOrForward(-step);
							if (adapter != null){
								adapter.onGoBack(-step);
							}
						}
					} else {
						webView.goBack();
					}

				}
			} else {
				finishOrCallback(adapter);
			}
		}
	}


	/**
	 * An adapter, when given, replaces finishing the Activity; without one, only an Activity
	 * context is finished.
	 */
	private void finishOrCallback(NavigationAdapter adapter) {
		if (adapter != null)
			adapter.onFinish();
		else if (context != null && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public void setProgress(int progress) {
		if (progressBar != null){
			progressBar.setProgress(progress);
		}
	}

	public void setProgressVisible(boolean visible){
		if (progressBar != null){
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The result argument becomes the error state, but being offline without keep-alive always
	 * forces it to true. In transparent mode an error shows a toast and finishes the Activity. The
	 * overlay is then hidden and the fail page follows the flag. History is cleared once after the
	 * expired-login reload set clearHistoryPending.
	 */
	private void handleLoadError(boolean result, String url){

		loadError = result;
		errorUrl = url;

		// 判断网络是否连接
		if (!NetworkUtils.isNetworkAvailable(context) && !webConfig.isKeepAlive()){
			loadError = true;
		}

		if (loadError && transparentBackground) {
			// 透明背景模式下直接toast提示，并关闭界面
			ClipboardHelper.showToast(context, R.string.web_load_error);
			if (context != null && context instanceof Activity) {
				((Activity) context).finish();
			}
		}

		if (loadingEnabled){
            loadingPage.setVisible(false);
        }

		if (loadError){
			Logger.log("iswebviewError");

		}
		failPage.setVisible(loadError);

		// 删除历史记录
		if (clearHistoryPending) {
			webView.clearHistory();
			clearHistoryPending = false;
		}
	}


	public void setTouchInterceptor(TouchInterceptor interceptor) {
		touchInterceptor = interceptor;
	}

	// webview proxy implementation =================================================

	/**
	 * 页面开始加载的回调函数
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		pageStartTime = System.currentTimeMillis();
		// 获取 webView 生命周期
		Logger.debug("Onpage start web view life cycle:" + url);
	
		// 统计
        WebCacheManager.getInstance().putParam("webview_core", "Sys");
        WebCacheManager.getInstance().putParam("url", url);

		LogMessage addressMessage = new LogMessage("load url:"+ url, MessageLevel.DEBUG,0);
		logMessage(addressMessage);

		if (webViewListener != null)
			webViewListener.onPageStarted(view, url, favicon);
	}

	/***
	 *  页面加载完成的回调函数
	 *  @param url the url of the page
     */
	public void onPageFinished(WebView view, String url) {
		long mLoadTime = System.currentTimeMillis() - pageStartTime;
		LogMessage timeMessage = new LogMessage("load time:"+ mLoadTime, MessageLevel.DEBUG,0);
		logMessage(timeMessage);

        Logger.log("kkkkkkkk", "sys webview url : " + url + " isFirstLoad ： " + firstLoad);
        if (firstLoad){
			Logger.log("kkkkkkkk", "sys webview loadTime : " + mLoadTime);
			WebCacheManager.getInstance().putParam("load_time", Long.toString(mLoadTime));

            PageMonitor.reportSlowLoad(context, mLoadTime);
            firstLoad = false;
        }
		handleLoadError(loadError, url);

        if (sonicEnabled && sonicSession != null) {
            sonicSession.t().b(url);
        }
	}

	/**
	 * Progress from 40 to 90 is shown as 90, e.g. 55 becomes 90 while 30 and 95 stay unchanged;
	 * with the bar enabled it hides once progress reaches 100.
	 */
	public void onProgressChanged(WebView view, int newProgress) {
		if (webConfig.isShowProgressBar()) {
			setProgressVisible(newProgress < 100);
		} else {
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);

		}
		if (newProgress >= 40 && newProgress <= 90){
			newProgress = 90;
		}
		setProgress(newProgress);
	}

	/**
	 * 处理文件上传功能
	 */
	public void forwardFileCallback(ValueCallback uploadMsg) {
		if (webViewListener != null)
			webViewListener.openFileChooser(uploadMsg);
	}

	/**
	 * 处理文件上传功能(拍照和文件选择)
	 */
	public void forwardFileCallbackWithType(ValueCallback uploadMsg, String acceptType) {
		if (webViewListener != null)
			webViewListener.openFileChooserAccept(uploadMsg, acceptType);
	}

	public void forwardFileCallbackWithTypes(ValueCallback uploadMsg, String acceptType, String capture) {
		if (webViewListener != null)
			webViewListener.openFileChooserCapture(uploadMsg, acceptType, capture);
	}

	/**
	 * Returns false when no listener is set, which tells the WebView the chooser was not handled.
	 */
	public boolean onShowFileChooser(android.webkit.WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		if (webViewListener != null) {
			return webViewListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
		return false;
	}

	/**
	 * Filters the blank page and the error-title value so the listener only sees real page loads.
	 */
	public void onPageLoadFinished(WebView view, String url){
		boolean blankPage = TextUtils.equals(url, ABOUT_BLANK)
				|| TextUtils.equals(url, ERROR_PAGE_TITLE);
		if (context != null && !blankPage) {
			if (webViewListener != null) {
				webViewListener.onPageFinished(view, url);
			}
		}
	}

	/**
	 * 视频全屏播放
	 */

	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		if (context != null && context instanceof Activity) {
			Activity activity = (Activity) context;
			// 如果已有全屏视图，先隐藏并返回
			if (customView != null) {
				hideCustomView();
				callback.onCustomViewHidden();
				return;
			}

			customView = view;
			savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
			savedOrientation = activity.getRequestedOrientation();
			customViewCallback = callback;

			FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
			if (decor != null && customView != null) {
				decor.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}

            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null){
                // API 16 to 18 gets the full hide flags without immersive mode, older levels only
                // hide navigation, and API 19 and later add immersive mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }

			// Unspecified orientation lets the fullscreen video rotate freely; hideCustomView
			// restores the saved value.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * 隐藏视频全屏
	 */
	public void hideCustomView() {
		if (context != null && context instanceof Activity) {
			Activity activity = (Activity) context;
			FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();

			if (decor != null && customView != null) {
				decor.removeView(customView);
			}
			customView = null;
			
			//还原原来系统的状态
			if (activity.getWindow() != null && activity.getWindow().getDecorView() != null){
				activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
			}
			
			activity.setRequestedOrientation(savedOrientation);
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}
		}
	}

	/**
	 * Auth is refreshed before each decision. A page or global interceptor returning true ends
	 * handling. Otherwise non-web schemes go to another app when one resolves them and count as
	 * handled either way. The expired-login URL triggers a cookie reload of this.url and a later
	 * history clear. Domain-matched configs reload the URL themselves. Returning false lets the
	 * WebView load the URL normally.
	 */
	public boolean shouldOverrideUrl(final WebView view, String url) {
		Logger.log("shouldOverrideUrlLoading");
		Logger.log("url: " + url);

		CookieHelper.refreshClubAuthIfInvalid(context, "check_in_load_url");

		BrowserManager.UrlInterceptor interceptor;
		boolean result = false;
		if (pageConfig != null && pageConfig.getClientListener() != null) {
			interceptor = pageConfig.getClientListener();
		} else {
			interceptor = BrowserManager.getInstance().getUrlInterceptor();
		}

		if (interceptor != null) {
			result = interceptor.intercept(view, url);
		}

		if (!result) {
			if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("file:")) {
				// 交给其他APP处理，没有可处理的应用时忽略，避免Crash
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(intent);
				}

				result = true;
			} else if (url.contains("pass.example/m/expired.aspx")) {
				statisticsHelper.postLoadCookies(context, view, url, this.url, new JsWebViewConfig.ActionCallback() {
					@Override
					public void onAccountReady() {
						clearHistoryPending = true;
					}
				}, new JsWebViewConfig.AccountSyncAdapter() {
					@Override
					public void onSyncResult(boolean shouldOverloadUrl) {
						WebViewUtils.loadUrlWithHeaders(context, view, HJWebViewLayout.this.url);
					}
				});
				result = true;
			} else if (webConfig != null && webConfig.isDomainMatched()) {
				if (JsWebViewConfig.matchesSavedDomain(context, url)) {
					Logger.log("kkkk", "系统内核 命中domain，带headers");
					WebViewUtils.loadUrlWithHeaders(context, webView, url);
				} else {
					Logger.log("kkkk", "系统内核 命中domain，带headers");
					webView.loadUrl(TextUtils.isEmpty(url) ? webView.getUrl() : url);
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * 拦截本地资源请求
	 */
	public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
		WebResourceResponse response = null;
		if (url.contains("hjlocalresource://")) {
			response = handleHjLocalResource(url);
		} else if (url.contains(localHostUrl)) {
			response = handleLocalResource(url);
		}

		return response;
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public WebResourceResponse interceptRequest(WebView webView, WebResourceRequest request){
		request.getRequestHeaders().put(USER_AGENT_KEY, AppContext.getInstance().getUserAgent());
		return shouldInterceptUrl(webView, request.getUrl().toString());
	}

	/**
	 * Only records the error; the fail page appears later, when onPageFinished passes loadError to
	 * handleLoadError.
	 */
	public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
		WebCacheManager.getInstance().putParam("error_code", Integer.toString(errorCode));
		PageMonitor.sendBiData(context);
		errorUrl = failingUrl;
		loadError = true;
		LogMessage errorMessage = new LogMessage("On Received Error:"+ description+",error code:"+errorCode+",failing url:"+failingUrl, MessageLevel.DEBUG,0);
        logMessage(errorMessage);
	}



    @TargetApi(Build.VERSION_CODES.M)
	public void onReceivedErrorDetail(WebView webView,WebResourceRequest request, WebResourceError error) {
		WebCacheManager.getInstance().putParam("error_code", Integer.toString(error.getErrorCode()));
		PageMonitor.sendBiData(context);
		// Sub-resource failures are still reported to statistics but leave the page's error state
		// untouched; main-frame failures record this.url rather than the request URL.
		if (request != null && !request.isForMainFrame()) {
			return;
		}
        errorUrl = this.url;
		loadError = true;
		LogMessage errorMessage = new LogMessage("On Received Error:"+ error.getDescription().toString()+",error code:"+error.getErrorCode()+",failing url:"+this.url, MessageLevel.DEBUG,0);
        logMessage(errorMessage);
	}

	/**
	 * 单独设定，或者应用通过WebViewClient中间接调用
	 */
	public void setLoadErrorFlag(boolean isError) {
		loadError = isError;
	}

	/**
	 * 转发控制台日志
	 */
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		LogMessage errorMessage = new LogMessage(consoleMessage.message(), MessageLevel.DEBUG,0);
        logMessage(errorMessage);
		return false;
	}


    /**
     * 监听的日志，主动通知监听者
     */
	private void logMessage(LogMessage logMessage){
        if (JsBridge2.getInstance().getLogListener() != null) {
            JsBridge2.getInstance().getLogListener().onLog(logMessage);
        }
    }

	private WebResourceResponse handleLocalResource(String url) {
		InputStream inputStream = null;
		String fileName = url.substring(localHostUrl.length(), url.length()).split("#")[0];
		if (!TextUtils.isEmpty(fileName) && fileName.contains("?")){
			fileName = fileName.split("\\?")[0];
		}

		Logger.debug("handleLocalResourceRequest url:" + url + ",fileName:" + fileName);
		if (!mLocalPath.contains(ANDROID_ASSET+"/") && !mOriginalUrl.startsWith("asset://")){
			try {
				String filePath = mLocalPath + fileName;
				File file = new File(filePath);
				if (!isInsideFolder(new File(mLocalPath), file)) {
					throw new FileNotFoundException(filePath);
				}
				inputStream = new FileInputStream(file);
				Logger.debug("read offline sdcard file:" + filePath);
			} catch (IOException e) {
                LogMessage fileMessage = new LogMessage("read offline sdcard file:"+e.toString(), MessageLevel.DEBUG,1);
                logMessage(fileMessage);
				e.printStackTrace();
			}
		} else {

            if (mOriginalUrl.startsWith("asset://")){
				// Drops the leading slash of mLocalPath, e.g. "/web/" plus "index.html" becomes
				// the asset name "web/index.html".
				fileName = mLocalPath.substring(1,mLocalPath.length()) + fileName;
			}
			String assetName = URLDecoder.decode(fileName);
			if (!hasParentSegment(assetName)) {
				inputStream = AssetStreamOpener.open(this.context, assetName);
			}
		}

		if (inputStream == null){
			return null;
		}

		String[] splits = fileName.split("\\.");
		String mime  =(String)MimeTypeLoader.load(this.context,"mime.txt").get(splits[splits.length-1]);
		return new WebResourceResponse(mime, CHARSET_UTF8, inputStream);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
	 * stops "/a/bc/x" from counting as inside "/a/b".
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}

	/**
	 * Splits on both slash kinds, so "a/../b" and "a\..\b" match while "a..b" does not.
	 */
	private static boolean hasParentSegment(String path) {
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The URL is a key into KeyValueStore, whose value is the path to serve; an empty value
	 * returns null. Paths under the asset prefix are opened from assets, other paths as files, and
	 * any failure is logged and yields null.
	 */
	private WebResourceResponse handleHjLocalResource(String url) {
		InputStream inputStream = null;
		String filePath = KeyValueStore.getValue(url);
		Logger.debug("handleLocalResourceRequest url:" + url + ",path:" + filePath);
		if (TextUtils.isEmpty(filePath)){
			return null;
		}

		try {
			if (filePath.contains("file:///android_asset/")) {
				String fileName = filePath.substring("file:///android_asset/".length(),filePath.length());
				if (TextUtils.isEmpty(fileName)) {
					return null;
				}
				inputStream = AssetStreamOpener.open(this.context, fileName);
			} else {
				File file = new File(filePath);
				inputStream = new FileInputStream(file);
				Logger.debug("read offline sdcard file:" + filePath);
			}
		} catch (Exception e) {
            LogMessage fileMessage = new LogMessage("read offline sdcard file:"+e.toString(), MessageLevel.DEBUG,1);
            logMessage(fileMessage);
			e.printStackTrace();
		}

		if (inputStream == null){
			return null;
		}

		String[] splits = filePath.split("\\.");
		String mime  =(String)MimeTypeLoader.load(this.context,"mime.txt").get(splits[splits.length-1]);
		return new WebResourceResponse(mime, CHARSET_UTF8, inputStream);
	}

	/**
	 * Called from ClubAuthManager while attached; it re-syncs cookies and reloads the WebView's
	 * current URL unless the page is an offline localhost page. It requires url to have been set
	 * by loadPage.
	 */
	@Override
	public void onForeground() {
		if (webView != null && !url.contains(localHostUrl)) {
			syncAccountAndLoad(context,webView.getUrl());
		}
	}

	@Override
	public void onBackground() {
		if (webView != null && !url.contains(localHostUrl)) {
			syncAccountAndLoad(context, webView.getUrl());
		}
	}

	/**
	 * Downloads are handed to whichever app views the URL; failures such as no matching app are
	 * printed and ignored.
	 */
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimeType, long contentLength) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Undoes loadPage's setup: the Sonic session is released, and the bridge loses its context and
	 * WebView. The page's entries are removed from ContextRegistry and WebViewRegistry, and
	 * popBrowser pairs with the earlier push. JsBridge2's listeners are cleared. The WebView is
	 * destroyed last, so the layout must not load again afterwards.
	 */
	public void release() {
		if (sonicEnabled && sonicSession != null) {
            sonicSession.u();
            sonicSession = null;
        }
		
		if (jsBridge != null) {
			jsBridge.registerContext(null);
			jsBridge.setJSCallback(null);
		}
		jsBridge = null;

		ContextRegistry.getInstance().removePages(context);
		ContextRegistry.getInstance().removeTag(context);
		WebViewRegistry.getBrowserStack().removeWebView(mTag);
		WebViewRegistry.getBrowserStack().removeBrowser(mTag);
		WebViewRegistry.getBrowserStack().removeWebViewFromSet(webView);
		WebViewRegistry.getBrowserStack().popBrowser();
		JsBridge2.getInstance().setLogListener(null);
		JsBridge2.getInstance().setRegistrar(null);
		destroyWebView();
	}

	/**
	 * The WebView is detached from its parent before destroy.
	 */
	private void destroyWebView() {
		if (webView != null) {
			ViewGroup viewGroup = (ViewGroup) webView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(webView);
				webView.removeAllViews();
			}
			webView.destroy();
		}
		WebViewUtils.clearConfigCallback();
	}

	/**
	 * JsBridge2 calls this after setJsBridge makes this layout its registrar; each call replaces
	 * the object bound as "HJApp".
	 */
	@Override
	@SuppressLint("AddJavascriptInterface")
	public void register(JsBridge jsBridge) {
		webView.addJavascriptInterface(jsBridge, "HJApp");
	}

	/**
	 * ClubAuthManager lifecycle callbacks reach this layout only while it is attached to a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ClubAuthManager.getInstance().addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ClubAuthManager.getInstance().removeListener(this);
	}

	public HJWebView  getWebView(){
		return webView;
	}

	public interface NavigationListener {
		public void onFinish();
		public void onGoBack(int step);
	}

	/**
	 * No-op defaults let a caller override only the navigation event it needs.
	 */
	public abstract static class NavigationAdapter implements NavigationListener{
		@Override
		public void onFinish() {

		}
		@Override
		public void onGoBack(int step) {

		}
	}

	/**
	 * 传递Webview的内容加载回调
	 */
	public interface WebViewListener {
		public void openFileChooser(ValueCallback uploadMsg);
		public void openFileChooserAccept(ValueCallback uploadMsg, String acceptType);
		public void openFileChooserCapture(ValueCallback uploadMsg, String acceptType, String capture);
		public void onPageFinished(WebView view, String url);
		public void onPageStarted(WebView view, String url, Bitmap favicon);
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
	}

	public void setWebViewListener(WebViewListener webViewListener) {
		this.webViewListener = webViewListener;
	}

	public void checkLoadTime(long webViewLoadTime, long mTime) {
		Locale defaultLocale = BrowserManager.getInstance().getLocale();
		if (null == defaultLocale) {
			defaultLocale = Locale.getDefault();
		}
		long timeThreshold;
		// 按网络类型选择加载时间阈值
		int mNetType = NetworkUtils.getNetworkType(this.context);
		// Network type 10 picks the default threshold (2200 ms), 2 the high one (3500 ms) and 3
		// the low one (2500 ms); any other code picks none.
		switch (mNetType) {
			case 10:
				timeThreshold = timeThresholdDefault;
				break;
			case 2:
				timeThreshold = timeThresholdHigh;
				break;
			case 3:
				timeThreshold = timeThresholdLow;
				break;
			default:
				break;
		}
	}
}
