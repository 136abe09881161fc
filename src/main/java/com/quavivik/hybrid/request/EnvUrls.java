/*
 * Mutable record of one key with three URLs: alpha, beta and release. RequestExecutor.resolveUrl
 * returns one of them according to the app environment, using release for any value other than
 * alpha or beta. A null URL there counts as empty, so the original host is kept.
 */
package com.quavivik.hybrid.request;

public class EnvUrls {
    private String key;
    private String alphaUrl;
    private String betaUrl;
    private String releaseUrl;

    public EnvUrls(String key, String alphaUrl, String betaUrl, String releaseUrl) {
        this.key = key;
        this.alphaUrl = alphaUrl;
        this.betaUrl = betaUrl;
        this.releaseUrl = releaseUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAlphaUrl() {
        return alphaUrl;
    }

    public void setAlphaUrl(String alphaUrl) {
        this.alphaUrl = alphaUrl;
    }

    public String getBetaUrl() {
        return betaUrl;
    }

    public void setBetaUrl(String betaUrl) {
        this.betaUrl = betaUrl;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
    }
}
