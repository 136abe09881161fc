/*
 * Checks, under Robolectric, what MainApplication's startup leaves behind. The application built
 * from the manifest must be the MainApplication singleton and must have registered CallBackModel
 * entries under the login key and the back key. AppContext must point at the app, report the
 * release environment and use a user agent with the package suffix. AppContext's view of
 * preferences and of the logged-in user must follow what is written through the app.
 */
package com.quavivik.syllabary;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;
import com.quavivik.syllabary.constants.CallbackKeys;
import com.quavivik.syllabary.html5.jsmodel.CallBackModel;
import com.quavivik.syllabary.login.AccountConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsUnderTheManifestApplicationWithAppContextAndPreferences() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        assertEquals("五十音", app.getString(R.string.app_name));
        assertTrue(MainApplication.getCallbackMap().get(CallbackKeys.loginCallbackKey) instanceof CallBackModel);
        assertTrue(MainApplication.getCallBackModels().get(CallbackKeys.backCallbackKey) instanceof CallBackModel);

        AppContext appContext = AppContext.getInstance();
        assertSame(app, appContext.getApplication());
        assertEquals(Environment2.ENV_RELEASE, appContext.getEnvironment());
        assertTrue(appContext.getUserAgent().endsWith("/HJApp 1.0/com.quavivik.syllabary"));

        // The writes go through the app and the reads through appContext.getContext(), so these
        // asserts hold only if both resolve to the same preference store.
        PreferenceHelper.getInstance(app).putString("splash_id", "42");
        PreferenceHelper.getInstance(app).putLong("shown_at", 7L);
        assertEquals("42", PreferenceHelper.getInstance(appContext.getContext()).getString("splash_id", ""));
        assertEquals(7L, PreferenceHelper.getInstance(appContext.getContext()).getLong("shown_at", 0L));

        // not logged in: -1; after login the saved id
        assertEquals(-1L, appContext.getUserId());
        // commit() writes before it returns, so the next line already finds "1024", which
        // getUserId turns into the long 1024.
        app.getSharedPreferences(AccountConstants.PREF_LOGIN, 0).edit().putString("userid", "1024").commit();
        assertEquals(1024L, appContext.getUserId());
    }
}
