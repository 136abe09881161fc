/*
 * Sets the active network through the ConnectivityManager shadow and checks the type codes and
 * availability that NetworkUtils reports for it.
 */
package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a NetworkInfo marked available, whose detailed and plain states are both connected or
     * both disconnected, and makes it the active network.
     */
    private void setNetwork(int type, int subType, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subType, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void typeCodesFollowTheConnection() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0, true);
        // Wi-Fi yields 10, and the mobile codes depend on the subtype: LTE gives 3 and EDGE gives
        // 1, as asserted below.
        assertEquals(10, NetworkUtils.getNetworkType(context));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertEquals(3, NetworkUtils.getNetworkType(context));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        assertEquals(1, NetworkUtils.getNetworkType(context));
        // Checked while the EDGE connection set last is still active.
        assertTrue(NetworkUtils.isNetworkAvailable(context));
    }

    @Test
    public void noOrDisconnectedNetworkIsUnavailable() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0, false);
        assertFalse(NetworkUtils.isConnected(context));
        // A disconnected Wi-Fi network reports -1 rather than 10.
        assertEquals(-1, NetworkUtils.getNetworkType(context));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at all, both the availability check and the state-based
        // isConnected overload must be false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(context));
        assertFalse(NetworkUtils.isConnected(NetworkUtils.getNetworkState(context)));
    }
}
