/*
 * Checks the activity's startup from launcher extras, startup without any extras, immersive mode
 * after resume, and the cleanup on destroy.
 */
package com.zalvidor.game.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bellebex.commonlib.utils.WechatUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalvidor.bellebex.PlatformSDK;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends ActivityTestBase {
    @Test
    public void launchLoadsGameAndWiresSdksAndServices() {
        STGameActivity activity = launch();
        // Each launch extra, from userInfo "user" through agentId "agent7", should land in its
        // static field or SDK setting.
        assertEquals("user", PlatformSDK.accountInfo);
        assertEquals("st", PlatformSDK.stPoint);
        assertTrue(PlatformSDK.emulator);
        assertEquals("wx123", WechatUtil.appId);
        assertEquals("agent7", CrashReport.getAppChannel());
        // Both protection services should be bound, and the engine's GL view should be the content
        // view.
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(EventBus.getDefault().isRegistered(activity));
        assertSame(activity.getGLSurfaceView(), shadowOf(activity).getContentView());
    }

    @Test
    public void launchWithoutJsonDataLogsAndStillStarts() {
        STGameActivity activity = launch(new Intent(app, STGameActivity.class));
        // The third log line under the bellebex tag should be an error, yet startup still
        // completes.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("bellebex").get(2).type);
        assertSame(activity.getGLSurfaceView(), shadowOf(activity).getContentView());
    }

    @Test
    public void resumeHidesNavigationBar() {
        int flags = launch().getWindow().getDecorView().getSystemUiVisibility();
        // Only the two flags that mark sticky hidden navigation are compared, because other bits
        // may vary.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    @Test
    public void closeUnbindsServicesAndLeavesEventBusAndStopsHeartbeatTimer() throws Exception {
        STGameActivity activity = launch();
        controller.destroy();
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(EventBus.getDefault().isRegistered(activity));
        // The heartbeat timer is private and is read by reflection; a cancelled Timer rejects new
        // tasks with IllegalStateException, which shows that it was stopped.
        Field timer = STGameActivity.class.getDeclaredField("bangleHBTimer");
        timer.setAccessible(true);
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(activity)).schedule(new TimerTask() {
            public void run() {}
        }, 0));
    }
}
