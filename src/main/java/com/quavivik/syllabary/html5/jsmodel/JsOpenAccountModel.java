/*
 * Empty JsRequest used as the request model for opening account settings.
 */
package com.quavivik.syllabary.html5.jsmodel;

import com.quavivik.hybrid.JsRequest;

public class JsOpenAccountModel implements JsRequest {

}
