/*
 * Shows the logged-in user's saved address. After connectivity and session checks it starts a
 * blinking offer banner and builds the navigation drawer. It then posts the user id to the address
 * endpoint through SendReceive, with this activity as the listener. asyncResponse fills the
 * address view and the banner from the reply, falling back to "No Address Available". Drawer rows
 * open other screens, and the last row clears the session and returns to login.
 */
package com.torbetro.app;

import android.content.Context;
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

import custom_classes.NavDrwaerCustom;

import org.json.JSONException;
import org.json.JSONObject;

/*
* page that shows the address of the logged in user*/
public class MyAddress extends AppCompatActivity implements OnAsyncTaskComplete{

    private DrawerLayout mDrawerLayout;
    private ListView navDrawerList;
    private NavDrwaerCustom mAdapter;
    private TextView marqueeText;
    TextView addressTextView;
    private ImageView navDrawerButton;
    private SessionManager sessionManager;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the connectivity check so onBackPressed can read the login state even
        // when the offline branch ran and no layout was set.
        sessionManager = new SessionManager(this);
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected() ) {
            startActivity(new Intent(MyAddress.this, NoConnection.class));
        } else {
            setContentView(R.layout.activity_my_address);

            //check for login to show address
            if (!sessionManager.isLoggedIn()) {
                intent = new Intent(MyAddress.this, MainActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            //drawerlayouts

            navDrawerButton = (ImageView) findViewById(R.id.navBar);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navDrawerList = (ListView) findViewById(R.id.navList);
            mAdapter = new NavDrwaerCustom(this);
            addressTextView = (TextView) findViewById(R.id.address);
            marqueeText = (TextView) findViewById(R.id.marqueeText);
            /*marqueeAnimation*/
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            marqueeText.startAnimation(anim);
            /*marqueeAnimation end here*/

            //initialize custom list view for drawer

            View headerView = getLayoutInflater().inflate(R.layout.navmenu_header, null, false);
            navDrawerList.addHeaderView(headerView);
            navDrawerList.setAdapter(mAdapter);

            //on navbAr click open drawer list
            navDrawerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(navDrawerList);
                }
            });

            //intent for different item in drawer list
            navDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 1 opens DewDrop, 2 ContactUs, 3 a new MyAddress, 4 MyOreders, 5 PaperCash, 6
                    // Faq and 7 logs out. The header at 0, and any other position, does nothing.
                    if (position == 1) {
                        intent = new Intent(MyAddress.this, DewDrop.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 2) {
                        intent = new Intent(MyAddress.this, ContactUs.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();

                    }
                    if (position == 3) {
                        intent = new Intent(MyAddress.this, MyAddress.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();

                    }
                    if (position == 4) {
                        intent = new Intent(MyAddress.this, MyOreders.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 5) {
                        intent = new Intent(MyAddress.this, PaperCash.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();

                    }
                    if (position == 6) {
                        intent = new Intent(MyAddress.this, Faq.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();

                    }
                    if (position == 7) {
                        // The session is cleared before login starts, and finish() keeps this
                        // screen off the back stack.
                        sessionManager.setLogOut();
                        intent = new Intent(MyAddress.this, MainActivity.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                        finish();
                    }
                }
            });


            //userdetails
            String userPhone = sessionManager.getUserPhone();
            TextView userMobile = (TextView) findViewById(R.id.user_mobile);
            userMobile.setText("Mobile No : " + userPhone);

            int userId = sessionManager.getUserId();

            // The request body holds a single field, e.g. {"user_id":42}. put only throws for a
            // null key.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("user_id", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SendReceive sendReceive = new SendReceive("http://app.example/dewdrop/api/get_address.php", jsonObject, this);
            sendReceive.execute();

        }
    }

    @Override
    public void asyncResponse(String response) {
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(response);
            String address="";
            String latestOffer="";

            // latest_offer is read in both branches, so an error reply without it throws, only the
            // address fallback is set, and the banner keeps its old text. For example,
            // {"error":false,"latest_offer":"Sale","address":"X"} sets the address to X and the
            // banner to Sale.
            boolean error=jsonObject.getBoolean("error");
            if(error){
                latestOffer=jsonObject.getString("latest_offer");
                address="No Address Available";
            }else {
                latestOffer=jsonObject.getString("latest_offer");
                address=jsonObject.getString("address");
            }
            addressTextView.setText(address);
            marqueeText.setText(latestOffer);

        } catch (JSONException e) {
            e.printStackTrace();
            addressTextView.setText("No Address Available");
        }
    }
    @Override
    public void onBackPressed() {
        // A logged-out user is sent to login and this screen is finished. super.onBackPressed
        // still runs afterwards in both cases.
        if(!sessionManager.isLoggedIn()){
            Intent intent=new Intent(MyAddress.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();

    }
}
