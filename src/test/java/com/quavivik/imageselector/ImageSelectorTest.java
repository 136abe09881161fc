/*
 * Drives the image picker through its activities under Robolectric, with a content provider
 * registered in place of the media store. Robolectric records activity starts instead of running
 * them, so each test builds the next activity from the recorded intent and hands results back by
 * hand. The host → blank activity → grid activity chain is checked for a confirmed pick, a cancel
 * and a rotation. Picks reach the test through the callback on the ImageSelector singleton, which
 * appends them to a list the assertions read.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    /**
     * Answers every query with the same two rows, whatever the uri, selection, arguments or sort
     * order. Every write is a no-op.
     */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its columns from the caller's projection. MatrixCursor.addRow
            // rejects a row whose length differs from the column count, so this works only for a
            // projection of exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "a.jpg", 2L});
            cursor.addRow(new Object[]{"/sdcard/Pictures/b.jpg", "b.jpg", 1L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Holds what the callback reports. Single picks are prefixed with "single:", while list picks
     * are added as bare paths, so the assertions can tell which callback fired.
     */
    private final ArrayList<String> chosen = new ArrayList<>();

    private void listen() {
        // The callback is set on the shared singleton, so it replaces whatever callback was set
        // before.
        ImageSelector.getInstance().setCallback(new ImageSelector.Callback() {
            @Override
            public void onSingleImageChosen(String path) {
                chosen.add("single:" + path);
            }

            @Override
            public void onImagesChosen(ArrayList<String> photoPathList) {
                chosen.addAll(photoPathList);
            }
        });
    }

    /** The grid lists the device images; a tap selects one and confirm returns it through the blank host. */
    @Test
    public void albumPicksImagesFromTheGrid() {
        listen();
        // Registers the fake under the media store authority, so the grid's queries against
        // MediaStore URIs resolve to its two rows.
        Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for album mode with a limit of one image. The call only records a start of the
        // blank activity on the host.
        SelectCameraOrAlbumBlankActivity.startWithImages(host, null, 1, ImageSelector.TYPE_ALBUM);
        Intent blankIntent = shadowOf(host).getNextStartedActivity();
        // The blank activity is built from the recorded intent. On setup it launches the grid for
        // a result, which is captured next.
        SelectCameraOrAlbumBlankActivity blank = Robolectric.buildActivity(SelectCameraOrAlbumBlankActivity.class, blankIntent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(blank).getNextStartedActivityForResult();
        assertEquals(SelectImagesActivity.class.getName(), pick.intent.getComponent().getClassName());

        SelectImagesActivity grid = Robolectric.buildActivity(SelectImagesActivity.class, pick.intent).setup().get();
        // Lets the posted media query finish, so the adapter holds the rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        GridView gridView = (GridView) grid.findViewById(R.id.grid_view);
        assertEquals(2, gridView.getAdapter().getCount());
        ImageGridAdapter adapter = (ImageGridAdapter) gridView.getAdapter();
        // getView with a null convert view inflates a fresh cell. Clicking that cell toggles
        // selection of the image at that position.
        adapter.getView(0, null, gridView).performClick();
        adapter.getView(1, null, gridView).performClick(); // max 1: ignored
        grid.findViewById(R.id.confirm).performClick();
        assertTrue(grid.isFinishing());

        // Android would deliver the grid's result to the blank activity's onActivityResult; here
        // the result code and data the grid set are passed on by hand.
        shadowOf(blank).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // The missing "single:" prefix shows the pick arrived through onImagesChosen. Only a.jpg
        // appears, because the second click was ignored at the limit.
        assertEquals("[/sdcard/DCIM/a.jpg]", chosen.toString());
        assertTrue(blank.isFinishing());
    }

    /** Cancelling the grid closes the host without a callback. */
    @Test
    public void cancelledAlbumCallsNothing() {
        listen();
        // With no host start, the blank activity is built from a hand-made intent. That intent
        // carries only the selection type under the key the activity reads.
        Intent intent = new Intent().putExtra("key_select_image_type", ImageSelector.TYPE_ALBUM);
        SelectCameraOrAlbumBlankActivity blank = Robolectric.buildActivity(SelectCameraOrAlbumBlankActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(blank).getNextStartedActivityForResult();
        // A cancel carries no data intent, so the blank activity must cope with null and finish
        // without calling back.
        shadowOf(blank).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(chosen.isEmpty());
        assertTrue(blank.isFinishing());
    }

    /** Rotating the grid keeps the selection and one grid fragment. */
    @Test
    public void rotationKeepsTheSelection() {
        Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);
        // An intent-less start gives the grid its defaults.
        ActivityController<SelectImagesActivity> controller = Robolectric.buildActivity(SelectImagesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GridView gridView = (GridView) controller.get().findViewById(R.id.grid_view);
        ((ImageGridAdapter) gridView.getAdapter()).getView(0, null, gridView).performClick();
        // recreate destroys and rebuilds the activity as a configuration change would, so restored
        // state is what keeps the selection.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // selectedImages is a static field of the activity, so this counts the selection that
        // survived the rebuild.
        assertEquals(1, SelectImagesActivity.selectedImages.size());
        // A count of one means the rebuilt activity reused the restored fragment rather than
        // adding a second.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
