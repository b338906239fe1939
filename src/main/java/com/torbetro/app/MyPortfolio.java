/*
 * Shows a portfolio screen with the same kind of navigation drawer as the other signed-in screens,
 * set up only when a network connection is present. onCreate checks connectivity and then the
 * session. It builds the drawer from NavDrwaerCustom with an inflated header, maps taps to screens
 * and shows the stored phone number. Without a connection it opens NoConnection instead.
 * setTextView builds a scrolling HorizontalTextScroll line inside the ll_contact_us layout and
 * makes it visible and selected again just before the next draw.
 */
package com.torbetro.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import custom_classes.HorizontalTextScroll;
import custom_classes.NavDrwaerCustom;

public class MyPortfolio extends AppCompatActivity {

    /**
     * Left null when onCreate finds no network, which onBackPressed checks for.
     */
    private SessionManager sessionManager;
    private TextView marqueeText;

    /**
     * Container that setTextView appends scrolling text views to.
     */
    LinearLayout mLLContactUs;
    TextView navBar;
    private Intent intent;
    private ListView navDrawerList;
    private ImageView navDrawerButton;
    private DrawerLayout mDrawerLayout;
    private NavDrwaerCustom mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when no network exists at all, hence the null check before isConnected().
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (isConnected) {

            setContentView(R.layout.myportfolio);
            TypefaceHelper.typeface(this);//Typeface


            sessionManager = new SessionManager(MyPortfolio.this);

            // A logged-out user is sent to MainActivity and this activity is finished, while the
            // setup below continues in this same call.
            if (sessionManager.isLoggedIn()) {

            } else {
                startActivity(new Intent(MyPortfolio.this, MainActivity.class));
                finish();
            }


            mLLContactUs = (LinearLayout) findViewById(R.id.ll_contact_us);
            // Init view;
            navBar = (TextView) findViewById(R.id.navBar);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navDrawerList = (ListView) findViewById(R.id.navList);

            // Nav Drawer Adapter;
            mAdapter = new NavDrwaerCustom(this);

            // Font Awesome
            Typeface typeface = FontManager.getTypeface(MyPortfolio.this, "font/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(navBar, typeface);
            navBar.setText(R.string.fa_nav);

            // Marquee
            marqueeText = (TextView) findViewById(R.id.marqueeText);

            View header = getLayoutInflater().inflate(R.layout.navmenu_header, null, false);
            // The header sits at list position 0, so menu rows start at position 1 in the click
            // listener.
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
                    // This menu has nine active positions, one more than the orders screen.
                    // Position 6 reopens MyPortfolio, which shifts Update_profile to 7,
                    // Change_password to 8 and logout to 9. Example: a tap on the ninth row gives
                    // position 9 and logs out.
                    if (position == 1) {
                        intent = new Intent(MyPortfolio.this, DewDrop.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    if (position == 2) {
                        intent = new Intent(MyPortfolio.this, ContactUs.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 3) {
                        intent = new Intent(MyPortfolio.this, MyOreders.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 4) {
                        intent = new Intent(MyPortfolio.this, Faq.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    if (position == 5) {
                        intent = new Intent(MyPortfolio.this, MyProfile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 6) {
                        intent = new Intent(MyPortfolio.this, MyPortfolio.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    if (position == 7) {
                        intent = new Intent(MyPortfolio.this, Update_profile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    if (position == 8) {
                        intent = new Intent(MyPortfolio.this, Change_password.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    // setLogOut clears the session before MainActivity starts, and finish() keeps
                    // back navigation from returning here.
                    if (position == 9) {
                        sessionManager.setLogOut();
                        intent = new Intent(MyPortfolio.this, MainActivity.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                        finish();
                    }

                }
            });
            sessionManager.getUserId();
            String mobile = sessionManager.getUserPhone();
            TextView tv = (TextView) findViewById(R.id.user_mobile);

            // A null phone value would show as the text "null" after the prefix.
            tv.setText("Mobile No : "+mobile);

        } else {
            // This activity is not finished, so it stays under NoConnection with no layout set.
            startActivity(new Intent(MyPortfolio.this, NoConnection.class));
        }
    }

    /**
     * A logged-out session is redirected to MainActivity and finished first; super.onBackPressed()
     * still runs afterwards in every case.
     */
    @Override
    public void onBackPressed() {
        // The session is only set up when the device was online in onCreate
        if (sessionManager == null || sessionManager.isLoggedIn()) {

        } else {
            startActivity(new Intent(MyPortfolio.this, MainActivity.class));
            finish();
        }

        super.onBackPressed();
    }


    /**
     * Builds a new HorizontalTextScroll on each call and appends it to mLLContactUs with full
     * width and wrapped height. It gets red 18sp text, padding of 5, 7, 5 and 5 pixels (left, top,
     * right, bottom) and speed 10.
     */
    private void setTextView(String str) {

        HorizontalTextScroll horizontalTextView = new HorizontalTextScroll(this);

        if (horizontalTextView != null && horizontalTextView.getParent() != null) {
            mLLContactUs.removeView(horizontalTextView);
        }

        final HorizontalTextScroll finalMLTRHorizontalTextView = new HorizontalTextScroll(this);
        finalMLTRHorizontalTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mLLContactUs.addView(finalMLTRHorizontalTextView);

        finalMLTRHorizontalTextView.setGravity(Gravity.TOP);

        finalMLTRHorizontalTextView.setText(str);
        finalMLTRHorizontalTextView.setSelected(true);
        finalMLTRHorizontalTextView.setTextSize(18);
        finalMLTRHorizontalTextView.setPadding(5, 7, 5, 5);
        finalMLTRHorizontalTextView.setTextColor(Color.RED);
        finalMLTRHorizontalTextView.setSpeed(10);

        // The listener removes itself on its first run, so it acts once, at the next draw after
        // the view is added; returning true lets that frame proceed. Visibility and selection are
        // applied again there, after layout has given the view a size.
        mLLContactUs.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mLLContactUs.getViewTreeObserver().removeOnPreDrawListener(this);

                finalMLTRHorizontalTextView.setVisibility(View.VISIBLE);
                finalMLTRHorizontalTextView.setSelected(true);
                return true;
            }
        });
    }
}
