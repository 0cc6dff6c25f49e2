package com.galravel.insurance.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that measures its RecyclerView to the height of its rows, for
 * lists placed inside scrolling views and dialogs.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        // Vertical and not reversed.
        super(context, VERTICAL, false);
        // Auto-measure lets a wrap_content RecyclerView take the height of its rows.
        setAutoMeasureEnabled(true);
    }
}
