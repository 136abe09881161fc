package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.helper.PackageHelper;
import com.quavivik.browser.model.PackageNameData;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.webcomm.R;

/**
 * <code>AppInstalledProcessor</code>
 * 判断APP是否安装
 */
public class AppInstalledProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callbackId, JSCallback jsCallback) {

        PackageNameData packageNameData = (PackageNameData) data;
        boolean isInstalled = PackageHelper.isAppInstalled(context, packageNameData.getPackageName());
        JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create()
                .withStatus(0)
                .withMessage(context.getString(R.string.js_result_success))
                .putData("result", isInstalled)
                .build());
    }
}
