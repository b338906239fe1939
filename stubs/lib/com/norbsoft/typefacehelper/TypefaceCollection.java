/*
 * Stand-in for the typefacehelper library's TypefaceCollection, which no registry serves:
 * a typeface for each text style, built with Builder.set(style, typeface).create().
 */
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;
import android.util.SparseArray;

public class TypefaceCollection {

    private final SparseArray<Typeface> typefaces = new SparseArray<>();

    private TypefaceCollection() {
    }

    public Typeface getTypeface(int style) {
        return typefaces.get(style);
    }

    public static class Builder {
        private final TypefaceCollection collection = new TypefaceCollection();

        public Builder set(int style, Typeface typeface) {
            collection.typefaces.put(style, typeface);
            return this;
        }

        public TypefaceCollection create() {
            return collection;
        }
    }
}
