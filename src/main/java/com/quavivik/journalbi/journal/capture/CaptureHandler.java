/*
 * Sorts captured journal events by their action, giving most of them a log type and pairing
 * page-end events with earlier page-start events. Page-start and resume events get the current
 * time and go into a static queue that every handler instance shares. A later page-end or pause
 * event searches that queue by activity name, copies the start time onto itself, becomes an
 * ACTIVITY log and removes the start entry. Events are changed in place, and the base handler
 * decides what happens to them next.
 */
package com.quavivik.journalbi.journal.capture;

import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseCaptureHandler;
import com.quavivik.basejournal.config.CaptureConfig;
import com.quavivik.bisdk.api.model.JournalData;
import com.quavivik.bisdk.api.model.LogType;
import com.quavivik.journalbi.journal.payload2.BiLogger;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 获取事件日志
 */

public class CaptureHandler extends BaseCaptureHandler<JournalData> {

    /**
     * Page starts waiting for their end, oldest first; the queue is static, so every instance
     * shares it, and it can be iterated while other threads add to it.
     */
    private static ConcurrentLinkedQueue<JournalData> pendingPages = new ConcurrentLinkedQueue<JournalData>();

    public CaptureHandler(CaptureConfig config, BaseCaptureHandler.QueuePipelineListener queuePipelineListener) {
        super(config, queuePipelineListener);
        BiLogger.logDebug("capture init.");
    }

    @Override
    protected void handleEvent(JournalData event) {
        BiLogger.logDebug("onHandleCaptureEvent.");
        // Start events get no log type here, and only a matched end carries ACTIVITY; actions not
        // listed pass through with whatever log type they already have.
        switch (event.getBiAction()) {
            case ON_PAGE_START:
            case ON_RESUME:
                addPageStart(event);
                break;
            case ON_PAGE_END:
            case ON_PAUSE:
                matchPageEnd(event);
                break;
            case ON_EVENT:
                event.setLogType(LogType.EVENT);
                break;
            case ON_ERROR:
                event.setLogType(LogType.ERROR);
                break;
            case ON_ERROR_CODE:
                event.setLogType(LogType.ERROR);
                break;
            case ON_UPLOAD_FILE:
                event.setLogType(LogType.UPLOAD_FILE);
                break;
            case ON_START_UP:
                event.setLogType(LogType.CLIENT);
                break;
            default:
                break;
        }
    }

    private synchronized void matchPageEnd(JournalData event) {
        JournalData existed = findMatchingPage(event);

        if (existed != null) {
            // The end event takes the time the page was entered, not the time it was left; for
            // example, a start queued at 1000 and an end arriving at 5000 leave the end event with
            // timestamp 1000.
            event.setTimeStamp(existed.getTimeStamp());
            event.setLogType(LogType.ACTIVITY);
            removePage(existed);
        } else {
            BiLogger.logDebug("onMatchError.");
        }
    }

    private synchronized void removePage(JournalData event) {
        boolean removed = pendingPages.remove(event);

        BiLogger.logDebug("match: remove page->"+ event.getActivityName() + ",remove:" + removed + ", size:" + pendingPages.size());
    }

    /**
     * Returns the oldest queued start whose activity name equals the end's, or null when none
     * does; TextUtils.equals treats two null names as equal.
     */
    private synchronized JournalData findMatchingPage(JournalData pageEnd) {
        for (JournalData journalData : pendingPages) {
            if (TextUtils.equals(journalData.getActivityName(), pageEnd.getActivityName())) {
                return journalData;
            }
        }
        BiLogger.logDebug("onMatchError:" + pageEnd.getActivityName());
        return null;
    }

    private synchronized void addPageStart(JournalData event) {
        event.setTimeStamp(System.currentTimeMillis());
        boolean added = pendingPages.add(event);
        BiLogger.logDebug("match: add page->"+ event.getActivityName() + ",add:" + added + ", size:" + pendingPages.size());
    }

}
