/*
 * Default ISystemEnv, a singleton that caches each value in static fields after its first lookup.
 * Network type and IP stay cached until NetworkUtil reports a change; the listener registered in
 * the static block then resets them. The IP lookup picks the mobile-interface or the Wi-Fi path
 * from the cached network type. The device id comes from InternalDeviceIdHelper, which needs init
 * to have set its preference name. The Android ID is read only once the user privacy agreement is
 * recorded.
 */
package com.quavolin.core.env;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.utils.DeviceUtils;
import com.quavolin.core.utils.NetworkUtil;
import com.quavolin.core.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 系统运行参数环境
 */
@SuppressWarnings("unused")
class SystemEnvImpl implements ISystemEnv {
    private static final String TAG = "SystemEnv";
    private static final String SALES_AREA = "sales_area";
    /**
     * Sentinel outside the 0 to 5 code range, so it can never be mistaken for a real network type.
     */
    private static final int NETWORK_UNKNOWN = Integer.MIN_VALUE;

    private static String sOpenUdid;
    private static String sDeviceImei;
    private static String sDeviceId;
    /**
     * Volatile so a reset done by the network-change listener is visible to readers on other
     * threads.
     */
    private static volatile String sIp = "";
    private static volatile int sNetworkType = NETWORK_UNKNOWN;
    private static String sTerminalBrand;
    /**
     * Per-package cache with no eviction, so a version change during the process lifetime is not
     * picked up.
     */
    private static final ArrayMap<String, Integer> sVersionCodes;

    static {
        // Clearing both fields forces the next getNetworkType and getIp calls to query the system
        // again.
        NetworkUtil.registerNetworkChangeListener(new NetworkUtil.OnNetworkChangeListener() {
            @Override
            public void onNetworkChanged() {
                sIp = "";
                sNetworkType = NETWORK_UNKNOWN;
            }
        });
        sVersionCodes = new ArrayMap<>();
    }

    private static final SystemEnvImpl sInstance = new SystemEnvImpl();

    public static SystemEnvImpl getInstance() {
        return sInstance;
    }

    private SystemEnvImpl() {
    }

    @Override
    public void init(String deviceIdSpName) {
        if (TextUtils.isEmpty(deviceIdSpName)) {
            throw new IllegalArgumentException("deviceIdSpName can't be empty");
        }
        InternalDeviceIdHelper.setSharedPreferenceName(deviceIdSpName);
    }

    /**
     * 获取联网类型
     *
     * @return 0:未联网, 1:WIFI, 2:2G/2.5G, 3:3G, 4:4G, 5:incompatible mobile network.
     */
    @Override
    public int getNetworkType() {
        // Concurrent first calls may each compute the type; they store the same kind of value, so
        // the last write simply wins.
        if (sNetworkType == NETWORK_UNKNOWN) {
            sNetworkType = getNetworkRealTime();
        }
        return sNetworkType;
    }

    @Override
    public String getDeviceIMEI() {
        if (StringUtils.equalsNull(sDeviceImei)) {
            sDeviceImei = DeviceUtils.getDeviceIMEI();
        }
        return sDeviceImei;
    }

    /**
     * @return 设备唯一id
     */
    @Override
    public String getDeviceId() {
        // Computed once per process; a result taken before init lacks stored ids and still stays
        // cached.
        if (StringUtils.equalsNull(sDeviceId)) {
            sDeviceId = InternalDeviceIdHelper.getUniqueId();
        }
        return sDeviceId;
    }

    /**
     * @return Android ID
     */
    @Override
    public String getOpenUDID(Context context) {
        // Checked before the cache, so without the agreement "" is returned even when an Android
        // ID was read earlier.
        if (!BloomPreferenceHelper.getConfigUserprivacyAgree(context)) {
            return "";
        }
        if (!StringUtils.equalsNull(sOpenUdid)) {
            return sOpenUdid;
        }
        sOpenUdid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null result leaves the cache null, so the next call asks the system again.
        if (sOpenUdid == null) {
            return "";
        }
        return sOpenUdid;
    }

    @Override
    public String getIp(Context context) {
        // Offline clears the cached IP, so a stale address is not returned after reconnecting.
        if (!isNetAvailable()) {
            sIp = "";
            return "";
        }
        // An empty result below is not treated as cached, so a failed lookup is retried on the
        // next call.
        if (!TextUtils.isEmpty(sIp)) {
            return sIp;
        }
        String ip;
        // Any available network that is not one of the mobile codes, Wi-Fi included, takes the
        // Wi-Fi lookup.
        if (isInMobileNetwork()) {
            ip = getMobileIp();
        } else {
            ip = getWifiIp(context);
        }
        sIp = ip;
        return sIp;
    }

    /**
     * @return 网络状态是否有效
     */
    @Override
    public boolean isNetAvailable() {
        return getNetworkType() != SystemEnv.NETWORK_TYPE_NONE;
    }

    /**
     * @return 网络是否为wifi联网
     */
    @Override
    public boolean isInWifiNetWork() {
        return getNetworkType() == SystemEnv.NETWORK_TYPE_WIFI;
    }

    /**
     * @return 网络是否为数字网络, 如:2G,3G等网络
     */
    @Override
    public boolean isInMobileNetwork() {
        // Unlike the sibling checks, this reads the type through the SystemEnv facade, so a
        // replaced implementation decides it.
        int networkType = SystemEnv.getNetworkType();
        return networkType == SystemEnv.NETWORK_TYPE_2G
                || networkType == SystemEnv.NETWORK_TYPE_3G
                || networkType == SystemEnv.NETWORK_TYPE_4G
                || networkType == SystemEnv.NETWORK_TYPE_MOBILE;
    }

    private static String getMobileIp() {
        try {
            // Returns the first non-loopback address of the first interface that has one; it may
            // be IPv6 or belong to any interface.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipaddress = inetAddress.getHostAddress();
                        Log.e(TAG, "获取 GPRS ip地址: " + ipaddress);
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, "Exception in getMobileIp Address: " + ex);
        }
        return "";
    }

    private static String getWifiIp(Context context) {
        try {
            WifiManager wifimanage = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifimanage.getConnectionInfo();
            int ipAddress = wifiinfo.getIpAddress();
            String ip = String.format(Locale.getDefault(), "%d.%d.%d.%d", (ipAddress & 0xFF), (ipAddress >> 8 & 0xFF),
                    (ipAddress >> 16 & 0xFF), (ipAddress >> 24 & 0xFF));
            Log.e(TAG, "获取 WIFI ip地址: " + ip);
            return ip;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * 在后台线程请求外网地址, 只取状态码, 不使用结果
     */
    private static void getDirectWifiIp(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet("http://www.baidu.com");
                HttpResponse httpResponse;
                try {
                    httpResponse = httpClient.execute(httpGet);
                    httpResponse.getStatusLine().getStatusCode();

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @return 品牌, 如三星, 华为
     */
    @Override
    public String getTerminalBrandFromDevice() {
        // Only a non-empty brand is cached; the "-" placeholder set on failure is non-empty, so it
        // is cached too.
        if (!TextUtils.isEmpty(sTerminalBrand)) {
            return sTerminalBrand;
        }
        String brand;
        try {
            brand = Build.BRAND;
            // Fallback reads the same static field through reflection when the direct read was
            // empty.
            if (TextUtils.isEmpty(brand)) {
                Field field = Build.class.getField("BRAND");
                brand = (String) field.get(new Build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            brand = "-";
        }
        sTerminalBrand = brand;
        return sTerminalBrand;
    }

    @Override
    public int getVersionCode(Context ctx, final String packageName) {
        // Only successful lookups are cached; a missing package returns -1 and is looked up again
        // next time.
        Integer versionCode = sVersionCodes.get(packageName);
        if (versionCode != null) {
            return versionCode;
        }

        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(
                    packageName, 0);
            sVersionCodes.put(packageName, pi.versionCode);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @return 0:未联网, 1:WIFI, 2:2G/2.5G, 3:3G, 4:4G, 5:incompatible mobile network.
     */
    private static int getNetworkRealTime() {
        int ret = 0;
        // Passes through only the five known codes; any other NetworkUtil value, for example 7,
        // becomes NETWORK_TYPE_NONE (0), which makes isNetAvailable false.
        int type = NetworkUtil.getNetworkType();
        switch (type) {
            case SystemEnv.NETWORK_TYPE_WIFI:
                ret = SystemEnv.NETWORK_TYPE_WIFI;
                break;
            case SystemEnv.NETWORK_TYPE_2G:
                ret = SystemEnv.NETWORK_TYPE_2G;
                break;
            case SystemEnv.NETWORK_TYPE_3G:
                ret = SystemEnv.NETWORK_TYPE_3G;
                break;
            case SystemEnv.NETWORK_TYPE_4G:
                ret = SystemEnv.NETWORK_TYPE_4G;
                break;
            case SystemEnv.NETWORK_TYPE_MOBILE:
                ret = SystemEnv.NETWORK_TYPE_MOBILE;
                break;
            default:
                ret = SystemEnv.NETWORK_TYPE_NONE;
                break;
        }
        return ret;
    }

}
