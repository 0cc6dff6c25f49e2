/*
 * Declares the asynchronous client operations for topic posts: listing, detail, praise, follow,
 * comments, image upload, publishing, report checks and message notices. Every method returns void
 * and delivers its typed result through the HttpResponseListener passed last. Callers therefore
 * react inside that callback, not on return.
 */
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

public interface SecretApi {

    /**
     * pageNum and pageSize are boxed Integer here, unlike the primitive ints of getSecretDetail
     * and getHistoryNoticeData. So null can only reach the paging values through this method.
     */
    void getSecretList(Integer pageNum, Integer pageSize, String type, HttpResponseListener<SecretListInfo> httpResponseListener);

    void deleteSecret(String topicId, HttpResponseListener<String> httpResponseListener);

    void praiseSecret(String topicId, String type, HttpResponseListener<String> httpResponseListener);

    void attentionSecret(String topicId, HttpResponseListener<String> httpResponseListener);

    void getFlowerName(String topicId, String type, HttpResponseListener<FlowerNameInfo> httpResponseListener);

    /**
     * Two different user ids are involved: commentUserId is supplied here, and the implementation
     * adds the current user's id separately.
     */
    void addSecretComment(String content, String commentUserId, String commentFlowerName, String flowerName, String headImage, String topicId, HttpResponseListener<CommentListInfo> httpResponseListener);

    void getUnreadSecretMsg(HttpResponseListener<SecretMsgInfo> httpResponseListener);

    void getSecretDetail(String topicId, int pageNum, int pageSize, HttpResponseListener<SecretDetailData> httpResponseListener);

    void deleteComment(String topicId, String commentId, HttpResponseListener<String> httpResponseListener);

    /**
     * The result is a list of strings. publishSecret takes its image data as one urls String, not
     * a list.
     */
    void uploadImage(List<UploadImageReq.UploadImageInfo> imageInfos, HttpResponseListener<List<String>> listener);

    void publishSecret(String content, String urls, String contentSummary, String flowerName, String headImage, HttpResponseListener<String> listener);

    /**
     * The only operation whose result type is Boolean. The other attention and report calls report
     * a String.
     */
    void checkAttention(String topicId, HttpResponseListener<Boolean> listener);

    void checkReport(String topicId, HttpResponseListener<String> httpResponseListener);

    void deleteAttention(String topicId, HttpResponseListener<String> httpResponseListener);

    void getHistoryNoticeData(int page, int size, HttpResponseListener<HistoryNoticeData> httpResponseListener);

    void deleteHistoryNotice(HttpResponseListener<String> httpResponseListener);

}
