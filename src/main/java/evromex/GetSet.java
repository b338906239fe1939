/*
 * Holds one row of catalog, cart or wallet data and lets Android carry it between components as a
 * Parcelable. The platform rebuilds instances through CREATOR, which calls the Parcel constructor.
 * That constructor and writeToParcel must handle the same fields in the same order: fifteen
 * strings, then listPosition, spinnerValue and mCatgoryId as ints.
 */
package evromex;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSet implements Parcelable {
    /**
     * Every value here is kept as text, amounts and quantities included, so callers parse numbers
     * themselves; a field never set stays null, and writeString and readString carry that null
     * through a Parcel.
     */
    String categoryName,imageUrl,totalAmount,subCategory,quantity,amount,description,walletId,walletUserId,perAmount,quantityMulti,noofBox,gst,lengthwidth;
    String discount;
    /**
     * These three ints are not nullable, so an object built with the no-argument constructor
     * starts each of them at 0.
     */
    int listPosition,spinnerValue,mCatgoryId;




    /**
     * Fields are read in exactly the order writeToParcel wrote them; changing one side without the
     * other shifts every later value, for example swapping the discount and gst reads would put
     * the gst text into discount.
     */
    protected GetSet(Parcel in) {
        categoryName = in.readString();
        imageUrl = in.readString();
        totalAmount= in.readString();
        subCategory = in.readString();
        quantity = in.readString();
        amount = in.readString();
        description = in.readString();
        walletId=in.readString();
        walletUserId=in.readString();
        perAmount=in.readString();
        quantityMulti=in.readString();
        noofBox=in.readString();
        lengthwidth=in.readString();
        discount=in.readString();
        gst=in.readString();
        listPosition = in.readInt();
        spinnerValue=in.readInt();
        mCatgoryId=in.readInt();
    }

    /**
     * Lets a parser create an empty object and fill only the fields its reply supplies through the
     * setters.
     */
    public GetSet() {
    }

    /**
     * Android finds this field by the name CREATOR to rebuild objects; newArray only allocates
     * slots, each null until filled.
     */
    public static final Creator<GetSet> CREATOR = new Creator<GetSet>() {
        @Override
        public GetSet createFromParcel(Parcel in) {
            return new GetSet(in);
        }

        @Override
        public GetSet[] newArray(int size) {
            return new GetSet[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because only strings and ints are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // lengthwidth is written before discount and gst, not in declaration order, and the Parcel
        // constructor reads it in that same position.
        dest.writeString(categoryName);
        dest.writeString(imageUrl);
        dest.writeString(totalAmount);
        dest.writeString(subCategory);
        dest.writeString(quantity);
        dest.writeString(amount);
        dest.writeString(description);
        dest.writeString(walletId);
        dest.writeString(walletUserId);
        dest.writeString(perAmount);
        dest.writeString(quantityMulti);
        dest.writeString(noofBox);
        dest.writeString(lengthwidth);
        dest.writeString(discount);
        dest.writeString(gst);
        // The ints follow all fifteen strings, so the reader must consume every string first.
        dest.writeInt(listPosition);
        dest.writeInt(spinnerValue);
        dest.writeInt(mCatgoryId);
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

    public void setNoofBox(String noofBox) {
        this.noofBox = noofBox;
    }

    public String getLengthwidth() {
        return lengthwidth;
    }

    public void setLengthwidth(String lengthwidth) {
        this.lengthwidth = lengthwidth;
    }

    public  String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setwalletId(String id) {
        this.walletId = id;
    }

    public  String getwalletId() {
        return walletId;
    }

    public void setwalletUserId(String id) {
        this.walletUserId = id;
    }

    public  String getwalletUserId() {
        return walletUserId;
    }

    public void setListPosition(int mListPosition) {
        this.listPosition = mListPosition;
    }

    public  int getListPosition() {
        return listPosition;
    }

    public void setImageUrl(String mImageUrl) {
        this.imageUrl = mImageUrl;
    }

    public  String getImageUrl() {
        return imageUrl;
    }

    public void setCategoryName(String mCategoryName) {
        this.categoryName = mCategoryName;
    }

    public  String getGetCategoryName() {
        return categoryName;
    }

    public void setSubCategoryName(String mSubCategoryName) {
        this.subCategory = mSubCategoryName;
    }

    public  String getSubCategoryName() {
        return subCategory;
    }

    public void setQuantity(String mQuantity) {
        this.quantity = mQuantity;
    }

    public  String getQuantity() {
        return quantity;
    }

    public void setPerAmount(String amnt) {
        this.perAmount= amnt;
    }

    public  String getPerAmount() {
        return amount;
    }

    public void setAmount(String mAmount) {
        this.amount = mAmount;
    }

    public  String getAmount() {
        return amount;
    }

    public void setDescription(String mDescription) {
        this.description = mDescription;
    }

    public  String getDescription() {
        return description;
    }

    public void setQuantityMulti(String mQuantityMulti) {
        this.quantityMulti = mQuantityMulti;
    }

    public  String getQuantityMulti() {
        return quantityMulti;
    }


    /**
     * Holds a selection index as an int; a freshly built object reports 0 until this is called.
     */
    public void setSpinnerValue(int mIntPos) {this.spinnerValue=mIntPos;}
    public int getSpinnerValue() {return spinnerValue;}

    public int getmCatgoryId() {
        return mCatgoryId;
    }

    /**
     * Stored as an int, so it is carried in the int part of the Parcel, after the strings.
     */
    public void setmCatgoryId(int mCatgoryId) {
        this.mCatgoryId = mCatgoryId;
    }
}
