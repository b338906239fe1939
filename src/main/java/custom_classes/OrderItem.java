/*
 * Gson data holder for one order line, mapping the JSON keys discount, gst, item_date, item_name,
 * item_price, item_quantity and total_price onto private fields with plain getters and setters.
 */
package custom_classes;

import com.google.gson.annotations.SerializedName;

public class OrderItem {
    /**
     * Every field is a String, so numbers and dates stay as the JSON text, with no parsing or
     * validation.
     */
    @SerializedName("discount")
    private String mDiscount;

    @SerializedName("gst")
    private String mGst;

    @SerializedName("item_date")
    private String mItemDate;

    @SerializedName("item_name")
    private String mItemName;

    @SerializedName("item_price")
    private String mItemPrice;

    @SerializedName("item_quantity")
    private String mItemQuantity;

    /**
     * The total price is read as supplied; it is not computed from price, quantity, discount or
     * gst here.
     */
    @SerializedName("total_price")
    private String mTotalPrice;

    public String getDiscount() {
        return mDiscount;
    }

    public void setDiscount(String discount) {
        mDiscount = discount;
    }

    public String getGst() {
        return mGst;
    }

    public void setGst(String gst) {
        mGst = gst;
    }

    public String getItemDate() {
        return mItemDate;
    }

    public void setItemDate(String itemDate) {
        mItemDate = itemDate;
    }

    public String getItemName() {
        return mItemName;
    }

    public void setItemName(String itemName) {
        mItemName = itemName;
    }

    public String getItemPrice() {
        return mItemPrice;
    }

    public void setItemPrice(String itemPrice) {
        mItemPrice = itemPrice;
    }

    public String getItemQuantity() {
        return mItemQuantity;
    }

    public void setItemQuantity(String itemQuantity) {
        mItemQuantity = itemQuantity;
    }

    public String getTotalPrice() {
        return mTotalPrice;
    }

    /**
     * Setters change only this in-memory object.
     */
    public void setTotalPrice(String totalPrice) {
        mTotalPrice = totalPrice;
    }

}
