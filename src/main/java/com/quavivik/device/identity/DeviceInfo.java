/*
 * Reads device, SIM, network and location identifiers for one settings key, and returns each only
 * when a permission check and that key's privacy flag allow it. getInstance keeps one object per
 * key in a static map. The instance methods look up that key's PrivacyManager settings on every
 * call, so a changed flag takes effect on the next read. Most reads first pass
 * PermissionHelper.checkPermissions, many also confirm the runtime grant through ActivityCompat,
 * and then they check one flag (macAddress, sim, hardwareIds or location) before calling the
 * platform or DeviceIdentifiers. A refused read usually yields "", null or the default MAC rather
 * than an exception.
 */
package com.quavivik.device.identity;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellLocation;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.quavivik.common.k.ApiLevel;
import com.quavivik.common.util.ManifestUtils;
import com.quavivik.common.k.DeviceIdentifiers;
import com.quavivik.device.model.CellInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfo {

    /**
     * Placeholder returned instead of a MAC when a MAC read is blocked by the permission check or
     * the macAddress flag, or when the read yields nothing.
     */
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

    /**
     * Cache of one DeviceInfo per key. getInstance adds entries and nothing removes them, so
     * repeated calls with the same key return the same object.
     */
    private static Map<String, DeviceInfo> INSTANCES = new HashMap<>();

    /**
     * Key passed to PrivacyManager.getSettings on every read; it selects which privacy flags gate
     * this instance.
     */
    private String key;

    private DeviceInfo(String key) {
        this.key = key;
    }

    public static DeviceInfo getInstance(String key) {
        // Null and empty keys are both rejected, so every cached instance has a non-empty key.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key should not be null or empty");
        }
        DeviceInfo instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new DeviceInfo(key);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    /**
     * 通过乱七八糟的网卡名获取 MAC 地址（这包括移动网络，蓝牙等）
     */
    public String getMacAddressByInterface(Context context, String intfName) {
        // Starts as the placeholder. Only a matching interface with a hardware address replaces
        // it, so no match, a null address or any exception while listing interfaces all end in
        // DEFAULT_MAC_ADDRESS.
        String result = DEFAULT_MAC_ADDRESS;
        if (!PermissionHelper.checkPermissions()) {
            return result;
        }
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.macAddress) {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

                for (NetworkInterface nif : all) {
                    // Names compare case-insensitively and the first match returns, so any later
                    // interface with the same name is never reached.
                    if (nif.getName().equalsIgnoreCase(intfName)) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            return result;
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two upper-case hex digits and a colon. Formatter
                            // prints a negative byte as its unsigned value, so 0xFF gives "FF:"
                            // with no sign.
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            // Drops the trailing colon, so bytes {0x0A, 0xFF} build "0A:FF:" and
                            // return "0A:FF". An empty address array skips this step and returns
                            // "" rather than the placeholder.
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        return res1.toString();
                    }
                }
            } catch (Exception e) {
                return result;
            }
        }
        return result;
    }

    /**
     * 获取 Wifi Mac 地址
     */
    public String getWifiMacAddress(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.ACCESS_WIFI_STATE)) {
            return DEFAULT_MAC_ADDRESS;
        }
        String defaultMacAddress = DEFAULT_MAC_ADDRESS;
        String result = DeviceIdentifiers.getWifiMacAddress(context);
        // Needs both the macAddress flag and a non-empty value. A null or empty lookup maps to the
        // placeholder, the same as a refused flag.
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.macAddress && !TextUtils.isEmpty(result)) {
            return result;
        }
        return defaultMacAddress;
    }

    /**
     * 获取蓝牙 Mac 地址
     */
    public String getBluetoothMacAddress(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.BLUETOOTH)) {
            return DEFAULT_MAC_ADDRESS;
        }
        String defaultMacAddress = DEFAULT_MAC_ADDRESS;
        String result = DeviceIdentifiers.getBluetoothMacAddress(context);
        // Same rule as the Wi-Fi MAC: the flag must be on and the looked-up value non-empty, or
        // the placeholder is returned.
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.macAddress && !TextUtils.isEmpty(result)) {
            return result;
        }
        return defaultMacAddress;
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public String getSimSerialNumber(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // The runtime grant is checked through ActivityCompat in addition to PermissionHelper
        // before TelephonyManager is called. Failing either check, a refused sim flag, or a null
        // or empty serial all return "".
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (PrivacyManager.getInstance(context).getSettings(key).privacy.sim) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String sn = mTelephonyMgr.getSimSerialNumber();
                if (!TextUtils.isEmpty(sn)) {
                    return sn;
                }
            }
        }
        return "";
    }

    /**
     * IMEI
     */
    public String getImei(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Gated by the hardwareIds flag, and the DeviceIdentifiers value is returned unchanged.
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.hardwareIds) {
            return DeviceIdentifiers.getImei(context);
        }
        return "";
    }

    /**
     * IMSI
     */
    public String getImsi(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.hardwareIds) {
            return DeviceIdentifiers.getImsi(context);
        }
        return "";
    }

    /**
     * MCC
     */
    public String getMcc(Context context) {
        // Needs at least four characters and takes the first three, so "310260123" gives "310". A
        // shorter or empty IMSI, including one blocked by getImsi's gating, gives "".
        String imsi = getImsi(context);
        if (!TextUtils.isEmpty(imsi) && imsi.length() >= 4) {
            return imsi.substring(0, 3);
        }
        return "";
    }

    /**
     * MNC
     */
    public String getMnc(Context context) {
        String imsi = getImsi(context);
        if (!TextUtils.isEmpty(imsi) && imsi.length() >= 4) {
            // Returns every character after the first three rather than a fixed width, so
            // "310260123" gives "260123".
            return imsi.substring(3);
        }
        return "";
    }

    /**
     * 获取SIM卡信息
     */
    @TargetApi(22)
    private String getCarrierName(Context context, int index) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Below the level that ApiLevel reports for SubscriptionManager support, the method
        // returns "" without any lookup.
        if (ApiLevel.supportsSubscriptionManager()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (PrivacyManager.getInstance(context).getSettings(key).privacy.sim) {
                    try {
                        SubscriptionManager mSubscriptionManager = null;
                        mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        List<SubscriptionInfo> subscriptionList = mSubscriptionManager.getActiveSubscriptionInfoList();
                        // index is a position in the active subscription list. With one active
                        // SIM, index 1 fails this size test and yields "".
                        if (subscriptionList != null && subscriptionList.size() > index) {
                            // Subscription info of the SIM card at the given index.
                            SubscriptionInfo subscriptionInfo = subscriptionList.get(index);
                            // A null carrier name throws on toString. The empty catch swallows
                            // that and any other failure, so the method falls through to "".
                            String name = subscriptionInfo.getCarrierName().toString();
                            name = name == null ? "" : name;
                            return name;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * Delegates with list position 0; position 1 is used by the Slot1 variant.
     */
    @TargetApi(22)
    public String getCarrierNameSlot0(Context context) {
        return getCarrierName(context, 0);
    }

    @TargetApi(22)
    public String getCarrierNameSlot1(Context context) {
        return getCarrierName(context, 1);
    }

    /**
     * Same gating and fallback as getCarrierName, returning the ICC ID; a null ICC ID becomes "".
     */
    @TargetApi(22)
    private String getIccId(Context context, int index) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (ApiLevel.supportsSubscriptionManager()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (PrivacyManager.getInstance(context).getSettings(key).privacy.sim) {
                    try {
                        SubscriptionManager mSubscriptionManager = null;
                        mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        List<SubscriptionInfo> subscriptionList = mSubscriptionManager.getActiveSubscriptionInfoList();
                        if (subscriptionList != null && subscriptionList.size() > index) {
                            // Subscription info of the SIM card at the given index.
                            SubscriptionInfo subscriptionInfo = subscriptionList.get(index);
                            String iccId = subscriptionInfo.getIccId();
                            iccId = iccId == null ? "" : iccId;
                            return iccId;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return "";
    }

    @TargetApi(22)
    public String getIccIdSlot0(Context context) {
        return getIccId(context, 0);
    }

    @TargetApi(22)
    public String getIccIdSlot1(Context context) {
        return getIccId(context, 1);
    }

    /**
     * Same gating and fallback as getCarrierName, returning the subscription's number; a null
     * number becomes "".
     */
    @TargetApi(22)
    private String getPhoneNumber(Context context, int index) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (ApiLevel.supportsSubscriptionManager()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (PrivacyManager.getInstance(context).getSettings(key).privacy.sim) {
                    try {
                        SubscriptionManager mSubscriptionManager = null;
                        mSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        List<SubscriptionInfo> subscriptionList = mSubscriptionManager.getActiveSubscriptionInfoList();
                        if (subscriptionList != null && subscriptionList.size() > index) {
                            // Subscription info of the SIM card at the given index.
                            SubscriptionInfo subscriptionInfo = subscriptionList.get(index);
                            String number = subscriptionInfo.getNumber();
                            number = number == null ? "" : number;
                            return number;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return "";
    }

    @TargetApi(22)
    public String getPhoneNumberSlot0(Context context) {
        return getPhoneNumber(context, 0);
    }

    @TargetApi(22)
    public String getPhoneNumberSlot1(Context context) {
        return getPhoneNumber(context, 1);
    }

    /**
     * 获取蓝牙名称
     */
    public String getBluetoothName(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.BLUETOOTH)) {
            return "";
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            // The Bluetooth name is gated by the macAddress flag. A null default adapter throws on
            // getName, and the catch turns that into "".
            if (PrivacyManager.getInstance(context).getSettings(key).privacy.macAddress) {
                try {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    String msg = bluetoothAdapter.getName();
                    return msg;
                } catch (Exception e) {
                }
            }
        }
        return "";
    }

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public String getSerialNumber(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            // Build.getSerial is tried only on API 26 (O) and above, with the hardwareIds flag on
            // and the runtime grant present. Any other case, or an exception from getSerial, falls
            // through to the Build.SERIAL field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (PrivacyManager.getInstance(context).getSettings(key).privacy.hardwareIds) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        return Build.getSerial();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Build.SERIAL;
    }

    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    public String getBssid(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        try {
            if (PrivacyManager.getInstance(context).getSettings(key).privacy.macAddress) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // The BSSID of the current connection is returned unchanged. A missing manager
                    // or connection info, a refused flag or grant, or an exception all give "".
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
                        return wifiManager.getConnectionInfo().getBSSID();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getPhoneId(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Same hardwareIds gating as getImei, delegating to DeviceIdentifiers.getDeviceId.
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.hardwareIds) {
            return DeviceIdentifiers.getDeviceId(context);
        }
        return "";
    }

    /**
     * SIM 卡运营商名称
     */
    public String getSimOperator(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Gated only by PermissionHelper and the sim flag, and a null operator name becomes "".
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.sim) {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = mTelephonyMgr.getSimOperatorName();
            return name == null ? "" : name;
        }
        return "";
    }

    /**
     * ANDROID_ID
     */
    public String getAndroidId(Context context) {
        // No PermissionHelper check here: only the hardwareIds flag decides, and a null ANDROID_ID
        // becomes "".
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.hardwareIds) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }
        return "";
    }

    /**
     * 订阅方（应用）标识：清单中的 ANS_APPKEY，未配置时为 ""
     */
    public static String getSubscriberId(Context context) {
        // Static and independent of any key or privacy flag. It reads the manifest meta-data entry
        // "ANS_APPKEY" and maps a missing entry to "".
        String appKey = ManifestUtils.getMetaData(context, "ANS_APPKEY");
        return appKey == null ? "" : appKey;
    }

    /**
     * 移动设备位置信息（包括经纬度）
     */
    public Location getLocation(Context context) {
        // Failing the permission check or the location flag returns null, so callers must handle
        // null.
        if (!PermissionHelper.checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.location) {
            return DeviceIdentifiers.getLastKnownLocation(context);
        }
        return null;
    }

    /**
     * <p>
     * 获取Android设备移动网络信息
     * </p>
     */
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public CellInfo getCellInfo(Context context) {
        if (!PermissionHelper.checkPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return null;
        }
        if (PrivacyManager.getInstance(context).getSettings(key).privacy.location) {
            // Either the coarse or the fine runtime grant is enough to continue.
            if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                CellInfo cellinfo = new CellInfo();
                CellLocation cellLocation = telManager.getCellLocation();
                // For GSM the area code and cell id come from LAC and CID, and for CDMA the same
                // fields hold the network id and base station id. Any other or null location
                // leaves both at 0, which CellInfo.isEmpty reports as empty.
                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    cellinfo.locationAreaCode = gsmCellLocation.getLac();
                    cellinfo.cellId = gsmCellLocation.getCid();
                } else if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    cellinfo.locationAreaCode = cdmaCellLocation.getNetworkId();
                    cellinfo.cellId = cdmaCellLocation.getBaseStationId();
                }
                // Neighbouring cells are read in every case, even when the cell location matched
                // neither type.
                cellinfo.neighboringCells = telManager.getNeighboringCellInfo();
                return cellinfo;
            }
        }
        return null;
    }
}
