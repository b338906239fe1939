/*
 * Shows the shopping cart held by CartController, lets the user mark rows and remove them, and on
 * checkout passes the summed total and offer details to the Mycart screen. onCreate checks
 * connectivity, copies the controller's items into a local list that the CartListView adapter
 * shares, wires the list and buttons, and sends a user_id request for offer data through
 * SendReceive. asyncResponse reads the offer, address and GST values and only then attaches the
 * checkout listener. onResume closes the screen once StaticData.isPurchasingComplete is 1.
 */
package com.torbetro.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart view
 */
public class CartActivity extends AppCompatActivity implements OnAsyncTaskComplete {

    private ListView listView;
    private CartController cartController;
    private ArrayList<ItemHelper> arrayList;
    private CartListView cartListView;
    private Button checkoutButton;
    private Button backToShopButton;
    private TextView removeTextView;
    /**
     * Accumulator for the checkout sum; reset to 0 after each launch of Mycart so repeated taps do
     * not add up.
     */
    private double total = 0;
    private TextView custonBackButton;
    private int itemSize;
    /**
     * Raw "discount" extra from the launching intent; null when the extra is absent, and forwarded
     * unchanged to Mycart.
     */
    private String strDiscount;
    private SessionManager sessionManager;
    /**
     * offer_1, offer_2, address and gstVal stay null or 0 until asyncResponse parses the server
     * reply.
     */
    private String offer_2;
    private String offer_1;
    private String address;
    private double gstVal;
    private TextView nodata_tv;

    @Override
    protected void onResume() {
        super.onResume();
        // CartSuccessActivity sets this to 1 when the user leaves it, so returning here after a
        // completed purchase closes the cart too.
        if (StaticData.isPurchasingComplete == 1)
            this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network and a network that is not connected both lead to NoConnection;
        // setContentView and all setup below run only when connected.
        if (mNetworkInfo != null) {
            if (mNetworkInfo.isConnected()) {
                setContentView(R.layout.activity_cart_list);
                if (getIntent() != null) {
                    strDiscount = getIntent().getStringExtra("discount");
                }

                custonBackButton = (TextView) findViewById(R.id.custonBackButton);
                nodata_tv= (TextView) findViewById(R.id.nodata_tv);
                Typeface iconFont = FontManager.getTypeface(this, "font/fontawesome-webfont.ttf");
                TypefaceHelper.typeface(this);
                FontManager.markAsIconContainer(custonBackButton, iconFont);
                custonBackButton.setText(R.string.fa_back);
                //need to get item arraylist from cart controller
                sessionManager = new SessionManager(this);
                // The cast works because CartController is the app's Application subclass, which
                // holds the cart across screens.
                cartController = (CartController) getApplicationContext();
                arrayList = new ArrayList<>();
                itemSize = cartController.getItemArraySize();
                // The local list holds the same ItemHelper objects as the controller, and each
                // selected flag is cleared so marks from an earlier visit are not carried over.
                for (int i = 0; i < itemSize; i++) {
                    arrayList.add(cartController.getItems(i));
                    cartController.getItems(i).selected = false;
                }
                listView = (ListView) findViewById(R.id.cartList);


                if(arrayList.size() == 0) {
                    nodata_tv.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    nodata_tv.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                // Passing true shows the row checkboxes; the adapter keeps this arrayList, so
                // edits to it appear after notifyDataSetChanged.
                cartListView = new CartListView(this, arrayList, getLayoutInflater(), true);
                listView.setAdapter(cartListView);
                sessionManager.setCartView(arrayList);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ItemHelper object = arrayList.get(i);
                        if (!object.selected) {
                            object.selected = true;
                        } else {
                            object.selected = false;
                        }
                        cartListView.notifyDataSetChanged();
                    }
                });
                removeTextView = (TextView) findViewById(R.id.removeItemCart);
                removeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (arrayList.size() > 0) {
                            // Walks from the end so a removal does not shift entries still to be
                            // visited: with three items and the first two marked, index 2 is
                            // skipped, then 1 and 0 are removed. Each removal is also sent to the
                            // controller so its list loses the item too.
                            for (int index = arrayList.size() - 1; index >= 0; index--) {
                                if (arrayList.get(index).selected) {
                                    cartController.removeItem(arrayList.get(index));
                                    arrayList.remove(index);
                                }
                            }
                            cartListView.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), "Selected Item(s) Removed Successfully", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getApplicationContext(), "No item in cart", Toast.LENGTH_LONG).show();
                    }
                });
                backToShopButton = (Button) findViewById(R.id.backToShop);
                backToShopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(CartActivity.this, DewDrop.class));
                    }
                });
                /* async task to get the discount offer details with user_id */
                JSONObject jsonObject = new JSONObject();
                // The request body carries only the user id; a JSONException from put is printed
                // and the request is still sent.
                int user_id = sessionManager.getUserId();
                try {
                    jsonObject.put("user_id", user_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Passing this as the callback routes the reply into asyncResponse.
                SendReceive task = new SendReceive("https://shop.example/dewdrop/api/get_offer.php", jsonObject, this);
                task.execute();

            } else {
                Intent push = new Intent(CartActivity.this, NoConnection.class);
                startActivity(push);
            }
        } else {
            Intent push = new Intent(CartActivity.this, NoConnection.class);
            startActivity(push);
        }
    }

    /**
     * Compares each entry's getItemName with the argument and returns true on the first equal one;
     * false when the list is empty or nothing matches.
     */
    public boolean isProductExistInList(String productID) {
        boolean exist = false;
        String id;
        ItemHelper itemObject;
        for (int index = 0; index < arrayList.size(); index++) {
            itemObject = arrayList.get(index);
            id =  itemObject.getItemName();
            if (id.equals(productID)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    public void customBackPress(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void asyncResponse(String response) {
        /*
         * @params offer_1,gst,offer_2,address
         */
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // address and gst are read before the error flag is checked, so every reply must
            // contain them; if a read throws, fields already set keep their new values and the
            // rest keep their old ones.
            boolean error = jsonObject.getBoolean("error");
            address = jsonObject.getString("address");
            gstVal= jsonObject.getDouble("gst");
            if (error) {
                offer_1 = "No Offer";
                offer_2= "No Offer";
            } else {
                offer_1 = jsonObject.getString("offer_1");
                offer_2 = jsonObject.getString("offer_2");
                // An empty offer string is shown as "No Offer", the same text used when the server
                // reports an error.
                if(offer_1.isEmpty()){
                    offer_1 = "No Offer";
                }
                if(offer_2.isEmpty()){
                    offer_2 = "No Offer";
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Attached after any reply, parsed or not, so checkout has no listener from this class
        // until the offer request answers.
        checkoutButton = (Button) findViewById(R.id.checkout);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayList.size() > 0) {
                    // Sums getTotalAmount over the controller's items rather than arrayList:
                    // totals 100 and 50.5 send 150.5.
                    for (int i = 0; i < cartController.getItemArraySize(); i++) {
                        total = total + cartController.getItems(i).getTotalAmount();
                    }
                    Intent yourCart = new Intent(CartActivity.this, Mycart.class);
                    yourCart.putExtra("total", total);
                    yourCart.putExtra("offer_1", offer_1);
                    yourCart.putExtra("offer_2", offer_2);
                    yourCart.putExtra("address",address);
                    yourCart.putExtra("discount", strDiscount);
                    yourCart.putExtra("gstVal", gstVal);
                    startActivity(yourCart);
                    total = 0;
                } else {
                    Toast.makeText(getApplicationContext(), "No item in cart", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
