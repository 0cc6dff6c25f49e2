/*
 * Shows the result of a completed insurance purchase as a bottom dialog that lists policy detail
 * sections and offers a WeChat share of the product link. The constructor rewrites the policy
 * details inside the shared LocalShareData so that each coverage section is rebuilt from the
 * coverage plan, capped at four visible rows, with the rest kept aside. onCreate hands that same
 * detail list to the outer adapter. Item-child clicks then expand or collapse a section by editing
 * its content list in place and refreshing that row.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.adapter.DialogInformCustomerOuterAdapter;
import com.galravel.insurance.util.WrapContentLinearLayoutManager;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.webview.CoveragePlan;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.minofen.appbasemodule.webview.PolicyInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class InsuranceSucceedDialog extends BottomDialog implements View.OnClickListener,BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Starts at -999 and is set to the WeChat chat scene just before each share.
     */
    int shareType = -999;
    LocalShareData mLocalShareData;
    RecyclerView mRecyclerView;
    /**
     * Marker stored as the content flag of every section built from the coverage plan.
     */
    public static String sReplace="replace";

    /**
     * Edits localShareData in place, so the caller's object sees the rebuilt details too. Each
     * existing detail must hold at least one content item, because its first item's title is read
     * to find the "coverageInfo" section.
     */
    public InsuranceSucceedDialog(@NonNull Context context, LocalShareData localShareData) {
        super(context);
        //id=coverageInfo，这块数据要从coveragePlan里面取
        for (int i=0; i < localShareData.policyInfo.getDetail().size();i++){
            // A section whose first row is titled "coverageInfo" is swapped, at the same index,
            // for one built from the coverage plan.
            if (localShareData.policyInfo.getDetail().get(i).getContent().get(0).getTitle().equals("coverageInfo")) {
                localShareData.policyInfo.getDetail().set(i,getPolicyInfoDetailFromCoveragePlan(localShareData.coveragePlan));
            }
        }

        // Adds a coverage section only when there were no details at all and the plan has coverage
        // rows. With both lists empty, nothing is added.
        if (localShareData.policyInfo.getDetail().size()==0&&localShareData.coveragePlan.getDetail().getCoverage().getContent().size()!= 0) {
            localShareData.policyInfo.getDetail().add(getPolicyInfoDetailFromCoveragePlan(localShareData.coveragePlan));
        }

        mLocalShareData=localShareData;
    }

    /**
     * Copies the title and msg of each coverage row into new policy content beans, sets the
     * section title and the replace flag, then splits long lists. For example, with 6 rows,
     * content keeps rows 0 to 3 and needSpreadContent holds rows 4 and 5. With 4 rows or fewer,
     * all rows stay in content and needSpreadContent is not set here.
     */
    private PolicyInfo.DetailBean getPolicyInfoDetailFromCoveragePlan(CoveragePlan coveragePlan) {
        PolicyInfo.DetailBean detailBean=new PolicyInfo.DetailBean();
        detailBean.setContent(new ArrayList<PolicyInfo.DetailBean.ContentBean>());
        detailBean.setTitle(coveragePlan.getDetail().getCoverage().getTitle());
        detailBean.setContentFlag(sReplace);
        for (int i=0;i<coveragePlan.getDetail().getCoverage().getContent().size();i++){
            CoveragePlan.DetailBean.CoverageBean.ContentBean contentBean= coveragePlan.getDetail().getCoverage().getContent().get(i);
            PolicyInfo.DetailBean.ContentBean detailContentBean = new PolicyInfo.DetailBean.ContentBean();
            detailContentBean.setMsg(contentBean.getMsg());
            detailContentBean.setTitle(contentBean.getTitle());
            detailBean.getContent().add(detailContentBean);
        }

        List<PolicyInfo.DetailBean.ContentBean> visibleContent = new ArrayList<>();
        List<PolicyInfo.DetailBean.ContentBean> needSpreadContent = new ArrayList<>();
        if(detailBean.getContent().size()>4){
            for(int j=0;j<4;j++){
                visibleContent.add( detailBean.getContent().get(j));
            }
            for(int k=4;k<detailBean.getContent().size();k++){
                needSpreadContent.add(detailBean.getContent().get(k));
            }
            detailBean.setNeedSpreadContent(needSpreadContent);
            detailBean.setContent(visibleContent);
        }
        return detailBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_InsuranceToWechat).setOnClickListener(this);
        findViewById(R.id.iv_InsuranceToWechat).setOnClickListener(this);
        findViewById(R.id.iv_insurance_dismiss).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.rv_dialog_insurance_outer);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new DialogInformCustomerOuterAdapter(mLocalShareData.policyInfo.getDetail()));
        // Caps the list at 550 dp when its height is above that; otherwise it sizes to its
        // content.
        if(mRecyclerView.getHeight()>Utils.dip2px(getContext(),550)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, Utils.dip2px(getContext(),550));
            mRecyclerView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            mRecyclerView.setLayoutParams(params);
        }
        ((DialogInformCustomerOuterAdapter)mRecyclerView.getAdapter()).setOnItemChildClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_insurance_succeed;
    }

    @Override
    protected void initView() {

    }

    /**
     * The close icon only dismisses. The two WeChat views, which are the only other views using
     * this listener, share the link card with the app launcher icon as the thumbnail.
     */
    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.iv_insurance_dismiss){
            dismiss();
            return;
        }else{
            shareType = SendMessageToWX.Req.WXSceneSession;
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            wxShare.shareUrl(mLocalShareData.link,
                    mLocalShareData.title,
                    mLocalShareData.productId,
                    bitmap,
                    mLocalShareData.desc,
                    shareType
            );
            dismiss();
        }
    }

    /**
     * position indexes the same detail list the adapter was given, so the bean changed here is the
     * one that row displays.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if(!mLocalShareData.policyInfo.getDetail().get(position).isSpreaded()){
            mLocalShareData.policyInfo.getDetail().get(position).setIsSpreaded(true);
            // Expanding appends the hidden rows after the four visible ones.
            mLocalShareData.policyInfo.getDetail().get(position).getContent().addAll(mLocalShareData.policyInfo.getDetail().get(position).getNeedSpreadContent());
            mRecyclerView.getAdapter().notifyItemChanged(position);
        }else {
            mLocalShareData.policyInfo.getDetail().get(position).setIsSpreaded(false);
            // Collapsing removes those same row objects again, leaving the first four.
            mLocalShareData.policyInfo.getDetail().get(position).getContent().removeAll(mLocalShareData.policyInfo.getDetail().get(position).getNeedSpreadContent());
            mRecyclerView.getAdapter().notifyItemChanged(position);
        }
    }
}
