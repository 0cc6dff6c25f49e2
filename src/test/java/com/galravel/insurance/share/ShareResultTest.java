/*
 * Builds WeChat's reply to a share by hand and delivers it to WXEntryActivity as an intent. It
 * checks that the page's JavaScript callback, named in the share JSON, runs only when the reply
 * reports success. Each round opens the WX sheet, takes the outgoing request with weChatRequest,
 * then answers it. The first round answers ERR_USER_CANCEL; the second answers ERR_OK.
 */
package com.galravel.insurance.share;

import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.os.Bundle;

import com.galravel.insurance.R;
import com.galravel.insurance.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 6, job 8: WeChat's answer to a share reaches the page's callback only on success. */
public class ShareResultTest extends ShareTestCase {

    /** WeChat calls the app's WXEntryActivity back the way the SDK expects (signed with its checksum). */
    private void weChatAnswers(int errCode) throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into the extras, in the form the SDK reads them
        // back.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The remaining extras name WECHAT as the sending package and carry the content, SDK
        // version and checksum that go with the reply.
        Intent intent = new Intent(app, WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, WECHAT));
        // Only create() is run on the activity built for the reply.
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
        waitFor(() -> true);
    }

    @Test
    public void shareCallbackRunsWhenWeChatReportsSuccess() throws Exception {
        openSharingPage();
        String json = "{type:'', link:'https://h5.example/p/7', title:'安心意外险', callback:'shareDone'}";
        share(json).findViewById(R.id.share_WX).performClick();
        weChatRequest();
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancelled share must not produce javascript:shareDone().
        assertNotEquals("javascript:shareDone()", lastJs());

        share(json).findViewById(R.id.share_WX).performClick();
        weChatRequest();
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // A successful reply leads to javascript:shareDone(), polled for since it may not run at
        // once.
        waitFor(() -> "javascript:shareDone()".equals(lastJs()));
    }
}
