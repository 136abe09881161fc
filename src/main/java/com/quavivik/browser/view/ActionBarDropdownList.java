/*
 * Popup list of ActionItem rows sized to wrap its content. getItemView inflates the row layout
 * only when no view is recycled, and keeps the row's TextView in a holder stored as the view's
 * tag, so reused rows skip findViewById.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavivik.hybrid.model.ActionItem;
import com.quavivik.res.R;

/**
 * 用于显示下拉選擇菜单
 */
public class ActionBarDropdownList extends PopupList<ActionItem> {

	public ActionBarDropdownList(Context context) {
		super(context, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public View getItemView(int position, ActionItem item,
			View convertView, ViewGroup parent) {
		DropdownViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its holder
		// attached. A reused row already carries its holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.action_bar_dropdown_item, null);
			holder = new DropdownViewHolder();
			convertView.setTag(holder);

			holder.label = (TextView) convertView
					.findViewById(R.id.dropdown_item_text);
		} else {
			holder = (DropdownViewHolder) convertView.getTag();
		}

		// For a null item, the label keeps whatever text the recycled row last showed.
		if (item != null) {
			holder.label.setText(item.getTitle());
		}

		return convertView;
	}

	private class DropdownViewHolder {
		TextView label;
	}

}
