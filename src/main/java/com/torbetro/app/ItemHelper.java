/*
 * Holds one item's display and pricing data: name, image URL, prices, quantity, box count, size
 * text, category, description, discount and GST strings, plus a selected flag. The copy
 * constructor duplicates all of it field by field.
 */
package com.torbetro.app;

public class ItemHelper {

	private String name, imageUrl;
	private Double price , pricePerUnit;
	/**
	 * This field is the value getItemQuantity returns.
	 */
	private int quality;
	int mCategoryId;
	Double totalAmount;
	private String noofBox;
	private String lengthwidth;
	public boolean selected;
	String description;
	String discount,gst,flag;

	public int getmCategoryId() {
		return mCategoryId;
	}

	public void setmCategoryId(int mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	/**
	 * Sets every field except flag and selected, which keep their defaults of null and false.
	 */
	public ItemHelper(String name, String url, Double price,Double perPrice ,int quality, Double totalAmount,String noofBox, String lengthwidth ,int categoryId,String description,String discount,String gst) {
		this.name=name;
		this.imageUrl = url;
		this.price=price;
		this.pricePerUnit=perPrice;
		this.quality=quality;
		this.totalAmount = totalAmount;
		this.noofBox=noofBox;
		this.lengthwidth=lengthwidth;
		this.mCategoryId=categoryId;
		this.description=description;
		this.discount=discount;
		this.gst=gst;
	}

	/**
	 * Copies all fields, including flag and selected, which the other constructor leaves unset.
	 * Strings and Doubles are immutable, so the copy shares no changeable state with its source.
	 */
	public ItemHelper(ItemHelper item){
		this.name=item.getItemName();
		this.imageUrl=item.getItemImageUrl();
		this.price=item.getItemPrice();
		this.pricePerUnit=item.getPerUnitItemPrice();
		this.quality=item.getItemQuantity();
		this.totalAmount = item.getTotalAmount();
		this.noofBox=item.getNoofBox();
		this.lengthwidth=item.getLengthwidth();
		this.mCategoryId=item.getmCategoryId();
		this.description=item.getDescription();
		this.discount=item.getDiscount();
		this.gst=item.getGst();
		this.flag=item.flag;
		this.selected=item.selected;
	}
	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGst() {
		return gst;
	}

	public void setGst(String gst) {
		this.gst = gst;
	}

	public String getNoofBox() {
		return noofBox;
	}

	public String getLengthwidth() {
		return lengthwidth;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public String getItemName(){
		return this.name;
	}
	public String getItemImageUrl(){
		return this.imageUrl;
	}
	public Double getItemPrice(){
		return this.price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getItemQuantity(){
		return  this.quality;
	}

	public Double getPerUnitItemPrice(){
		return  this.pricePerUnit;
	}

}
