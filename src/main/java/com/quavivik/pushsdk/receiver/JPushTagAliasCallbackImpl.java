/*
 * Receives the result of a JPush tag or alias request and reports it to the push service with the
 * SET_SUCCESS action, passing "true" or "false" in arg2. On success it saves the held tags,
 * comma-joined, under "tags" in MyPreference, or else the held alias under "alias". Those values
 * come from the setters, which must be called before the result arrives for anything to be saved.
 * They are held only weakly, so if they have been collected, nothing is saved, but the report
 * still goes out.
 */
package com.quavivik.pushsdk.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.quavivik.common.log.Logger;
import com.quavivik.preference.MyPreference;
import com.quavivik.pushsdk.util.AndroidUtils;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * 极光标签/别名设置回调
 *
 */
public class JPushTagAliasCallbackImpl implements TagAliasCallback {
    private Context context;
    /**
     * These weak references do not keep the submitted values alive, so the getters may return
     * null.
     */
    private WeakReference<Set<String>> tagsRef;
    private WeakReference<String> aliasRef;

    public JPushTagAliasCallbackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        Log.d("PushSDK", "code[" + code + "] " + "alias[" + (alias == null ? "" : alias) + "] " + "tags" + (tags == null ? "" : tags.toString()));
        // Any nonzero code counts as failure. It is reported with type set_alias_tags and the
        // callback's alias, and nothing is saved.
        if (code != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "set_alias_tags");
            bundle.putString("arg1", alias);
            bundle.putString("arg2", "false");
            AndroidUtils.startPushService(context, "com.quavivik.pushsdk.server.SET_SUCCESS", bundle, false);
        } else {
            Logger.info("PushSDK", "Union Push JPush Result: " + code);
            // Tags take precedence, so when both were set, only the tags are saved.
            if (getTags() != null) {
                StringBuilder tag = new StringBuilder();
                int i = 0;
                for (String s : getTags()) {
                    // A comma goes before every element but the first, so the set {a, b} is saved
                    // as "a,b".
                    if (i != 0) {
                        tag.append(",");
                    }
                    tag.append(s);
                    i++;
                }
                MyPreference.getInstance(context).save("tags", tag.toString());
            } else if (getAlias() != null) {
                MyPreference.getInstance(context).save("alias", getAlias());
            }
            Bundle bundle = new Bundle();
            // The report is built from the callback's own arguments, not the held ones. A null
            // alias marks a tags result, which is sent as the joined tags.
            bundle.putString("type", alias == null ? "set_tags" : "set_alias");
            bundle.putString("arg1", alias == null ? joinTags(tags) : alias);
            bundle.putString("arg2", "true");
            AndroidUtils.startPushService(context, "com.quavivik.pushsdk.server.SET_SUCCESS", bundle, false);
        }
    }


    /**
     * 设置Tags
     */
    public void setTags(Set<String> tags) {
        this.tagsRef = new WeakReference<Set<String>>(tags);
    }

    /**
     * 设置别名
     */
    public void setAlias(String alias) {
        this.aliasRef = new WeakReference<String>(alias);
    }


    /**
     * 获取Tags
     */
    public Set<String> getTags() {
        if (null != tagsRef && null != tagsRef.get()) {
            return tagsRef.get();
        } else {
            return null;
        }
    }

    public void setTagsRef(WeakReference<Set<String>> tagsRef) {
        this.tagsRef = tagsRef;
    }

    public String getAlias() {
        if (null != aliasRef && null != aliasRef.get()) {
            return aliasRef.get();
        } else {
            return null;
        }
    }

    public void setAliasRef(WeakReference<String> aliasRef) {
        this.aliasRef = aliasRef;
    }

    /**
     * 拼接tags,用逗号分隔
     */
    private String joinTags(Set<String> tags) {
        // Each tag is followed by a comma, and the last comma is cut off at the end, so {a, b}
        // becomes "a,b," and then "a,b".
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                sb.append(tag);
                sb.append(",");
            }
        }
        // An empty builder means the tags were null or an empty set. Returning early keeps the
        // substring below from getting an end index of -1.
        if (sb.length() == 0) {
            return "";
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

}
