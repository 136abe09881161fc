package com.quavivik.update.callback;

import android.content.Context;

import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;

import java.util.List;

/**
 * 资源管理器
 * 
 */
public interface ResourceUpdater {

	/**
	 * 批量更新多个资源<br/>
	 * <b>此接口已废弃，请使用新的{@link #downloadResourceBatch(Context, List)}接口</b>
	 */
	@Deprecated
	public void updateResourceBatch(Context context, List<ConfigRequest> requests);

	/**
	 * 批量下载多个资源
	 *
	 * @param resources 待下载资源信息
	 */
	public void downloadResourceBatch(Context context, List<ConfigRequest> resources);

	/**
	 * 检查并更新单个资源<br/>
	 * <b>此接口已废弃，请使用新的{@link #updateResourceWithCallback(Context, ConfigRequest, ResultCallback)}接口</b>
	 */
	@Deprecated
	public void updateResource(Context context, ConfigRequest config);

	/**
	 * 检查并更新单个资源
	 * 
	 * @param callback
	 *            更新后的结果callback
	 */
	public void updateResourceWithCallback(Context context, ConfigRequest config, ResultCallback callback);

	/**
	 * 资源加载器
	 * 
	 * @return 解析当前资源的路径、加载状态等
	 */
	public ConfigBase resolveResource(Context context, ConfigRequest config);
}
