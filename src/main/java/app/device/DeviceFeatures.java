/*
 * Answers device feature questions from the package manager, caching each answer in a static field
 * for the life of the process.
 */
package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class DeviceFeatures {

    public static Boolean watchCache;
    public static Boolean cnCache;
    public static Boolean unusedCacheOne;
    public static Boolean unusedCacheTwo;

    /**
     * The first answer is cached, so the feature is queried at most once; below API 20 the result
     * is false without a query.
     */
    @TargetApi(20)
    public static boolean isWatch(Context context) {
        PackageManager pm = context.getPackageManager();
        if (watchCache == null) {
            watchCache = Build.VERSION.SDK_INT >= 20 && pm.hasSystemFeature("android.hardware.type.watch");
        }
        return watchCache;
    }

    /**
     * On a watch below API 24 it returns true without checking the feature. Otherwise the cached
     * feature must be present and the API level must be outside 26 to 29: API 27 with the feature
     * gives false, API 30 with it gives true.
     */
    @TargetApi(26)
    public static boolean supportsCn(Context context) {
        if (!isWatch(context) || Build.VERSION.SDK_INT >= 24) {
            if (cnCache == null) {
                cnCache = Build.VERSION.SDK_INT >= 21 && context.getPackageManager().hasSystemFeature("cn.google");
            }
            if (!cnCache || OreoSupport.isOreoOrLater() && Build.VERSION.SDK_INT < 30) {
                return false;
            }
        }
        return true;
    }
}
