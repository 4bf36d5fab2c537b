/*
 * Device-level checks on the game activity: the permission request flow with its retry dialog, the
 * battery percentage kept in PlatformSDK, and the application's meta-data lookup, process check
 * and exit on terminate.
 */
package com.zalvidor.game.activity;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.bellebex.commonlib.base.TestApplication;
import com.zalvidor.bellebex.PlatformSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class DeviceTest extends ActivityTestBase {
    @Test
    public void permissionGrantedCallsBackAndDeniedShowsDialogThatAsksAgain() {
        STGameActivity activity = launch();
        boolean[] granted = {false};
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        // When the permission is already granted, the callback fires at once with true.
        activity.requestPermission(RECORD_AUDIO, result -> granted[0] = result, true, "tips");
        assertTrue(granted[0]);

        granted[0] = false;
        shadowOf(app).denyPermissions(RECORD_AUDIO);
        activity.requestPermission(RECORD_AUDIO, result -> granted[0] = result, true, "need the microphone");
        // When it is denied, the activity asks the system, and the test answers on its behalf
        // through onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{RECORD_AUDIO}, asked.requestedPermissions);
        // A denial with the dialog flag set opens a dialog with a fixed title and the caller's
        // message, and does not call back yet.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请", shadowOf(dialog).getTitle());
        assertEquals("need the microphone", shadowOf(dialog).getMessage());
        assertFalse(granted[0]);
        // The negative button asks again, so a new system request replaces the one captured as
        // asked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        // Request code 1 is fed in by hand, and a grant now reaches the callback.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted[0]);

        // a second denial, or one without the dialog, reports failure and asks no more
        Boolean[] result = {null, null};
        // The first denial opens the dialog, its negative button asks again, and the second denial
        // reports false without a new dialog.
        activity.requestPermission(RECORD_AUDIO, r -> result[0] = r, true, "again");
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // With the dialog flag false, a single denial ends the request with false.
        activity.requestPermission(RECORD_AUDIO, r -> result[1] = r, false, "none");
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // No dialog has appeared since the one captured before the second denial.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new Boolean[]{false, false}, result);
    }

    @Test
    public void batteryLevelIsKeptForTheGame() {
        launch();
        // Level 30 of scale 60 should become 30 * 100 / 60 = 50 percent.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 60));
        assertEquals(50, PlatformSDK.batteryLevel);
    }

    @Test
    public void applicationReadsMetaDataAndProcessAndExitsOnTerminate() {
        // The Robolectric application here is TestApplication, whose exitApp only sets a flag.
        TestApplication application = (TestApplication) app;
        // UMENG_CHANNEL is present in the meta-data, and a missing key falls back to the default
        // given.
        assertEquals("official", application.getAppMetaDataString("UMENG_CHANNEL", "none"));
        assertEquals("none", application.getAppMetaDataString("MISSING", "none"));
        assertTrue(application.isMainProcess());
        // onTerminate is expected to end in exitApp.
        application.onTerminate();
        assertTrue(application.exited);
    }
}
