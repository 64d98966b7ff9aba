package app.boarding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritro.driver.R;

import java.util.ArrayList;

import colors.ViewColorHelper;

/**
 * Highlights the clicked row, resets all others, and reports the clicked row's adapter position.
 */
public final class TabClickListener implements View.OnClickListener {
    public final TabAdapter tabAdapter;

    public TabClickListener(TabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    @Override
    public final void onClick(View view) {
        // The clicked row reports its adapter position, not its place in tabAdapter.rows, which is
        // creation order and differs once rows are recycled while scrolling.
        for (View view2 : (ArrayList<View>) tabAdapter.rows) {
            TextView textView = view2.findViewById(R.id.tvTitle);
            if (view == view2) {
                view2.setBackgroundResource(R.color.colorVenturaBlue);
                ViewColorHelper.applyTextColor(tabAdapter.context,R.color.colorWhite,textView);

                TabAdapter.OnTabSelectedListener listener = tabAdapter.listener;
                if(listener != null) {
                    listener.onTabSelected(((RecyclerView) view.getParent()).getChildAdapterPosition(view));
                }
            } else {
                // 0 is a fully transparent colour, which clears the highlight.
                view2.setBackgroundColor(0);
                ViewColorHelper.applyTextColor(tabAdapter.context,R.color.colorBlack,textView);
            }
        }
    }
}
