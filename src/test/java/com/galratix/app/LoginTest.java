/*
 * Exercises login and session handling through the launcher and home screens against the server
 * AppTest starts. The tests cover the empty-field checks, the values a good login saves, a
 * rejected PIN, and the home screen noticing a session that ended on the server. They also cover
 * the double-back exit and logout, which must clear the saved cookie only when confirmed and must
 * end the session on the server as well.
 */
package com.galratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galratix.app.helper.Helper;
import com.galratix.app.helper.SessionData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void launcherAsksForUserIdAndPin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Finds whichever activity the manifest marks as launcher, so the test fails if the
        // launcher is not the login screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        Activity login = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        assertTrue(login instanceof Activity_Login);
        assertNotNull(login.findViewById(R.id.u2));

        // The User ID is checked first: with both fields empty only its message appears, and the
        // PIN message comes once the ID is filled.
        login.findViewById(R.id.login).performClick();
        assertEquals("Please enter User ID", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.u1)).setText("rahul");
        login.findViewById(R.id.login).performClick();
        assertEquals("Please enter TISSPIN", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightCredentialsOpenHomeWithTheServersName() throws Exception {
        MainHome_Activity home = login("rahul", "1234");
        assertEquals("Welcome , Rahul Sharma to Tempindia Staffing Services!",
                ((TextView) home.findViewById(R.id.welcometxt)).getText().toString());
        assertEquals("TIS1001", Helper.getMyStringPref(home, "CandCode"));
        assertEquals("101", Helper.getMyStringPref(home, "Candid"));
        assertEquals("1234", Helper.getMyStringPref(home, "Password"));
        // A good login leaves the deputee code, candidate id and PIN in the default preferences,
        // and a session cookie in SessionData.
        assertFalse(new SessionData(home).getString("cookie").isEmpty());
    }

    @Test
    public void wrongPinShowsTheServersMessageAndStays() throws Exception {
        Activity_Login login = submitLogin("rahul", "9999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid User ID, TISSPIN or Candidate Code", ShadowToast.getTextOfLatestToast());
        // No activity started and the login screen still open together show that the rejected
        // login stays put.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void homeReturnsToLauncherWhenTheSessionHasEnded() throws Exception {
        final MainHome_Activity first = login("priya", "5678");
        Intent homeIntent = new Intent(first, MainHome_Activity.class);
        // Logs out on the server directly while the cookie stays saved on the device, so only the
        // server knows the session is over.
        Helper.executeBackgroundOperations(first, first.getString(R.string.API_URL), "LogoutUser");

        final MainHome_Activity home = Robolectric.buildActivity(MainHome_Activity.class, homeIntent).setup().get();
        // A new home screen must notice the ended session while starting, finish itself and return
        // to login.
        waitFor(home::isFinishing);
        assertEquals("Your session has expired. Please login again.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeExitsOnlyOnASecondBack() throws Exception {
        MainHome_Activity home = login("rahul", "1234");
        home.onBackPressed();
        assertEquals("Press back once again to Exit", ShadowToast.getTextOfLatestToast());
        // The first back only warns; the second finishes.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionOnlyOnYes() throws Exception {
        final MainHome_Activity home = login("amit", "4321");
        SessionData session = new SessionData(home);
        String cookie = session.getString("cookie");

        home.findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The condition is true at once, so this just idles the main looper one time to flush any
        // work the No button queued.
        waitFor(() -> true);
        assertEquals(cookie, session.getString("cookie"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        home.findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
        assertEquals("", session.getString("cookie"));
        assertEquals(Activity_Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Restores the old cookie and asks the server directly; Flag 1 shows the logout ended the
        // session on the server, not just on the device.
        session.setString("cookie", cookie);
        String reply = Helper.executeBackgroundOperations(home, home.getString(R.string.API_URL), "CheckLogin");
        assertTrue(reply, reply.contains("\"Flag\":1"));
    }
}
