/*
 * Starts MakePaymentActivity as soon as it is created, passing a parameter map built from the
 * Price extra, the stored user details and a hash over those values. The result comes back in
 * onActivityResult. On success, paymentSuccess collects every item from the application's
 * CartController and posts them to an order endpoint through Ion, together with totals taken from
 * the launching intent's extras; the cart is cleared once the server reports no error. A cancelled
 * or rejected payment only updates the status text and shows a toast. The continue button restarts
 * at DewDrop as a fresh task, whatever the outcome.
 */
package com.torbetro.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.fenterex.smaps.payumoney.MakePaymentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayuMoneyPaymentActvitity extends AppCompatActivity {

    /**
     * init fills this map and onCreate hands it to the payment activity. The hash is generated
     * before the hash and service_provider entries are added.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * These are copied from the launching intent's extras, and each stays null when its extra is
     * absent.
     */
    String price,SubTotal,GST,Address,newPrice;
    String subscription,callHour,offer;
    Map<String, Object> map;
    Button continueButton;
    private LinearLayout progressBar;
    private AlertDialog.Builder alertBuilder;
    /**
     * arrayList holds one map per cart item, and myarrayList holds the single order-summary map.
     */
    private ArrayList<HashMap<String, String>> myarrayList, arrayList;
    /**
     * These URLs are placed in params under surl and furl.
     */
    String SUCCESS_URL = "https://www.payumoney.com/mobileapp/payumoney/success.php";
    String FAILED_URL = "https://www.payumoney.com/mobileapp/payumoney/failure.php";
    SessionManager sessionManager;
    TextView tv_order_success;
    private CartController cartController;
    private int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity);

        sessionManager = new SessionManager(this);
        continueButton = (Button) findViewById(R.id.continueButton);
        tv_order_success = (TextView)findViewById(R.id.tv_order_success);

        if (getIntent() != null) {
            price = getIntent().getStringExtra("Price");
            newPrice = getIntent().getStringExtra("totalD");
            GST = getIntent().getStringExtra("per");
            SubTotal = getIntent().getStringExtra("netamount");
            System.out.println("SubTotal = " + SubTotal);
            System.out.println("SubTotal1 = " + GST);
            System.out.println("price = " + price);
            Address = getIntent().getStringExtra("strAdd");
            subscription= getIntent().getStringExtra("subscription");
            callHour = getIntent().getStringExtra("callHour");
            offer = getIntent().getStringExtra("offer");



            // The listener clears the task and starts DewDrop as the new root, so back cannot
            // return to this payment screen.
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PayuMoneyPaymentActvitity.this, DewDrop.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }
        // init must run first so that params already holds the amount, user fields and hash when
        // it is put into the intent. Request code 1 is the one onActivityResult checks.
        init(price);
        Intent intent = new Intent(PayuMoneyPaymentActvitity.this, MakePaymentActivity.class);
        intent.putExtra("environment",1);
        intent.putExtra("params",params);
        startActivityForResult(intent, 1);

    }


    /**
     * Puts the merchant, product and user-defined fields into params, along with the given price
     * as amount and the session's name, email and phone. Session values that are missing go in as
     * null. The hash is computed from the map as it stands at that point, and then stored under
     * hash.
     */
    private synchronized void init(String price) {
        System.out.println("Price init = " +price);

        params.put("key", "YOUR_MERCHANT_KEY");
        params.put("txnid", "5849031");
        params.put("amount", price);
        params.put("productinfo", "product_info");
        params.put("firstname",sessionManager.getUserName());
        params.put("email",sessionManager.getUserEmail());
        params.put("phone",sessionManager.getUserPhone());
        params.put("surl", SUCCESS_URL);
        params.put("furl", FAILED_URL);
        params.put("udf1", "demo");
        params.put("udf2", "");
        params.put("udf3", "");
        params.put("udf4", "");
        params.put("udf5", "");

        String hash = com.fenterex.smaps.payumoney.Utils.generateHash(params, "YOUR_MERCHANT_SALT");
        params.put("hash", hash);
        params.put("service_provider","payu_paisa");
    }


    /**
     * Result from the Make Payment Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 is handled. Result code 2 is a third outcome besides OK and
        // CANCELED, and any other code leaves the screen unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                paymentSuccess();


            } else if (resultCode == RESULT_CANCELED) {
                tv_order_success.setText("Payment Failed | Cancelled");
                Toast.makeText(this, "Payment Failed | Cancelled.", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 2) {
                tv_order_success.setText("Payment Failed | Cancelled");
                Toast.makeText(this, "An invalid Payment or PayPalConfiguration was submitted.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds the order body in two parts: a JSON array with one map per cart item, and a JSON
     * array with a single summary map. Their string forms are joined around a fixed separator word
     * into one data form field. With two cart items, for example, the body reads
     * [{summary}]breakfromhere[{item0},{item1}].
     */
    public void paymentSuccess(){
        arrayList = new ArrayList<>();
        // The cast succeeds only if the application object is a CartController; otherwise a
        // ClassCastException is thrown.
        cartController = (CartController) getApplicationContext();
        itemSize = cartController.getItemArraySize();
        for (int i = 0; i < itemSize; i++) {
            HashMap<String, String> hm;
            hm = new HashMap<>();
            hm.put("ItemName", cartController.getItems(i).getItemName());

            hm.put("ItemPrice", String.valueOf(cartController.getItems(i).getItemPrice()));
            hm.put("ItemPricePerUnit",String.valueOf(cartController.getItems(i).getPerUnitItemPrice()));
            hm.put("ItemQuantity",String.valueOf(cartController.getItems(i).getItemQuantity()));
            hm.put("ItemId", String.valueOf(cartController.getItems(i).getmCategoryId()));
            // Every item carries the same GST extra and the same fixed discount text, whatever its
            // own values.
            hm.put("ItemGst", GST);
            hm.put("ItemDiscount", "10%");
            hm.put("ItemDescription", cartController.getItems(i).getDescription());
            hm.put("ItemBoxes", cartController.getItems(i).getNoofBox());
            hm.put("ItemLenght", cartController.getItems(i).getLengthwidth());
            arrayList.add(hm);


        }

        int user_id = sessionManager.getUserId();
        Double sub_total = 0.0;
        for (int i = 0; i < cartController.getItemArraySize(); i++) {
            Double itemprice=cartController.getItems(i).getItemPrice();
            sub_total +=itemprice;

        }
        myarrayList = new ArrayList<>();
        JSONArray array = new JSONArray(arrayList);
        HashMap<String, String> hm1 = new HashMap<>();
        // userId is sent as text and is 0 when no id is stored. The other totals come from the
        // intent extras as they arrived.
        hm1.put("userId", "" + user_id);
        hm1.put("totalPrice",SubTotal);
        hm1.put("address",Address);
        hm1.put("totalgst",GST);
        hm1.put("finalprice",newPrice);
        hm1.put("totaldiscount","0");
        hm1.put("callHour",callHour);
        hm1.put("subscription",subscription);
        hm1.put("offer",offer);

        myarrayList.add(hm1);
        JSONArray jsArray = new JSONArray(myarrayList);


        // The request runs asynchronously, so paymentSuccess returns before the order is stored.
        // The callback handles both the server reply and any failed request.
        Ion.with(PayuMoneyPaymentActvitity.this)
                .load("http://api.example/dewdrop/api/add_order1.php")
                .setBodyParameter("data", jsArray + "breakfromhere" + array)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        try {
                            // a failed request has no result; treat it as an unreadable reply
                            JSONObject jsonObject = new JSONObject(result == null ? "" : result);
                            // getBoolean throws JSONException when error is missing, which leads
                            // to the generic dialog. A reply such as {"error":false} takes the
                            // success branch.
                            boolean error = jsonObject.getBoolean("error");
                            if (error) {
                                String msg = jsonObject.getString("msg");
                                new AlertDialog.Builder(PayuMoneyPaymentActvitity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.app_name))
                                        .setMessage(msg)
                                        .setCancelable(false)
                                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();


                            }
                            else {
                                // The cart is emptied only after the server confirms the order.
                                // Every other outcome keeps the items.
                                cartController.removeAllItem();
                                Toast.makeText(PayuMoneyPaymentActvitity.this, "Order booking Successfully .", Toast.LENGTH_LONG).show();
                                tv_order_success.setText("Order booking Successfully");

                            }
                        } catch (JSONException e1) {
                            // A reply that cannot be parsed and a failed request both end here and
                            // show the retry dialog.
                            e1.printStackTrace();

                            new AlertDialog.Builder(PayuMoneyPaymentActvitity.this, R.style.MyAlertDialogStyle)
                                    .setTitle(getString(R.string.app_name))
                                    .setMessage("Something went wrong,Please try again after some time.")
                                    .setCancelable(false)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }

                    }
                });



    }
}
