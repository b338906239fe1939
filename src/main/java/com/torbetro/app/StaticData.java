/*
 * Holds one global integer flag, starting at 0, that is read and written statically.
 */
package com.torbetro.app;

public class StaticData {
    public static int isPurchasingComplete = 0;

}
