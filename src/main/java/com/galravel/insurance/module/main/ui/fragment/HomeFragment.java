/*
 * Builds the insurance app's home screen from one server response and routes taps on its sections.
 * A pull-to-refresh scroll view triggers initView, which fetches the home JSON and parses it into
 * a HomeInfo inside a runnable given to AppOperator.runOnThread. Back on the UI thread, each
 * section (notices, function menu, banner, recommend, activity, hot products, more link,
 * propaganda image) goes to its own init method, which shows or hides that block. Taps go through
 * handleClick, which can demand login, opens the menu editor for the "all_icon" entry and forwards
 * the type and URL to the host activity. The editor's result returns through onActivityResult into
 * updateHomeMenu.
 */
package com.galravel.insurance.module.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppOperator;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.OnHandleDataCallBack;
import com.galravel.insurance.module.main.api.MainApi;
import com.galravel.insurance.module.main.bean.FunctionEntryBean;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.module.main.bean.ToolIconData;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.MenuManageActivity;
import com.galravel.insurance.module.main.ui.adapter.HomeMenuAdapter;
import com.galravel.insurance.module.main.ui.adapter.HotProductAdapter;
import com.galravel.insurance.module.main.ui.widget.HomeChoiceView;
import com.galravel.insurance.module.main.ui.widget.HomeRecommendView;
import com.galravel.insurance.module.main.ui.widget.MarqueeView;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.UMengEvent;
import com.galravel.insurance.widget.banner.RecyclerViewBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.BaoaLoadingLayout;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.utils.GsonUtil;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZAConstant;
import com.minofen.appbasemodule.utils.ZALog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends FragmentBase implements BaseQuickAdapter.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView> {
    public String TAG = HomeFragment.class.getSimpleName();
    MainApi mainApi;
    /**
     * Host cast to MainActivity in onViewCreated, so the fragment must be attached to a
     * MainActivity; its runOnUiThread carries parsed data back to the views.
     */
    MainActivity mActivity;
    View rootView;
    private PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * Link-type codes compared against the urlType strings from the server: handleClick branches
     * only on OpenNativeActivity, while OpenInnerUrl and OpenOuterUrl are sent to the host for
     * notice and hot-product taps.
     */
    public static String OpenInnerUrl = "2";
    public static String OpenOuterUrl = "1";
    public static String OpenNativeActivity = "3";
    public static String OpenHttpUrl = "4";
    public static String OpenNone = "5";
    private HomeMenuAdapter homeMenuAdapter;
    /**
     * Set by initMenu from the latest response and passed to MenuManageActivity; updateHomeMenu
     * edits its icon lists in place, so the next editor launch sees the user's last choice.
     */
    FunctionEntryBean functionEntryBean;
    /**
     * Stays null when the host activity does not implement OnHandleDataCallBack, and then taps are
     * not forwarded.
     */
    private OnHandleDataCallBack onHandleDataCallBack;
    private HotProductAdapter productAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define every view id looked up below, since the init methods use the
        // found views without null checks.
        if (AppBuildConfig.isBaoaApp()) {
            setLayout(R.layout.fragment_homepage_baoa);
        } else {
            setLayout(R.layout.fragment_homepage);
        }
        // A host that does not implement the interface throws ClassCastException here; it is
        // caught and printed so the fragment still loads.
        try {
            onHandleDataCallBack = ((OnHandleDataCallBack) getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showActionBar(false);

        mainApi = BaoaApi.getInstance().getMainApi();
        mActivity = (MainActivity) getActivity();
        this.rootView = view;

        mPullToRefreshScrollView = rootView.findViewById(R.id.ptr_ScrollView);
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // This anonymous listener and the fragment's own onRefresh both just call initView, so
        // either path reloads the whole page.
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initView();
            }
        });
        // Loads the page once on creation without waiting for a pull gesture.
        onRefresh(mPullToRefreshScrollView);
    }

    /**
     * Takes effect only after onViewCreated and only when the header is a BaoaLoadingLayout;
     * otherwise the call does nothing.
     */
    public void setLoadingColor(String color) {
        if (mPullToRefreshScrollView != null && mPullToRefreshScrollView.getHeaderLayout() instanceof BaoaLoadingLayout) {
            ((BaoaLoadingLayout) mPullToRefreshScrollView.getHeaderLayout()).setLoadingColor(color);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        initView();
    }

    /**
     * Each call re-fetches and re-renders every section, replacing adapters and click listeners
     * rather than adding to them.
     */
    public void initView() {
        mainApi.getHomeData(new HttpResponseListener<String>() {
            @Override
            public void onResponse(final String json) {
                // The pull header is closed before parsing, on success and on failure alike.
                mPullToRefreshScrollView.onRefreshComplete();
                AppOperator.runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views are touched only inside the runOnUiThread block below, as Android
                        // requires; parsing stays in the runnable handed to AppOperator.
                        final HomeInfo homeInfo = GsonUtil.gson.fromJson(json, HomeInfo.class);
                        ZALog.e(TAG, "run: " + homeInfo.toString());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // initMenu must run before any tap or editor result, since
                                // handleClick and updateHomeMenu read the functionEntryBean it
                                // stores. Each section object must be present in the JSON, because
                                // every init method calls isNoneed on it directly.
                                initMarqueeView(homeInfo.getNotice());
                                initMenu(homeInfo.getFunctionEntry());
                                initBanner(homeInfo.getAdvertising());
                                initRecommend(homeInfo.getRecommend());
                                initChoice(homeInfo.getActivity());
                                initHotProduct(homeInfo.getProduct());
                                initProductMore(homeInfo.getProduct_more());
                                initPropaganda(homeInfo.getPropaganda());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int code, String errMsg) {
                mPullToRefreshScrollView.onRefreshComplete();
                showResultInfo(errMsg);
            }
        });
    }

    private void initMarqueeView(final HomeInfo.NoticeBean data) {
        final RelativeLayout rlMarquee = rootView.findViewById(R.id.rl_Marquee);
        MarqueeView marqueeView = rootView.findViewById(R.id.MarqueeRecycleView);

        // Hidden when flagged as not needed or when options are null or empty.
        if (data.isNoneed() || data.getOptions() == null || data.getOptions().isEmpty()) {
            rlMarquee.setVisibility(View.GONE);
        } else {
            rlMarquee.setVisibility(View.VISIBLE);
            marqueeView.setMsgMarqueeDatas(data.getOptions());

            marqueeView.setOnMarqueeViewListener(new MarqueeView.OnMarqueeViewListener() {
                @Override
                public void onMarqueeItemClick(View view, HomeInfo.NoticeBean.NoticeData marqueeBean, int position) {
                    UMengEvent.onEvent(getActivity(), UMengEvent.sScrollMessage);
                    // The message page URL fills the configured format with the notice id and
                    // business type, and opens as an inner page with the notice's login flag.
                    String secondUrl = String.format(AppBuildConfig.getMessageUrl(),
                            marqueeBean.getId(), marqueeBean.getBusinessType());
                    handleClick(OpenInnerUrl, secondUrl, marqueeBean.getNeedLogin());

                    // Marks the notice on the server after opening it; both outcomes are ignored,
                    // so a failed update leaves the screen unchanged.
                    mainApi.updateMessage(String.valueOf(marqueeBean.getId()), new HttpResponseListener<String>() {
                        @Override
                        public void onResponse(String s) {
                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                }

                @Override
                public void onHideMarqueeView() {
                    rlMarquee.setVisibility(View.GONE);
                }

                @Override
                public void onRemoveMessage(HomeInfo.NoticeBean.NoticeData marqueeData, int position) {
                    mainApi.removeMessage(String.valueOf(marqueeData.getId()), new HttpResponseListener<String>() {
                        @Override
                        public void onResponse(String s) {
                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Four-column grid of function icons, hidden when the server flags it as not needed.
     */
    private void initMenu(FunctionEntryBean data) {
        functionEntryBean = data;
        //菜单
        RecyclerView menuRecyclerView = rootView.findViewById(R.id.rv_menu);

        menuRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        menuRecyclerView.setHasFixedSize(true);
        if (!data.isNoneed()) {
            menuRecyclerView.setVisibility(View.VISIBLE);
            List<ToolIconData> listMenu = data.getOptions().getShowIcon();
            // With more than eight icons it shows the first seven plus the last one. For example,
            // 12 icons give indices 0 to 6 and 11, which makes eight cells in two rows.
            if (listMenu != null && listMenu.size() > 8) {
                ToolIconData menuBean = listMenu.get(listMenu.size() - 1);
                // The kept 7 are copied, so the add below leaves the FunctionEntryBean's showIcon
                // list as the server sent it.
                listMenu = new ArrayList<>(listMenu.subList(0, 7));
                listMenu.add(menuBean);
            }
            // With eight or fewer icons the adapter receives the bean's own showIcon list, so both
            // refer to one list object.
            homeMenuAdapter = new HomeMenuAdapter(listMenu);
            menuRecyclerView.setAdapter(homeMenuAdapter);
            homeMenuAdapter.setOnItemClickListener(this);
        } else {
            menuRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the icons the user picked in MenuManageActivity. The last item currently shown
     * stays as the trailing cell, so five picks give six cells, and no cap of eight applies here.
     * The method requires initMenu to have shown the menu, since homeMenuAdapter is otherwise
     * null, and needs at least one item in the adapter.
     */
    public void updateHomeMenu(List<ToolIconData> listShowData) {
        List<ToolIconData> listMenu = new ArrayList<>();
        listMenu.addAll(listShowData);
        // Read before the clear below. With eight or fewer icons the adapter's data is the
        // showIcon list itself, so clearing first would empty it before this get.
        ToolIconData menuBean = homeMenuAdapter.getData().get(homeMenuAdapter.getData().size() - 1);
        listMenu.add(menuBean);
        // showIcon is refilled in place so the bean sent to the next editor carries the picks plus
        // the trailing item. myIcon, set after, holds only the picks.
        functionEntryBean.getOptions().getShowIcon().clear();
        functionEntryBean.getOptions().getShowIcon().addAll(listMenu);
        homeMenuAdapter.setNewData(listMenu);
        //功能区更多
        functionEntryBean.getOptions().setMyIcon(listShowData);
    }

    /**
     * Each tap logs an analytics event and goes through handleClick with the banner's type, link
     * and login flag.
     */
    private void initBanner(HomeInfo.AdvertisingBean data) {
        //广告轮播
        RecyclerViewBanner rvBanner = rootView.findViewById(R.id.rv_banner);
        if (!data.isNoneed()) {
            rvBanner.setVisibility(View.VISIBLE);
            List<HomeInfo.AdvertisingBean.BannerBean> listBanner = data.getOptions();
            rvBanner.setRvBannerData(listBanner);
            rvBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
                @Override
                public void onClick(HomeInfo.AdvertisingBean.BannerBean rvBannerBean, int position) {
                    // The event name is the link with every slash removed plus "_banner", so
                    // "/a/b" logs "ab_banner". The link must be non-null.
                    UMengEvent.onEvent(getActivity(), rvBannerBean.getLink().replace("/", "") + "_banner");
                    handleClick(rvBannerBean.getUrlType(), rvBannerBean.getLink(), rvBannerBean.getNeedLogin());
                }
            });
        } else {
            rvBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Same show-or-hide pattern as the banner, with a title and logo; taps log the link without
     * slashes plus "_recommand".
     */
    private void initRecommend(HomeInfo.RecommendBean data) {
    /*
    推荐位 recommend
     */
        LinearLayout recommmend = rootView.findViewById(R.id.recommmend);
        HomeRecommendView llRecommmend = rootView.findViewById(R.id.ll_recommmend);
        TextView tvRecommmend = rootView.findViewById(R.id.tv_recommmend);
        SimpleDraweeView sdvRecommmend = rootView.findViewById(R.id.sdv_recommmend);
        if (!data.isNoneed()) {
            recommmend.setVisibility(View.VISIBLE);
            tvRecommmend.setText(data.getName());
            sdvRecommmend.setImageURI(Uri.parse(data.getLogo()));
            llRecommmend.setDatas(data.getOptions());
            llRecommmend.setOnViewClickListener(new HomeRecommendView.OnItemClickListener() {
                @Override
                public void OnRecommendItemClick(View view, HomeInfo.RecommendBean.RecommendData recommendData, int position) {
                    String urlType = recommendData.getUrlType();
                    String link = recommendData.getLink();
                    UMengEvent.onEvent(getActivity(), link.replace("/", "") + "_recommand");
                    handleClick(urlType, link, recommendData.getNeedLogin());
                }
            });
        } else {
            recommmend.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the recommend block, the logo is set only when non-empty, and taps log no analytics
     * event before handleClick.
     */
    private void initChoice(HomeInfo.ActivityBean data) {

    /*
    活动位
     */
        LinearLayout choice = rootView.findViewById(R.id.choice);
        HomeChoiceView llChoice = rootView.findViewById(R.id.ll_choice);
        TextView tvChoice = rootView.findViewById(R.id.tv_choice);
        SimpleDraweeView sdvChoice = rootView.findViewById(R.id.sdv_choice);
        if (!data.isNoneed()) {
            choice.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(data.getLogo())) {
                sdvChoice.setImageURI(Uri.parse(data.getLogo()));
            }
            tvChoice.setText(data.getName());
            llChoice.setDatas(data.getOptions());
            llChoice.setOnViewClickListener(new HomeChoiceView.OnItemClickListener() {
                @Override
                public void OnChoiceItemClick(View view, HomeInfo.ActivityBean.ChoiceData choiceData, int position) {
                    String urlType = choiceData.getUrlType();
                    String link = choiceData.getLink();
                    handleClick(urlType, link, choiceData.getNeedLogin());
                }
            });
        } else {
            choice.setVisibility(View.GONE);
        }
    }

    /**
     * Taps on this horizontal strip skip handleClick. There is no login check, and nothing happens
     * when the host lacks OnHandleDataCallBack.
     */
    private void initHotProduct(HomeInfo.ProductBean data) {

    /*
    热卖商品
     */
        LinearLayout hotPro = rootView.findViewById(R.id.hotPro);
        TextView tvHotPro = rootView.findViewById(R.id.tv_hotPro);
        SimpleDraweeView sdvPro = rootView.findViewById(R.id.sdv_Pro);
        if (!data.isNoneed()) {
            hotPro.setVisibility(View.VISIBLE);
            sdvPro.setImageURI(Uri.parse(data.getLogo()));
            tvHotPro.setText(data.getName());
            RecyclerView hotProRv = rootView.findViewById(R.id.hotProRv);
            hotProRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            hotProRv.setHasFixedSize(true);
            List<HomeInfo.ProductBean.ProductData> homePro = data.getOptions();
            productAdapter = new HotProductAdapter(homePro);
            hotProRv.setAdapter(productAdapter);
            productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                    HomeInfo.ProductBean.ProductData productData = (HomeInfo.ProductBean.ProductData) baseQuickAdapter.getItem(pos);
                    // The event name is the hot-product key with the zero-based position appended,
                    // so the third card logs the key plus "2".
                    UMengEvent.onEvent(getActivity(), UMengEvent.sHotProduct + pos);
                    if (onHandleDataCallBack != null) {
                        // Link type "W" builds a URL from the product link with the user id
                        // appended directly, plus share parameters; the same link is repeated as
                        // the final "link=" value. The title, desc and link values are encoded,
                        // as the host decodes them.
                        if (productData.getLinkType().equals("W")) {
                            // The equals above needs a non-null link type. The user id joins the
                            // link with no separator, so "p?uid=" and id "42" give "p?uid=42".
                            String link = productData.getLink() + UserProfile.getUserProfile().getUserId();
                            String url = link + "&needShare=1&type=&img=" + productData.getImgurl() + "&title=" + Uri.encode(productData.getTitle())
                                    + "&desc=" + Uri.encode(productData.getDesc()) + "&link=" + Uri.encode(link);
                            try {
                                onHandleDataCallBack.onItemClickEvent(OpenOuterUrl, url);
                                // The decode serves only the log line; the encoded url has already
                                // gone to the host.
                                String decode = URLDecoder.decode(url, "utf-8");
                                ZALog.d(TAG, "onItemClick: " + decode);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            onHandleDataCallBack.onItemClickEvent(OpenInnerUrl, productData.getLink());
                        }
                    }
                }
            });
        } else {
            hotPro.setVisibility(View.GONE);
        }
    }

    /**
     * Text colour goes through Color.parseColor, which throws IllegalArgumentException for strings
     * it cannot read, such as anything other than #RRGGBB, #AARRGGBB or a known colour name.
     */
    private void initProductMore(final HomeInfo.ProductMoreBean data) {
        LinearLayout hotPro = rootView.findViewById(R.id.ll_productMore);
        TextView tvHotPro = rootView.findViewById(R.id.tv_productMore);
        SimpleDraweeView sdvPro = rootView.findViewById(R.id.sdv_nextpage);
        if (!data.isNoneed()) {
            hotPro.setVisibility(View.VISIBLE);
            tvHotPro.setText(data.getName());
            tvHotPro.setTextColor(Color.parseColor(data.getColor()));
            sdvPro.setImageURI(Uri.parse(data.getNextlogo()));

            tvHotPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UMengEvent.onEvent(getActivity(), UMengEvent.sHotProductMore);
                    // Passes needLogin as false, so this link never leads to the login screen.
                    handleClick(data.getUrlType(), data.getUrl(), false);
                }
            });
        } else {
            hotPro.setVisibility(View.GONE);
        }
    }

    /**
     * Display-only image with no click handling; its logo URL first passes through
     * StringUtils.get3xIconUrl.
     */
    private void initPropaganda(HomeInfo.PropagandaBean data) {
        LinearLayout llPropaganda = rootView.findViewById(R.id.ll_propaganda);
        SimpleDraweeView sdvPropaganda = rootView.findViewById(R.id.sdv_propaganda);
        if (!data.isNoneed()) {
            llPropaganda.setVisibility(View.VISIBLE);
            sdvPropaganda.setImageURI(Uri.parse(StringUtils.get3xIconUrl(data.getOptions().getLogo())));
        } else {
            llPropaganda.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        // The item comes from the adapter's current data, so after updateHomeMenu the position
        // maps into the edited list.
        ToolIconData showIconBean = (ToolIconData) baseQuickAdapter.getData().get(pos);
        String urlType = showIconBean.getUrlType();
        String url = showIconBean.getUrl();
        handleClick(urlType, url, showIconBean.getNeedLogin());
    }

    /**
     * Order matters here. The login gate returns before anything else, then the native "all_icon"
     * case opens the editor, then the type and URL go to the host whenever it has the callback.
     */
    private void handleClick(String urlType, String url, boolean needLogin) {
        ZALog.d(TAG, "handleClick: " + needLogin);
        ZALog.d(TAG, "handleClick: " + urlType);
        ZALog.d(TAG, "handleClick: " + url);
        // Login is needed while the profile still holds the default login name. The fragment then
        // opens LoginActivity, finishes its host and drops the tap.
        if (needLogin && BaoaApi.getInstance().getUserApi().getUserProfile().getLoginName().equals(ZAConstant.sDefaultLoginName)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
            return;
        }
        // For type "3" only the "all_icon" URL is handled here. It opens MenuManageActivity with
        // request code 0, and the same tap still falls through to the host below.
        if (OpenNativeActivity.equals(urlType)) {
            if ("all_icon".equals(url)) {
                Intent intent = new Intent(mActivity, MenuManageActivity.class);
                intent.putExtra("functionEntryBean", functionEntryBean);
                startActivityForResult(intent, 0);
            }
        }

        if (onHandleDataCallBack != null) {
            onHandleDataCallBack.onItemClickEvent(urlType, url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only an OK result that carries data updates the menu.
        if (resultCode == Activity.RESULT_OK) {
            if (data!=null) {
                // The picks arrive as a serializable list under "showToolsData"; the cast is
                // unchecked.
                List<ToolIconData> listMenu = (List<ToolIconData>) data.getSerializableExtra("showToolsData");
                updateHomeMenu(listMenu);
            }
        }
    }


}
