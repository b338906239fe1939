package com.torbetro.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void home() throws Exception {
        TestSupport.loggedInUser();
        DewDrop d = TestSupport.start(DewDrop.class);
        GridView grid = d.findViewById(R.id.gridview);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        System.out.println("grid ok " + grid.getChildCount());
        RelativeLayout rl = d.findViewById(R.id.rl_main);
        TestSupport.waitFor(() -> rl.getChildCount() > 0);
        System.out.println("ticker " + ((TextView) rl.getChildAt(0)).getText());
        for (int i = 0; i < 5; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); }
        System.out.println("idled ok");
    }
}
