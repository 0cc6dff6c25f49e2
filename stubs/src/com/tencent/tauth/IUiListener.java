package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK (not served): hears how a request to QQ ended.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
