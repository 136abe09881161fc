/*
 * Adds setup on top of AbsActionBarActivity: an optional bar height in dp, an icon click that
 * either finishes or acts like Back, double-click detection on the bar, and a right-hand text
 * button. onActionBarCreated wires all the listeners, and it runs again when the height changes
 * after the bar exists. The setters that call getHJActionBar() directly need the bar to be created
 * already. refreshStatusBar copies the bar's solid background color into the status bar.
 */
package com.quavivik.acionbar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

public class ActionBarActivity extends AbsActionBarActivity {
    /**
     * Zero, the default, leaves the layout height untouched.
     */
    private int actionBarHeightDp;
    private boolean backButtonCloses;
    /**
     * Uptime of the first click of a possible double click. It is reset to 0 after a double click,
     * so a third quick click starts a new pair instead of counting as another double.
     */
    private long lastActionBarClickTime;

    /**
     * 标题栏高度（dp），可在 onCreate 之前调用
     */
    public void setActionBarHeightByDP(int heightDp) {
        actionBarHeightDp = heightDp;
        // Before creation there is nothing to resize, and onActionBarCreated reads the stored
        // value later. Running it again here also re-registers both click listeners, which is
        // harmless because they replace the old ones.
        if (getHJActionBar() != null) {
            onActionBarCreated(getHJActionBar());
        }
    }

    @Override
    protected void onActionBarCreated(ActionBarInfo actionBar) {
        if (actionBarHeightDp > 0) {
            ViewGroup.LayoutParams params = actionBar.getActionBarLayout().getLayoutParams();
            // Converts dp to pixels and rounds to the nearest pixel: 45 dp at density 1.5 gives
            // 67.5 + 0.5 = 68 px.
            params.height = (int) (actionBarHeightDp * getResources().getDisplayMetrics().density + 0.5f);
            actionBar.getActionBarLayout().setLayoutParams(params);
        }
        actionBar.getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so setIsBackButtonBeCloseStatus takes effect without wiring
                // the listener again.
                if (backButtonCloses) {
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
        actionBar.getActionBarLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                // Uptime does not jump when the wall clock changes. If the timeout were 300 ms,
                // clicks at 1000 and 1200 would count as a double click, while clicks at 1000 and
                // 1400 would just start a new pair.
                if (now - lastActionBarClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    lastActionBarClickTime = 0;
                    onActionBarDoubleClicked();
                } else {
                    lastActionBarClickTime = now;
                }
            }
        });
    }

    /**
     * 返回图标
     */
    public void setBack(int iconResId) {
        getHJActionBar().getIconView().setImageResource(iconResId);
    }

    /**
     * true：点返回图标关闭界面；false：同返回键
     */
    public void setIsBackButtonBeCloseStatus(boolean closes) {
        backButtonCloses = closes;
    }

    public void setActionBarEnable(boolean enable) {
        getHJActionBar().getActionBarLayout().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setActionBarBackgroundColor(int color) {
        getHJActionBar().getActionBarLayout().setBackgroundColor(color);
    }

    /**
     * 标题栏右侧的文字按钮，点击时回调 onActionClicked
     */
    public void setActionTxt(int textResId) {
        // Each call replaces the text and the listener, so calling it twice still fires
        // onActionClicked once per click.
        TextView action = getHJActionBar().getTextMenuButton();
        action.setText(textResId);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });
    }

    protected void onActionClicked() {
    }

    /**
     * 双击标题栏
     */
    protected void onActionBarDoubleClicked() {
    }

    /**
     * 附加窗口 flag（WindowManager.LayoutParams.FLAG_*），0 不做处理
     */
    public void applyFlags(Activity activity, int flags) {
        // Zero means no flags, so the window is left alone. The flags go to the given activity's
        // window, which need not be this one.
        if (flags != 0) {
            activity.getWindow().addFlags(flags);
        }
    }

    /**
     * 状态栏颜色与标题栏背景色一致
     */
    public void refreshStatusBar() {
        Drawable background = getHJActionBar().getActionBarLayout().getBackground();
        // Only a ColorDrawable has a single color to copy, and setStatusBarColor exists only from
        // API 21; otherwise the status bar stays as it is. setActionBarBackgroundColor leaves a
        // ColorDrawable, so calling this afterwards keeps the two bars matching.
        if (background instanceof ColorDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(((ColorDrawable) background).getColor());
        }
    }
}
