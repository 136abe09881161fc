/*
 * Installs a callback on OfflineResourceManager that turns each offline resource update result
 * code into a status name. The callback logs that name and forwards "resourceName:status" as a
 * debug LogMessage to JsBridge2's log listener when one is set. Config results are ignored.
 */
package com.quavivik.browser.helper;

import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.JsBridge2;
import com.quavivik.hybrid.model.LogMessage;
import com.quavivik.hybrid.model.MessageLevel;
import com.quavivik.resource.OfflineResourceManager;
import com.quavivik.update.model.ConfigRequest;

public class UpdateStatusLogger {

    public static void registerDownloadListener() {
        OfflineResourceManager.getInstance().setCallback(new OfflineResourceManager.UpdateCallback() {

            // status is a field of the callback object, not a local, so an unknown code logs the
            // previous status again, or an empty string if no known code has arrived yet.
            String status = "";
            @Override
            public void onConfigResult(String result) {

            }

            @Override
            public void onUpdateResult(ConfigRequest item, int callbackResult) {
                switch (callbackResult) {
                    case 1001:
                        status = "DOWNLOADING";
                        break;
                    case 1002:
                        status = "DOWNLOADED";
                        break;
                    case 1003:
                        status = "DOWNLOAD_FAILED";
                        break;
                    case 1004:
                        status = "UNZIPPED";
                        break;
                    case 1005:
                        status = "UNZIP_FAILED";
                        break;
                    case 1006:
                        status = "VERIFIED";
                        break;
                    case 1007:
                        status = "VERIFY_FAILED";
                        break;
                    case 1008:
                        status = "FORCE_UPDATE_NEEDED";
                        break;
                    default:
                        break;
                }

                Logger.info(status);
                // For a resource named "core" and code 1002, the message text is
                // "core:DOWNLOADED".
                LogMessage message = new LogMessage(item.getResourceName() + ":" + status, MessageLevel.DEBUG, 1);
                // Forwarding is skipped when no log listener is set, so logging still works
                // without one.
                if (null != JsBridge2.getInstance().getLogListener()) {
                    JsBridge2.getInstance().getLogListener().onLog(message);
                }
            }
        });
    }
}
