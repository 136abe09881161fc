package com.quavivik.dsp.ad.store;

import android.os.Environment;

/**
 * 广告模块常量
 */
public class DspConstants {
    /**
     * 安装包下载目录（以/结尾，后接文件名）
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/dsp/download/";
}
