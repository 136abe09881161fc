/*
 * Passes each stage of a page's network request (start, success, failure and finish) to every
 * registered observer in registration order. Observers extend RequestObserver and override only
 * the stages they need, because every default method is empty.
 */
package com.quavivik.hybrid.request;

import com.quavivik.hybrid.model.ApiRequest;
import com.quavivik.interfaces.http.APIResponse;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * network_request 的请求过程转给观察者（如账号模块统计登录请求）
 */
public class RequestTracker {
    private static final RequestTracker INSTANCE = new RequestTracker();
    /**
     * Iteration runs over a snapshot of this copy-on-write list. Observers can therefore add or
     * remove listeners during a callback without ConcurrentModificationException, and the change
     * takes effect from the next event.
     */
    private final CopyOnWriteArrayList<RequestObserver> observers = new CopyOnWriteArrayList<>();

    public static RequestTracker getInstance() {
        return INSTANCE;
    }

    public void addListener(RequestObserver observer) {
        // addIfAbsent compares with equals, so adding the same observer twice registers it only
        // once.
        observers.addIfAbsent(observer);
    }

    public void removeListener(RequestObserver observer) {
        observers.remove(observer);
    }

    public void onStart(ApiRequest request) {
        // If one observer throws, the loop stops and the exception reaches the caller, so later
        // observers miss that event. The same holds for every stage below.
        for (RequestObserver observer : observers) {
            observer.onStart(request);
        }
    }

    public void onFinish(ApiRequest request) {
        for (RequestObserver observer : observers) {
            observer.onFinish(request);
        }
    }

    public void onSuccess(ApiRequest request, String result, int statusCode, APIResponse<String> response) {
        for (RequestObserver observer : observers) {
            observer.onSuccess(request, result, statusCode, response);
        }
    }

    public void onFail(ApiRequest request, String result, int statusCode, APIResponse<String> response) {
        for (RequestObserver observer : observers) {
            observer.onFail(request, result, statusCode, response);
        }
    }

    public abstract static class RequestObserver {
        public void onStart(ApiRequest request) {
        }

        public void onFinish(ApiRequest request) {
        }

        public void onSuccess(ApiRequest request, String result, int statusCode, APIResponse<String> response) {
        }

        public void onFail(ApiRequest request, String result, int statusCode, APIResponse<String> response) {
        }
    }
}
