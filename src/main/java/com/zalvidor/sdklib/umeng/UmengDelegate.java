/*
 * Starts Umeng analytics as a phone device, taking the key and channel from manifest meta-data,
 * each empty when missing; the application context must be a BaseApplication.
 */
package com.zalvidor.sdklib.umeng;

import android.content.Context;

import com.bellebex.commonlib.base.BaseApplication;
import com.umeng.commonsdk.UMConfigure;

public class UmengDelegate {
    public static void init(Context context) {
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        UMConfigure.init(context, app.getAppMetaDataString("UMENG_APPKEY", ""),
                app.getAppMetaDataString("UMENG_CHANNEL", ""), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
