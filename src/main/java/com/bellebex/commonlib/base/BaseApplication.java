/*
 * Base Application class with helpers shared by subclasses. It reads a string from the app's
 * manifest meta-data with a fallback, finds the running process's name by matching its pid among
 * the running app processes, and treats this process as the main one when that name equals the
 * package name. The lifecycle overrides pass straight to the superclass, except that onTerminate
 * also ends the process through exitApp.
 */
package com.bellebex.commonlib.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.bellebex.commonlib.utils.LogUtil;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The result is defaultValue when the application info or its meta-data bundle is null, when
     * the lookup throws (the exception is logged, not rethrown), or when Bundle.getString finds no
     * String under the key.
     */
    public String getAppMetaDataString(String key, String defaultValue){
        PackageManager pm = this.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo;
        String value = defaultValue;
        try {
            applicationInfo = pm.getApplicationInfo(this.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.getString(key, defaultValue);
            }
            else{
                LogUtil.print("applicationInfo = null or applicationInfo.metaData = null");
            }
        }
        catch (Exception e) {
            LogUtil.printExceptionInfo(e);
        }
        return value;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Runs after the superclass hook, so the process exits with status 0 once the base
        // teardown is done.
        exitApp();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void exitApp(){
        try{
            // Normally does not return; the catch only logs an exception thrown instead of
            // exiting.
            System.exit(0);
        }catch (Exception e) {
            LogUtil.printExceptionInfo(e);
        }
    }

    private final static String TAG = "BaseApplication";

    /**
     * Scans every running process entry and keeps the name of the one whose pid equals this
     * process's pid. Returns "" when no entry matches or when a SecurityException is caught.
     */
    public String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        }
        catch (SecurityException e){
            Log.e(TAG, "getCurrentProcessName: ", e);
        }
        return processName;
    }

    /**
     * A process started under a custom process name has a name different from the package name, so
     * this gives false there, and also when the name lookup returned "".
     */
    public boolean isMainProcess(){
        if(this.getApplicationContext().getPackageName().equals(getCurrentProcessName())){
            return true;
        }
        return false;
    }

}
