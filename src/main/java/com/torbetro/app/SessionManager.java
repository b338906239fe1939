/*
 * Stores the logged-in flag, user id, phone, name and email, plus a serialized cart, in one
 * private SharedPreferences file. Most writes go through a single editor opened in the
 * constructor. setLogin replaces the whole file and setLogOut empties it. When a key is missing,
 * the getters fall back to false, 0 or null.
 */
package com.torbetro.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    // Sharedpref file name
    private static final String PREF_NAME = "LoginSession";

    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    private static final String KEY_USER_PHONE = "userphone";
    private static final String KEY_USER_NAME = "name";
    private static final String KEY_USER_EMAIL = "email";
    private static final String KEY_USER_ID = "userid";

    private static String TAG = "SessionManager";
    /**
     * Shared by setLogin, setCartView, setLogOut and the final commit in editLogin. commit writes
     * synchronously and applies every edit pending on this editor.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    // Context
    Context context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public SessionManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }

    /**
     * Create login session
     */
    public  void setLogin(boolean isLoggedIn,int id, String phone, String uname, String email) {

        // In a single commit, clear is applied before the puts, so logging in removes any stored
        // cart along with the old user fields.
        editor.clear();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.putInt(KEY_USER_ID, id);
        editor.putString(KEY_USER_PHONE, phone);
        editor.putString(KEY_USER_NAME, uname);
        editor.putString(KEY_USER_EMAIL, email);
        editor.commit();

        Log.d(TAG, "User is logged in Session Modified!");
    }
    public void editLogin(boolean isLoggedIn,int id, String phone, String uname, String email){
        // Each field is committed through its own new editor, one write at a time, and the flag is
        // stored as true whatever isLoggedIn holds. The last commit flushes anything still pending
        // on the shared editor.
        sharedPreferences.edit().putBoolean(KEY_IS_LOGGEDIN, true).commit();
        sharedPreferences.edit().putInt(KEY_USER_ID, id).commit();
        sharedPreferences.edit().putString(KEY_USER_NAME, uname).commit();
        sharedPreferences.edit().putString(KEY_USER_PHONE, phone).commit();
        sharedPreferences.edit().putString(KEY_USER_EMAIL, email).commit();
        editor.commit();
        Log.d(TAG, "User is logged in Session Modified!");
    }

    /**
     * The list is copied into an ArrayList and serialized by Gson as a JSON array, stored under
     * the preference key named key.
     */
    public void setCartView(ArrayList<ItemHelper> cartPoductsList) {
        Gson gson = new Gson();
        ArrayList<ItemHelper> tempList = new ArrayList<>();
        tempList.addAll(cartPoductsList);
        String json = gson.toJson(tempList);
        editor.putString("key", json);
        editor.commit();
    }


    /**
     * Returns null when no cart has been saved, because Gson returns null for null JSON input.
     */
    public ArrayList<ItemHelper> getCart() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString("key", null);
        Type type = new TypeToken<List<ItemHelper>>() {
        }.getType();
        ArrayList<ItemHelper> list = gson.fromJson(json, type);
        return list;

    }
    /**
     * Removes every key, including the saved cart, not only the login fields.
     */
    public void setLogOut(){
        editor.clear();
        editor.commit();
    }

    public int getUserId() {
        return sharedPreferences.getInt(KEY_USER_ID, 0);
    }

    public String getUserPhone() {
        return sharedPreferences.getString(KEY_USER_PHONE, null);
    }

    public String getUserName() {
        return sharedPreferences.getString(KEY_USER_NAME, null);
    }

    public String getUserEmail() {
        return sharedPreferences.getString(KEY_USER_EMAIL, null);
    }

    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean(KEY_IS_LOGGEDIN, false);
    }
}
