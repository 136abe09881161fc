/*
 * Sets up the action bar of a hybrid web page: its colours, the back icon, three icon buttons, a
 * text button and a share button, plus what back navigation does. bindBackButton colours the bar
 * from ViewPadding (right is the title colour, top the background, bottom the icon tint), binds
 * the icon buttons through bindToolbarButtons and wires the back icon to finish or goBackOrFinish.
 * bindToolbar rebinds the buttons from a page-supplied ActionListResponse and falls back to the
 * config buttons when there is none. Share clicks use a per-button flag that the share listener
 * sets and clears, so taps during a running share are ignored.
 */
package com.quavivik.browser.app.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ActionBarConfig;
import com.quavivik.browser.ExtendedBrowserConfig;
import com.quavivik.browser.ViewPadding;
import com.quavivik.browser.X5WebBrowser;
import com.quavivik.browser.option.PageConfig;
import com.quavivik.browser.helper.ShareHelper;
import com.quavivik.browser.helper.ViewHelper;
import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.model.ActionItem;
import com.quavivik.hybrid.model.ActionListResponse;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * @Description ActionBar按钮相关功能管理类
 */
public class ToolbarHelper extends ActionBarHelper {

    /**
     * 在ActionBar上绑定一个回退按钮
     */
    public void bindBackButton(final ActionBarActivity activity, final WebView webView, final
    ExtendedBrowserConfig config) {

        // The page config's padding wins; otherwise the browser-wide default supplies the colours.
        ViewPadding padding = config.getViewPadding();
        if (padding == null) {
            padding = X5WebBrowser.getInstance().getViewPadding();
        }
        // Nothing is bound or coloured when the action bar is hidden.
        if (config.isShowActionBar()) {
            String url = webView != null ? webView.getUrl() : "";
            bindToolbarButtons(activity, url, config);
            activity.getHJActionBar().getTitleView().setTextColor(padding.getRight());
            activity.getHJActionBar().getTitleView().setVisibility(View.VISIBLE);
            activity.getHJActionBar().getActionBarLayout().setBackgroundColor(padding.getTop());
            ViewHelper.setTint(activity.getHJActionBar().getIconView(), padding.getBottom());
            activity.getHJActionBar().getIconView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBackButtonCloses makes the back icon close the page outright instead of
                    // walking the history.
                    if (config.isBackButtonCloses()) {
                        activity.finish();
                    } else {
                        goBackOrFinish(activity, webView, config);
                    }
                }
            });
        }
    }

    /**
     * 回退或者结束webview
     */
    public void goBackOrFinish(Context context, WebView webView, ExtendedBrowserConfig
            config) {
        // When the page handles back itself, only its JS onBackPressed is called; webView is cast
        // to JsCallback, so it must implement it.
        if (config != null && config.isBackPressedHandledByJs()) {
            JsBridge.callOriginalJSMethod((JsCallback) webView, "onBackPressed", "");
            return;
        }
        // A page-level interceptor takes priority over the global one; if it returns true, back is
        // consumed and nothing else happens.
        X5WebBrowser.PageInterceptor interceptor = (config != null && config.getPageInterceptor() != null) ? config.getPageInterceptor() :
                X5WebBrowser.getInstance().getPageInterceptor();
        if (interceptor == null || !interceptor.intercept(webView)) {
            String url = webView != null ? webView.getUrl() : null;
            if (webView != null && webView.canGoBack()) {
                WebBackForwardList list = webView.copyBackForwardList();
                // The history is only walked when there is an entry before the current one.
                if (list != null && list.getCurrentIndex() > 0) {
                    // 统计历史记录末尾与当前url相同的条目数
                    int count = 0;
                    // Counts the entries at the end of the history that equal the current url,
                    // walking from the last entry. For [A,B,B,B] with url B the count is 3 and
                    // goBackOrForward(-3) lands on A; for [B,B] the count equals the size and the
                    // activity finishes. If the last entry differs from the url the count is 0 and
                    // a plain goBack runs.
                    for (int i = list.getSize() - 1; i >= 0; i--) {
                        WebHistoryItem item = list.getItemAtIndex(i);
                        String temp = item != null ? item.getUrl() : null;
                        if (TextUtils.equals(temp, url)) {
                            ++count;
                        } else {
                            break;
                        }
                    }
                    if (count > 0) {
                        if (count == list.getSize()) {
                            if (context != null && context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        } else {
                            webView.goBackOrForward(-count);
                        }
                    } else {
                        webView.goBack();
                    }
                }
            } else {
                // No history to go back to: the page is finished when the context is an Activity.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    /**
     * 给左边添加一个按钮
     */
    private static void bindActionButton(final ActionBarActivity activity, final String url, int
            textColor, ImageView left) {
        // A one-element array so the click listener and share listener can share a mutable flag
        // that blocks a second share until onShareFinish.
        final boolean[] isSharing = {false};
        left.setVisibility(View.VISIBLE);
        left.setImageResource(com.quavivik.webview.R.drawable.ic_share);
        ViewHelper.setTint(left, textColor);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isSharing[0]) {
                    // The WebView's current url is preferred over the one captured at bind time,
                    // since the page may have navigated since.
                    String openUrl = url;
                    if (activity instanceof X5HJWebViewActivity && ((X5HJWebViewActivity)
                            activity).getWebView() != null) {
                        openUrl = ((X5HJWebViewActivity) activity).getWebView().getUrl();
                    }
                    // Offline, a no-network tip is shown and no share starts.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        String text = "没有网络，请检查网络设置";
                        ClipboardHelper.show(activity, text);
                    } else {
                        ShareHelper.share(activity, openUrl, new ShareHelper.ShareListener() {
                            @Override
                            public void onShareStart() {
                                isSharing[0] = true;
                            }

                            @Override
                            public void onShareFinish() {
                                isSharing[0] = false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 绑定分享按钮
     *
     * @param activity 当前页面的{@link Activity}实例
     * @param openUrl  当前页面的url
     * @param button   分享按钮
     */
    public static void bindShareButton(final Activity activity, final String openUrl, final
    ImageView button) {
        // Same re-entry guard as bindActionButton, but it always shares the url fixed at bind
        // time.
        final boolean[] isSharing = {false};
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isSharing[0]) {
                    String url = openUrl;
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        String text = "没有网络，请检查网络设置";
                        ClipboardHelper.show(activity, text);
                    } else {
                        ShareHelper.share(activity, url, new ShareHelper.ShareListener() {
                            @Override
                            public void onShareStart() {
                                isSharing[0] = true;
                            }

                            @Override
                            public void onShareFinish() {
                                isSharing[0] = false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 绑定ActionBar上的三个按钮
     */
    public static void bindToolbarButtons(final ActionBarActivity activity, final String url,
                                          PageConfig config) {
        // Without padding the method returns before touching any button; unlike bindBackButton,
        // there is no fallback to the browser default.
        ViewPadding padding = config.getViewPadding();
        ActionBarConfig barConfig = config.getActionBarConfig();
        if (padding == null) {
            return;
        }

        int textColor = padding.getBottom();

        ImageView left = activity.getHJActionBar().getFirstMenuButton();
        if (barConfig != null && barConfig.getLeftListener() != null) {
            left.setImageResource(barConfig.getLeftIcon());
            left.setOnClickListener(barConfig.getLeftListener());
            ViewHelper.setTint(left, textColor);
            left.setVisibility(View.VISIBLE);
        } else {
            // The left button is hidden as INVISIBLE, keeping its space, while the right and
            // center buttons below use GONE.
            left.setVisibility(View.INVISIBLE);
        }

        ImageView right = activity.getHJActionBar().getSecondMenuButton();
        if (barConfig != null && barConfig.getRightListener() != null) {
            right.setImageResource(barConfig.getRightIcon());
            right.setOnClickListener(barConfig.getRightListener());
            ViewHelper.setTint(right, textColor);
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }

        ImageView center = activity.getHJActionBar().getThirdMenuButton();
        if (barConfig != null && barConfig.getCenterListener() != null) {
            center.setImageResource(barConfig.getCenterIcon());
            center.setOnClickListener(barConfig.getCenterListener());
            ViewHelper.setTint(center, textColor);
            center.setVisibility(View.VISIBLE);
        } else {
            center.setVisibility(View.GONE);
        }

        // When sharing is enabled, the left button's icon and listener set above are replaced by
        // the share button.
        if (config.isShareEnabled()) {
            bindActionButton(activity, url, textColor, left);
        }
    }

    /**
     * 绑定toolbar中的按钮
     */
    public void bindToolbar(final ActionBarActivity activity, final JsCallback jsCallback, final
    ActionListResponse response, final PageConfig config, final String url,
                            final View compatTitleBar) {
        if (activity == null) {
            return;
        }

        ViewPadding padding = config.getViewPadding();

        ImageView left = activity.getHJActionBar().getFirstMenuButton();
        ImageView right = activity.getHJActionBar().getSecondMenuButton();
        ImageView center = activity.getHJActionBar().getThirdMenuButton();
        TextView textView = activity.getHJActionBar().getTextMenuButton();
        // Visibility comes from the response first, then the text button is hidden and its
        // listener cleared so an action from a previous binding does not stay active.
        updateMenuVisibility(response, left, right, center);
        if (textView != null) {
            textView.setVisibility(View.GONE);
            textView.setOnClickListener(null);
        }

        // The padding fallback happens here, after the three icon buttons and the text button have
        // been fetched.
        if (padding == null) {
            padding = X5WebBrowser.getInstance().getViewPadding();
        }
        int textColor = padding.getBottom();

        // With no response from the page, the buttons come from the page config.
        if (response == null) {
            bindToolbarButtons(activity, url, config);
            if (config.isShareEnabled()) {
                bindActionButton(activity, url, textColor, left);
            }
            return;
        }

        List<ActionItem> actionList = response.getActions();
        List<List<ActionItem>> menuList = response.getActionGroups();
        // Action groups take priority over the flat action list; groups become menu buttons.
        if (menuList != null && menuList.size() > 0) {
            bindMenuButtons(activity, jsCallback, padding, compatTitleBar, textColor, left, right,
                    center, menuList);
        } else if (actionList != null) {
            // An empty action list leaves the buttons as updateMenuVisibility set them.
            if (actionList.size() == 0) {
                return;
            }
            // One action is bound directly to the left icon or the text button; two or more turn
            // the left icon into a dropdown trigger and hide the text button.
            if (actionList.size() == 1) {
                bindActionItem(activity, jsCallback, actionList.get(0), padding,
                        textColor, left, activity.getHJActionBar().getTextMenuButton());
            } else if (actionList.size() > 1) {
                left.setVisibility(View.VISIBLE);
                activity.getHJActionBar().getTextMenuButton().setVisibility(View.GONE);
                showMenuDropdown(activity, jsCallback, actionList, compatTitleBar, textColor,
                        left);
            }
        }
    }
}
