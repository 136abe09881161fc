/*
 * Lazily creates one WeChat IWXAPI and one QQ Tencent object per process and hands them out. Both
 * are built from the application context and from app ids read from manifest meta-data.
 * initIfNecessity registers the WeChat app id once, creating the IWXAPI on the way if needed. The
 * creating methods are synchronized on the class, so concurrent first calls still create only one
 * object each.
 */
package com.quavivik.social.sdk;

import android.content.Context;

import com.quavivik.common.util.ManifestUtils;
import com.quavivik.framework.app.AppContext;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 社会化 SDK 的入口：微信、QQ 的 API 对象（应用内各一个），应用 id 取自 Manifest 的 meta-data
 */
public class SocialSDK {

    public static final String META_WEIXIN_APP_ID = "SOCIAL_WEIXIN_APP_ID";
    public static final String META_QQ_APP_ID = "SOCIAL_QQ_APP_ID";

    private static IWXAPI sWXAPI;
    private static Tencent sTencent;
    private static boolean sInitialized;

    /**
     * 首次调用时向微信登记本应用的 id
     */
    public static synchronized void initIfNecessity() {
        if (!sInitialized) {
            // The flag is set before registerApp, so if registration throws, later calls do not
            // retry it.
            sInitialized = true;
            Context context = AppContext.getInstance().getContext();
            getWXAPI(context).registerApp(getWeixinKey(context));
        }
    }

    public static String getWeixinKey(Context context) {
        return ManifestUtils.getMetaData(context, META_WEIXIN_APP_ID);
    }

    public static synchronized IWXAPI getWXAPI(Context context) {
        if (sWXAPI == null) {
            // The first Context wins: later calls return this object whatever Context they pass,
            // and only the application context is kept, so no Activity is held.
            sWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), getWeixinKey(context));
        }
        return sWXAPI;
    }

    /**
     * 已安装可用的微信
     */
    public static boolean isWXEnable(Context context) {
        return getWXAPI(context).isWXAppInstalled();
    }

    public static synchronized Tencent getTencent(Context context) {
        if (sTencent == null) {
            // Same once-only rule as getWXAPI; the QQ app id is read only on this first call.
            sTencent = Tencent.createInstance(ManifestUtils.getMetaData(context, META_QQ_APP_ID), context.getApplicationContext());
        }
        return sTencent;
    }
}
