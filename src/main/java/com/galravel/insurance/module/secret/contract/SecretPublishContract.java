/*
 * Presenter for posting a secret: it uploads images, fetches a flower name and publishes. Action
 * is the callback set that reports uploaded image strings, a new flower name, prompts, and the
 * publish or upload outcome. It extends BasePresenter rather than the list presenter, so it has no
 * paging.
 */
package com.galravel.insurance.module.secret.contract;

import com.galravel.insurance.module.base.BasePresenter;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;

import java.util.List;

public interface SecretPublishContract {
    interface Presenter extends BasePresenter {

        //发布秘密
        void publishSecret(String content, String img, String contentSummary, String flowerName, String headImage);

        //上传图片
        void uploadImage(List<UploadImageReq.UploadImageInfo> imgList);

        //匿名点击 - 更新花名
        void changeFlowerName(String topicId, String type);
    }

    interface Action {
        void uploadImgSuccess(List<String> list);

        //匿名 - 更新花名
        void updateFlowerName(FlowerNameInfo flowerNameInfo);


        void showPromptInfo(String s);
        void publishFail();
        void publishSuccess();
        void uploadImgFail();
    }
}
