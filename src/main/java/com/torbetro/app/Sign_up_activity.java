/*
 * With a connected network, shows a registration form for name, email, mobile number, password and
 * a city picked from a one-entry spinner. The fields are validated in order and sent as JSON
 * through SendReceive. The reply arrives in asyncResponse, the OnAsyncTaskComplete callback. On
 * success it stores the returned user in SessionManager as logged in and shows a confirmation
 * dialog, whose OK button opens MainActivity and closes this screen. Without a network it opens
 * NoConnection and builds no views.
 */
package com.torbetro.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sign_up_activity extends AppCompatActivity implements OnAsyncTaskComplete {

    private Spinner spinner;
    private EditText mobileNumber, username_tv, password_tv,  email_tv;

    private Button signupButton;
    CartController cartController;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo may return null, so it is null-checked before isConnected is
        // called.
        if (activeNetwork != null && activeNetwork.isConnected()) {

        setContentView(R.layout.sign_up);
        TypefaceHelper.typeface(this);
        sessionManager = new SessionManager(this);

        mobileNumber = (EditText) findViewById(R.id.mobileNumber);
        password_tv = (EditText) findViewById(R.id.password_tv);
        username_tv = (EditText) findViewById(R.id.user_name_tv);
        email_tv = (EditText) findViewById(R.id.email_tv);
        spinner = (Spinner) findViewById(R.id.spinner_city);
        signupButton = (Button) findViewById(R.id.signup);

        // Spinner Drop down elements
        List<String> citylist = new ArrayList<>();
        // With a single entry the spinner always has a selection, which setValues relies on when
        // it calls getSelectedItem.
        citylist.add("Indore");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, citylist);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setValidation();
            }
        });

        }else {
            startActivity(new Intent(Sign_up_activity.this, NoConnection.class));
        }

    }

    /**
     * Fields are checked from top to bottom, and checking stops at the first failure, which sets
     * an error on that field only. setValues runs only when every check passes. For example, a
     * name of ab fails the length check, so the email is never examined.
     */
    private void setValidation() {


        if (username_tv.getText().toString().trim().isEmpty()) {
            username_tv.setError("Please enter User Name");
        } else if (username_tv.length() < 3) {
            username_tv.setError("User name should be minimum 3 characters");
        } else {
            String emailid = email_tv.getText().toString().trim();
            if (emailid.isEmpty()) {
                email_tv.setError("Please enter Email id");
            } else if (Utils.isValidEmail(emailid)) {

                String number = mobileNumber.getText().toString().trim();
                if (number.isEmpty()) {
                    mobileNumber.setError("Please enter mobile no.");
                }
                else if (number.length()==10) {
                    String password = password_tv.getText().toString().trim();
                    if (password.isEmpty()) {
                        password_tv.setError("Please enter password");
                    } else if (password.length() < 3) {
                        password_tv.setError("Password length should be minimum 3 characters");
                    } else {
                        setValues();
                    }
                } else {
                    mobileNumber.setError("Mobile no.should be 10 digits");
                }

            } else {
                email_tv.setError("Please enter valid email id");
            }
        }
    }

    /**
     * The values sent are the raw field text, not the trimmed text that validation checked.
     */
    private void setValues() {
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("phonenumber", mobileNumber.getText().toString());
        postData.put("password", password_tv.getText().toString());
        postData.put("name", username_tv.getText().toString());
        postData.put("email", email_tv.getText().toString());
        postData.put("city", spinner.getSelectedItem().toString());
        JSONObject json = new JSONObject(postData);
        // This activity is passed as the third argument and implements OnAsyncTaskComplete, whose
        // asyncResponse handles the reply.
        new SendReceive("https://api.example/dewdrop/api/register.php", json,Sign_up_activity.this).execute();
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way on, and it leads to
     * sendEmailRequest.
     */
    private void RegisterSuccessfully() {
        new AlertDialog.Builder(Sign_up_activity.this)
                .setTitle("Registration Successful")
                .setMessage("Your Account has been successfully created.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    sendEmailRequest();
                }})
                .setIcon(R.drawable.logointerior)
                .show();
    }
    /**
     * Opens MainActivity and finishes, so back does not return to the filled-in form.
     */
    private void sendEmailRequest()
    {
        Intent intent = new Intent(Sign_up_activity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void asyncResponse(String response) {
        try {
            // A reply that is not a JSON object, or that lacks error, id, phonenumber, name or
            // email, throws JSONException and shows the same toast as an error reply.
            JSONObject jObject = new JSONObject(response);
            System.out.println("response = " + response);

            boolean error = jObject.getBoolean("error");

            if (error) {
                Toast.makeText(getApplicationContext(), "Something Went Wrong, Please try after some time", Toast.LENGTH_LONG).show();
            } else
            {
                int userId = jObject.getInt("id");
                String user_phone = jObject.getString("phonenumber");
                String user_name = jObject.getString("name");
                String user_email = jObject.getString("email");

                // setLogin clears the preferences file before writing, so any saved cart is
                // dropped when registration succeeds.
                sessionManager.setLogin(true,userId,user_phone,user_name,user_email);
                RegisterSuccessfully();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please try after some time", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
