/*
 * Shows device images in a grid with a confirm button and a folder-switching popup. On first
 * start, images load off the main thread from ImageRepository into an ImageGridAdapter built on
 * the selection list owned by SelectImagesActivity. The confirm button shows that list's size
 * against maxCount. The folder popup loads the folder list once and caches it, and a row tap swaps
 * the grid adapter's data to that folder's images. The host is cast to SelectImagesActivity, so
 * the fragment works only inside it.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.common.async.AsyncLoader;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.framework.adapter.BindableAdapter;
import com.quavivik.image.ImageLoaderUtils;
import com.quavivik.image.util.DensityUtils;
import com.quavivik.imageselector.load.DataRequestView;
import com.quavivik.imageselector.load.LoadStatus;
import com.quavivik.imageselector.media.ImageRepository;
import com.quavivik.imageselector.view.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImagesFragment extends Fragment implements View.OnClickListener {

    /**
     * 当前选中的文件夹位置
     */
    private int selectedFolderIndex = 0;

    /**
     * 显示图片的GridView
     */
    private GridView gridView;

    /**
     * GridView的适配器
     */
    private ImageGridAdapter adapter;

    /**
     * 底部显示选中图片数量的按钮
     */
    private Button confirmButton;

    /**
     * Shows the name of the folder whose images the grid holds; it is set when a folder row is
     * tapped.
     */
    private TextView folderNameView;

    private View rootView;

    private View folderButton;

    /**
     * Rebuilt on every folder-button tap and dismissed by a folder row's click.
     */
    private PopupWindow folderPopup;

    /**
     * 显示加载状态
     */
    private DataRequestView dataRequestView;

    /**
     * 结果List
     */
    private ArrayList<ImageItem> images;

    /**
     * 最多选择多少张图片的限制
     */
    private int maxCount = SelectImagesActivity.defaultMaxCount;

    /**
     * The host, cast in onCreateView. Its getter and setter carry the shared selection list.
     */
    private SelectImagesActivity activity;

    /**
     * Folder cache. While empty, each popup opening loads folders in the background again.
     */
    private List<Folder> folders = new ArrayList<Folder>();

    /**
     * Assigned in loadImages, which onStart runs before the popup can be opened. The background
     * folder load reads it.
     */
    ImageRepository repository;

    /**
     * The limit travels in the arguments bundle so it survives fragment recreation, and onCreate
     * reads it back.
     */
    public static SelectImagesFragment newInstance(int maxCount) {
        SelectImagesFragment pickPhotoFragment = new SelectImagesFragment();
        Bundle args = new Bundle();
        args.putInt("key_select_image_max_count", maxCount);
        pickPhotoFragment.setArguments(args);
        return pickPhotoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            // getInt returns 0 for an absent key, but newInstance always sets it.
            maxCount = extras.getInt("key_select_image_max_count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params declared on the root in the XML are not
        // applied.
        rootView = inflater.inflate(R.layout.ks_fragment_select_images, null);
        activity = (SelectImagesActivity) getActivity();
        bindViews(rootView);
        bindListeners();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null adapter means no non-empty load has happened yet. An empty result leaves it null,
        // so the next start retries the load.
        if (gridView.getAdapter() == null) {
            loadImages();
        }
    }

    /**
     * bind View
     */
    private void bindViews(View view) {
        gridView = (GridView) view.findViewById(R.id.grid_view);
        folderNameView = (TextView) view.findViewById(R.id.image_list_folder_name);
        confirmButton = (Button) view.findViewById(R.id.confirm);
        dataRequestView = (DataRequestView) view.findViewById(R.id.data_request_view);
        folderButton = view.findViewById(R.id.view_to_set_image_list_folder);
        int primaryColor = ImageSelector.getInstance().getPrimaryColor();
        folderNameView.setTextColor(primaryColor);

        ImageView forwardArrow = (ImageView) view.findViewById(R.id.image_forward_arrow);

        // A panel icon resource of zero keeps the layout's arrow, tinted with the primary color;
        // any other value replaces it with the given drawable.
        if (ImageSelector.getInstance().getPanelIconResource() == 0) {
            forwardArrow.setColorFilter(new LightingColorFilter(primaryColor, primaryColor));
        } else {
            forwardArrow.setImageResource(ImageSelector.getInstance().getPanelIconResource());
        }

        confirmButton.setBackgroundColor(primaryColor);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        folderButton.setOnClickListener(this);
    }

    public void loadImages() {
        images = new ArrayList<ImageItem>();
        images.clear();

        // Ensures the shared selection is non-null so the size checks here and in
        // updateConfirmButton can run.
        if (activity.getSelectedImages() == null) {
            activity.setSelectedImages(new ArrayList<ImageItem>());
        }

        repository = ImageRepository.getInstance();
        repository.init(getActivity());

        dataRequestView.setStatus(LoadStatus.STATUS_LOADING);

        // The repository query runs in onDoInBackground, and its result is shown in
        // onPostExecuteForeground.
        AsyncLoader.execute(new AsyncLoader.AsyncTaskCallback(null) {
            @Override
            protected Object onDoInBackground(Object param) {
                return loadInBackground((Void) param);
            }

            @Override
            protected void onPostExecuteForeground(Object result) {
                showImages((ArrayList<ImageItem>) result);
            }

            protected ArrayList<ImageItem> loadInBackground(Void data) {
                return repository.getAllImages();
            }

            protected void showImages(ArrayList<ImageItem> result) {
                // An empty result shows the no-data state and leaves the grid without an adapter.
                if (result.size() > 0) {
                    // The adapter gets the activity's own selection list, so items passed in at
                    // launch start out selected against the same maxCount.
                    adapter = new ImageGridAdapter(getActivity(), result, activity.getSelectedImages(), maxCount);
                    gridView.setAdapter(adapter);

                    if (isAdded()) {
                        // isAdded guards getString, which needs an attached fragment. For example,
                        // 2 picked with a limit of 9 shows the complete label followed by 2/9.
                        confirmButton.setText(String.format(getString(R.string.ks_complete) + "%s/%s", activity.getSelectedImages().size(), maxCount));
                    }

                    confirmButton.setEnabled(activity.getSelectedImages().size() > 0);

                    dataRequestView.setStatus(LoadStatus.STATUS_SUCCESS);
                } else {
                    dataRequestView.setStatus(LoadStatus.STATUS_NO_DATA);
                }
            }
        });

        // Runs right after the load is scheduled, before any images arrive, so the button shows
        // the preselected count at once.
        updateConfirmButton();
    }

    /**
     * The activity also calls this on every selection change, and it does nothing until the views
     * and host are bound. An empty selection disables the button and turns it gray; any selection
     * enables it in the primary color.
     */
    public void updateConfirmButton() {
        if (confirmButton != null && activity != null) {
            confirmButton.setEnabled(activity.getSelectedImages().size() > 0);
            confirmButton.setText(String.format(getString(R.string.ks_complete) + "%s/%s", activity.getSelectedImages().size(), maxCount));

            if (activity.getSelectedImages().size() > 0) {
                confirmButton.setBackgroundColor(ImageSelector.getInstance().getPrimaryColor());
            } else {
                confirmButton.setBackgroundColor(getResources().getColor(R.color.ks_gray_text_color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.confirm) {
            // A confirm with nothing picked is ignored. Otherwise the list returns under the key
            // the blank activity reads.
            if (activity.getSelectedImages().size() > 0) {

                Intent intent = new Intent();
                intent.putExtra("bundle_fragment_search_circle_history", activity.getSelectedImages());

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else if (i == R.id.view_to_set_image_list_folder) {
            try {
                // Errors while building or showing the popup are only logged, and the screen stays
                // as it was.
                showFolderPopup();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showFolderPopup() {
        View folderListView = getActivity().getLayoutInflater().inflate(R.layout.ks_folder_popup, null);
        final ListView listView = (ListView) folderListView.findViewById(R.id.listview_to_set_folder);
        final DataRequestView dataView = (DataRequestView) folderListView.findViewById(R.id.folder_data_request_view);

        folderListView.setFocusable(true);
        folderListView.setFocusableInTouchMode(true);
        folderPopup = new PopupWindow(folderListView);

        folderPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen height minus the pixel size of 72dp, so the popup leaves a
        // strip at the bottom.
        folderPopup.setHeight(DensityUtils.getScreenSize(getActivity()).y - DensityUtils.dip2px(getActivity(), 72.0F));
        folderPopup.setTouchable(true);

        folderPopup.setFocusable(true);
        folderPopup.setOutsideTouchable(true);
        // A partly transparent black fill that dims the area behind the folder list.
        folderPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // 设置好参数之后再show

        folderPopup.showAtLocation((View) rootView.findViewById(R.id.fragment_container), Gravity.TOP | Gravity.LEFT, 0, 0);
        // The loading state stays until the folder list is bound, either right away from the cache
        // or after the background load.
        dataView.setStatus(LoadStatus.STATUS_LOADING);

        // An empty cache, including an empty earlier result, triggers a fresh background load each
        // time the popup opens.
        if (folders == null || folders.size() <= 0) {
            AsyncLoader.execute(new AsyncLoader.AsyncTaskCallback(null) {
                @Override
                protected Object onDoInBackground(Object param) {
                    return loadFolders((Void) param);
                }

                @Override
                protected void onPostExecuteForeground(Object result) {
                    showFolders((List<Folder>) result);
                }

                protected List<Folder> loadFolders(Void data) {
                    // Stored in the field so later openings reuse the list instead of querying
                    // again.
                    folders = repository.getFolders();
                    return folders;
                }

                protected void showFolders(List<Folder> result) {
                    showFolderList(result, listView, dataView);
                }
            });
        } else {
            showFolderList(folders, listView, dataView);
        }
    }

    private void showFolderList(List<Folder> folders, ListView listView, DataRequestView dataView) {
        try {
            if (folders.size() > 0) {
                FolderAdapter adapter = new FolderAdapter(getActivity(), folders);
                listView.setAdapter(adapter);
                // Scrolls so the checked row sits one below the top. For example, index 5 puts row
                // 4 first, while index 0 or 1 scrolls to itself.
                listView.setSelection(selectedFolderIndex > 1 ? selectedFolderIndex - 1 : selectedFolderIndex);
                dataView.setStatus(LoadStatus.STATUS_SUCCESS);
            } else {
                dataView.setStatus(LoadStatus.STATUS_NO_DATA);
            }
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the folders in the popup. As an inner class, its rows can read and set
     * selectedFolderIndex and change the grid's data.
     */
    private class FolderAdapter extends BindableAdapter {
        public static final int DEFAULT_VIEW_TYPE = 1;

        /**
         * Counts cover-loading out-of-memory errors across all rows of this adapter. The memory
         * warning below shows whenever a row with images is bound while the count equals exactly
         * 1.
         */
        int oomCount = 0;

        private class FolderViewHolder {
            RoundedImageView cover;
            TextView name;
            TextView count;
            ImageView checkmark;
        }

        public FolderAdapter(final Context context, List<Folder> items) {
            super(context, items);
        }

        @Override
        protected void onBindItemView(final View convertView, Object item, int position, final ViewGroup parent) {
            bindFolderView(convertView, (Folder) item, position, parent);
        }

        @Override
        protected View onNewItemView(final LayoutInflater inflater, final ViewGroup parent) {
            // The holder is stored as the view tag so bindFolderView reaches the child views
            // without lookups. The checkmark tint is applied once, here.
            FolderAdapter.FolderViewHolder holder = new FolderAdapter.FolderViewHolder();
            View root = inflater.inflate(R.layout.ks_list_item_folder, null);
            holder.cover = (RoundedImageView) root.findViewById(R.id.folder_icon);
            holder.name = (TextView) root.findViewById(R.id.folder_name);
            holder.count = (TextView) root.findViewById(R.id.folder_count);
            holder.checkmark = (ImageView) root.findViewById(R.id.folder_checkmark);
            holder.checkmark.setColorFilter(ImageSelector.getInstance().getIconColorFilter());
            root.setTag(holder);
            return root;
        }

        protected void bindFolderView(final View convertView, final Folder folder, final int position, final ViewGroup parent) {
            FolderViewHolder holder = (FolderViewHolder) convertView.getTag();
            holder.name.setText(folder.name);
            // Prints the stored imageCount, for example (12), not the list size.
            holder.count.setText(String.format("(%d)", folder.imageCount));
            // Only the row at selectedFolderIndex shows the checkmark.
            holder.checkmark.setVisibility(position == selectedFolderIndex ? View.VISIBLE : View.GONE);

            if (folder.images.size() > 0) {
                try {
                    String path = folder.images.get(0).path;
                    ImageLoaderUtils.displayImage("file://" + (TextUtils.isEmpty(path) || !new File(path).exists() ? folder.images.get(0).filePath : path), holder.cover);
                } catch (OutOfMemoryError ex) {
                    oomCount++;
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (oomCount == 1) {
                    ClipboardHelper.show(getActivity(), getString(R.string.ks_not_enought_memory_to_load_images));
                }
            }

            // Set on every bind so the captured folder and position match the row's current
            // content after view reuse.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    folderPopup.dismiss();
                    // Replaces the data of the grid adapter built in loadImages instead of
                    // creating a new adapter.
                    adapter.setData(folder.images);
                    folderNameView.setText(folder.name);
                    // Stored so the next popup checks this row and scrolls to it.
                    selectedFolderIndex = position;
                }
            });
        }
    }
}
