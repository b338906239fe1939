package com.torbetro.app;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.ShopBackend;

/** Shared steps of the tests: the backend stand-in, waiting for replies, a registered user. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Tests call this first; start() does nothing after its first call, so calling it again is
     * cheap.
     */
    static CartController app() {
        ShopBackend.start();
        return (CartController) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: replies arrive on real threads. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds, polling every 20 ms; the looper runs before each check so
        // that posted replies are handled.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    static String newMobile() {
        // A 10-digit number starting with 9, e.g. 42 gives "9000000042"; a fresh number keeps
        // register from finding an existing user.
        return "9" + String.format("%09d", new Random().nextInt(1000000000));
    }

    /** Posts a JSON body to the backend the way the app's screens do; for setting up data. */
    static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toString().getBytes("UTF-8"));
        }
        // With the \A delimiter, next() reads the whole reply as one token; an empty reply makes
        // it throw.
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    /** Registers a new user at the backend and logs them in through SessionManager. */
    static JSONObject loggedInUser() throws Exception {
        app();
        JSONObject user = post("https://api.example/dewdrop/api/register.php", new JSONObject()
                .put("phonenumber", newMobile()).put("password", "secret").put("name", "Asha")
                .put("email", "asha@example.com").put("city", "Indore"));
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true, user.getInt("id"),
                user.getString("phonenumber"), user.getString("name"), user.getString("email"));
        // The reply carries no password, so it is added back for tests that log in again.
        return user.put("password", "secret");
    }

    /** Opens a screen's drawer from navBar. Nothing draws here: a drawn frame's computeScroll moves it on. */
    static ListView openDrawer(Activity screen) {
        ListView list = screen.findViewById(R.id.navList);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        screen.findViewById(R.id.navBar).performClick();
        waitFor(() -> {
            // Each poll moves the looper on 50 ms and steps the drawer's slide by hand.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
            return drawer.isDrawerOpen(list);
        });
        return list;
    }

    static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity, new Intent(RuntimeEnvironment.getApplication(), activity))
                .setup().get();
    }
}
