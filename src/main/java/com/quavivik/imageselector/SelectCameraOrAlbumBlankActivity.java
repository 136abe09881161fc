/*
 * An invisible activity that launches either the camera or the image grid for a result, passes the
 * outcome to the ImageSelector callback, and then finishes. startWithType or startWithImages puts
 * the extras in place. onCreate dispatches on the type extra. onActivityResult turns the returned
 * data into a list of file paths. The two request codes route each result back to its branch.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.util.Logger;
import com.quavivik.imageselector.media.CameraHelper;

import java.util.ArrayList;

public class SelectCameraOrAlbumBlankActivity extends Activity {
    public static final int REQUEST_CODE_CAMERA = 1101;
    public static final int REQUEST_CODE_SELECT_IMAGES = 1102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ks_activity_show_cameral_album_blank);
        // A recreated screen keeps waiting for the camera or grid it already opened.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    /**
     * Type 0 (TYPE_CAMERA) opens the camera. Any other value, including the default 1 when the
     * extra is absent, opens the grid with the given selection and a limit that defaults to 10.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra("bundle_photo_picked_list");
        int maxCount = intent.getIntExtra("key_select_image_max_count", 10);
        int requestType = intent.getIntExtra("key_select_image_type", 1);

        if (requestType == 0) {
            Uri cameraUri = CameraHelper.createPhotoUri(SelectCameraOrAlbumBlankActivity.this);

            // A null URI means there is no file to capture into, so an error message goes to the
            // callback and the screen closes.
            if (cameraUri != null) {
                Intent cameraIntent = CameraHelper.createCaptureIntent(cameraUri);

                // Starts the capture only if some app can handle it. Otherwise the error text is
                // sent through onSingleImageChosen and the screen closes.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                } else {
                    ImageSelector.getInstance().getCallback().onSingleImageChosen(getString(R.string.ks_open_camera_error));
                    finish();
                }
            } else {
                ImageSelector.getInstance().getCallback().onSingleImageChosen(getString(R.string.ks_unknow_cannot_get_photo_path));
                finish();
            }
        } else {
            SelectImagesActivity.startForResult(this, REQUEST_CODE_SELECT_IMAGES, images, maxCount);
        }
    }

    /**
     * Both the flag and overridePendingTransition suppress animation so the blank screen is not
     * noticed. No images or limit are sent, so handleIntent uses its defaults.
     */
    public static void startWithType(Activity activity, int type) {
        Intent intent = new Intent(activity, SelectCameraOrAlbumBlankActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("key_select_image_type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Unlike startWithType, this keeps the default transition. The list travels as a Serializable
     * extra.
     */
    public static void startWithImages(Activity activity, ArrayList<ImageItem> images, int maxCount, int type) {
        Intent intent = new Intent(activity, SelectCameraOrAlbumBlankActivity.class);
        intent.putExtra("bundle_photo_picked_list", images);
        intent.putExtra("key_select_image_max_count", maxCount);
        intent.putExtra("key_select_image_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the exit animation so the blank screen closes without a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // A cancel or failure ends the flow without any callback.
            if (resultCode != Activity.RESULT_OK) {
                finish();
                return;
            }
            ArrayList<String> images = new ArrayList();

            switch (requestCode) {
                case REQUEST_CODE_CAMERA: {
                    // The photo path comes from CameraHelper, not from the data intent, which this
                    // branch does not read.
                    String photoPath = CameraHelper.getPhotoPath();

                    // An empty path reports an error message instead of a list.
                    if (TextUtils.isEmpty(photoPath)) {
                        if (ImageSelector.getInstance().getCallback() != null) {
                            ImageSelector.getInstance().getCallback().onSingleImageChosen(getString(R.string.ks_unknow_cannot_get_photo_path));
                        } else {
                            Logger.log("image selector is null");
                        }
                    } else {
                        images.add(photoPath);

                        if (ImageSelector.getInstance().getCallback() != null) {
                            ImageSelector.getInstance().getCallback().onImagesChosen(images);
                        } else {
                            Logger.log("image selector is null");
                        }
                    }

                    break;
                }

                case REQUEST_CODE_SELECT_IMAGES: {
                    if (data != null) {
                        // Reads the same key that SelectImagesActivity and its fragment use for
                        // their result. A null or empty list still produces a callback with an
                        // empty path list.
                        ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>) data.getExtras().getSerializable("bundle_fragment_search_circle_history");
                        if (selectedImages != null && selectedImages.size() > 0) {
                            for (ImageItem item : selectedImages) {
                                images.add(item.filePath);
                            }
                        }

                        if (ImageSelector.getInstance().getCallback() != null) {
                            ImageSelector.getInstance().getCallback().onImagesChosen(images);
                        } else {
                            Logger.log("image selector is null");
                        }
                    }

                    break;
                }
            }

            // Reached after either branch and after unknown request codes, so the screen closes
            // unless an exception is caught below.
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
