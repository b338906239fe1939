/*
 * Array adapter that shows each GetSet category as a row with its name and an image fetched by
 * URL. Rows come from the given layout resource and are reused when the list passes a recycled
 * view. Each getView call then configures the shared ImageLoader singleton and asks it to display
 * the entry's image into the row's ImageView.
 */
package custom_classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.app.R;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import evromex.GetSet;

public class Dewdrop_listdata extends ArrayAdapter {
    ArrayList<GetSet> responsedData;
    Context context;
    int layoutResourceId;
    public static LayoutInflater layoutInflater;

    public Dewdrop_listdata(Context context, int layoutResourceId, ArrayList<GetSet> responsedData) {
        super(context, responsedData.size());
        this.context = context;
        this.responsedData = responsedData;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        // The count comes from responsedData, since the list is not handed to the ArrayAdapter
        // superclass.
        return responsedData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
             // Inflating with parent and false applies the parent's layout params without
             // attaching the row, which the list does itself.
             rowView = layoutInflater.inflate(layoutResourceId, parent, false);
            TypefaceHelper.typeface(rowView);
        }

            //displaying details
            TextView txtTitle = (TextView)rowView.findViewById(R.id.categoryName);
            ImageView spIcon = (ImageView) rowView.findViewById(R.id.specialImage);

            //setting title of the area
            txtTitle.setText(responsedData.get(position).getGetCategoryName());

            String uri=responsedData.get(position).getImageUrl();

            // Create global configuration and initialize ImageLoader with this configuration
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .memoryCache(new WeakMemoryCache())
                    .discCacheSize(100 * 1024 * 1024).build();

            // The singleton keeps the configuration from its first init; later calls do not
            // replace it. 100 * 1024 * 1024 gives a 104857600-byte (100 MB) disc cache.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

            // resetViewBeforeLoading clears a recycled ImageView first, so a reused row does not
            // show the previous entry's image while the new one loads.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .build();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, spIcon, options);

        return rowView;
    }

}
