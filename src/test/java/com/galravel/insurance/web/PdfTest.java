/*
 * Checks that a PDF link the page passes to openPDFWithUrl is downloaded into the document cache
 * and shown as one list row per page, and that a failed download shows a message and a toast. Two
 * Robolectric shadows take PdfRenderer's place. PdfEngine reads the descriptor the app hands it,
 * finds each page's MediaBox with a regular expression and keeps width and height pairs. PdfPage
 * reports those sizes and paints any bitmap grey. openPage links the two by giving each new page
 * the box at its index.
 */
package com.galravel.insurance.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.PDFActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.minofen.appbasemodule.appcore.AppEnv;
import com.minofen.appbasemodule.utils.ZAConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 4: openPDFWithUrl shows the PDF's pages. The host has no PDF engine, so the test plays
 * PdfRenderer's part: it reads the page boxes of the file the app opened.
 */
@Config(shadows = {PdfTest.PdfEngine.class, PdfTest.PdfPage.class})
public class PdfTest extends WebTestCase {
    // A minimal two-page PDF written as ASCII text in which each page object has a 200 by 300
    // MediaBox; those two numbers are all the test engine reads from it.
    private static final String PDF = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    /** PdfRenderer of the test: the page boxes ([width, height]) of the PDF the app opened. */
    @Implements(PdfRenderer.class)
    public static class PdfEngine {
        /**
         * Robolectric fills this with the PdfRenderer the shadow belongs to, so openPage can pass
         * it to the Page constructor.
         */
        @RealObject
        private PdfRenderer renderer;
        /**
         * One [width, height] pair per page, in file order. It is filled once by the constructor
         * and read by getPageCount and openPage.
         */
        private final List<int[]> pages = new ArrayList<>();

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws Exception {
            // Copies the whole descriptor into memory; the loop ends when read returns -1 at end
            // of file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            // Without DOTALL, . does not cross a newline, so each match stays on one object's
            // line. For "/Type /Page /Parent 2 0 R /MediaBox [0 0 200 300]", group 1 is 200 and
            // group 2 is 300. "/Type /Pages" never matches because the pattern needs a space right
            // after "/Page". Boxes that don't start at 0 0 are skipped.
            Matcher page = Pattern.compile("/Type /Page .*?/MediaBox \\[0 0 (\\d+) (\\d+)]")
                    .matcher(new String(bytes.toByteArray(), StandardCharsets.US_ASCII));
            while (page.find()) {
                pages.add(new int[]{Integer.parseInt(page.group(1)), Integer.parseInt(page.group(2))});
            }
        }

        @Implementation
        protected int getPageCount() {
            // The count is the number of boxes matched: 2 for the test's file, and 0 if none
            // matched.
            return pages.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Calls Page's constructor by reflection. PdfPage shadows that constructor, so it does
            // nothing, and the box is set on the page's shadow afterwards. An index outside the
            // list throws IndexOutOfBoundsException from pages.get.
            PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ReflectionHelpers.ClassParameter.from(PdfRenderer.class, renderer),
                    ReflectionHelpers.ClassParameter.from(int.class, index));
            ((PdfPage) Shadow.extract(page)).box = pages.get(index);
            return page;
        }

        @Implementation
        protected void close() {
        }
    }

    /** A page of the test's PdfRenderer: its box; rendering paints it grey. */
    @Implements(PdfRenderer.Page.class)
    public static class PdfPage {
        /**
         * Set by PdfEngine.openPage right after construction; getWidth and getHeight read it, so a
         * page made any other way would throw NullPointerException there.
         */
        int[] box;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return box[0];
        }

        @Implementation
        protected int getHeight() {
            return box[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
            // Every page renders as flat grey, so the test checks bitmap sizes and not content.
            destination.eraseColor(Color.GRAY);
        }

        @Implementation
        protected void close() {
        }
    }

    // The class-name check fails the test if the bridge started some other screen for the PDF
    // link.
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
        // storeFile returns the served URL; its last path segment is the file name the cache is
        // checked under below.
        String url = server.storeFile(PDF.getBytes(StandardCharsets.US_ASCII), "pdf");
        PDFActivity pdf = openPdf(url);
        RecyclerView pages = pdf.findViewById(R.id.rv_pdf_pages);
        waitFor(() -> pages.getAdapter() != null);
        // The download is expected under the document cache dir, named by the URL's last segment.
        // Comparing bytes shows the whole file arrived unchanged.
        File file = new File(AppEnv.instance.getDocDiskCacheDir(), url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(PDF.getBytes(StandardCharsets.US_ASCII), Files.readAllBytes(file.toPath()));
        assertEquals(View.GONE, pdf.findViewById(R.id.tv_pdf_message).getVisibility());

        // Measures and lays the list out by hand so the RecyclerView creates its rows. The
        // 4000-pixel height leaves room for both pages.
        pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 480, 4000);
        assertEquals(2, pages.getChildCount());
        // Child 1 is the second page's ImageView; the bitmap in its drawable carries the rendered
        // size.
        Bitmap second = ((BitmapDrawable) ((ImageView) pages.getChildAt(1)).getDrawable()).getBitmap();
        // The page is scaled to the display width while keeping its 200:300 ratio. On a 320-pixel
        // display the height is 320 * 300 / 200 = 480; multiplying before dividing avoids integer
        // truncation.
        int width = pdf.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, second.getWidth());
        assertEquals(width * 300 / 200, second.getHeight());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // The stub server serves nothing at this path, so the download fails.
        PDFActivity pdf = openPdf(server.url() + "/nothing/policy.pdf");
        TextView message = pdf.findViewById(R.id.tv_pdf_message);
        // The failure is reported after the request returns, so the test waits for the message
        // text before checking the toast.
        waitFor(() -> "文档下载失败".equals(message.getText().toString()));
        assertEquals("文档下载失败", ShadowToast.getTextOfLatestToast());
    }
}
