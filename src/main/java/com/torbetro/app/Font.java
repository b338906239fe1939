/*
 * Registers, once per application process, the typeface collection that TypefaceHelper applies
 * whenever an activity calls TypefaceHelper.typeface(this). Only the normal style is set, loaded
 * from the bundled oswalt font asset.
 */
package com.torbetro.app;

import android.app.Application;
import android.graphics.Typeface;

import com.norbsoft.typefacehelper.TypefaceCollection;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class Font extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        TypefaceCollection typefaceCollection = new TypefaceCollection.Builder()
                .set(Typeface.NORMAL, Typeface.createFromAsset(getAssets(), "font/oswalt.ttf"))
                .create();

        TypefaceHelper.init(typefaceCollection);
    }
}
