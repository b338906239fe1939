/*
 * Stand-in for the typefacehelper library's TypefaceHelper, which no registry serves: sets the
 * collection's typeface, chosen by each TextView's style, on every TextView in a view tree.
 */
package com.norbsoft.typefacehelper;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceHelper {

    private static TypefaceCollection collection;

    public static void init(TypefaceCollection typefaceCollection) {
        collection = typefaceCollection;
    }

    public static void typeface(Activity activity) {
        typeface(activity.getWindow().getDecorView());
    }

    public static <V extends View> V typeface(V view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                typeface(group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            Typeface typeface = collection.getTypeface(current == null ? Typeface.NORMAL : current.getStyle());
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
        return view;
    }
}
