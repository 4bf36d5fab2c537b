/*
 * Static state shared between the Android layer and the native game: init stores the activity and
 * WeChat delegate, the other fields hold launch data, drop flags and the battery level that other
 * classes set, and the native methods deliver heartbeats and SDK results to the game.
 */
package com.zalvidor.bellebex;

import com.zalvidor.game.activity.STGameActivity;
import com.zalvidor.sdklib.wechat.WechatDelegate;

/** Java side of the bridge to the game library, which implements the natives. */
public class PlatformSDK {
    public static STGameActivity activity;
    public static WechatDelegate wechatDelegate;
    public static String accountInfo = "";
    public static String stPoint = "";
    public static boolean emulator;
    /**
     * When set, the next heartbeat tick skips one send of that kind, and the tests expect the flag
     * to be cleared afterwards.
     */
    public static boolean dropBangleData;
    public static boolean dropHTPData;
    /**
     * Percentage from 0 to 100, written by BatteryReceiver.
     */
    public static int batteryLevel;

    public static void init(STGameActivity activity, WechatDelegate wechatDelegate) {
        PlatformSDK.activity = activity;
        PlatformSDK.wechatDelegate = wechatDelegate;
    }

    /**
     * seed is the heartbeat's epoch-second timestamp, and len is the byte length of msg.
     */
    public static native void onBancleHeartBeat(int seed, int len, byte[] msg);

    public static native void onHTPHeartBeat(int heartLen, byte[] heart, int jsonLen, byte[] json);

    public static native void umengFinishPay(int type);

    public static native void onPayResult(int code, String receipt);

    public static native void onWeChatShare(boolean success);

    public static native void onWechatAuthResult(int code, String auth);
}
