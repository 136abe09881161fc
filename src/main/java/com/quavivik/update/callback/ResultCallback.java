package com.quavivik.update.callback;

import com.quavivik.update.model.ConfigBase;

/**
 * 资源更新回调
 *
 */
public interface ResultCallback {

	/**
	 * 资源下载完成
	 */
	public <D extends ConfigBase> void onComplete(D config);
}
