package colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.autostart.MediaCache;

/**
 * Small helpers the screens share: colour a button from a colour resource, colour a label or
 * switch text from a colour resource, a linear blend, and the error log lines of the API
 * callbacks (written through MediaCache.logError into the error file named by errorName).
 */
public final class ViewColorHelper {

    private ViewColorHelper() {
    }

    /** Tints the button's background with the colour resource, read through the view's resources. */
    public static void tintButton(View view, int colorRes, Button button) {
        button.setBackgroundTintList(ColorStateList.valueOf(view.getResources().getColor(colorRes)));
    }

    public static void applyButtonColor(View view, int colorRes, Button button) {
        tintButton(view, colorRes, button);
    }

    public static void setButtonColor(View view, int colorRes, Button button) {
        tintButton(view, colorRes, button);
    }

    public static void applyColor(View view, int colorRes, Button button) {
        tintButton(view, colorRes, button);
    }

    public static void applyRowStyle(View view, int colorRes, Button button) {
        tintButton(view, colorRes, button);
    }

    public static void applyBackgroundColor(View view, int colorRes, Button button) {
        tintButton(view, colorRes, button);
    }

    /** Sets the text colour of a label or switch to the colour resource. */
    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void applyColor(Context context, int colorRes, TextView textView) {
        setTextColor(context, colorRes, textView);
    }

    public static void applyTextColor(Context context, int colorRes, TextView textView) {
        setTextColor(context, colorRes, textView);
    }

    public static void tintText(Context context, int colorRes, TextView textView) {
        setTextColor(context, colorRes, textView);
    }

    public static void setSwitchColor(Context context, int colorRes, TextView switchView) {
        setTextColor(context, colorRes, switchView);
    }

    public static void tintSwitch(Context context, int colorRes, TextView switchView) {
        setTextColor(context, colorRes, switchView);
    }

    /** (end - start) * fraction + start, called as lerp(end, start, fraction, start). */
    public static float lerp(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /** Logs "prefix + message of the error" to the error file errorName. */
    public static void logConnectionError(Throwable error, StringBuilder prefix, String errorName) {
        prefix.append(error.getMessage());
        MediaCache.logError(errorName, prefix.toString());
    }

    public static void logException(Throwable error, StringBuilder prefix, String errorName) {
        logConnectionError(error, prefix, errorName);
    }

    public static void logFailure(Throwable error, StringBuilder prefix, String errorName) {
        logConnectionError(error, prefix, errorName);
    }

    public static void logError(Throwable error, StringBuilder prefix, String errorName) {
        logConnectionError(error, prefix, errorName);
    }

    public static void reportFailure(Throwable error, StringBuilder prefix, String errorName) {
        logConnectionError(error, prefix, errorName);
    }

    /** Logs "prefix + HTTP status code" to the error file errorName. */
    public static void logResponseCode(StringBuilder prefix, int code, String errorName) {
        prefix.append(code);
        MediaCache.logError(errorName, prefix.toString());
    }

    public static void logStatusError(StringBuilder prefix, int code, String errorName) {
        logResponseCode(prefix, code, errorName);
    }

    public static void logResponseError(StringBuilder prefix, int code, String errorName) {
        logResponseCode(prefix, code, errorName);
    }

    public static void reportResponseCode(StringBuilder prefix, int code, String errorName) {
        logResponseCode(prefix, code, errorName);
    }

    /** Name of a transport backend status: 1 OK, 2 TRANSIENT_ERROR, 3 FATAL_ERROR, 4 INVALID_PAYLOAD. */
    public static String statusToString(int status) {
        switch (status) {
            case 1: return "OK";
            case 2: return "TRANSIENT_ERROR";
            case 3: return "FATAL_ERROR";
            case 4: return "INVALID_PAYLOAD";
            default: return "null";
        }
    }
}
