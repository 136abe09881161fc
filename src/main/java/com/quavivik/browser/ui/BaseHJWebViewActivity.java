/*
 * Abstract base activity for hybrid pages. onCreate applies window flags from the launching intent
 * before super.onCreate, then inflates the shared layout, clears the title and registers with the
 * Navigator singleton. onDestroy unregisters from Navigator, dismisses a showing LoadingDialog,
 * and releases the shared AudioPlayer and ShareManager. Titles follow a precedence held in fields:
 * a non-empty appTitle wins, otherwise a non-empty title reported by the page is shown. The share
 * and edit-action callbacks are empty here.
 */
package com.quavivik.browser.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ContextRegistry;
import com.quavivik.browser.callback.Callbacks;
import com.quavivik.browser.helper.BarUtils;
import com.quavivik.browser.model.ShareContentData;
import com.quavivik.browser.model.ShareLinkData;
import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.LoadingDialog;
import com.quavivik.hybrid.Navigator;
import com.quavivik.hybrid.media.audio.AudioPlayer;
import com.quavivik.hybrid.model.ActionListResponse;
import com.quavivik.res.R;
import com.quavivik.share.ShareManager;

/**
 * hybrid activity基类
 */
public abstract class BaseHJWebViewActivity extends ActionBarActivity implements
		ContextRegistry.ShareLinkListener, ContextRegistry.ShareContentListener, Navigator.NavigatorHost {

	protected static final int DEFAULT_BACK_STATE = 1;

	public static final String TRANSPARENT_BACKGROUND_EXTRA = "js_web_view_is_transparent_background";
	public static final String FULL_SCREEN_EXTRA = "js_web_view_is_full_screen";

	public static final String FRAGMENT_TAG = "hj_web_view_fragment";

	protected boolean backButtonCloses;
	protected String urlSetting;
	protected String jsTitle;
	protected String appTitle;
	protected String defaultTitle;
	protected String shareTitle;
	protected String extraTitle;

	public static final String ON_PAUSE = "onPause";
	public static final String ON_RESUME = "onResume";

	/**
	 * onDestroy sets this from the global always-finish-activities setting; it stays 0 below API
	 * 17 or when the setting is absent.
	 */
	protected int alwaysFinishActivities = 0;

	public static final int NO_RESOURCE_ID = 0;
	public static final int NO_ACTION = 0;

	protected boolean transparentBackground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags are set before super.onCreate and setContentView, so they are already
		// in place when the layout is attached.
		this.applyWindowFlags();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hj_web_view_activity);
		// The title starts empty; initTitle and onReceivedTitle replace it later.
		setTitle("");

		Navigator.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (LoadingDialog.getInstance().isShowing()) {
			LoadingDialog.getInstance().dismissQuietly();
		}
		alwaysFinishActivities = 0;
		// Settings.Global exists only from API 17, so on older devices the value keeps the 0
		// assigned just above.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			ContentResolver cr = this.getContentResolver();
			alwaysFinishActivities = Settings.Global.getInt(cr,
					Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
		}

		Navigator.getInstance().unregister(this);

		AudioPlayer.getInstance(this).release();
		ShareManager.getInstance(this).reset();
	}

	protected void applyWindowFlags() {
		// Without an intent, no flags change. If FULL_SCREEN_EXTRA is true, the
		// force-not-fullscreen flag is cleared and fullscreen is set; otherwise the reverse
		// happens, so this method never leaves both flags set.
		if (this.getIntent() != null) {
			if (this.getIntent().getBooleanExtra(FULL_SCREEN_EXTRA, false)) {
				this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}
	}

	protected void setBackButtonState(boolean backButtonCloses, int backIcon) {
		this.setIsBackButtonBeCloseStatus(backButtonCloses);

		// A closing back button always shows the close icon and ignores backIcon. Otherwise
		// NO_RESOURCE_ID (0) selects the default arrow, so a backIcon of 0 shows ic_action_back.
		if (backButtonCloses) {
			this.setBack(R.drawable.ic_action_close);
		} else {
			backIcon = backIcon == NO_RESOURCE_ID ? R.drawable.ic_action_back
					: backIcon;
			this.setBack(backIcon);
		}
	}

	/**
	 * 改变状态栏的颜色
	 */
	public void setStatusBarColor(Activity activity, int color, boolean isShowBarTxtColor) {
		// A color of 0 means no color, and the status bar is left unchanged.
		if (color != 0) {
			BarUtils.setStatusBarColor(activity, color, isShowBarTxtColor);
		}
	}

	public void setStatusBarColor(Activity activity, int color) {
		// Also skips a color of 0; this two-argument form passes the color to
		// BarUtils.setNavigationBarColor.
		if (color != 0) {
			BarUtils.setNavigationBarColor(activity, color);
		}
	}

	/**
	 * 通知其他类回调
	 * 
	 * @param activity
	 * @param anyBackCallback
	 * @param isForceBack
	 */
	public void notifyCallback(Activity activity,
			Callbacks.AnyBackCallback anyBackCallback, boolean isForceBack) {
		if (anyBackCallback != null) {
			anyBackCallback.onBack(activity, isForceBack);
		}
	}

	@Override
	public void onReceivedTitle(String title) {
		// The page title is always stored but shown only when appTitle is empty and the page title
		// is non-empty. For example, with appTitle "Help" the bar keeps "Help" whatever the page
		// reports.
		this.jsTitle = title;

		if (TextUtils.isEmpty(this.appTitle)) {
			if (TextUtils.isEmpty(this.jsTitle)) {
			} else {
				this.setTitle(this.jsTitle);

				Logger.log("set action bar title, js setting title:"
						+ this.jsTitle);
			}
		}
	}

	protected void initTitle() {
		// defaultTitle is only stored here for getDefaultTitle. A non-empty appTitle is shown at
		// once and then blocks page titles in onReceivedTitle.
		this.defaultTitle = getString(R.string.default_title);

		if (!TextUtils.isEmpty(this.appTitle)) {
			this.setTitle(this.appTitle);

			Logger.log("set action bar title, app setting title:" + this.appTitle);
		}
	}

	public String getAppTitle() {
		return this.appTitle;
	}

	public String getJsTitle() {
		return this.jsTitle;
	}

	public String getDefaultTitle() {
		return this.defaultTitle;
	}

	@Override
	public void onShareContent(Activity activity, ShareContentData shareContent,
			String activityLink) {

	}

	@Override
	public void onShareLink(Activity activity, ShareLinkData shareLink,
			String title) {

	}

	/**
	 * 编辑操作响应回调。
	 * 
	 * @param response
	 *            文档编辑操作响应
	 */
	@Override
	public void onEditActionListCallBack(ActionListResponse response) {

	}

}
