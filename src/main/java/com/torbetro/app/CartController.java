/*
 * Acts as the app's Application object and keeps the in-memory shopping cart, a list of ItemHelper
 * items that screens reach by casting getApplicationContext(). At startup it registers the default
 * typeface, and it lazily creates one Volley request queue to which requests are added with a tag
 * and later cancelled by that tag. The cart lives only as long as the process; nothing here writes
 * it to storage.
 */
package com.torbetro.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norbsoft.typefacehelper.TypefaceCollection;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class CartController extends Application{

    public static final String TAG = "CartController";
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static CartController mInstance;
    private ArrayList<ItemHelper> arrayList = new ArrayList<ItemHelper>();
    /**
     * A separate CartHelper whose list is independent of arrayList; adding to one does not change
     * the other.
     */
    private CartHelper cartHelper = new CartHelper();

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mInstance = this;
        // Registers the oswalt font as the NORMAL style so later TypefaceHelper.typeface calls on
        // activities and views apply it.
        Typeface oswaldTypeface = Typeface.createFromAsset(getAssets(), "font/oswalt.ttf");
        TypefaceCollection typeface = new TypefaceCollection.Builder()
                .set(Typeface.NORMAL, oswaldTypeface)
                .create();

        TypefaceHelper.init(typeface);
    }

    public ItemHelper getItems(int position) {
        return arrayList.get(position);
    }

    public void setItems(ItemHelper object) {
        arrayList.add(object);
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to the argument and returns
     * false when none matches.
     */
    public boolean removeItem(ItemHelper object) {
        return arrayList.remove(object);
    }

    public void removeAllItem(){
        arrayList.clear();
    }

    public CartHelper getCart() {
        return cartHelper;
    }

    public int getItemArraySize() {
        return arrayList.size();
    }

    /**
     * Matches on category id, not object identity; the first hit ends the scan.
     */
    public boolean isProductExistInList(int CategoryId) {
        boolean exist = false;
        int id;
        ItemHelper itemObject;
        for (int index = 0; index < arrayList.size(); index++) {
            itemObject = arrayList.get(index);
            id = itemObject.getmCategoryId();
            if (id == CategoryId) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Keeps at most one item per category id on this path: a new id appends an ItemHelper built
     * from the product, an existing id is handed to updatedProducts.
     */
    public void addProducts(ItemHelper product) {
        if (!isProductExistInList(product.getmCategoryId())) {
            ItemHelper item = new ItemHelper(product);
            arrayList.add(item);
        } else {
            updatedProducts(product);
        }
    }

    public void updatedProducts(ItemHelper product) {
        int id;
        ItemHelper itemObject;
        for (int index = 0; index < arrayList.size(); index++) {
            itemObject = arrayList.get(index);
            id = itemObject.getmCategoryId();
            if (id == product.getmCategoryId()) {
                ItemHelper item = new ItemHelper(product);
                // Replaces the entry in place, so the item keeps its position in the list.
                arrayList.set(index, item);
                break;
            }
        }
    }
    public static Context getContext(){
        return context;
    }
    public static synchronized CartController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
