/*
 * Static helpers that query Android system services for network state, a device identifier and the
 * app's package version. The network and version helpers return null, false, an empty string or 0
 * instead of throwing when data is missing. getDeviceId falls back through several sources and, as
 * a last resort, generates an identifier and stores it through AppSettings.
 */
package com.selranex.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selranex.DogApp;

import java.util.Date;

/**
 * 系统信息
 * 
 * 
 */
public final class SystemInfo {

    /**
     * 获取当前网络信息
     * 
     * @param context
     * @return
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        // Null when context is null, when there is no ConnectivityManager, or when no network is
        // active.
        NetworkInfo info = null;
        if (context == null)
            return info;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            info = null;
        else
            info = cm.getActiveNetworkInfo();
        return info;
    }

    /**
     * <p>
     * 检测网络是否可用
     * </p>
     * 
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        // Stays false unless the application context is set and an active network reports itself
        // available.
        boolean result = false;

        Context context = DogApp.appContext;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (cm == null || netInfo == null) {
                result = false;
            } else {
                result = netInfo.isAvailable();
            }
        }
        return result;
    }

    /**
     * <p>
     * 获取设备标识
     * </p>
     * 优先使用deviceId,如果failed,依次使用mac，已保存的用户名和随机数(保存为用户名)。
     * <p>
     * <b>用法：</b>
     * 
     * <pre>
     * String deviceId = SystemInfo.getDeviceId();
     * </pre>
     * 
     * @return deviceId
     */
    public static String getDeviceId() {
        Context context = DogApp.appContext;
        String deviceId = null;

        // Each fallback below runs only when the previous source yields null.
        deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (deviceId == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            deviceId = wifiInfo.getMacAddress();
            if (deviceId == null) {
                deviceId = AppSettings.getInstance().getUserName();
                if (deviceId == null) {
                    // Example: getTime() 123456 and Math.random() 0.0425 give (int) 42.5 = 42, so
                    // the id is "time12345642", with no separator between the two numbers. Saving
                    // it as the user name lets later calls return it from the stored name.
                    deviceId = "time" + new Date().getTime() + (int) (Math.random() * 1000);
                    AppSettings.getInstance().setUserName(deviceId);
                }
            }
        }
        return deviceId;
    }

    /**
     * 获取应用版本号
     * 
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
            // Turns a null or empty version name into "", the same value returned when the package
            // lookup throws.
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versionName;
    }

    /**
     * 获取应用Vcode
     * 
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup throws, after the exception is logged.
        int versionCode = 0;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versionCode;
    }
}
