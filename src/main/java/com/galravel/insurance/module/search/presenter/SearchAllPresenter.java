/*
 * Runs the combined search and the search-history requests through SearchApi, and hands their
 * outcomes to the attached SearchAllView from inside the HTTP listener callbacks. doSearch
 * flattens an AllResponseBean into one list of AllAdapterBean rows. For each of the product,
 * customer, policy and learn sections that is not null, it adds a header row carrying the
 * section's full size, followed by at most three item rows. Order rows get a link built from the
 * policy order number after filterTag strips markup from it. On failure, the server message, or a
 * fixed string for history, goes to showPromptInfo.
 */
package com.galravel.insurance.module.search.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.search.api.SearchApi;
import com.galravel.insurance.module.search.bean.AllAdapterBean;
import com.galravel.insurance.module.search.bean.AllResponseBean;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.module.search.contract.SearchAllContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SearchAllPresenter extends BasePresenter_<SearchAllContract.SearchAllView> implements SearchAllContract.SearchAllPresenter {
    /**
     * Fetched once from the BaoaApi singleton when the presenter is built, and shared by the
     * search, history and clear requests.
     */
    SearchApi api = BaoaApi.getInstance().getSearchApi();

    public SearchAllPresenter() {
    }

    @Override
    public void doSearch(SearchParam searchParam) {
        api.searchAll(searchParam, new HttpResponseListener<AllResponseBean>() {
            @Override
            public void onResponse(AllResponseBean allResponseBean) {
                // A fresh list is built for each response. The section order below (product,
                // customer, order, learn) fixes the order of the rows on screen.
                List<AllAdapterBean> allAdapterBeans=new ArrayList<>();
            // A null response ends the callback without touching the view, so the view gets
            // neither a result list nor a prompt.
            if (allResponseBean==null){
                return;
            }
                if (allResponseBean.getProduct()!=null){
                    // The header stores the full list size even though at most three rows follow.
                    // For example, 7 products give a header count of 7 and then 3 product rows.
                    allAdapterBeans.add(new AllAdapterBean(AllAdapterBean.TYPE_HEADER,"产品",allResponseBean.getProduct().size()));
                    int j = 0;
                    // j ends up as min(size, 3). An empty list still produces a header with count
                    // 0 and no item rows.
                    if (allResponseBean.getProduct().size() > 3) {
                        j = 3;
                    } else {
                        j = allResponseBean.getProduct().size();
                    }


                    for (int i = 0; i < j; i++) {
                        AllAdapterBean bean = new AllAdapterBean();
                        bean.setType(AllAdapterBean.TYPE_PRODUCT);
                        bean.setProductName(allResponseBean.getProduct().get(i).getProductName());
                        bean.setLink(allResponseBean.getProduct().get(i).getLink());
                        allAdapterBeans.add(bean);
                    }
                }
                if (allResponseBean.getCustomer()!=null){
                    // The customer section uses the same rule as products: a header with the full
                    // count, then up to three rows carrying the name, id and phone.
                    allAdapterBeans.add(new AllAdapterBean(AllAdapterBean.TYPE_HEADER,"客户",allResponseBean.getCustomer().size()));
                    int k = 0;
                    if (allResponseBean.getCustomer().size() > 3) {
                        k =3;
                    } else {
                        k = allResponseBean.getCustomer().size();
                    }
                for (int i=0;i<k;i++){
                    AllAdapterBean allAdapterBean=new AllAdapterBean();
                    allAdapterBean.setType(AllAdapterBean.TYPE_CUSTOMER);
                    allAdapterBean.setCustomerName(allResponseBean.getCustomer().get(i).getCustomerName());
                    allAdapterBean.setId(allResponseBean.getCustomer().get(i).getId());
                    allAdapterBean.setCustomerPhone(allResponseBean.getCustomer().get(i).getCustomerPhone());
                    allAdapterBeans.add(allAdapterBean);
                }
                }
                if (allResponseBean.getPolicy()!=null){
                // Policies become order rows. Besides the copied policy fields, each row gets a
                // link to the order detail path built from its order number.
                allAdapterBeans.add(new AllAdapterBean(AllAdapterBean.TYPE_HEADER,"订单",allResponseBean.getPolicy().size()));
                int j = 0;
                if (allResponseBean.getPolicy().size() > 3) {
                    j =3;
                } else {
                    j = allResponseBean.getPolicy().size();
                }
                for (int i=0;i<j;i++){
                    AllAdapterBean allAdapterBean=new AllAdapterBean();
                    allAdapterBean.setType(AllAdapterBean.TYPE_ORDER);
                    allAdapterBean.setBenefitIdNo(allResponseBean.getPolicy().get(i).getBenefitIdNo());
                    allAdapterBean.setPolicyOrderNo(allResponseBean.getPolicy().get(i).getPolicyOrderNo());
                    allAdapterBean.setBeinsuredName(allResponseBean.getPolicy().get(i).getBeinsuredName());
                    allAdapterBean.setGuaranteePeriod(allResponseBean.getPolicy().get(i).getGuaranteePeriod());
                    allAdapterBean.setProductDescription(allResponseBean.getPolicy().get(i).getProductDescription());
                    allAdapterBean.setInsuredName(allResponseBean.getPolicy().get(i).getInsuredName());
                    allAdapterBean.setPayPeriod(allResponseBean.getPolicy().get(i).getPayPeriod());
                    allAdapterBean.setTotalPremium(allResponseBean.getPolicy().get(i).getTotalPremium());
                    allAdapterBean.setStatus(allResponseBean.getPolicy().get(i).getStatus());
                    // filterTag is applied only to the order number inside the link. For example,
                    // "AB<font>12</font>" becomes "/orderdetail?proposalCode=AB12", while the
                    // row's policyOrderNo keeps the raw value with its tags.
                    allAdapterBean.setLink("/orderdetail?proposalCode="+filterTag(allResponseBean.getPolicy().get(i).getPolicyOrderNo()));
                    allAdapterBeans.add(allAdapterBean);
                }
                }

                if (allResponseBean.getLearn()!=null){
                // The learn section's rows take title, time, author and content, and their link
                // comes from the item's URL.
                allAdapterBeans.add(new AllAdapterBean(AllAdapterBean.TYPE_HEADER,"学啊",allResponseBean.getLearn().size()));
                int j = 0;
                if (allResponseBean.getLearn().size() > 3) {
                    j = 3;
                } else {
                    j = allResponseBean.getLearn().size();
                }
                for (int i=0;i<j;i++){
                    AllAdapterBean allAdapterBean=new AllAdapterBean();
                    allAdapterBean.setType(AllAdapterBean.TYPE_LEARN);
                    allAdapterBean.setTitle(allResponseBean.getLearn().get(i).getTitle());
                    allAdapterBean.setPublishTime(allResponseBean.getLearn().get(i).getPublishTime());
                    allAdapterBean.setAuthor(allResponseBean.getLearn().get(i).getAuthor());
                    allAdapterBean.setContent(allResponseBean.getLearn().get(i).getContent());
                    allAdapterBean.setLink(allResponseBean.getLearn().get(i).getURL());
                    allAdapterBeans.add(allAdapterBean);
                }
                }

                // The list is delivered even when every section is null. In that case the view
                // receives an empty list.
                getView().showSearchResult(allAdapterBeans);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    /**
     * 去html<font> 标记
     */
    private String filterTag(String s) {
        // Stripping runs only when "<font" appears. It then removes every "<...>" tag, not just
        // font tags. A string without "<font" is returned unchanged, even if it holds other tags.
        if (s.contains("<font")) {
            return s.replaceAll("<[^>]*>", "");
        }
        return s;
    }

    @Override
    public void getSearchHistory() {
        api.getSearchHistory(new HttpResponseListener<List<String>>() {
            @Override
            public void onResponse(List<String> strings) {
                // The history list is forwarded exactly as received.
                getView().showSearchHistoryResult(strings);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A fixed text is shown here instead of the server's msg, unlike the other two
                // failure handlers.
                getView().showPromptInfo("searchhistoryerror");
            }
        });
    }

    @Override
    public void clearSearchHistoryResult() {
        // A raw listener is used because the response body is ignored. Only success or failure
        // matters.
        api.clearSearchHistory(new HttpResponseListener() {
            @Override
            public void onResponse(Object o) {
                getView().showClearSearchHistoryResult();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

}
