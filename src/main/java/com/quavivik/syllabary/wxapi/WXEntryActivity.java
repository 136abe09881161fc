/*
 * Activity that adds nothing to BaseWXEntryActivity; all its behaviour is inherited.
 */
package com.quavivik.syllabary.wxapi;

import com.quavivik.social.sdk.wx.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
