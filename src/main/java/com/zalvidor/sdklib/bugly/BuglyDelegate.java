/*
 * Starts Bugly crash reporting tagged with a channel; the app id comes from BUGLY_APPID meta-data
 * and is empty when that entry is absent, and the application context must be a BaseApplication.
 */
package com.zalvidor.sdklib.bugly;

import android.content.Context;

import com.bellebex.commonlib.base.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyDelegate {
    public static void setAppChannel(Context context, String channel) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
        String appId = ((BaseApplication) context.getApplicationContext()).getAppMetaDataString("BUGLY_APPID", "");
        CrashReport.initCrashReport(context, appId, false, strategy);
    }
}
