/*
 * Static helpers that log under one shared tag; print turns null into "null", and
 * printExceptionInfo adds the stack trace.
 */
package com.bellebex.commonlib.utils;

import android.util.Log;

public class LogUtil {
    private final static String TAG = "bellebex";

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void printExceptionInfo(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
