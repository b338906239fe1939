/*
 * Wraps a list of ItemHelper objects with append, lookup by position, size and a contains check
 * that relies on the items' equals method.
 */
package com.torbetro.app;

import java.util.ArrayList;

public class CartHelper{

    private ArrayList<ItemHelper> arrayList = new ArrayList<ItemHelper>();

    public ItemHelper getItems(int position){
        return arrayList.get(position);
    }

    public boolean setItem(ItemHelper object){
        return arrayList.add(object);
    }

    public int getCartSize(){
        return arrayList.size();
    }

    public boolean checkItemInCart(ItemHelper obj){
        return arrayList.contains(obj);
    }
}
