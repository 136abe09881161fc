/*
 * Turns a list of LogMessage into rows of the platform's one-line layout. Each row shows the level
 * and the message, colored by priority.
 */
package com.quavivik.browser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.hybrid.model.LogMessage;

import java.util.ArrayList;

/**
 * 调试面板的日志列表，一行一条
 */
public class DebugLogAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<LogMessage> data;

    public DebugLogAdapter(Context context, ArrayList<LogMessage> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<LogMessage> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public LogMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a new row only when there is no view to recycle.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        LogMessage message = getItem(position);
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(message.getLevel() + ": " + message.getMessage());
        // The color is set on every bind, because a recycled row would otherwise keep the color of
        // the row it showed before.
        textView.setTextColor(message.getPriority() == LogMessage.PRIORITY_HIGH ? 0xFFFF5252 : 0xFFFFFFFF);
        return convertView;
    }
}
