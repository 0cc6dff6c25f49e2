package com.galravel.insurance.module.main.spannable;

import android.view.View;

import com.minofen.appbasemodule.ui.view.NoLineClickSpan;

/**
 * A clickable span with no underline whose click is the subclass's onClick.
 */
public abstract class SpannableClickable extends NoLineClickSpan {

    public SpannableClickable() {
        // Nothing is passed to the parent; clicks come only from the subclass's onClick.
        super(null);
    }

    @Override
    public abstract void onClick(View widget);
}
