/*
 * Adapter that renders a list of GetSet entries as rows with an image, a name, an HTML description
 * and a price. getView inflates a row only when the list hands in no recycled view, caching its
 * four child views in a CustomListHolder stored as the view's tag. Recycled rows reuse that holder
 * and are simply refilled from responsedData at the given position, with the image loaded
 * asynchronously through Picasso.
 */
package custom_classes;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.app.R;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import evromex.GetSet;

public class Custom_selected_group_listitem extends BaseAdapter {
    private ArrayList<GetSet> responsedData;
    private LayoutInflater layoutInflater;
    private Context context;

    private GetSet getSet;

    public ArrayList<GetSet> amountItemnameTemp = new ArrayList<GetSet>();
    private int noOfItem;
    private String url;
    private HashMap<Integer, String> posValSpinHash = new HashMap<Integer, String>();

    /**
     * The list is kept by reference, so changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    public Custom_selected_group_listitem(Context context, ArrayList<GetSet> responsedData,
                                          LayoutInflater layoutInflater)
    {
        this.context = context;
        this.layoutInflater = layoutInflater;
        this.responsedData=responsedData;
    }

    @Override
    public int getCount()
    {
        return responsedData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return responsedData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CustomListHolder customListHolder;

        if(convertView==null)
        {
            convertView = layoutInflater.inflate(R.layout.custom_selected_group_listitem, null);
            // Fonts are applied once at inflation; recycled rows keep the typeface already set.
            TypefaceHelper.typeface(convertView);


            customListHolder =new CustomListHolder();
            customListHolder.imageView=(ImageView)convertView.findViewById(R.id.imageOfferMenu);
            customListHolder.itemNameTextView=(TextView)convertView.findViewById(R.id.title);
            customListHolder.itemDescTextView=(TextView)convertView.findViewById(R.id.desc_txt);
            customListHolder.itemPriceTextView=(TextView)convertView.findViewById(R.id.rateText);
            convertView.setTag(customListHolder);
        }
        else
        {
            customListHolder=(CustomListHolder)convertView.getTag();
        }


        url = responsedData.get(position).getImageUrl();

         // Picasso shows the placeholder until the image at url arrives, and a new request into a
         // recycled ImageView replaces that view's earlier pending one.
         Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .into(customListHolder.imageView);
        customListHolder.itemNameTextView.setText(responsedData.get(position).getSubCategoryName());
        // The description is parsed as HTML so markup in it renders as styled text rather than raw
        // tags.
        customListHolder.itemDescTextView.setText(Html.fromHtml(responsedData.get(position).getDescription()));
        // The amount is shown after a "Rs." prefix, so "120" becomes "Rs.120".
        customListHolder.itemPriceTextView.setText("Rs."+responsedData.get(position).getAmount());

        return convertView;
    }

    static class CustomListHolder
    {
        ImageView imageView;
        TextView itemNameTextView,itemDescTextView,itemPriceTextView;
    }
}
