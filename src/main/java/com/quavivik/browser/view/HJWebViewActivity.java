/*
 * Hosts a web page in an activity whose settings travel through WebViewRegistry's browser stack
 * under a per-launch key rather than in the intent. The static start methods create the key,
 * register a BrowserConfig (plus, in startWithHandler, a JS handler and a processor) under it, and
 * put the key and URL in the intent. setTheme, readIntent and onCreate read the config back by
 * that key, then add an HJWebViewFragment. Only when the fragment reports ready are the WebView
 * and layout captured and the listeners, menu helper, JS registrar and WebPlugin wired. WebView
 * callbacks are forwarded to HJWebViewLayout and do nothing before that point. onDestroy removes
 * the keyed entries and unregisters from the shared singletons.
 */
package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.ClubAuthManager;
import com.quavivik.browser.ContextRegistry;
import com.quavivik.browser.FullScreenController;
import com.quavivik.browser.LoadCallback;
import com.quavivik.browser.R;
import com.quavivik.browser.ViewPadding;
import com.quavivik.browser.WebCacheManager;
import com.quavivik.browser.WebPlugin;
import com.quavivik.browser.WebViewRegistry;
import com.quavivik.browser.helper.ActivityStackManager;
import com.quavivik.browser.helper.ShareHelper;
import com.quavivik.browser.helper.TransitionHelper;
import com.quavivik.browser.helper.WebViewUtils;
import com.quavivik.browser.model.ShareContentData;
import com.quavivik.browser.model.ShareLinkData;
import com.quavivik.browser.app.helper.WebViewNavigator;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsBridge2;
import com.quavivik.hybrid.media.audio.AudioPlayer;
import com.quavivik.hybrid.model.ActionListResponse;
import com.quavivik.share.ShareManager;

/**
 * HJWeb浏览器Activity
 */
public class HJWebViewActivity extends BaseHJWebViewActivity implements View.OnClickListener, DownloadListener,
		ClubAuthManager.LifecycleListener, FullScreenController.FullScreenListener,
		HJWebView.WebViewCallback, JsBridge2.HandlerRegistrar {
	/**
	 * HTTP协议常量
	 */
	public static final String HTTP_SCHEME = "http";
	/**
	 * HTTPS协议常量
	 */
	public static final String HTTPS_SCHEME = "https";

	/**
	 * url地址字段
	 */
	protected String mURL;

	/**
	 * Key for the action bar stored in the registry. It is taken from the options' default URL,
	 * falls back to mURL when empty, and is removed again in onDestroy.
	 */
	protected String mTitleKey;

    protected static LoadCallback sBrowserConfig;
	/**
	 * 浏览器的配置option
	 */
    private BrowserConfig mWebBrowserOptions;

    /**
     * Title read from the options and passed to ShareHelper for both content and link shares.
     */
    private String mShareTitle;

	/**
	 * Created in onCreate; the WebView and layout fields below stay null until this fragment
	 * reports ready.
	 */
	protected HJWebViewFragment mWebViewFragment;
	/**
	 * Set by the fragment's ready callback and refreshed in onResume; every use elsewhere checks
	 * it for null.
	 */
	protected HJWebView mHWebView;

	/**
	 * Builds the action bar and its menu items from the options, the current URL and any action
	 * list sent by the page.
	 */
	protected WebViewNavigator mShareHelper;


	/**
	 * Processor registered under the launch key by startWithHandler; it is null for launches
	 * through start(). When present it is told of create, pause, resume, stop, destroy and saved
	 * state.
	 */
	protected WebPlugin mLifecycleListener;

    /**
     * Intent extra value, where 0 means use the status bar colour from the options instead.
     */
    private int mActionBarColor = 0;
    private boolean mTranslucent = false;
    private boolean mFullscreen = false;
    private boolean mHideActionBar = false;
    private boolean mAllowBack = true;
    /**
     * Launch key that links this activity to its config, processor and handler entries in the
     * registry.
     */
    private String mTimeOfJSEventKey;

    /**
     * Read from the options' getOrientationMode and applied through applyFlags in onCreate.
     */
    private int mFlags = 0;
	private int mStatusBarMode;

	private ValueCallback mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForL;
    private HJWebViewLayout mHJWebViewLayout;

	/**
	 * Looks the config up directly from the intent key instead of relying on readIntent. If
	 * nothing is registered under the key, the default options are registered there so later
	 * lookups by the same key find them.
	 */
	@Override
	public void setTheme(int resid) {
		mTimeOfJSEventKey = getIntent().getStringExtra("web_view_js_event_key_of_time");
		mWebBrowserOptions = (BrowserConfig) WebViewRegistry.getBrowserStack().getBrowser(mTimeOfJSEventKey);
		if(mWebBrowserOptions == null){
			mWebBrowserOptions = BrowserManager.getInstance().getDefaultOptions();
			WebViewRegistry.getBrowserStack().putBrowser(mTimeOfJSEventKey, mWebBrowserOptions);
		}
		Logger.debugWithTag("kkkkkkkk", "mTimeOfJSEventKey --> " + mTimeOfJSEventKey  +  " HJWebBrowserConstants.WEB_VIEW_JS_EVENT_KEY_OF_TIME --> " + "web_view_js_event_key_of_time" + " " + "mWebBrowserOptions --> " + mWebBrowserOptions);
		if(mWebBrowserOptions != null){
			mTranslucent = mWebBrowserOptions.isTranslucent();
            // mAllowBack is taken from isShowProgressBar and later passed to setBackButtonState.
            mAllowBack = mWebBrowserOptions.isShowProgressBar();
            mStatusBarMode = mWebBrowserOptions.getTitleBarMode();
            backButtonCloses = mWebBrowserOptions.isBackButtonCloses();
		}

		// When translucent, the framework's translucent no-title theme replaces resid entirely.
		if (mTranslucent) {
			super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		} else {
			super.setTheme(resid);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate so the action bar height is set before the base class builds
		// its views.
		applyActionBarHeight();
		// May start another activity and call finish when the URL is not http, https or file.
		readIntent(getIntent());

		// Registers this activity for content and link share callbacks; both are removed in
		// onDestroy.
		ContextRegistry.getInstance().setListener(this, this);
		ContextRegistry.getInstance().setShareLinkListener(this, this);

		Logger.debugWithTag("kkkkkkkk", "mTimeOfJSEventKey --> " + mTimeOfJSEventKey + " HJWebBrowserConstants.WEB_VIEW_JS_EVENT_KEY_OF_TIME --> " + "web_view_js_event_key_of_time");

		// With a non-empty key the config is fetched again and its orientation requested; with an
		// empty key the value left by readIntent is kept.
		if (!TextUtils.isEmpty(mTimeOfJSEventKey)) {
			mWebBrowserOptions = (BrowserConfig) WebViewRegistry.getBrowserStack().getBrowser(mTimeOfJSEventKey);
			if (mWebBrowserOptions != null) {
				int orientation = mWebBrowserOptions.getScreenOrientation();
				setRequestedOrientation(orientation);
			}
		}
		// An enter animation of -1 means none is applied.
		if(mWebBrowserOptions != null && mWebBrowserOptions.getEnterAnimation() != -1
				) {
			TransitionHelper.applyEnterAnimation(this, mWebBrowserOptions.getEnterAnimation());
		}
		// Orientation and enter animation are requested before the base onCreate runs.
		super.onCreate(savedInstanceState);
        setBackButtonState(mAllowBack, mStatusBarMode);
		ActivityStackManager.getInstance().add(this, "");

		setStatusBarColor(this, mActionBarColor, mFullscreen);
		applyFlags(this, mFlags);

		notifyCallback(this, BrowserManager.getInstance().getGlobalCallback(), mHideActionBar);

		mShareHelper = new WebViewNavigator();
		// The fragment receives the same launch key, so it is tied to the same registry entries.
		mWebViewFragment = HJWebViewFragment.newInstance(mURL, mTimeOfJSEventKey);

		// commitAllowingStateLoss avoids an exception if the state has already been saved when
		// this runs.
		getSupportFragmentManager().beginTransaction().add(R.id.web_view_container, mWebViewFragment, "hj_web_view_fragment").commitAllowingStateLoss();

		// Everything that needs the WebView is deferred until the fragment reports ready.
		mWebViewFragment.addOnReadyListener(new HJWebViewFragment.OnReadyListener() {

			@Override
			public void onFragmentReady(HJWebViewFragment fragment) {
				mHWebView = mWebViewFragment.getWebView();
				mHJWebViewLayout = mWebViewFragment.getWebViewLayout();
				FullScreenController.getInstance().setListener(HJWebViewActivity.this);
				// Stores the action bar under mTitleKey; onDestroy removes it with the same key.
				WebViewRegistry.getBrowserStack().putActionBar(mTitleKey, getHJActionBar());

				ClubAuthManager.getInstance().addListener(HJWebViewActivity.this);

				initShareHelper();

				mHWebView.setWebViewCallback(HJWebViewActivity.this);
				// The installed registrar exposes each handler to page script as "HJApp" and gives
				// it the WebView as its JS callback target. If the WebView is null, it only logs.
				// The registrar is reset to null in onDestroy.
				JsBridge2.getInstance().setRegistrar(new JsBridge2.HandlerRegistrar() {

					@Override
					public <T extends JsBridge> void register(T handler) {
						if(mHWebView == null) {
							Logger.debug("KKKKKK mwebview is null");
						}else {
							mHWebView.addJavascriptInterface(handler, "HJApp");
							handler.setJSCallback(mHWebView);
						}
					}
				});

				// The plugin is notified last, after the callbacks and registrar are in place.
				if(mLifecycleListener != null) {
					mLifecycleListener.onWebCreate(HJWebViewActivity.this, mHWebView);
                }
			}
		});
	}

	/**
	 * Results go only to the fragment; the base class is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("QRS -> WebBrowser: requestCode: " + requestCode + ",resultCode: " + resultCode);
		if(mWebViewFragment != null) {
            mWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
	}

	/**
	 * The legacy file-chooser variants pass the callback to the layout and drop the request while
	 * the layout is still null.
	 */
	@Override
	public void openFileChooser(ValueCallback uploadMsg) {
		if(mHJWebViewLayout != null){
			mHJWebViewLayout.forwardFileCallback(uploadMsg);
		}
	}
 
	@Override
	public void openFileChooserWithType(ValueCallback uploadMsg, String acceptType ) {
		if(mHJWebViewLayout != null){
			mHJWebViewLayout.forwardFileCallbackWithType(uploadMsg, acceptType);
		}
	}

	@Override
	public void openFileChooserWithCapture(ValueCallback uploadMsg, String acceptType, String capture) {
		if(mHJWebViewLayout != null){
			mHJWebViewLayout.forwardFileCallbackWithTypes(uploadMsg, acceptType, capture);
		}
	}

	/**
	 * Returns false while the layout is absent, so the callback is not claimed.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		return mHJWebViewLayout != null && mHJWebViewLayout.onShowFileChooser(webView, filePathCallback, fileChooserParams);
	}

	/**
	 * Falls back to the default options when none were found by key, then builds the action bar
	 * and shows or hides it according to the options.
	 */
	private void initShareHelper(){
		if(mWebBrowserOptions == null){
			mWebBrowserOptions = BrowserManager.getInstance().getDefaultOptions();
		}
		mShareHelper.setupActionBar(this, mWebViewFragment.getWebView(), mWebBrowserOptions);
		setActionBarEnable(mWebBrowserOptions.isShowActionBar());

	}

	/**
	 * 读intent，包括options、js事件key、浏览器的配置（option）对象，statusBar的颜色，
	 */
	private void readIntent(Intent i) {
		if (i != null) {
			mURL = i.getStringExtra("web_view_url");

			mTimeOfJSEventKey = i.getStringExtra("web_view_js_event_key_of_time");
			// Null when nothing is registered under the key; the fields inside the later block
			// then keep their defaults.
			mWebBrowserOptions = (BrowserConfig) WebViewRegistry.getBrowserStack().getBrowser(mTimeOfJSEventKey);

			mLifecycleListener = WebViewRegistry.getBrowserStack().getProcessor(mTimeOfJSEventKey);
			mActionBarColor = i.getIntExtra("web_view_status_bar_color", 0);

			if (mWebBrowserOptions != null) {
				mTitleKey = mWebBrowserOptions.getDefaultUrl();
				mShareTitle = mWebBrowserOptions.getShareTitle();
				// A non-zero intent colour takes priority; for example, an extra of 0 with an
				// options colour of 0xFF2196F3 gives 0xFF2196F3.
				if (mActionBarColor == 0) {
					mActionBarColor = mWebBrowserOptions.getStatusBarColor();
				}
				appTitle = mWebBrowserOptions.getAppTitle();
				mFullscreen = mWebBrowserOptions.isShowTitleBar();
				mFlags = mWebBrowserOptions.getOrientationMode();
				mHideActionBar = mWebBrowserOptions.isFullscreen();
			}
		}

		// Runs even when the intent is null, in which case mURL is null and the check below skips
		// it.
		launchExternalIntent();

		if (TextUtils.isEmpty(mTitleKey)) {
			mTitleKey = mURL;
		}
	}

	/**
	 * 如果跳转的url不是http/https/file等开头，需要从外部APP打开
	 */
	private void launchExternalIntent() {
		if(!TextUtils.isEmpty(mURL)
				&& !mURL.startsWith(HTTP_SCHEME)
				&& !mURL.startsWith(HTTPS_SCHEME)
				&& !mURL.startsWith("file://")
				) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mURL));

			if (mWebBrowserOptions != null
					&& mWebBrowserOptions.getSchemeActivityClassName() != null) {
				intent.setClassName(this.getPackageName(), mWebBrowserOptions.getSchemeActivityClassName());
			}

			// The activity finishes only when something can handle the intent; otherwise it stays
			// and the fragment loads the URL.
			if(intent.resolveActivity(getPackageManager()) != null) {
				this.startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-reading the intent resets the option-derived fields and runs the external-scheme
		// check again before the orientation is reapplied.
		readIntent(getIntent());
		if (mWebBrowserOptions != null) {
			setRequestedOrientation(mWebBrowserOptions.getScreenOrientation());
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * WebViewActivity 启动打开方法
	 *
	 * @param context 上下文对象
	 * @param url URL
	 */
	public static void start(Context context, String url, BrowserConfig browserConfig) {
		// Each launch gets a fresh key, and the config is registered under it before
		// startActivity, so setTheme and readIntent can find it.
		String timeOfJSEventKey = WebCacheManager.nextEventKey();
        Intent intent = new Intent(context, HJWebViewActivity.class);
		intent.putExtra("web_view_js_event_key_of_time",
				timeOfJSEventKey);
		intent.putExtra("web_view_url", url);

		if(browserConfig == null){
			browserConfig = BrowserManager.getInstance().getDefaultOptions();
		}
		WebViewRegistry.getBrowserStack().putBrowser(timeOfJSEventKey, browserConfig);

		// A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

	public static <T extends JsBridge> void startWithHandler(Context context, String url,
															 T handler, BrowserConfig browserConfig) {
		// The default is applied first because getWebSettings is called on the config below.
		if(browserConfig == null){
			browserConfig = BrowserManager.getInstance().getDefaultOptions();
		}
		String timeOfJSEventKey = WebCacheManager.nextEventKey();
		Intent intent = new Intent(context, HJWebViewActivity.class);
		intent.putExtra("web_view_js_event_key_of_time",
				timeOfJSEventKey);
		intent.putExtra("web_view_url", url);

		// Handler, processor and config share one key. readIntent reads the processor back into
		// mLifecycleListener, and onDestroy removes all three.
		WebViewRegistry.getBrowserStack().putEvent(timeOfJSEventKey, handler);
		WebViewRegistry.getBrowserStack().registerProcessor(timeOfJSEventKey, browserConfig.getWebSettings());
		WebViewRegistry.getBrowserStack().putBrowser(timeOfJSEventKey, browserConfig);

		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
        // Once the fragment exists, back handling is left entirely to it, including whether the
        // activity closes.
        if (mWebViewFragment != null) {
            mWebViewFragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("KKK onPause");

		// Calls the WebView's onPause by name through WebViewUtils, before the plugin is notified.
		WebViewUtils.invokeNoArgMethod(mHWebView, "onPause");

		if(mLifecycleListener != null) {
			mLifecycleListener.onWebPause(this, mHWebView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The options are refreshed by key on every resume; the default is used here but not
		// registered.
		mWebBrowserOptions = (BrowserConfig) WebViewRegistry.getBrowserStack().getBrowser(mTimeOfJSEventKey);
		if(mWebBrowserOptions == null){
			mWebBrowserOptions = BrowserManager.getInstance().getDefaultOptions();
		}

		// Picks up the WebView and layout if the fragment became ready after onCreate.
		if(mWebViewFragment != null) {
			mHWebView = mWebViewFragment.getWebView();
			mHJWebViewLayout = mWebViewFragment.getWebViewLayout();
		}

		if(mLifecycleListener != null) {
			mLifecycleListener.onWebResume(this, mHWebView);
        }

        // The title is set up before the WebView resumes.
        initTitle();
		WebViewUtils.invokeNoArgMethod(mHWebView, "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debug("KKK onStop");
		if(mLifecycleListener != null) {
			mLifecycleListener.onWebStop(this, mHWebView);
		}
	}

	@Override
	public void onReceivedTitle(String title) {
		final String t = title;
		// Posts to the main looper so the title fields and setTitle are updated on the UI thread.
		// The page title is shown only when the options supplied no appTitle.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				jsTitle = t;
				if (TextUtils.isEmpty(HJWebViewActivity.this.appTitle) && !TextUtils.isEmpty(HJWebViewActivity.this.jsTitle)) {
					HJWebViewActivity.this.setTitle(HJWebViewActivity.this.jsTitle);
					Logger.info("set action bar title, js setting title:" + HJWebViewActivity.this.jsTitle);
				}
			}
		});
	}

	@Override
	public void onEditActionListCallBack(ActionListResponse actionListResponse) {
		// Rebuilds the menu from the page's action list. Any exception while binding is printed
		// and ignored.
		if(mWebViewFragment != null && mWebViewFragment.getWebView() != null) {
			try {
				mShareHelper.bindMenuItems(this, mHWebView, actionListResponse
						, mWebBrowserOptions, mHWebView != null ? mHWebView.getUrl() : mURL, findViewById(R.id.web_view_root));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onActionBarDoubleClicked() {
		super.onActionBarDoubleClicked();
		if(mHWebView != null) {
			mHWebView.scrollTo(0, 0);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied after super.finish so it replaces the default closing
		// transition; -1 means none.
		if(mWebBrowserOptions != null && mWebBrowserOptions.getExitAnimation() != -1) {
			TransitionHelper.applyExitAnimation(HJWebViewActivity.this, mWebBrowserOptions.getExitAnimation());
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("onDestroy time:" + System.currentTimeMillis());

		// The plugin sees destroy before any registry entries it might read are removed.
		if(mLifecycleListener != null) {
			mLifecycleListener.onWebDestroy(this, mHWebView);
        }

		ActivityStackManager.getInstance().remove(this);

		// Below API 17 the setting is not read and stays 0, so the entries are always removed
		// there.
		int alwaysFinish = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			alwaysFinish = Settings.Global.getInt(getContentResolver(), "always_finish_activities", 0);
		}
		// registered data is kept when the system always finishes activities
		if (alwaysFinish != 1) {
			// Removes the config, processor, handler and action bar registered for this launch.
			WebViewRegistry.getBrowserStack().removeBrowser(mTimeOfJSEventKey);
			WebViewRegistry.getBrowserStack().removeProcessor(mTimeOfJSEventKey);
			WebViewRegistry.getBrowserStack().removeActionBar(mTitleKey);
			WebViewRegistry.getBrowserStack().removeEvent(mTimeOfJSEventKey);
		}
		// Unregisters from each shared singleton set up in onCreate, including the global JS
		// registrar.
		FullScreenController.getInstance().clearListener(this);
		ClubAuthManager.getInstance().removeListener(this);
		JsBridge2.getInstance().setRegistrar(null);

		AudioPlayer.getInstance(this).release();

		ShareManager.getInstance(this).reset();
		ContextRegistry.getInstance().removeListener(this);
		ContextRegistry.getInstance().removeShareLinkListener(this);

		com.quavivik.hybrid.model.ShareManager.getInstance().share(this);
		com.quavivik.hybrid.model.ShareManager.getInstance().clear();

    }

	/**
	 * 获得当前的WebView
	 *
	 * @return HWebView
	 */
	public WebView getWebView() {
		return mHWebView;
	}

	@Override
	public void onClick(View v) {

	}

    @Override
    public void onShareContent(Activity activity, ShareContentData shareData, String param) {
        // Shares through ShareHelper using the current WebView and the title from the options.
        ShareHelper.shareWithOptions(activity, mHWebView, shareData, mShareTitle, param, null);
    }

    @Override
    public void onShareLink(Activity activity, ShareLinkData shareLinkData, String param) {
        ShareHelper.shareWithParams(activity, mHWebView, shareLinkData, mShareTitle, param, mWebBrowserOptions);
    }

	/**
	 * Each JS dialog callback returns false and leaves the dialog unhandled here.
	 */
	@Override
	public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
		return false;
	}

	@Override
	public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
		return false;
	}

	@Override
	public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
		return false;
	}

	@Override
	public boolean onJsTimeout() {
		return false;
	}

	@Override
	public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
		return false;
	}

	public HJWebViewFragment getFragment() {
		return mWebViewFragment;
	}

	public HJWebViewLayout getWebViewLayout() {
		return mHJWebViewLayout;
	}

	/**
	 * ClubAuthManager's foreground and background notices are passed to the layout once it exists.
	 */
	@Override
	public void onForeground() {
		if(mHJWebViewLayout != null) {
			Logger.debug("onLogin");
			mHJWebViewLayout.onForeground();
		}
	}

	@Override
	public void onBackground() {
		if(mHJWebViewLayout != null) {
			mHJWebViewLayout.onBackground();
		}
	}

    @Override
    public void onTrigger() {
        Logger.debug("onNeedCloseWindow");
        finish();
    }

	@Override
	public void setFullScreen(boolean open) {
		// The flag is passed straight to setActionBarEnable.
		setActionBarEnable(open);
	}

	@Override
	public void setImmersive(boolean fullScreen) {
		if (mWebViewFragment != null) {
			mWebViewFragment.setImmersive(fullScreen);
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
								String contentDisposition, String mimetype,
								long contentLength) {
		// Hands the download URL to whatever app handles ACTION_VIEW and ignores the other
		// parameters. A failure, such as no handler, is printed and dropped.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Each new page clears the JS title and rebuilds the menu without an action list; a page's
		// own list arrives later through onEditActionListCallBack.
		jsTitle = "";
		defaultTitle = getString(R.string.web_view_default_title);
		try {
			mShareHelper.bindMenuItems(this, mHWebView, null
					, mWebBrowserOptions, mHWebView != null ? mHWebView.getUrl() : mURL, findViewById(R.id.web_view_root));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(mHJWebViewLayout != null) {
			mHJWebViewLayout.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if(mHJWebViewLayout != null) {
			mHJWebViewLayout.onPageFinished(view, url);
		}
	}

	@Override
	public void onPageLoadFinished(WebView view, String url) {
		if(mHJWebViewLayout != null) {
			mHJWebViewLayout.onPageLoadFinished(view, url);
		}
	}

	@Override
	public boolean shouldOverrideUrl(WebView view, String url) {
		// Returns false while the layout is absent.
		return mHJWebViewLayout != null && mHJWebViewLayout.shouldOverrideUrl(view, url);
	}

	@Override
	public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
		// Returns null, meaning no substitute response, until the layout exists.
		if(mHJWebViewLayout != null) {
			return mHJWebViewLayout.shouldInterceptUrl(view, url);
		}
		return null;
	}

	@RequiresApi(api = 21)
	@Override
	public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
		WebResourceResponse response = null;
		if(mHJWebViewLayout != null) {
			response = mHJWebViewLayout.interceptRequest(view, request);
		}
		return response;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(mHJWebViewLayout != null) {
			mHJWebViewLayout.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
		if(mHJWebViewLayout != null) {
			mHJWebViewLayout.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@TargetApi(23)
	@Override
	public void onReceivedErrorDetail(WebView view, WebResourceRequest request, WebResourceError error) {
		if(mHJWebViewLayout != null) {
			mHJWebViewLayout.onReceivedErrorDetail(view, request, error);
		}
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return mHJWebViewLayout != null && mHJWebViewLayout.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		if(mHJWebViewLayout != null) {
			mHJWebViewLayout.onShowCustomView(view, callback);
		}
	}

    @Override
    public void onHideCustomView() {
        if (mHJWebViewLayout != null) {
            mHJWebViewLayout.hideCustomView();
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The plugin adds its state after the base class has saved its own.
		super.onSaveInstanceState(outState);
		if(mLifecycleListener != null) {
			mLifecycleListener.onSaveInstanceState(this, mHWebView, outState);
		}
	}

	@SuppressLint("AddJavascriptInterface")
	@Override
	public <T extends JsBridge> void register(T jsHandler) {
		if(mHWebView != null) {
			mHWebView.addJavascriptInterface(jsHandler, "HJApp");
		}
	}

	/**
	 * Must be called after onCreate, since it dereferences the fragment. Registration waits until
	 * the fragment is ready, so the WebView exists.
	 */
	public <T extends JsBridge> void addJsHandler2(final T jsHandler) {
		mWebViewFragment.addOnReadyListener(new HJWebViewFragment.OnReadyListener() {
			@Override
			public void onFragmentReady(HJWebViewFragment fragment) {
				JsBridge2.getInstance().registerHandler(jsHandler);
			}
		});
	}

	/**
	 * Uses the padding's left value as the action bar height in dp, but only when it is positive.
	 */
	private void applyActionBarHeight() {
		ViewPadding padding = BrowserManager.getInstance().getViewPadding();
		if(padding != null && padding.getLeft() > 0) {
			setActionBarHeightByDP(padding.getLeft());
		}
	}
}
