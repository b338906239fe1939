/*
 * Drives the account screens under Robolectric: each test starts from the launcher's activity,
 * clicks buttons, reads field errors, toasts and dialogs, and then checks what SessionManager
 * stored. Screens are chained by taking the intent the previous screen started and building that
 * activity, because Robolectric does not start activities by itself. Server replies come
 * asynchronously, so results are polled through TestSupport.waitFor. Tests that need an existing
 * account register one first with a number from TestSupport.newMobile.
 */
package com.torbetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3, 4 and 17: log in, sign up, forgot password, log out, each from the launcher's screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Builds MainActivity from the launcher intent the package manager reports for this package,
     * taking it through create, start and resume with setup().
     */
    private static Activity launch() {
        Context context = TestSupport.app();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Builds the screen the given one started last, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String nextName(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Polls until the latest toast has exactly this text, since the toast appears only after the
     * server replies.
     */
    private static void toastSays(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A new SessionManager is made on each call, so checks read what the screens saved.
     */
    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Registers an account straight through the API with password "secret" and name Asha,
     * returning the reply the tests read for "phonenumber" and "id".
     */
    private static JSONObject registered() throws Exception {
        TestSupport.app();
        return TestSupport.post("https://api.example/dewdrop/api/register.php", new JSONObject()
                .put("phonenumber", TestSupport.newMobile()).put("password", "secret").put("name", "Asha")
                .put("email", "asha@example.com").put("city", "Indore"));
    }

    /**
     * Each click stops at the first unmet check in turn: empty mobile, mobile not 10 digits (98765
     * has 5), empty password, password under 3 characters (se has 2). A wrong password then
     * reaches the server and is refused without logging in.
     */
    @Test
    public void logInChecksFieldsThenShowsServerErrorThenOpensHome() throws Exception {
        JSONObject user = registered();
        Activity login = launch();
        View button = login.findViewById(R.id.login);
        button.performClick();
        assertEquals("Please enter mobile no.", error(login, R.id.mobileNumber).toString());
        type(login, R.id.mobileNumber, "98765");
        button.performClick();
        assertEquals("Mobile no.should be 10 digits", error(login, R.id.mobileNumber).toString());
        type(login, R.id.mobileNumber, user.getString("phonenumber"));
        button.performClick();
        assertEquals("Please enter password", error(login, R.id.password_tv).toString());
        type(login, R.id.password_tv, "se");
        button.performClick();
        assertEquals("Password length should be minimum 3 characters", error(login, R.id.password_tv).toString());
        type(login, R.id.password_tv, "wrong");
        button.performClick();
        toastSays("Invalid mobile number or password");
        assertFalse(session().isLoggedIn());

        type(login, R.id.password_tv, "secret");
        button.performClick();
        // Login finishes itself once the server accepts, so waiting for isFinishing also waits for
        // the reply.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(DewDrop.class.getName(), nextName(login));
        SessionManager s = session();
        // The session holds the id and details from the registration reply, so login stores what
        // the server returns for that account.
        assertTrue(s.isLoggedIn());
        assertEquals(user.getInt("id"), s.getUserId());
        assertEquals(user.getString("phonenumber"), s.getUserPhone());
        assertEquals("Asha", s.getUserName());
        assertEquals("asha@example.com", s.getUserEmail());
    }

    /**
     * Sign-up saves the user's details in the session before its success dialog is confirmed;
     * confirming finishes sign-up and starts the login screen, which finishes at once and hands on
     * to DewDrop.
     */
    @Test
    public void signUpRegistersThenLoginScreenGoesHome() {
        Activity login = launch();
        login.findViewById(R.id.register_tv).performClick();
        Sign_up_activity signUp = next(login, Sign_up_activity.class);
        String mobile = TestSupport.newMobile();
        type(signUp, R.id.user_name_tv, "Ravi");
        type(signUp, R.id.email_tv, "ravi@example.com");
        type(signUp, R.id.mobileNumber, mobile);
        type(signUp, R.id.password_tv, "secret");
        signUp.findViewById(R.id.signup).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Registration Successful", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(mobile, session().getUserPhone());
        assertEquals("Ravi", session().getUserName());
        assertEquals("ravi@example.com", session().getUserEmail());

        // The dialog's click handling goes through a handler message, so the main looper is idled
        // before the finish and the started screen are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(signUp.isFinishing());
        MainActivity again = next(signUp, MainActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(DewDrop.class.getName(), nextName(again));
    }

    /**
     * Errors appear in code order; the already registered mobile passes every local check, so only
     * the server refuses it, with a general toast and no success dialog.
     */
    @Test
    public void signUpChecksInCodeOrderAndRefusesRegisteredMobile() throws Exception {
        String taken = registered().getString("phonenumber");
        Activity login = launch();
        login.findViewById(R.id.register_tv).performClick();
        Sign_up_activity signUp = next(login, Sign_up_activity.class);
        View button = signUp.findViewById(R.id.signup);
        button.performClick();
        assertEquals("Please enter User Name", error(signUp, R.id.user_name_tv).toString());
        type(signUp, R.id.user_name_tv, "Ravi");
        button.performClick();
        assertEquals("Please enter Email id", error(signUp, R.id.email_tv).toString());
        type(signUp, R.id.email_tv, "ravi@example");
        button.performClick();
        assertEquals("Please enter valid email id", error(signUp, R.id.email_tv).toString());
        type(signUp, R.id.email_tv, "ravi@example.com");
        button.performClick();
        assertEquals("Please enter mobile no.", error(signUp, R.id.mobileNumber).toString());
        type(signUp, R.id.mobileNumber, "98765");
        button.performClick();
        assertEquals("Mobile no.should be 10 digits", error(signUp, R.id.mobileNumber).toString());
        type(signUp, R.id.mobileNumber, taken);
        button.performClick();
        assertEquals("Please enter password", error(signUp, R.id.password_tv).toString());
        type(signUp, R.id.password_tv, "secret");
        button.performClick();
        toastSays("Something Went Wrong, Please try after some time");
        assertFalse(session().isLoggedIn());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The local 10-digit check stops before starting anything, but every submit that reaches the
     * server toasts its message and returns to the login screen, registered number or not.
     */
    @Test
    public void forgotPasswordToastsServerMsgAndReturnsToLogin() throws Exception {
        String mobile = registered().getString("phonenumber");
        Activity login = launch();
        login.findViewById(R.id.forget_tv).performClick();
        ForgetPassword forgot = next(login, ForgetPassword.class);
        View submit = forgot.findViewById(R.id.fg_submit);
        type(forgot, R.id.fg_mobileNumber, "98765");
        submit.performClick();
        assertEquals("Please enter valid mobile no.", error(forgot, R.id.fg_mobileNumber).toString());
        assertNull(shadowOf(forgot).getNextStartedActivity());

        type(forgot, R.id.fg_mobileNumber, "8000000000");
        submit.performClick();
        toastSays("Mobile number not registered");
        // Each nextName removes one started intent, so these three checks see three separate
        // starts of MainActivity.
        assertEquals(MainActivity.class.getName(), nextName(forgot));
        type(forgot, R.id.fg_mobileNumber, mobile);
        submit.performClick();
        toastSays("Your password has been sent to " + mobile);
        assertEquals(MainActivity.class.getName(), nextName(forgot));
        forgot.findViewById(R.id.fg_back).performClick();
        assertEquals(MainActivity.class.getName(), nextName(forgot));
    }

    /**
     * Opens the drawer, clicks Log Out at position 8, then checks the session is reset to
     * defaults, a new login screen stays open and the old screen finishes.
     */
    private static void logOutFromDrawer(Activity screen) {
        ListView rows = TestSupport.openDrawer(screen);
        View logOut = rows.getAdapter().getView(8, null, rows);   // below the fold of the small test screen
        assertEquals("Log Out", ((TextView) logOut.findViewById(R.id.textNavTitle)).getText().toString());
        rows.performItemClick(logOut, 8, 8);
        SessionManager s = session();
        assertFalse(s.isLoggedIn());
        assertEquals(0, s.getUserId());
        assertNull(s.getUserPhone());
        assertNull(s.getUserName());
        assertNull(s.getUserEmail());
        // Unlike after sign-up, the login screen started here stays open, matching the cleared
        // session.
        MainActivity login = next(screen, MainActivity.class);
        assertFalse(login.isFinishing());
        assertTrue(screen.isFinishing());   // back on the login screen does not return to it
    }

    /**
     * A user is logged in again before each screen because each logout clears the session; the
     * launcher goes straight to DewDrop for a logged-in user.
     */
    @Test
    public void logOutFromHomeFaqAndProfileDrawerClearsSessionAndOpensLogin() throws Exception {
        TestSupport.loggedInUser();
        DewDrop home = next(launch(), DewDrop.class);
        logOutFromDrawer(home);

        TestSupport.loggedInUser();
        Faq faq = TestSupport.start(Faq.class);
        logOutFromDrawer(faq);

        TestSupport.loggedInUser();
        logOutFromDrawer(TestSupport.start(MyProfile.class));
    }
}
