/*
 * Overlays a loading, error or no-data panel on top of at most one content child. The panel is
 * inflated in the constructor without a parent. It is added to this FrameLayout on the first
 * layout pass, after the content child, so it is drawn above it. setStatus picks the icon and
 * message for each LoadStatus, starts or stops the loading animation, and shows or hides the
 * panel. Clicking the panel in the error state forwards to the OnRetryListener. attached and
 * layoutPending record whether a layout has happened, so a status set before layout triggers a
 * panel layout request on the next call.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.imageselector.R;

/**
 * 数据加载状态对象
 */
public class DataRequestView extends FrameLayout {

	private static final String TAG = "DataRequestView";

	/**
	 * Status panel inflated from data_request_view; it holds the icon and message views and is the
	 * click target for retry.
	 */
	private View container;
	private ImageView imageView;
	private TextView messageView;

	// 各状态图标
	private AnimationDrawable loadingDrawable;
	private Drawable errorDrawable;
	private Drawable noDataDrawable;

	// 扩展属性
	private String emptyMessage;

	/**
	 * Set true by each onLayout and false on detach; tells setStatus whether the view has been
	 * laid out since attaching.
	 */
	private boolean attached = false;
	/**
	 * True when the last setStatus ran before layout, so the next call made after layout requests
	 * a layout of the panel.
	 */
	private boolean layoutPending = false;
	private OnRetryListener listener;
	private LoadStatus status = LoadStatus.STATUS_IDLE;

	public DataRequestView(Context context) {
		this(context, null);
	}

	public DataRequestView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DataRequestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflated with no root so it can be added to this view later in onLayout; it stays hidden
		// until a visible status is set.
		container = LayoutInflater.from(context).inflate(R.layout.data_request_view, null, false);
		imageView = (ImageView) container.findViewById(R.id.data_request_image);
		messageView = (TextView) container.findViewById(R.id.data_request_message);
		container.setVisibility(View.GONE);

		// The no-data and error icons share one default resource; each can be replaced by its own
		// XML attribute.
		noDataDrawable = context.getResources().getDrawable(R.drawable.load_status_icon);
		loadingDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading_animation);
		errorDrawable = context.getResources().getDrawable(R.drawable.load_status_icon);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadStatusView, defStyle, 0);
		if (typedArray == null) {
			return;
		}
		int count = typedArray.getIndexCount();
		// getIndex yields only attributes present in XML, so unset ones keep the defaults loaded
		// above.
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

		setStatus(LoadStatus.STATUS_IDLE);

		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks do nothing outside the error state, so the panel acts as a retry button
				// only while an error is shown.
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

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int childCount = getChildCount();
		// One content child plus the status panel is the limit; a third child makes layout throw.
		if (childCount > 2) {
			throw new RuntimeException("has more than 2 Children");
		}
		// The parent check keeps the panel from being added twice across repeated layout passes.
		if (childCount <= 1 && container.getParent() == null) {
			addView(container);
		}
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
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
				container.setVisibility(View.VISIBLE);
				if (loadingDrawable.isRunning()) {
					loadingDrawable.stop();
				}
				imageView.setImageDrawable(errorDrawable);
				messageView.setText(TextUtils.isEmpty(message) ? getContext().getString(
						R.string.load_error) : message);
				break;
			case STATUS_LOADING:
				container.setVisibility(View.VISIBLE);
				messageView.setText(TextUtils.isEmpty(message) ? getContext().getString(
						R.string.loading) : message);
				imageView.setImageDrawable(loadingDrawable);
				loadingDrawable.start();
				break;
			case STATUS_NO_DATA:
				container.setVisibility(View.VISIBLE);
				loadingDrawable.stop();
				imageView.setImageDrawable(noDataDrawable);
				// The no-data text falls back in two steps: given message, then emptyMessage, then
				// the no_data string. For example, setStatus(STATUS_NO_DATA, null) with no
				// emptyMessage shows no_data.
				String msg = TextUtils.isEmpty(message) ? emptyMessage : message.toString();
				messageView.setText(TextUtils.isEmpty(msg) ? getContext().getString(
						R.string.no_data) : msg);
				break;
			// STATUS_IDLE and STATUS_SUCCESS both land here and hide the panel.
			default:
				loadingDrawable.stop();
				container.setVisibility(View.GONE);
				break;
		}
		// 未布局时记下待刷新标记，布局完成后再次设置状态时重新请求布局
		if (layoutPending && attached) {
			container.requestLayout();
			layoutPending = false;
		}
		// Example: a call before the first layout leaves this true. The next call after onLayout
		// requests a panel layout, then resets it to false because the view is attached.
		layoutPending = !attached;
	}

	/**
	 * 设置内容背景色
	 *
	 * @param container
	 */
	public void setContainerColor(int container) {
		this.container.setBackgroundColor(container);
	}

	/**
	 * 设置内容背景图标
	 *
	 * @param container
	 */
	public void setContainerResource(int container) {
		this.container.setBackgroundResource(container);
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
