/*
 * Looks up WorkSource methods by reflection once, when the class is initialised, and keeps four of
 * them in static fields. Each field is null when its lookup fails, and isEmptyMethod is also null
 * below API 28, so callers must check a field for null before invoking it.
 */
package app.device;

import android.os.Build;
import android.os.WorkSource;

import java.lang.reflect.Method;

public final class WorkSourceReflection {
    public static final Method addWorkSourceMethod;
    public static final Method addWithNameMethod;
    public static final Method isEmptyMethod;
    public static final Method sizeMethod;


    static {
        Method lookup;

        android.os.Process.myUid();
        try {
            // Any exception, not only NoSuchMethodException, leaves the looked-up method null.
            lookup = WorkSource.class.getMethod("add", Integer.TYPE);
        } catch (Exception ignored) {
            lookup = null;
        }
        addWorkSourceMethod = lookup;
        try {
            lookup = WorkSource.class.getMethod("add", Integer.TYPE, String.class);
        } catch (Exception ignored) {
            lookup = null;
        }
        addWithNameMethod = lookup;
        try {
            // An empty parameter array selects the no-argument overload.
            lookup = WorkSource.class.getMethod("size", new Class[0]);
        } catch (Exception ignored) {
            lookup = null;
        }
        sizeMethod = lookup;
        try {
            WorkSource.class.getMethod("get", Integer.TYPE);
        } catch (Exception ignored) {
        }
        try {
            WorkSource.class.getMethod("getName", Integer.TYPE);
        } catch (Exception ignored) {
        }

        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WorkSource.class.getMethod("createWorkChain", new Class[0]);
            } catch (Exception ignored) {
            }
        }
        if (Build.VERSION.SDK_INT >= 28) {
            Class<?> workChainClass;
            try {
                workChainClass = Class.forName("android.os.WorkSource$WorkChain");
                workChainClass.getMethod(
                        "addNode", new Class[]{Integer.TYPE, String.class});
            } catch (Exception ignored) {
            }
        }
        // Reset so that isEmptyMethod stays null below API 28 or on a failed lookup, instead of
        // keeping the size method found earlier.
        lookup = null;
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                lookup = WorkSource.class.getMethod("isEmpty", new Class[0]);
                // lookup already holds the method before setAccessible runs, so if setAccessible
                // throws, isEmptyMethod still keeps the method.
                lookup.setAccessible(true);
            } catch (Exception ignored) {
            }
        }
        isEmptyMethod = lookup;
    }
}
