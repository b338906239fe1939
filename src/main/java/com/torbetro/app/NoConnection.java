package com.torbetro.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/*
* page shown when there is no internet connection
* */
public class NoConnection extends AppCompatActivity {

    /**
     * Only shows the layout; it does no connection check or retry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noconnection);
    }
}
