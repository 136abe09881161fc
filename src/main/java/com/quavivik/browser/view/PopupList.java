/*
 * A popup list whose rows come from the subclass's getItemView. The constructor builds a ListView
 * whose adapter reads the items list, places it in a focusable PopupWindow of the given size, and
 * makes a tap on a row close the popup before passing the tap to the optional listener. setItems
 * replaces the items and refreshes the adapter, and show places the popup relative to an anchor's
 * window.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出的选项列表，点选一项后收起
 */
public abstract class PopupList<T> {
    private final Context context;
    private final PopupWindow popupWindow;
    private final List<T> items = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public PopupList(Context context, int width, int height) {
        this.context = context;
        ListView listView = new ListView(context);
        // The list is opaque white, while the popup behind it gets a fully transparent background
        // below.
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public T getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is either a recycled row the subclass may reuse or null.
                return getItemView(position, getItem(position), convertView, parent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, so the listener can open
                // another popup or show this one again.
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        // focusable true lets the popup take focus, so a tap outside or the back key closes it.
        popupWindow = new PopupWindow(listView, width, height, true);
        // A background must be set for touches outside to dismiss the popup on older platform
        // versions, so a transparent one is used.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public abstract View getItemView(int position, T item, View convertView, ViewGroup parent);

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Copies the entries into this popup's own list, so later changes to the caller's list are not
     * seen; null leaves the popup empty.
     */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        ((BaseAdapter) ((ListView) popupWindow.getContentView()).getAdapter()).notifyDataSetChanged();
    }

    public void show(View anchor, int gravity, int x, int y) {
        // x and y are offsets from the point given by gravity within the anchor's window; the
        // anchor is used only to find that window.
        popupWindow.showAtLocation(anchor, gravity, x, y);
    }
}
