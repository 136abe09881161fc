/*
 * Dumps a push message to a log file under external storage. The fileName argument is written as
 * the origin section and, when a message is given, its toString follows as the converted section.
 * The file name joins the path argument with a timestamp formatted by SimpleDateFormat. Every
 * error is absorbed.
 */
package com.quavivik.pushsdk.util;

import android.os.Environment;
import android.util.Log;

import com.quavivik.pushsdk.constants.Constants;
import com.quavivik.pushsdk.model.QuavivikPushMessage;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {
    public static void writeLogFile(String path, String fileName, QuavivikPushMessage m) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        Log.e(Constants.LOG_TAG, "sdcard => " + root);
        File logDir = new File(root, Constants.EMPTY_VALUE_G2);
        // If the directory cannot be created, the FileWriter below fails, the outer catch drops
        // the error, and nothing is written.
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        String logFileName = String.format("%s_%s.log", path, new SimpleDateFormat(Constants.EMPTY_VALUE_G2).format(new Date()));
        File logFile = new File(logDir, logFileName);

        try {
            // false opens the file for overwriting, so a second call that produces the same name
            // replaces the earlier dump.
            FileWriter fw = new FileWriter(logFile, false);
            String logText;
            try {
                logText = String.format("==== origin ====\n%s\n\n", fileName);
                if (m != null) {
                    logText += String.format("==== converted ====\n%s\n", m.toString());
                }
            } catch (Exception e2) {
                logText = "WritePushLog Error => " + e2.getMessage();
            }
            fw.write(logText);
            fw.flush();
            fw.close();
        } catch (Exception e) {
        }
    }
}
