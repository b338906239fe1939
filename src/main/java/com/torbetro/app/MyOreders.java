/*
 * Shows the signed-in user's past orders in a list under a navigation drawer, and does all of its
 * setup only when the device has a connected network. onCreate checks connectivity and then the
 * session. It wires the drawer, shows the stored phone number and finally calls
 * startHttpRequestForOrders. That request parses the server's JSON into an OrderRsponseInfoBean.
 * It then either hands the orders to setOrderList, which swaps in a fresh OrderList adapter, or
 * shows a one-button error dialog. The drawer's logout row and onBackPressed both read the same
 * SessionManager instance.
 */
package com.torbetro.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.norbsoft.typefacehelper.TypefaceHelper;

import custom_classes.NavDrwaerCustom;
import custom_classes.OrderItem;
import custom_classes.OrderRsponseInfoBean;

import java.util.ArrayList;
import java.util.List;

import evromex.GetSet;

public class MyOreders extends AppCompatActivity {

    // Nav Drawer
    private DrawerLayout mDrawerLayout;
    private ListView navDrawerList;
    private ImageView navDrawerButton;
    /**
     * Reused by every drawer branch; each click overwrites it before starting the chosen screen.
     */
    private Intent intent;

    TextView navBar;

    private ListView orderList;


    /**
     * Created in onCreate only when a network is connected; otherwise it stays null.
     */
    private SessionManager sessionManager;

    private TextView addressTextview, callingHourTextview;


    private String callHourIntent, addressIntent;
    private ArrayList<GetSet> amountItemnameOrderList;

    /**
     * Holds the orders last received from the server; setOrderList replaces it whole rather than
     * appending to it.
     */
    private List<OrderItem> arrayList;

    /**
     * Adapter bound to orderList; a new one is built for each successful response.
     */
    private OrderList orderListView;

    private NavDrwaerCustom mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no network at all, so the null test must
        // come before isConnected().
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        // With no connection, no layout is set, no views are looked up and no request is made, so
        // the screen stays empty.
        if (isConnected) {


            setContentView(R.layout.activity_my_oreders);
            TypefaceHelper.typeface(this);

            sessionManager = new SessionManager(MyOreders.this);

            // A logged-out user is sent to MainActivity and this activity is finished, while the
            // setup below still runs in this same call.
            if (sessionManager.isLoggedIn()) {

            } else {
                startActivity(new Intent(MyOreders.this, MainActivity.class));
                finish();
            }


            // Object init
            arrayList = new ArrayList<>();

            // Init view;
            navBar = (TextView) findViewById(R.id.navBar);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navDrawerList = (ListView) findViewById(R.id.navList);
            orderList = (ListView) findViewById(R.id.orderList);

            // Font Awesome
            Typeface typeface = FontManager.getTypeface(MyOreders.this, "font/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(navBar, typeface);
            navBar.setText(R.string.fa_nav);

            // Nav Drawer Adapter;
            mAdapter = new NavDrwaerCustom(this);


            View header = getLayoutInflater().inflate(R.layout.navmenu_header, null, false);
            // The header takes list position 0, so the adapter's first row reaches the click
            // listener as position 1.
            navDrawerList.addHeaderView(header);
            navDrawerList.setAdapter(mAdapter);

            navBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(navDrawerList);
                }
            });

            navDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 1 to 8 each open one screen and close the drawer; position 0 (the
                    // header) and any higher position do nothing. Example: a tap on the third menu
                    // row gives position 3 and opens this same orders screen again as a new
                    // activity.
                    if (position == 1) {
                        intent = new Intent(MyOreders.this, DewDrop.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    if (position == 2) {
                        intent = new Intent(MyOreders.this, ContactUs.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 3) {
                        intent = new Intent(MyOreders.this, MyOreders.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 4) {
                        intent = new Intent(MyOreders.this, Faq.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    if (position == 5) {
                        intent = new Intent(MyOreders.this, MyProfile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 6) {
                        intent = new Intent(MyOreders.this, Update_profile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    if (position == 7) {
                        intent = new Intent(MyOreders.this, Change_password.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    // Logout clears the session through setLogOut before MainActivity starts, and
                    // finish() drops this screen so back does not return to it.
                    if (position == 8) {
                        sessionManager.setLogOut();
                        intent = new Intent(MyOreders.this, MainActivity.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                        finish();
                    }
                }
            });

            String mobile = sessionManager.getUserPhone();
            TextView tv = (TextView) findViewById(R.id.user_mobile);

            // A null phone value would be concatenated as the text "null".
            tv.setText("Mobile No : "+mobile);

            // Called last, so orderList and sessionManager are already assigned when the response
            // arrives.
            startHttpRequestForOrders();
        }
    }

    private void startHttpRequestForOrders(){
        // The user id travels in the query string, and the response body is read as a plain string
        // for manual JSON parsing.
        Ion.with(MyOreders.this).load("http://shop.example/dewdrop/api/get_orders.php?user_id=" + sessionManager.getUserId())
                .setBodyParameter("", "")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, final String result) {
                        // The exception argument e is not inspected. A missing or non-JSON body
                        // makes parse or getAsJsonObject throw, which falls through to the catch
                        // branch and its dialog.
                        try {
                            Gson gson = new GsonBuilder().create();
                            JsonParser parser = new JsonParser();
                            JsonObject element = parser.parse(result).getAsJsonObject();

                            OrderRsponseInfoBean orderRsponseInfoBean = gson.fromJson(element, OrderRsponseInfoBean.class);

                            // The message must equal "Successfull" exactly, and at least one order
                            // is required. A success reply with zero orders shows the same error
                            // dialog as a failure. A null message or a null item list throws and
                            // is handled by the catch.
                            if (orderRsponseInfoBean.getMsg().equals("Successfull") && orderRsponseInfoBean.getOrderItems().size() > 0) {
                                setOrderList(orderRsponseInfoBean.getOrderItems());
                            } else {
                                // Creating alert Dialog with one Button
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyOreders.this, R.style.MyAlertDialogStyle);

                                // Setting Dialog Title
                                alertDialog.setTitle(getString(R.string.app_name));

                                // Setting Dialog Message
                                alertDialog.setMessage("Something went wrong,Please try again after some time.");

                                // Setting CloseButton
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                // Showing Alert Message
                                alertDialog.show();
                            }
                        } catch (Exception e1) {
                            // Creating alert Dialog with one Button
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyOreders.this, R.style.MyAlertDialogStyle);

                            // Setting Dialog Title
                            alertDialog.setTitle(getString(R.string.app_name));

                            // Setting Dialog Message
                            alertDialog.setMessage("Something went wrong,Please try again after some time.");

                            // Setting CloseButton
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            // Showing Alert Message
                            alertDialog.show();
                        }
                    }
                });

    }

    /**
     * Keeps a reference to the given list and binds a new OrderList adapter built from it and this
     * activity's inflater; calling it again replaces the whole content of the list view.
     */
    private void setOrderList(List<OrderItem> orderItems) {

        arrayList = orderItems;
        orderListView = new OrderList(MyOreders.this, arrayList, getLayoutInflater());
        orderList.setAdapter(orderListView);
    }


    /**
     * A logged-out session is sent to MainActivity and finished first; super.onBackPressed() then
     * runs in every case, including when offline.
     */
    @Override
    public void onBackPressed() {
        // The session is only set up when the device was online in onCreate
        if (sessionManager == null || sessionManager.isLoggedIn()) {

        } else {
            startActivity(new Intent(MyOreders.this, MainActivity.class));
            finish();
        }

        super.onBackPressed();
    }
}
