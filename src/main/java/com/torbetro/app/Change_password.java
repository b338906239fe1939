/*
 * Android screen where a logged-in user submits a new password together with a ten-digit phone
 * number. onCreate checks connectivity before anything else. With no network it starts
 * NoConnection and builds no layout. With a network it inflates the layout and wires the
 * navigation drawer, whose item positions map to other screens. It also registers a submit
 * listener that turns the two fields plus the session user id into a JSON body and hands it to
 * SendReceive, with this activity as the callback. asyncResponse, the OnAsyncTaskComplete
 * callback, parses the reply string and shows either the server's message or a success toast.
 */
package com.torbetro.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;

import custom_classes.HorizontalTextScroll;
import custom_classes.NavDrwaerCustom;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Change_password extends AppCompatActivity  implements OnAsyncTaskComplete {

    TextView navBar;
    Button submit;
    private ListView navDrawerList;
    private DrawerLayout mDrawerLayout;
    private NavDrwaerCustom mAdapter;
    private ImageView navDrawerButton;
    private Intent intent;
    private EditText mobileNumber,password_tv;
    private ImageView map_iv;
    private TextView tvCall;
    private Spinner spinner;
    private EditText email_tv;
    LinearLayout mLLContactUs;

    /**
     * Created first in onCreate. It is read for login state, user id and phone, and cleared by the
     * logout drawer item.
     */
    private SessionManager sessionManager;
    private EditText username_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Connectivity is tested before setContentView, so on the offline path change_password is
        // never inflated and none of the view fields below are assigned.
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {
            setContentView(R.layout.change_password);
            TypefaceHelper.typeface(this);
        // A logged-out user is sent to MainActivity. finish() only schedules the close, so the
        // rest of this method still runs on the inflated layout.
        if (!sessionManager.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        navBar = (TextView) findViewById(R.id.navBar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navDrawerList = (ListView) findViewById(R.id.navList);
        mAdapter = new NavDrwaerCustom(this);



        mobileNumber=(EditText)findViewById(R.id.mobile_tv);
        password_tv=(EditText)findViewById(R.id.password_tv);
        submit=(Button)findViewById(R.id.submit);



        // Marking navBar as an icon container with the icon font makes the fa_nav string render as
        // the menu glyph rather than as plain characters.
        Typeface typeface = FontManager.getTypeface(this, "font/fontawesome-webfont.ttf");
        FontManager.markAsIconContainer(navBar, typeface);
        navBar.setText(R.string.fa_nav);


        // The header is added before setAdapter, so it takes list position 0 and the menu rows
        // start at 1. The position checks in the click listener depend on this offset.
        View header = getLayoutInflater().inflate(R.layout.navmenu_header, null, false);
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
                // Positions map to screens: 1 DewDrop, 2 ContactUs, 3 MyOreders, 4 Faq, 5
                // MyProfile, 6 Update_profile, 7 this screen, 8 logout. Position 0, the header,
                // matches no branch and does nothing.
                if(position == 1)
                {
                    intent=new Intent(Change_password.this,DewDrop.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 2)
                {
                    intent=new Intent(Change_password.this,ContactUs.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 3)
                {
                    intent=new Intent(Change_password.this,MyOreders.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }

                if(position == 4)
                {
                    intent=new Intent(Change_password.this,Faq.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 5)
                {
                    intent=new Intent(Change_password.this,MyProfile.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 6)
                {
                    intent=new Intent(Change_password.this,Update_profile.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 7)
                {
                    // Starts a fresh copy of this same screen on top of the current one; the
                    // current one is not finished.
                    intent=new Intent(Change_password.this,Change_password.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                }
                if(position == 8)
                {
                    // The session is cleared before MainActivity starts, and finish() removes this
                    // screen so back does not return to it.
                    sessionManager.setLogOut();
                    intent=new Intent(Change_password.this,MainActivity.class);
                    startActivity(intent);
                    mDrawerLayout.closeDrawers();
                    finish();
                }

            }
        });




        int user_id=sessionManager.getUserId();
        String user_phone=sessionManager.getUserPhone();

        final TextView user_mob=(TextView)findViewById(R.id.user_mobile);

        // String concatenation prints a null phone as "Mobile No : null".
        user_mob.setText("Mobile No : "+user_phone);

        JSONObject data=new JSONObject();
        try {
            data.put("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is tested. Exactly ten characters passes, so "98765 4321" with a
                // space also passes; 9 or 11 characters shows the toast. The password field has no
                // check of its own, so an empty password is sent as "".
                int len=mobileNumber.getText().toString().length();
                if(len == 10)
                {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("phonenumber", mobileNumber.getText().toString());
                    params.put("password", password_tv.getText().toString());
                    // The id is read from the session again at click time, not taken from the
                    // user_id captured earlier in onCreate.
                    params.put("id", String.valueOf(sessionManager.getUserId()));


                    // Built from a String map, so every value is a JSON string, including the id,
                    // e.g. {"id":"42","phonenumber":"9876543210","password":"..."}.
                    JSONObject jsonObject = new JSONObject(params);
                    // execute() starts the request; this activity is passed as the callback object
                    // for the reply.
                    new SendReceive("https://shop.example/app/api/changepassword.php",jsonObject,Change_password.this).execute();



                }
                else
                {
                    Toast.makeText(Change_password.this,"Please enter valid number",Toast.LENGTH_SHORT).show();
                }
            }
        });
        }
        else
        {
            // show warning for no internet
            Intent i = new Intent(this,NoConnection.class);
            // This activity stays underneath NoConnection with no content view set.
            startActivity(i);
        }
    }




    @Override
    public void asyncResponse(String output) {
        try {
            JSONObject obj = new JSONObject(output);
            boolean isError = obj.getBoolean("error");

            if(isError)
            {
                String msg=obj.getString("msg");
                Toast.makeText(getApplicationContext(),""+msg,Toast.LENGTH_LONG).show();

            }
            else
            {
                    Toast.makeText(Change_password.this,"Change Password Successfully ",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please try after some time", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        // A logged-out user is routed to MainActivity and this screen is finished; the default
        // back handling then also runs.
        if (!sessionManager.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        super.onBackPressed();

    }

    /**
     * Appends a new HorizontalTextScroll to mLLContactUs showing the given text in red at size 18,
     * full width and wrapped height, with speed 10.
     */
    private void setTextView(String string) {
        HorizontalTextScroll mLTRHorizontalTextView = new HorizontalTextScroll(this);
        if (mLTRHorizontalTextView != null && mLTRHorizontalTextView.getParent() != null) {
            mLLContactUs.removeView(mLTRHorizontalTextView);
        }

        final HorizontalTextScroll finalMLTRHorizontalTextView = new HorizontalTextScroll(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        finalMLTRHorizontalTextView.setLayoutParams(layoutParams);
        mLLContactUs.addView(finalMLTRHorizontalTextView);
        finalMLTRHorizontalTextView.setGravity(Gravity.TOP);
        finalMLTRHorizontalTextView.setText(string);
        finalMLTRHorizontalTextView.setSelected(true);
        finalMLTRHorizontalTextView.setTextSize(18);
        finalMLTRHorizontalTextView.setPadding(5,7,5,5);
        finalMLTRHorizontalTextView.setTextColor(Color.RED);
        finalMLTRHorizontalTextView.setSpeed(10);
        // One-shot pre-draw listener: it removes itself on its first call, then makes the view
        // visible and selects it again once layout has happened. Returning true lets that frame
        // draw.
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

    /**
     * Reads the "address" string from a message whose what is 1 into a local result; any other
     * code gives null.
     */
    private class GeocoderHandler extends Handler
    {


        @Override
        public void handleMessage(Message message)
        {
            String result;
            switch (message.what)
            {
                case 1:
                    Bundle bundle = message.getData();
                    result = bundle.getString("address");
                    break;
                default:
                    result = null;
            }

        }
    }

    /**
     * Builds an ACTION_CALL intent for the fixed number and starts it only if CALL_PHONE is
     * already granted. Otherwise it returns without calling and without asking for the permission.
     */
    private void handleCall()
    {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:5550100200"));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        startActivity(intent);
    }

}
