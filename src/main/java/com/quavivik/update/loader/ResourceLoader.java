package com.quavivik.update.loader;

import android.content.Context;

import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.UpdateInfo;

/**
 * 资源加载器<br/>
 * 不同的资源读取方式不同(Asset和Data),由Loader进行统一封装
 * 
 * @param <RESULT> 该loader的加载结果
 */
public interface ResourceLoader<RESULT extends ConfigBase> {

    /**
     * 根据更新信息更新资源
     */
    public <D extends ConfigRequest> void applyUpdate(Context context, D config, UpdateInfo info);
    
    /**
     * 加载本地资源
     */
    public <D extends ConfigRequest> RESULT loadResource(Context context, D config);
}
