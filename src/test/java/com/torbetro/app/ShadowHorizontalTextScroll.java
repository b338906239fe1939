package com.torbetro.app;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextView;

import custom_classes.HorizontalTextScroll;

/**
 * The ticker re-posts its run() until its Scroller finishes, and only drawing moves a Scroller on.
 * Robolectric draws nothing, so its looper would run that post for ever: here run() posts nothing.
 */
@Implements(HorizontalTextScroll.class)
public class ShadowHorizontalTextScroll extends ShadowTextView {

    /**
     * Empty body, so the ticker text is laid out but never scrolls in these tests.
     */
    @Implementation
    protected void run() {
    }
}
