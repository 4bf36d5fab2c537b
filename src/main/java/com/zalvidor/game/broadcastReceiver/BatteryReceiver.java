/*
 * Turns battery-change broadcasts into a percentage stored in PlatformSDK.batteryLevel.
 */
package com.zalvidor.game.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zalvidor.bellebex.PlatformSDK;

public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Multiplying before dividing keeps integer precision: level 30 of scale 60 gives 3000 /
        // 60 = 50.
        PlatformSDK.batteryLevel = level * 100 / scale;
    }
}
