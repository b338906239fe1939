/*
 * Adapts a list of cart items for a ListView, filling each row with image, name, total amount,
 * quantity and either box-count or length/width details. Rows are recycled through a holder stored
 * in the view's tag, and the optional checkbox mirrors each item's selected flag, which the owning
 * screen toggles before calling notifyDataSetChanged. The adapter stores the caller's list
 * reference, so removals the caller makes show after the next notify.
 */
package com.torbetro.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbsoft.typefacehelper.TypefaceHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartListView extends BaseAdapter {

    private Context context;
    private ArrayList<ItemHelper> arrayList;
    private LayoutInflater layoutInflater;
    /**
     * When false every row hides its checkbox; when true the box is shown and checked from the
     * item's selected flag.
     */
    private boolean checkBox;

    public CartListView(Context context, ArrayList<ItemHelper> arrayList, LayoutInflater layoutInflater, boolean checkBox) {
        this.arrayList = arrayList;
        this.layoutInflater = layoutInflater;
        this.checkBox = checkBox;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        CartListHolder listHolder;
        View view = convertView;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are looked up once and cached in the holder.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.activity_cart_item, null);
            TypefaceHelper.typeface(view);
            listHolder = new CartListHolder();
            listHolder.itemImageView = (ImageView) view.findViewById(R.id.itemCartImage);
            listHolder.itemNameTextView = (TextView) view.findViewById(R.id.itemCartName);
            listHolder.itemPriceTextView = (TextView) view.findViewById(R.id.itemCartPrice);
            listHolder.itemQuantityTextView = (TextView) view.findViewById(R.id.itemCartQuantity);
            listHolder.itemCheckBox = (CheckBox) view.findViewById(R.id.itemCartCheckBoxSelect);
            listHolder.noofbox_ll=(LinearLayout) view.findViewById(R.id.noofbox_ll);
            listHolder.length_width_ll=(LinearLayout) view.findViewById(R.id.length_width_ll);
            listHolder.quantity_ll=(LinearLayout) view.findViewById(R.id.quantity_ll);
            listHolder.Noofbox_tv=(TextView) view.findViewById(R.id.Noofbox_tv);
            listHolder.lengthwidth_tv=(TextView) view.findViewById(R.id.lengthwidth_tv);
            view.setTag(listHolder);
        } else {
            listHolder = (CartListHolder) view.getTag();
        }
        ItemHelper object = arrayList.get(position);

        // Caches images in memory and on disc; resetViewBeforeLoading clears a recycled ImageView
        // so the previous row's picture does not linger while the new one loads.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
        double amount = object.getTotalAmount();

        ImageLoader.getInstance().displayImage(object.getItemImageUrl(), listHolder.itemImageView, options);
        listHolder.itemNameTextView.setText("" + object.getItemName());
        // At most two fraction digits, no trailing zeros and no grouping: 7.0 shows as 7 and
        // 12.456 as 12.46.
        DecimalFormat ft = new DecimalFormat("##.##");
        listHolder.itemPriceTextView.setText("" +ft.format(amount) );
        listHolder.itemQuantityTextView.setText("" + object.getItemQuantity());
        // This block sets visibility from noofBox and the next one can override it from
        // lengthwidth: noofBox "3" with empty lengthwidth shows boxes and quantity; empty noofBox
        // with lengthwidth "10x20" shows only length/width; both empty shows the box section, with
        // no text set this pass, and quantity.
        if(TextUtils.isEmpty(object.getNoofBox())){
            listHolder.noofbox_ll.setVisibility(View.GONE);
            listHolder.length_width_ll.setVisibility(View.VISIBLE);
            listHolder.lengthwidth_tv.setText(object.getLengthwidth());
            listHolder.quantity_ll.setVisibility(View.VISIBLE);


        }else {
            listHolder.length_width_ll.setVisibility(View.GONE);
            listHolder.noofbox_ll.setVisibility(View.VISIBLE);
            listHolder.Noofbox_tv.setText(object.getNoofBox());
            listHolder.quantity_ll.setVisibility(View.VISIBLE);

        }

        if(TextUtils.isEmpty(object.getLengthwidth())) {
            listHolder.length_width_ll.setVisibility(View.GONE);
            listHolder.noofbox_ll.setVisibility(View.VISIBLE);
            listHolder.quantity_ll.setVisibility(View.VISIBLE);
        }else {
            listHolder.quantity_ll.setVisibility(View.GONE);
        }
        if (!checkBox)
            listHolder.itemCheckBox.setVisibility(View.GONE);
        else {
            if (object.selected) {
                listHolder.itemCheckBox.setChecked(true);
            } else {
                listHolder.itemCheckBox.setChecked(false);
            }
        }

        return view;
    }


    static class CartListHolder {
        ImageView itemImageView;
        TextView itemNameTextView;
        TextView itemPriceTextView;
        TextView itemQuantityTextView;
        CheckBox itemCheckBox;
        LinearLayout noofbox_ll,length_width_ll,quantity_ll;
        TextView Noofbox_tv,lengthwidth_tv;
    }
    /**
     * Linear scan returning true on the first item whose name equals the argument, and false for
     * an empty list.
     */
    boolean contains(ArrayList<ItemHelper> arrayList, String name) {
        for (ItemHelper item : arrayList) {
            if (item.getItemName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
