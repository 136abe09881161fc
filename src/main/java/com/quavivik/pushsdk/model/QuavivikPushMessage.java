/*
 * Parcelable notification model: plain getters and setters hold the fields, writeToParcel and
 * readFromParcel move them through an Android Parcel in one fixed order, and CREATOR rebuilds
 * instances on the receiving side. NotificationDefaults encodes sound, vibrate and light as bit
 * flags with named combinations. toString builds a JSON-style string of the message and appends
 * device and SDK details read from static fields of PushManager and NotificationSettings.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavivik.pushsdk.PushManager;
import com.quavivik.pushsdk.util.NotificationSettings;

/**
 * Quavivik push message
 *
 */
public class QuavivikPushMessage extends ParcelConversionable {
    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor,
     * which reads fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<QuavivikPushMessage> CREATOR = new Parcelable.Creator<QuavivikPushMessage>() {

        @Override
        public QuavivikPushMessage createFromParcel(Parcel source) {
            return new QuavivikPushMessage(source);
        }

        @Override
        public QuavivikPushMessage[] newArray(int size) {
            return new QuavivikPushMessage[size];
        }
    };

    /*
     * Notification defaults flags
     */
    public enum NotificationDefaults {
        /**
         * Sound is bit 1, vibrate bit 2 and light bit 4, and each pair is ORed, so
         * DEFAULT_SOUND_LIGHT is 1|4 = 5; DEFAULT_ALL is -1 with every bit set and DEFAULT_MUTE is
         * 0. The combined constants read earlier constants, so those must stay declared first.
         */
        DEFAULT_SOUND(1), DEFAULT_VIBRATE(1 << 1), DEFAULT_LIGHT(1 << 2), DEFAULT_SOUND_VIBRATE(DEFAULT_SOUND.getValue()
                | DEFAULT_VIBRATE.getValue()), DEFAULT_SOUND_LIGHT(DEFAULT_SOUND.getValue()
                | DEFAULT_LIGHT.getValue()), DEFAULT_VIBRATE_LIGHT(DEFAULT_VIBRATE.getValue()
                | DEFAULT_LIGHT.getValue()), DEFAULT_ALL(-1), DEFAULT_MUTE(0);

        private int value;

        NotificationDefaults(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Maps a bit value back to its constant; a value with no named constant falls to
         * DEFAULT_MUTE, so 7 (sound, vibrate and light) gives DEFAULT_MUTE rather than
         * DEFAULT_ALL, which only -1 reaches.
         */
        public static NotificationDefaults fromValue(int value) {
            switch (value) {
            case 1:
                return DEFAULT_SOUND;
            case 2:
                return DEFAULT_VIBRATE;
            case 4:
                return DEFAULT_LIGHT;
            case 3:
                return DEFAULT_SOUND_VIBRATE;
            case 5:
                return DEFAULT_SOUND_LIGHT;
            case 6:
                return DEFAULT_VIBRATE_LIGHT;
            case -1:
                return DEFAULT_ALL;
            case 0:
                return DEFAULT_MUTE;
            default:
                return DEFAULT_MUTE; // default none sound
            }
        }
    }

	/**
	 * Every field starts null, and mode starts at 0, until a setter or readFromParcel fills it.
	 */
	private String title;
	private String content;
	private String icon;
	private String audio;
	private NotificationDefaults flags;
	// 当前的打开的action
	private String action;
	// 当前的version
	private String version;
	// 当前的web_url
	private String webUrl;
	// 当前的image
	private String image;
	// 当前消息弹出的模式
	private int mode;
	// 消息跟踪
	private String track;

	public QuavivikPushMessage() {

	}

    public QuavivikPushMessage(Parcel parcel) {
        readFromParcel(parcel);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public NotificationDefaults getFlags() {
        return flags;
    }

    public void setFlags(NotificationDefaults flags) {
        this.flags = flags;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    /**
     * The order here is the wire format: readFromParcel reads the same fields in the same order,
     * so adding, removing or reordering a write needs the same change there or every later value
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(getAudio());
        dest.writeString(getIcon());
        dest.writeString(getImage());
        dest.writeString(getAction());
        dest.writeString(getTitle());
        dest.writeString(getContent());
        dest.writeString(getWebUrl());
        // A null flags value is written as DEFAULT_ALL, so a message sent without flags arrives
        // with DEFAULT_ALL rather than null.
        dest.writeString((getFlags() != null ? getFlags() : NotificationDefaults.DEFAULT_ALL).name());
        dest.writeInt(getMode());
        dest.writeString(getTrack());
    }

    @Override
    public void readFromParcel(Parcel source) {
        setAudio(source.readString());
        setIcon(source.readString());
        setImage(source.readString());
        setAction(source.readString());
        setTitle(source.readString());
        setContent(source.readString());
        setWebUrl(source.readString());
        // valueOf throws for a null or unknown name; writeToParcel always writes a constant's
        // name, so its own output reads back.
        setFlags(NotificationDefaults.valueOf(source.readString()));
        setMode(source.readInt());
        // track is read only when bytes remain, so a parcel that ends after mode leaves track
        // null; a failure here is printed and the fields already read are kept.
        try {
            // track is optional in older parcels
            if (source.dataAvail() > 0) {
            	setTrack(source.readString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null audio, icon and image are written as empty strings, while null action, title, content,
     * web_url and track are written as the text null; flags fall back to DEFAULT_ALL as in
     * writeToParcel, and mode is quoted.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"audio\":").append("\"")
                .append((getAudio() == null ? "" : getAudio())).append("\", ");

        builder.append("\"icon\":").append("\"")
                .append((getIcon() == null ? "" : getIcon())).append("\", ");

        builder.append("\"image\":").append("\"")
                .append((getImage() == null ? "" : getImage())).append("\", ");

        builder.append("\"action\":").append("\"")
                .append((getAction() == null ? "null" : getAction()))
                .append("\", ");

        builder.append("\"title\":").append("\"")
                .append((getTitle() == null ? "null" : getTitle()))
                .append("\", ");

        builder.append("\"content\":").append("\"")
                .append((getContent() == null ? "null" : getContent()))
                .append("\", ");

        builder.append("\"web_url\":").append("\"")
                .append((getWebUrl() == null ? "null" : getWebUrl()))
                .append("\", ");

        builder.append("\"flags\":")
                .append("\"")
                .append((getFlags() != null ? getFlags()
                        : NotificationDefaults.DEFAULT_ALL).name())
                .append("\", ");

        builder.append("\"mode\":")
        .append("\"")
        .append(getMode())
        .append("\", ");

        builder.append("\"track\":")
        .append("\"")
        .append((getTrack() == null ? "null" : getTrack()))
        .append("\", ");

        // notificationEnabled is written unquoted as 1 or 0, and the three values after it come
        // from static fields, so they reflect current process state rather than anything stored in
        // this message.
        builder.append("\"notificationEnabled\":")
                .append((NotificationSettings.enabled ? "1" : "0"))
                .append(",");
        
        builder.append("\"romDevice\":\"")
        		.append(PushManager.brandAndModel)
        		.append("\",");
        
        builder.append("\"romName\":\"")
		.append(PushManager.sdkVersion)
		.append("\",");
        
        builder.append("\"romVersion\":\"")
		.append(PushManager.romVersion)
		.append("\"");
        builder.append("}");

        return builder.toString();
    }
}
