/*
 * Builds a ViewPadding with four fixed values, one for each side, and returns a new instance on
 * every call.
 */
package com.quavivik.syllabary.time;

import com.quavivik.browser.ViewPadding;

public class BrowserConfigFactory {

    public static ViewPadding buildConfig() {
        ViewPadding.Builder builder = new ViewPadding.Builder();
        builder.setLeft(48);
        builder.setTop(0xffffffff);
        builder.setBottom(0xff49b849);
        builder.setRight(0xff000000);
        return builder.build();
    }
}
