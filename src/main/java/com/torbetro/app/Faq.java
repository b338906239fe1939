/*
 * Shows the FAQ screen to a logged-in user. It checks connectivity and the session, builds the
 * navigation drawer, and then posts the stored user id to the latest-offer endpoint through
 * SendReceive, passing this activity as the OnAsyncTaskComplete listener. asyncResponse turns the
 * reply into banner text and hands it to setTextView, which adds a red scrolling view to the
 * contact-us layout. Each drawer row starts another screen, and the last row clears the session
 * and returns to login. Pressing Back also sends a logged-out user to the login screen.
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
import android.view.ViewGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Faq extends AppCompatActivity implements OnAsyncTaskComplete{
    private DrawerLayout mDrawerLayout;
    private ListView navDrawerList;
    private NavDrwaerCustom mAdapter;
    private TextView marqueeText;
    private SessionManager sessionManager;
    private Intent intent;
    TextView navBar;
    LinearLayout mLLContactUs;
    private ImageView navDrawerButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session manager is created before the connectivity check so that onBackPressed can
        // still read the login state when the offline branch ran and no layout was set.
        sessionManager = new SessionManager(this);
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A missing active network and a network that is not yet connected both count as offline.
        // In that case the NoConnection screen is started and none of the views below are looked
        // up.
        if (networkInfo == null || !networkInfo.isConnected() ) {
            startActivity(new Intent(Faq.this, NoConnection.class));
        } else {
            setContentView(R.layout.activity_faq);

            // Applies the typeface collection registered at application start to the views of the
            // layout just set, so it has to follow setContentView.
            TypefaceHelper.typeface(this);
            if (!sessionManager.isLoggedIn()) {
                intent = new Intent(Faq.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            mLLContactUs = (LinearLayout)findViewById(R.id.ll_contact_us);
            navBar = (TextView) findViewById(R.id.navBar);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navDrawerList = (ListView) findViewById(R.id.navList);
            mAdapter = new NavDrwaerCustom(this);
            // The navBar text view shows a glyph from the bundled icon font: markAsIconContainer
            // gives it that typeface before R.string.fa_nav is set as its text.
            Typeface iconFont = FontManager.getTypeface(this, "font/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(navBar, iconFont);
            navBar.setText(R.string.fa_nav);
            marqueeText = (TextView) findViewById(R.id.marqueeText);
            // The header is inflated without a parent and added to the list, so it takes position
            // 0. The menu rows therefore start at position 1 in the click handler below.
            View headerView = getLayoutInflater().inflate(R.layout.navmenu_header, null, false);
            navDrawerList.addHeaderView(headerView);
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
                    // Positions are list rows shifted by one for the header. 1 opens DewDrop, 2
                    // ContactUs, 3 MyOreders, 4 Faq, 5 MyProfile, 6 Update_profile, 7
                    // Change_password and 8 logs out. Each branch starts its screen and closes the
                    // drawer, while position 0 does nothing.
                    if (position == 1) {
                        intent = new Intent(Faq.this, DewDrop.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 2) {
                        intent = new Intent(Faq.this, ContactUs.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 3) {
                        intent = new Intent(Faq.this, MyOreders.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 4) {
                        // Position 4 starts a fresh Faq on top of this one rather than leaving the
                        // current screen as it is.
                        intent = new Intent(Faq.this, Faq.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 5) {
                        intent = new Intent(Faq.this, MyProfile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();

                    }
                    if (position == 6) {
                        intent = new Intent(Faq.this, Update_profile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 7) {
                        intent = new Intent(Faq.this, Change_password.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 8) {
                        // The session is cleared before MainActivity starts, and this screen is
                        // finished so Back cannot return to it.
                        sessionManager.setLogOut();
                        intent = new Intent(Faq.this, MainActivity.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                        finish();
                    }

                }
            });

            //userdetails
            int userId = sessionManager.getUserId();
            String userPhone = sessionManager.getUserPhone();
            TextView userMobile = (TextView) findViewById(R.id.user_mobile);
            userMobile.setText("Mobile No : " + userPhone);

            // The request body holds a single field, e.g. {"user_id":42}. put only throws for a
            // null key, so the catch exists to satisfy the checked exception.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_id", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This activity is passed as the listener, so the reply is handled by asyncResponse
            // below rather than here.
            SendReceive sendReceive = new SendReceive("http://app.example/dewdrop/api/get_latest_offer.php", jsonObject, this);
            sendReceive.execute();

        }
    }

    /**
     * Turns the reply into banner text. When error is true it shows "No Offer"; otherwise it shows
     * latest_offer, e.g. {"error":false,"latest_offer":"10% off"} shows "10% off". Unparsable text
     * or a missing key throws JSONException and also falls back to "No Offer".
     */
    @Override
    public void asyncResponse(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            String latestOffer = "";
            boolean error = jsonObject.getBoolean("error");
            if (error) {
                latestOffer = "No Offer";
            } else {
                latestOffer = jsonObject.getString("latest_offer");
            }

            setTextView(latestOffer);

        } catch (JSONException e) {
            e.printStackTrace();
            setTextView("No Offer");
        }
    }

    @Override
    public void onBackPressed() {
        // A logged-out user is sent to login and this screen is finished. super.onBackPressed
        // still runs afterwards in both cases.
        if(!sessionManager.isLoggedIn()){
            intent=new Intent(Faq.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Each call appends a new HorizontalTextScroll to mLLContactUs, set up as 18sp red text with a
     * speed of 10 and padding of 5, 7, 5 and 5. One call is made per offer reply.
     */
    private void setTextView(String value) {
        //invalidate
        HorizontalTextScroll mLTRHorizontalTextView = new HorizontalTextScroll(Faq.this);
        if (mLTRHorizontalTextView != null && mLTRHorizontalTextView.getParent() != null) {
            mLLContactUs.removeView(mLTRHorizontalTextView);
        }

        final HorizontalTextScroll finalMLTRHorizontalTextView = mLTRHorizontalTextView = new HorizontalTextScroll(Faq.this);
        final ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        finalMLTRHorizontalTextView.setLayoutParams(params);
        mLLContactUs.addView(finalMLTRHorizontalTextView);

        finalMLTRHorizontalTextView.setGravity(Gravity.TOP);
        finalMLTRHorizontalTextView.setText(value);
        // The selected state is set here and then again on the first pre-draw pass after the view
        // joins the layout.
        finalMLTRHorizontalTextView.setSelected(true);
        finalMLTRHorizontalTextView.setTextSize(18);
        finalMLTRHorizontalTextView.setPadding(5, 7, 5, 5);
        finalMLTRHorizontalTextView.setTextColor(Color.RED);
        finalMLTRHorizontalTextView.setSpeed(10);

        // The listener removes itself before acting, so it runs only once, on the first draw after
        // the view is added. Returning true lets that draw go ahead.
        mLLContactUs.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                mLLContactUs.getViewTreeObserver().removeOnPreDrawListener(this);
                finalMLTRHorizontalTextView.setVisibility(View.VISIBLE);
                finalMLTRHorizontalTextView.setSelected(true);
                return true;
            }
        });
    }
}
