/*
 * Tracks the tracking session as a lazily created singleton on top of the SDK's own session
 * manager. reportSession asks the SDK for a session and passes a checker that counts the session
 * as stale once more than 30 seconds have passed since saveSessionTime last ran. When the SDK
 * reports a new session, its id goes to BIJournalService and a startup is recorded for the page.
 * getSessionId prefers an id given through setSessionId and otherwise asks the SDK.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.session.SessionManager.SessionChecker;
import com.quavivik.bisdk.api.session.SessionManager.SessionResult;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.journalbi.journal.BIJournal;
import com.quavivik.journalbi.journal.BIJournalService;

public class SessionManager {

    public static SessionManager getInstance() {
        // Double-checked locking, which depends on instance being volatile.
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    private SessionManager() {

    }

    private volatile String sessionId;


    private boolean isSessionExpired(Context context) {
        // With no stored time, the default of 0 makes the session count as expired. For example, a
        // time saved at 100000 with now at 131000 gives 31000 ms, which is over the 30000 ms
        // limit.
        long lastFetchSessionTime = PreferenceHelper.getInstance(context)
                .getLong(SESSION_TIME_KEY, 0L);

        long fetchSessionDuration = System.currentTimeMillis() - lastFetchSessionTime;
        return fetchSessionDuration > SESSION_TIMEOUT_MS;
    }


    private static volatile SessionManager instance;
    private static final String SESSION_TIME_KEY = "bisdk_pre_session_time";
    private static final int SESSION_TIMEOUT_MS = 30 * 1000;

    private SessionChecker getSessionChecker() {
        if (sessionChecker == null) {
            // Created once and reused, so every reportSession call hands the SDK the same checker.
            sessionChecker = new SessionChecker() {
                @Override
                public boolean shouldRefresh(Context context) {
                    return isSessionExpired(context.getApplicationContext());
                }
            };
        }
        return sessionChecker;
    }

    private SessionChecker sessionChecker;

    public void setSessionId(String sessionId) {
        // Null or empty ids are ignored, so an id that was set is never cleared.
        if (!TextUtils.isEmpty(sessionId)) {
            this.sessionId = sessionId;
        }
    }

    public void reportSession(Context context, String page) {
        SessionResult result = com.quavivik.bisdk.api.session.SessionManager.getInstance().getSessionWithChecker(context, getSessionChecker());

        if (result == null) {
            return;
        }

        //上报session的信息
        if (result.isNewSession()) {

            BIJournalService.updateSession(context, result.getSessionId());

            BIJournal.getInstance().onStartUpWithPage(page);
        }
    }

    public void saveSessionTime(Context context) {
        PreferenceHelper.getInstance(context).putLong(SESSION_TIME_KEY, System.currentTimeMillis());
    }


    public String getSessionId(Context context) {
        // The SDK's id is returned but not stored, so each call without a set id asks the SDK
        // again. The result is null when the SDK returns no result.
        if (TextUtils.isEmpty(sessionId)) {
            SessionResult result = com.quavivik.bisdk.api.session.SessionManager.getInstance().getSession(context);
            if (result != null) {
                return result.getSessionId();
            }
        }

        return sessionId;
    }
}
