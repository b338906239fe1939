/*
 * Shows the logged-in user's wallet balance, the latest offer and a navigation drawer. On a
 * connected network with a valid session, onCreate posts the user id to the wallet endpoint
 * through SendReceive. The reply arrives in asyncResponse, which fills in the balance, the
 * deduction note and the blinking offer banner. Without a session the user is sent to
 * MainActivity; without a connection only the no-connection layout is shown and every field stays
 * null.
 */
package com.torbetro.app;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import custom_classes.NavDrwaerCustom;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperCash extends AppCompatActivity implements OnAsyncTaskComplete{
    private NavDrwaerCustom mAdapter;
    private DrawerLayout mDrawerLayout;
    private ListView navDrawerList;
    private ImageView navDrawerButton;
    private Intent intent;
    private TextView walletAmountTextview, walletTextView;
    private SessionManager sessionManager;
    private TextView marqueeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Everything below, including the session check and the wallet request, runs only on a
        // connected network.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
        //show User Interface
        setContentView(R.layout.activity_paper_cash);
        sessionManager = new SessionManager(this);
        boolean checkSession = sessionManager.isLoggedIn();
        // The return ends onCreate, so for a logged-out user no views are wired and no wallet
        // request is sent.
        if(checkSession == false){
            startActivity(new Intent(this,MainActivity.class));
            finish();
            return;
        }
        navDrawerButton = (ImageView) findViewById(R.id.navBar);
        mDrawerLayout   = (DrawerLayout) findViewById(R.id.drawer_layout);
        navDrawerList   = (ListView) findViewById(R.id.navList);
        marqueeText = (TextView) findViewById(R.id.marqueeText);
        // Alpha from 0 to 1 over 500 ms, reversed and repeated forever, makes the banner fade in
        // and out once per second after a 20 ms start delay.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        marqueeText.startAnimation(anim);
        int userId = sessionManager.getUserId();
        // The request body is {"user_id": id}. A JSONException here is only printed, and the
        // request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Passing PaperCash as the callback makes the reply land in asyncResponse.
        new SendReceive("http://wallet-service.example/api/get_wallet.php",jsonObject,PaperCash.this).execute();

        mAdapter = new NavDrwaerCustom(PaperCash.this);

        View header = getLayoutInflater().inflate(R.layout.navmenu_header, null, false);
        // The header takes list position 0, so the menu entries handled below start at position 1,
        // and a tap on the header matches no branch.
        navDrawerList.addHeaderView(header);
        navDrawerList.setAdapter(mAdapter);

        navDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(navDrawerList);
            }
        });

        navDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 1){
                    intent = new Intent(PaperCash.this,DewDrop.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 2){
                    intent = new Intent(PaperCash.this,ContactUs.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 3){
                    intent = new Intent(PaperCash.this,MyAddress.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 4){
                    intent = new Intent(PaperCash.this,MyOreders.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 5){
                    // Position 5 opens a new PaperCash on top of this one, which requests the
                    // wallet again.
                    intent = new Intent(PaperCash.this,PaperCash.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 6){
                    intent = new Intent(PaperCash.this,Faq.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 7){
                    // Logout clears the session, then finish removes this screen so back does not
                    // return to it.
                    sessionManager.setLogOut();
                    intent = new Intent(PaperCash.this, MainActivity.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                    finish();
                }
            }
        });
        String userPhone = sessionManager.getUserPhone();
        TextView navHeaderPhone = (TextView) findViewById(R.id.user_mobile);
        navHeaderPhone.setText("Mobile No : " + userPhone);
    }
        else {
        setContentView(R.layout.activity_noconnection);
        }
    }

    @Override
    public void asyncResponse(String output) {
        try {
            // The views are looked up on every reply. A missing field in a successful reply falls
            // into the catch, which shows the generic toast.
            walletAmountTextview = (TextView) findViewById(R.id.wlletAmount);
            walletTextView = (TextView) findViewById(R.id.walletText);
            JSONObject jsonObject = new JSONObject(output);
            // An error reply shows the server's msg and leaves the wallet views unchanged.
            if (jsonObject.getBoolean("error")) {
                Toast.makeText(getApplicationContext(), "" + jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                return;
            }
            String cash = jsonObject.getString("cash");
            String todayOffer = jsonObject.getString("latest_offer");
            String rupess = jsonObject.getString("payment_cash");
            // payment_cash is the per-order deduction, so a value of "20" produces "...deducted
            // 20rs from your wallet."
            walletTextView.setText("This amounts are deducted on alternate order, On each order it will be deducted "+rupess+"rs from your wallet.\n\nThank you");
            walletAmountTextview.setText(cash);
            marqueeText.setText(todayOffer);
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please try after some time", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // the session is only set up when the screen was built with a connection
        if (sessionManager != null) {
            // If the session ended while this screen was open, the user is sent to MainActivity;
            // super.onBackPressed still runs afterwards.
            boolean checkSession = sessionManager.isLoggedIn();
            if(checkSession == false){
                startActivity(new Intent(PaperCash.this,MainActivity.class));
                finish();
            }
        }
        super.onBackPressed();
    }

}
