package app.driver.ui;

import android.view.View;

// Dismisses the popup window if it is showing and the activity is alive.
public final class DialogDismissClickListener implements View.OnClickListener {

    public final StudentGridFragment fragment;

    public DialogDismissClickListener(StudentGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dismissing after the activity is destroyed throws, so both conditions must hold.
        if (fragment.popupWindow.isShowing() && !fragment.getActivity().isDestroyed()) {
            fragment.popupWindow.dismiss();
        }
    }
}
