package com.quavivik.account.hjauth;

import kotlin.Metadata;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u001c\u0010\u0002\u001a\u00020\u00032\u0012\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00060\u0005H&\u00a8\u0006\u0007", d2 = {"Lcom/quavivik/account/hjauth/IHJAuthCallback;", "", "onGetHJAuthCode", "", "values", "", "", "AccountSDK_release"})
public interface IHJAuthCallback {
    void onGetHJAuthCode(@NotNull Map<String, String> map);
}
