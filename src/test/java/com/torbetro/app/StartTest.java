package com.torbetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app started as Android starts it, from the manifest's launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity launch() throws Exception {
        Context context = TestSupport.app();
        // This gives null when the manifest declares no launcher activity, and the next line would
        // then fail with a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so any redirect made during
        // start-up is already recorded when this returns.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherOpensLoginScreenUnderCartController() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getApplicationContext() instanceof CartController);
        assertNotNull((EditText) activity.findViewById(R.id.mobileNumber));
        assertNotNull((EditText) activity.findViewById(R.id.password_tv));
        assertNotNull((Button) activity.findViewById(R.id.login));
    }

    @Test
    public void loggedInSessionGoesStraightToHome() throws Exception {
        // The session is written before launch so that it already exists when the activity starts.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true, 7, "9876543210", "Asha", "a@b.in");
        Activity activity = launch();
        // getNextStartedActivity() hands back the oldest intent the activity started, so this
        // checks which screen it opened first.
        assertEquals(DewDrop.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkOpensNoConnectionScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo() returns null, and start-up must then open
        // NoConnection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(NoConnection.class.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent that was started, which shows NoConnection can
        // be set up from it.
        Activity noConnection = Robolectric.buildActivity(NoConnection.class, next).setup().get();
        assertNotNull(noConnection.findViewById(android.R.id.content));
    }
}
