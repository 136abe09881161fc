/*
 * Gives the update checks one HTTP client shared by every instance, built once at class load on
 * ports 80 and 443 with a 30-second timeout and redirects followed.
 */
package com.quavivik.update.check;

import com.quavivik.framework.http.RequestManager;
import com.loopj.android.http.AsyncHttpClient;

public class UpdateHttpClient extends RequestManager {

	public static final int httpPort = 80;
	public static final int httpsPort = 443;
	public static final int defaultTimeout = 30000;
	private static AsyncHttpClient client = new AsyncHttpClient(true, httpPort, httpsPort);
	static {
		client.setTimeout(defaultTimeout);
		client.setEnableRedirects(true);
	}
	
	@Override
	protected AsyncHttpClient createDefaultClient() {
		return client;
	}

}
