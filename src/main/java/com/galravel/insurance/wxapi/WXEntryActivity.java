/*
 * Receives WeChat's callback intents, hands them to the SDK handler from WXShareUtil and finishes
 * at once, as it shows nothing. Only a response is acted on, by rebroadcasting its code locally.
 */
package com.galravel.insurance.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.util.WXShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls this activity back with the result of a request (a share). The result goes out as
 * the local broadcast AppConstant.WECHAT_PAY_RESULT_ACTION with the SDK's errCode (0 = success).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXShareUtil.getInstance(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newer callback rather than the one that started
        // the activity.
        setIntent(intent);
        WXShareUtil.getInstance(this).getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(AppConstant.WECHAT_PAY_RESULT_ACTION);
        intent.putExtra(AppConstant.WECHAT_PAY_RESULT_EXTRA, resp.errCode);
        // A local broadcast stays inside the app's process, so only receivers registered with
        // LocalBroadcastManager see the result.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
