/*
 * Base for the activity tests under Robolectric. launch runs STGameActivity through its full
 * startup; bind routes the activity's bindService calls to real service binders; send delivers a
 * broadcast and drains the main looper; gameLog reads the "game" tag. bind has to be called before
 * launch, because the services are bound during startup, and destroy tears the activity down after
 * each test.
 */
package com.zalvidor.game.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts STGameActivity as a launcher does, with the built game stand-in as soPath, and reads the game's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<STGameActivity> controller;

    protected STGameActivity launch() {
        // The jsonData carries the library path from the game.so system property, along with the
        // WeChat app id, agent id, user info and stPoint that LaunchTest checks.
        return launch(new Intent(app, STGameActivity.class).putExtra("isEmulator", true).putExtra("jsonData",
                "{\"soPath\":\"" + System.getProperty("game.so") + "\",\"wxAppId\":\"wx123\",\"agentId\":\"agent7\","
                        + "\"userInfo\":\"user\",\"stPoint\":\"st\"}"));
    }

    protected STGameActivity launch(Intent intent) {
        // setup drives create, start, post-create, resume and visible, so the returned activity is
        // fully running.
        controller = Robolectric.buildActivity(STGameActivity.class, intent).setup();
        return controller.get();
    }

    /** Hands a service's real binder to the activity's bindService. */
    protected void bind(Class<?> service, Class<?> aidl, IBinder binder) {
        // The intent's action is the AIDL interface's class name, so the activity's bind request
        // must use that action to get this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, service).setAction(aidl.getName()), new ComponentName(app, service), binder);
    }

    protected void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are queued to the main looper, and idling it runs the receivers before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game library was called with, a line a call. */
    protected String gameLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @After
    public void destroy() {
        if (controller != null) {
            // This skips tests that already destroyed the activity themselves.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
    }
}
