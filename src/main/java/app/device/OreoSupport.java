/*
 * Reports whether the running platform is API level 26 or later.
 */
package app.device;

import android.os.Build;

public final class OreoSupport {
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
