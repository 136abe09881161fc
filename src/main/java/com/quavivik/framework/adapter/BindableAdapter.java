/*
 * A generic BaseAdapter that keeps the given list by reference, so a caller's changes to it show
 * after notifyDataSetChanged.
 */
package com.quavivik.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a List: item views are made by onNewItemView (only when none can be
 * reused) and filled by onBindItemView.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<T> items;

    public BindableAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move and do not follow an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so onBindItemView must reset every field it may have
        // set for an earlier item.
        View view = convertView != null ? convertView : onNewItemView(inflater, parent);
        onBindItemView(view, getItem(position), position, parent);
        return view;
    }

    protected abstract View onNewItemView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindItemView(View view, T item, int position, ViewGroup parent);
}
