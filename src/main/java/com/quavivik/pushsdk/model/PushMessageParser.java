package com.quavivik.pushsdk.model;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses Quavivik push messages from JSON
 *
 */
public class PushMessageParser implements
        Converter<QuavivikPushMessage, String> {

    public static final String KEY_ICON = "icon";
    public static final String KEY_AUDIO = "audio";
    public static final String KEY_ACTION = "action";
    public static final String KEY_FLAGS = "flags";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_WEB_URI = "web_uri";
    public static final String KEY_TRACK = "track";
    public static final String KEY_MODE = "mode";
	public static final String KEY_EXTRA = "extra";
	public static final String KEY_VERSION = "version";

	/**
	 * Logs the raw data. Returns null if the data is not valid JSON. Keys missing from the JSON
	 * become "" (mode becomes 0). The web URL comes from the key web_uri.
	 */
	@Override
	public QuavivikPushMessage convert(String data) {
		Log.e("PushSDK", "QuavivikPushMessage.data => " + data);
		QuavivikPushMessage message = null;
		try {
			JSONObject jo = new JSONObject(data);
			message = new QuavivikPushMessage();
			message.setIcon(jo.optString(KEY_ICON));
			message.setAudio(jo.optString(KEY_AUDIO));
			message.setAction(jo.optString(KEY_ACTION, ""));
			message.setFlags(parseFlags(jo.optString(KEY_FLAGS)));
			message.setTitle(jo.optString(KEY_TITLE));
			message.setContent(jo.optString(KEY_CONTENT, ""));
			message.setWebUrl(jo.optString(KEY_WEB_URI));
			message.setMode(jo.optInt(KEY_MODE, 0));
			message.setTrack(jo.optString(KEY_TRACK, ""));
			message.setVersion(jo.optString(KEY_VERSION, ""));
		} catch (JSONException | IllegalArgumentException e) {
		}
		return message;
	}

	/**
	 * The content JSON is applied first and then the extra JSON. Fields present in extra overwrite
	 * the ones from content; a key missing from both becomes "" (mode 0, flags DEFAULT_MUTE). If
	 * content is not JSON, the raw title and content are kept. If extra is not JSON, the values
	 * from content stay.
	 */
	public QuavivikPushMessage parseWithExtras(String title, String content,String extra) {
		QuavivikPushMessage message = new QuavivikPushMessage();
		message.setTitle(title);
		message.setContent(content);
		JSONObject fromContent = new JSONObject();
		try {
			JSONObject notification = new JSONObject(content);
			fromContent = notification;
			// A null title throws here. The exception is caught, so the rest of this block is
			// skipped.
			if (title.equals("")) {
				message.setTitle(notification.optString(KEY_TITLE));
			}
			message.setContent(notification.optString(KEY_CONTENT));
			message.setIcon(notification.optString(KEY_ICON));
			message.setAudio(notification.optString(KEY_AUDIO));
			message.setAction(notification.optString(KEY_ACTION, ""));
			message.setFlags(parseFlags(notification.optString(KEY_FLAGS)));
			message.setWebUrl(notification.optString(KEY_WEB_URI));
			message.setMode(notification.optInt(KEY_MODE, 0));
			message.setTrack(notification.optString(KEY_TRACK, ""));
			message.setVersion(notification.optString(KEY_VERSION, ""));
		} catch (Exception e) {
		}
		
		try {
			JSONObject notification = new JSONObject(extra);
			message.setIcon(notification.optString(KEY_ICON, fromContent.optString(KEY_ICON)));
			message.setAudio(notification.optString(KEY_AUDIO, fromContent.optString(KEY_AUDIO)));
			message.setAction(notification.optString(KEY_ACTION, fromContent.optString(KEY_ACTION, "")));
			message.setFlags(parseFlags(notification.optString(KEY_FLAGS, fromContent.optString(KEY_FLAGS))));
			message.setWebUrl(notification.optString(KEY_WEB_URI, fromContent.optString(KEY_WEB_URI)));
			message.setMode(notification.optInt(KEY_MODE, fromContent.optInt(KEY_MODE, 0)));
			message.setTrack(notification.optString(KEY_TRACK, fromContent.optString(KEY_TRACK, "")));
			message.setVersion(notification.optString(KEY_VERSION, fromContent.optString(KEY_VERSION, "")));
		} catch (Exception e) {
		}
		
		return message;
	}

	/**
	 * parse flags
	 * 
	 * @param flagString
	 *            flag names joined by "|", eg: DEFAULT_SOUND | DEFAULT_VIBRATE
	 * @return return QuavivikPushMessage.NotificationDefaults for the combined
	 *         value, DEFAULT_MUTE if flagString is empty
	 */
	public static QuavivikPushMessage.NotificationDefaults parseFlags(
			String flagString) {

		// Names are split on "|" and ORed together. Example: "DEFAULT_SOUND | DEFAULT_VIBRATE"
		// gives 1|2 = 3, which is DEFAULT_SOUND_VIBRATE. An unknown name makes valueOf throw
		// IllegalArgumentException. The callers catch this.
		if (TextUtils.isEmpty(flagString)) {
			return QuavivikPushMessage.NotificationDefaults.DEFAULT_MUTE;
		}

		String[] flagStrings = flagString.split("\\|");

		byte flag = 0;

		for (String cur : flagStrings) {
			// The compound OR narrows to byte. DEFAULT_ALL's -1 keeps every bit set, so any list
			// that contains it gives DEFAULT_ALL.
			flag |= QuavivikPushMessage.NotificationDefaults.valueOf(cur.trim())
					.getValue();
		}

		return QuavivikPushMessage.NotificationDefaults.fromValue(flag);

	}

}
