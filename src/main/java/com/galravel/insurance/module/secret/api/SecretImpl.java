/*
 * Implements SecretApi by filling one request object per call and handing it to the matching
 * SecretService endpoint. Most requests are stamped with the current user id from getUserId().
 * Calls go through the inherited apiService, except image upload, which builds its own service
 * instance. Each method ends by enqueueing the Retrofit call with the caller's listener. It
 * returns at once, and the result arrives later through that listener.
 */
package com.galravel.insurance.module.secret.api;

import com.galravel.insurance.module.base.BaseApi;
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
import com.galravel.insurance.module.secret.ui.widget.CommentListView;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecretImpl extends BaseApi<SecretService> implements SecretApi {
    @Override
    public void getSecretList(Integer pageNum, Integer pageSize, String type, HttpResponseListener<SecretListInfo> httpResponseListener) {

        SecretListReq secretListReq = new SecretListReq();
        // Each listed topic is requested with only its first page of comments. That page is sized
        // by CommentListView.COMMENT_PAGE_SIZE, so the preview length follows the widget's
        // constant. Only topic paging comes from the caller's pageNum and pageSize.
        secretListReq.commentPageNum = 1;
        secretListReq.commentPageSize = CommentListView.COMMENT_PAGE_SIZE;
        secretListReq.topicPageNum = pageNum;
        secretListReq.topicPageSize = pageSize;
        secretListReq.type = type;
        secretListReq.userId = getUserId();

        // Retrofit's enqueue takes a Callback for the call's own response type, so the listener
        // must serve as a Callback for BaseResponse<SecretListInfo>. The same pairing holds for
        // every method below.
        apiService.getSecretListInfo(secretListReq).enqueue(httpResponseListener);
    }

    @Override
    public void deleteSecret(String id, HttpResponseListener<String> httpResponseListener) {
        DeleteSecretReq deleteSecretReq = new DeleteSecretReq();
        // The interface names this parameter topicId, but here it is sent as the request's id
        // field, not as topicId.
        deleteSecretReq.id = id;
        deleteSecretReq.userId = getUserId();
        apiService.deleteSecret(deleteSecretReq).enqueue(httpResponseListener);
    }

    @Override
    public void praiseSecret(String topicId, String type, HttpResponseListener<String> httpResponseListener) {
        SecretPraiseReq secretPraiseReq = new SecretPraiseReq();
        secretPraiseReq.topicId = topicId;
        secretPraiseReq.userId = getUserId();
        secretPraiseReq.type = type;
        apiService.praiseSecret(secretPraiseReq).enqueue(httpResponseListener);
    }

    @Override
    public void getFlowerName(String topicId, String type, HttpResponseListener<FlowerNameInfo> httpResponseListener) {
        FlowerNameReq flowerNameReq = new FlowerNameReq();
        flowerNameReq.topicId = topicId;
        flowerNameReq.userId = getUserId();
        // The caller's type is sent as scenesType, whereas praiseSecret sends its type under the
        // field name type.
        flowerNameReq.scenesType = type;
        apiService.getFlowerName(flowerNameReq).enqueue(httpResponseListener);
    }

    @Override
    public void addSecretComment(String content, String commentUserId, String commentFlowerName, String flowerName, String headImage, String topicId, HttpResponseListener<CommentListInfo> httpResponseListener) {
        AddcommentReq addcommentReq = new AddcommentReq();
        addcommentReq.commentFlowerName = commentFlowerName;
        addcommentReq.content = content;
        // The comment carries commentUserId as given by the caller, while userId below always
        // comes from getUserId(). The flower names and head image pass through unchanged.
        addcommentReq.commentUserId = commentUserId;
        addcommentReq.flowerName = flowerName;
        addcommentReq.headImage = headImage;
        addcommentReq.topicId = topicId;
        addcommentReq.userId = getUserId();
        apiService.addSecretComment(addcommentReq).enqueue(httpResponseListener);
    }

    @Override
    public void getUnreadSecretMsg(HttpResponseListener<SecretMsgInfo> httpResponseListener) {
        SecretMsgReq secretMsgReq = new SecretMsgReq();
        // isRead is fixed at "0", and only the user id varies. This call takes no filter from the
        // caller.
        secretMsgReq.isRead = "0";
        secretMsgReq.userId = getUserId();
        apiService.getUnreadSecretMsg(secretMsgReq).enqueue(httpResponseListener);
    }

    @Override
    public void getSecretDetail(String topicId, int pageNum, int pageSize, HttpResponseListener<SecretDetailData> httpResponseListener) {
        SecretDetailReq secretDetailReq = new SecretDetailReq();
        // Unlike the other topic requests, the detail request carries no user id. Only the topic
        // id and the two paging values are sent.
        secretDetailReq.topicId = topicId;
        secretDetailReq.pageNum = pageNum;
        secretDetailReq.pageSize = pageSize;
        apiService.getSecretDetail(secretDetailReq).enqueue(httpResponseListener);
    }

    @Override
    public void deleteComment(String topicId, String commentId, HttpResponseListener<String> httpResponseListener) {
        DeleteCommentReq deleteCommentReq = new DeleteCommentReq();
        deleteCommentReq.commentId = commentId;
        deleteCommentReq.topicId = topicId;
        deleteCommentReq.userId = getUserId();
        apiService.deleteComment(deleteCommentReq).enqueue(httpResponseListener);
    }

    @Override
    public void uploadImage(List<UploadImageReq.UploadImageInfo> imageInfos, HttpResponseListener<List<String>> listener) {
        UploadImageReq req = new UploadImageReq();
        // The upload request holds only the image list, with no user id attached.
        req.imageList = imageInfos;
        // image uploads get their own service with a longer timeout
        createService(15000).uploadImage(req).enqueue(listener);
    }

    @Override
    public void publishSecret(String content, String urls, String contentSummary, String flowerName, String headImage, HttpResponseListener<String> listener) {
        SecretPublishReq req = new SecretPublishReq();
        req.content = content;
        req.flowerName = flowerName;
        req.headImage = headImage;
        // The caller's urls string goes into img as is. This method uploads nothing itself, so any
        // image data must already be in that string.
        req.img = urls;
        req.userId = getUserId();
        // contentSummary is sent alongside the full content and is not derived from it here.
        req.contentSummary = contentSummary;
        apiService.publishSecret(req).enqueue(listener);
    }

    @Override
    public void checkAttention(String topicId, HttpResponseListener<Boolean> listener) {
        // The result is a Boolean. The matching insert and delete calls below use the same
        // topicId-plus-userId request shape.
        CheckAttentionReq req = new CheckAttentionReq();
        req.topicId = topicId;
        req.userId = getUserId();
        apiService.checkAttention(req).enqueue(listener);
    }

    @Override
    public void checkReport(String topicId, HttpResponseListener<String> httpResponseListener) {
        CheckReportReq req = new CheckReportReq();
        req.topicId = topicId;
        req.userId = getUserId();
        apiService.checkReport(req).enqueue(httpResponseListener);
    }

    @Override
    public void attentionSecret(String topicId, HttpResponseListener<String> httpResponseListener) {
        // Follows a topic. deleteAttention below sends an identically filled request to the delete
        // endpoint.
        AttentionReq req = new AttentionReq();
        req.topicId = topicId;
        req.userId = getUserId();
        apiService.attentionSecret(req).enqueue(httpResponseListener);
    }

    @Override
    public void deleteAttention(String topicId, HttpResponseListener<String> httpResponseListener) {
        DeleteAttentionReq req = new DeleteAttentionReq();
        req.topicId = topicId;
        req.userId = getUserId();
        apiService.deleteAttention(req).enqueue(httpResponseListener);
    }

    @Override
    public void getHistoryNoticeData(int page, int size, HttpResponseListener<HistoryNoticeData> httpResponseListener) {
        // page and size are copied into pageNum and pageSize. The user id scopes the list to the
        // current user.
        HistoryNoticeReq req = new HistoryNoticeReq();
        req.userId = getUserId();
        req.pageNum = page;
        req.pageSize = size;
        apiService.getHistoryNoticeData(req).enqueue(httpResponseListener);
    }

    @Override
    public void deleteHistoryNotice(HttpResponseListener<String> httpResponseListener) {
        // This is the only call built from a plain map instead of a request class. The body is a
        // single "userId" entry. Because the key is a string literal, renaming it compiles fine
        // but changes what the server receives.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        apiService.deleteHistoryNotice(params).enqueue(httpResponseListener);
    }

}
