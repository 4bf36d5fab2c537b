package com.bangle.sdk;

/** Stand-in for the bandage protection library that STService hosts (not served): a heartbeat from the app it guards and the seed. */
public class BangleShield {
    private String guarded;

    public void start(String packageName) {
        guarded = packageName;
    }

    /** The next heartbeat for this seed, null before start. */
    public byte[] heartBeat(int seed) {
        return guarded == null ? null : ("bangle:" + guarded + ":" + seed).getBytes();
    }
}
