/*
 * Adapter that turns a list of custom_classes.OrderItem into order rows showing date, name,
 * quantity, a per-unit price and an amount. getView inflates a row only once, caches its text
 * views in an OrderHolder stored as the view's tag, and rebinds recycled rows by position. Prices
 * arrive as strings and are parsed again on each bind.
 */
package com.torbetro.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

public class OrderList extends BaseAdapter{
	private Context context;
	private List<custom_classes.OrderItem> arrayList;
	private LayoutInflater layoutInflater;
	/**
	 * The list is kept by reference rather than copied, so changes made to it show up on the next
	 * refresh of the view.
	 */
	public OrderList(Context appcon,List<custom_classes.OrderItem> orderlist, LayoutInflater layoutInflater){
		this.arrayList = orderlist;
		this.context = appcon;
		this.layoutInflater=  layoutInflater;

	}
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int i) {
		return arrayList.get(i);
	}

	@Override
	public long getItemId(int i) {

		// The row position doubles as the row id.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHolder holder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are cached in the tag. Reused rows read the holder back instead of searching their
		// views again.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.activity_order_itemlist,null);
			TypefaceHelper.typeface(convertView);
			holder = new OrderHolder();
			holder.itemDate = (TextView) convertView.findViewById(R.id.itemDate);
			holder.itemName = (TextView) convertView.findViewById(R.id.itemName);
			holder.itemQuantity = (TextView) convertView.findViewById(R.id.itemQuantity);
			holder.itemPerUnit = (TextView) convertView.findViewById(R.id.itemPerUnitPrice);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.itemAmount);
			convertView.setTag(holder);
		}else{
			holder = (OrderHolder) convertView.getTag();
		}
		custom_classes.OrderItem orderItem = arrayList.get(position);
		holder.itemDate.setText(orderItem.getItemDate());
		holder.itemName.setText(orderItem.getItemName());

		holder.itemQuantity.setText(orderItem.getItemQuantity());
		try{
			// The item price is treated as a line total: price "90" with quantity "3" shows 30.0
			// per unit and 90.0 as the amount. A quantity of "0" makes the division yield Infinity
			// and the amount NaN.
			int quantity = Integer.parseInt(orderItem.getItemQuantity());
			double price = Double.parseDouble(orderItem.getItemPrice());
			// The total price is parsed only as a check; a non-numeric value throws and blanks
			// both price fields.
			Double.parseDouble(orderItem.getTotalPrice());
			price = price / quantity;      // price per unit
			holder.itemPerUnit.setText(""+price);
			holder.itemPrice.setText(""+price*quantity);
		}
		catch(NumberFormatException numform){
			numform.printStackTrace();
			holder.itemPerUnit.setText("");
			holder.itemPrice.setText("");
		}
		return convertView;
	}

	static class OrderHolder{
		TextView itemDate,itemName,itemQuantity,itemPerUnit,itemPrice;
	}

}
