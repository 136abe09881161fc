/*
 * Shows a failure screen made of an icon, a message, a retry button and a retry icon, styled from
 * an optional PageConfig. The constructor inflates the layout and reads two flags from the config:
 * transparent background, which defaults to false, and show retry icon, which defaults to true. It
 * then wires both clicks to the shared listener field and calls applyConfig, which leaves the page
 * hidden. Callers show the page either through setStatus, which switches on a PageStatus and picks
 * the message, or through setVisible, which sets each child from the two flags.
 */
package com.quavivik.browser.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.browser.option.PageConfig;
import com.quavivik.browserkit.R;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.app.AppContext;

public class FailPage extends LinearLayout
{

    private ImageView loadingIcon;
    private TextView messageView;
    private ImageView retryIcon;
    private Button retryButton;
    private View rootView;
    private PageConfig config;
    /**
     * Both flags are fixed at construction; transparentBackground also keeps the retry button
     * hidden in setVisible.
     */
    private Boolean transparentBackground;
    private Boolean showRetryIcon;

    /**
     * Read at click time rather than captured, so it may be null and may be set after
     * construction.
     */
    FailPageListener listener;

    public interface FailPageListener
    {

        void onRetry();

        void onIconClick();
    }

    public FailPage(Context context, PageConfig config)
    {
        this(context, null, config);
    }

    public FailPage(Context context, AttributeSet attrs, PageConfig config)
    {
        this(context, attrs, 0, config);
    }

    public FailPage(Context context, AttributeSet attrs, int defStyle, PageConfig config)
    {
        super(context, attrs, defStyle);

        rootView = LayoutInflater.from(context).inflate(R.layout.fail_page, this, true);

        loadingIcon = (ImageView) rootView.findViewById(R.id.page_icon);
        messageView = (TextView) rootView.findViewById(R.id.fail_message);
        retryIcon = (ImageView) rootView.findViewById(R.id.retry_icon);
        retryButton = (Button) rootView.findViewById(R.id.retry_button);
        // These defaults are overwritten by applyConfig whenever a config is present.
        retryButton.setBackgroundResource(R.drawable.retry_button_background);
        retryIcon.setImageResource(R.drawable.retry_icon);
        messageView.setTextColor(AppContext.getInstance().getContext().getResources().getColor(R.color.page_text_color));
        // Only setStatus with an error status, or setVisible(true) on an opaque page, makes the
        // button visible again.
        retryButton.setVisibility(View.GONE);
        this.config = config;
        // Without a config the page is opaque and shows the retry icon.
        transparentBackground = this.config != null ? this.config.isTransparentBackground() : false;
        showRetryIcon = this.config != null ? this.config.isShowRetryIcon() : true;

        retryIcon.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onIconClick();
                }
            }
        });

        retryButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onRetry();
                }
            }
        });

        // Must come after config and the flags are assigned, because applyConfig reads them.
        applyConfig(context);

    }

    /**
     * Re-running it applies the stored config again and hides the page again; the flags are not
     * re-read from the config.
     */
    public void applyConfig(Context context)
    {
        if (transparentBackground)
        {
            rootView.setBackgroundResource(android.R.color.transparent);
        }

        if (config != null)
        {
            retryButton.setText(config.getRetryButtonText());
            retryButton.setBackgroundResource(config.getRetryButtonBackground());
            retryButton.setTextColor(config.getRetryButtonTextColor());
            retryButton.setTextSize(config.getRetryButtonTextSize());
            messageView.setText(config.getFailText());
            messageView.setTextColor(config.getFailTextColor());
            messageView.setTextSize(config.getFailTextSize());
        }
        // With no config the built-in fail icon is used; an AnimationDrawable is started at once
        // so it is already running when the page is shown.
        loadingIcon.setImageResource(config != null ? config.getFailImage() : R.drawable.fail_icon);
        if (loadingIcon.getDrawable() != null && loadingIcon.getDrawable() instanceof AnimationDrawable)
        {
            ((AnimationDrawable) loadingIcon.getDrawable()).start();
        }
        // Because inflate attaches to this view and returns it, rootView is this page, so the page
        // starts hidden until setStatus or setVisible shows it.
        rootView.setVisibility(View.GONE);
    }

    /**
     * messageString is dereferenced, so it must not be null; an empty one selects a fallback
     * string. STATUS_LOADING reaches default and changes nothing.
     */
    public void setStatus(PageStatus status, CharSequence messageString)
    {
        switch (status)
        {
            case STATUS_GONE:
                setVisibility(View.GONE);
                break;

            case STATUS_ERROR:
                setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.VISIBLE);
                // Immediately replaced below by either retry_text or messageString.
                messageView.setText(R.string.error_message_text);
                retryIcon.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                // Example: "" shows the retry_text string; "Timeout" shows "Timeout".
                if (TextUtils.isEmpty(messageString.toString()))
                {
                    messageView.setText(R.string.retry_text);
                }
                else
                {
                    messageView.setText(messageString);
                }
                break;

            // Unlike STATUS_ERROR, this also shows the retry icon and resets the button label,
            // overriding any text from the config.
            case STATUS_FULL_ERROR:
                setVisibility(View.VISIBLE);
                loadingIcon.setVisibility(View.VISIBLE);
                retryIcon.setVisibility(View.VISIBLE);
                retryButton.setText(R.string.retry_text);
                retryButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(messageString.toString()))
                {
                    messageView.setText(R.string.error_message_text);
                }
                else
                {
                    messageView.setText(messageString);
                }
                break;

            default:
                break;

        }
    }

    public void setListener(FailPageListener l)
    {
        listener = l;
    }

    public Button getRetryButton()
    {
        return retryButton;
    }

    public ImageView getRetryIcon()
    {
        return retryIcon;
    }

    /**
     * Each child is set individually, so this overrides whatever setStatus chose; for example,
     * setVisible(true) on a transparent page shows the icon and message but keeps the retry button
     * gone.
     */
    public void setVisible(Boolean isVisible)
    {
        Logger.debug("mfailpage setvisible: " + isVisible);
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        messageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        loadingIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(isVisible && !transparentBackground ? View.VISIBLE : View.GONE);
        retryIcon.setVisibility(showRetryIcon && isVisible ? View.VISIBLE : View.GONE);
    }
}
