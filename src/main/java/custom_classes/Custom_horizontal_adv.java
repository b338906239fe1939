/*
 * Adapter that shows the same drawable four times, one image per item, each in a freshly inflated
 * custom_horizontal_adv layout.
 */
package custom_classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torbetro.app.R;

public class Custom_horizontal_adv extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private int[] picArray = {R.drawable.anaar,R.drawable.anaar,R.drawable.anaar,R.drawable.anaar};

    public Custom_horizontal_adv(Context context)
    {
        this.context=context;
        layoutInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return picArray.length;
    }

    @Override
    public Object getItem(int position)
    {
        // No backing object exists per item, so callers get null here and 0 for every id.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is never reused, so every call inflates a new row; position indexes picArray
        // directly and must stay below getCount.
        View gridView = layoutInflater.inflate(R.layout.custom_horizontal_adv,null);

        ImageView imageView = (ImageView) gridView.findViewById(R.id.horizotalAdvImage);
        imageView.setImageResource(picArray[position]);

        return gridView;
    }
}
