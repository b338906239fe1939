/*
 * Hosts the main category grid, a navigation drawer, the cart shortcut and a scrolling offer
 * banner. onCreate first checks connectivity; offline it only launches NoConnection and builds no
 * views. Online, AsynTaskDewDrop loads the categories into the grid, and tapping a category
 * replaces the dewDropFrag container with a Sub_category_frag on the back stack, carrying the name
 * and itemNameAmount. In parallel, SendReceive posts the user id to the latest-offer endpoint and
 * reports back through asyncResponse, which builds the banner. onBackPressed pops fragments first
 * and asks to exit the app only when none remain.
 */
package com.torbetro.app;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;

import custom_classes.Dewdrop_listdata;
import custom_classes.HorizontalTextScroll;
import custom_classes.NavDrwaerCustom;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import evromex.GetSet;
import evromex.Http_get_post_service;

public class DewDrop extends AppCompatActivity implements OnAsyncTaskComplete, Sub_category_frag.OnFragmentInteractionListener {
    private NavDrwaerCustom mAdapter;
    private GridView gridView;
    private String requestUrl = "http://catalog.example/dewdrop/category.php";
    private DrawerLayout mDrawerLayout;
    private ListView navDrawerList;
    private ImageView navDrawerButton;
    private Intent intent;

    /**
     * Passed inside the bundle of every Sub_category_frag created from a grid tap.
     */
    public ArrayList<GetSet> itemNameAmount = new ArrayList<GetSet>();
    String categoryName;

    private Bundle mMainFragmentArgs;
    private CartController cartController;
    FragmentManager fragmentManager;

    private RelativeLayout cartRealtiveView;
    FragmentTransaction fragmentTransaction;
    TextView navBar;
    private ImageView cartImage;
    /**
     * Static so other classes can reach these views; they always refer to the views of the most
     * recently created DewDrop.
     */
    public static TextView category_name_tv;
    Sub_category_frag sub_category_frag;
    public static TextView cart_tv;
    private SessionManager sessionManager;


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared purchase-complete flag on return, so later checks elsewhere see 0
        // until a new purchase sets it again.
        if (StaticData.isPurchasingComplete == 1) {
            StaticData.isPurchasingComplete = 0;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);

        // Without an active connected network the layout is never set, so none of the view fields
        // below are assigned.
        if (checkInternetConnection()) {
            setContentView(R.layout.activity_dew_drop);


            TypefaceHelper.typeface(this);



                Typeface cart = FontManager.getTypeface(this, "font/fontawesome-webfont.ttf");
            cart_tv = (TextView) findViewById(R.id.cart_tv);

            FontManager.markAsIconContainer(cart_tv, cart);
            cart_tv.setText(R.string.cart);


            cartController = (CartController) getApplicationContext();    // app controller
            boolean is_user_logged_in = sessionManager.isLoggedIn();
            // Assigned before the offer request starts, because setTextView adds the banner to
            // this layout when the reply arrives.
            mRlMain = (RelativeLayout) findViewById(R.id.rl_main);
            gridView = (GridView) findViewById(R.id.gridview);
            navBar = (TextView) findViewById(R.id.navBar);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navDrawerList = (ListView) findViewById(R.id.navList);

            category_name_tv = (TextView) findViewById(R.id.category_name_tv);
            category_name_tv.setText("Main Category");

            cartRealtiveView = (RelativeLayout) findViewById(R.id.cartRealtiveView);


            FontManager.markAsIconContainer(navBar, cart);
            navBar.setText(R.string.fa_nav);

//    call ASynTask class which fetch data from server in background thread
            new AsynTaskDewDrop().execute(requestUrl);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The category name is read from the tapped cell's TextView, so it is whatever
                    // text the grid adapter displayed.
                    TextView gridTextView = (TextView) view.findViewById(R.id.categoryName);
                    categoryName = gridTextView.getText().toString();

                    cartRealtiveView.setVisibility(View.VISIBLE);

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("keyItemNameAmount", itemNameAmount);
                    bundle.putString("categoryName", categoryName);

                    fragmentManager = getFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    sub_category_frag = new Sub_category_frag();
                    sub_category_frag.setArguments(bundle);
                    // replace plus addToBackStack lets the back key pop back to the grid; the
                    // transaction and fragment are kept in fields for removeFragment.
                    fragmentTransaction.replace(R.id.dewDropFrag, sub_category_frag);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            });

//            listview adapter and header of list
            mAdapter = new NavDrwaerCustom(this);
            // The header occupies drawer position 0, so menu entries start at 1: 1 dashboard, 2
            // contact, 3 orders, 4 FAQ, 5 profile, 6 update profile, 7 change password, 8 logout.
            View header = getLayoutInflater().inflate(R.layout.navmenu_header, null, false);
            navDrawerList.addHeaderView(header);
            navDrawerList.setAdapter(mAdapter);

            navBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(navDrawerList);
                }
            });

            /**
             listening to menu item click
             * DewDrop
             * ContactUs
             * MyOrders
             * FAQ
             * MyProfile
             * Update profile
             * Change password
             * Logout
             */
            navDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // DashBOARD
                    if (i == 1) {
                        // Opens a new DewDrop on top of the current one rather than resetting this
                        // instance.
                        intent = new Intent(DewDrop.this, DewDrop.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }


                    if (i == 2) {
                        intent = new Intent(DewDrop.this, ContactUs.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    if (i == 3) {
                        intent = new Intent(DewDrop.this, MyOreders.class);
                        // Sends the fixed defaults held in callHourIntent ("0-0") and
                        // addressIntent.
                        intent.putExtra("callHour", callHourIntent);
                        intent.putExtra("address", addressIntent);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    if (i == 4) {
                        intent = new Intent(DewDrop.this, Faq.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }


                    if (i == 5) {
                        intent = new Intent(DewDrop.this, MyProfile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }


                    if (i == 6) {
                        intent = new Intent(DewDrop.this, Update_profile.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }
                    if (i == 7) {
                        intent = new Intent(DewDrop.this, Change_password.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                    }

                    //Logout
                    if (i == 8) {
                        // Clears the session, opens MainActivity and finishes this activity, so
                        // back does not return to the catalog.
                        sessionManager.setLogOut();
                        intent = new Intent(DewDrop.this, MainActivity.class);
                        startActivity(intent);
                        mDrawerLayout.closeDrawers();
                        finish();
                    }

                }
            });
            // The stored user id becomes the "user_id" field of the offer request; a JSONException
            // while building it only prints a trace and sends the object as is.
            int user_id = sessionManager.getUserId();
            String user_phone = sessionManager.getUserPhone();
            TextView userMobileTextView = (TextView) findViewById(R.id.user_mobile);
            userMobileTextView.setText("Mobile No : " + user_phone);

            //Latest Offer request for the user
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("user_id", user_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Passing this as the callback routes the server reply to asyncResponse.
            new SendReceive("http://catalog.example/dewdrop/api/get_latest_offer.php", jsonObj, this).execute();
        }else{

            Intent intent = new Intent(this, NoConnection.class);
            startActivity(intent);

        }

    }



    private boolean checkInternetConnection() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        // True only when an active network exists and reports itself connected; a null network
        // counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();

    }



    //    Asyntask for selected group
    public class AsynTaskDewDrop extends AsyncTask<String, Integer, Integer> {
        Http_get_post_service http_get_post_service = new Http_get_post_service();
        int result;
        ArrayList<GetSet> responsedData = new ArrayList<GetSet>();

        @Override
        protected Integer doInBackground(String... params) {
            //  return String in JSON
            String json_string = http_get_post_service.httpGetService(params[0]);
            //parse the category list
            responsedData = http_get_post_service.jsonParser(json_string);

            // A null parse result leaves result at 0, and onPostExecute then leaves the grid
            // without an adapter.
            if (responsedData != null) {
                result = 1;
            } else {
                result = 0;
            }

            return result;
        }


        @Override
        protected void onPostExecute(Integer aVoid) {
            super.onPostExecute(aVoid);
            if (result == 1) {
                Dewdrop_listdata dewdrop_listdata= new Dewdrop_listdata(DewDrop.this, R.layout.custom_dewdrop, responsedData);
                gridView.setAdapter(dewdrop_listdata);
              }
        }
    }





    // interface Method
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Requires an earlier grid tap, since fragmentTransaction and sub_category_frag are only
     * assigned there.
     */
    public void removeFragment() {


        fragmentTransaction.remove(sub_category_frag);
        fragmentTransaction.commit();
    }

    /**
     * The bundle is held only in memory for the life of this instance; onSaveInstanceState is not
     * involved.
     */
    public void saveMainFragmentState(Bundle args) {
        mMainFragmentArgs = args;
    }

    public Bundle getSavedMainFragmentState() {
        return mMainFragmentArgs;
    }

    @Override
    public void onBackPressed() {

        // A logged-out user is sent to MainActivity and this activity is finished before any
        // fragment handling.
        if (!sessionManager.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        // With no fragments on the back stack the grid is showing, so back asks to exit: YES opens
        // the home screen, finishes, and ends the process with System.exit(0); NO only dismisses
        // the dialog.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            //this is the home page where we shd clean the activity and leave from DewDrop
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DewDrop.this);

            alertDialogBuilder.setMessage("Are you sure to Exit App?");
            alertDialogBuilder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                    finish();
                    System.exit(0);
                }
            });
            alertDialogBuilder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else
        { cart_tv.setVisibility(View.VISIBLE);
            getFragmentManager().popBackStack();
        }



}


    /**
     * open the cart, or show a toast when it is empty
     * on view button
     *
     * @param v
     */

    public void showCart(View v) {
        // The cart activity opens only when the shared controller holds at least one item.
        cartController = (CartController) getApplicationContext();
        if (cartController.getItemArraySize() > 0) {
            cart_tv.setVisibility(View.VISIBLE);

            Intent cartIntent = new Intent(this, CartActivity.class);
            startActivity(cartIntent);
        } else {

            Toast.makeText(getApplicationContext(), "No item in cart", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void asyncResponse(String response) {
        // A reply such as {"error":false,"latest_offer":"X"} shows X; an error flag of true, or a
        // reply that fails to parse or lacks a key, shows "No Offer".
        try {
            JSONObject obj = new JSONObject(response);
            setTextView(obj.getBoolean("error") ? "No Offer" : obj.getString("latest_offer"));
        } catch (JSONException e) {
            e.printStackTrace();
            setTextView("No Offer");
        }
    }

    RelativeLayout mRlMain;
    private String callHourIntent = "0-0";
    private String addressIntent = "Not available ";


    private void setTextView(String text) {
        HorizontalTextScroll scroll = new HorizontalTextScroll(this);
        if (scroll != null && scroll.getParent() != null)
            mRlMain.removeView(scroll);

        final HorizontalTextScroll finalMLTRHorizontalTextView = new HorizontalTextScroll(this);
        finalMLTRHorizontalTextView.setBackgroundColor(Color.WHITE);
        // Full width and content height, placed in mRlMain with top gravity.
        finalMLTRHorizontalTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mRlMain.addView(finalMLTRHorizontalTextView);
        finalMLTRHorizontalTextView.setGravity(Gravity.TOP);
        finalMLTRHorizontalTextView.setText(text);
        finalMLTRHorizontalTextView.setSelected(true);
        finalMLTRHorizontalTextView.setTextSize(18);
        finalMLTRHorizontalTextView.setPadding(5, 7, 5, 5);
        finalMLTRHorizontalTextView.setTextColor(Color.RED);
        finalMLTRHorizontalTextView.setSpeed(10);
        // The listener removes itself on the first pre-draw, so it runs once, making the banner
        // visible and selecting it again after layout.
        mRlMain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                mRlMain.getViewTreeObserver().removeOnPreDrawListener(this);
                finalMLTRHorizontalTextView.setVisibility(View.VISIBLE);
                finalMLTRHorizontalTextView.setSelected(true);
                return true;
            }
        });
    }



}
