/*
 * Shows a log panel whose list is filled by JsBridge2 log messages, each appended and scrolled
 * into view as it arrives. The close control hides the panel, and the clear control empties the
 * list and refreshes the adapter.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavivik.browser.adapter.DebugLogAdapter;
import com.quavivik.browser.helper.UpdateStatusLogger;
import com.quavivik.debug.R;
import com.quavivik.hybrid.JsBridge2;
import com.quavivik.hybrid.model.LogMessage;

import java.util.ArrayList;

/**
 * 日志调试面板
 */
public class HJWebViewDebugPanel extends LinearLayout {
	private View header;
	private ListView listView;

	private DebugLogAdapter adapter;
	/**
	 * The list passed to the adapter is the one updated by the log listener and the clear button.
	 */
	private ArrayList<LogMessage> entries = new ArrayList<LogMessage>();

	public HJWebViewDebugPanel(Context context) {
		this(context, null);
	}

	public HJWebViewDebugPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HJWebViewDebugPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.hj_web_view_debug_panel, this, true);
		header = root.findViewById(R.id.debug_panel_header);
		listView = (ListView)root.findViewById(R.id.debug_panel_list);


		View close = root.findViewById(R.id.debug_panel_close);
		View clear = root.findViewById(R.id.debug_panel_clear);

		adapter = new DebugLogAdapter(context, entries);
		listView.setAdapter(adapter);

		JsBridge2.getInstance().setLogListener(new JsBridge2.LogListener() {
			@Override
			public void onLog(LogMessage message) {
				entries.add(message);
				adapter.setData(entries);
				adapter.notifyDataSetChanged();
				// After an append the size is at least 1, so the last index is always valid.
				listView.smoothScrollToPosition(entries.size() - 1);
			}
		});
		UpdateStatusLogger.registerDownloadListener();
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HJWebViewDebugPanel.this.setVisibility(View.GONE);
			}
		});
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears in place, so the adapter keeps its reference to the same list.
				entries.clear();
				adapter.setData(entries);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
