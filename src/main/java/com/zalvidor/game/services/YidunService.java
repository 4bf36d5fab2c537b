/*
 * Bound service that hands role info, a guid and ioctl settings to the Yidun library and, on
 * request, returns the library's heartbeat as JSON. Every call arrives through the binder that
 * onBind returns, and the library keeps the values it is given between calls.
 */
package com.zalvidor.game.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.yidun.htp.YidunHTP;
import com.zalvidor.game.IYidunAidlInterface;

import org.json.JSONObject;

import java.util.Map;

/** Hosts the Yidun protection library in its own process. */
public class YidunService extends Service {
    private final YidunHTP htp = new YidunHTP();

    private final IYidunAidlInterface.Stub binder = new IYidunAidlInterface.Stub() {
        @Override
        public void setGuid(long guid) {
            htp.setGuid(guid);
        }

        @Override
        public String getData() {
            String[] beat = htp.heartBeat();
            // With no heartbeat yet, the result is an empty string.
            if (beat == null) {
                return "";
            }
            // heart stays plain text, while json is Base64 of its bytes in the platform default
            // charset, without line breaks.
            return new JSONObject(Map.of("heart", beat[0],
                    "json", Base64.encodeToString(beat[1].getBytes(), Base64.NO_WRAP))).toString();
        }

        @Override
        public void setRoleInfo(String roleId, String serverId, String accountId, String roleName, String roleLev) {
            htp.setRoleInfo(roleId, serverId, accountId, roleName, roleLev);
        }

        @Override
        public void setHTPImpIoctl(int code, int param) {
            htp.ioctl(code, param);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
