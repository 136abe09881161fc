package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * <code>BaseFlagAProcessor</code>
 * FLAG_A 父类
 */
public abstract class BaseFlagAProcessor implements BaseDataProcessor {
    @Override
    public abstract <D extends BaseJSModelData> void process(Context context, D data, String callbackId, JSCallback jsCallback);
}
