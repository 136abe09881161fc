/*
 * Holds the share module's process-wide state and routes share requests. A lazily created
 * singleton records the app label and, on a background thread, caches the app icon as a PNG in the
 * cache directory. Requests go to a panel dialog, to a full-screen activity, or to DummyActivity
 * with a fixed channel. The notify methods pass each outcome to whichever of the two listeners is
 * set. dispatchShare copies a channel label to the clipboard and reports the event. Per-channel
 * label texts live on the instance: setters ignore empty input, and getters fall back to string
 * resources.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.quavivik.common.concurrent.AsyncLoader;
import com.quavivik.common.storage.StorageUtils;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.wechat.MiniProgramObject;

import java.io.File;

/**
 * 分享管理器类，负责分享渠道(微信、微博)的管理，各种event(分享成功、失败、取消)的响应回调
 * 
 */
public class ShareManager
{

	/**
	 * Created by the first getInstance call and kept for the life of the process; reset() clears
	 * only the listeners, not this.
	 */
	private static ShareManager instance;
	
	/**
	 * Old-style listener. It gets success, cancel and error but never complete. When it is the
	 * only listener set, dispatchShare does the clipboard copy itself.
	 */
	@Deprecated
	ShareListener deprecatedListener;

	/**
	 * Current listener. It gets all four outcomes plus onDispatchShare, whose default
	 * implementation does the clipboard copy.
	 */
	ShareCallbackAdapter listener;
	
	private static final String APP_ID = "APP_ID";
	
	/**
	 * Shared across callers and replaced only through setBaseUrl, and only when the new value
	 * passes both of that method's checks.
	 */
	public static String baseUrl = "http://m.share.example";
	
	private static final int APP_ID_VALUE = 553779201 ;
	/*应用名称*/
	public static String appName = "";
	/*应用分享默认icon*/
	public static String shareImagePath;
	private static final int THUMB_SIZE = 150;
	
	/**
	 * Double-checked creation: only the context from the first call is used, and the icon task
	 * keeps a reference to it. Contexts passed on later calls are ignored here.
	 */
	public static ShareManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (ShareManager.class)
			{
				if (instance == null)
				{
					instance = new ShareManager(context);
				}
			}
		}
		return instance;
	}

	private ShareManager(Context context)
	{
		appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
		
		// Runs asynchronously, so the constructor returns before the icon file exists.
		cacheAppIcon(context);
	}
	
	@Deprecated
	public void setDeprecatedListener(ShareListener listener)
	{
		deprecatedListener = listener;
	}
	
	public void setListener(ShareCallbackAdapter listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Detaches both listeners so later notify calls reach no one. Label overrides and baseUrl are
	 * left as they are.
	 */
	public void reset()
	{
		deprecatedListener = null;
		listener = null;
	}
	
	/**
	 * 缓存APP Icon
	 * @param context
	 */
	private void cacheAppIcon(final Context context)
	{
		AsyncLoader.execute(new Runnable()
		{
			
			@Override
			public void run()
			{
				try
				{
					// Builds the path as cacheDir/<package>_share.png, for example
					// ".../com.example.app_share.png" for package com.example.app. It is assigned
					// before any lookup, so it is set even when a later step fails.
					ShareManager.shareImagePath = StorageUtils.getCacheDir(context)+File.separator+context.getPackageName()+"_share.png";
					// A file left by an earlier run is reused, so the icon is not rendered again.
					if(!new File(ShareManager.shareImagePath).exists()){
						Drawable d = context.getPackageManager().getApplicationIcon(context.getPackageName());
						Bitmap b = ShareUtils.drawableToBitmap(d);
						ShareUtils.saveBitmap(b,ShareManager.shareImagePath);
						// Frees the bitmap's pixel memory once it is saved; the guard skips a null
						// or already recycled bitmap.
						if (b != null && !b.isRecycled())
						{
							b.recycle();
						}
					}
					
				}
				catch (PackageManager.NameNotFoundException e){
					// A failed icon lookup leaves shareImagePath pointing at a file that was never
					// written.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 配置基础连接信息
	 * @param urlPrefix
	 */
	public void setBaseUrl(String urlPrefix)
	{
		// Both checks must pass; an empty or invalid prefix is dropped silently and the previous
		// baseUrl stays.
		if (!TextUtils.isEmpty(urlPrefix))
		{
			if(ShareUtils.isValidUrl(urlPrefix)) {
				baseUrl = urlPrefix;
			}
		}
	}


	/**
	 * 以全屏分享弹窗展现
	 * @param context 上下文
	 * @param content 分享内容
	 */
	public void shareFullScreen(Context context, ShareContent content){
		FullScreenShareActivity.start(context, content);
	}

	/**
	 * 以全屏分享弹窗展现
	 * @param context 上下文
	 * @param content 分享内容
	 */
	public void shareFullScreenWithConfig(Context context, ShareContent content, ShareConfig config){
		FullScreenShareActivity.startWithConfig(context, content, config);
	}

	/**
	 * 展现标准的分享面板对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param content 分享内容
	 */
	public void showSharePanel(Activity context, ShareContent content, CharSequence title){
		// Passes a null ShareConfig, so the panel is built without a channel configuration.
		showSharePanelWithTitle(context, content, null, title);
	}

	/**
	 * 展现可自定义标题的分享面板对话框
	 * @param context 上下文
	 * @param title 标题
	 * @param content 分享内容
	 * @param config 分享配置（控制平台）
	 */
	public void showSharePanelWithTitle(Activity context, ShareContent content, ShareConfig config, CharSequence title){
		// The title is set before show(). show() returns without displaying anything while another
		// SharePanelDialog is already showing.
		SharePanelDialog panel = new SharePanelDialog(context, content, config);
		panel.setTitle(title);
		panel.show();
	}
	
	/**
	 * 分享小程序
	 * @param context
	 * @param data 
	 * @throws IllegalArgumentException
	 */
	public void shareMiniProgram(Activity context, ShareContent data){
		// Only this entry point validates its input; the other share methods pass data straight to
		// DummyActivity.
		if(data == null){
			throw new IllegalArgumentException("shareModel should not be null");
		}
		
		if(!(data.media instanceof MiniProgramObject)){
			throw new IllegalArgumentException("shareModel.shareMedia should be an instance of MiniProgramData");
		}
		
		// Mini programs always go out through the WeChat friend channel.
		DummyActivity.start(context, data, ShareChannel.CHANNEL_WX_FRIEND);
	}

	/**
	 * 微信朋友
	 * @param context
	 * @param data
	 */
	public void shareToWechatFriend(Activity context, ShareContent data)
	{
		DummyActivity.start(context, data, ShareChannel.CHANNEL_WX_FRIEND);
	}

	/**
	 * 微信朋友圈
	 * @param context
	 * @param data
	 */
	public void shareToWechatCircle(Activity context, ShareContent data)
	{
		DummyActivity.start(context, data, ShareChannel.CHANNEL_WX_CIRCLE);
	}

	/**
	 * 分享到微博
	 * @param context
	 * @param data
	 */
	public void shareToWeibo(Activity context, ShareContent data)
	{
		DummyActivity.start(context, data, ShareChannel.CHANNEL_SINA_WEIBO);
	}

	/**
	 * 分享到QQ好友
	 * @param context
	 * @param data
	 */
	public void shareToQqFriend(Activity context, ShareContent data){
		DummyActivity.start(context, data, ShareChannel.CHANNEL_QQ_FRIEND);
	}

	/**
	 * 分享到QQ空间
	 * @param context
	 * @param data
	 */
	public void shareToQqZone(Activity context, ShareContent data){
		DummyActivity.start(context, data, ShareChannel.CHANNEL_QQ_ZONE);
	}

	/**
	 * 分享成功
	 * @param model
	 * @param channel
	 */
	public void notifySuccess(ShareContent model, ShareChannel channel)
	{
		// The deprecated listener is called first, then the current one; either may be absent.
		if(deprecatedListener != null) {
			deprecatedListener.onShareSuccess(model, channel);
		}
		if(listener != null) {
			listener.onShareSuccess(model, channel);
		}
	}
	
	/**
	 * 分享取消
	 * @param model
	 * @param channel
	 */
	public void notifyCancel(ShareContent model, ShareChannel channel)
	{
		if(deprecatedListener != null) {
			deprecatedListener.onShareCancel(model, channel);
		}
		if(listener != null) {
			listener.onShareCancel(model, channel);
		}
	}
	
	/**
	 * 分享失败
	 * @param model
	 * @param channel
	 */
	public void notifyError(ShareContent model, ShareChannel channel)
	{
		if(deprecatedListener != null) {
			deprecatedListener.onShareError(model, channel);
		}
		if(listener != null) {
			listener.onShareError(model, channel);
		}
	}
	
	/**
	 * Only the current listener is told, because ShareListener has no complete callback.
	 */
	public void notifyComplete(ShareContent model, ShareChannel channel) {
		if(listener != null) {
			listener.onShareComplete(model, channel);
		}
	}

	/**
	 * 封装分享渠道调用，提供记录功能
	 * @param model
	 * @param channel
	 */
	public void dispatchShare(Context context, ShareContent model, ShareChannel channel)
	{
		// With only the deprecated listener set, the copy happens here. With a current listener
		// set, its onDispatchShare decides. With neither set, nothing is copied.
		if(deprecatedListener != null) {
			if(listener == null) {
				copyChannelText(context, channel);
			}
		}
		if(listener != null) {
			listener.onDispatchShare(context, model, channel);
		}
		// Reported on every call, whichever listeners are set; "10000" is passed through as is.
		ShareEventReporter.reportShare("10000", model, channel);
	}

	/**
	 * 把渠道分享的默认文本复制到剪贴板
	 * @param channel
	 */
	private static void copyChannelText(Context context, ShareChannel channel){
		// Both WeChat channels copy the WeChat friend text and both QQ channels copy the QQ text;
		// every other channel copies nothing.
		switch (channel){
			case CHANNEL_WX_CIRCLE:
			case CHANNEL_WX_FRIEND:
				ClipboardHelper.copyText(context, ShareManager.getInstance(context).getWechatFriendText(context));
				break;

			case CHANNEL_SINA_WEIBO:
				ClipboardHelper.copyText(context, ShareManager.getInstance(context).getSinaWeiboText(context));
				break;

			case CHANNEL_QQ_FRIEND:
			case CHANNEL_QQ_ZONE:
				ClipboardHelper.copyText(context, ShareManager.getInstance(context).getQqText(context));
				break;

			default:
				break;
		}
	}

	/**
	 * Subclasses must handle the four outcomes. An override of onDispatchShare that does not call
	 * super drops the clipboard copy.
	 */
	public abstract static class ShareCallbackAdapter
	{
		public abstract void onShareSuccess(ShareContent model, ShareChannel channel);

		public abstract void onShareCancel(ShareContent model, ShareChannel channel);

		public abstract void onShareError(ShareContent model, ShareChannel channel);

		public abstract void onShareComplete(ShareContent contect, ShareChannel channel);

		public void onDispatchShare(Context context, ShareContent model, ShareChannel channel){
			copyChannelText(context, channel);
		};
	}
	
	@Deprecated
	public interface ShareListener
	{
		void onShareSuccess(ShareContent model, ShareChannel channel);
		
		void onShareCancel(ShareContent model, ShareChannel channel);
		
		void onShareError(ShareContent model, ShareChannel channel);
	}


	/**
	 * Label overrides, null until set. Because setters reject empty values, an override cannot be
	 * cleared back to the resource default through a setter.
	 */
	private CharSequence wechatFriendText;
	private CharSequence defaultText;
	private CharSequence sinaWeiboText;
	private CharSequence qqText;
	private CharSequence wechatCircleText;
	private CharSequence qqZoneText;
	private CharSequence copyLinkText;
	private CharSequence smsText;
	private CharSequence emailText;
	private CharSequence moreText;
	private CharSequence saveImageText;
	private CharSequence reportText;

	/**
	 * For example, setQqText("") keeps any earlier value, and if none was ever set getQqText
	 * returns R.string.mars__qq.
	 */
	public void setQqText(CharSequence qqText){
		if(!TextUtils.isEmpty(qqText)) {
			this.qqText = qqText;
		}
	}

	public CharSequence getQqText(Context context){
		if(TextUtils.isEmpty(qqText)) {
			return context.getString(R.string.mars__qq);
		} else {
			return qqText;
		}
	}

	public void setWechatCircleText(CharSequence wechatCircleText){
		if(!TextUtils.isEmpty(wechatCircleText)) {
			this.wechatCircleText = wechatCircleText;
		}
	}

	public CharSequence getWechatCircleText(Context context){
		if(TextUtils.isEmpty(wechatCircleText)) {
			return context.getString(R.string.mars__wechat_circle);
		} else {
			return wechatCircleText;
		}
	}

	public void setQqZoneText(CharSequence qqZoneText){
		if(!TextUtils.isEmpty(qqZoneText)) {
			this.qqZoneText = qqZoneText;
		}
	}

	public CharSequence getQqZoneText(Context context){
		if(TextUtils.isEmpty(qqZoneText)) {
			return context.getString(R.string.mars__qq_zone);
		} else {
			return qqZoneText;
		}
	}

	public void setCopyLinkText(CharSequence copyLinkText){
		if(!TextUtils.isEmpty(copyLinkText)) {
			this.copyLinkText = copyLinkText;
		}
	}

	public CharSequence getCopyLinkText(Context context){
		if(TextUtils.isEmpty(copyLinkText)) {
			return context.getString(R.string.mars__copy_link);
		} else {
			return copyLinkText;
		}
	}

	public void setSmsText(CharSequence smsText){
		if(!TextUtils.isEmpty(smsText)) {
			this.smsText = smsText;
		}
	}

	public CharSequence getSmsText(Context context){
		if(TextUtils.isEmpty(smsText)) {
			return context.getString(R.string.mars__ic_sms);
		} else {
			return smsText;
		}
	}

	public void setEmailText(CharSequence emailText){
		if(!TextUtils.isEmpty(emailText)) {
			this.emailText = emailText;
		}
	}

	public CharSequence getEmailText(Context context){
		if(TextUtils.isEmpty(emailText)) {
			return context.getString(R.string.mars__email);
		} else {
			return emailText;
		}
	}

	public void setMoreText(CharSequence moreText){
		if(!TextUtils.isEmpty(moreText)) {
			this.moreText = moreText;
		}
	}

	public CharSequence getMoreText(Context context){
		if(TextUtils.isEmpty(moreText)) {
			return context.getString(R.string.mars__ic_more);
		} else {
			return moreText;
		}
	}

	public void setSaveImageText(CharSequence saveImageText){
		if(!TextUtils.isEmpty(saveImageText)) {
			this.saveImageText = saveImageText;
		}
	}

	public CharSequence getSaveImageText(Context context){
		if(TextUtils.isEmpty(saveImageText)) {
			return context.getString(R.string.mars__save_image);
		} else {
			return saveImageText;
		}
	}
	
	public void setReportText(CharSequence reportText){
		if(!TextUtils.isEmpty(reportText)) {
			this.reportText = reportText;
		}
	}

	public CharSequence getReportText(Context context){
		if(TextUtils.isEmpty(reportText)) {
			return context.getString(R.string.mars__report);
		} else {
			return reportText;
		}
	}

	/**
	 * This value, not wechatCircleText, is the one copied for both WeChat channels.
	 */
	public void setWechatFriendText(CharSequence wechatFriendText){
		if(!TextUtils.isEmpty(wechatFriendText)) {
			this.wechatFriendText = wechatFriendText;
		}
	}

	public CharSequence getWechatFriendText(Context context){
		if(TextUtils.isEmpty(wechatFriendText)) {
			return context.getString(R.string.mars__wechat_friend);
		} else {
			return wechatFriendText;
		}
	}

	public void setDefaultText(CharSequence defaultText){
		if(!TextUtils.isEmpty(defaultText)) {
			this.defaultText = defaultText;
		}
	}

	/**
	 * Falls back to R.string.mars__share; copyChannelText never uses this label.
	 */
	public CharSequence getDefaultText(Context context){
		if(TextUtils.isEmpty(defaultText)) {
			return context.getString(R.string.mars__share);
		} else {
			return defaultText;
		}
	}

	public void setSinaWeiboText(CharSequence sinaWeiboText){
		if(!TextUtils.isEmpty(sinaWeiboText)) {
			this.sinaWeiboText = sinaWeiboText;
		}
	}

	public CharSequence getSinaWeiboText(Context context){
		if(TextUtils.isEmpty(sinaWeiboText)) {
			return context.getString(R.string.mars__sina_weibo);
		} else {
			return sinaWeiboText;
		}
	}
}
