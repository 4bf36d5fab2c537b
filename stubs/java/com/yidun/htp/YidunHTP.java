package com.yidun.htp;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Yidun protection library that YidunService hosts (not served): a heartbeat from the role, guid and ioctl it was handed. */
public class YidunHTP {
    private final Map<String, Object> state = new LinkedHashMap<>();

    public synchronized void setGuid(long guid) {
        state.put("guid", guid);
    }

    public synchronized void setRoleInfo(String roleId, String serverId, String accountId, String roleName, String roleLev) {
        state.put("roleId", roleId);
        state.put("serverId", serverId);
        state.put("accountId", accountId);
        state.put("roleName", roleName);
        state.put("roleLev", roleLev);
    }

    public synchronized void ioctl(int code, int param) {
        state.put("ioctl", code + "=" + param);
    }

    /** {heart, json} of the next heartbeat, null until a role is set. */
    public synchronized String[] heartBeat() {
        if (!state.containsKey("roleId")) {
            return null;
        }
        long time = System.currentTimeMillis() / 1000;
        state.put("time", time);
        return new String[]{"htp:" + state.get("guid") + ":" + time, new JSONObject(state).toString()};
    }
}
