/*
 * Binds the action-bar menu buttons of a web page to actions sent from JavaScript, and each click
 * calls back into the page through JsBridge with the item's action name and an empty argument. A
 * caller first resets the buttons with updateMenuVisibility. It then either binds one item to a
 * button with bindActionItem or turns a button into an overflow icon with showMenuDropdown;
 * bindMenuButtons does this for each group. The icon field decides whether an item shows as a
 * network image, a built-in drawable or plain text.
 */
package com.quavivik.browser.app.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.ViewPadding;
import com.quavivik.browser.helper.ViewHelper;
import com.quavivik.browser.view.ActionBarDropdownList;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.model.ActionItem;
import com.quavivik.hybrid.model.ActionListResponse;
import com.quavivik.resource.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ActionBarHelper {
    /**
     * bindActionItem treats any icon name that contains this text anywhere as an image URL, not as
     * a drawable key.
     */
    protected static final String httpPrefix = "http";

    /**
     * Prefix of the drawable keys that getIconForKey knows; bindActionItem adds it to bare icon
     * names, so "share" and "web_browser_share" find the same drawable.
     */
    protected static final String iconKeyPrefix = "web_browser_";

    /**
     * 动态绑定菜单按钮，第一组绑定到第一个按钮，第二、三组各取第一项绑定到后两个按钮
     */
    protected static void bindMenuButtons(final ActionBarActivity activity, final JsCallback callback,
                                          final ViewPadding theme, final View view, final int color, final ImageView menuView,
                                          final ImageView menuViewLeft, final ImageView menuViewLeft2,
                                          final List<List<ActionItem>> itemsList) {
        // The first group must exist and be non-null, and callers check that the list holds at
        // least one group. One item binds directly, with the text button as fallback. Two or more
        // items collapse into the overflow icon. An empty group leaves the first button as
        // updateMenuVisibility left it.
        final List<ActionItem> items = itemsList.get(0);
        if (items.size() == 1) {
            bindActionItem(activity, callback, items.get(0), theme, color, menuView,
                    activity.getHJActionBar().getTextMenuButton());
        } else if (items.size() > 1) {
            menuView.setVisibility(View.VISIBLE);
            activity.getHJActionBar().getTextMenuButton().setVisibility(View.GONE);
            showMenuDropdown(activity, callback, items, view, color, menuView);
        }
        // Later groups contribute only their first item and pass no text view, so an item there
        // without a usable icon shows nothing. A null or empty group is skipped without affecting
        // the next one.
        if (itemsList.size() >= 2) {
            List<ActionItem> items1 = itemsList.get(1);
            if (items1 != null && items1.size() > 0) {
                bindActionItem(activity, callback, items1.get(0), theme, color, menuViewLeft, null);
            }
            if (itemsList.size() >= 3) {
                List<ActionItem> items2 = itemsList.get(2);
                if (items2 != null && items2.size() > 0) {
                    bindActionItem(activity, callback, items2.get(0), theme, color, menuViewLeft2, null);
                }
            }
        }
    }

    /**
     * 重置菜单按钮的显示和点击事件
     */
    protected static void updateMenuVisibility(ActionListResponse newActions, ImageView menuView, ImageView menuViewLeft,
                                               ImageView menuViewLeft2) {

        // Counts groups and flat actions together; two groups and three actions give 5, and only
        // whether the total is above zero matters.
        int newSize = 0;
        if (newActions != null) {
            if (newActions.getActionGroups() != null) {
                newSize += newActions.getActionGroups().size();
            }
            if (newActions.getActions() != null) {
                newSize += newActions.getActions().size();
            }
        }

        // 有新菜单时隐藏，否则占位
        boolean reloadActionBarItems = newSize > 0;
        // INVISIBLE keeps the button's space in the layout when nothing new will be bound; GONE
        // removes it because the binding that follows decides its visibility.
        menuView.setVisibility(reloadActionBarItems ? View.GONE : View.INVISIBLE);
        menuViewLeft.setVisibility(View.GONE);
        menuViewLeft2.setVisibility(View.GONE);
        menuView.setOnClickListener(null);
        menuViewLeft.setOnClickListener(null);
        menuViewLeft2.setOnClickListener(null);
        // Cancels image loads still pending from an earlier binding, so a late network icon cannot
        // land on a button that has since been rebound.
        ImageLoader.getInstance().cancelDisplayTask(menuView);
        ImageLoader.getInstance().cancelDisplayTask(menuViewLeft);
        ImageLoader.getInstance().cancelDisplayTask(menuViewLeft2);
    }

    protected static void showMenuDropdown(final Activity activity, final JsCallback callback,
                                           final List<ActionItem> items, View view, int color, ImageView menuView) {
        // menu button 菜单按钮变成图标 文字放到大菜单里面
        menuView.setImageResource(R.drawable.ic_menu_more);
        ViewHelper.setTint(menuView, color);

        // A new dropdown is built on every click from the items captured here, so rebinding the
        // button with a new list takes effect on the next click.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBarDropdownList list = new ActionBarDropdownList(activity);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View itemView, int position, long id) {
                        // Ignores a position beyond the captured list.
                        if (items.size() > position) {
                            JsBridge.callOriginalJSMethod(callback, items.get(position).getActionName(), "");
                        }
                    }
                });
                list.setItems(items);
                // 右上角弹出，x方向偏移56dp
                list.show(view, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dpToPx(56.0F), 0);
            }
        });
    }

    /**
     * 单个菜单项绑定事件, 图片和文字
     */
    protected static void bindActionItem(final ActionBarActivity activity, final JsCallback callback,
                                         final ActionItem menuItem, final ViewPadding theme, final int color,
                                         final ImageView menuView, final TextView menuTextView) {
        if (menuItem == null)
            return;
        // A null icon means text only, and a value containing http is loaded from the network.
        // Anything else is looked up as a built-in drawable key, falling back to text when the key
        // is unknown.
        String iconResName = menuItem.getIcon();
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                JsBridge.callOriginalJSMethod(callback, menuItem.getActionName(), "");
            }
        };

        if (iconResName == null) {
            // 没有资源名的按传过来的菜单文字显示
            if (!TextUtils.isEmpty(menuItem.getTitle()) && menuTextView != null) {
                String text = menuItem.getTitle();
                menuTextView.setVisibility(View.VISIBLE);
                menuView.setVisibility(View.GONE);

                menuTextView.setText(text);
                menuTextView.setTextColor(theme.getBottom());
                menuTextView.setOnClickListener(listener);
            }
        } else {
            // 如果是图标，再区分是URL 还是 默认图标
            if (iconResName.contains(httpPrefix)) {
                // 网络图片资源
                ImageLoader.getInstance().displayImage(iconResName, menuView);
                // The button is shown and clickable before the image arrives. The listener below
                // hides it again if loading fails, and on success reapplies the bitmap, the
                // visibility and the click handler.
                menuView.setVisibility(View.VISIBLE);
                menuView.setOnClickListener(listener);
                // ImageScaleType.NONE asks the loader to decode the image without scaling it to
                // the view size.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .imageScaleType(ImageScaleType.NONE).build();
                ImageLoader.getInstance().displayImage(iconResName, menuView, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        menuView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        menuView.setVisibility(View.VISIBLE);
                        menuView.setOnClickListener(listener);
                        menuView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } else {
                int resId = 0;
                // Names are normalized to the prefixed form: "share" becomes "web_browser_share"
                // and maps to ic_share, while a name that already has the prefix is used as is.
                if (iconResName.startsWith(iconKeyPrefix)) {
                    resId = getIconForKey(iconResName);
                } else {
                    resId = getIconForKey(iconKeyPrefix + iconResName);
                }

                // An unknown key gives 0. The text fallback then leaves the image button's
                // visibility unchanged, unlike the null-icon branch, which hides it.
                if (resId == 0) {
                    // 没有拿到图标时显示成文字
                    String text = menuItem.getTitle();
                    if (!TextUtils.isEmpty(text) && menuTextView != null) {
                        menuTextView.setVisibility(View.VISIBLE);
                        menuTextView.setText(text);
                        menuTextView.setTextColor(theme.getBottom());
                        menuTextView.setOnClickListener(listener);
                    }
                } else {
                    menuView.setImageResource(resId);
                    menuView.setVisibility(View.VISIBLE);
                    // Only built-in drawables are tinted with the theme color; network images keep
                    // their own colors.
                    ViewHelper.setTint(menuView, color);
                    menuView.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match on the two known keys; every other key, including one without
     * the prefix, returns 0.
     */
    protected static int getIconForKey(String key) {
        if (key.equals(iconKeyPrefix + "share")) {
            return R.drawable.ic_share;
        }

        if (key.equals(iconKeyPrefix + "menu")) {
            return R.drawable.ic_menu;
        }

        return 0;
    }
}
