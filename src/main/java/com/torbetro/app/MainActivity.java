/*
 * Runs the login screen. After a connectivity check it goes straight to DewDrop when a session
 * already exists. Otherwise it validates the phone number and password and posts them through
 * SendReceive with this activity as the listener. On success, asyncResponse stores the returned
 * user details in SessionManager. The register and forgot-password links open their own screens,
 * and Back closes the activity.
 */
package com.torbetro.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
* Page for login..
*Field:- phonenumber,password
*
* */

public class MainActivity extends AppCompatActivity implements OnAsyncTaskComplete{

    private EditText mobileNumber, password_tv;
    private Spinner spinner;
    private SessionManager sessionManager;
    private Button loginButton;
    TextView register_tv, forget_tv;
    CartController cartController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // to check internet is on or off
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // The return is needed because the register and forgot listeners after the else block
        // dereference views that exist only once setContentView has run. Without it they would
        // throw a NullPointerException offline.
        if (networkInfo == null || !networkInfo.isConnected() ) {
            startActivity(new Intent(MainActivity.this, NoConnection.class));
            // views are not set up without a connection
            return;
        } else {
            setContentView(R.layout.activity_main);

            //to use custom font
            TypefaceHelper.typeface(this);

            //class for session to check user is login or not an another want to login
            sessionManager = new SessionManager(this);
            // An existing session starts DewDrop and finishes this screen, though the rest of
            // onCreate still runs on the finishing activity.
            if(sessionManager.isLoggedIn()){
                startActivity(new Intent(MainActivity.this,DewDrop.class));
                finish();
            }

            //initialize of editText and button//

            mobileNumber = (EditText) findViewById(R.id.mobileNumber);
            password_tv=(EditText)findViewById(R.id.password_tv);
            loginButton=(Button)findViewById(R.id.login);
            register_tv=(TextView)findViewById(R.id.register_tv);
            forget_tv=(TextView)findViewById(R.id.forget_tv);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setValidation();
                }
            });
        }

        // These two listeners sit outside the else block. They are reached only on the connected
        // path because the offline branch returns first.
        register_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,Sign_up_activity.class);
                startActivity(intent);
            }
        });
        forget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,ForgetPassword.class);
                startActivity(intent);
            }
        });
    }

    //function for login validation
    private void setValidation() {
        
        // Checks run in order and stop at the first failure: empty number, then a length other
        // than 10, then an empty password, then a password shorter than 3. For example, "12345"
        // gets the 10-digit error and the password is never checked. Only length is tested, not
        // digits.
        String mobileNoVal = this.mobileNumber.getText().toString().trim();
        if (mobileNoVal.isEmpty()) {
            mobileNumber.setError("Please enter mobile no.");
        } else if(mobileNoVal.length()!=10){
            mobileNumber.setError("Mobile no.should be 10 digits");
        } else{
            String passwordVal=password_tv.getText().toString().trim();
            if(passwordVal.isEmpty()){
                password_tv.setError("Please enter password");
            }else if(passwordVal.length()<3) {
                password_tv.setError("Password length should be minimum 3 characters");
            }else {
                setValues();
            }
        }

    }

    private void setValues() {
        //hashmap to pass phoneNumber and password
        HashMap<String,String> hashMap=new HashMap<>();
        // Untrimmed field values are sent, so surrounding spaces that passed the trimmed checks
        // still reach the server.
        hashMap.put("phonenumber",mobileNumber.getText().toString());
        hashMap.put("password",password_tv.getText().toString());
        JSONObject jsonObject=new JSONObject(hashMap);
        // pass jsonobject to SendReceive class
        SendReceive sendReceive=new SendReceive("https://app.example/dewdrop/api/add_user.php",jsonObject,this);
        sendReceive.execute();

    }

    /**
     * When error is true, the server's msg is shown as a toast. Otherwise id, phonenumber, name
     * and email must all be present, or getInt/getString throws and the generic toast is shown
     * with no session saved.
     */
    @Override
    public void asyncResponse(String response) {
        JSONObject jsonObject=null;
        try {
            //check Jsonobject, having boolean values
            jsonObject=new JSONObject(response);
            System.out.println("response = " + response);

            Boolean error=jsonObject.getBoolean("error");
            String errorMessege="";
            if(error){
                errorMessege=jsonObject.getString("msg");
                Toast.makeText(getApplicationContext(),""+errorMessege,Toast.LENGTH_LONG).show();
            }else {
                int userId=jsonObject.getInt("id");
                String userPhone=jsonObject.getString("phonenumber");
                String userName=jsonObject.getString("name");
                String userEmail=jsonObject.getString("email");

                // The session is stored before DewDrop is started, and finish() keeps the login
                // screen off the back stack.
                sessionManager.setLogin(true,userId,userPhone,userName,userEmail);
                Intent intent=new Intent(MainActivity.this,DewDrop.class);
                startActivity(intent);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please try after some time", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back finishes this activity outright instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
