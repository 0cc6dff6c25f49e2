/*
 * A Retrofit interface that maps each client operation to a POST endpoint under the relative
 * topic/ path. Each request object is serialized as the request body by the Retrofit instance's
 * converter. Every method returns a Call wrapping BaseResponse of the payload type, and nothing is
 * sent until the caller enqueues or executes it. The relative paths resolve against the base URL
 * of the Retrofit instance that creates this service.
 */
package com.galravel.insurance.module.secret.api;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.bean.SecretMsgInfo;
import com.galravel.insurance.module.secret.bean.request.AddcommentReq;
import com.galravel.insurance.module.secret.bean.request.AttentionReq;
import com.galravel.insurance.module.secret.bean.request.CheckAttentionReq;
import com.galravel.insurance.module.secret.bean.request.CheckReportReq;
import com.galravel.insurance.module.secret.bean.request.DeleteAttentionReq;
import com.galravel.insurance.module.secret.bean.request.DeleteCommentReq;
import com.galravel.insurance.module.secret.bean.request.DeleteSecretReq;
import com.galravel.insurance.module.secret.bean.request.FlowerNameReq;
import com.galravel.insurance.module.secret.bean.request.HistoryNoticeReq;
import com.galravel.insurance.module.secret.bean.request.SecretDetailReq;
import com.galravel.insurance.module.secret.bean.request.SecretListReq;
import com.galravel.insurance.module.secret.bean.request.SecretMsgReq;
import com.galravel.insurance.module.secret.bean.request.SecretPraiseReq;
import com.galravel.insurance.module.secret.bean.request.SecretPublishReq;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SecretService {

    /**
     * Each payload type here must match the listener type declared in SecretApi, because
     * SecretImpl passes those listeners straight to enqueue on these calls.
     */
    @POST("topic/listComment")
    Call<BaseResponse<SecretListInfo>> getSecretListInfo(@Body SecretListReq secretListReq);

    @POST("topic/delete")
    Call<BaseResponse<String>> deleteSecret(@Body DeleteSecretReq deleteSecretReq);

    @POST("topic/praise")
    Call<BaseResponse<String>> praiseSecret(@Body SecretPraiseReq secretPraiseReq);

    /**
     * Served at topic/anonymous; the request carries the topic, the user and a scenes type.
     */
    @POST("topic/anonymous")
    Call<BaseResponse<FlowerNameInfo>> getFlowerName(@Body FlowerNameReq flowerNameReq);

    @POST("topic/comment/insert")
    Call<BaseResponse<CommentListInfo>> addSecretComment(@Body AddcommentReq addcommentReq);

    /**
     * The count, list and delete message endpoints share the topic/message/ prefix, so moving that
     * prefix means changing all three.
     */
    @POST("topic/message/count")
    Call<BaseResponse<SecretMsgInfo>> getUnreadSecretMsg(@Body SecretMsgReq secretMsgReq);

    @POST("topic/detail")
    Call<BaseResponse<SecretDetailData>> getSecretDetail(@Body SecretDetailReq secretDetailReq);

    @POST("topic/comment/delete")
    Call<BaseResponse<String>> deleteComment(@Body DeleteCommentReq deleteCommentReq);

    /**
     * The payload is a list of strings. SecretImpl calls this on a separately created service
     * instance, not the shared apiService.
     */
    @POST("topic/upload/image")
    Call<BaseResponse<List<String>>> uploadImage(@Body UploadImageReq req);

    @POST("topic/save")
    Call<BaseResponse<String>> publishSecret(@Body SecretPublishReq req);

    /**
     * The only endpoint with a Boolean payload. The attention insert and delete endpoints below
     * return String.
     */
    @POST("topic/attention/check")
    Call<BaseResponse<Boolean>> checkAttention(@Body CheckAttentionReq req);

    @POST("topic/report/check")
    Call<BaseResponse<String>> checkReport(@Body CheckReportReq checkReportReq);

    @POST("topic/attention/insert")
    Call<BaseResponse<String>> attentionSecret(@Body AttentionReq attentionReq);

    @POST("topic/attention/delete")
    Call<BaseResponse<String>> deleteAttention(@Body DeleteAttentionReq deleteAttentionReq);

    @POST("topic/message/list")
    Call<BaseResponse<HistoryNoticeData>> getHistoryNoticeData(@Body HistoryNoticeReq historyNoticeReq);

    /**
     * The body is a raw map rather than a request class, so the compiler does not check its keys
     * the way it does the other requests' fields.
     */
    @POST("topic/message/delete")
    Call<BaseResponse<String>> deleteHistoryNotice(@Body Map<String, Object> params);
}
