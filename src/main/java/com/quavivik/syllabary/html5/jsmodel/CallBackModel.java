/*
 * Serializable holder pairing a JsCallback with a callback name string.
 */
package com.quavivik.syllabary.html5.jsmodel;

import com.quavivik.hybrid.JsCallback;

import java.io.Serializable;

public class CallBackModel implements Serializable {
    public JsCallback jsCallBack;
    public String callBack;
}
