/*
 * Robolectric tests that drive the account API singleton against an in-process stub server. They
 * cover signed authorization, a nickname update read back from the server, server-side refusals
 * and token refresh through the browser-side account manager. Each test puts the app key and
 * secret into application metadata, starts the server with one user, and records callback outcomes
 * in a shared event list. Callbacks only run when the main looper is idled, so the helpers keep
 * idling it until enough events arrive.
 */
package com.quavivik.account.api;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.R;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.base.SingleAccessTokenRequest;
import com.quavivik.account.api.model.req.AuthorizeRequest;
import com.quavivik.account.api.model.req.UpdateUserInfoRequest;
import com.quavivik.account.api.model.resp.AuthorizeResponse;
import com.quavivik.account.api.model.resp.GetUserBasicInfoResponse;
import com.quavivik.account.api.model.resp.UpdateUserInfoResponse;
import com.quavivik.browser.account.AccountManagerListener;
import com.quavivik.common.util.HashUtils;
import com.quavivik.stubserver.AccountService;
import com.quavivik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSDKAPITest {

    private StubServer server;
    private AccountService accounts;
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(AccountRunTime.META_APP_KEY, "syllabary-key");
        meta.putString(AccountRunTime.META_APP_SECRET, "syllabary-secret");
        // The key and secret go into the package's metadata through the shadow package manager, so
        // the SDK finds them as it would in a manifest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        server = StubServer.start();
        accounts = server.service(AccountService.class);
        // The stub checks signatures with this secret, so it must match the metadata secret; the
        // refusal test changes it on purpose.
        accounts.appSecret = "syllabary-secret";
        // The user name, password and nickname are those the tests log in with and read back.
        accounts.addUser(7, "kana", "aiueo", "Kana");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(int count) throws Exception {
        await(() -> events.size() >= count);
    }

    /**
     * Polls up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds. On timeout it
     * returns silently, so a missing event shows up as a failed assertion afterwards.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Success records the access token and logs the user in, so later calls can read the token
     * from AccountManager. Failure records the server status and message.
     */
    private AccountSDKAPIRestVolleyCallback<AuthorizeResponse> recorder() {
        return new AccountSDKAPIRestVolleyCallback<AuthorizeResponse>() {
            @Override
            public void doSuccess(AuthorizeResponse resp) {
                events.add("success " + resp.getData().getAccessToken());
                AccountManager.instance().login(resp.getData());
            }

            @Override
            public boolean doFailed(int code, AuthorizeResponse resp) {
                events.add("fail " + resp.getStatus() + " " + resp.getMessage());
                return true;
            }
        };
    }

    @Test
    public void authorizeIsSignedAndParsesTheSignedInUser() throws Exception {
        AccountSDKAPI.getInstance().authorize(app, new AuthorizeRequest("kana", "aiueo"), recorder());
        await(1);
        assertEquals("[success at-7-1]", events.toString());
        assertEquals("Kana", AccountManager.instance().getUserInfo().getNickName());

        Map<String, Object> request = accounts.requests.get(0);
        assertEquals("/authorize", request.get("path"));
        @SuppressWarnings("unchecked") Map<String, String> headers = (Map<String, String>) request.get("headers");
        // Expected sign as built here: the password is replaced by its hash, the fields are joined
        // as a query string with password before user_name, the app secret is appended, and the
        // whole string is hashed again.
        String passwordMd5 = HashUtils.Digest.hash("aiueo");
        assertEquals(HashUtils.Digest.hash("password=" + passwordMd5 + "&user_name=kana" + "syllabary-secret"), headers.get("hj_appsign"));
        assertEquals("syllabary-key", headers.get("hj_appkey"));
        assertEquals("md5", headers.get("hj_signmethod"));
    }

    @Test
    public void updatedNicknameIsReadBack() throws Exception {
        AccountSDKAPI.getInstance().authorize(app, new AuthorizeRequest("kana", "aiueo"), recorder());
        await(1);
        String token = AccountManager.instance().getUserInfo().getAccessToken();
        AccountSDKAPI.getInstance().updateUserInfo(app, new UpdateUserInfoRequest(token, "Kanako"), new AccountSDKAPIRestVolleyCallback<UpdateUserInfoResponse>() {
            @Override
            public void doSuccess(UpdateUserInfoResponse resp) {
                events.add("updated");
            }
        });
        await(2);
        AccountSDKAPI.getInstance().getUserBasicInfo(app, new SingleAccessTokenRequest(token), new AccountSDKAPIRestVolleyCallback<GetUserBasicInfoResponse>() {
            @Override
            public void doSuccess(GetUserBasicInfoResponse resp) {
                events.add(resp.getData().getNickName());
            }
        });
        await(3);
        assertEquals("[success at-7-1, updated, Kanako]", events.toString());
    }

    @Test
    public void serverErrorsReachTheCallbacksFailure() throws Exception {
        AccountSDKAPI.getInstance().authorize(app, new AuthorizeRequest("kana", "wrong"), recorder());
        await(1);
        // Changing the stub's secret between calls makes the second, correct-password request
        // carry a signature the stub refuses.
        accounts.appSecret = "another-secret";
        AccountSDKAPI.getInstance().authorize(app, new AuthorizeRequest("kana", "aiueo"), recorder());
        String denied = app.getString(R.string.account_code_access_deny);
        // The refused call adds no event, so the wait is on the access-denied toast rather than on
        // the event count.
        await(() -> denied.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("fail 40101 wrong user name or password", events.get(0));
        // a sign made with another secret is refused (access denied: shown, doFailed is not asked)
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
        // Only the wrong-password failure was recorded; the signature refusal reached the toast
        // but not doFailed.
        assertEquals(1, events.size());
    }

    @Test
    public void expiredTokenIsRefreshedWithTheRefreshToken() throws Exception {
        AccountSDKAPI.getInstance().authorize(app, new AuthorizeRequest("kana", "aiueo"), recorder());
        await(1);
        // This is the browser-side AccountManager, a different class from the SDK one imported
        // above, hence the full name.
        String oldToken = com.quavivik.browser.account.AccountManager.getInstance().getAccessToken();
        AccountManagerListener.AccountLoginListener relogin = new AccountManagerListener.AccountLoginListener() {
            @Override
            public void onSuccess() {
                events.add("refreshed");
            }

            @Override
            public void onFailure() {
                events.add("relogin failed");
            }
        };
        com.quavivik.browser.account.AccountManager.getInstance().relogin(relogin);
        await(2);
        String newToken = com.quavivik.browser.account.AccountManager.getInstance().getAccessToken();
        assertEquals("refreshed", events.get(1));
        assertNotEquals(oldToken, newToken);
        assertTrue(newToken.startsWith("at-7-"));

        // Overwriting the stored refresh token with one the stub does not know makes the next
        // relogin end in onFailure.
        UserInfo user = AccountManager.instance().getUserInfo();
        user.setRefreshToken("rt-stale");
        AccountManager.instance().updateUserInfo(user);
        com.quavivik.browser.account.AccountManager.getInstance().relogin(relogin);
        await(3);
        assertEquals("relogin failed", events.get(2));
    }
}
