/*
 * Covers each sheet the page's share call opens, chosen by the type field of the JSON given to
 * share(). For insuccess, a policyInfo/coveragePlan payload gives InsuranceSucceedDialog, while
 * popTitle alone gives InsuranceShareDialog. Tests check the sheet's class and the fields it
 * fills, then tap a share target. They then read the SendMessageToWX.Req returned by weChatRequest
 * for its scene and media object. The JSON uses single quotes and unquoted keys, in the lenient
 * form the page sends.
 */
package com.galravel.insurance.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.webview.ZAWebView;
import com.galravel.insurance.widget.WheelView;
import com.galravel.insurance.widget.dialog.AllowCardShareDialog;
import com.galravel.insurance.widget.dialog.CardShareDialog;
import com.galravel.insurance.widget.dialog.ElectronicReceiptDialog;
import com.galravel.insurance.widget.dialog.InsuranceShareDialog;
import com.galravel.insurance.widget.dialog.InsuranceSucceedDialog;
import com.galravel.insurance.widget.dialog.InvitationVisitDialog;
import com.galravel.insurance.widget.dialog.QRCodeBottomDialog;
import com.galravel.insurance.widget.dialog.WXShareDialog;
import com.galravel.insurance.widget.dialog.XueAShareDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.time.Duration;

import stubserver.ShareEndpoints;

/** Issue 6: each share sheet the page's appLocalShare opens, with its data, and what it sends. */
public class ShareSheetsTest extends ShareTestCase {

    @Test
    public void linkGoesToWeChatChatWithItsThumbnail() throws Exception {
        openSharingPage();
        // img points at a file on the stub server, so the thumbnail is fetched and ends up as
        // non-empty thumbData.
        Dialog sheet = share("{type:'', link:'https://h5.example/p/7', title:'安心意外险', desc:'意外保障',"
                + " img:'" + server.url() + "/files/logo.png', productId:'7'}");
        assertTrue(sheet instanceof WXShareDialog);

        sheet.findViewById(R.id.share_WX).performClick();

        SendMessageToWX.Req req = weChatRequest();
        // share_WX sends to a chat (WXSceneSession); share_friend sends to Moments
        // (WXSceneTimeline).
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://h5.example/p/7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("安心意外险", req.message.title);
        assertEquals("意外保障", req.message.description);
        assertTrue(req.message.thumbData.length > 0);
        // The sheet closes after sharing.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void base64PictureGoesToMoments() throws Exception {
        openSharingPage();
        // A 300x200 solid blue PNG, Base64-encoded with NO_WRAP so the JSON string has no line
        // breaks.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // For type image, link carries the picture's data, not a URL.
        Dialog sheet = share("{type:'image', link:'" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "'}");

        sheet.findViewById(R.id.share_friend).performClick();

        SendMessageToWX.Req req = weChatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The picture is sent as image bytes in a WXImageObject.
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
    }

    @Test
    public void qrCodeSheetShowsTheLinkAndCallsBackOnClose() throws Exception {
        openSharingPage();
        Dialog sheet = share("{type:'code', link:'https://h5.example/invite?u=1001', popTitle:'扫码成为我的客户',"
                + " callback:'qrClosed'}");
        assertTrue(sheet instanceof QRCodeBottomDialog);
        // popTitle becomes the sheet's hint text.
        assertEquals("扫码成为我的客户", ((TextView) sheet.findViewById(R.id.tv_insurance_hint)).getText().toString());

        Bitmap qr = ((BitmapDrawable) ((ImageView) sheet.findViewById(R.id.iv_qrCode)).getDrawable()).getBitmap();
        // getPixels fills the ARGB values row by row with a stride of the width, the layout
        // RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // ZXing decodes the drawn code back to the link, which shows the code encodes exactly that
        // link.
        assertEquals("https://h5.example/invite?u=1001", new QRCodeReader().decode(image).getText());

        sheet.findViewById(R.id.ll_share_WX).performClick();
        // Sharing from this sheet runs the page's qrClosed callback as well as sending the link.
        waitFor(() -> "javascript:qrClosed()".equals(lastJs()));
        assertEquals("https://h5.example/invite?u=1001", ((WXWebpageObject) weChatRequest().message.mediaObject).webpageUrl);
    }

    @Test
    public void cardSheetPreviewsTheCardAndSharesToMoments() throws Exception {
        openSharingPage();
        Dialog sheet = share("{type:'card', link:'https://h5.example/card/1001', title:'我的名片',"
                + " preview:'" + server.url() + "/h5/card/preview'}");
        assertTrue(sheet instanceof CardShareDialog);
        ZAWebView preview = sheet.findViewById(R.id.main_webview);
        // The card preview's web view loads the preview URL; the shadow records the last URL
        // loaded.
        assertEquals(server.url() + "/h5/card/preview", shadowOf(preview).getLastLoadedUrl());

        sheet.findViewById(R.id.share_friend).performClick();

        SendMessageToWX.Req req = weChatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://h5.example/card/1001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void cardToggleStoresPlanOrProductVisibilityByTheLink() throws Exception {
        openSharingPage();
        // The stub server's share part keeps one card record per user id, read here for user
        // "1001".
        ShareEndpoints cards = server.part(ShareEndpoints.class);
        // The link is URL-encoded; "from=fromplans" in it selects the plan flag, and cardBoolen Y
        // makes the toggle start selected.
        Dialog plans = share("{type:'allowcard', link:'https://h5.example/card%3Ffrom%3Dfromplans', cardBoolen:'Y'}");
        assertTrue(plans instanceof AllowCardShareDialog);
        View toggle = plans.findViewById(R.id.tb_card_isShow);
        assertTrue(toggle.isSelected());

        toggle.performClick();
        // Turning the toggle off stores N in isVisiablePlan.
        waitFor(() -> "N".equals(cards.card("1001").get("isVisiablePlan")));
        assertFalse(toggle.isSelected());
        plans.dismiss();

        // "from=products" selects the product flag; here cardBoolen N makes the toggle start off.
        Dialog products = share("{type:'allowcard', link:'https://h5.example/card%3Ffrom%3Dproducts', cardBoolen:'N'}");
        View productToggle = products.findViewById(R.id.tb_card_isShow);
        assertFalse(productToggle.isSelected());
        productToggle.performClick();
        waitFor(() -> "Y".equals(cards.card("1001").get("isVisiableProduct")));
        // Changing the product flag leaves the plan flag at the N stored earlier.
        assertEquals("N", cards.card("1001").get("isVisiablePlan"));
        assertTrue(productToggle.isSelected());
    }

    @Test
    public void visitInvitationShowsTheVisitAndBoldsTheProduct() throws Exception {
        openSharingPage();
        Dialog sheet = share("{type:'InvitationVisit', productName:'安心意外险', invitationNo:'V20180305',"
                + " workTime:'2018-03-05 10:00', link:'https://h5.example/visit/V20180305', title:'回访邀请'}");
        assertTrue(sheet instanceof InvitationVisitDialog);
        assertEquals("安心意外险", text(sheet, R.id.tv_ProductName));
        assertEquals("V20180305", text(sheet, R.id.tv_InsuranceNo));
        assertEquals("2018-03-05 10:00", text(sheet, R.id.tv_WorkTime));
        Spanned introduce = (Spanned) ((TextView) sheet.findViewById(R.id.tv_InvitationIntroduce)).getText();
        // The intro text carries one bold StyleSpan, which must cover exactly the product name.
        StyleSpan bold = introduce.getSpans(0, introduce.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("安心意外险", introduce.subSequence(introduce.getSpanStart(bold), introduce.getSpanEnd(bold)).toString());

        sheet.findViewById(R.id.tv_InvitationToWechat).performClick();
        assertEquals("https://h5.example/visit/V20180305", ((WXWebpageObject) weChatRequest().message.mediaObject).webpageUrl);
    }

    @Test
    public void policyIssuedSheetFoldsCoverageRowsPastFour() throws Exception {
        openSharingPage();
        StringBuilder rows = new StringBuilder();
        // Six coverage rows, two more than the folded view shows.
        for (int i = 1; i <= 6; i++) {
            rows.append(i > 1 ? "," : "").append("{title:'责任").append(i).append("', msg:'").append(i).append("0万'}");
        }
        // The coverageInfo entry in the second policyInfo section marks where the coverage plan is
        // shown, so the plan becomes section 1 under its own title.
        Dialog sheet = share("{type:'insuccess', policyReportFlag:'Y', link:'https://h5.example/policy/P1',"
                + " policyInfo:{detail:[{title:'保单信息', content:[{title:'保单号', msg:'P20180001'}]},"
                + " {title:'', content:[{title:'coverageInfo', msg:''}]}]},"
                + " coveragePlan:{detail:{coverage:{title:'保障内容', content:[" + rows + "]}}}}");
        assertTrue(sheet instanceof InsuranceSucceedDialog);
        RecyclerView sections = sheet.findViewById(R.id.rv_dialog_insurance_outer);
        waitFor(() -> sections.getChildCount() == 2);

        View coverage = sections.getChildAt(1);
        assertEquals("保障内容", text(coverage, R.id.tv_insurance_title_outer));
        // Folded, the coverage section shows 4 of its 6 rows and offers 查看更多, "see more".
        assertEquals(4, rowCount(coverage));
        assertEquals("查看更多", text(coverage, R.id.tv_InformCustomer_More));
        // The one-row policy section has nothing to fold, so it has no more bar.
        assertEquals(View.GONE, sections.getChildAt(0).findViewById(R.id.ll_InformCustomer_More).getVisibility());

        coverage.findViewById(R.id.ll_InformCustomer_More).performClick();
        // Expanded, the section shows all 6 rows and the bar reads 全部收起, "collapse all"; a second
        // tap folds it back to 4.
        waitFor(() -> rowCount(sections.getChildAt(1)) == 6);
        assertEquals("全部收起", text(sections.getChildAt(1), R.id.tv_InformCustomer_More));
        sections.getChildAt(1).findViewById(R.id.ll_InformCustomer_More).performClick();
        waitFor(() -> rowCount(sections.getChildAt(1)) == 4);

        sheet.findViewById(R.id.tv_InsuranceToWechat).performClick();
        assertEquals("https://h5.example/policy/P1", ((WXWebpageObject) weChatRequest().message.mediaObject).webpageUrl);
    }

    @Test
    public void sectionsScrolledInAfterTheFoldedOneHaveNoMoreBar() throws Exception {
        openSharingPage();
        // The coverage placeholder comes first, followed by 12 sections of exactly 4 rows each,
        // which is the folded limit, so none of them needs a bar and the list grows long enough to
        // scroll.
        StringBuilder sections = new StringBuilder("{title:'', content:[{title:'coverageInfo', msg:''}]}");
        for (int i = 1; i <= 12; i++) {
            sections.append(", {title:'保单信息").append(i).append("', content:[{title:'保单号', msg:'P").append(i)
                    .append("'}, {title:'投保人', msg:'张三'}, {title:'被保人', msg:'李四'}, {title:'保费', msg:'100元'}]}");
        }
        Dialog sheet = share("{type:'insuccess', policyReportFlag:'Y', link:'https://h5.example/policy/P1',"
                + " policyInfo:{detail:[" + sections + "]}, coveragePlan:{detail:{coverage:{title:'保障内容', content:["
                + "{title:'责任1', msg:'1'}, {title:'责任2', msg:'2'}, {title:'责任3', msg:'3'}, {title:'责任4', msg:'4'},"
                + " {title:'责任5', msg:'5'}]}}}}");
        RecyclerView list = sheet.findViewById(R.id.rv_dialog_insurance_outer);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_InformCustomer_More).getVisibility());

        // Scrolling down binds the rows scrolled out, the folded coverage's among them, to later sections.
        while (list.canScrollVertically(1)) {
            // Each 400-pixel step binds recycled section views; any view that came from the folded
            // section must not keep its bar visible.
            list.scrollBy(0, 400);
            waitFor(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                View section = list.getChildAt(i);
                // Position 0 is the folded section itself and is left out of the check.
                if (list.getChildAdapterPosition(section) > 0) {
                    assertEquals(View.GONE, section.findViewById(R.id.ll_InformCustomer_More).getVisibility());
                }
            }
        }
    }

    @Test
    public void issueResultSheetShowsSuccessOrFailureWithADiallableHotline() throws Exception {
        openSharingPage();
        // popTitle holds the policy number and the effective time, split at the comma into two
        // labelled lines.
        Dialog issued = share("{type:'insuccess', popTitle:'P20180001,2018-03-06', link:'https://h5.example/p/1'}");
        assertTrue(issued instanceof InsuranceShareDialog);
        assertEquals("承保成功", text(issued, R.id.tv_isurance_status));
        assertEquals("保单号: P20180001", text(issued, R.id.tv_isurance_code));
        assertEquals("保单生效时间: 2018-03-06", text(issued, R.id.tv_isurance_time));
        assertEquals(View.GONE, issued.findViewById(R.id.tv_hint).getVisibility());
        issued.dismiss();

        Dialog expired = share("{type:'orderfail'}");
        assertEquals("订单失效", text(expired, R.id.tv_isurance_status));
        expired.dismiss();

        Dialog failed = share("{type:'infail'}");
        assertEquals("承保失败", text(failed, R.id.tv_isurance_status));
        // On failure, the code line shows the insurance_fail string, the time line is hidden, and
        // the hint appears.
        assertEquals(app.getString(R.string.insurance_fail), text(failed, R.id.tv_isurance_code));
        assertEquals(View.GONE, failed.findViewById(R.id.tv_isurance_time).getVisibility());
        TextView hint = failed.findViewById(R.id.tv_hint);
        Spanned hintText = (Spanned) hint.getText();
        // The hint holds one image span and one clickable span over the hotline number.
        assertEquals(1, hintText.getSpans(0, hintText.length(), ImageSpan.class).length);
        ClickableSpan hotline = hintText.getSpans(0, hintText.length(), ClickableSpan.class)[0];
        assertEquals("000-00000000", hintText.subSequence(hintText.getSpanStart(hotline), hintText.getSpanEnd(hotline)).toString());
        // The number is drawn in the link colour, not hidden.
        TextPaint paint = new TextPaint();
        paint.linkColor = Color.GREEN;
        // updateDrawState must set the paint's colour to linkColor, so the number is drawn as a
        // link.
        hotline.updateDrawState(paint);
        assertEquals(Color.GREEN, paint.getColor());

        hotline.onClick(hint);
        Intent dial = shadowOf(app).getNextStartedActivity();
        // Tapping the number opens the dialer with a tel: URI rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    @Test
    public void receiptSheetListsTheReceiptLines() throws Exception {
        openSharingPage();
        Dialog sheet = share("{type:'electronicReceipt', receiptId:'R001', link:'https://h5.example/receipt/R001'}");
        assertTrue(sheet instanceof ElectronicReceiptDialog);
        TextView detail = sheet.findViewById(R.id.tv_Receipt_OrderDetail);
        // The receipt text is filled in after the sheet opens, so it is polled for.
        waitFor(() -> detail.getText().length() > 0);
        String[] lines = detail.getText().toString().split("\n");
        // Six lines, each indented with six spaces before its label.
        assertEquals(6, lines.length);
        assertEquals("      保单号：P20180001", lines[0]);
        assertEquals("      被保险人：张三", lines[3]);
    }

    @Test
    public void learningShareAddsThePickedProductAndCardFlagToTheLink() throws Exception {
        openSharingPage();
        Dialog sheet = share("{type:'xueashare', link:'https://h5.example/xuea/article/9', title:'学啊文章'}");
        assertTrue(sheet instanceof XueAShareDialog);

        sheet.findViewById(R.id.tv_ProductSelect).performClick();
        // The wheel picker is a DialogFragment; waiting for a laid-out height makes its row
        // heights usable below.
        waitFor(() -> picker() != null && picker().getView() != null && picker().getView().getHeight() > 0);
        WheelView wheel = picker().getView().findViewById(R.id.wheelView);
        // Child 2 of the wheel's row container is the row for the second product.
        View secondRow = ((ViewGroup) wheel.getChildAt(0)).getChildAt(2);
        assertEquals("健康医疗险", ((TextView) secondRow).getText().toString());
        // The wheel is scrolled by one row height, and ACTION_UP lets it settle on that row; 200
        // ms of looper time gives the settling time to run.
        wheel.scrollTo(0, secondRow.getHeight());
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        picker().getView().findViewById(R.id.picker_confirm).performClick();
        assertEquals("健康医疗险", text(sheet, R.id.tv_ProductSelect));

        sheet.findViewById(R.id.tb_card_isShow).performClick();
        sheet.findViewById(R.id.share_WX).performClick();

        String link = ((WXWebpageObject) weChatRequest().message.mediaObject).webpageUrl;
        // Once decoded, the link has the card flag and the picked product's id appended with "&",
        // even though it has no "?".
        assertEquals("https://h5.example/xuea/article/9&isShareCard=1&shareProductId=M02", URLDecoder.decode(link, "utf-8"));
    }

    private DialogFragment picker() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WheelPickerDialog");
    }

    /**
     * There are two overloads because Dialog and View each declare findViewById without a shared
     * type.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Counts the inner list's laid-out children, which is the number of rows the fold currently
     * shows.
     */
    private static int rowCount(View section) {
        return ((RecyclerView) section.findViewById(R.id.rv_dialog_insurance_inner)).getChildCount();
    }
}
