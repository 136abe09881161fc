/*
 * Binds a grid of image items and keeps a shared selected list in step with the user's taps. The
 * images and selected lists are the caller's own objects and are changed in place, so the caller
 * sees every change. A tap toggles an item, matched by path rather than by identity. Adding stops
 * at maxCount, and each change redraws the grid and tells the Context if it implements
 * SelectionChangeListener.
 */
package com.quavivik.imageselector;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivik.framework.adapter.BindableAdapter;
import com.quavivik.image.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：点击切换选中，最多选 maxCount 张；选中变化时通知宿主 Activity（SelectionChangeListener）
 */
public class ImageGridAdapter extends BindableAdapter<ImageItem> {
    private final ArrayList<ImageItem> images;
    private final ArrayList<ImageItem> selected;
    private final int maxCount;
    private final Context context;

    public ImageGridAdapter(Context context, ArrayList<ImageItem> images, ArrayList<ImageItem> selected, int maxCount) {
        super(context, images);
        this.context = context;
        this.images = images;
        this.selected = selected;
        this.maxCount = maxCount;
    }

    /**
     * 换成另一组图片（如切换文件夹）
     */
    public void setData(List<ImageItem> data) {
        // Copy first: data may be the same list as images, and clearing images would then empty
        // data before addAll.
        ArrayList<ImageItem> copy = new ArrayList<>(data);
        images.clear();
        images.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ks_grid_item_image, parent, false);
    }

    @Override
    protected void onBindItemView(View view, final ImageItem item, int position, ViewGroup parent) {
        ImageLoaderUtils.displayImage("file://" + item.path, (ImageView) view.findViewById(R.id.grid_image));
        ImageView check = (ImageView) view.findViewById(R.id.grid_check);
        check.setColorFilter(ImageSelector.getInstance().getIconColorFilter());
        // The check mark follows the selected list, not item.selected, so a new item object whose
        // path is already selected still shows as checked.
        check.setVisibility(indexOf(item) >= 0 ? View.VISIBLE : View.GONE);
        // A fresh listener on each bind makes a recycled view toggle the item it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
    }

    /**
     * Linear scan by path. TextUtils.equals treats two null paths as equal.
     */
    private int indexOf(ImageItem item) {
        for (int i = 0; i < selected.size(); i++) {
            if (TextUtils.equals(selected.get(i).path, item.path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * There are three outcomes. A selected item is removed. An unselected item is added while
     * fewer than maxCount are chosen. Otherwise nothing changes and no notification is sent, e.g.
     * with maxCount 9 and 9 already chosen, a tenth tap is ignored.
     */
    void toggle(ImageItem item) {
        int index = indexOf(item);
        if (index >= 0) {
            // Removal uses the index found by path, because the stored entry may be a different
            // object with the same path.
            selected.remove(index);
            item.selected = false;
        } else if (selected.size() < maxCount) {
            selected.add(item);
            item.selected = true;
        } else {
            return;
        }
        notifyDataSetChanged();
        // Only a Context that implements the interface is told, typically the hosting Activity.
        // Any other Context gets no callback.
        if (context instanceof SelectionChangeListener) {
            ((SelectionChangeListener) context).onSelectionChanged(selected);
        }
    }

    public interface SelectionChangeListener {
        void onSelectionChanged(ArrayList<ImageItem> selectedImages);
    }
}
