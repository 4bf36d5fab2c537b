/*
 * Drives the activity's heartbeat by hand, with both protection services bound to real binders,
 * and checks what reaches the game library's natives as read back from the "game" log, including
 * how each drop flag suppresses one send.
 */
package com.zalvidor.game.activity;

import static org.junit.Assert.*;

import com.zalvidor.bellebex.PlatformSDK;
import com.zalvidor.game.ISTAidlInterface;
import com.zalvidor.game.IYidunAidlInterface;
import com.zalvidor.game.services.STService;
import com.zalvidor.game.services.YidunService;

import java.lang.reflect.Constructor;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class HeartbeatTest extends ActivityTestBase {
    /** One tick of the activity's 30 s heartbeat timer, without waiting for it. */
    private void tick(STGameActivity activity) throws Exception {
        // The timer task is a private inner class whose constructor takes the outer activity plus
        // one more activity argument, so the activity is passed for both.
        Constructor<?> task = Class.forName(STGameActivity.class.getName() + "$BangleTimerTask")
                .getDeclaredConstructor(STGameActivity.class, STGameActivity.class);
        task.setAccessible(true);
        ((TimerTask) task.newInstance(activity, activity)).run();
    }

    @Test
    public void heartbeatsOfBothServicesReachTheGameAndDropFlagsDropOne() throws Exception {
        // setupService runs onCreate, so the protection library is started and its heartbeat is
        // non-null.
        bind(STService.class, ISTAidlInterface.class, Robolectric.setupService(STService.class).onBind(null));
        bind(YidunService.class, IYidunAidlInterface.class, Robolectric.setupService(YidunService.class).onBind(null));
        STGameActivity activity = launch();
        // Yidun gives a heartbeat only after role info is set; guid 42 and ioctl 5=1 should then
        // appear in it.
        activity.iYiDunService.setRoleInfo("r1", "s2", "a3", "hero", "60");
        activity.iYiDunService.setGuid(42);
        activity.iYiDunService.setHTPImpIoctl(5, 1);
        // The seed is whole epoch seconds, so it cannot be earlier than this reading.
        long before = System.currentTimeMillis() / 1000;
        ShadowLog.clear();
        tick(activity);
        // The expected form is onBancleHeartBeat(seed, len, msg), with len equal to the length of
        // msg.
        Matcher bangle = Pattern.compile("onBancleHeartBeat\\((\\d+), (\\d+), (.*)\\)").matcher(gameLog());
        assertTrue(gameLog(), bangle.find());
        assertTrue(Long.parseLong(bangle.group(1)) >= before);
        assertEquals(bangle.group(3).length(), Integer.parseInt(bangle.group(2)));
        // The heart string carries the guid, and each length argument must equal the length of the
        // text that follows it.
        Matcher htp = Pattern.compile("onHTPHeartBeat\\((\\d+), (htp:42:\\d+), (\\d+), (.*)\\)").matcher(gameLog());
        assertTrue(gameLog(), htp.find());
        assertEquals(htp.group(2).length(), Integer.parseInt(htp.group(1)));
        assertEquals(htp.group(4).length(), Integer.parseInt(htp.group(3)));
        assertTrue(htp.group(4).matches(".*\"roleId\":\"r1\".*\"roleName\":\"hero\".*\"ioctl\":\"5=1\".*"));

        // Bangle data is dropped for exactly one tick, and the next tick sends it again.
        PlatformSDK.dropBangleData = true;
        ShadowLog.clear();
        tick(activity);
        assertTrue(gameLog().contains("onHTPHeartBeat") && !gameLog().contains("onBancleHeartBeat"));
        tick(activity);
        assertTrue(gameLog().contains("onBancleHeartBeat"));

        PlatformSDK.dropHTPData = true;
        ShadowLog.clear();
        tick(activity);
        assertTrue(gameLog().contains("onBancleHeartBeat") && !gameLog().contains("onHTPHeartBeat"));
        // The tick that honours the flag also clears it.
        assertFalse(PlatformSDK.dropHTPData);
    }

    @Test
    public void emptyDataSendsNothing() throws Exception {
        // a protection library not yet started, and Yidun with no role yet, have no heartbeat
        bind(STService.class, ISTAidlInterface.class, Robolectric.buildService(STService.class).get().onBind(null));
        bind(YidunService.class, IYidunAidlInterface.class, Robolectric.setupService(YidunService.class).onBind(null));
        STGameActivity activity = launch();
        // The service is still bound even though its library never started, since buildService
        // does not call onCreate.
        assertNotNull(activity.iRemoteService);
        tick(activity);
        // Both getData calls return empty strings, and empty data produces no native call.
        assertEquals("", gameLog());
    }
}
