/*
 * Shows an order confirmation: each cart item becomes a map of date, name, quantity, unit price
 * and line total, the maps become OrderItem objects through a Gson round trip, and an OrderList
 * adapter lists them beside two amounts from the intent. Leaving by the continue button or by back
 * empties the shared cart and sets StaticData.isPurchasingComplete to 1, which makes CartActivity
 * finish itself when it resumes.
 */
package com.torbetro.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CartSuccessActivity extends AppCompatActivity {
    private CartController cartController ;
    private int cartSize;
    private ArrayList<HashMap<String,String>> arrayList ;
    private ListView listView;
    private OrderList orderList;
    private Button continueShoppingButton;
    private HashMap<String,String> hashMap;
    private TextView paymentCashTextView;
    private TextView totalTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared cart lives in the Application object, and the cast relies on CartController
        // being the app's Application class.
        cartController =(CartController)getApplicationContext();

        ConnectivityManager mConnectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            if(mNetworkInfo.isConnected()) {
                setContentView(R.layout.activity_cartsuccess4);
                double cash;
                double payment_cash;
                boolean discount;

                // These extras must be present: a missing extra casts to null and unboxing it into
                // the primitive throws NullPointerException.
                cash  = (Double)getIntent().getSerializableExtra("cash");
                payment_cash  = (Double)getIntent().getSerializableExtra("payment_cash");
                discount = (Boolean)getIntent().getSerializableExtra("discount");

                // Every row gets the same date string, the device's current day in year-month-day
                // form.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf2.format(new Date());

                cartSize = cartController.getItemArraySize();
                arrayList = new ArrayList<>();

                for(int index = 0; index <cartSize; index++){
                    hashMap = new HashMap<>();
                    hashMap.put("item_date", date);
                    hashMap.put("item_name",cartController.getItems(index).getItemName());
                    hashMap.put("item_quantity", ""+cartController.getItems(index).getItemQuantity());
                    hashMap.put("item_price", ""+cartController.getItems(index).getPerUnitItemPrice());
                    // The line total is recomputed from unit price and quantity and stored as
                    // text: unit price 2.5 with quantity 4 gives "10.0".
                    double price =  cartController.getItems(index).getPerUnitItemPrice();
                    int q =  cartController.getItems(index).getItemQuantity();
                    hashMap.put("total_price",""+(price * q));
                    arrayList.add(hashMap);

                }


                listView = (ListView) findViewById(R.id.successList);
                // The maps' keys are the serialized names of OrderItem's fields.
                List<custom_classes.OrderItem> orderItems = new Gson().fromJson(new Gson().toJson(arrayList), new TypeToken<List<custom_classes.OrderItem>>() {}.getType());
                orderList = new OrderList(this, orderItems, getLayoutInflater());
                listView.setAdapter(orderList);

                paymentCashTextView= (TextView)findViewById(R.id.payment_cash_discount);
                // Amounts use the default double-to-string form, so 150.0 appears as "150.0" with
                // no rounding.
                paymentCashTextView.setText(""+payment_cash);

                totalTextView = (TextView)findViewById(R.id.total);
                totalTextView.setText(""+cash);

                //Button behavior
                continueShoppingButton = (Button)findViewById(R.id.coutinueShopping);
                continueShoppingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // Clearing the cart before finishing means the next cart screen starts
                        // empty; the flag is read in CartActivity.onResume.
                        cartController.removeAllItem();
                        StaticData.isPurchasingComplete = 1;
                        CartSuccessActivity.this.finish();
                    }
                });
            }else{
                Intent push = new Intent(CartSuccessActivity.this, NoConnection.class);
                startActivity(push);
            }
        }else{
            Intent push = new Intent(CartSuccessActivity.this, NoConnection.class);
            startActivity(push);
        }
    }
    //custom back press listener
    public void customBackPress(View view){
        onBackPressed();
    }
    //on back press listener
    @Override
    public void onBackPressed() {
        // Back does the same as continue shopping.
        cartController.removeAllItem();
        // Same flag as the continue button, so whichever way the user leaves, the cart screen
        // beneath closes when it resumes.
        StaticData.isPurchasingComplete=1;
        CartSuccessActivity.this.finish();
    }
}
