/*
 * Shows the checkout summary for the cart. It reads the subtotal, GST rate, offer texts and
 * address from the launching intent, and CalculatePercent derives the GST amount and the net
 * total. The user then picks a calling hour, an optional 15- or 30-day paper subscription and a
 * delivery address. The spinner and checkbox listeners store these choices in the callHour,
 * paperOfDays and offer fields, and the submit handler reads them only when tapped, passing them
 * as string extras to the payment screen. asyncResponse turns a JSON order reply into a
 * confirmation dialog that leads to the success screen.
 */
package com.torbetro.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import evromex.GetSet;

/**
 * Implements OnAsyncTaskComplete so a background request can deliver its JSON reply to
 * asyncResponse.
 */
public class Mycart extends AppCompatActivity implements OnAsyncTaskComplete {
    private ArrayList<GetSet> arrayListItemNameTotal;
    private CartController cartController;
    private Spinner spinner;
    /**
     * paperOfDays and offer start as "0 days" and "No Offer Selected" in onCreate and change only
     * through the subscription checkbox listeners. callHour stays null until the spinner reports a
     * selection.
     */
    private String  callHour, paperOfDays, requestUrl, offeredCheckboxValue, offer,offer_1,offer_2,address;
    private ArrayList<HashMap<String,String>> arrayList;
    private EditText customerAddressEditText;
    private int itemSize;
    /**
     * totalD is the subtotal taken from the intent. CalculatePercent sets per to the GST amount
     * and netamount to the subtotal plus GST.
     */
    double totalD,netamount,per ;
    /**
     * payment_cash, cash and discount keep the last successful order reply so the dialog's OK
     * handler can forward them after asyncResponse has returned.
     */
    Double payment_cash;
    Double cash;
    TextView tv_subtotal,tv_gst_amount,net_amount;
    /**
     * GST rate as a percentage, so 18 means 18%.
     */
    double mGST;
    TextView navBar;
    private CheckBox checkBox_15_dayspaper, subcheckBox_paper15daysOfferItem,checkBox_30_dayspaper,subcheckBox_paper30daysOfferItem;
    private ArrayList<ItemHelper> removeArrayList ;
    private Button submitCartButton;
    private AlertDialog.Builder alertBuilder;
    private AlertDialog alertDialog;
    private SessionManager sessionManager;
    private TextView submitButtonCart;
    private boolean discount;

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen when it returns to the foreground after StaticData's purchase flag
        // has been set to 1.
        if(StaticData.isPurchasingComplete == 1){
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The screen is built only when a network is connected. Otherwise no layout is set, every
        // view field stays null and NoConnection is opened.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
        //show User Interface
        setContentView(R.layout.activity_mycart);
        TypefaceHelper.typeface(Mycart.this);
        sessionManager = new SessionManager(this);
        sessionManager.isLoggedIn();
        // This is null if the caller put no parcelable list under "keyBundle".
        arrayListItemNameTotal = this.getIntent().getParcelableArrayListExtra("keyBundle");

        // totals handed over by the calling screen
        totalD = getIntent().getDoubleExtra("total",0);
        mGST = getIntent().getDoubleExtra("discount",0);

        tv_subtotal=(TextView)findViewById(R.id.tv_subtotal);
        // The "##.##" pattern prints at most two decimals and drops trailing zeros, so 250.0 shows
        // as "250" and 12.5 as "12.5".
        tv_subtotal.setText(""+new DecimalFormat("##.##").format(totalD));

        tv_gst_amount=(TextView)findViewById(R.id.tv_gst_amount);
        net_amount=(TextView)findViewById(R.id.net_amount);
        TextView tv_gst_text=(TextView)findViewById(R.id.tv_gst_text);
        // This gstVal rate is the one CalculatePercent uses, so it must be read before the call
        // below.
        mGST  = getIntent().getDoubleExtra("gstVal",0);
        tv_gst_text.setText("GST:("+mGST+"%)");

        // tv_gst_amount and net_amount must already be found here, because CalculatePercent writes
        // its results straight into them.
        CalculatePercent(totalD);
        alertBuilder = new AlertDialog.Builder(this);
        // UI Element
        spinner = (Spinner) findViewById(R.id.spinnerCallingHour);
        checkBox_15_dayspaper = (CheckBox) findViewById(R.id.paper15days);
        subcheckBox_paper15daysOfferItem = (CheckBox) findViewById(R.id.paper15daysOfferItem);
        checkBox_30_dayspaper = (CheckBox) findViewById(R.id.paper30days);
        subcheckBox_paper30daysOfferItem = (CheckBox) findViewById(R.id.paper30daysOfferItem);
        customerAddressEditText = (EditText) findViewById(R.id.customerAddress);
        navBar=(TextView)findViewById(R.id.navBar);
        Typeface typefaceFontawesme = FontManager.getTypeface(this, "font/fontawesome-webfont.ttf");
        FontManager.markAsIconContainer(navBar, typefaceFontawesme);
        navBar.setText(R.string.fa_back);

        navBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the AppCompatActivity back handling directly, so this icon skips the
                // onBackPressed override below and its isLoggedIn call.
                Mycart.super.onBackPressed();
            }
        });
        // DefaultParam
        paperOfDays = "0 days";
        offer = "No Offer Selected";
        // The offer texts become the labels of the two offer checkboxes, and the selected label is
        // what gets submitted as offer.
        offer_1 = getIntent().getStringExtra("offer_1");
        offer_2 = getIntent().getStringExtra("offer_2");
        address = getIntent().getStringExtra("address");
        subcheckBox_paper15daysOfferItem.setText(offer_1);
        subcheckBox_paper30daysOfferItem.setText(offer_2);
        customerAddressEditText.setText(address);
        /**
         * Calling Hour spinner Adater code
         */
        List<String> list = new ArrayList<String>();
        // The text of the selected label itself is stored in callHour and sent on, so these
        // strings are the values the payment screen receives.
        list.add("NEXT DAY MORNING");
        list.add("10am to 12pm");
        list.add("12pm to 2pm");
        list.add("2pm to 4pm");
        list.add("4pm to 6pm");
        list.add("6pm to 8pm");
        list.add("8pm to 10pm");
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(stringArrayAdapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                callHour = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do Nothing
            }
        });

        checkBox_15_dayspaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking 15 days unchecks and hides the 30-day pair, checks its own offer item
                // and copies that item's label into offer. Unchecking resets both pairs to the
                // defaults, so at most one subscription is selected at a time.
                if(checkBox_15_dayspaper.isChecked()){
                    subcheckBox_paper15daysOfferItem.setVisibility(View.VISIBLE);
                    subcheckBox_paper15daysOfferItem.setChecked(true);
                    checkBox_30_dayspaper.setChecked(false);
                    subcheckBox_paper30daysOfferItem.setChecked(false);
                    subcheckBox_paper30daysOfferItem.setVisibility(View.GONE);
                    checkBox_15_dayspaper.setChecked(true);
                    paperOfDays = "15 days";
                    offer    = subcheckBox_paper15daysOfferItem.getText().toString().trim();
                }
                else{
                    subcheckBox_paper15daysOfferItem.setVisibility(View.GONE);
                    checkBox_30_dayspaper.setChecked(false);
                    subcheckBox_paper30daysOfferItem.setChecked(false);
                    subcheckBox_paper30daysOfferItem.setVisibility(View.GONE);
                    checkBox_15_dayspaper.setChecked(false);
                    paperOfDays = "0 days";
                    offer = "No Offer Selected";
                }
            }
        });

        checkBox_30_dayspaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the 15-day handler. For example, checking 30 days sets paperOfDays to
                // "30 days", sets offer to the trimmed offer_2 label and clears the 15-day pair.
                if(checkBox_30_dayspaper.isChecked()){
                    subcheckBox_paper30daysOfferItem.setVisibility(View.VISIBLE);
                    subcheckBox_paper30daysOfferItem.setChecked(true);
                    checkBox_15_dayspaper.setChecked(false);
                    subcheckBox_paper15daysOfferItem.setChecked(false);
                    subcheckBox_paper15daysOfferItem.setVisibility(View.GONE);
                    checkBox_30_dayspaper.setChecked(true);
                    paperOfDays = "30 days";
                    offer = subcheckBox_paper30daysOfferItem.getText().toString().trim();
                }
                else{
                    subcheckBox_paper30daysOfferItem.setVisibility(View.GONE);
                    checkBox_15_dayspaper.setChecked(false);
                    subcheckBox_paper15daysOfferItem.setChecked(false);
                    subcheckBox_paper15daysOfferItem.setVisibility(View.GONE);
                    checkBox_30_dayspaper.setChecked(false);
                    paperOfDays = "0 days";
                    offer = "No Offer Selected";
                }
            }
        });

        arrayList=new ArrayList<HashMap<String, String>>();
        // The cast requires the application object to be a CartController; any other application
        // class throws ClassCastException here.
        cartController = (CartController) getApplicationContext();
        itemSize = cartController.getItemArraySize();
        // Builds one string map per cart item. ItemPrice is the line total, unit price times
        // quantity (a price of 20 with quantity 3 gives 60), while ItemPricePerUnit keeps the
        // per-unit value.
        for(int i=0; i<itemSize; i++){
            HashMap<String,String>hashMap = new HashMap<String, String>();
            hashMap.put("ItemName",cartController.getItems(i).getItemName());
            hashMap.put("ItemPrice",String.valueOf((cartController.getItems(i).getItemPrice()*cartController.getItems(i).getItemQuantity())));
            hashMap.put("ItemPricePerUnit",String.valueOf(cartController.getItems(i).getPerUnitItemPrice()));
            hashMap.put("ItemQuantity",String.valueOf(cartController.getItems(i).getItemQuantity()));
            arrayList.add(hashMap);

        }
        submitCartButton = (Button) findViewById(R.id.sumbitCart);
        submitCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strAdd = customerAddressEditText.getText().toString();
                // An empty address stops checkout with a toast. TextUtils.isEmpty does not treat
                // whitespace-only text as empty, so such an address passes.
                if (TextUtils.isEmpty(strAdd)){
                    Toast.makeText(Mycart.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                }else {
                    Intent in = new Intent(Mycart.this, PayuMoneyPaymentActvitity.class);
                    // All amounts travel as strings, and netamount is sent under both "netamount"
                    // and "Price". callHour is null if the spinner never reported a selection.
                    in.putExtra("netamount", "" + netamount);
                    in.putExtra("Price", "" + netamount);
                    in.putExtra("per", "" + per);
                    in.putExtra("totalD", "" + totalD);
                    in.putExtra("strAdd", "" + strAdd);
                    in.putExtra("callHour", callHour);
                    in.putExtra("subscription", paperOfDays);
                    in.putExtra("offer", offer);
                    startActivity(in);
                    // Calling finish removes this screen, so going back from the payment screen
                    // does not return to the cart summary.
                    finish();
                }
            }
        });
    }
    else {
        Intent intent = new Intent(this, NoConnection.class);
        startActivity(intent);
    }
}
    /**
     * The View parameter lets a layout bind this method as a click handler; it routes through the
     * onBackPressed override.
     */
    public void customBackPress(View view){
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // the session is only set up when the screen was built with a connection
        if (sessionManager != null) {
            sessionManager.isLoggedIn();
        }
        super.onBackPressed();
    }
    public void showCart(View view) { startActivity(new Intent(this, CartActivity.class)); }


    @Override
    public void asyncResponse(String output) {
        try {

            JSONObject jsonObject = new JSONObject(output);
            boolean error = jsonObject.getBoolean("error");
            if (error){
                String  msg = jsonObject.getString("msg") ;
                Toast.makeText(getApplicationContext(), ""+msg, Toast.LENGTH_LONG).show();
            }else {
                 discount =  jsonObject.getBoolean("discount");
                 cash =  jsonObject.getDouble("cash");
                 payment_cash =  jsonObject.getDouble("payment_cash");

                alertBuilder.setTitle("Cart Success");
                if (discount){
                    // With discount true, payment_cash 50 and cash 150, the text reads "You will
                    // get Rs.50.0 discount ... You need to pay RS.150.0", because concatenating a
                    // Double keeps the ".0".
                    alertBuilder.setMessage("Your Order is successfully placed.\nYou will get Rs."+payment_cash +" discount.\nRs."+payment_cash +" deducted from your wallet.\nYou need to pay RS."+cash);
                }else {
                    alertBuilder.setMessage("Your Order is successfully placed.\nYou need to pay RS."+cash);
                }
                alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Forwards the values stored in fields above, because this callback runs
                        // after asyncResponse has returned.
                        Intent in =new Intent(Mycart.this,CartSuccessActivity.class);
                        in.putExtra("discount",discount);
                        in.putExtra("cash",cash);
                        in.putExtra("payment_cash",payment_cash);
                        startActivity(in);
                    }
                });
                alertDialog = alertBuilder.create();
                alertDialog.show();
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    private void CalculatePercent(double amount) {
         // GST is a percentage of the amount. With amount 200 and mGST 18, per is 36 and netamount
         // is 236, shown as "36" and "236".
         per = (amount / 100) * mGST;
        tv_gst_amount.setText("" + new DecimalFormat("##.##").format(per));
        netamount = amount + per;
        net_amount.setText(""+new DecimalFormat("##.##").format(netamount));
    }

}
