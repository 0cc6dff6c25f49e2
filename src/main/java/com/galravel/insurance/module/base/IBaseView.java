/*
 * What a presenter may use from its view: a Context and prompts.
 */
package com.galravel.insurance.module.base;

import android.content.Context;

public interface IBaseView {
    Context getContext();

    void showPromptInfo(String info);
}
