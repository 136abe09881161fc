/*
 * Attaches the headers every update check needs to the request it is given: the user agent under
 * two header names, the access token, a vendor JSON Accept type and the environment code from
 * UpdateChecker.getEnvCode.
 */
package com.quavivik.update.check;

import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.http.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class UpdateRequest {

	public static final String headerAccept = "Accept";
	public static final String headerUserAgent = "HJUserAgent";
	public static final String headerEnv = "Hj-Env";

	public static final String mimeTypeDoraemon = "application/vnd.quavivik.mmp.doraemon-v1+json";

	private BaseRequest req;

	/**
	 * The headers are set here in the constructor, so getRequest returns the same request object
	 * already carrying them.
	 */
	public UpdateRequest(String accessToken, BaseRequest request) {
		this.req = request;
		this.req.setHeaders(buildHeaders(accessToken));
	}

	private Map<String, String> buildHeaders(String authToken) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", AppContext.getInstance().getUserAgent());
		headers.put(headerUserAgent, AppContext.getInstance().getUserAgent());
 
		headers.put("Access-Token", authToken);
		headers.put(headerAccept, mimeTypeDoraemon);
		headers.put(headerEnv, UpdateChecker.getEnvCode());
		return headers;
	}

	public BaseRequest getRequest() {

		return req;
	}
}
