/*
 * Hands out a process-wide session id from a lazily created singleton, wrapped in a SessionResult
 * that also says whether this call started a new session. An id is created on the first call and
 * again whenever a supplied SessionChecker asks for a refresh; otherwise the same id is returned.
 * The id lives in the instance field, and this class writes it to preferences but never reads it
 * back, so a new process creates a fresh id on its first call.
 */
package com.quavivik.bisdk.api.session;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.HexUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionManager
{
    public static final String SESSION_KEY = "bi_session_save";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile SessionManager instance = null;

    private String sessionId;

    private SessionManager()
    {
    }

    public static SessionManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SessionManager.class)
            {
                if (instance == null)
                {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public SessionResult getSession(Context context)
    {
        return getSessionWithChecker(context, null);
    }

    /**
     * Synchronized so that the checker, the refresh and the empty check run as one step and
     * concurrent callers never create two ids.
     */
    public synchronized SessionResult getSessionWithChecker(Context context, SessionChecker checker)
    {
        // Only a checker's refresh sets this; the very first id, created by the empty check below,
        // still reports false. For example, a first call with a null checker returns a new id with
        // isNewSession() false.
        boolean newSession = false;

        if (checker != null)
        {
            newSession = checker.shouldRefresh(context);

            if (newSession)
            {
                sessionId = generateSessionId(context);
            }
        }

        if (TextUtils.isEmpty(sessionId))
        {
            sessionId = generateSessionId(context);
        }

        SessionResult sessionResult = new SessionResult();
        sessionResult.setSessionId(sessionId);
        sessionResult.setNewSession(newSession);

        return sessionResult;
    }

    // The session id is the MD5 of the device id and the current time; it is also saved to preferences.
    private String generateSessionId(Context context)
    {
        String uuid = DeviceUtils.getDeviceId(context);
        // The time string changes only once a second, so two ids generated on one device within
        // the same second are equal.
        String sessionId = Hashing.Md5.hash(uuid + TimeFormatter.formatNow());
        PreferenceHelper.getInstance(context).putString(SessionManager.SESSION_KEY, sessionId);
        return sessionId;
    }

    public static class SessionResult
    {
        private String sessionId;
        private boolean newSession = false;

        public void setSessionId(String sessionId)
        {
            this.sessionId = sessionId;
        }

        public String getSessionId()
        {
            return this.sessionId;
        }

        public boolean isNewSession()
        {
            return this.newSession;
        }

        public void setNewSession(boolean newSession)
        {
            this.newSession = newSession;
        }
    }

    public interface SessionChecker
    {
        /**
         * Called under the manager's lock, once per getSessionWithChecker call that passes this
         * checker.
         */
        boolean shouldRefresh(Context context);
    }

    public static class TimeFormatter
    {
        private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

        /**
         * Builds a new SimpleDateFormat on each call because that class is not thread-safe; the
         * default locale and time zone apply, and the output has one-second resolution.
         */
        public static String formatNow()
        {
            Date date = new Date();
            DateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
            return sdf.format(date);
        }
    }

    public static class Hashing
    {
        public static class Md5
        {

            static final String ALGORITHM = "MD5";

            /**
             * Returns an empty string if MD5 is unavailable, which makes getSessionWithChecker
             * generate again on its next call; getBytes uses the platform default charset, and a
             * null input throws NullPointerException.
             */
            public static String hash(String string)
            {
                String result = "";

                try
                {
                    MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
                    digest.update(string.getBytes());
                    byte[] messageDigest = digest.digest();

                    result = HexUtils.toHexString(messageDigest);
                }
                catch (NoSuchAlgorithmException e)
                {
                    e.printStackTrace();
                }

                return result;
            }
        }
    }
}
