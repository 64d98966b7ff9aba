/*
 * Applies window insets to a DrawerLayout: it records whether a top system inset exists, lets the
 * layout draw when it has a top inset or a background, requests layout, and returns the insets
 * with system window insets consumed.
 */
package insets;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * View OnApplyWindowInsets Listener implementation
 *
 * Synopsis: called when the window insets configuration is applied
 *
 */
public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    final public WindowInsets onApplyWindowInsets(final View v, WindowInsets insets) {

        // The view must be a DrawerLayout; any other view makes this cast throw.
        final DrawerLayout view = (DrawerLayout) v;

        final int systemWindowInsetTop = insets.getSystemWindowInsetTop();
        final boolean topInset = systemWindowInsetTop > 0;

        view.setChildInsets(insets, topInset);

        boolean willDrawTopInset =
                topInset || view.getBackground() != null;

        view.setWillNotDraw(!willDrawTopInset);
        view.requestLayout();

        return insets.consumeSystemWindowInsets();
    }



}
