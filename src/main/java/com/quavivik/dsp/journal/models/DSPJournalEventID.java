/*
 * String constants that name journal event kinds, such as req, show, click, skip, close, replay
 * and downloaded. The class implements JournalEventID and holds nothing but these public values,
 * so any code comparing event ids must use exactly these strings.
 */
package com.quavivik.dsp.journal.models;

import android.support.annotation.Keep;

import com.quavivik.basejournal.model.JournalEventID;

@Keep
public class DSPJournalEventID implements JournalEventID {

    public static final String EVENT_ID_REQ = "req";

    public static final String EVENT_ID_SELECTED = "selected";

    public static final String EVENT_ID_UNSELECTED = "unselected";

    public static final String EVENT_ID_SHOW = "show";

    public static final String EVENT_ID_CLICK = "click";

    public static final String EVENT_ID_SKIP = "skip";

    public static final String EVENT_ID_CLOSE = "close";

    public static final String EVENT_ID_REPLAY = "replay";

    public static final String EVENT_ID_DOWNLOADED = "downloaded";

    public static final String ENENT_ID_NO_WECHAT = "nowechat";

    public static final String EVENT_ID_IMG = "img";

    public static final String EVENT_ID_INS_IMG = "ins_img";
}
