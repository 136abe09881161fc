/*
 * Plain holder for one bind-install offer: the text shown beside the checkbox, the package name
 * used to test whether the app is already installed, and the APK download address.
 */
package com.quavivik.dsp.views.bindinstall;

/**
 * 绑定安装的model
 */
public class BindInstallModel {
    // 文案
    private String title;
    // 包名
    private String packageName;
    // 下载地址
    private String downloadUrl;
    /**
     * Filled from the text of the first bind-install entry in the ad response.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Matched against installed packages, so an app that is already present hides the offer.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
