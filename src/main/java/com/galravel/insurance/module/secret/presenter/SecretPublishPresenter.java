/*
 * Presenter for composing and publishing a secret, which takes its SecretApi from the BaoaApi
 * singleton when it is built. It offers three independent requests: upload images, fetch a new
 * flower name for a topic, and publish the finished secret. Each reports success and failure to
 * the Action passed to the constructor. The presenter keeps no state of its own, so a caller must
 * feed the upload result into publishSecret's imglist itself.
 */
package com.galravel.insurance.module.secret.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.secret.api.SecretApi;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.contract.SecretPublishContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class SecretPublishPresenter implements SecretPublishContract.Presenter {

    SecretApi secretImpl;

    private SecretPublishContract.Action mAction;

    public SecretPublishPresenter(SecretPublishContract.Action action) {
        this.mAction = action;
        // Fetched once here, so every request from this presenter uses the same api instance.
        secretImpl = BaoaApi.getInstance().getSecretApi();
    }


    @Override
    public void uploadImage(List<UploadImageReq.UploadImageInfo> imageInfo) {
        secretImpl.uploadImage(imageInfo, new HttpResponseListener<List<String>>() {
            @Override
            public void onResponse(List<String> strings) {
                // The returned strings go to the action unchanged, in the order the server returns
                // them.
                mAction.uploadImgSuccess(strings);
            }

            @Override
            public void onFailure(int code, String message) {
                mAction.showPromptInfo(message);
                // After the prompt, uploadImgFail lets the action reset its upload state; no retry
                // is made here.
                mAction.uploadImgFail();
            }
        });
    }

    @Override
    public void changeFlowerName(String topicId, String type) {
        // The topic id and type are passed through unchanged to the flower-name request.
        secretImpl.getFlowerName(topicId, type, new HttpResponseListener<FlowerNameInfo>() {
            @Override
            public void onResponse(FlowerNameInfo flowerNameInfo) {
                mAction.updateFlowerName(flowerNameInfo);
            }

            @Override
            public void onFailure(int code, String message) {
                mAction.showPromptInfo(message);
            }
        });
    }


    @Override
    public void publishSecret(String content, String imglist, String contentSummary, String flowerName,String headImage) {
        secretImpl.publishSecret(content, imglist, contentSummary, flowerName,headImage,new HttpResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                mAction.publishSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                // publishFail is called before the prompt, the reverse of the order used for
                // upload failures.
                mAction.publishFail();
                mAction.showPromptInfo(message);
            }
        });
    }

}
