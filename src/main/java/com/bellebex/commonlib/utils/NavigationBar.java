/*
 * Puts an activity's window into sticky immersive fullscreen, which hides the status and
 * navigation bars while content is laid out behind them.
 */
package com.bellebex.commonlib.utils;

import android.app.Activity;
import android.view.View;

public class NavigationBar {
    private final Activity activity;

    public NavigationBar(Activity activity) {
        this.activity = activity;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // The flags are set only when focus is gained; losing focus leaves the window as it is.
        if (hasFocus) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
