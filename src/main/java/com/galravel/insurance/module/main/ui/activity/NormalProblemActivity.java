/*
 * Asks the server once, at creation, for the question list and shows it in a vertical
 * RecyclerView. On any failure it hides the list, makes the WebView visible in its place and loads
 * the page named by the starting intent. The back item in the action bar closes the screen.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.bean.CommonQuestion;
import com.galravel.insurance.module.main.ui.adapter.NormalQuestionAdapter;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.ZAConstant;

import java.util.List;

/**
 * Common questions: the app's FAQ list from the server (MainApi.getCommonQuestion), numbered by
 * NormalQuestionAdapter. When the list can't be had, the page at the ZAConstant.sUrl extra (the
 * questions bundled with the app) is shown instead.
 */
public class NormalProblemActivity extends ActivityBase {
    /**
     * Position of the single back item in the left action bar panel.
     */
    private static final int PANEL_BACK = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_problem);
        setActionBarTitle(R.string.web_question_title);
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
        final RecyclerView rvQuestion = findViewById(R.id.rv_question);
        final WebView wvQuestion = findViewById(R.id.wv_question);
        rvQuestion.setLayoutManager(new LinearLayoutManager(this));
        // The request starts in onCreate, so each new instance of this screen fetches the list
        // again.
        BaoaApi.getInstance().getMainApi().getCommonQuestion(new HttpResponseListener<List<CommonQuestion>>(this) {
            @Override
            public void onResponse(List<CommonQuestion> questions) {
                // The adapter is set only on success, so the list stays empty until the response
                // arrives.
                rvQuestion.setAdapter(new NormalQuestionAdapter(questions));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                rvQuestion.setVisibility(View.GONE);
                wvQuestion.setVisibility(View.VISIBLE);
                // The starter must supply this extra for the fallback to show anything.
                wvQuestion.loadUrl(getIntent().getStringExtra(ZAConstant.sUrl));
            }
        });
    }
}
