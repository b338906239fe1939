/*
 * Shows one catalog item picked from a list passed in the launching Intent, lets the user set
 * amounts through DetailedItemAdapter, and copies the chosen rows into the application-wide
 * CartController. onCreate reads the "selectedResponsedData", "position", "quantity" and "itemid"
 * extras, wraps the chosen GetSet in a one-element list for the adapter, and wires the back,
 * back-to-shop and add-to-cart controls. The add-to-cart handler asks the adapter for its order
 * rows, drops duplicates through a HashSet, and turns each remaining row into an ItemHelper.
 * onResume consults the shared StaticData.isPurchasingComplete flag together with a DewDrop
 * reference supplied through setReference.
 */
package com.torbetro.app;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import evromex.GetSet;
import evromex.Http_get_post_service;

public class Detailed_category_frag extends AppCompatActivity {

    private Button backToShopButton;
    private Button addCartButton;
    TextView tv_amount, tv_discount, tv_netprice;
    private ListView listViewOfferMenu;
    int itemid;
    private DetailedItemAdapter adapter;
    private OnFragmentInteractionListener mListener;
    private Intent intent;
    /**
     * Replaced in onCreate by the list from the Intent; responsedData1 then holds only the single
     * item at the requested position, which is all the adapter shows.
     */
    List<GetSet> responsedData = new ArrayList<>();
    List<GetSet> responsedData1 = new ArrayList<>();
    /**
     * Starts as a fresh list handed to the adapter, is then rebound to the adapter's
     * amountItemname list, and is rebound again to the "keyBundle" list when that extra exists.
     */
    public ArrayList<GetSet> amountItemnamePosition;
    public ArrayList<GetSet> dataFromDewdrop;
    Bundle mBundle;
    TextView itemPriceTextView;
    private String selectedCategory;
    private GetSet getSet;
    private CartController cartController;
    public ArrayList<GetSet> orderArrayList;
    public ArrayList<GetSet> filterOrderList;
    public ArrayList<GetSet> onlyOrderList;
    EditText edtInput_length, edtInput_width;
    String length, width;
    TextView navBar, cart_tv;
    /**
     * Stays null unless setReference is called, in which case onResume skips the fragment removal.
     */
    DewDrop dewDrop;

    public void setReference(DewDrop dewDrop) {
        this.dewDrop = dewDrop;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are needed: the flag alone is not enough when no DewDrop reference was
        // set.
        if (StaticData.isPurchasingComplete == 1 && dewDrop != null) {
            dewDrop.removeFragment();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_deatiled_sub_category_frag);
        TypefaceHelper.typeface(this);

        DewDrop dd = new DewDrop();
        dd.itemNameAmount = amountItemnamePosition;


        cartController = (CartController) getApplicationContext();
        selectedCategory = getIntent().getStringExtra("categoryName");
        responsedData = getIntent().getParcelableArrayListExtra("selectedResponsedData");
        // The caller must supply "position" and "quantity": with the -1 default, responsedData.get
        // throws IndexOutOfBoundsException, and a missing "quantity" makes type.equals throw
        // NullPointerException.
        int position = getIntent().getIntExtra("position", -1);
        String type = getIntent().getStringExtra("quantity");
        itemid = getIntent().getIntExtra("itemid", -1);
        getSet = responsedData.get(position);
        responsedData1.add(getSet);
        amountItemnamePosition = new ArrayList<GetSet>();
        listViewOfferMenu = (ListView) findViewById(R.id.list);
        backToShopButton = (Button) findViewById(R.id.backToShop);
        addCartButton = (Button) findViewById(R.id.addToCartButton);
        navBar = (TextView) findViewById(R.id.navBar);
        cart_tv = (TextView) findViewById(R.id.cart_tv);
        // The icon font is loaded once and reused for both the cart label and the back arrow.
        Typeface cart = FontManager.getTypeface(this, "font/fontawesome-webfont.ttf");
        FontManager.markAsIconContainer(cart_tv, cart);
        cart_tv.setText(R.string.cart);
        //use the icon font for the back button
        FontManager.markAsIconContainer(navBar, cart);
        navBar.setText(R.string.fa_back);
        navBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Only the exact string "0" selects mode "0"; any other value, such as "2", gives the
        // adapter "1".
        if (type.equals("0")) {
            adapter = new DetailedItemAdapter(this, (ArrayList<GetSet>) responsedData1, amountItemnamePosition, getLayoutInflater(), "0");
        } else {
            adapter = new DetailedItemAdapter(this, (ArrayList<GetSet>) responsedData1, amountItemnamePosition, getLayoutInflater(), "1");

        }

        listViewOfferMenu.setAdapter(adapter);
        // Aliases the adapter's own list, so amounts the adapter records are visible through this
        // field.
        amountItemnamePosition = adapter.amountItemname;


        backToShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts a new DewDrop activity instead of finishing this one, so this screen
                // stays on the task stack.
                startActivity(new Intent(Detailed_category_frag.this, DewDrop.class));
            }
        });


        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means nothing was chosen in the adapter, so only a prompt toast is
                // shown and the cart is untouched.
                orderArrayList = adapter.addToArrayList();

                if (orderArrayList.size() == 0) {
                    Toast.makeText(Detailed_category_frag.this, "Please Add Something", Toast.LENGTH_SHORT).show();

                } else {

                    filterOrderList = new ArrayList<GetSet>();
                    // Duplicates are removed by GetSet's equals and hashCode; HashSet iteration
                    // order is unspecified, so the cart may receive rows in a different order than
                    // the adapter returned them.
                    HashSet temp = new HashSet(orderArrayList);  // orderlist filter

                    Iterator tempIt = temp.iterator();
                    while (tempIt.hasNext()) {
                        filterOrderList.add((GetSet) tempIt.next());
                    }


                    // The toast only warns when the category is already in the cart; the rows are
                    // still added below.
                    if (cartController.isProductExistInList(getSet.getmCatgoryId())) {
                        Toast.makeText(Detailed_category_frag.this, getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                    }

                    cartController = (CartController) getApplicationContext();

                    for (int i = 0; i < filterOrderList.size(); i++) {
                        // Prices, quantity and total arrive as strings and are parsed here; a
                        // non-numeric value throws NumberFormatException and stops the loop part
                        // way, leaving earlier rows already in the cart.
                        Double perUnitPrice = Double.parseDouble(filterOrderList.get(i).getPerAmount());
                        String subCategory = filterOrderList.get(i).getSubCategoryName();
                        String url = filterOrderList.get(i).getImageUrl();
                        int quantity = Integer.parseInt((filterOrderList.get(i).getQuantity()));
                        Double price = Double.parseDouble(filterOrderList.get(i).getAmount());
                        double totalAmount = Double.parseDouble(filterOrderList.get(i).getTotalAmount());
                        String noofbox = filterOrderList.get(i).getNoofBox();
                        String lengthwidth = filterOrderList.get(i).getLengthwidth();


                        String description = filterOrderList.get(i).getDescription();
                        String discount = filterOrderList.get(i).getDiscount();
                        String gst = filterOrderList.get(i).getGst();


                        // The same itemid from the Intent, -1 if absent, is attached to every row
                        // added in this click.
                        ItemHelper item = new ItemHelper(subCategory, url, price, perUnitPrice, quantity, totalAmount,noofbox,lengthwidth, itemid,description, discount, gst);

                        cartController.setItems(item);
                    }
                    if (filterOrderList.size() > 0) {


                        Toast.makeText(Detailed_category_frag.this, "add item in cart", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(Detailed_category_frag.this, "No item in cart", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // When "keyBundle" is present, its list replaces the adapter-backed amount list and the
        // category name is re-read from the extras.
        dataFromDewdrop = getIntent().getParcelableArrayListExtra("keyBundle"); // dewrdrop item aamount

        /**
         * if item amount != null
         */
        if (dataFromDewdrop != null) {
            mBundle = getIntent().getExtras();
            dataFromDewdrop = getIntent().getParcelableArrayListExtra("keyBundle");
            selectedCategory = mBundle.getString("categoryName");
            amountItemnamePosition = dataFromDewdrop;


        }
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Sums the parsed quantities of the last deduplicated order, for example "2" and "3" give 5;
     * it needs the add-to-cart handler to have built filterOrderList first, otherwise the field is
     * null.
     */
    public int QuntityTotal() {
        int q = 0;
        for (int i = 0; i < filterOrderList.size(); i++) {
            q += Integer.parseInt(filterOrderList.get(i).getQuantity());
        }
        return q;
    }


    //    Asyntask for selected group
    public class AsynTaskDewDrop extends AsyncTask<String, Integer, Integer> {
        Http_get_post_service http_get_post_service = new Http_get_post_service();
        int result;
        ArrayList<GetSet> responsedData = new ArrayList<GetSet>();
        LayoutInflater layoutInflater;

        AsynTaskDewDrop(LayoutInflater layoutInflater) {

            this.layoutInflater = layoutInflater;
        }

        /**
         * Fetches JSON from params[0] and parses it against selectedCategory; result is 1 when the
         * parser returns a list and 0 when it returns null.
         */
        @Override
        protected Integer doInBackground(String... params) {
            //  return String in JSON
            String json_string = http_get_post_service.httpGetService(params[0]);
            //parse the items of the selected category
            responsedData = http_get_post_service.jsonParserSelected_group_listitem(json_string, selectedCategory);

            if (responsedData != null) {
                result = 1;
            } else {
                result = 0;
            }

            return result;
        }


        @Override
        protected void onPostExecute(Integer aVoid) {
            super.onPostExecute(aVoid);
            int result = this.result;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstance(outState);
    }

    private void saveInstance(Bundle outState) {
    }

    /**
     * Applies a fixed 10 percent discount: for 200.0 the net price is 200 - 200 / 100 * 10 =
     * 180.0, which is written to tv_netprice.
     */
    private void CalculatePercent(double tProductCost) {
        double tTotalPrice = tProductCost;
        double tDicount = 10;
        double tNetPrice = tTotalPrice - (tTotalPrice / 100 * tDicount);
        tv_netprice.setText(String.valueOf(tNetPrice));
    }

    public void showCart(View view) {

        Intent cartActivity= new Intent(this, CartActivity.class);
        // The item's GST value is sent to CartActivity under the "discount" key.
        cartActivity.putExtra("discount",getSet.getGst());
        startActivity(cartActivity);

    }
}
