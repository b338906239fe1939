package evromex;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSet implements Parcelable {
    String getCategoryName,getImageUrl,totalAmount,getSubCategory,getQuantity,getAmount,getDescription,walletId,walletUserId,getPerAmount,getMulti,noofBox,gst,lengthwidth;
    String discount;
    int getListPosition,position,mCatgoryId;




    /**
     * Fields must be read in exactly the order writeToParcel writes them: fifteen strings, then
     * the three ints. Inserting or moving a field on one side only shifts every later value into
     * the wrong field.
     */
    protected GetSet(Parcel in) {
        getCategoryName = in.readString();
        getImageUrl = in.readString();
        totalAmount= in.readString();
        getSubCategory = in.readString();
        getQuantity = in.readString();
        getAmount = in.readString();
        getDescription = in.readString();
        walletId=in.readString();
        walletUserId=in.readString();
        getPerAmount=in.readString();
        getMulti=in.readString();
        noofBox=in.readString();
        lengthwidth=in.readString();
        discount=in.readString();
        gst=in.readString();
        getListPosition = in.readInt();
        position=in.readInt();
        mCatgoryId=in.readInt();
    }

    /**
     * Every field starts null or 0. The parsers fill only some of them, so callers must expect
     * nulls in the rest.
     */
    public GetSet() {
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel, for example when a list of
     * these is passed through an Intent or Bundle.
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCategoryName);
        dest.writeString(getImageUrl);
        dest.writeString(totalAmount);
        dest.writeString(getSubCategory);
        dest.writeString(getQuantity);
        dest.writeString(getAmount);
        dest.writeString(getDescription);
        dest.writeString(walletId);
        dest.writeString(walletUserId);
        dest.writeString(getPerAmount);
        dest.writeString(getMulti);
        dest.writeString(noofBox);
        dest.writeString(lengthwidth);
        dest.writeString(discount);
        dest.writeString(gst);
        dest.writeInt(getListPosition);
        dest.writeInt(position);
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

    /**
     * Holds the wallet id. None of the parsers shown here set it.
     */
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

    /**
     * This is a separate value from the one set by setSpinnerValue. Both are parcelled
     * independently.
     */
    public void setListPosition(int mListPosition) {
        this.getListPosition = mListPosition;
    }

    public  int getListPosition() {
        return getListPosition;
    }

    public void setImageUrl(String mImageUrl) {
        this.getImageUrl = mImageUrl;
    }

    public  String getImageUrl() {
        return getImageUrl;
    }

    public void setCategoryName(String mCategoryName) {
        this.getCategoryName = mCategoryName;
    }

    public  String getGetCategoryName() {
        return getCategoryName;
    }

    public void setSubCategoryName(String mSubCategoryName) {
        this.getSubCategory = mSubCategoryName;
    }

    public  String getSubCategoryName() {
        return getSubCategory;
    }

    public void setQuantity(String mQuantity) {
        this.getQuantity = mQuantity;
    }

    public  String getQuantity() {
        return getQuantity;
    }

    public void setPerAmount(String amnt) {
        this.getPerAmount= amnt;
    }

    /**
     * Returns the amount field, not the field that setPerAmount writes. A value set through
     * setPerAmount is never read back here.
     */
    public  String getPerAmount() {
        return getAmount;
    }

    public void setAmount(String mAmount) {
        this.getAmount = mAmount;
    }

    public  String getAmount() {
        return getAmount;
    }

    public void setDescription(String mDescription) {
        this.getDescription = mDescription;
    }

    public  String getDescription() {
        return getDescription;
    }

    /**
     * The list parser seeds this with "0" for every row it builds.
     */
    public void setQuantityMulti(String mQuantityMulti) {
        this.getMulti = mQuantityMulti;
    }

    public  String getQuantityMulti() {
        return getMulti;
    }


    /**
     * The list parser starts this at 0 for every row it builds.
     */
    public void setSpinnerValue(int mIntPos) {this.position=mIntPos;}
    public int getSpinnerValue() {return position;}

    public int getmCatgoryId() {
        return mCatgoryId;
    }

    public void setmCatgoryId(int mCatgoryId) {
        this.mCatgoryId = mCatgoryId;
    }
}
