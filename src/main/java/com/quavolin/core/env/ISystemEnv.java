/*
 * Contract for reading the runtime environment: device ids, network type and reachability, local
 * IP, brand and package version codes, with init naming the id preference file.
 */
package com.quavolin.core.env;

import android.content.Context;

/**
 * Desktop系统运行环境接口, 用于获取运行环境相关信息.
 */
public interface ISystemEnv {
    void init(String deviceIdSpName);

    int getNetworkType();

    String getDeviceIMEI();

    String getDeviceId();

    String getOpenUDID(Context context);

    String getIp(Context context);

    boolean isNetAvailable();

    boolean isInWifiNetWork();

    boolean isInMobileNetwork();

    String getTerminalBrandFromDevice();

    int getVersionCode(Context ctx, final String packageName);

}
