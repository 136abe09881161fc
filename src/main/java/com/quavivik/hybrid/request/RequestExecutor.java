/*
 * Turns an ApiRequest into an HTTP request and starts it. First the host is swapped for an
 * environment-specific URL when EnvUrlCache has an entry for it. A request without a body then
 * becomes a GET, POST, PUT, DELETE or HEAD request carrying params as parameters. A request with a
 * body becomes a JSON entity request that ignores params and method. The holder receives the
 * request, RequestDecorator adds headers, and HttpRequestHolder executes it with the holder, which
 * implements IAPICallback.
 */
package com.quavivik.hybrid.request;

import android.text.TextUtils;

import com.quavivik.framework.app.AppContext;
import com.quavivik.hybrid.model.ApiRequest;
import com.quavivik.interfaces.http.APIDeleteRequest;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIHeadRequest;
import com.quavivik.interfaces.http.APIPostRequest;
import com.quavivik.interfaces.http.APIPutRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.EntityAPIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpRequestHolder;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public class RequestExecutor {


    public static void execute(ApiRequest request,RequestHolder holder) {
        String path = request.getPath();
        String body = request.getBody();
        String host = request.getHost();
        // resolveUrl returns "" when nothing is cached for host and may also return null; either
        // way host stays unchanged. Example: if host is a cached key and the environment is beta,
        // host becomes that entry's beta URL.
        String envHost = RequestExecutor.resolveUrl(EnvUrlCache.findUrls(host));

        if (!TextUtils.isEmpty(envHost)) {
            host = envHost;
        }

        APIRequest originalRequest = null;

        HashMap<String,String> headers = request.getHeaders();
        HashMap<String,String> params = request.getParams();

        //append url prams
        if (TextUtils.isEmpty(body)) {
            // Method matching ignores case, so "post" and "POST" both give a POST. A missing,
            // empty or unrecognised method falls back to GET.
            if(TextUtils.isEmpty(request.getMethod()))
            {
                originalRequest = new APIGetRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "GET"))
            {
                originalRequest = new APIGetRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "POST"))
            {
                originalRequest = new APIPostRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "PUT"))
            {
                originalRequest = new APIPutRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "DELETE"))
            {
                originalRequest = new APIDeleteRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "HEAD"))
            {
                originalRequest = new APIHeadRequest(host, path);
            }
            else
            {
                originalRequest = new APIGetRequest(host, path);
            }
            for(Map.Entry<String,String> entry : params.entrySet())
            {
                originalRequest.addParam(entry.getKey(), entry.getValue());
            }

        } else {
            // With a body, the method field is never read; the body is sent as JSON bytes through
            // EntityAPIRequest.
            ByteArrayEntity entity = new ByteArrayEntity(body.getBytes());
            entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
            originalRequest = new EntityAPIRequest(host, path, entity,"application/json");
        }
        // The holder gets the request before headers are added and before execution, so callbacks
        // can read it through getRequest. The decorator changes that same object.
        holder.setRequest(originalRequest);

        new RequestDecorator(originalRequest, headers);

        HttpRequestHolder.executeRequest(originalRequest,holder,"", HttpConnectOptions.createSimple());
    }

    /**
     * 根据环境变量确定baseurl
     *
     */
    public static String resolveUrl(EnvUrls urls) {
        if(urls==null)
            return "";

        // Any environment other than alpha or beta resolves to the release URL.
        switch(AppContext.getInstance().getEnvironment()) {
            case ENV_ALPHA:
                return urls.getAlphaUrl();
            case ENV_BETA:
                return urls.getBetaUrl();
            case ENV_RELEASE:
                return urls.getReleaseUrl();
            default:
                return urls.getReleaseUrl();
        }

    }


}
