package com.quavivik.hybrid.request;

import android.text.TextUtils;

import com.quavivik.framework.app.AppContext;
import com.quavivik.http.core.APIRequest;
import com.quavivik.http.core.DeleteRequest;
import com.quavivik.http.core.EntityRequest;
import com.quavivik.http.core.GetRequest;
import com.quavivik.http.core.HeadRequest;
import com.quavivik.http.core.HttpConnectOptions;
import com.quavivik.http.core.HttpEngine;
import com.quavivik.http.core.PostRequest;
import com.quavivik.http.core.PutRequest;
import com.quavivik.hybrid.model.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public class RequestExecutor {


    public static void execute(ApiRequest request,RequestHolder holder) {
        String path = request.getPath();
        String body = request.getBody();
        String host = request.getHost();
        String envHost = RequestExecutor.resolveUrl(EnvUrlCache.findUrls(host));

        if (!TextUtils.isEmpty(envHost)) {
            host = envHost;
        }

        APIRequest originalRequest = null;

        HashMap<String,String> headers = request.getHeaders();
        HashMap<String,String> params = request.getParams();

        //append url prams
        if (TextUtils.isEmpty(body)) {
            if(TextUtils.isEmpty(request.getMethod()))
            {
                originalRequest = new GetRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "GET"))
            {
                originalRequest = new GetRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "POST"))
            {
                originalRequest = new PostRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "PUT"))
            {
                originalRequest = new PutRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "DELETE"))
            {
                originalRequest = new DeleteRequest(host, path);
            }
            else if(TextUtils.equals(request.getMethod().toUpperCase(), "HEAD"))
            {
                originalRequest = new HeadRequest(host, path);
            }
            else
            {
                originalRequest = new GetRequest(host, path);
            }
            for(Map.Entry<String,String> entry : params.entrySet())
            {
                originalRequest.addParam(entry.getKey(), entry.getValue());
            }

        } else {
            ByteArrayEntity entity = new ByteArrayEntity(body.getBytes());
            entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
            originalRequest = new EntityRequest(host, path, entity,"application/json");
        }
        holder.setRequest(originalRequest);

        new RequestDecorator(originalRequest, headers);

        HttpEngine.INSTANCE.execute(originalRequest,holder,"", HttpConnectOptions.defaultOptions());
    }

    /**
     * 根据环境变量确定baseurl
     *
     */
    public static String resolveUrl(EnvUrls urls) {
        if(urls==null)
            return "";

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
