/*
 * Asks AppOpsManager whether the package name belongs to the uid, turning the SecurityException
 * that checkPackage throws on a mismatch into false.
 */
package app.device;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;

import app.context.AppContextHolder;
import app.context.AppContextProvider;

public final class AppOpsChecker {
    @TargetApi(19)
    public static boolean checkOpPackage(int uid, Context context, String packageName) {
        AppContextHolder contextHolder = AppContextProvider.holderFor(context);
        boolean successful;
        try {
            AppOpsManager manager = (AppOpsManager) contextHolder.context.getSystemService(Context.APP_OPS_SERVICE);
            // A missing service throws NullPointerException, which the catch does not cover, so
            // the caller gets the exception instead of false.
            if (manager != null) {
                manager.checkPackage(uid, packageName);
                successful = true;
            } else {
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            }
        } catch (SecurityException ignored) {
            successful = false;
        }
        return successful;
    }
}
