package com.quavivik.interfaces.http;

/**
 * A link of a result-processor chain: sees each event of apiRequest first, then hands it on to
 * nextCallback (the next processor or, at the end, the caller's callback).
 */
public abstract class ABLinkedResultProcessor implements IAPICallback {

    private APIRequest apiRequest;
    private IAPICallback nextCallback;

    public APIRequest getApiRequest() {
        return apiRequest;
    }

    public void setApiRequest(APIRequest apiRequest) {
        this.apiRequest = apiRequest;
    }

    public IAPICallback getNextCallback() {
        return nextCallback;
    }

    public void setNextCallback(IAPICallback nextCallback) {
        this.nextCallback = nextCallback;
    }

    @Override
    public void onRequestStart() {
        if (nextCallback != null) nextCallback.onRequestStart();
    }

    @Override
    public void onRequestSuccess(int httpStatus, String responseString) {
        if (nextCallback != null) nextCallback.onRequestSuccess(httpStatus, responseString);
    }

    @Override
    public void onRequestFail(int httpStatus, String responseString, Throwable throwable) {
        if (nextCallback != null) nextCallback.onRequestFail(httpStatus, responseString, throwable);
    }

    @Override
    public void onRequestFinish() {
        if (nextCallback != null) nextCallback.onRequestFinish();
    }
}
