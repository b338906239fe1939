/*
 * Lets a user request a password reset by phone number. Submit validates the field and posts the
 * number to the forget-password endpoint through SendReceive, with this activity as the listener.
 * asyncResponse then shows the server's message and opens the login screen.
 */
package com.torbetro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
* this page is used when the user wants to reset a forgotten password
* fields-: phone_number
*
* */
public class ForgetPassword extends AppCompatActivity implements OnAsyncTaskComplete {

    public EditText fg_mobileNumber;
    public Button fg_submit,fg_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // initialize objects of like edit text, button
        fg_mobileNumber=(EditText)findViewById(R.id.fg_mobileNumber);
        fg_back=(Button)findViewById(R.id.fg_back);
        fg_submit=(Button)findViewById(R.id.fg_submit);

        //on submit moving in submitdata() method
        fg_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

        //just move back to login..
        fg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLogin();
            }
        });
    }
    // call validation method
    public void submitData(){
        setValidation();

    }
    /**
     * Starts the login screen without finishing this one, so this screen stays on the back stack.
     */
    public  void backToLogin(){
        Intent intent=new Intent(ForgetPassword.this,MainActivity.class);
        startActivity(intent);
    }
    // to check validation for empty or short phone number
    private void setValidation() {
        String mobileNumber=fg_mobileNumber.getText().toString().trim();
        // The trimmed text must have at least 10 characters, which also covers the empty case.
        // There is no upper limit or digit check, so "98765" is rejected with a field error while
        // any 12 characters pass.
        if(mobileNumber.isEmpty()||mobileNumber.length()<10){
            fg_mobileNumber.setError("Please enter valid mobile no.");
        }else {
            setValues();
        }

    }

    private void setValues() {
        HashMap<String,String> hashMap=new HashMap<>();
        // The raw field text is sent under the key phonenumber, not the trimmed copy used for
        // validation.
        hashMap.put("phonenumber",fg_mobileNumber.getText().toString());
        JSONObject jsonObject=new JSONObject(hashMap);
        SendReceive sendReceive=new SendReceive("https://app.example/dewdrop/api/forget_password.php",jsonObject,this);
        sendReceive.execute();

    }
    @Override
    public void asyncResponse(String response) {

        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(response);
            System.out.println("response = " + response);

            // Both branches read the same msg key, so the toast shows the server's message whether
            // or not error is set. The user is then sent to login either way.
            Boolean error = jsonObject.getBoolean("error");
            String errorMessege="";
            if(error){
                errorMessege = jsonObject.getString("msg");
            }else {
                errorMessege = jsonObject.getString("msg");
            }
            Toast.makeText(getApplicationContext(),""+errorMessege,Toast.LENGTH_LONG).show();

            backToLogin();


        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not JSON, or that lacks error or msg, ends up here. The generic
            // toast is shown and the user stays on this screen.
            Toast.makeText(getApplicationContext(), "Something Went Wrong, Please try after some time", Toast.LENGTH_LONG).show();
        }
    }
}
