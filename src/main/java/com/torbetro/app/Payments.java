/*
 * Shows the payments screen behind a navigation drawer, but only when the device reports an
 * active, connected network; otherwise it opens NoConnection and sets up nothing else. With a
 * connection it sets the layout, sends a logged-out user to MainActivity, wires the drawer button
 * and list, and shows the stored mobile number. Drawer taps map list positions to activities. The
 * SessionManager created in onCreate is read again by the back-button handler.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import custom_classes.NavDrwaerCustom;

public class Payments extends AppCompatActivity {

    private ImageView navDrawerButton;
    private DrawerLayout mDrawerLayout;
    private ListView navDrawerList;
    private NavDrwaerCustom mAdapter;
    private Intent intent;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the check below tests
        // for null before isConnected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
        setContentView(R.layout.activity_payments);

        sessionManager = new SessionManager(this);

        // isLoggedIn defaults to false, so a session that was never set counts as logged out.
        if(!sessionManager.isLoggedIn())
        {
            startActivity(new Intent(Payments.this, MainActivity.class));
            finish();

        }

        navDrawerButton = (ImageView) findViewById(R.id.navBar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navDrawerList = (ListView) findViewById(R.id.navList);

        mAdapter = new NavDrwaerCustom(Payments.this);
        View mHeader = getLayoutInflater().inflate(R.layout.navmenu_header, null, false);
        // The header is added before the adapter is set, so it takes list position 0 and menu
        // items start at position 1 in the click handler below.
        navDrawerList.addHeaderView(mHeader);
        navDrawerList.setAdapter(mAdapter);
        navDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(navDrawerList);

            }
        });

        navDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the header and matches no branch, so tapping it leaves the drawer
                // open. Positions 1 to 7 each start one activity and then close the drawer. For
                // example, position 5 starts a new Payments instance on top of this one.
                if (position == 1) {
                    intent = new Intent(Payments.this, DewDrop.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if (position == 2) {
                    intent = new Intent(Payments.this, ContactUs.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if (position == 3) {
                    intent = new Intent(Payments.this, MyAddress.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if (position == 4) {
                    intent = new Intent(Payments.this, MyOreders.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if (position == 5) {
                    intent = new Intent(Payments.this, Payments.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if (position == 6) {
                    intent = new Intent(Payments.this, PaperCash.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if (position == 7) {
                    intent = new Intent(Payments.this, Faq.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();

                }
            }
        });




            // getUserPhone returns null when no phone is stored, and string concatenation then
            // shows the text null after the label.
            String mobileNo = sessionManager.getUserPhone();
            TextView mobneno=(TextView)findViewById(R.id.user_mobile);
            mobneno.setText("Mobile No : "+mobileNo);

    }else {
        // This activity is not finished, so it stays in the back stack behind NoConnection with no
        // layout set.
        startActivity(new Intent(Payments.this, NoConnection.class));
    }
    }
    /**
     * A logged-out user is sent to MainActivity and this screen finishes, but the default back
     * behaviour still runs afterwards.
     */
    @Override
    public void onBackPressed() {
        // sessionManager is not set when onCreate found no connection
        if(sessionManager != null && !sessionManager.isLoggedIn())
        {
            startActivity(new Intent(Payments.this, MainActivity.class));
            finish();

        }
        super.onBackPressed();
    }
}
