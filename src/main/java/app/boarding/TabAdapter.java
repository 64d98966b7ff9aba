/*
 * Recycler adapter that shows one row per TreeNode, titled with its name. Every row view it
 * creates is also kept in rows, so TabClickListener can restyle all of them when one is clicked
 * and report the position to the listener.
 */
package app.boarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelritro.driver.R;

import java.util.ArrayList;
import java.util.List;

public final class TabAdapter extends RecyclerView.Adapter {
    public List<TreeNode> tabs;

    public Context context;
    public LayoutInflater inflater;
    public View lastRow;
    public TabAdapter.OnTabSelectedListener listener;

    /**
     * Row views in creation order; one is added per created view holder and none is ever removed,
     * so with recycling it holds each row view once.
     */
    public ArrayList rows = new ArrayList();

    public TabAdapter(Context context, List<TreeNode> tabs) {
        this.inflater = LayoutInflater.from(context);
        this.tabs = tabs;
        this.context = context;

        // The context must implement OnTabSelectedListener; otherwise this cast throws
        // ClassCastException.
        listener = (TabAdapter.OnTabSelectedListener)context;
    }

    @Override
    public final int getItemCount() {
        return tabs.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final TabAdapter.TabViewHolder tabViewHolder = (TabAdapter.TabViewHolder) viewHolder;
        final TreeNode content = tabs.get(i);
        tabViewHolder.titleView.setText(content.name);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        View view = inflater.inflate(R.layout.cell_generic_row, recyclerView, false);
        lastRow = view;
        TabAdapter.TabViewHolder tabViewHolder = new TabAdapter.TabViewHolder(view);
        rows.add(view);
        // Set after the holder is built, this replaces the holder's own click listener, since a
        // view keeps only one; TabClickListener handles the click.
        view.setOnClickListener(new TabClickListener(this));
        return tabViewHolder;
    }

    public final class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;

        public TabViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
            LinearLayout linearLayout = view.findViewById(R.id.llView);
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int i);
    }
}
