/*
 * Text colors shared by account pages, parsed from hex strings when the class loads; the fields
 * are mutable statics.
 */
package com.quavivik.account;

import android.graphics.Color;

/**
 * 账号页面的文字颜色
 */
public class AccountTheme {

    public static int mainHighlightColor = Color.parseColor("#49b849");

    public static int mainNormalColor = Color.parseColor("#333333");
}
