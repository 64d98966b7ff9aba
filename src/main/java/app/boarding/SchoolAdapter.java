/*
 * Lists school groups, one row with a logo and a name per group. Row count and items come from
 * Globals.schoolGroups rather than the list given to the constructor. Each row is inflated fresh
 * from cell_school, and Picasso loads logos from each group's code. The shared Globals.imageLoader
 * is used when it exists; otherwise the loader built here is used, and its requests carry the
 * device id header.
 */
package app.boarding;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.autostart.RouteGroup;
import pelritro.busminderdriver.Globals;

import com.pelritro.driver.R;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public final class SchoolAdapter extends ArrayAdapter {
    public Activity activity;
    public Picasso imageLoader;

    public SchoolAdapter(Activity activity2, Context context, ArrayList arrayList) {
        super(context, R.id.listViewSchools, arrayList);
        this.activity = activity2;
        // Its own image loader is built only when Globals.imageLoader is null. Its HTTP client sends the
        // Authorization header through AuthInterceptor.
        if (Globals.imageLoader == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new AuthInterceptor());
            Picasso.Builder builder2 = new Picasso.Builder(context);
            builder2.downloader(new OkHttp3Downloader(builder.build()));
            imageLoader = builder2.build();
        }
    }

    /**
     * Reads the global list on each call, so the count follows Globals.schoolGroups.
     */
    @Override
    public int getCount() {
        return Globals.schoolGroups.size();
    }

    @Override
    public Object getItem(int i) {
        return (RouteGroup) Globals.schoolGroups.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is not reused, so every call inflates a new row.
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.cell_school, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imgViewSchoolLogo);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.imgNextIndicatorSchool);
        TextView textView = (TextView) inflate.findViewById(R.id.txtViewSchoolName);
        // Name colour follows night mode: white when on, black when off.
        if (Globals.isNightMode) {
            textView.setTextColor(inflate.getResources().getColor(R.color.colorWhite));
        } else {
            textView.setTextColor(inflate.getResources().getColor(R.color.colorBlack));
        }
        textView.setText(((RouteGroup) Globals.schoolGroups.get(i)).getName());
        // The same null test as in the constructor picks the loader. The null callback means
        // nothing runs when loading ends.
        if (Globals.imageLoader == null) {
            this.imageLoader.load(((RouteGroup) Globals.schoolGroups.get(i)).code).into(imageView, null);
        } else {
            Globals.imageLoader.load(((RouteGroup) Globals.schoolGroups.get(i)).code).into(imageView, null);
        }
        return inflate;
    }
}
