/*
 * Maps one cart row to the ActiveAndroid table AddCart, whose id column is named cartId, so each
 * instance can be saved and loaded as a database record. The annotated public fields are the
 * columns, the getters and setters read and write those same fields, and the static AddCart()
 * method loads every stored row with a Select over the table.
 */
package com.torbetro.app;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "AddCart",id = "cartId" )
public class AddCart extends Model {

    @Column(name = "name")
    public String name;

    /**
     * Boxed Double, unlike the primitive price and TotalAmount, so it can hold null;
     * getPerUnitPrice returns it as is.
     */
    @Column(name = "perUnitPrice")
    public Double perUnitPrice;

    @Column(name = "ImageUrl")
    public String ImageUrl;

    @Column(name = "quantity")
    public int quantity;

    @Column(name = "price")
    public double price;

    @Column(name = "TotalAmount")
    public double TotalAmount;

    /**
     * noofBox and lengthwidth are stored as plain strings, so their format is set by whatever code
     * fills them.
     */
    @Column(name = "noofBox")
    public String noofBox;

    @Column(name = "productId")
    public int productId;

    @Column(name = "lengthwidth")
    public String lengthwidth;

    /**
     * Declared with index = true, so the column is indexed in the table schema.
     */
    @Column(index = true,name = "session")
    public SessionManager session;

    /**
     * ActiveAndroid needs a public no-argument constructor to build instances when it loads rows.
     */
    public AddCart(){}

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Sets every column from its arguments; nothing reaches the database until save() is called on
     * the instance.
     */
    public AddCart(String name, Double perUnitPrice, String imageUrl, int quantity, double price, double totalAmount,
                   String noofbox, int productId, String lengthwidth, SessionManager session) {
        this.name = name;
        this.perUnitPrice = perUnitPrice;
        ImageUrl = imageUrl;
        this.quantity = quantity;
        this.price = price;
        TotalAmount = totalAmount;
        this.noofBox = noofbox;
        this.productId = productId;
        this.lengthwidth = lengthwidth;
        this.session = session;
    }

    /**
     * Runs a select over the whole table with no where clause or ordering, so the raw List holds
     * every saved row and is empty when none were saved.
     */
    public static List AddCart(){
        return new Select()
                .from(AddCart.class)
                .execute();
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPerUnitPrice() {
        return perUnitPrice;
    }

    public void setPerUnitPrice(Double perUnitPrice) {
        this.perUnitPrice = perUnitPrice;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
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

    public SessionManager getSession() {
        return session;
    }

    public void setSession(SessionManager session) {
        this.session = session;
    }
}
