/*
 * Names ad event actions as string constants, each holding the short code for its action; REQUEST
 * is "req" and INSERT_IMAGE is "ins_img", so compare values against the constants, not against the
 * field names.
 */
package com.quavivik.dsp.journal.event;

import android.support.annotation.Keep;

import com.quavivik.basejournal.model.JournalAction;

@Keep
public class EventAction implements JournalAction {
    public static final String SHOW = "show";
    public static final String CLICK = "click";
    public static final String CLOSE = "close";
    public static final String REPLAY = "replay";
    public static final String SKIP = "skip";
    public static final String REQUEST = "req";
    public static final String IMAGE = "img";
    public static final String INSERT_IMAGE = "ins_img";
    public static final String SELECTED = "selected";
    public static final String UNSELECTED = "unselected";
    public static final String DOWNLOADED = "downloaded";
    public static final String NO_WECHAT = "nowechat";
}
