/*
 * Carries a single package name string from the JSON key packageName as a JsRequest; it is null
 * until set or parsed.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class PackageNameData  implements JsRequest {

    @SerializedName("packageName")
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
