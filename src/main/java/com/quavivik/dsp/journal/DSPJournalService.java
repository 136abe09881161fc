package com.quavivik.dsp.journal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.core.JournalHandler;
import com.quavivik.basejournal.storage.JournalDatabase;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.journal.adapter.EventUploader;
import com.quavivik.dsp.journal.cache.JournalLimit;
import com.quavivik.dsp.journal.cache.JournalTrimmer;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.dsp.journal.store.DspJournalUploadHandler;
import com.quavivik.dsp.journal.store.UploadStrategy;

/**
 * {@link DSPJournalService} define method to capture data which
 * caused by user behaviors after DSPSDK initialized.
 * <p/>
 * The service has to be declared in <b>AndroidManifest.xml</b>.
 */
public final class DSPJournalService extends BaseJournalService {

    /**
     * The Constant TAG.
     */
    private static final String TAG = "example:DSPJournalService";

    /**
     * The extra appKey for intent.
     */
    public static final String EXTRA_APPKEY = "extra_appkey";

    /**
     * The extra channel key for intent.
     */
    public static final String EXTRA_CHANNEL = "extra_channel";

    /**
     * The extra user agent key for intent.
     */
    public static final String EXTRA_USER_AGENT = "extra_user_agent";

    /**
     * The extra user id key for intent.
     */
    public static final String EXTRA_USERID = "extra_userid";

    /**
     * The extra event data for intent.
     */
    public static final String EXTRA_EVENT_INFO = "extra_dsp_journal_event_info";

    /**
     * The init action.
     */
    public static final String ACTION_INIT = "com.quavivik.dsp.journal.init";

    /**
     * The action used to capture log from the running application.
     */
    public static final String ACTION_CAPTURE_DATA = "com.quavivik.dsp.journal.capture_data";

    /**
     * The action used to reset uploading channel.
     */
    public static final String ACTION_UPDATE_CONFIG = "com.quavivik.dsp.journal.update_config";

    /**
     * The action used to capture current user identity if user logged in.
     */
    public static final String ACTION_UPDATE_USERID = "com.quavivik.dsp.journal.update_userid";

    /**
     * The user agent.
     */
    private static String userAgent;

    /**
     * The uploading channel.
     */
    private static String channel;

    /**
     * Current user identity.
     */
    private static long userId;

    /**
     * The appKey.
     */
    private static String appKey;

    /**
     * The adapter
     */
    private EventUploader journalAdapter;

    /**
     * The eventQueue used to trim cached events.
     */
    private JournalTrimmer eventQueue;

    /**
     * The store used to complete uploading.
     */
    private DspJournalUploadHandler journalStore;

    /**
     * Start initialize service.
     *
     * @param context   the context
     * @param appKey    the appKey
     * @param channel   the uploading channel
     * @param userAgent the user agent
     */
    public static void startInit(Context context, String appKey, String channel, String userAgent) {
        // Without an appKey no init intent is sent, and appKey stays unset in the service.
        if (context == null || TextUtils.isEmpty(appKey)) {
            return;
        }
        try {
            Intent intent = new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_INIT)
                    .putExtra(EXTRA_APPKEY, appKey)
                    .putExtra(EXTRA_CHANNEL, channel)
                    .putExtra(EXTRA_USER_AGENT, userAgent);
            // Any failure to start the service is printed and swallowed, and the caller gets no
            // signal.
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Invoked when capture data.
     *
     * @param context the context
     * @param data    the data
     */
    public static void captureEvent(Context context, JournalEvent data) {
        // A null event is dropped here. The event travels as an intent extra, so JournalEvent has
        // to be storable in an Intent.
        if (context == null || data == null) {
            return;
        }

        try {
            Intent intent = new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_CAPTURE_DATA)
                    .putExtra(EXTRA_EVENT_INFO, data);
            context.startService(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Update config.
     *
     * @param context     the context
     * @param currentChan the current channel.
     * @param agent       the user agent
     */
    public static void updateConfig(Context context, String currentChan, String agent) {
        // Null channel or agent values are still sent, and handleIntent stores them over the
        // previous ones.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_UPDATE_CONFIG)
                    .putExtra(EXTRA_CHANNEL, currentChan).putExtra(EXTRA_USER_AGENT, agent);
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Update user id.
     *
     * @param context the context
     * @param userId  the current user id
     */
    public static void updateUserId(Context context, long userId) {
        // handleIntent reads this with a default of 0, so 0 is indistinguishable from a missing
        // id.
        if (context == null) {
            return;
        }

        try {
            Intent intent = new Intent(context, DSPJournalService.class)
                    .setAction(ACTION_UPDATE_USERID)
                    .putExtra(EXTRA_USERID, userId);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreated() {
        // Before ACTION_INIT has been handled, these static fields are still null or 0.
        DSPLog.logInfo(TAG, "onCreated:::" + appKey + ":" + channel + ":" + userId + ":" + channel);
    }

    @Override
    protected JournalHandler createJournalAdapter(JournalDatabase config) {
        // appKey and userAgent are read as they are when this runs. Later changes from
        // handleIntent are not pushed into journalStore by this class.
        journalStore = new DspJournalUploadHandler(getApplicationContext(), config, UploadStrategy.DEFAULT, null);
        journalStore.setAppId(appKey).setUserAgent(userAgent);
        // The chain is built inside out: the upload handler, then the trimmer capped at
        // JournalLimit.COUNT_UPPER_LIMIT_10000 that feeds it, then the uploader over the trimmer.
        eventQueue = new JournalTrimmer(getApplicationContext(), config, JournalLimit.COUNT_UPPER_LIMIT_10000, journalStore);
        journalAdapter = new EventUploader(config, eventQueue);
        return journalAdapter;
    }

    @Override
    protected void handleIntent(Intent intent, int startId) {

        String action = intent.getAction();

        // The values are static, so they outlive a single service instance but last only as long
        // as the process.
        if (ACTION_INIT.equals(action)) {//inited.
            DSPJournalService.appKey = intent.getStringExtra(EXTRA_APPKEY);
            DSPJournalService.channel = intent.getStringExtra(EXTRA_CHANNEL);
            DSPJournalService.userAgent = intent.getStringExtra(EXTRA_USER_AGENT);
        } else if (ACTION_UPDATE_CONFIG.equals(action)) {//update init config.
            // Both fields are overwritten, even with null.
            DSPJournalService.channel = intent.getStringExtra(EXTRA_CHANNEL);
            DSPJournalService.userAgent = intent.getStringExtra(EXTRA_USER_AGENT);
        } else if (ACTION_UPDATE_USERID.equals(action)) {
            DSPJournalService.userId = intent.getLongExtra(EXTRA_USERID, 0L);
        }
        // Any other action, including capture, leaves the stored fields unchanged.
        DSPLog.logInfo(TAG, "onHandlerIntent:::" + appKey + ":" + channel + ":" + userId + ":" + channel);
    }

    @Override
    protected String getCaptureAction() {
        // This must match the action that captureEvent sends, or captured events will not be
        // recognised.
        return ACTION_CAPTURE_DATA;
    }

    @Override
    protected String getEventExtraKey() {
        // This must match the extra key that captureEvent writes the event under.
        return EXTRA_EVENT_INFO;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
