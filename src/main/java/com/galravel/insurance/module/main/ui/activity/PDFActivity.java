/*
 * Downloads the PDF named by the intent URL and moves the progress bar as progress is reported. On
 * success it opens the file with PdfRenderer and sets a PageAdapter that renders each page when it
 * is bound. The descriptor and renderer opened in showPdf stay open for the activity's lifetime so
 * pages can be drawn while scrolling, and onDestroy closes both. A failed download and a file that
 * cannot be opened both end in showFailure.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.download.DownloadManager;
import com.galravel.insurance.module.download.OnDownloadListener;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.HorizontalProgressBarWithNumber;
import com.minofen.appbasemodule.utils.ZAConstant;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF from a URL: downloads it through DownloadManager (with its progress), then lists its
 * pages, each rendered to the screen's width.
 */
public class PDFActivity extends ActivityBase {
    /**
     * Index of the single back item in the left panel.
     */
    private static final int PANEL_BACK = 0;

    private HorizontalProgressBarWithNumber progressBar;
    private TextView tvMessage;
    private RecyclerView rvPages;
    /**
     * Opened together in showPdf and closed in onDestroy; every bind in PageAdapter needs the
     * renderer open.
     */
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;

    /**
     * The URL travels as the ZAConstant.sUrl extra, which onCreate reads.
     */
    public static void show(Context context, String url) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra(ZAConstant.sUrl, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        setActionBarTitle(R.string.web_pdf_title);
        ActionBarPanel.BasePanelAdapter leftPanel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        leftPanel.addPanelItem(ContextCompat.getDrawable(this, R.mipmap.icon_back), null);
        setActionBarPanel(leftPanel, null, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType panelType, ActionBarPanel.BasePanelAdapter parent, View view, int position) {
                if (panelType == ActionBarPanel.PanelType.LEFT && position == PANEL_BACK) {
                    finish();
                }
            }
        });
        progressBar = findViewById(R.id.pb_pdf);
        tvMessage = findViewById(R.id.tv_pdf_message);
        rvPages = findViewById(R.id.rv_pdf_pages);
        rvPages.setLayoutManager(new LinearLayoutManager(this));
        progressBar.setReachColor(ContextCompat.getColor(this, R.color.green));

        DownloadManager.getInstance().downloadPdf(getIntent().getStringExtra(ZAConstant.sUrl), new OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // The download can finish after the screen is gone. Opening the file then would
                // leave a descriptor that the already-run onDestroy can no longer close.
                if (!isActivityDestroy()) {
                    showPdf(new File(path));
                }
            }

            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                showFailure();
            }
        });
    }

    private void showPdf(File file) {
        try {
            // Read-only access is enough for rendering, and PdfRenderer needs a seekable
            // descriptor such as this opened file.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            showFailure();
            return;
        }
        // The progress and message are hidden only once the renderer is open. The adapter is set
        // last so getItemCount finds a renderer.
        progressBar.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        rvPages.setAdapter(new PageAdapter());
    }

    /**
     * The message view stays visible, now with the failure text, and the same text is also
     * reported through showResultInfo.
     */
    private void showFailure() {
        progressBar.setVisibility(View.GONE);
        tvMessage.setText(R.string.web_pdf_failed);
        showResultInfo(R.string.web_pdf_failed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The renderer is closed before its descriptor because it reads from that descriptor.
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** One ImageView per page, rendered when it is shown. */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // PdfRenderer allows only one open page at a time, so the page is closed right after
            // rendering, before another bind opens the next.
            PdfRenderer.Page page = renderer.openPage(position);
            int width = getResources().getDisplayMetrics().widthPixels;
            // Keeps the page's aspect ratio at screen width. For example, a 612x792 page on a
            // 1080px screen gives 1080*792/612 = 1397 after integer division. The two max(1, ...)
            // guards stop a zero page width from dividing by zero and stop the bitmap from being
            // zero pixels high.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A new bitmap is transparent, and render draws only the page content, so the white
            // fill gives each page a solid background.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            // Only reached after showPdf has set this adapter, so the renderer is non-null here.
            return renderer.getPageCount();
        }
    }
}
