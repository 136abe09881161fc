/*
 * Shows a loading indicator styled from an optional PageConfig. The constructor inflates the
 * layout, sets the default text and colour, records whether the background is transparent and
 * calls updateView. In transparent mode only the loading container is shown; otherwise the icon
 * and message are shown instead. Config values then override the image, text, colour and size, and
 * setVisible toggles only the root, leaving the child choices from updateView in place.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.browser.option.PageConfig;
import com.quavivik.browserkit.R;
import com.quavivik.framework.app.AppContext;

public class LoadingPage extends LinearLayout
{

    private ImageView loadingIcon;
    private TextView messageView;
    private RelativeLayout loadingContainer;
    private View rootView;
    private PageConfig config;
    private Boolean transparentBackground;

    public LoadingPage(Context context, PageConfig config)
    {
        this(context, null, config);
    }

    public LoadingPage(Context context, AttributeSet attrs, PageConfig config)
    {
        this(context, attrs, 0, config);
    }

    /**
     * pageConfig is stored before updateView runs, since updateView reads config.
     */
    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr, PageConfig pageConfig)
    {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context).inflate(R.layout.loading_page, this, true);
        loadingIcon = (ImageView) rootView.findViewById(R.id.page_icon);
        messageView = (TextView) rootView.findViewById(R.id.loading_message);
        loadingContainer = (RelativeLayout) rootView.findViewById(R.id.loading_container);
        messageView.setTextColor(AppContext.getInstance().getContext().getResources().getColor(R.color.page_text_color));
        messageView.setText(R.string.loading_text);
        this.config = pageConfig;
        if (config != null)
        {
            transparentBackground = config.isTransparentBackground();
        }
        else
        {
            // A null config means an opaque page with the default text and no custom image.
            transparentBackground = false;
        }
        updateView();
    }

    public void updateView()
    {
        if (transparentBackground)
        {
            rootView.setBackgroundResource(android.R.color.transparent);
        }

        messageView.setVisibility(transparentBackground ? View.GONE : View.VISIBLE);
        loadingIcon.setVisibility(transparentBackground ? View.GONE : View.VISIBLE);
        // The container and the icon-plus-message pair are opposites, so exactly one presentation
        // is visible.
        loadingContainer.setVisibility(transparentBackground ? View.VISIBLE : View.GONE);

        if (config != null)
        {
            // The icon image is set only from a config; an AnimationDrawable is started here.
            loadingIcon.setImageResource(config.getLoadingImage());
            if (loadingIcon.getDrawable() != null && loadingIcon.getDrawable() instanceof AnimationDrawable)
            {
                ((AnimationDrawable) loadingIcon.getDrawable()).start();
            }
            messageView.setText(config.getLoadingText());
            messageView.setTextColor(config.getLoadingTextColor());
            messageView.setTextSize(config.getLoadingTextSize());
        }
    }

    /**
     * rootView is this page itself, so the children keep the visibility updateView gave them.
     */
    public void setVisible(Boolean isVisible)
    {
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
