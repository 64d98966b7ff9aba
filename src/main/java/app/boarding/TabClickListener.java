package app.boarding;

import android.view.View;
import android.widget.TextView;

import com.pelritro.driver.R;

import java.util.ArrayList;

import colors.ViewColorHelper;

/**
 * Highlights the clicked row, resets all others, and reports the clicked row's index.
 */
public final class TabClickListener implements View.OnClickListener {
    public final TabAdapter tabAdapter;

    public TabClickListener(TabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    @Override
    public final void onClick(View view) {
        // i counts positions in tabAdapter.rows, which is creation order, not adapter position.
        int i = 0;
        for (View view2 : (ArrayList<View>) tabAdapter.rows) {
            TextView textView = view2.findViewById(R.id.tvTitle);
            if (view == view2) {
                view2.setBackgroundResource(R.color.colorVenturaBlue);
                ViewColorHelper.applyTextColor(tabAdapter.context,R.color.colorWhite,textView);

                TabAdapter.OnTabSelectedListener listener = tabAdapter.listener;
                if(listener != null) {
                    listener.onTabSelected(i);
                }
            } else {
                // 0 is a fully transparent colour, which clears the highlight.
                view2.setBackgroundColor(0);
                ViewColorHelper.applyTextColor(tabAdapter.context,R.color.colorBlack,textView);
            }
            i++;
        }
    }
}
