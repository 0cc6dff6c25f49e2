/*
 * Picks the pull-to-refresh loading animation by app flavour: the BAOA style when AppBuildConfig
 * reports the Baoa app, otherwise the rotating style.
 */
package com.galravel.insurance.util;

import com.galravel.insurance.appbase.AppBuildConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BaoaDataBindingUtils {
    public static PullToRefreshBase.AnimationStyle getLoadingStyle() {
        if (AppBuildConfig.isBaoaApp()) {
            return PullToRefreshBase.AnimationStyle.BAOA;
        } else {
            return PullToRefreshBase.AnimationStyle.ROTATE;
        }
    }
}
