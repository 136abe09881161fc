/*
 * Logs a user in through AccountManager and out through AccountHelper. After each step it checks
 * PushRegistry's login state, user id and token, and it checks that the nick name reads back. It
 * also checks that the app broadcast ACTION_LOGIN before ACTION_LOGIN_OUT.
 */
package com.quavivik.syllabary.login;

import android.content.Intent;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.syllabary.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    @Test
    public void loginAndLogoutReachPushRegistryAndBroadcasts() {
        MainApplication app = MainApplication.getInstance();
        assertFalse(PushRegistry.isCurrentLoggedIn());
        // The user is parsed from JSON as a server answer would be. Its numeric user_id 7 must
        // show up in PushRegistry as the string "7".
        UserInfo user = JsonUtils.fromJson("{\"user_id\":7,\"user_name\":\"kana\",\"nick_name\":\"Kana\","
                + "\"access_token\":\"at-7\",\"refresh_token\":\"rt-7\"}", UserInfo.class);

        AccountManager.instance().login(user);
        assertTrue(PushRegistry.isCurrentLoggedIn());
        assertEquals("7", PushRegistry.getCurrentUserId());
        assertEquals("at-7", PushRegistry.getCurrentToken());
        assertEquals("Kana", AccountHelper.getInstance().getNickName2());

        AccountHelper.getInstance().logout2();
        assertFalse(PushRegistry.isCurrentLoggedIn());
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // indexOf gives the first match or -1. The first check fails if no login was broadcast.
        // The second needs the first logout to come after it, and a missing logout gives -1, which
        // fails. The action list becomes the failure message.
        assertTrue(actions.toString(), actions.indexOf(AccountConstants.ACTION_LOGIN) >= 0
                && actions.indexOf(AccountConstants.ACTION_LOGIN) < actions.indexOf(AccountConstants.ACTION_LOGIN_OUT));
    }
}
