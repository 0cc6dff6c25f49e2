/*
 * Base for the app's Retrofit services. A subclass declares its service interface as the type
 * argument; construction builds, on first use, one OkHttp client and one Retrofit instance shared
 * by all subclasses, then creates the service from that argument. Every request through the shared
 * client first has its scheme, host and port rewritten to the current configured host, then gets
 * the token, device and app headers. The createService overloads give variants with a custom read
 * timeout or a fixed base URL. The user, tenant and agency getters read the current profile
 * through BaoaApi.
 */
package com.galravel.insurance.module.base;

import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.https.HttpsUtils;
import com.minofen.appbasemodule.securety.PackageUtil;
import com.minofen.appbasemodule.utils.ZALog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApi<Service> {

    private static final String TAG = BaseApi.class.getSimpleName();

    /**
     * Built once by initOkHttpClient and shared by every subclass; createService(int) derives its
     * clients from it.
     */
    public static OkHttpClient okHttpClient;
    /**
     * Null until the first BaseApi is constructed; initRetrofit uses it as the built-once marker.
     */
    private static Retrofit mRetrofit;

    protected Service apiService;

    protected String userId;

    public static final String HTTP_KEY_TOKEN = "token";
    public static final String HTTP_KEY_TYPE = "t";

    /* 请求头拦截器 */
    Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {

            // The compared string is the literal "easybao", so only the last branch matches and
            // appFlag is sent as app_easybao.
            String appType = "app_baoa";//正式app
            if ("easybao".equals("baojia")) {
                appType = "app_baojia";
            } else if ("easybao".equals("yongshen")) {
                appType = "app_yongshen";
            } else if ("easybao".equals("tanxian")) {
                appType = "app_tanxian";
            } else if ("easybao".equals("baoku")) {
                appType = "app_baoku";
            } else if ("easybao".equals("easybao")) {
                appType = "app_easybao";
            }

            // The token is read from the profile on each request, so a login or logout takes
            // effect on the next call without rebuilding the client.
            Request request = chain.request().newBuilder()
                    .addHeader(HTTP_KEY_TOKEN, UserProfile.getUserProfile().getToken())
                    .addHeader(HTTP_KEY_TYPE, "android")
                    .addHeader("v", PackageUtil.getAppVersion())
                    .addHeader("osVersion", PackageUtil.getOsVersion())
                    .addHeader("osDevice", PackageUtil.getDeviceName())
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("appFlag", appType)
                    .build();
            return chain.proceed(request);
        }
    };

    /* 更换baseUrl拦截器 */
    Interceptor hostUrlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Request.Builder builder = request.newBuilder();
            // The host is read on every request, so changing the configured host redirects
            // existing services. HttpUrl.parse gives null for an unparseable host URL, and
            // scheme() then throws.
            HttpUrl newBaseUrl = HttpUrl.parse(AppBuildConfig.getHostUrl());
            HttpUrl oldHttpUrl = request.url();
            // Only scheme, host and port change; path and query keep what Retrofit built, so a
            // call to /user/info stays /user/info on the new host.
            HttpUrl newFullUrl = oldHttpUrl
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();
            ZALog.d(TAG, "intercept: " + newFullUrl);
            return chain.proceed(builder.url(newFullUrl).build());
        }
    };

    public BaseApi() {
        initRetrofit();

        // initRetrofit must run first because createService(Class) reads mRetrofit.
        apiService = createService(getServiceClass());
    }

    @SuppressWarnings("unchecked")
    private Class<Service> getServiceClass() {
        // Reads the type argument of the direct superclass, so the concrete class must extend
        // BaseApi<SomeService> directly with a concrete type; otherwise the cast to
        // ParameterizedType fails.
        return (Class<Service>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Each call goes through the singleton, so the result reflects the profile current at call
     * time.
     */
    protected String getUserId() {
        return BaoaApi.getInstance().getUserApi().getUserProfile().getUserId();
    }

    protected String getTenantId() {
        return BaoaApi.getInstance().getUserApi().getUserProfile().getTenantId();
    }

    protected String getAgencyId() {
        return BaoaApi.getInstance().getUserApi().getUserProfile().getSubAgencyId();
    }

    /**
     * http 请求
     */
    protected OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Used for both the read and the connect limit: 7000 ms.
     */
    public static final int TIME_OUT = 7 * 1000; //7s 超时

    private void initRetrofit() {
        // Later constructions reuse the client and Retrofit made by the first one.
        if (mRetrofit != null) {
            return;
        }

        initOkHttpClient();

        mRetrofit = initRetrofit(okHttpClient);
    }

    protected Service createService(int timeout) {
        // newBuilder keeps the shared client's interceptors and SSL settings and changes only the
        // read timeout. For example 30000 gives 30-second reads while connects still use TIME_OUT.
        OkHttpClient timeoutClient = okHttpClient.newBuilder().readTimeout(timeout, TimeUnit.MILLISECONDS).build();
        // A fresh Retrofit is built on each call, so callers should keep the returned service
        // rather than call this per request.
        Retrofit retrofit = initRetrofit(timeoutClient);
        return retrofit.create(getServiceClass());
    }

    protected Service createService() {
        // The fixed base URL is still rewritten by hostUrlInterceptor on the shared client, so
        // requests go to the configured host's scheme, host and port.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://10.253.115.151:8080/")
                .build();
        return retrofit.create(getServiceClass());
    }

    private void initOkHttpClient() {
        // The socket factory and trust manager come from HttpsUtils. hostUrlInterceptor is added
        // before headerInterceptor, so headers are added to the already re-hosted request.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        // 更换Url
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(hostUrlInterceptor)
                .addInterceptor(headerInterceptor)
                .build();
    }

    private Retrofit initRetrofit(OkHttpClient okHttpClient) {

        // The base URL is taken from the configured host when this Retrofit is built; per-request
        // host changes are left to the interceptor.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppBuildConfig.getHostUrl())
                .build();
    }

    protected <T> T createService(Class<T> service) {
        // Uses the shared Retrofit, so initRetrofit must have run.
        return mRetrofit.create(service);
    }
}
