/*
 * Adapts a Retrofit callback whose body is a BaseResponse envelope into simpler hooks for
 * subclasses. An optional loading dialog is shown when the listener is built and dismissed when
 * either Retrofit callback fires. onResponse(Call, Response) splits the result into HTTP failure,
 * business failure and business success. On success with a UserProfile payload, it rebuilds the
 * token, saves the profile and registers push alias and tags before the hooks run. Business code
 * 401 clears the stored token and opens the login screen, while transport errors go through
 * onFailure(Call, Throwable), which maps the exception type to a message and reports code -1.
 */
package com.galravel.insurance.net.listener;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.user.api.UserApi;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.util.UMengEvent;
import com.minofen.appbasemodule.appcore.AppEnv;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.BaoaLoadingDialog;
import com.minofen.appbasemodule.utils.ZALog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc：该类主要对网络请求结果的成功与失败进行回调， 基类，可根据需求自己重写方法。
 */
public abstract class HttpResponseListener<T> implements Callback<BaseResponse<T>> {
    /**
     * Created only when a constructor asks for a dialog and null otherwise, which is why both
     * dismiss sites check for null.
     */
    private BaoaLoadingDialog mDialog;
    private static final String TAG = HttpResponseListener.class.getSimpleName();
    /**
     * Held weakly so a pending request does not keep a screen alive; get() can return null once
     * that screen is gone.
     */
    private WeakReference<Context> mContext;
    /**
     * These are business codes compared with BaseResponse.getCode(), not HTTP status codes.
     */
    private static int TOKENERROR = 401;
    private static int NOREGISTER = 10002;

    /**
     * Uses the application-wide context from AppEnv and shows no dialog.
     */
    public HttpResponseListener() {
        mContext = new WeakReference<>(AppEnv.instance.getContext());
    }

    public HttpResponseListener(Context context) {
        this(context, true);
    }

    /**
     * mDialog is always null at this point, so the check always creates a dialog; it is shown at
     * once, so a dialog-showing listener must be built where UI can be shown.
     */
    public HttpResponseListener(Context context, boolean isShowDialog) {
        mContext = new WeakReference<>(context);
        if (isShowDialog) {
            if (mDialog == null) {
                mDialog = new BaoaLoadingDialog(mContext.get());
            }
            mDialog.setMessage("").show();
        }

    }


    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {

        // Dismissed before any branch so the dialog closes whatever the outcome.
        if (mDialog != null) {
            mDialog._dismissDialog();
        }
        ZALog.e("request=" + call.request().url());
        //网络返回成功
        if (response.isSuccessful()) {

            BaseResponse<T> baseResponse = response.body();
            T data = baseResponse.getData();
            ZALog.e("data=" + baseResponse.toString());
            //业务成功
            if (baseResponse.success()) {
                // Only a UserProfile payload triggers profile saving and push registration; other
                // payloads go straight to the hooks.
                if (data instanceof UserProfile) {
                    if (mContext != null) {
                        UMengEvent.onEvent(mContext.get(), UMengEvent.sRegisterLogin);
                    }
                    try {
                        // If the request body cannot be written, bodyToString returns a non-JSON
                        // string, the JSONObject constructor throws, and the catch below skips
                        // saving and push registration.
                        String bodyString = bodyToString(call.request().body());
                        JSONObject bodyObj = new JSONObject(bodyString);
                        String password = bodyObj.optString("password");
                        UserProfile userProfile = (UserProfile) data;
                        userProfile.setPassword(password);
                        // The stored token is the user id and the server token joined by an
                        // underscore, e.g. user id 42 and token abc become 42_abc.
                        String token = userProfile.getUserId() + "_" + userProfile.getToken();
                        userProfile.setToken(token);
                        UserProfile.saveUserProfile(userProfile);

                        //打极光推送相关的TAG和Alias
                        if (mContext != null && mContext.get() != null) {
                            // Alias and tag are both prefixed with the push environment string,
                            // and the tag combines tenant and sub-agency ids.
                            JPushInterface.setAlias(mContext.get(), 0, AppBuildConfig.getPushEnviroment() + userProfile.getUserId());
                            Set<String> tags = new HashSet<>();
                            tags.add(AppBuildConfig.getPushEnviroment() + userProfile.getTenantId() + "_" + userProfile.getSubAgencyId());
                            JPushInterface.setTags(mContext.get(), 0, tags);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Both success hooks run, first the abstract one and then the optional overload
                // that also receives the server message.
                onResponse(data);
                onResponse(data, baseResponse.getMessage());
            } else {
                // A missing code becomes 0, which matches neither special code, so only the
                // failure hooks run.
                int code = baseResponse.getCode() != null ? baseResponse.getCode() : 0;
                //token 过期去登录
                if (code == TOKENERROR) {
                    UserApi userApi = BaoaApi.getInstance().getUserApi();
                    userApi.clearUserToken();
                    // Falls back to the application context when the weak reference is cleared;
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
                    if (mContext.get() == null) {
                        mContext = new WeakReference<>(AppEnv.instance.getContext());
                    }
                    JPushInterface.clearAllNotifications(mContext.get());
                    Intent intent = new Intent(mContext.get(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.get().startActivity(intent);
                    // Finishes the current screen only when the context is an ActivityBase, so the
                    // login screen replaces it.
                    if (mContext.get() instanceof ActivityBase) {
                        ((ActivityBase) mContext.get()).finish();
                    }
                }
                if (code == NOREGISTER && mContext != null) {
                    UMengEvent.onEvent(mContext.get(), UMengEvent.sUnRegisterLogin);
                }
                //返回错误代码和错误信息
                onFailure(code, data, baseResponse.getMessage());
                onFailure(code, baseResponse.getMessage());
            }
        } else {
            ZALog.e("request=" + call.request().url());
            //HTTP 错误
            onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));

        }

    }

    /**
     * Writes the request body into an okio Buffer and reads it back as UTF-8. A null body gives an
     * empty string and an IOException gives a fixed non-JSON string.
     */
    private String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        ZALog.e("Throwable=" + t.toString());
        t.printStackTrace();
        if (mDialog != null) {
            mDialog._dismissDialog();
        }
        // Exception types other than the three listed leave the message empty, and every transport
        // failure is reported with code -1.
        String content = "";
        if (t instanceof UnknownHostException || t instanceof SocketTimeoutException) {
            content = "请求失败, 请检查网络";
        } else if (t instanceof ConnectException) {
            content = "网络访问错误，请稍后再试";
        }
        onFailure(-1, content);
    }

    /**
     * 接口返回成功的结果
     *
     * @param t 实体，此处可以为Void，String，实体类，集合类等
     */
    public abstract void onResponse(T t);

    /**
     * 接口返回错误的结果
     *
     * @param message 错误信息
     */
    public abstract void onFailure(int code, String message);

    /**
     * 接口返回成功的结果
     *
     * @param t       实体，此处可以为Void，String，实体类，集合类等
     * @param message 友好提示
     */
    public void onResponse(T t, String message) {
    }

    /**
     * 返回错误的结果
     *
     * @param t       实体，此处可以为Void，String，实体类，集合类等
     * @param message 友好提示
     */
    public void onFailure(int code, T t, String message) {
    }
}
