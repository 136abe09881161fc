package com.quavivik.share.wechat;

import android.text.TextUtils;

import com.quavivik.share.model.MediaObject;

/**
 * MiniProgram object shared with Wechat.
 */

public class MiniProgramObject extends MediaObject {
    /**
     * Only these values pass isValidType. Order is irrelevant, since only membership is checked.
     */
    private static final int[] VALID_TYPES = {
            /*
             * 体验版
             */
            2,
            /*
             * 开发版
             */
            1,
            /*
             * 正式
             */
            0};

    /**
     * Copied unchanged into WXMiniProgramObject.miniprogramType.
     */
    public int programType = 0;

    /**
     * 兼容低版本的网页链接
     */
    public String webpageUrl;

    /**
     * 小程序的userName
     */
    public String userName;

    /**
     * 小程序的path路径
     */
    public String path;

    /**
     * @param programType 0 (正式), 1 (开发版) or 2 (体验版)
     * @param userName    id of the mini program(eg: gh_xxx)
     * @param path        point to a local page
     * @param webpageUrl  support version of webpage url
     */
    public MiniProgramObject(final int programType, final String userName, final String path,
                             final String webpageUrl) {
        // All four arguments are required. A bad type or an empty or null string throws
        // IllegalArgumentException, so a constructed instance always has every field set.
        if (!isValidType(programType)) {
            throw new IllegalArgumentException("illegal mini program type");
        }
        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException("illegal user name(mini program id)");
        }
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("illegal path");
        }
        if (TextUtils.isEmpty(webpageUrl)) {
            throw new IllegalArgumentException("illegal webpage url");
        }
        this.programType = programType;
        this.userName = userName;
        this.path = path;
        this.webpageUrl = webpageUrl;
    }

    /**
     * @param userName   id of the mini program(eg: gh_xxx)
     * @param path       point to a local page
     * @param webpageUrl support version of webpage url
     */
    public MiniProgramObject(final String userName, final String path, final String webpageUrl) {
        // Defaults to programType 0.
        this(0, userName, path, webpageUrl);
    }

    /**
     * Linear scan over VALID_TYPES; returns false for any value not listed.
     */
    private static boolean isValidType(final int type) {
        boolean resutl = false;
        for (final int item : VALID_TYPES) {
            if (type == item) {
                resutl = true;
                break;
            }
        }
        return resutl;
    }
}
