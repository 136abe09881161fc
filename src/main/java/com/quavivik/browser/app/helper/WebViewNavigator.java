/*
 * Configures the action bar of a browser page and its back navigation. setupActionBar colors the
 * bar and wires the back icon. updateActionBarButtons binds icons and listeners from the page
 * config to the three menu buttons. bindMenuItems replaces them with a menu the page sends through
 * JsBridge, and falls back to the config buttons when none is sent. goBackOrFinish lets JavaScript
 * or a back handler take the back press first, then steps back past repeated history entries or
 * closes the activity.
 */
package com.quavivik.browser.app.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarConfig;
import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.R;
import com.quavivik.browser.ViewPadding;
import com.quavivik.browser.helper.PageRefresher;
import com.quavivik.browser.helper.ViewHelper;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.model.ActionItem;
import com.quavivik.hybrid.model.ActionListResponse;

import java.util.List;

public class WebViewNavigator extends ActionBarHelper {

    private static void bindReloadButton(final ActionBarActivity activity, final String url, int color,
                                         final ImageView leftButton) {
        // A one-element array serves as a flag the listeners can change; it drops clicks between
        // onRefreshStart and onRefreshEnd, so refreshes do not overlap.
        final boolean isRefreshing[] = { false };
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.drawable.ic_refresh);
        ViewHelper.setTint(leftButton, color);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRefreshing[0]) {
                    // The live WebView URL is preferred over the one captured at bind time, so a
                    // reload follows navigation within the page.
                    String targetUrl = url;
                    if (activity instanceof JSWebViewActivity) {
                        WebView webView = ((JSWebViewActivity) activity).getWebView();
                        if (webView != null) {
                            targetUrl = webView.getUrl();
                        }
                    }

                    // An offline click only shows a message and leaves the flag unchanged.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ClipboardHelper.show(activity, "没有网络，请检查网络设置");
                        return;
                    }

                    PageRefresher.refresh(activity, targetUrl, new PageRefresher.RefreshListener() {
                        @Override
                        public void onRefreshStart() {
                            isRefreshing[0] = true;
                        }

                        @Override
                        public void onRefreshEnd() {
                            isRefreshing[0] = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置标题栏颜色并绑定返回按钮.
     */
    public void setupActionBar(final ActionBarActivity activity, final WebView webView,
                               final BrowserConfig config) {
        ViewPadding theme = config.getViewPadding();
        // A page without its own theme uses the browser-wide one.
        if (theme == null) {
            theme = BrowserManager.getInstance().getViewPadding();
        }

        if (config.isShowActionBar()) {
            String url = webView == null ? "" : webView.getUrl();
            // updateActionBarButtons reads the theme from config itself, so the fallback chosen
            // above does not reach it; with no theme in config it returns without touching the
            // buttons.
            updateActionBarButtons(activity, url, config);

            // The title uses the theme's right color, the bar background its top color and the
            // back icon its bottom color.
            activity.getHJActionBar().getTitleView().setTextColor(theme.getRight());
            activity.getHJActionBar().getTitleView().setVisibility(View.VISIBLE);
            activity.getHJActionBar().getActionBarLayout().setBackgroundColor(theme.getTop());
            ViewHelper.setTint(activity.getHJActionBar().getIconView(), theme.getBottom());
            // 返回逻辑交由外部控制 没有传值过来的情况下按默认处理
            activity.getHJActionBar().getIconView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing outright skips both the JavaScript handler and history navigation.
                    if (config.isBackButtonCloses()) {
                        activity.finish();
                    } else {
                        goBackOrFinish(activity, webView, config);
                    }
                }
            });
        }
    }

    public static void updateActionBarButtons(final ActionBarActivity activity, String url,
                                              BrowserConfig browserConfig) {
        ViewPadding theme = browserConfig.getViewPadding();
        ActionBarConfig config = browserConfig.getActionBarConfig();

        if (theme == null) {
            return;
        }

        final int color = theme.getBottom();
        final ImageView menuViewLeft = activity.getHJActionBar().getFirstMenuButton();

        // 使用外部传入的图标和点击事件，未传入时隐藏
        if (config == null || config.getLeftListener() == null) {
            // Unset, the first button stays INVISIBLE to keep its layout space, while the other
            // two become GONE.
            menuViewLeft.setVisibility(View.INVISIBLE);
        } else {
            menuViewLeft.setImageResource(config.getLeftIcon());
            menuViewLeft.setOnClickListener(config.getLeftListener());
            ViewHelper.setTint(menuViewLeft, color);
            menuViewLeft.setVisibility(View.VISIBLE);
        }

        final ImageView menuViewLeft2 = activity.getHJActionBar().getSecondMenuButton();
        if (config == null || config.getRightListener() == null) {
            menuViewLeft2.setVisibility(View.GONE);
        } else {
            menuViewLeft2.setImageResource(config.getRightIcon());
            menuViewLeft2.setOnClickListener(config.getRightListener());
            ViewHelper.setTint(menuViewLeft2, color);
            menuViewLeft2.setVisibility(View.VISIBLE);
        }

        final ImageView menuView = activity.getHJActionBar().getThirdMenuButton();
        if (config == null || config.getCenterListener() == null) {
            menuView.setVisibility(View.GONE);
        } else {
            menuView.setImageResource(config.getCenterIcon());
            menuView.setOnClickListener(config.getCenterListener());
            ViewHelper.setTint(menuView, color);
            menuView.setVisibility(View.VISIBLE);
        }

        // With sharing enabled, the first button becomes a reload button, replacing any left icon
        // and listener bound above.
        if (browserConfig.isShareEnabled()) {
            bindReloadButton(activity, url, color, menuViewLeft);
        }
    }

    public void bindMenuItems(final ActionBarActivity activity, final JsCallback callback,
                              final ActionListResponse data, BrowserConfig config, String currentUrl, View anchorView) {
        if (activity == null)
            return;

        ViewPadding theme = config.getViewPadding();
        // 菜单栏按钮
        final ImageView menuViewLeft = activity.getHJActionBar().getFirstMenuButton();
        final ImageView menuViewLeft2 = activity.getHJActionBar().getSecondMenuButton();
        final ImageView menuView = activity.getHJActionBar().getThirdMenuButton();
        final TextView text_menu_button = activity.getHJActionBar().getTextMenuButton();

        // Resets all three buttons before anything is bound. The arguments come in a different
        // order from the parameter names, so the first menu button takes the menuView role there
        // and gets the GONE or INVISIBLE choice.
        updateMenuVisibility(data, menuViewLeft, menuViewLeft2, menuView);

        if (text_menu_button != null) {
            text_menu_button.setVisibility(View.GONE);
            text_menu_button.setOnClickListener(null);
        }

        if (theme == null) {
            theme = BrowserManager.getInstance().getViewPadding();
        }

        final int color = theme.getBottom();

        // 根据传递过来的数据处理大小级菜单
        if (data == null) {
            // With no menu from the page, the config buttons are restored; when sharing is
            // enabled, the reload button is bound again with the fallback color.
            updateActionBarButtons(activity, currentUrl, config);
            if (config.isShareEnabled()) {
                bindReloadButton(activity, currentUrl, color, menuViewLeft);
            }
        } else {
            List<ActionItem> items = data.getActions();
            List<List<ActionItem>> itemsList = data.getActionGroups();
            // 如果item list不为空 大小菜单一起处理
            if (itemsList != null && itemsList.size() > 0) {
                // Groups take precedence over flat actions. In the order bindMenuButtons takes its
                // arguments, group 0 goes to the first button, group 1 to the second and group 2
                // to the third.
                bindMenuButtons(activity, callback, theme, anchorView, color, menuViewLeft, menuViewLeft2, menuView,
                        itemsList);
            } else if (items != null) {
                // 只有一组菜单
                if (items.size() == 0) {
                    // An empty list leaves every button as updateMenuVisibility left it.
                    return;
                } else if (items.size() == 1) {
                    // A single action binds to the first button with the text button as fallback;
                    // several actions collapse into the overflow icon on that button.
                    bindActionItem(activity, callback, items.get(0), theme, color, menuViewLeft,
                            activity.getHJActionBar().getTextMenuButton());
                } else if (items.size() > 1) {
                    menuViewLeft.setVisibility(View.VISIBLE);
                    activity.getHJActionBar().getTextMenuButton().setVisibility(View.GONE);
                    showMenuDropdown(activity, callback, items, anchorView, color, menuViewLeft);
                }
            }
        }
    }

    /**
     * Uses the same click guard and offline message as the reload button, but always refreshes the
     * URL given here and leaves the button's icon and visibility to the caller.
     */
    public static void bindRetryClick(final Activity aActivity, final String url, final ImageView refreshButton) {
        final boolean isRefreshing[] = { false };

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRefreshing[0]) {
                    String targetUrl = url;

                    if (!NetworkUtils.isNetworkAvailable(aActivity)) {
                        ClipboardHelper.show(aActivity, "没有网络，请检查网络设置");
                        return;
                    }

                    PageRefresher.refresh(aActivity, targetUrl, new PageRefresher.RefreshListener() {
                        @Override
                        public void onRefreshStart() {
                            isRefreshing[0] = true;
                        }

                        @Override
                        public void onRefreshEnd() {
                            isRefreshing[0] = false;
                        }
                    });
                }
            }
        });
    }

    public void goBackOrFinish(final Context aContext, final WebView aWebView, final BrowserConfig aConfig) {
        if (aConfig != null && aConfig.isBackPressedHandledByJs()) {
            // The WebView must implement JsCallback here; the page's onBackPressed is called and
            // nothing else happens.
            JsBridge.callOriginalJSMethod((JsCallback) aWebView, "onBackPressed", "");
            return;
        }

        BrowserManager.BackHandler backHandler = null;
        // A per-page listener takes precedence over the browser-wide handler; default navigation
        // runs when neither exists or the handler returns false.
        if (aConfig != null && aConfig.getPageListener() != null) {
            backHandler = aConfig.getPageListener();
        } else {
            backHandler = BrowserManager.getInstance().getBackHandler();
        }

        if (backHandler == null || backHandler.onBack(aWebView, aContext) == false) {
            String url = aWebView != null ? aWebView.getUrl() : null;
            if (aWebView != null && aWebView.canGoBack()) {
                WebBackForwardList backForwardList = aWebView.copyBackForwardList();
                // Needs a current index above 0; if canGoBack is true but the index is 0, nothing
                // happens.
                if (backForwardList != null && backForwardList.getCurrentIndex() > 0) {
                    // Counts entries equal to the current URL from the end of the list, not from
                    // the current index. [A, B, B] on B gives 2, and goBackOrForward(-2) lands on
                    // A. [B, B] gives 2, equal to the size, and finishes the activity. [A, B, C]
                    // on B gives 0 and falls through to a plain goBack.
                    int size = backForwardList.getSize();
                    int gobackCount = 0;
                    // 从末尾起数出与当前url相同的历史记录数
                    for (int i = size - 1; i >= 0; i--) {
                        WebHistoryItem item = backForwardList.getItemAtIndex(i);
                        if (TextUtils.equals(item != null ? item.getUrl() : null, url)) {
                            gobackCount++;
                        } else {
                            break;
                        }
                    }

                    if (gobackCount > 0) {
                        if (gobackCount == backForwardList.getSize()) {
                            if (aContext != null && aContext instanceof Activity) {
                                ((Activity) aContext).finish();
                            }
                        } else {
                            aWebView.goBackOrForward(-gobackCount);
                        }
                        return;
                    }

                    aWebView.goBack();
                }
            } else {
                // Without a WebView, or with no history to go back to, the activity closes if the
                // context is one.
                if (aContext != null && aContext instanceof Activity) {
                    ((Activity) aContext).finish();
                }
            }
        }
    }
}
