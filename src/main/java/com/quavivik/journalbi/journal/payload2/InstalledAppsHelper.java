/*
 * Works out which process the code is running in by comparing three names: the process declared
 * for BIJournalService in the manifest, the package name, and the current process found through
 * ActivityManager. isDataProcess needs the first and third to match and to differ from the package
 * name. isMainProcess needs the package name and the current process name to match.
 */
package com.quavivik.journalbi.journal.payload2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.quavivik.journalbi.journal.BIJournalService;

/**
 * 进程判断：数据进程是 manifest 中 BIJournalService 所在的进程
 */
public class InstalledAppsHelper {

    /**
     * The result is true only when the service runs in its own process and this is that process;
     * e.g. package "a" with service process "a:bi" is true only inside "a:bi".
     */
    public static boolean isDataProcess(Context context) {
        String dataProcess;
        try {
            dataProcess = context.getPackageManager()
                    .getServiceInfo(new ComponentName(context, BIJournalService.class), 0).processName;
        } catch (Exception e) {
            return false;
        }
        return !TextUtils.equals(dataProcess, context.getPackageName())
                && TextUtils.equals(dataProcess, getCurrentProcessName(context));
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(context.getPackageName(), getCurrentProcessName(context));
    }

    /**
     * Scans the running processes for this pid. It returns null when ActivityManager or its list
     * is unavailable or the pid is missing, and isMainProcess then returns false.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
