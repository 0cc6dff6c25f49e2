package com.galravel.insurance.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.PDFActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.minofen.appbasemodule.appcore.AppEnv;
import com.minofen.appbasemodule.utils.ZAConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 4: openPDFWithUrl shows the PDF's pages. */
public class PdfTest extends WebTestCase {
    private static final String PDF = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    private PDFActivity openPdf(String url) throws Exception {
        openWeb(new Intent(app, WebViewActivity.class).putExtra(ZAConstant.sUrl, server.url() + "/h5/policy"));
        page.openPDFWithUrl(url);
        waitFor(() -> true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedPdfIsShownPageByPage() throws Exception {
        String url = server.storeFile(PDF.getBytes(StandardCharsets.US_ASCII), "pdf");
        PDFActivity pdf = openPdf(url);
        RecyclerView pages = pdf.findViewById(R.id.rv_pdf_pages);
        waitFor(() -> pages.getAdapter() != null);
        File file = new File(AppEnv.instance.getDocDiskCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(PDF.getBytes(StandardCharsets.US_ASCII), Files.readAllBytes(file.toPath()));
        assertEquals(View.GONE, pdf.findViewById(R.id.tv_pdf_message).getVisibility());
        assertEquals(2, pages.getAdapter().getItemCount());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        PDFActivity pdf = openPdf(server.url() + "/nothing/policy.pdf");
        TextView message = pdf.findViewById(R.id.tv_pdf_message);
        waitFor(() -> "文档下载失败".equals(message.getText().toString()));
        assertEquals("文档下载失败", ShadowToast.getTextOfLatestToast());
    }
}
