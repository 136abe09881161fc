/*
 * A JS request model without fields; any parameters in the page JSON are ignored.
 */
package com.quavivik.browser.model;

import com.quavivik.hybrid.JsRequest;

public class ShowActionBarData implements JsRequest{
}
