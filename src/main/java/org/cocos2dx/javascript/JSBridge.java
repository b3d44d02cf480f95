/*
 * Static helpers that read the device's Android ID through AppActivity's shared activity and start
 * Bugly crash reporting with a given ID.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.provider.Settings;

import com.tencent.bugly.crashreport.CrashReport;

public class JSBridge {

    /** 设备ID, 激励视频用作用户ID */
    public static String getDeviceId() {
        // AppActivity.mActivity must be set before this call, or the dereference throws
        // NullPointerException.
        return Settings.Secure.getString(AppActivity.mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 初始化Bugly崩溃上报 */
    public static void initSDK(Activity activity, String buglyId) {
        CrashReport.initCrashReport(activity.getApplicationContext(), buglyId, false);
    }
}
