/*
 * Wraps the WeChat open SDK: init creates and registers the API object, and the two response
 * methods turn a result Bundle into string maps that a caller can pass on.
 */
package com.zalvidor.sdklib.wechat;

import android.app.Activity;
import android.os.Bundle;

import com.bellebex.commonlib.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WechatDelegate {
    private IWXAPI api;

    public void init(Activity activity, String appId) {
        // The true flag makes the SDK check the app signature; the registration result is only
        // logged.
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        LogUtil.print("wechat registerApp " + appId + " = " + api.registerApp(appId));
    }

    public Map<String, String> onAuthResponse(Bundle bundle) {
        SendAuth.Resp resp = new SendAuth.Resp(bundle);
        Map<String, String> result = new HashMap<>();
        // errCode is stored as text, and auth holds the authorization code, or null if there is
        // none.
        result.put("code", String.valueOf(resp.errCode));
        result.put("auth", resp.code);
        return result;
    }

    public Map<String, String> onPayResponse(Bundle bundle) {
        PayResp resp = new PayResp(bundle);
        Map<String, String> result = new HashMap<>();
        result.put("code", String.valueOf(resp.errCode));
        // success is "1" only for ERR_OK, so a cancel (-2) gives "0"; receipt is the extData that
        // came back with the response.
        result.put("success", resp.errCode == BaseResp.ErrCode.ERR_OK ? "1" : "0");
        result.put("receipt", resp.extData);
        return result;
    }
}
