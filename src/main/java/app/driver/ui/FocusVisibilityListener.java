package app.driver.ui;

import android.view.View;

/**
 * View OnFocusChange Listener implementation that hides the filter spinner and shows the
 * exit search button when the view gains focus.
 */
public final class FocusVisibilityListener implements View.OnFocusChangeListener {
    /**
     * Outer class reference
     */
    public final StudentGridFragment owner;

    public FocusVisibilityListener(final StudentGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean focusChange) {
        // Only gaining focus changes visibility; losing focus leaves both views as they are.
        if (focusChange) {
            this.owner.filterSpinner.setVisibility(View.GONE);
            this.owner.exitSearchButton.setVisibility(View.VISIBLE);
        }
    }

}
