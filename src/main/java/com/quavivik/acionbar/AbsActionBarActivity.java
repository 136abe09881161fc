/*
 * Activity base that wraps every screen in a fixed frame holding a title bar and a content
 * container. onCreate installs the frame through super.setContentView, and the overridden
 * setContentView then inflates subclass layouts into the container only. Title changes flow into
 * the bar's title view, and subclasses adjust the bar in onActionBarCreated.
 */
package com.quavivik.acionbar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.syllabary.R;

/**
 * 带标题栏的界面：标题栏在上，setContentView 的内容在下；点击标题栏图标等同返回键
 */
public abstract class AbsActionBarActivity extends FragmentActivity {
    private ActionBarInfo actionBar;
    private ViewGroup content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is called directly to install the frame; this.setContentView would try to use
        // content before it is assigned.
        super.setContentView(R.layout.acionbar_activity);
        // content and actionBar are assigned here, so a subclass must call super.onCreate before
        // its own setContentView.
        content = (ViewGroup) findViewById(R.id.acionbar_content);
        actionBar = new ActionBarInfo(findViewById(R.id.acionbar_layout));
        actionBar.getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This hook runs after the icon listener is set, so a subclass can replace that listener.
        onActionBarCreated(actionBar);
    }

    protected void onActionBarCreated(ActionBarInfo actionBar) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces the previous content. Only the int overload is overridden, so
        // setContentView(View) replaces the whole frame, title bar included.
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // actionBar is null until onCreate assigns it, so earlier title changes reach only the
        // window.
        if (actionBar != null) {
            actionBar.getTitleView().setText(title);
        }
    }

    public ActionBarInfo getHJActionBar() {
        return actionBar;
    }

    /**
     * Thin wrapper over the bar layout. Views are looked up by id inside it on every getter call,
     * and none are cached.
     */
    public static class ActionBarInfo {
        private final View actionBarLayout;

        public ActionBarInfo(View actionBarLayout) {
            this.actionBarLayout = actionBarLayout;
        }

        public View getActionBarLayout() {
            return actionBarLayout;
        }

        public TextView getTitleView() {
            return (TextView) actionBarLayout.findViewById(R.id.acionbar_title);
        }

        public ImageView getIconView() {
            return (ImageView) actionBarLayout.findViewById(R.id.acionbar_icon);
        }

        public ImageView getFirstMenuButton() {
            return (ImageView) actionBarLayout.findViewById(R.id.acionbar_menu_first);
        }

        public ImageView getSecondMenuButton() {
            return (ImageView) actionBarLayout.findViewById(R.id.acionbar_menu_second);
        }

        public ImageView getThirdMenuButton() {
            return (ImageView) actionBarLayout.findViewById(R.id.acionbar_menu_third);
        }

        public TextView getTextMenuButton() {
            return (TextView) actionBarLayout.findViewById(R.id.acionbar_menu_text);
        }
    }
}
