/*
 * Plain holder for one order line. It keeps the date, name, quantity, unit price, total, discount
 * and GST as unparsed strings, each set and read through a paired setter and getter.
 */
package com.torbetro.app;

public class OrderItem{

	private String mItemDate; // object will be used for storing each item found on the list order
	private String mItemName;
	private String mItemQuantity;
	/**
	 * The price is held as text, and nothing in this class checks that it is numeric; readers
	 * parse it themselves.
	 */
	private String mItemPrice;
	private String mTotalPrice;
	private String mDiscount;
	private String mGst;
	
	public String getDiscount() {
		return mDiscount;
	}
	public void setDiscount(String mDiscount) {
		this.mDiscount = mDiscount;
	}
	public String getGst() {
		return mGst;
	}
	public void setGst(String mGst) {
		this.mGst = mGst;
	}
	public String getItemDate() {
		return mItemDate;
	}
	public void setItemDate(String itemDate) {
		this.mItemDate = itemDate;
	}
	public String getItemName() {
		return mItemName;
	}
	public void setItemName(String itemName) {
		this.mItemName = itemName;
	}
	public String getItemPrice() {
		return mItemPrice;
	}
	public void setItemPrice(String itemPrice) {
		this.mItemPrice = itemPrice;
	}
	public String getItemQuantity() {
		return mItemQuantity;
	}
	public void setItemQuantity(String itemQuantity) {
		this.mItemQuantity = itemQuantity;
	}
	public String getTotalPrice() {
		return mTotalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.mTotalPrice = totalPrice;
	}

}
