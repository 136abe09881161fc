/*
 * Hosts the image grid fragment and keeps the current selection in a static list shared by the
 * fragment, the grid's selection listener and the back button. It reads the preselected list and
 * the limit from the intent and styles its action bar from ImageSelector. It returns the selection
 * with RESULT_OK both on back and through the fragment's confirm button.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavivik.acionbar.ActionBarActivity;

import java.util.ArrayList;

public class SelectImagesActivity extends ActionBarActivity implements ImageGridAdapter.SelectionChangeListener {
    public static int defaultMaxCount = 10;
    /**
     * Static, so it outlives any activity instance. It is overwritten from the intent extra on
     * each create and by every selection change.
     */
    public static ArrayList<ImageItem> selectedImages;

    /**
     * 最大选择图片张数
     */
    private int maxCount = defaultMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and only when positive, so a zero height leaves the action
        // bar height untouched.
        if (ImageSelector.getInstance().getActionBarHeight() > 0) {
            setActionBarHeightByDP(ImageSelector.getInstance().getActionBarHeight());
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ks_activity_select_images);

        setTitle(getString(R.string.ks_select_images));

        // An icon resource of zero keeps the existing icon, tinted with the primary color; any
        // other value replaces the icon with that drawable.
        if (ImageSelector.getInstance().getActionBarIconResource() == 0) {
            getHJActionBar().getIconView().setColorFilter(ImageSelector.getInstance().getIconColorFilter());
        } else {
            getHJActionBar().getIconView().setImageResource(ImageSelector.getInstance().getActionBarIconResource());
        }

        getHJActionBar().getActionBarLayout().setBackgroundColor(ImageSelector.getInstance().getActionBarBackgroundColor());

        getHJActionBar().getTitleView().setTextColor(ImageSelector.getInstance().getTextColor());

        // loadIntentExtras overwrites the static list with the launch extra. On recreation, the
        // in-memory selection is saved first and then restored, so picks made before the recreate
        // survive.
        ArrayList<ImageItem> currentSelection = selectedImages;
        loadIntentExtras();
        if (savedInstanceState != null && currentSelection != null) {
            selectedImages = currentSelection;
        }

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, SelectImagesFragment.newInstance(maxCount)).commitAllowingStateLoss();
        }
    }

    private void loadIntentExtras() {
        selectedImages = (ArrayList<ImageItem>) getIntent().getSerializableExtra("bundle_photo_picked_list");
        maxCount = getIntent().getIntExtra("key_select_image_max_count", defaultMaxCount);
    }

    /**
     * Back acts as a confirm. The current selection, even when empty or null, returns with
     * RESULT_OK, so the blank activity still runs its callback.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("bundle_fragment_search_circle_history", selectedImages);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void startForResult(final Activity activity, int requestCode, ArrayList<ImageItem> images, int maxCount) {
        Intent intent = new Intent(activity, SelectImagesActivity.class);
        intent.putExtra("bundle_photo_picked_list", images);
        intent.putExtra("key_select_image_max_count", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a result request and with only a folder-name extra. loadIntentExtras
     * therefore leaves the selection null and the limit at defaultMaxCount.
     */
    public static void startWithFolder(final Activity activity, final String folderName) {
        Intent intent = new Intent(activity, SelectImagesActivity.class);
        intent.putExtra("bundle_images_folder_name", folderName);
        activity.startActivity(intent);
    }

    @Override
    public void onSelectionChanged(ArrayList<ImageItem> selectedImages) {
        SelectImagesActivity.selectedImages = selectedImages;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment != null && fragment instanceof SelectImagesFragment) {
            SelectImagesActivity.selectedImages = selectedImages;
            ((SelectImagesFragment) fragment).updateConfirmButton();
        }
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<ImageItem> selectedImages) {
        this.selectedImages = selectedImages;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();
    }
}
