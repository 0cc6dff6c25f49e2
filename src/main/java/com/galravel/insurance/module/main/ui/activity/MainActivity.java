/*
 * Runs the app's main screen: a home fragment, a web fragment and a third fragment share one
 * container beneath a title bar and above a bottom tab bar. onCreate defers inflating the content
 * ViewStub until the decor view has posted. After that, a background thread applies the app config
 * handed over by SplashActivity and requests the bottom tab data, with view changes posted back
 * through mHandler. The web fragment and home fragment call back through the listener methods to
 * toggle bars, switch between home and web, and route item clicks to native screens, in-page JS
 * routes or a separate web activity. A back press goes to the web page first, and otherwise takes
 * a second press within two seconds to exit.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.main.OnHandleDataCallBack;
import com.galravel.insurance.module.main.api.MainApi;
import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.main.bean.NavigationBean;
import com.galravel.insurance.module.main.bean.ToolIconData;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.main.ui.fragment.WebViewFragment;
import com.galravel.insurance.module.main.ui.fragment.XueaFragment;
import com.galravel.insurance.module.main.update.AppUpdateManager;
import com.galravel.insurance.module.search.ui.SearchActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ResourceUtils;
import com.galravel.insurance.util.ThemeSingleton;
import com.galravel.insurance.util.UIHelper;
import com.galravel.insurance.util.UMengEvent;
import com.galravel.insurance.webview.ZAWebView;
import com.galravel.insurance.widget.nav.NavigationButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastUtil;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZAConstant;
import com.minofen.appbasemodule.utils.ZALog;
import com.minofen.appbasemodule.webview.LocalShareData;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Main page
 */
public class MainActivity extends ActivityBase implements View.OnClickListener, WebViewFragment.CallBackListener,
    OnHandleDataCallBack {
  public static final int PAGE_0 = 0;
  public static final int PAGE_1 = 1;
  public static final int PAGE_2 = 2;
  public static final int PAGE_3 = 3;

  /**
   * Log tag; its value is the simple class name, "MainActivity".
   */
  private static final String TAG = MainActivity.class.getSimpleName();

  /**
   * 上次按返回键的时间
   */
  long backPressTime = 0;
  /**
   * The three fields below (tabBottom, home_title_group, sdvHomeImg) stay null until initView runs
   * inside the decor-view post, so code that touches them must run after inflation.
   */
  private NavigationButton tabBottom;
  public View bottomView;
  public View topShadowView;
  public View viewshadow;
  /**
   * The fragment showFragment last made visible; handleBackInWeb reads it to decide whether the
   * web page gets the back key.
   */
  private Fragment currentFragment;
  private WebViewFragment webViewFragment;
  private HomeFragment homeFragment;
  private XueaFragment mXueaFragment;
  public RelativeLayout home_title_group;
  SimpleDraweeView sdvHomeImg;
  SimpleDraweeView homeRightImg;
  private boolean realNameShowed = false;

  // 加载进度条的颜色
  public static String mLoadingColor;

  private MainApi mMainApi;
  /**
   * Created on the main thread in initMain, so runnables posted to it from DownLoadThread run on
   * the UI thread.
   */
  private Handler mHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    showActionBar(false);

    // mMainApi must be set before initMain, because the thread started from initMain calls
    // downLoadAppBottomTab, which uses it.
    mMainApi = BaoaApi.getInstance().getMainApi();
    initMain();
    gotoMain();

    // The fetched theme is only stored in the singleton for other screens; on failure nothing is
    // stored and the previous theme stays.
    BaoaApi.getInstance().getCustomerApi().getTheme(new HttpResponseListener<Theme>() {
      @Override
      public void onResponse(Theme theme) {
        ThemeSingleton.getInstance().setTheme(theme);
      }

      @Override
      public void onFailure(int errorCode, String msg) {

      }
    });
  }


  /**
   * 下载底部导航栏
   */
  private void downLoadAppBottomTab() {
    // On success the tab bar takes the server list as it is; on failure the tab bar keeps whatever
    // data it already has.
    mMainApi.getAppBottomTabInfo(new HttpResponseListener<List<NavigationBean>>() {
      @Override
      public void onResponse(List<NavigationBean> navigationBeen) {
        tabBottom.setDatas(navigationBeen);
      }

      @Override
      public void onFailure(int errorCode, String msg) {

      }
    });
  }

  /**
   * Runs on DownLoadThread. The config list is read off the UI thread, and only the view updates
   * are posted to mHandler. It returns early and changes nothing when there is no intent or no
   * config extra.
   */
  private void applyAppConfig() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    final ArrayList<AppConfigInfo> appConfigInfos =
        intent.getParcelableArrayListExtra(SplashActivity.sAppConfigs);
    if (appConfigInfos == null) {
      return;
    }
    AppConfigInfo.saveAppMsgIconUrl(appConfigInfos);
    final String logoUrl = AppConfigInfo.getLogoUrl(appConfigInfos);
    final List<String> actionBarColor = AppConfigInfo.getActionBarColor(appConfigInfos);
    // Posting keeps the loading colour, logo and title background changes on the UI thread;
    // onDestroy drops this runnable if it is still pending.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mLoadingColor = AppConfigInfo.getLoadingColor(appConfigInfos);
        // The loading colour is pushed into the home fragment only for the Baoa build; other
        // builds still get mLoadingColor stored.
        if (null != homeFragment && AppBuildConfig.isBaoaApp()) {
          homeFragment.setLoadingColor(mLoadingColor);
        }
        sdvHomeImg.setImageURI(Uri.parse(logoUrl));
        // The title background is replaced only when the config supplies at least one colour, so
        // an empty or missing list keeps the layout default.
        if (null != actionBarColor && !actionBarColor.isEmpty()) {
          home_title_group.setBackground(ResourceUtils.buildDrawable(actionBarColor));
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    if (null != mHandler) {
      // Passing null removes every pending runnable, including the config update, so none runs
      // against views of a destroyed activity.
      mHandler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  private void gotoMain() {
    //检查更新
    AppUpdateManager appUpdateManager = new AppUpdateManager(this);
    appUpdateManager.checkUpdate();

    //初始化极光推送的别名和标签
    JPushInterface.setAlias(this, 0, AppBuildConfig.getPushEnviroment() + UserProfile
        .getUserProfile().getUserId());

    // A single tag of the form environment + tenantId + "_" + subAgencyId groups users by tenant
    // and sub-agency for targeted pushes.
    Set<String> strings = new HashSet<>();
    strings.add(AppBuildConfig.getPushEnviroment() + UserProfile.getUserProfile
        ().getTenantId() + "_" + UserProfile.getUserProfile().getSubAgencyId());

    JPushInterface.setTags(this, 0, strings);
  }

  /**
   * Returns the MD5 of bytes as 32 lowercase hex characters (16 digest bytes, two chars each), or
   * null if the digest cannot be created.
   */
  private static final String getMessageDigest(byte[] bytes) {
    char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(bytes);

      byte[] digest = messageDigest.digest();

      int length = digest.length;
      char[] charArray = new char[length * 2];
      int index = 0;
      int b;

      for (int i = 0; i < length; ++i) {
        // b is a signed byte widened to int. For 0xA7 it holds 0xFFFFFFA7, and the >>> 4 & 0xF
        // mask still yields 0xA ('a'); the low nibble 7 yields '7', so the sign extension never
        // reaches the output.
        b = digest[i];
        charArray[index++] = hexDigits[(b >>> 4 & 0xF)];
        charArray[index++] = hexDigits[(b & 0xF)];
      }
      return new String(charArray);
    } catch (Exception e) {
    }
    return null;
  }

  /**
   * Returns the MD5 hex of the first signing certificate of packageName, or null when the name is
   * empty, the package is not found or it has no signatures. A null context throws instead of
   * returning null.
   */
  public static String getSign(Context context, String packageName) {
    if (context == null) {
      throw new IllegalAccessError("Context is null!!!");
    }

    Signature[] signatures = getRawSignature(context, packageName);

    if ((signatures == null) || (signatures.length == 0)) {
      Log.d("SIGN", "signs is null");
      return null;
    }

    if (signatures.length > 0) {
      return getMessageDigest(signatures[0].toByteArray());
    }
    return null;
  }

  /**
   * Returns null for a null or empty name, an unknown package or a null PackageInfo; otherwise
   * returns the raw signatures array.
   */
  private static Signature[] getRawSignature(Context context, String packageName) {
    if ((packageName == null) || (packageName.length() == 0)) {
      Log.d("SIGN", "getSignature, packageName is null");
      return null;
    }
    PackageManager packageManager = context.getPackageManager();
    PackageInfo packageInfo = null;
    try {
      // Without GET_SIGNATURES, the signatures array is not filled.
      packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      if (packageInfo == null) {
        Log.d("SIGN", "info is null, packageName = " + packageName);
        return null;
      }
    } catch (PackageManager.NameNotFoundException e) {
      Log.d("SIGN", "NameNotFoundException");
      return null;
    }

    return packageInfo.signatures;
  }

  private void initMain() {
    // Logs this app's own signing hash at debug level on every creation.
    ZALog.d(TAG, "initMain: " + getSign(this, getPackageName()));

    final ViewStub mainLayout = findViewById(R.id.content_viewstub);
    mHandler = new Handler();

    // Inflation waits for the decor view's message queue, so the first frame is not held up by the
    // main layout.
    getWindow().getDecorView().post(new Runnable() {
      @Override
      public void run() {
        View inflate = mainLayout.inflate();
        initView(inflate);
        // The thread is started only after initView, because applyAppConfig and
        // downLoadAppBottomTab use sdvHomeImg, home_title_group and tabBottom.
        new DownLoadThread(MainActivity.this).start();
      }
    });
  }

  /**
   * Binds title and shadow views, sets up search and message icons, adds the fragments, then binds
   * the tab bar. The title group starts INVISIBLE until isShowBottomView decides.
   */
  private void initView(View mainView) {
    topShadowView = mainView.findViewById(R.id.top_shadowView);
    viewshadow = mainView.findViewById(R.id.viewshadow);
    sdvHomeImg = mainView.findViewById(R.id.home_img);
    homeRightImg = mainView.findViewById(R.id.home_right_img);
    home_title_group = mainView.findViewById(R.id.home_title_group);
    home_title_group.setVisibility(View.INVISIBLE);
    // Users still on the default login name get no search field; every other user gets a field
    // that opens SearchActivity.
    if (UserProfile.getUserProfile().getLoginName().equals(ZAConstant.sDefaultLoginName)) {
      mainView.findViewById(R.id.edt_titleView_Search).setVisibility(View.GONE);
    } else {
      mainView.findViewById(R.id.edt_titleView_Search).setVisibility(View.VISIBLE);
      mainView.findViewById(R.id.edt_titleView_Search).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startActivity(new Intent(MainActivity.this, SearchActivity.class));
        }
      });
    }
    homeRightImg.setOnClickListener(this);
    homeRightImg.setImageResource(R.mipmap.icon_message);
    initFragment();
    // initFragment runs before tabBottom is bound, and webViewFragment already exists by the time
    // a tab click can call it.
    tabBottom = mainView.findViewById(R.id.nb_tab_bottom);
    tabBottom.setOnTabItemClickListener(new NavigationButton.OnTabItemClickListener() {
      @Override
      public void OnTabItemClick(View view, NavigationBean navigationBean, int position) {
        ZALog.d(TAG, "OnTabItemClick: " + position);
        ZALog.d(TAG, "OnTabItemClick: " + navigationBean.getJsMethod());
        // A tab click does not switch fragments here; it asks the web page to run the tab's JS
        // method, and the page drives navigation.
        webViewFragment.invokeJsMethod(navigationBean.getJsMethod());
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This reads the intent that launched the activity, so an activity started with a url extra
    // returns to the web fragment on every resume.
    if (getIntent() != null && getIntent().getStringExtra(ZAConstant.sUrl) != null) {
      ZALog.d("aaaa", "onResume");
      showFragment(webViewFragment);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only intents carrying a url extra are handled; the web fragment is shown and then receives
    // the intent so it can load the new address.
    if (intent.getStringExtra(ZAConstant.sUrl) != null) {
      if (getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getSimpleName())
          != null) {
        getSupportFragmentManager().beginTransaction().hide(webViewFragment);
      }
      if (getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName()) != null) {
        getSupportFragmentManager().beginTransaction().hide(homeFragment);
      }
      getSupportFragmentManager().beginTransaction().commitNowAllowingStateLoss();
      showFragment(webViewFragment);
      webViewFragment.onNewIntent(intent);
    }
  }


  /**
   * 添加所有fragment 并会默认为 显示fragment
   */
  private void initFragment() {
    // Each fragment is added hidden and tagged by its simple class name, the tag onNewIntent looks
    // up. All three are added here before any one is shown.
    homeFragment = new HomeFragment();
    webViewFragment = new WebViewFragment();
    mXueaFragment = XueaFragment.newInstance("", "");
    addFragment(mXueaFragment);
    addFragment(webViewFragment);
    addFragment(homeFragment);

    // With a launch intent but no url extra, neither branch runs and no fragment is shown until
    // isShowBottomView picks one.
    if (getIntent() == null) {
      showFragment(homeFragment);
    }
    if (getIntent() != null && getIntent().getStringExtra(ZAConstant.sUrl) != null) {
      showFragment(webViewFragment);
    }
  }

  private void addFragment(Fragment fragment) {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction ft = manager.beginTransaction();
    // Hiding in the same transaction as the add keeps the fragment from flashing before
    // showFragment chooses one.
    ft.add(R.id.main_layoutContent, fragment, fragment.getClass().getSimpleName())
        .hide(fragment);
    ft.commitAllowingStateLoss();
  }

  /**
   * 显示fragment 并隐藏当前的fragment
   */
  private void showFragment(Fragment fragment) {
    if (fragment != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      if (currentFragment != null) {
        transaction.hide(currentFragment).show(fragment);
      } else {
        transaction.show(fragment);
      }
      currentFragment = fragment;
      transaction.commitAllowingStateLoss();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.home_right_img:
        // The message icon does not open a native screen; it asks the web page to open its message
        // centre and records an analytics event.
        webViewFragment.invokeJsMethod("goMessageCenter");
        UMengEvent.onEvent(this, UMengEvent.sMessage);
        break;
    }
  }

  /**
   * Static with a weak reference so the running thread does not keep a finished activity alive; if
   * the activity has been collected, run does nothing.
   */
  private static class DownLoadThread extends Thread {

    private WeakReference<MainActivity> wr;

    public DownLoadThread(MainActivity mainActivity) {
      wr = new WeakReference<>(mainActivity);
    }

    @Override
    public void run() {
      super.run();
      MainActivity mainActivity = wr.get();
      if (mainActivity == null) {
        return;
      }
      // Config first, then the tab request, both started off the UI thread.
      mainActivity.applyAppConfig();
      mainActivity.downLoadAppBottomTab();
    }
  }

  private void realExit() {
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      boolean handledByWeb = handleBackInWeb(keyCode, event);
      if (handledByWeb) {
        return true;
      } else {
        // The first press, or one more than 2000 ms after the last toast, shows a toast and
        // records the time; a press within 2000 ms exits. Example: presses at 10000 and 11500 ms
        // exit, while 10000 and 12500 ms only toast twice.
        if (System.currentTimeMillis() - backPressTime > 2000) {
          Toast.makeText(this, R.string.onkeydown_quit, Toast.LENGTH_SHORT).show();
          backPressTime = System.currentTimeMillis();
        } else {
          realExit();
        }
        // Back is consumed in both branches, so the default handling never runs for a back
        // ACTION_DOWN.
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  private boolean handleBackInWeb(int keyCode, KeyEvent event) {
    boolean handledByWeb = false;

    // 当前不是首页时, 由网页处理返回键
    if (webViewFragment != null
        && !(currentFragment != null && currentFragment instanceof HomeFragment)) {
      handledByWeb = webViewFragment.onKeyDown(keyCode, event);
    }
    return handledByWeb;
  }

  @Override
  public void isShowBottomView(boolean isVisibilitytop, boolean isVisibility) {
    // The action bar is the inverse of the bottom bar. The title group alone decides which
    // fragment shows: true selects home and false selects web.
    showActionBar(!isVisibility);
    tabBottom.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    topShadowView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    home_title_group.setVisibility(isVisibilitytop ? View.VISIBLE : View.GONE);

    if (isVisibilitytop) {
      showFragment(homeFragment);
    } else {
      showFragment(webViewFragment);
    }
  }

  @Override
  public void setSelectPage(int page) {
    // Only page 0 refreshes the unread-message icon, and the icon URL is applied only when
    // non-empty. Every page moves the tab bar selection.
    if (page == 0) {
      mMainApi.isUnreadMsg(new HttpResponseListener<Boolean>() {
        @Override
        public void onResponse(Boolean isMsg) {
          if (!Utils.isEmpty(AppConfigInfo.getMsgIcon(isMsg))) {
            homeRightImg.setImageURI(Uri.parse(AppConfigInfo.getMsgIcon(isMsg)));
          }
        }

        @Override
        public void onFailure(int errorCode, String msg) {

        }
      });
    }
    tabBottom.setCurrentTab(page);
  }

  @Override
  public void isshowShadowView(boolean isshow) {
    viewshadow.setVisibility(isshow ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showHomeAction(boolean isshow) {
  }


  @Override
  public void onWebViewLoadStatus(boolean isshow) {
    ZALog.d(TAG, "onWebViewLoadStatus: " + isshow);
    // Only true reaches the dialog, and not once the activity is destroyed; false is only logged
    // here.
    if (isshow && !isDestroyed()) {
      showProgressDialog(true);
    }
  }

  @Override
  public void onUpdateHomeMenu(List<ToolIconData> datas) {
    // Ignored when the home fragment has not been created yet.
    if (null != homeFragment) {
      homeFragment.updateHomeMenu(datas);
    }
  }

  @Override
  public void onItemClickEvent(String urlType, String url) {
    ZALog.d(TAG, "onItemClickEvent: " + url);
    ZALog.d(TAG, "onItemClickEvent: " + urlType);
    if (HomeFragment.OpenNativeActivity.equals(urlType)) {
      UIHelper.openActivity(this, url);
    } else if (HomeFragment.OpenInnerUrl.equals(urlType)) {
      if (null != webViewFragment) {
        ZALog.d(TAG, "onItemClickEvent: " + url);
        webViewFragment.invokeJsMethod("jsRouterPush", url);
      }
    } else if (HomeFragment.OpenOuterUrl.equals(urlType)) {
      try {
        // The outer URL is split at "&link="; the part before it carries the share parameters and
        // the part after it is the encoded target. With no "&link=" present, index 1 throws and the
        // toast below is shown.
        String[] decodedUrlarray = url.split("&link=");
        final String encodedLink = decodedUrlarray[1];
        Intent i = new Intent(AppConstant.ACTION_WEBVIEW);
        i.putExtra("url", URLDecoder.decode(encodedLink, "utf-8"));
        i.putExtra(WebViewFragment.sMenuItemData,
            getMenuItem(decodedUrlarray[0], URLDecoder.decode(encodedLink, "utf-8")));
        startActivity(i);
      } catch (Exception e) {
        ToastUtil.showToast(this, "链接出错!无法跳转");
      }
    } else if (HomeFragment.OpenHttpUrl.equals(urlType)) {
      // Unlike the outer-URL case, the URL is passed as it is, with no decoding and no share menu.
      Intent i = new Intent(AppConstant.ACTION_WEBVIEW);
      i.putExtra("url", url);
      startActivity(i);
    } else if (HomeFragment.OpenNone.equals(urlType)) {

    }
  }

  /**
   * Decodes url and slices share fields by their markers: img runs from "&img=" to "&title=",
   * title from "&title=" to "&desc=", desc to the end. Example: "x&img=a.png&title=T&desc=D" gives
   * img "a.png", title "T", desc "D". Invalid bounds end in the catch and a null result.
   */
  private ZAWebView.MenuItemData getMenuItem(String url, String link) {
    try {
      String DecodedUrl = URLDecoder.decode(url, "utf-8");
      String needShare =
          DecodedUrl.substring(DecodedUrl.indexOf("&needShare=") + "&needShare=".length(),
              DecodedUrl.indexOf("&needShare=") + "&needShare=".length() + 1);
      String img = DecodedUrl.substring(DecodedUrl.indexOf("&img=") + "&img=".length(),
          DecodedUrl.indexOf("&title="));
      String title = DecodedUrl.substring(DecodedUrl.indexOf("&title=") + "&title=".length(),
          DecodedUrl.indexOf("&desc="));
      String desc = DecodedUrl.substring(DecodedUrl.indexOf("&desc=") + "&desc=".length(),
          DecodedUrl.length());
      ZAWebView.MenuItemData menuItemData = new ZAWebView.MenuItemData();
      // The resulting menu item is always shown, labelled for sharing, and carries link as the
      // shared target.
      menuItemData.show = true;
      menuItemData.setText("分享");
      LocalShareData localShareData = new LocalShareData();
      localShareData.setDesc(desc);
      localShareData.setTitle(title);
      localShareData.setImg(img);
      localShareData.setLink(link);
      menuItemData.setShareData(localShareData);
      return menuItemData;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
