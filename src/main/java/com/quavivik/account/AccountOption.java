/*
 * Holds the login page's display and behavior settings. Defaults come from the field initializers,
 * and only the trial, close-button, save-password and interest-skip flags can be changed, through
 * the nested builder; the kernel, full-screen, bar style and domain values exposed by the getters
 * keep their defaults.
 */
package com.quavivik.account;

import android.graphics.Color;

/**
 * 登录页的选项：内核、全屏与状态栏/导航栏样式、账号域，以及页面的试用、关闭按钮等开关
 */
public class AccountOption {

    private boolean x5Enable;
    private boolean supportFullScreen;
    /**
     * Dark bar modes default to true and both bar colors default to white.
     */
    private boolean navigationBarDarkMode = true;
    private boolean statusBarDarkMode = true;
    private int statusBarColor = Color.WHITE;
    private int navigationBarColor = Color.WHITE;
    /**
     * Domains default to an empty string, not null.
     */
    private String userDomain = "";
    private String businessDomain = "";
    private boolean trial;
    private boolean showCloseButton = true;
    private boolean savePassword = true;
    private boolean registerSkipInterest;

    public boolean isX5Enable() {
        return x5Enable;
    }

    public boolean isSupportFullScreen() {
        return supportFullScreen;
    }

    public boolean isSetNavigationBarDarkMode() {
        return navigationBarDarkMode;
    }

    public boolean isSetStatusBarDarkMode() {
        return statusBarDarkMode;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public String getBusinessDomain() {
        return businessDomain;
    }

    public static class AccountOptionBuilder {
        /**
         * build returns this same instance, not a copy, so setters called after build still change
         * the returned option, and repeated builds return one object.
         */
        private final AccountOption option = new AccountOption();

        public AccountOptionBuilder setTrial(boolean trial) {
            option.trial = trial;
            return this;
        }

        public AccountOptionBuilder setShowCloseButton(boolean showCloseButton) {
            option.showCloseButton = showCloseButton;
            return this;
        }

        public AccountOptionBuilder setSavePassword(boolean savePassword) {
            option.savePassword = savePassword;
            return this;
        }

        public AccountOptionBuilder setRegisterSkipInterest(boolean registerSkipInterest) {
            option.registerSkipInterest = registerSkipInterest;
            return this;
        }

        public AccountOption build() {
            return option;
        }
    }
}
