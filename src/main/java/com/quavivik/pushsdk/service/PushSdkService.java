/*
 * Runs the push SDK's command handling as an Android service: each start intent passes through
 * onStartCommand into handleIntent, which branches on the intent action. The four known actions
 * are registration id, message arrival, alias/tag result and notification opened. Each branch logs
 * analytics through AnalyticTracker and rebroadcasts a matching "receive" action tagged with the
 * package name. Messages in modes 1 and 2 become notifications, either right away or after their
 * audio, icon and image URLs are downloaded into the cache. During a download, pendingDownloads
 * tracks each message's files until the last one is done. A static notifyIds list limits how many
 * of these notifications stay tracked. Notification and intent building can be handed to classes
 * named in JPushHelper.properties, and on API 26+ the service runs in the foreground.
 */
package com.quavivik.pushsdk.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.download.BasicDownloader;
import com.quavivik.common.storage.StorageUtils;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.OsUtils;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.pushsdk.JPushHelper;
import com.quavivik.pushsdk.PushException;
import com.quavivik.pushsdk.PushManager;
import com.quavivik.pushsdk.analytic.AnalyticEvent;
import com.quavivik.pushsdk.analytic.AnalyticTracker;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.util.AndroidUtils;
import com.quavivik.pushsdk.util.NotificationSettings;
import com.quavivik.pushsdk.util.PushNotification;
import com.quavivik.pushsdk.util.TextUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

/**
 * <p>推送服务</p>
 * <p>负责下载消息提示音等信息与显示通知。</p>
 */
public class PushSdkService extends Service implements PushNotifyFactory
{
    /**
	 * DEBUG 打印日志的开关
	 */
    private static final boolean DEBUG = true;

    /**
     * Limit on tracked notification ids for modes 1 and 2. With three ids already tracked, a
     * fourth arriving message first cancels the oldest one.
     */
    private static final int MAX_NOTIFY_IDS = 3;

    /**
	 * 收到Intent 并 执行对应任务
	 * @param intent
	 */
	public void handleIntent(Intent intent)
	{
        // Device state as a JSON string, with notification permission mapped to 1 or 0. It is used
        // only as the analytics payload when an opened notification carries no "extra" parcelable.
        String pageInfo =
                String.format(
                        "{\"notificationEnabled\":%d,"
                        + "\"romDevice\":\"%s\","
                        + "\"romName\":\"%s\","
                        + "\"romVersion\":\"%s\"}",
                        NotificationSettings.enabled ? 1 : 0,
                        PushManager.brandAndModel,
                        PushManager.sdkVersion,
                        PushManager.romVersion);
		// A null intent does nothing here, and stopSelf is skipped. Android passes a null intent
		// when it restarts a sticky service.
		if(intent != null)
		{
            // The isMi flag is passed through unchanged into each rebroadcast below.
            boolean isMi = intent.getBooleanExtra("isMi", false);
			if("com.quavivik.pushsdk.server.REGISTER_ID".equals(intent.getAction()))
			{	
				// This action requires a "data" bundle on the intent. Its "arg1" holds the
				// registration id and its "type" is forwarded as is.
				String id = intent.getBundleExtra("data").getString("arg1");
                Log.e("jiguang", "regid = "+id);
			    if (DEBUG)
			    {
			        Logger.info("PushSDK", "Union Push registrationID: " + id);
			    }
			    
			    String type = intent.getBundleExtra("data").getString("type");
			    // The id goes out under both "register_id" and "arg1". The package name is added
			    // so that receivers can tell which app's SDK sent it.
			    Intent registerIntent = new Intent("com.quavivik.pushsdk.receive.REGISTER_ID");
			    registerIntent.putExtra("register_id", id);
			    registerIntent.putExtra("arg1", id);
			    registerIntent.putExtra("type", type);
	            registerIntent.putExtra("isMi", isMi);
	            registerIntent.putExtra("package_name", getPackageName());

			    sendBroadcast(registerIntent);

				// 注册成功后设置默认标签
				setDefaultTags(getApplicationContext());
			}
			else if("com.quavivik.pushsdk.server.MESSAGE_RECEIVE".equals(intent.getAction()))
			{
                if (DEBUG)
                {
                    Logger.debug("PushSDK", "content message receive");
                }
 
				// msg_id becomes the message's track code. It is used for analytics and later
				// handed to the notification as its mid.
				String trackCode = intent.getStringExtra("msg_id");
                int type = intent.getIntExtra("type", 0);
                // A message without a "data" parcelable is dropped before any analytics are sent,
                // and the return also skips stopSelf.
                QuavivikPushMessage data = (QuavivikPushMessage) intent.getParcelableExtra("data");
				
				if (data == null)
				{
					return;
				}
 
				data.setTrack(trackCode);

                // ARRIVED is reported for every message that has a payload, before its mode is
                // examined, so modes that are later ignored are still counted.
                AnalyticTracker.send(getApplicationContext(), AnalyticEvent.ARRIVED, JPushHelper.getUserId(getApplicationContext()), "activity", trackCode, data.getMode(), type, data.toString());
				if (DEBUG)
				{
					Logger.debug("PushSDK", data.toString());
				}
                // Only modes 1 and 2 create notifications, so only they evict. The size is read
                // outside the lock, and the head is taken and removed under it, because the list
                // is static and shared.
                if (notifyIds.size() >= MAX_NOTIFY_IDS && (data.getMode() == 1 || data.getMode() == 2))
                {
                    Integer id = null;
                    synchronized (notifyIds)
                    {
                        // The head is the oldest id, since ids are always appended at the tail. id
                        // is an Integer, so remove(Object) drops that value rather than the
                        // element at that index.
                        id = notifyIds.get(0);
                        notifyIds.remove(id);
                    }
                    PushNotification.cancel(getApplicationContext(), id);
                }

				// Mode 0 only broadcasts the message to the app. Mode 1 only shows a notification.
				// Mode 2 does both. Mode 0 and unknown modes return early, which skips stopSelf.
				switch (data.getMode())
				{
				case 0:
					{
						Intent send = new Intent("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE")
						.putExtra("extra", data)
						.putExtra("isMi", isMi);
	                    send.putExtra("msg_id", trackCode);
	                    send.putExtra("package_name", getPackageName());

						sendBroadcast(send);
					}
					return;
				case 1:
                    // Downloading starts when at least one of audio, icon or image is non-empty.
                    // The notification then appears from downloadResources or its callback, and no
                    // SHOWED event is sent on that path.
                    if (!(TextUtils.isEmpty(data.getAudio())
                            && TextUtils.isEmpty(data.getIcon())
                            && TextUtils.isEmpty(data.getImage())))
                    {
                        //下载消息提示音等信息
                        downloadResources(data, data.getAudio(), data.getIcon(), data.getImage());
                    }
                    else
                    {
                        try
                        {
                            // The SDK type must be stored before createNotification runs, because
                            // createNotification reads it back from preferences for setType. The
                            // download path does not write it, so that path uses the last stored
                            // value.
                            PreferenceHelper.getInstance(this).putInt("com.quavivik.pushsdk.SDK_TYPE", type);
                            int notifyId = createNotification(getApplicationContext(), data);

                            AnalyticTracker.send(getApplicationContext(), AnalyticEvent.SHOWED, JPushHelper.getUserId(getApplicationContext()), "activity", trackCode, data.getMode(), type, data.toString());
                            // Only positive ids are tracked, so only these can later be cancelled
                            // by the eviction above.
                            if (notifyId > 0)
                            {
                                synchronized (notifyIds)
                                {
                                    notifyIds.add(notifyId);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception from createNotification, such as PushException or
                            // NameNotFoundException, ends up here. In that case SHOWED is not sent
                            // and no id is tracked.
                            e.printStackTrace();
                        }
                    }
					break;
				case 2:
					// Mode 2 hands the message to the app first and then shows the notification
					// the same way as mode 1.
					Intent web = new Intent("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE")
                        .putExtra("extra", data)
                        .putExtra("isMi", isMi);
                    web.putExtra("msg_id", trackCode);
                    web.putExtra("package_name", getPackageName());

			            sendBroadcast(web);
                    if (!(TextUtils.isEmpty(data.getAudio())
                            && TextUtils.isEmpty(data.getIcon())
                            && TextUtils.isEmpty(data.getImage())))
                    {
                        //下载消息提示音等信息
                        downloadResources(data, data.getAudio(), data.getIcon(), data.getImage());
                    }
                    else
                    {
                        try
                        {
                            PreferenceHelper.getInstance(this).putInt("com.quavivik.pushsdk.SDK_TYPE", type);
                            int notifyId = createNotification(getApplicationContext(), data);

                            AnalyticTracker.send(getApplicationContext(), AnalyticEvent.SHOWED, JPushHelper.getUserId(getApplicationContext()), "activity", trackCode, data.getMode(), type, data.toString());
                            if (notifyId > 0)
                            {
                                synchronized (notifyIds)
                                {
                                    notifyIds.add(notifyId);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
					break;
				default:
					return;
				}
			}
			else if("com.quavivik.pushsdk.server.SET_SUCCESS".equals(intent.getAction()))
			{
				if (DEBUG)
				{ 
					Logger.debug("PushSDK", "alias & tags set success");
				}
 
				// The "data" bundle carries the operation name in type and its value in arg1, such
				// as the alias. arg2 holds the outcome flag.
				String type = intent.getBundleExtra("data").getString("type");
				String arg1 = intent.getBundleExtra("data").getString("arg1");
				String arg2 = intent.getBundleExtra("data").getString("arg2");

                // JPushHelper.reportDevice is called only when arg2 is exactly "true". set_alias
                // passes arg1, unset_alias passes an empty alias, and tag or topic changes re-read
                // the current alias with getAlias(…, true).
                if (!TextUtils.isEmpty(arg2)
                        && "true".equals(arg2))
                {
                    if ("set_alias".equals(type))
                    {
                        JPushHelper.reportDevice(getApplicationContext(), arg1, type);
                    }
                    else if ("unset_alias".equals(type))
                    {
                        JPushHelper.reportDevice(getApplicationContext(), "", type);
                    }
                    else if ("set_tags".equals(type)
                            || "set_topic".equals(type)
                            || "unset_topic".equals(type))
                    {
                        String alias = JPushHelper.getAlias(getApplicationContext(), true);
                        JPushHelper.reportDevice(getApplicationContext(), alias, type);
                    }
                }

				//记录SDK工作日志
				Logger.info("PushSDK", "[]type:" + type + "|" + arg1 + "|" + (TextUtils.isEmpty(arg2) ? "" : arg2));

				//发送给客户端当前alias & tags设置状态
					Intent send = new Intent("com.quavivik.pushsdk.receive.SET_SUCCESS")
					.putExtra("isMi", isMi)
					.putExtra("type", type)
					.putExtra("arg1", arg1)
					.putExtra("arg2", arg2 == null ? "" : arg2);
	                // The client always gets the result broadcast, whether or not the device was
	                // reported. A null arg2 is sent as an empty string.
	                send.putExtra("package_name", getPackageName());
	                
					sendBroadcast(send);
			}
			else if("com.quavivik.pushsdk.server.SHOW_NOTIFY".equals(intent.getAction()))
			{
				if (DEBUG)
				{ 
					Logger.debug("PushSDK", "notification is opened.");
				}

                // Only the "pending" lookup is guarded. The reads below call getExtras() without
                // that check, so this action requires extras.
                Object pendingIntent = null;
                if (intent.getExtras() != null)
                {
                    pendingIntent = intent.getExtras().get("pending");
                }
                Parcelable data = intent.getParcelableExtra("extra");

                // getInt and getString return 0 or null for missing keys, so an absent
                // "notifictionId" is broadcast as notification id 0.
                int notificationId = intent.getExtras().getInt("notifictionId");
                String mid = intent.getExtras().getString("mid");
                int mode = intent.getExtras().getInt("mode");
                String data_value;
                int type = intent.getExtras().getInt("type");

                // A stored PendingIntent is fired to open the notification's target. If it was
                // cancelled, the error is printed and the analytics and broadcast still go ahead.
                if(pendingIntent instanceof PendingIntent)
                {
                    try
                    {
                        Log.e("PushSDK", "notification is opened. pendingIntent" + (data == null ? "" : data.toString()));
                        ((PendingIntent) pendingIntent).send();
                    }
                    catch (PendingIntent.CanceledException e)
                    {
                        e.printStackTrace();
                    }
                }
                Log.e("PushSDK" , "PushSdkService.mid => " + mid);
                // Analytics get the message's toString when it is present, and otherwise the
                // pageInfo device-state JSON.
                if (data != null)
                {
                    data_value = data.toString();
                }
                else
                {
                    data_value = pageInfo;
                }
                AnalyticTracker.send(getApplicationContext(), AnalyticEvent.OPENED, JPushHelper.getUserId(getApplicationContext()), "activity", mid, mode, type, data_value);


                // The OPENED broadcast includes the message only when the intent carried one.
                Intent send = new Intent("com.quavivik.pushsdk.receive.OPENED");
                if (data != null)
                {
                    send.putExtra("extra", data);
                }
                send.putExtra("notification_id", notificationId);
                send.putExtra("package_name", getPackageName());
                sendBroadcast(send);
			}
			else
			{
				// Unrecognised actions are only logged, and the service still stops below.
				Logger.debug("PushSDK", "other" + intent.getAction());
			}

			// stopSelf() without a start id stops the service after every handled command. The
			// next startService creates it again and runs onCreate once more.
			stopSelf();
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// On API 26+ a notification channel is created with default importance, and the service is
		// promoted to the foreground with an empty notification. Android requires this for
		// services started with startForegroundService.
		if (Build.VERSION.SDK_INT >= 26) {
			String CHANNEL_ONE_ID = "my_channel_01";
			NotificationChannel channel = new NotificationChannel(CHANNEL_ONE_ID,
					"Push", NotificationManager.IMPORTANCE_DEFAULT);

			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (manager != null) {
				manager.createNotificationChannel(channel);
			}
			Notification notification;
			notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
					.build();
			// Uses foreground notification id 1. stopForeground(true) in onDestroy removes this
			// notification again.
			startForeground(1, notification);
		}
		if (DEBUG)
			Logger.debug("PushSDK", "onCreate Services");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (DEBUG)
			Logger.debug("PushSDK", "onStartCommand Services");
		// The whole command is handled synchronously on the main thread. The restart behaviour is
		// left to Service's default return value.
		handleIntent(intent);
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Build.VERSION.SDK_INT >= 26) {
			// Passing true also removes the foreground notification posted in onCreate.
			stopForeground(true);
		}
		if (DEBUG)
			Logger.debug("PushSDK", "onDestroy Services");
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service works only through start commands.
		return null;
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

    @Override
    public int createNotification(Context context, QuavivikPushMessage hjPushMessage) throws PushException, PackageManager.NameNotFoundException {
        if (DEBUG)
            Logger.debug("PushSDK", "show notify");
        // When custom events are enabled and a notifycreator class is named, that class is
        // instantiated through its no-arg constructor on every call. It gets the first attempt at
        // building the notification.
        if (JPushHelper.properties != null
                && JPushHelper.properties.containsKey("globe.pushsdk.custom.event.enable")
                && Boolean.parseBoolean(JPushHelper.properties.getProperty("globe.pushsdk.custom.event.enable")))
        {
            if (DEBUG)
                Logger.debug("PushSDK", "custom action notify create " + JPushHelper.properties.getProperty("globe.pushsdk.custom.event.enable"));
            String className = JPushHelper.properties.getProperty("globe.pushsdk.custom.notifycreator.class");
            if (!TextUtils.isEmpty(className) && !"null".equals(className))
            {
                NotificationCreator creator;
                try
                {
                    creator = (NotificationCreator) Class.forName(className).newInstance();
                    int result = creator.createNotification(context, hjPushMessage);
                    // Any result other than -1 is returned as is. A -1 result, or any exception
                    // including a failed cast to NotificationCreator, falls through to the
                    // built-in notification.
                    if (result != -1)
                    {
                        return result;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        int smallIconId;
        // Without a custom event creator, createActionIntent calls startsWith on the action, so
        // the message must carry a non-null action.
        PendingIntent contentIntent = createActionIntent(context, hjPushMessage.getAction(), hjPushMessage.getWebUrl());


            // The delete intent is null unless a custom event creator supplies one.
            PendingIntent deleteIntent =  createIntent(context);

            // The "mute" preference replaces the message's own flags with DEFAULT_MUTE.
            boolean isMute = PreferenceHelper.getInstance(this).getBoolean("mute", false);
            // A non-zero value from PushManager.getNotificationCount() is used directly as the
            // small icon resource id. Zero falls back to the app's launcher icon.
            smallIconId = PushManager.getNotificationCount() == 0 ? AndroidUtils.PackageUtils.getAppIconResId(getApplicationContext(), getApplicationContext().getPackageName()) : PushManager.getNotificationCount();

            return PushNotification.create(smallIconId, hjPushMessage.getTitle(), hjPushMessage.getContent())
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deleteIntent)
                    .setDefaults(isMute ? QuavivikPushMessage.NotificationDefaults.DEFAULT_MUTE : hjPushMessage.getFlags())
                    .setSoundFile(getCacheFile(hjPushMessage.getAudio(), TextUtil.getFileExtension(hjPushMessage.getAudio())))
                    .setExtra(hjPushMessage)
                    .setMode(hjPushMessage.getMode())
                    .setMid(hjPushMessage.getTrack())
                    .setTimeout(PushManager.getPushTimeout())
                    .setType(PreferenceHelper.getInstance(this).getInt("com.quavivik.pushsdk.SDK_TYPE", 0))
                    .build()
                    .show(getApplicationContext(), PushNotification.NotificationStyle.AUTO);
    }

	@SuppressLint("NewApi")
	@Override
	public PendingIntent createActionIntent(Context context, String action, String webUrl) {
        // A configured event creator's result is returned directly, even when it is null. Only an
        // exception falls back to the built-in routing.
        if (JPushHelper.properties != null
                && JPushHelper.properties.containsKey("globe.pushsdk.custom.event.enable")
                && Boolean.parseBoolean(JPushHelper.properties.getProperty("globe.pushsdk.custom.event.enable")))
        {
            if (DEBUG)
                Logger.debug("PushSDK", "custom action event create " + JPushHelper.properties.getProperty("globe.pushsdk.custom.event.enable"));
            String className = JPushHelper.properties.getProperty("globe.pushsdk.custom.eventcreator.class");
            if (!TextUtils.isEmpty(className) && !"null".equals(className))
            {
                EventIntentCreator creator = null;
                try
                {
                    creator = (EventIntentCreator) Class.forName(className).newInstance();
                    return creator.createActionIntent(context, action, webUrl);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        PendingIntent intent;
		if (action.startsWith("http"))
		{
		    if (DEBUG)
			Logger.debug("PushSDK", "open action web");

			// Each call draws a request code from 0 to 4999. PendingIntents with the same code and
			// an equal intent are the same object, and FLAG_UPDATE_CURRENT then replaces its
			// extras with the newer ones.
			intent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(5000) , AndroidUtils.parseIntent(action), PendingIntent.FLAG_UPDATE_CURRENT);
		}
        else if(action.startsWith("luanch://"))
        {
            try
            {
                Intent launchIntent = AndroidUtils.getLaunchIntent(context, action);
                intent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(5000) , launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                intent = null;
            }
        }
		else
		{
		    Intent uriIntent = null;
		    if (DEBUG)
			Logger.debug("PushSDK", "use action set");
		    
			boolean success = true;
			try {
				// With URI_INTENT_SCHEME, an "intent:" string becomes a full Intent, and any other
				// string becomes a VIEW intent carrying it as data. A syntax error falls back to
				// an empty intent.
				uriIntent = Intent.parseUri(action, Intent.URI_INTENT_SCHEME);
			} catch (URISyntaxException e) {
				uriIntent = new Intent();
				success = false;
				e.printStackTrace();
			}
			
			// After a failed parse, the raw action string is set as data, so that the VIEW intent
			// still has a target.
			if(!success)
			{
			    Uri uri = Uri.parse(action);
			    uriIntent.setData(uri);
			}
			
			// The action is forced to ACTION_VIEW in every case, overriding any action parsed from
			// the URI.
			uriIntent.setAction(Intent.ACTION_VIEW);
			
			int intentId = new Random().nextInt(5000);
			intent = PendingIntent.getActivity(getApplicationContext()
					, intentId, uriIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		return intent;
	}

	@Override
	public PendingIntent createIntent(Context context) {
        // Returns the custom creator's intent. It returns null when no creator is configured or
        // when loading or calling it throws, because the built-in path has no delete intent.
        if (JPushHelper.properties != null
                && JPushHelper.properties.containsKey("globe.pushsdk.custom.event.enable")
                && Boolean.parseBoolean(JPushHelper.properties.getProperty("globe.pushsdk.custom.event.enable")))
        {
            if (DEBUG)
                Logger.debug("PushSDK", "custom action event create " + JPushHelper.properties.getProperty("globe.pushsdk.custom.event.enable"));
            String className = JPushHelper.properties.getProperty("globe.pushsdk.custom.eventcreator.class");
            if (!TextUtils.isEmpty(className) && !"null".equals(className))
            {
                PendingIntent intent;
                try
                {
                    EventIntentCreator creator = (EventIntentCreator) Class.forName(className).newInstance();
                    intent = creator.createIntent(context);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    intent = null;
                }

                return intent;
            }
        }

        return null;
	}


    /**
     * Maps each cache path being downloaded to the nanoTime stamp of its batch. All files of one
     * message share the same stamp. The map is guarded by its own monitor, because download
     * callbacks read and modify it.
     */
    private final Map<String, Long> pendingDownloads = new HashMap<String, Long>(4);

    /**
     * 资源在缓存目录中的路径：URL的MD5加扩展名
     */
    private String buildCachePath(String url, String ext)
    {
        // An empty URL gives null. Otherwise the result is the cache dir, "/", hashString(url),
        // then ext appended exactly as given, so any dot must come from ext itself.
        if (TextUtils.isEmpty(url))
            return null;
        else
        {
            if (ext == null)
                ext = "";
            return StorageUtils.getCacheDirPath(this.getApplicationContext())
                + "/"
                + AndroidUtils.hashString(url) + (TextUtils.isEmpty(ext) ? "" : ext);
        }
    }

    private File getCacheFile(String url, String ext)
    {
        File cacheFile;
        // An empty URL gives a null File. createNotification then passes null as the sound file.
        if (TextUtils.isEmpty(url))
            return null;
        else
        {
            String path = buildCachePath(url, ext);
            cacheFile = new File(path == null ? "" : path);
        }
        return cacheFile;
    }

    /**
     * 下载消息提示音与消息图标，全部已存在时直接显示通知
     * @param urls 资源URL集合
     */
    private void downloadResources(QuavivikPushMessage data, String... urls)
    {
        // One stamp per call marks all of this message's downloads as one batch, so the callback
        // can tell when the last one ends.
        final long timestamp = System.nanoTime();
        int downloadCount = 0;
        BasicDownloader.Callback callback = new DownloadCallback(data);
        for(String url : urls)
        {
        	// Empty URLs and files already in the cache are skipped. Every missing file gets the
        	// same callback instance, which holds this message.
        	if(!TextUtils.isEmpty(url))
        	{
        		String path = buildCachePath(url, TextUtil.getFileExtension(url));
        		path = path == null ? "" : path;
                Logger.verbose("", "download--"+path);
                if (!new File(path).exists())
        		{
                    downloadCount++;
        			BasicDownloader.download(url, path, callback);
                    synchronized (pendingDownloads)
                    {
                        pendingDownloads.put(path, timestamp);
                    }
        		}
        	} 
        }
        // When nothing needs downloading, the notification is shown at once, on the calling
        // thread.
        if (downloadCount == 0)
        {
            showNotification(data);
        }
    }

    /**
     * Shared by the immediate path and the download callback. It tracks positive ids for eviction
     * but sends no SHOWED analytics, and any exception is printed and dropped.
     */
    private void showNotification(QuavivikPushMessage data)
    {
        Logger.info("PushSDK", "completed : " + data.getContent());
        try
        {
            int notifyId = createNotification(getApplicationContext(), data);
            if (notifyId > 0)
            {
                synchronized (notifyIds)
                {
                    notifyIds.add(notifyId);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This list is static, so it is shared by every instance of the service in the process. The
     * oldest id sits at the head. LinkedList itself is not thread-safe, so every access
     * synchronizes on the list.
     */
    private static final LinkedList<Integer> notifyIds = new LinkedList<Integer>();

    /**
     * 资源下载完成或取消操作的回调实现
     */
    private class DownloadCallback implements BasicDownloader.Callback
    {
        /**
         * Each downloadResources call creates its own callback, so a completion always shows the
         * message that started its batch.
         */
        private QuavivikPushMessage message = null;


        public DownloadCallback(QuavivikPushMessage data)
        {
            message = data;
        }

        /**
         * A cancelled download leaves its path in pendingDownloads. Later completions in the same
         * batch still see that path pending and do not show the notification.
         */
        @Override
        public void onCancelled()
        {
        }

        @Override
        public void onFailed(int i, File f)
        {
            // A failure counts as a completion, so the notification still appears without that
            // resource once the rest of the batch ends.
            onCompleted(i, f);
        }

        @Override
        public void onCompleted(int i, File f)
        {
            // dirty stays true only if no other path from the same batch is still pending. Only
            // then is the notification shown.
            boolean dirty = true;

            // The lookup matches only when the downloader reports a file whose absolute path
            // equals the string built by buildCachePath.
            String path = f.getAbsolutePath();
            String tag = path;
            Logger.verbose("","complete-"+tag);

            if (TextUtils.isEmpty(tag))
            {
                if (DEBUG)
                {
                    Logger.verbose("PushSDK", "Http status:" + i + "dirty key set:");
                    for (String key : pendingDownloads.keySet())
                    {
                        Logger.verbose("PushSDK", "    -- " + pendingDownloads.get(key));
                    }
                }
            }
            else
            {
                synchronized (pendingDownloads)
                {
                    // For example, a message missing both its audio and icon stores two paths with
                    // stamp T. The first completion removes its own path, still finds the other
                    // with T, and waits. The second completion finds none left and shows the
                    // notification.
                    long timestamp = pendingDownloads.get(tag);
                    pendingDownloads.remove(tag);

                    // 同一批次的其他资源仍在下载时暂不显示通知
                    for (String key : pendingDownloads.keySet())
                    {
                        // The unboxed long is compared with the Long from the map, so the
                        // comparison is numeric, not by reference.
                        if (timestamp == pendingDownloads.get(key))
                        {
                            dirty = false;
                            break;
                        }
                    }
                }

                if(dirty)
                {
                    showNotification(message);
                }
            }
        }
    }

    /**
     * Called after each successful registration. It clears the stored "tags" preference, then adds
     * tags for the package name, channel, version name, version code, OS tag and device tag in one
     * builder call.
     */
    private void setDefaultTags(Context context)
    {
        Logger.debug("PushSDK", "setDefaultTags getChannel --> "+ getChannel(context));
        PreferenceHelper.getInstance(this).putString("tags", "");
        JPushHelper.addTagsFromBuilder(context,
                new JPushHelper.TagsBuilder()
                .addTags(
                        context.getPackageName(),
                        getChannel(context),
                        AndroidUtils.getVersionName(context),
                        AndroidUtils.getVersionCode(context) + "",
                        OsUtils.getSystemTag(),
                        DeviceUtils.getDeviceTag(context)));
    }

    /**
     * Delegates to AndroidUtils.getChannel. setDefaultTags calls it twice, once to log and once to
     * tag.
     */
    private String getChannel(Context context)
    {
    	return AndroidUtils.getChannel(context);
    }
}
