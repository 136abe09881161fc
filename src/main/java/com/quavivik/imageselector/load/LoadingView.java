/*
 * Shows loading, error or no-data feedback as a standalone panel whose own visibility follows the
 * status. The constructor inflates loading_view directly into this LinearLayout and loads default
 * icons. XML attributes from the LoadStatusView styleable can then override those icons and the
 * empty message, and the panel starts idle and hidden. setStatus swaps the icon and message text
 * and starts or stops the loading animation. Clicking the panel while in the error state calls the
 * OnRetryListener with that status. Unlike DataRequestView, it wraps no content and needs no
 * layout bookkeeping.
 */
package com.quavivik.imageselector.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.imageselector.R;

/**
 * 加载状态面板
 */
public class LoadingView extends LinearLayout {

    private ImageView imageView;
    private TextView messageView;

    // 各状态图标
    private AnimationDrawable loadingDrawable;
    private Drawable errorDrawable;
    private Drawable noDataDrawable;

    // 扩展属性
    private String emptyMessage;

    /**
     * Receives retry clicks; when null, clicks in the error state are ignored.
     */
    private OnRetryListener listener;
    /**
     * Last status passed to setStatus; the click handler reads it to decide whether a click means
     * retry.
     */
    private LoadStatus status = LoadStatus.STATUS_IDLE;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the returned view is this layout itself and the icon and
        // message views become its children.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
        imageView = (ImageView) view.findViewById(R.id.loading_image);
        messageView = (TextView) view.findViewById(R.id.loading_message);

        noDataDrawable = context.getResources().getDrawable(R.drawable.load_status_icon);
        loadingDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading_animation);
        errorDrawable = context.getResources().getDrawable(R.drawable.load_status_icon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadStatusView, defStyle, 0);
        if (typedArray == null) {
            return;
        }
        int count = typedArray.getIndexCount();
        // Only attributes actually set in XML are visited, so unset ones keep the defaults above.
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            if (R.styleable.LoadStatusView_noDataDrawable == index) {
                noDataDrawable = context.getResources().getDrawable(
                        typedArray.getResourceId(index, R.drawable.load_status_icon));
            } else if (R.styleable.LoadStatusView_emptyMessage == index) {
                setEmptyMessage(typedArray.getString(index));
            } else if (R.styleable.LoadStatusView_loadingDrawable == index) {
                loadingDrawable = (AnimationDrawable) context.getResources().getDrawable(
                        typedArray.getResourceId(index, R.drawable.loading_animation));
            } else if (R.styleable.LoadStatusView_errorDrawable == index) {
                errorDrawable = context.getResources().getDrawable(
                        typedArray.getResourceId(index, R.drawable.load_status_icon));
            }
        }
        typedArray.recycle();

        // Starts hidden: idle falls into the default branch, which sets GONE.
        setStatus(LoadStatus.STATUS_IDLE);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (status == LoadStatus.STATUS_ERROR && listener != null) {
                    listener.onRetry(status);
                }
            }
        });
    }

    /**
     * 设置重试点击监听器
     *
     * @param listener
     */
    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }

    /**
     * 设置显示状态，默认不显示
     *
     * @param status
     */
    public void setStatus(LoadStatus status) {
        setStatus(status, null);
    }

    /**
     * 设置状态并配置提示信息。
     *
     * @param status
     * @param message 不显示时无用
     */
    public void setStatus(LoadStatus status, CharSequence message) {
        this.status = status;
        switch (status) {
            case STATUS_ERROR:
                setVisibility(View.VISIBLE);
                // Stopped before the error icon replaces it, so the animation does not keep
                // running once it is no longer the image shown.
                loadingDrawable.stop();
                imageView.setImageDrawable(errorDrawable);
                messageView.setText(TextUtils.isEmpty(message) ? getContext().getString(
                        R.string.load_error) : message);
                break;
            case STATUS_LOADING:
                setVisibility(View.VISIBLE);
                messageView.setText(TextUtils.isEmpty(message) ? getContext().getString(
                        R.string.loading) : message);
                imageView.setImageDrawable(loadingDrawable);
                // The frames of the AnimationDrawable run while it is the shown image, until a
                // later status stops it.
                loadingDrawable.start();
                break;
            case STATUS_NO_DATA:
                setVisibility(View.VISIBLE);
                loadingDrawable.stop();
                imageView.setImageDrawable(noDataDrawable);
                // Fallback order is the given message, then emptyMessage, then the no_data string;
                // an empty message with emptyMessage set shows emptyMessage.
                String msg = TextUtils.isEmpty(message) ? emptyMessage : message.toString();
                messageView.setText(TextUtils.isEmpty(msg) ? getContext().getString(
                        R.string.no_data) : msg);
                break;
            // Idle and success both hide the whole panel.
            default:
                loadingDrawable.stop();
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置面板颜色
     *
     * @param color
     */
    public void setPanelColor(int color) {
        // The panel is this view itself, so its own background is set.
        this.setBackgroundColor(color);
    }

    /**
     * 设置面板资源
     *
     * @param panel
     */
    public void setPanelResource(int panel) {
        this.setBackgroundResource(panel);
    }

    /**
     * 设置没有数据时显示的提示信息。与{@link #setStatus(LoadStatus, CharSequence)}结合使用。
     *
     * @param emptyMessage
     */
    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }
}
