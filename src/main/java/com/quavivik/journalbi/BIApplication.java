/*
 * Hands the application and resource updater straight to AbstractBIClient, which does all the
 * client setup.
 */
package com.quavivik.journalbi;

import android.app.Application;

import com.quavivik.journalbi.journal.client.AbstractBIClient;
import com.quavivik.update.callback.ResourceUpdater;

public class BIApplication extends AbstractBIClient {
    public BIApplication(Application application, ResourceUpdater updater) {
        super(application, updater);
    }
}
