package com.galravel.insurance.module.secret.api;

import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.bean.SecretMsgInfo;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

/**
 * Callback-style API for the topic feature; every call is asynchronous and reports its result only
 * through the supplied listener.
 */
public interface SecretApi {

    /**
     * The second argument is sent as the topic page size, not a scroll direction, so callers must
     * pass the number of topics wanted per page.
     */
    void getSecretList(Integer curPageNum, Integer rollType, String order, HttpResponseListener<SecretListInfo> httpResponseListener);

    void deleteSecret(String topicId, HttpResponseListener<String> httpResponseListener);

    void praiseSecret(String topicId, String type, HttpResponseListener<String> httpResponseListener);

    void attentionSecret(String topicId, HttpResponseListener<String> httpResponseListener);

    void getFlowerName(String topicId, String type, HttpResponseListener<FlowerNameInfo> httpResponseListener);

    /**
     * The fuid argument is sent as the commented-on flower name, not as a user id; uid becomes the
     * commented-on user id.
     */
    void addSecretComment(String content, String uid, String fuid, String flowerName, String image, String topicId, HttpResponseListener<CommentListInfo> httpResponseListener);

    void getUnreadSecretMsg(HttpResponseListener<SecretMsgInfo> httpResponseListener);

    /**
     * Here too pageSize travels as the page size of the detail request, so pass a count, not a
     * roll type.
     */
    void getSecretDetail(String numid, int pageNum, int pageSize, HttpResponseListener<SecretDetailData> httpResponseListener);

    void deleteComment(String numid, String id, HttpResponseListener<String> httpResponseListener);

    void uploadImage(List<UploadImageReq.UploadImageInfo> imageInfos, HttpResponseListener<List<String>> listener);

    /**
     * The urls string is sent unchanged as the image field, and substring becomes the content
     * summary.
     */
    void publishSecret(String content, String urls, String substring, String flowerName, String image, HttpResponseListener<String> listener);

    void checkAttention(String id, HttpResponseListener<Boolean> listener);

    void checkReport(String numid, HttpResponseListener<String> httpResponseListener);

    void deleteAttention(String numid, HttpResponseListener<String> httpResponseListener);

    void getHistoryNoticeData(int page, int size, HttpResponseListener<HistoryNoticeData> httpResponseListener);

    void deleteHistoryNotice(HttpResponseListener<String> httpResponseListener);

}
