package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Tencent QQ open SDK (not served): no QQ app is reached. Each share it is asked
 * for is kept (the target, "QQ" or "Qzone", and its parameters) and reported complete to the
 * listener, so the sharing code runs on.
 */
public class Tencent {
    private final List<String> targets = Collections.synchronizedList(new ArrayList<String>());
    private final List<Bundle> shares = Collections.synchronizedList(new ArrayList<Bundle>());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("Qzone", params, listener);
    }

    private void share(String target, Bundle params, IUiListener listener) {
        targets.add(target);
        shares.add(new Bundle(params));
        if (listener != null) {
            // Reports completion at once, without reaching QQ; the real SDK answers only after QQ
            // returns.
            listener.onComplete(new JSONObject());
        }
    }

    /** Where each share went, in order ("QQ" or "Qzone"). */
    public List<String> getTargets() {
        return targets;
    }

    /** The parameters of each share, in order. */
    public List<Bundle> getShares() {
        return shares;
    }
}
