package org.fmod;

import android.content.Context;

/** Stand-in for the Java part of the FMOD audio engine (not served): keeps the context the engine plays through. */
public class FMOD {
    private static Context context;

    public static void init(Context context) {
        FMOD.context = context;
    }

    public static void close() {
        context = null;
    }
}
