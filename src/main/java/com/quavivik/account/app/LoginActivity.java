/*
 * Static entry points that open the account login page in either the default browser or the X5
 * browser, chosen by the account option. Each start overload first sets or clears a temporary
 * account option and then calls loadAccountWebBrowser. That method asks OfflineResourceManager to
 * prepare the hybrid offline package and picks the URL in the callback. Without a package config,
 * a fixed remote login page is opened and an update check is queued. Otherwise, the fresh or
 * cached entry URL is used, or the matching base URL plus the page map suffix.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.html5.AccountWebBrowserLifeCycleCallback;
import com.quavivik.account.html5.LoginJSEvent;
import com.quavivik.account.html5.X5AccountWebBrowserLifeCycleCallback;
import com.quavivik.account.html5.X5LoginJSEvent;
import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.ExtendedBrowserConfig;
import com.quavivik.browser.FullScreenController;
import com.quavivik.browser.X5WebBrowser;
import com.quavivik.common.util.Logger;
import com.quavivik.resource.OfflineResourceManager;
import com.quavivik.update.loader.ResourceType;
import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.ForceUpdateResult;
import com.quavivik.update.model.MmpConfig;

/**
 * 登录activity
 *
 */
@Deprecated
public class LoginActivity {

    @Deprecated
    public static void start(Context context) {
        // Removes any temporary option left by an earlier start(context, option) or startH5 call
        // before the page opens.
        AccountManager.instance().clearTemporaryOption();
        loadAccountWebBrowser(context);
    }

    protected static void loadAccountWebBrowser(Context context) {
        // With an empty page name, the page map yields a suffix only if it maps "", so the entry
        // URL is normally used.
        loadAccountWebBrowser(context, "");
    }

    protected static void loadAccountWebBrowser(Context context, String pageName) {
        // These values are read once before the asynchronous prepare call; the callback uses these
        // copies, not the option's later state.
        AccountOption accountOption = HJAccountSDK.getInstance().getAccountOption();
        boolean supportFullScreen = accountOption.isSupportFullScreen();
        boolean setNavigationBarDarkMode = accountOption.isSetNavigationBarDarkMode();
        boolean setStatusBarDarkMode = accountOption.isSetStatusBarDarkMode();
        int statusBarColor = accountOption.getStatusBarColor();
        int navigationBarColor = accountOption.getNavigationBarColor();
        boolean isX5 = accountOption.isX5Enable();
        ConfigRequest configRequest = new ConfigRequest(AccountManager.instance().getOfflinePackageName(), ResourceType.HYBRID);
        OfflineResourceManager.getInstance().prepareWithListener(context, configRequest, new OfflineResourceManager.PreparedListener() {
            @Override
            public <D extends ConfigBase> void onPreparedFinished(D configBase) {
                // Both configs are built on every call, but only the one matching isX5 is used.
                // Both hide the action bar, share button and more menu, and both take the same
                // full-screen and status/navigation bar settings.
                BrowserConfig browserConfig = new BrowserConfig.BrowserConfigBuilder(BrowserManager.getInstance().getDefaultOptions())
                        .setTitleBarTitle("").setWebSettings(new AccountWebBrowserLifeCycleCallback()).setActionBarVisible(false).setShareEnabled(false).setMoreMenuVisible(false).setFullScreen(supportFullScreen).setTranslucentStatusBar(true)
                        .setNavigationBarColor(navigationBarColor).setNavigationBarDarkMode(setNavigationBarDarkMode).setStatusBarColor(statusBarColor).setStatusBarDarkMode(setStatusBarDarkMode).build();
                ExtendedBrowserConfig extendBrowserConfig = new ExtendedBrowserConfig.ExtendedBrowserConfigBuilder(X5WebBrowser.getInstance().getDefaultConfig())
                        .setTitleBarTitle("").setLifecycleListener(new X5AccountWebBrowserLifeCycleCallback()).setActionBarVisible(false).setShareEnabled(false).setMoreMenuVisible(false).setFullScreen(supportFullScreen).setTranslucentStatusBar(true)
                        .setNavigationBarColor(navigationBarColor).setNavigationBarDarkMode(setNavigationBarDarkMode).setStatusBarColor(statusBarColor).setStatusBarDarkMode(setStatusBarDarkMode).build();
                // The cast requires the prepared config to be a ForceUpdateResult; any other type
                // throws ClassCastException here.
                ForceUpdateResult forceUpdateResult = (ForceUpdateResult) configBase;
                MmpConfig packageConfig = forceUpdateResult.getPackageConfig();
                String path = "";
                // With a null context nothing is opened and nothing is logged.
                if (context == null) {
                    return;
                } else {
                    // Without a package config, the fixed remote page is opened and a fresh update
                    // check is requested; the early return skips the path log.
                    if (packageConfig == null) {
                        if (!isX5) {
                            BrowserManager.getInstance().openWithEventOptions(context, "https://res.static-host.example/co/pass/0.4.5-4app/login.html", new LoginJSEvent(), browserConfig);
                        } else {
                            X5WebBrowser.getInstance().open(context, "https://res.static-host.example/co/pass/0.4.5-4app/login.html", new X5LoginJSEvent(), extendBrowserConfig);
                        }
                        OfflineResourceManager.getInstance().checkUpdate(context, new ConfigRequest(AccountManager.instance().getOfflinePackageName(), ResourceType.HYBRID));
                        return;
                    }
                    // Null when pageName has no entry in the page map; TextUtils.isEmpty treats
                    // null and "" alike below.
                    String pageSuffix = (String) packageConfig.getPageMap().get(pageName);
                    // The fresh URLs are used only when the update succeeded and there is no
                    // cached entry URL; a failed update or an existing cache takes the cached
                    // branch.
                    if (forceUpdateResult.isSuccess() && TextUtils.isEmpty(forceUpdateResult.getCachedEntryUrl())) {
                        // The full-screen controller is reset only on the fresh-package branch.
                        FullScreenController.getInstance().reset();
                        if (TextUtils.isEmpty(pageSuffix)) {
                            // Example: if the page map has no entry for pageName, the entry URL is
                            // opened; if it maps pageName to "reg.html", the base URL plus
                            // "reg.html" is opened.
                            path = forceUpdateResult.getEntryUrl();
                        } else {
                            path = forceUpdateResult.getBaseUrl() + pageSuffix;
                        }

                        if (!isX5) {
                            BrowserManager.getInstance().openWithEventOptions(context, path, new LoginJSEvent(), browserConfig);
                        } else {
                            X5WebBrowser.getInstance().open(context, path, new X5LoginJSEvent(), extendBrowserConfig);
                        }
                    } else {
                        // The same suffix rule applies here, but with the cached entry and cached
                        // base URLs.
                        if (TextUtils.isEmpty(pageSuffix)) {
                            path = forceUpdateResult.getCachedEntryUrl();
                        } else {
                            path = forceUpdateResult.getCachedBaseUrl() + pageSuffix;
                        }

                        if (!isX5) {
                            BrowserManager.getInstance().openWithEventOptions(context, path, new LoginJSEvent(), browserConfig);
                        } else {
                            X5WebBrowser.getInstance().open(context, path, new X5LoginJSEvent(), extendBrowserConfig);
                        }
                    }
                    Logger.verbose("load web browser path:" + path);
                }
            }
        });
    }

    /**
     * The boolean flags are ignored; this behaves exactly like start(context).
     */
    @Deprecated
    public static void start(Context context, boolean clearTaskBeforeSyncUI, boolean trial) {
        start(context);
    }

    @Deprecated
    public static void start(Context context, boolean clearTaskBeforeSyncUI) {
        start(context);
    }

    /**
     * All four flags are ignored; only start(context) runs.
     */
    @Deprecated
    public static void start(
            Context context,
            boolean trial,
            boolean showCloseButton,
            boolean savePassword,
            boolean registerSkipInterest) {
        start(context);
    }

    @Deprecated
    public static void startH5(Context context, boolean registerSkipInterest, boolean trial, boolean showCloseButton, boolean savePassword) {
        // The flags go into a new option that stays set as the temporary option until a later
        // start(context) clears it.
        AccountOption option = new AccountOption.AccountOptionBuilder()
                .setTrial(trial)
                .setShowCloseButton(showCloseButton)
                .setSavePassword(savePassword)
                .setRegisterSkipInterest(registerSkipInterest)
                .build();
        AccountManager.instance().setTemporaryOption(option);
        loadAccountWebBrowser(context);
    }

    public static void start(Context context, AccountOption option) {
        // The caller's option replaces any previous temporary option before the page is loaded.
        AccountManager.instance().setTemporaryOption(option);
        loadAccountWebBrowser(context);
    }

}
