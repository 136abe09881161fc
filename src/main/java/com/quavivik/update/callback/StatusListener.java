package com.quavivik.update.callback;

import com.quavivik.update.model.ConfigRequest;

import java.util.HashMap;

/**
 * 更新过程中的状态阶段回调
 *
 */
public interface StatusListener {
    
	/**
	 * 状态改变回调
	 */
    public void onStatusChanged(ConfigRequest config, DownloadStatus status, HashMap<String, Object> params);
}
