/*
 * Checks that each result source reaches the game's natives in the expected form: WeChat auth, pay
 * and share broadcasts, PayEvent posts on the EventBus, and a pay screen's activity result.
 */
package com.zalvidor.game.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellebex.commonlib.event.PayEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ResultsTest extends ActivityTestBase {
    /**
     * The response is packed into extras with the SDK's own toBundle, then broadcast under the
     * com.zalvidor.bellebex.wechat. prefix plus the action.
     */
    private void sendResp(String action, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        send(new Intent("com.zalvidor.bellebex.wechat." + action).putExtras(extras));
    }

    @Test
    public void wechatLoginResultReachesGame() {
        launch();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code";
        sendResp("auth", resp);
        assertEquals("onWechatAuthResult(0, auth-code)\n", gameLog());
        // A broadcast with no extras adds no further call.
        send(new Intent("com.zalvidor.bellebex.wechat.auth"));
        assertEquals("onWechatAuthResult(0, auth-code)\n", gameLog());
    }

    @Test
    public void wechatPayResultReachesGame() {
        launch();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.extData = "receipt-1";
        sendResp("pay", paid);
        // A successful WeChat payment reports umengFinishPay(9) first, then onPayResult with the
        // raw errCode and extData.
        assertEquals("umengFinishPay(9)\nonPayResult(0, receipt-1)\n", gameLog());
        ShadowLog.clear();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancelled.extData = "receipt-2";
        sendResp("pay", cancelled);
        // A cancel passes errCode -2 through and skips the Umeng report.
        assertEquals("onPayResult(-2, receipt-2)\n", gameLog());
    }

    @Test
    public void wechatShareReachesGame() {
        launch();
        send(new Intent("com.zalvidor.bellebex.wechat.share").putExtra("wechat_share", true));
        assertEquals("onWeChatShare(true)\n", gameLog());
    }

    @Test
    public void payEventsReachGame() {
        launch();
        EventBus.getDefault().post(new PayEvent(1, true, "paid"));
        // A channel 1 success reports 10 to Umeng and code 1, while a channel 2 failure sends code
        // 0 and no Umeng report.
        assertEquals("umengFinishPay(10)\nonPayResult(1, paid)\n", gameLog());
        ShadowLog.clear();
        EventBus.getDefault().post(new PayEvent(2, false, "failed"));
        assertEquals("onPayResult(0, failed)\n", gameLog());
    }

    @Test
    public void payScreenSuccessReportsPay() {
        STGameActivity activity = launch();
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        assertEquals("umengFinishPay(9)\n", gameLog());
        // A null result Intent adds nothing.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals("umengFinishPay(9)\n", gameLog());
    }
}
