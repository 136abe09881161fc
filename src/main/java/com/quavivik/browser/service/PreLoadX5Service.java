/*
 * A service that does no work: each start stops it again for that start id without asking to be
 * restarted, and any bind attempt gets a null binder.
 */
package com.quavivik.browser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 预加载 X5 内核的服务；本机没有 X5 内核，启动后即结束
 */
public class PreLoadX5Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
