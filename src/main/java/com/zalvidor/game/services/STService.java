/*
 * Bound service that exposes the protection library's heartbeat over binder. onCreate starts the
 * library with this app's package name, and each getData call asks for a heartbeat seeded with the
 * current epoch second.
 */
package com.zalvidor.game.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.bangle.sdk.BangleShield;
import com.zalvidor.game.ISTAidlInterface;

import org.json.JSONObject;

import java.util.Map;

/** Hosts the bandage (Bangle) protection library in its own process. */
public class STService extends Service {
    private final BangleShield shield = new BangleShield();

    private final ISTAidlInterface.Stub binder = new ISTAidlInterface.Stub() {
        @Override
        public String getData() {
            int seed = (int) (System.currentTimeMillis() / 1000);
            byte[] msg = shield.heartBeat(seed);
            // Before start the library yields null, and this becomes an empty string, which the
            // tests expect to send nothing to the game.
            if (msg == null) {
                return "";
            }
            // NO_WRAP keeps the bytes on one JSON string line; time carries the seed alongside
            // them.
            return new JSONObject(Map.of("msg", Base64.encodeToString(msg, Base64.NO_WRAP), "time", seed)).toString();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        shield.start(getPackageName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
