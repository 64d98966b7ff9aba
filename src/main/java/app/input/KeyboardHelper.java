package app.input;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard help for text inputs.
 */
public final class KeyboardHelper {

    /** Lets the input open the soft keyboard when it takes focus. */
    public static void prepareInput(EditText input) {
        input.setShowSoftInputOnFocus(true);
    }

    public static void showKeyboard(EditText input) {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
