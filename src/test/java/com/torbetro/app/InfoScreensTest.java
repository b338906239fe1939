/*
 * Exercises the info and profile screens by opening each one from a navigation drawer row,
 * building the Activity from the Intent the row started and checking what it shows after its
 * asynchronous fetches. The row helper is shared by all tests and asserts which screen each drawer
 * position starts; fromHome opens it from DewDrop, while other tests start from Payments,
 * MyPortfolio or Change_password. Server state is changed through direct HTTP posts (placeOrder,
 * logIn) so a screen's later load reflects it. One test removes the active network and checks that
 * each screen hands over to NoConnection.
 */
package com.torbetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import custom_classes.HorizontalTextScroll;

/** Jobs 12 to 16 and 18 to 20: the info and profile screens, opened from the drawers, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // room for all the drawer's rows
public class InfoScreensTest {

    /**
     * The offer text the server returns for the logged-in test user; several screens show it in a
     * ticker or marquee.
     */
    private static final String OFFER = "Flat 10 percent off on all floor tiles this week";

    /** Opens the drawer from its button, taps the row and builds the screen the row starts. */
    private static <T extends Activity> T row(Activity from, int position, Class<T> screen) {
        // Opening from the drawer button means a position counts rows as the drawer lays them out,
        // so the same position can start different screens on different activities.
        ListView list = TestSupport.openDrawer(from);
        // Waits for the row to be laid out; getChildAt would otherwise return null for positions
        // not yet drawn.
        TestSupport.waitFor(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, 0);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails here, before building, if the row started a different screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static <T extends Activity> T fromHome(int position, Class<T> screen) {
        // Starts a fresh DewDrop for each call, so every screen opened this way begins from home.
        return row(TestSupport.start(DewDrop.class), position, screen);
    }

    private static String ticker(Activity activity) {
        ViewGroup box = activity.findViewById(R.id.ll_contact_us);
        // The ticker is appended as the last child of ll_contact_us once its fetch returns, so the
        // wait checks the last child's type.
        TestSupport.waitFor(() -> box.getChildAt(box.getChildCount() - 1) instanceof HorizontalTextScroll);
        return ((TextView) box.getChildAt(box.getChildCount() - 1)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void toast(String expected) {
        // Waits rather than reading once, because these toasts come after a server reply.
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Places an order at the stand-in as PayuMoneyPaymentActvitity.paymentSuccess posts it: form field data. */
    private static void placeOrder(JSONObject user, String address) throws Exception {
        // Two JSON arrays, user and address first and the order lines second, joined by a marker
        // string, sent url-encoded under the one form key data.
        String data = new JSONArray().put(new JSONObject().put("userId", "" + user.getInt("id")).put("address", address))
                + "breakfromhere" + new JSONArray().put(new JSONObject().put("ItemName", "Wash Basin")
                .put("ItemPrice", "1800").put("ItemQuantity", "1"));
        HttpURLConnection conn = (HttpURLConnection) new URL("http://api.example/dewdrop/api/add_order1.php")
                .openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
        }
        // The reply's error flag must be false for the order to count as placed.
        assertFalse(new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8")).getBoolean("error"));
    }

    /**
     * Posting phone and password returns the user record, so tests use it to confirm what the
     * server now stores.
     */
    private static JSONObject logIn(String phone, String password) throws Exception {
        return TestSupport.post("https://api.example/dewdrop/api/add_user.php", new JSONObject()
                .put("phonenumber", phone).put("password", password));
    }

    @Test
    public void contactUsShowsOfferOpensMapAndCallsOnlyWithPermission() throws Exception {
        TestSupport.loggedInUser();
        ContactUs contact = fromHome(2, ContactUs.class);
        assertEquals(OFFER, ticker(contact));
        contact.findViewById(R.id.map_iv).performClick();
        Intent map = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("maps.google.com", map.getData().getHost());
        // With CALL_PHONE denied the call button must start nothing; granting it then lets the
        // same click start the dial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.tv_call).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.tv_call).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // A tel URI on ACTION_CALL dials directly rather than opening the dialer.
        assertEquals("tel", call.getData().getScheme());
    }

    @Test
    public void faqShowsLatestOfferOrNoOffer() throws Exception {
        TestSupport.loggedInUser();
        assertEquals(OFFER, ticker(fromHome(4, Faq.class)));
        // Switching the session to another user id makes the ticker show No Offer instead of the
        // offer.
        new SessionManager(RuntimeEnvironment.getApplication()).setLogin(true, 999999, "9000000001", "X", "x@y.in");
        assertEquals("No Offer", ticker(fromHome(4, Faq.class)));
    }

    @Test
    public void myProfileShowsSessionNameAndMobile() throws Exception {
        // The name and email checked below come from the session TestSupport.loggedInUser set up.
        String phone = TestSupport.loggedInUser().getString("phonenumber");
        MyProfile profile = fromHome(5, MyProfile.class);
        assertEquals("Asha", text(profile, R.id.tv_name));
        assertEquals(phone, text(profile, R.id.tv_call));
        assertEquals("Mobile No : " + phone, text(profile, R.id.user_mobile));
    }

    @Test
    public void updateProfileRefusesShortMobileAndUpdatesUserMobileAndSession() throws Exception {
        JSONObject user = TestSupport.loggedInUser();
        Update_profile update = fromHome(6, Update_profile.class);
        EditText name = update.findViewById(R.id.user_name_tv), email = update.findViewById(R.id.email_tv),
                mobile = update.findViewById(R.id.mobileNumber);
        assertEquals("Asha", name.getText().toString());
        assertEquals("asha@example.com", email.getText().toString());
        assertEquals(user.getString("phonenumber"), mobile.getText().toString());
        // Five digits is refused before any request is sent, so the toast can be read at once.
        mobile.setText("98765");
        update.findViewById(R.id.update_btn).performClick();
        assertEquals("Please enter valid number", ShadowToast.getTextOfLatestToast());
        // A fresh number keeps this update from clashing with a number another test already
        // stored.
        String newMobile = TestSupport.newMobile();
        mobile.setText(newMobile);
        name.setText("Ravi");
        email.setText("ravi@example.com");
        update.findViewById(R.id.update_btn).performClick();
        // The success dialog appears only after the server accepts the update, so it marks the
        // point where server and session are both changed.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Logging in with the new number proves the server stored the new name, not just the
        // screen.
        assertEquals("Ravi", logIn(newMobile, "secret").getString("name"));
        SessionManager session = new SessionManager(update);
        assertEquals("Ravi", session.getUserName());
        assertEquals("ravi@example.com", session.getUserEmail());
        assertEquals(newMobile, session.getUserPhone());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the dialog's button starts DewDrop before the Intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(DewDrop.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordRefusesShortOrWrongMobileAndChangesIt() throws Exception {
        JSONObject user = TestSupport.loggedInUser();
        Change_password change = fromHome(7, Change_password.class);
        EditText mobile = change.findViewById(R.id.mobile_tv);
        ((EditText) change.findViewById(R.id.password_tv)).setText("newpass");
        // Three digits is refused locally; the mismatched full-length number below reaches the
        // server and is refused there, hence the awaited toast.
        mobile.setText("123");
        change.findViewById(R.id.submit).performClick();
        assertEquals("Please enter valid number", ShadowToast.getTextOfLatestToast());
        mobile.setText("8000000000");
        change.findViewById(R.id.submit).performClick();
        toast("Mobile number does not match your account");
        mobile.setText(user.getString("phonenumber"));
        change.findViewById(R.id.submit).performClick();
        // The expected text ends with a space, matching the toast exactly.
        toast("Change Password Successfully ");
        assertFalse(logIn(user.getString("phonenumber"), "newpass").getBoolean("error"));
        // The drawer still works from this screen after the change.
        row(change, 2, ContactUs.class);
    }

    @Test
    public void screensOpenedOfflineShowNoConnectionAndBackLeavesThem() {
        TestSupport.app();
        // No active network info means each screen's connectivity check fails as soon as it
        // starts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : List.of(DewDrop.class, ContactUs.class, Faq.class, MyProfile.class,
                MyPortfolio.class, Update_profile.class, Change_password.class, MyAddress.class,
                CartSuccessActivity.class)) {
            Activity offline = TestSupport.start(screen);
            // Each screen in the list hands over to NoConnection instead of loading.
            assertEquals(NoConnection.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
            offline.onBackPressed();
            assertTrue(screen.getName(), offline.isFinishing());
            // Clears queued Intents so the next screen's check reads only its own start.
            shadowOf(offline).clearNextStartedActivities();
        }
        // Back from an offline home finishes it without asking to exit.
        assertNull(ShadowDialog.getLatestDialog());   // home's exit question is for a logged-in user
    }

    @Test
    public void walletShowsCashOfferAndDeductionOrNoConnection() throws Exception {
        TestSupport.loggedInUser();
        Payments payments = TestSupport.start(Payments.class);
        PaperCash wallet = row(payments, 6, PaperCash.class);
        // The cash balance comes from the wallet fetch, so the wait covers the reply.
        TestSupport.waitFor(() -> text(wallet, R.id.wlletAmount).equals("500"));
        assertEquals(OFFER, text(wallet, R.id.marqueeText));
        assertTrue(text(wallet, R.id.walletText).contains("deducted 50rs from your wallet"));
        shadowOf((ConnectivityManager) payments.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Without a network the wallet replaces its layout with a single error text view, so the
        // balance view is absent.
        PaperCash offline = row(payments, 6, PaperCash.class);
        assertNull(offline.findViewById(R.id.wlletAmount));
        ViewGroup content = offline.findViewById(android.R.id.content);
        assertEquals(offline.getString(R.string.InternetErrorMsg), ((TextView) content.getChildAt(0)).getText());
    }

    @Test
    public void myAddressShowsLastOrderAddressOrNone() throws Exception {
        JSONObject user = TestSupport.loggedInUser();
        Payments payments = TestSupport.start(Payments.class);
        // Before any order there is no address, and the screen says so.
        MyAddress none = row(payments, 3, MyAddress.class);
        TestSupport.waitFor(() -> text(none, R.id.address).equals("No Address Available"));
        assertEquals(OFFER, text(none, R.id.marqueeText));
        placeOrder(user, "12 Lake Road, Indore");
        // Reopened after an order, the screen shows that order's address.
        MyAddress address = row(payments, 3, MyAddress.class);
        TestSupport.waitFor(() -> text(address, R.id.address).equals("12 Lake Road, Indore"));
        assertEquals(OFFER, text(address, R.id.marqueeText));
    }

    @Test
    public void paymentsAndPortfolioShowMobileAndOpenTheirRows() throws Exception {
        String phone = TestSupport.loggedInUser().getString("phonenumber");
        Payments payments = TestSupport.start(Payments.class);
        assertEquals("Mobile No : " + phone, text(payments, R.id.user_mobile));
        // Position 5 on Payments and position 6 on MyPortfolio each start the screen already
        // showing.
        row(payments, 5, Payments.class);
        MyPortfolio portfolio = TestSupport.start(MyPortfolio.class);
        assertEquals("Mobile No : " + phone, text(portfolio, R.id.user_mobile));
        row(portfolio, 6, MyPortfolio.class);
    }
}
