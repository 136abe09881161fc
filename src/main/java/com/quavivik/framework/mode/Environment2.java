/*
 * Maps integer codes to a release, beta or alpha environment and to a dev or non-dev execution
 * mode, and reads both values for the running app from a content provider. readEnvironment and
 * readMode each query the same URI for the row whose package_name equals this app's package name.
 * Each reads the first row's single column and maps it through fromCode. A null cursor, an empty
 * result or any exception falls back to ENV_RELEASE or MODE_NON_DEV. The action and extra-key
 * constants are plain strings declared alongside.
 */
package com.quavivik.framework.mode;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 环境
 */
public enum Environment2 {

    /**
     * 正式环境
     */
    ENV_RELEASE(0),
    /**
     * 测试环境
     */
    ENV_BETA(1),
    /**
     * 开发环境
     */
    ENV_ALPHA(2);
	/**
	 * 环境切换action
	 */
	public static final String ACTION_ENV_CHANGED = "com.quavivik.appmanager.env_changed";
	public static final String EXTRA_PACKAGE_NAME = "package_name";
	public static final String EXTRA_ENV_CODE = "env_code";
	public static final String EXTRA_MODE = "mode";
	
	private static final int ORDINAL_RELEASE = 0;
	private static final int ORDINAL_BETA = 1;
	private static final int ORDINAL_ALPHA = 2;
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_PACKAGE_NAME = "package_name";
	private static final String COLUMN_APP_NAME = "app_name";
	private static final String COLUMN_ENV_CODE = "env_code";
	private static final String COLUMN_MODE = "mode";
	private static final Uri CONTENT_URI = Uri.parse("content://com.quavivik.appmanager/app_info");

    private int code = 0;

    Environment2(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Codes 0, 1 and 2 match the codes passed to the enum constants; any other value falls to
     * release, e.g. fromCode(7) or fromCode(-1) returns ENV_RELEASE.
     */
    public static Environment2 fromCode(int code) {
        switch (code) {
        case ORDINAL_BETA:
            return ENV_BETA;
        case ORDINAL_ALPHA:
            return ENV_ALPHA;
        case ORDINAL_RELEASE:
        default:
            return ENV_RELEASE;
        }
    }
    
    /**
	 * 读取环境
	 */
	public static Environment2 readEnvironment(Context context) {
		Cursor cursor = null;
		try {
			// The selection binds this app's own package name as its only argument, so only that
			// app's row is matched, and the single-column projection is why getInt(0) reads
			// env_code.
			cursor = context.getContentResolver().query(CONTENT_URI,
					new String[] { COLUMN_ENV_CODE },
					COLUMN_PACKAGE_NAME + "=?", new String[] { context.getPackageName() }, null);
			// moveToFirst is false on an empty result; if several rows match, only the first is
			// used.
			if (cursor != null && cursor.moveToFirst()) {
				int code = cursor.getInt(0);
				return fromCode(code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor on every path, including the early return inside
			// the try.
			if (cursor != null)
				cursor.close();
		}

		// Reached when the cursor is null, has no row, or the query threw.
		return Environment2.ENV_RELEASE;
	}
	
	/**
	 * 获取开发模式
	 */
	public static Mode readMode(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CONTENT_URI,
					new String[] { COLUMN_MODE }, COLUMN_PACKAGE_NAME + "=?",
					new String[] { context.getPackageName() }, null);

			if (cursor != null && cursor.moveToFirst()) {
				int mode = cursor.getInt(0);
				// Mode.fromCode maps 1 to MODE_DEV and every other value to MODE_NON_DEV.
				return Mode.fromCode(mode);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return Mode.MODE_NON_DEV;
	}
	/**
	 * 执行模式
	 */
	public enum Mode {
		
		/**
		 * 非开发模式:正式/BETA/开发环境
		 */
		MODE_NON_DEV(0),
		/**
		 * 开发模式
		 */
		MODE_DEV(1);
		
		private int code = 0;
		
		Mode(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return this.code;
		}
		
		/**
		 * For example, fromCode(2) returns MODE_NON_DEV because only 1 selects dev mode.
		 */
		public static Mode fromCode(int code) {
			switch (code) {
			case 1:
				return MODE_DEV;
			case 0:
			default:
				return MODE_NON_DEV;
			}
		}
	}
	
}
