/*
 * Keeps one process-wide social login manager that the account web page uses to start third-party
 * logins, logging each attempt as BI events first. registerContext must be called with an Activity
 * before any bind method, since it creates the manager that bind uses. clear() drops the context
 * and, when a manager exists, clears it and resets the singleton so the next getInstance builds a
 * fresh one. The bind methods differ only in the logintype code and platform they pass; the
 * Weibo-not-installed and WeChat-cannot-bind cases call SocialBindCallback.onSocialBindFail with
 * an empty string.
 */
package com.quavivik.account.html5;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.IBindResultListener;
import com.quavivik.account.Prefs;
import com.quavivik.account.R;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.social.SocialLoginManager;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.social.sdk.SocialPlatform;

public class SocialBindService implements IBindResultListener {

	private static volatile SocialBindService sInstance;
	private Context mContext;

	private SocialLoginManager mSocialLoginManager;

	/**
	 * Double-checked locking on the volatile field means only one instance is created even when
	 * threads race on the first call.
	 */
	public static SocialBindService getInstance() {
		if (null == sInstance) {
			synchronized (SocialBindService.class) {
				if (null == sInstance) {
					sInstance = new SocialBindService();
				}
			}
		}
		return sInstance;
	}

	private SocialBindService() {

	}

	/**
	 * The cast throws ClassCastException unless context is an Activity; each call builds a new
	 * manager for it.
	 */
	public void registerContext(Context context) {
		mContext = context;
		mSocialLoginManager = new SocialLoginManager((Activity) mContext);
	}

	/**
	 * Left empty, so bind results reported to this listener are not acted on here.
	 */
	@Override
	public void onBindSuccess(int platform) {

	}

	@Override
	public void onBindFail(int platform) {

	}

	@Override
	public void onUnbindSuccess(int platform) {

	}

	@Override
	public void onUnbindFail(int platform) {

	}

	public void bindWeibo(SocialBindCallback callback) {
		// logintype codes used by the bind methods: 2 QQ, 3 WeChat, 4 Sina, 5 Huawei, 6 onekey;
		// initial_login is logged in addition to login_login only while Prefs reports the app's
		// first session.
		AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype", "4").commit();
		if (Prefs.isFirstUseAppSession()) {
			AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype", "4").commit();
		}

		bind(mContext, SocialPlatform.PLATFORM_SINA.getValue(), SocialBindService.this, callback);
	}

	public void bindWeChat(SocialBindCallback callback) {
		AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype", "3").commit();
		if (Prefs.isFirstUseAppSession()) {
			AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype", "3").commit();
		}
		bind(mContext, SocialPlatform.PLATFORM_WEIXIN.getValue(), SocialBindService.this, callback);
	}

	public void bindQQ(SocialBindCallback callback) {
		AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype", "2").commit();
		if (Prefs.isFirstUseAppSession()) {
			AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype", "2").commit();
		}
		bind(mContext, SocialPlatform.PLATFORM_QQ.getValue(), this, callback);
	}

	public void bindHuaWei(SocialBindCallback callback) {
		AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype", "5").commit();
		if (Prefs.isFirstUseAppSession()) {
			AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype", "5").commit();
		}
		bind(mContext, SocialPlatform.PLATFORM_HUAWEI.getValue(), this, callback);
	}

	public void bindOnekey(SocialBindCallback callback) {
		AccountBIHelper.getInstance().buildEvent(mContext, "login_login").addExtData("logintype", "6").commit();
		if (Prefs.isFirstUseAppSession()) {
			AccountBIHelper.getInstance().buildEvent(mContext, "initial_login").addExtData("logintype", "6").commit();
		}
		bind(mContext, SocialPlatform.PLATFORM_ONEKEY.getValue(), this, callback);
	}

	@Deprecated
	private void bind(Context context, int platform, IBindResultListener bindResultListener) {
		mSocialLoginManager.setIBindResultListener(bindResultListener);
		boolean canBind = mSocialLoginManager.login(context, SocialPlatform.valueOf(platform));
		Logger.info("bind:" + platform + ",canBind:" + canBind);
		//是否检测微信客户端
		if (!canBind && SocialPlatform.PLATFORM_WEIXIN.getValue() == platform) {
			ClipboardHelper.show(context, R.string.no_webchat);
		}
	}

	/**
	 * Requires registerContext to have run, otherwise mSocialLoginManager is null. Sina is
	 * rejected up front when the com.sina.weibo package is not installed: no_weibo is shown and
	 * the callback fails without login being called.
	 */
	private void bind(Context context, int platform, IBindResultListener bindResultListener, SocialBindCallback callback) {
		if (!PackageUtils.isInstalled(context, "com.sina.weibo") &&
				SocialPlatform.PLATFORM_SINA.getValue() == platform) {
			ClipboardHelper.show(context, R.string.no_weibo);
			callback.onSocialBindFail("");
			return;
		}

		boolean canBind = mSocialLoginManager.login(context, SocialPlatform.valueOf(platform), callback);
		Logger.info("bind:" + platform + ",canBind:" + canBind);
		mSocialLoginManager.setIBindResultListener(bindResultListener);
		//是否检测微信客户端
		if (!canBind && SocialPlatform.PLATFORM_WEIXIN.getValue() == platform) {
			ClipboardHelper.show(context, R.string.no_webchat);
			callback.onSocialBindFail("");
		}
	}


	public SocialLoginManager getSocialLoginManager() {
		return mSocialLoginManager;
	}

	/**
	 * 清除
	 */
	public void clear() {
		// The context is always dropped, but the manager is cleared and the singleton reset only
		// when a manager exists.
		mContext = null;

		if (null != mSocialLoginManager) {
			mSocialLoginManager.clear();
			mSocialLoginManager = null;
			sInstance = null;
		}
	}
}
