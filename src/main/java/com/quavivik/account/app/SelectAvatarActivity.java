/*
 * Gets an image from the camera or the gallery and passes its file path, with the user id, to
 * CropImageActivity. When started with a known source in TO_KEY it launches that source at once;
 * otherwise it waits for one of the two buttons. Each source first requests storage permission
 * (plus camera permission for photos). A camera capture writes to a temp file whose path is kept
 * in saved state; a gallery pick is resolved to a file path, or copied into a temp file when that
 * fails. Every result, including a cancellation, finishes this activity, and cancellations are
 * reported to BI with their channel.
 */
package com.quavivik.account.app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.quavivik.account.R;
import com.quavivik.account.utils.CropImageUtil;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.FileUriHelper;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.bi.BIAgent;
import com.quavivik.imageselector.media.CameraHelper;
import com.quavivik.permissiondispatcher.PermissionDispatcher;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.permissiondispatcher.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class SelectAvatarActivity extends Activity {

	/**
	 * Holds GALLERY or TAKE_PHOTO; a missing value reads as -1, which matches neither case, so the
	 * buttons are shown instead.
	 */
	public static final String TO_KEY = "to_where";
	public static final String USER_ID_KEY = "user_id_key";

	public static final int TAKE_PHOTO = 102;
	public static final int GALLERY = 101;

	public static final int REQUEST_CODE_TAKE_PHOTO = 1101;

	public static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA = 1102;
	
	/**
	 * Passed to the gallery intent builder; only startTo sets it true.
	 */
	private boolean fromH5;
	private String uid = null;
	/**
	 * Both are saved in onSaveInstanceState and restored in onCreate so a recreated activity still
	 * knows where the capture was written.
	 */
	private Uri mTempAvatarUri;
	private String imagePath;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, SelectAvatarActivity.class));
	}

	public static void startTo(Context context, int to, String uid) {

		Intent i = new Intent(context, SelectAvatarActivity.class);
		i.putExtra(TO_KEY, to);
		i.putExtra(USER_ID_KEY, uid);
		i.putExtra("from_h5", true);
		context.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hj_account_widget_dialog_choose_photo);
		
		initView();
	
		Intent i = getIntent();
		uid = i.getStringExtra(USER_ID_KEY);
		int to = i.getIntExtra(TO_KEY, -1);
		fromH5 = i.getBooleanExtra("from_h5", false);
		// On recreation the state is restored and the method returns early, so the camera or
		// gallery is not launched a second time.
		if (savedInstanceState != null) {
			mTempAvatarUri = savedInstanceState.getParcelable("temp_avatar_uri");
			imagePath = savedInstanceState.getString("image_path");
			return;
		}
		switch (to) {
			case GALLERY:
				chooseFromGallery();
				break;
			case TAKE_PHOTO:
				takePhoto();
				break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("temp_avatar_uri", mTempAvatarUri);
		outState.putString("image_path", imagePath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any non-OK result reports a cancel event for the matching channel, then closes this
		// activity.
		if (Activity.RESULT_OK != resultCode) {
			if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
				// 取消拍照
				biUpload("signup_upload_avatar_cancel", "camera");
			} else if (requestCode == REQUEST_CODE_PHOTO_PICKED_WITH_DATA) {
				// 取消选择图片
				biUpload("signup_upload_avatar_cancel", "album");
			}
			finish();
			return;
		}
		
		switch (requestCode) {
			case REQUEST_CODE_TAKE_PHOTO: {

				// finish() only marks the activity for closing; the code below still runs. The
				// crop screen receives imagePath, the file the camera was asked to write into.
				finish();
				if (mTempAvatarUri != null) {
					CropImageActivity.start(SelectAvatarActivity.this, imagePath, uid);
				} else {
					ClipboardHelper.show(
							SelectAvatarActivity.this,
							getResources().getString(
									R.string.can_not_find_crop_image_app));
				}
				break;
			}
			case REQUEST_CODE_PHOTO_PICKED_WITH_DATA: {
				finish();
				if (data == null || data.getData() == null) {
					ClipboardHelper.show(
							SelectAvatarActivity.this,
							getResources().getString(
									R.string.can_not_find_crop_image_app));
					return;
				}
				// The picked URI is turned into a file path; when it cannot be resolved, the
				// content is copied to a temp file.
				String path = getRealFilePath(this, data.getData());
				if (path == null) {
					path = copyToTempFile(data.getData());
				}
				if (path == null) {
					ClipboardHelper.show(
							SelectAvatarActivity.this,
							getResources().getString(
									R.string.can_not_find_crop_image_app));
					return;
				}
				CropImageActivity.start(SelectAvatarActivity.this, path, uid);
				break;
			}
		}
	}

	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.choose_from_gallery) {
				chooseFromGallery();
			} else if (id == R.id.take_photo) {
				takePhoto();
			}
		}
	};
	
	private void initView() {
		 TextView takePhoto = (TextView) findViewById(R.id.take_photo);
		 TextView chooseFromGallery = (TextView) findViewById(R.id.choose_from_gallery);
		 chooseFromGallery.setOnClickListener(myOnClickListener);
		 takePhoto.setOnClickListener(myOnClickListener);
	}
	
	/**
	 * If building or starting the gallery intent throws, a message is shown and the activity
	 * closes; a denied permission only shows a message.
	 */
	private void chooseFromGallery() {
		// choose image from gallery
		PermissionDispatcher.with(this).request(
				new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE),
				new PermissionListener() {
					@Override
					public void permissionGranted() {
						try {
							Intent i = CropImageUtil.getChooseFromGalleryIntent(
									uid,
									fromH5);
							startActivityForResult(i, REQUEST_CODE_PHOTO_PICKED_WITH_DATA);
						} catch (Exception e) {
							ClipboardHelper.show(
									SelectAvatarActivity.this,
									getString(R.string.pic_no_gallery_app));
							finish();
						}
					}

					@Override
					public void permissionDenied() {
						ClipboardHelper.show(SelectAvatarActivity.this,
								R.string.no_permission);
					}
				});
	}

	private void takePhoto() {
		PermissionDispatcher.with(this).request(
				new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA), new PermissionListener() {
					@Override
					public void permissionGranted() {
						takePhotoAfterPermission();
					}

					@Override
					public void permissionDenied() {
						ClipboardHelper.show(SelectAvatarActivity.this,
								R.string.no_permission);
					}
				});

	}

	/**
	 * Before API 24 a plain file Uri is used; from API 24 on the Uri comes from FileUriHelper,
	 * since file Uris cannot be passed to another app there. Nothing is launched when the temp
	 * file or the Uri is null.
	 */
	private void takePhotoAfterPermission() {
		// 拍照
		File tempFile = CropImageUtil.createImageFile();
		if (tempFile != null) {
			imagePath = tempFile.getAbsolutePath();
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				mTempAvatarUri = Uri.fromFile(tempFile);
			} else {
				mTempAvatarUri = FileUriHelper.getUri(AppContext.getInstance().getContext(), imagePath);

			}
			
			if (mTempAvatarUri != null) {
				Intent intent = CameraHelper.createCaptureIntent(mTempAvatarUri);
				// The capture intent is only started when some app can handle it; otherwise the
				// user is told and the activity closes.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
				} else {
					ClipboardHelper.show(SelectAvatarActivity.this, getString(R.string.pic_no_camera));
					finish();
				}
			}
		}

	}
	
	/**
	 * A Uri with no scheme or a file scheme gives its path; a content Uri gives the MediaStore
	 * DATA column of its first row. Any other scheme, an empty cursor or a missing column gives
	 * null.
	 */
	public String getRealFilePath( final Context context, final Uri uri ) {
	    if ( null == uri ) return null;
	    final String scheme = uri.getScheme();
	    String data = null;
	    if ( scheme == null ) {
	        data = uri.getPath();
	    }
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
	        data = uri.getPath();
	    }
	    else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
	        Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
	        if ( null != cursor ) {
	            if ( cursor.moveToFirst() ) {
	                int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
	                if ( index > -1 ) {
	                    data = cursor.getString( index );
	                }
	            }
	            cursor.close();
	        }
	    }
	    return data;
	}

	/**
	 * Streams the Uri's content into a new temp image file in 8192-byte chunks and returns that
	 * file's path. Returns null when no file could be created, the stream is null, or any
	 * exception occurs.
	 */
	private String copyToTempFile(Uri uri) {
		File tempFile = CropImageUtil.createImageFile();
		if (tempFile == null) return null;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) return null;
			out = new FileOutputStream(tempFile);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return tempFile.getAbsolutePath();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Sends the event with a single "channel" parameter, tagged with this class's runtime name.
	 */
	public void biUpload(String eventName, String channel) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("channel", channel);
		BIAgent.getInstance().onEvent(
				getClass().getName(),
				eventName,
				hashMap
		);
	}
}
