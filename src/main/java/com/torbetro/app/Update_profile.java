/*
 * Lets the signed-in user edit their profile. onCreate builds the screen only when an active
 * network connection exists; otherwise it opens NoConnection. It also redirects to MainActivity
 * when no one is logged in. The form is prefilled from SessionManager, and the update button posts
 * user id, phone, name, email and city as JSON through SendReceive, with this activity passed as
 * its OnAsyncTaskComplete. asyncResponse parses the reply: on success it writes the new details
 * back into the session and shows a dialog whose OK button returns to DewDrop. A navigation drawer
 * with a header view maps list positions to the app's other screens.
 */
package com.torbetro.app;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_profile extends AppCompatActivity implements OnAsyncTaskComplete {
    TextView navBar;
    private DrawerLayout mDrawerLayout;
    private ListView navDrawerList;
    private NavDrwaerCustom mAdapter;
    private Intent intent;
    private ImageView map_iv;
    private SessionManager sessionManager;
    private EditText mobileNumber,
            password_tv, username_tv, email_tv;
    private Spinner spinner;
    Button update_btn;
    private ImageView navDrawerButton;
    private TextView tvCall;
    LinearLayout mLLContactUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);


        ConnectivityManager conMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which is why it is checked
        // before isConnected.
        if (networkInfo != null && networkInfo.isConnected()) {

            setContentView(R.layout.update_profile);

            TypefaceHelper.typeface(this);

            // finish() does not stop this method, so the rest of the setup below still runs for
            // this instance before it closes.
            if (!sessionManager.isLoggedIn()) {
                startActivity(new Intent(Update_profile.this, MainActivity.class));
                finish();
            }
            navBar = (TextView) findViewById(R.id.navBar);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navDrawerList = (ListView) findViewById(R.id.navList);
            mAdapter = new NavDrwaerCustom(Update_profile.this);
            mobileNumber = (EditText) findViewById(R.id.mobileNumber);
            password_tv = (EditText) findViewById(R.id.password_tv);
            username_tv = (EditText) findViewById(R.id.user_name_tv);
            email_tv = (EditText) findViewById(R.id.email_tv);
            spinner = (Spinner) findViewById(R.id.spinner_city);

            update_btn = (Button) findViewById(R.id.update_btn);

            // here is check condition toget null pointer exception
            if (sessionManager != null) {

                // The fields are filled only when email, name and phone are all non-null. If any
                // one of them is null, all three keep the layout's contents.
                if (sessionManager.getUserEmail() != null && sessionManager.getUserName() != null && sessionManager.getUserPhone() != null) {
                    email_tv.setText(sessionManager.getUserEmail());
                    username_tv.setText(sessionManager.getUserName());
                    mobileNumber.setText(sessionManager.getUserPhone());
                }
            } else {
                email_tv.setText("");
                username_tv.setText("");
                mobileNumber.setText("");
            }

            //for spinner
            List<String> list = new ArrayList<String>();
            // The spinner offers this single entry, so the "city" value sent on update is always
            // this string.
            list.add("Indore");
            //creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            //dropdown layout style
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //attaching data adapter to spinner
            spinner.setAdapter(dataAdapter);


            // Marks navBar as an icon container using the bundled icon font, so R.string.fa_nav
            // renders as the menu glyph.
            Typeface font = FontManager.getTypeface(Update_profile.this,
                    "font/fontawesome-webfont.ttf");
            FontManager.markAsIconContainer(navBar, font);
            navBar.setText(R.string.fa_nav);

            View header = getLayoutInflater().inflate(R.layout.navmenu_header, null, false);
            // The header is added before setAdapter. It occupies position 0 in onItemClick, so the
            // adapter's rows arrive as positions 1 to 8.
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
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    // Positions 1 to 7 each open another screen and close the drawer. Position 6
                    // opens a fresh copy of this activity. Any unlisted position, including the
                    // header at 0, does nothing.
                    if (position == 1) {
                        intent = new Intent(Update_profile.this, DewDrop.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 2) {
                        intent = new Intent(Update_profile.this, ContactUs.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 3) {
                        intent = new Intent(Update_profile.this, MyOreders.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 4) {
                        intent = new Intent(Update_profile.this, Faq.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 5) {
                        intent = new Intent(Update_profile.this, MyProfile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 6) {
                        intent = new Intent(Update_profile.this, Update_profile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (position == 7) {
                        intent = new Intent(Update_profile.this, Change_password.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    // The session is cleared before MainActivity starts. finish() removes this
                    // screen so Back cannot return to the profile form.
                    if (position == 8) {
                        sessionManager.setLogOut();
                        intent = new Intent(Update_profile.this, MainActivity.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                        finish();
                    }
                }
            });

            // Read once when the screen is built and captured by the click listener below, so a
            // later change to the session's user id is not seen by that listener.
            int userId = sessionManager.getUserId();
            String usermobilenumber = sessionManager.getUserPhone();

            final TextView user_mobile = (TextView) findViewById(R.id.user_mobile);
            // Shows the phone stored in the session, not the editable field. After an update this
            // label keeps the old number until the activity is recreated.
            user_mobile.setText("Mobile No : " + usermobilenumber);

            JSONObject json = new JSONObject();
            try {
                json.put("user_id", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            update_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the phone field is checked, and only by length. Any 10 characters pass;
                    // for example, 9 or 11 characters show the toast and nothing is sent.
                    if (mobileNumber.getText().toString().length() == 10) {
                        Map login = new HashMap();
                        login.put("user_id", userId);
                        login.put("phonenumber", mobileNumber.getText().toString());
                        login.put("name", username_tv.getText().toString());
                        login.put("email", email_tv.getText().toString());
                        // getSelectedItem returns the single spinner entry, so this is non-null
                        // while the adapter holds it.
                        login.put("city", spinner.getSelectedItem().toString());


                        //convert hashmap to json and send data to server

                        JSONObject json = new JSONObject(login);
                        // The JSONObject built from the map carries the five keys above.
                        // SendReceive is given this activity as its callback, and asyncResponse
                        // handles the reply.
                        new SendReceive("https://shop.example/dewdrop/api/update.php", json, Update_profile.this).execute();
                    } else {

                        Toast.makeText(Update_profile.this, "Please enter valid number", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        } else {
            /* display error*/

            Intent intent = new Intent(Update_profile.this, NoConnection.class);
            // This activity is not finished here, so it stays beneath NoConnection on the back
            // stack without a content view.
            startActivity(intent);
        }
    }

    @Override
    public void asyncResponse(String output) {
        try {
            JSONObject jsonObject = new JSONObject(output);
            boolean error = jsonObject.getBoolean("error");

            if (error) {
                Toast.makeText(getApplicationContext(), "" + jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

            } else {
                int user_id = sessionManager.getUserId();
                String phonenumber = mobileNumber.getText().toString();
                String userName = jsonObject.getString("name");
                String userEmail = jsonObject.getString("email");


                // The session is rewritten with the id it already had, the phone typed in the form
                // (the reply's phone is not read), and the name and email echoed back by the
                // server.
                sessionManager.setLogin(true, user_id, phonenumber, userName, userEmail);


                RegisterSuccessfully();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please try after some time", Toast.LENGTH_LONG).show();
        }
    }

    private void RegisterSuccessfully() {
        // The dialog cannot be cancelled, so only OK closes it. That button then calls
        // sendEmailRequest, which opens DewDrop and finishes this activity.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage("Your Profile is Update Successfully.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        sendEmailRequest();
                    }
                })
                .setIcon(R.drawable.logointerior)
                .show();
    }

    private void sendEmailRequest() {
        Intent intent = new Intent(Update_profile.this, DewDrop.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When logged out, MainActivity is started and this activity finished. super.onBackPressed
        // still runs afterwards.
        if (!sessionManager.isLoggedIn()) {
            Intent intent = new Intent(Update_profile.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            // A message with what == 1 yields the "address" string from its data Bundle; any other
            // code yields null.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
        }
    }
    private void setTextView(String text) {
        HorizontalTextScroll horizontalTextScroll = new HorizontalTextScroll(Update_profile.this);

        if (horizontalTextScroll != null && horizontalTextScroll.getParent() != null) {
            mLLContactUs.removeView(horizontalTextScroll);
        }

        // The new view spans the container's width with wrapped height, and is added to
        // mLLContactUs before styling. mLLContactUs must be non-null when this runs.
        final HorizontalTextScroll finalMLTRHorizontalTextView = new HorizontalTextScroll(Update_profile.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        finalMLTRHorizontalTextView.setLayoutParams(params);
        mLLContactUs.addView(finalMLTRHorizontalTextView);
        finalMLTRHorizontalTextView.setGravity(Gravity.TOP);
        finalMLTRHorizontalTextView.setText(text);
        finalMLTRHorizontalTextView.setSelected(true);
        finalMLTRHorizontalTextView.setTextSize(18);
        finalMLTRHorizontalTextView.setPadding(5, 7, 5, 5);
        finalMLTRHorizontalTextView.setTextColor(Color.RED);
        finalMLTRHorizontalTextView.setSpeed(10.0f);

        // One-shot listener: it removes itself on its first call, then shows and reselects the
        // scroller just before the first frame is drawn. Returning true lets that frame proceed.
        mLLContactUs.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                mLLContactUs.getViewTreeObserver().removeOnPreDrawListener(this);
                finalMLTRHorizontalTextView.setVisibility(View.VISIBLE);
                finalMLTRHorizontalTextView.setSelected(true);
                return true;
            }
        });
    }
    private void handleCall() {
        // ACTION_CALL dials directly and needs CALL_PHONE. If that permission is not granted, the
        // method returns silently without asking for it.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:5550100000")); // Set the phone number
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }
}
