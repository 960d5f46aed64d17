/*
 * Static facade that forwards each query to one ISystemEnv. By default this is the SystemEnvImpl
 * singleton, and replaceSystemEnv swaps it for all later calls. The NETWORK_TYPE constants are the
 * codes getNetworkType returns and that the implementation's connectivity checks compare against.
 */
package com.quavolin.core.env;

import android.content.Context;

/**
 * 获取系统环境参数信息, 如: imei, 网络类型, 终端品牌等信息.
 */
public class SystemEnv {
    /**
     * In the default implementation, 0 is the only code isNetAvailable treats as offline.
     */
    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;
    public static final int NETWORK_TYPE_MOBILE = 5;

    private SystemEnv() {

    }

    /**
     * Reading this initializes SystemEnvImpl, whose static block registers its network-change
     * listener before the singleton exists.
     */
    private static ISystemEnv sSystemEnv = SystemEnvImpl.getInstance();

    /**
     * The swap is a plain field write. It affects every later static call, including the default
     * isInMobileNetwork, which reads the network type back through this facade.
     */
    public static void replaceSystemEnv(ISystemEnv systemEnv) {
        sSystemEnv = systemEnv;
    }

    /**
     * 该接口必须在ContextProvider设置applicationContext之后调用
     * @param deviceIdSpName SharedPreferences名称
     */
    public static void init(String deviceIdSpName){
        // The default implementation throws IllegalArgumentException for a null or empty name.
        // Call this before the first getDeviceId, because the default caches the id once computed,
        // even if computed without a preference file.
        sSystemEnv.init(deviceIdSpName);
    }

    /**
     * 获取联网类型
     * @return 0:未联网, 1:WIFI, 2:2G/2.5G, 3:3G, 4:4G, 5:incompatible mobile network.
     */
    public static int getNetworkType() {
        return sSystemEnv.getNetworkType();
    }

    /**
     *
     * @return IMEI, 需要申请权限 android.permission.READ_PHONE_STATE
     */
    public static String getDeviceIMEI() {
        return sSystemEnv.getDeviceIMEI();
    }

    /**
     *
     * @return 设备唯一id
     */
    public static String getDeviceId() {
        return sSystemEnv.getDeviceId();
    }

    /**
     *
     * @return Android ID
     */
    public static String getOpenUDID(Context context) {
        return sSystemEnv.getOpenUDID(context);
    }

    public static String getIp(Context context) {
        return sSystemEnv.getIp(context);
    }

    /**
     *
     * @return 网络状态是否有效
     */
    public static boolean isNetAvailable() {
        return sSystemEnv.isNetAvailable();
    }

    /**
     *
     * @return 网络是否为wifi联网
     */
    public static boolean isInWifiNetWork() {
        return sSystemEnv.isInWifiNetWork();
    }

    /**
     *
     * @return 网络是否为数字网络, 如:2G,3G等网络
     */
    public static boolean isInMobileNetwork() {
        return sSystemEnv.isInMobileNetwork();
    }

    /**
     *
     * @return 品牌, 如三星, 华为
     */
    public static String getTerminalBrandFromDevice() {
        return sSystemEnv.getTerminalBrandFromDevice();
    }

    public static int getVersionCode(Context ctx, final String packageName) {
        return sSystemEnv.getVersionCode(ctx, packageName);
    }
}
