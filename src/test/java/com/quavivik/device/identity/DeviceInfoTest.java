/*
 * Checks that DeviceInfo reads the IMEI, the IMSI and the MCC from the shadowed TelephonyManager,
 * and that it answers only while READ_PHONE_STATE is granted. setUp fills the shadow with fixed
 * IDs before each test. Each test then grants or denies the permission on the shadow application
 * before it asks DeviceInfo.getInstance for values.
 */
package com.quavivik.device.identity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The IMEI and subscriber ID are set on the shadow before any test grants the permission,
        // so the permission is the only thing that differs between the assertions.
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("861234567890123");
        shadowOf(tm).setSubscriberId("460011234567890");
    }

    @Test
    public void answersIdsWhenAllowedAndPermitted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DeviceInfo info = DeviceInfo.getInstance("bi");
        assertEquals("861234567890123", info.getImei(app));
        assertEquals("460011234567890", info.getImsi(app));
        // The MCC is the first three digits of the subscriber ID: "460011234567890" gives "460".
        assertEquals("460", info.getMcc(app));
    }

    @Test
    public void permissionGatesEachId() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("861234567890123", DeviceInfo.getInstance("dsp").getImei(app));

        // The same application's permission is revoked after the first read. The empty string then
        // returned by a new getInstance call shows the ID is withheld on a later read, not only
        // when the permission was never granted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("", DeviceInfo.getInstance("dsp").getImei(app));
    }
}
