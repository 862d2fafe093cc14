package com.galratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app under Robolectric against the stand-in server (stubs/server), started once in
 * its own JVM, and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        if (serverUp()) {
            return;
        }
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !serverUp(); i++) {
            Thread.sleep(100);
        }
        assertTrue("stand-in server did not start", serverUp());
    }

    private static boolean serverUp() {
        try (Socket socket = new Socket("127.0.0.1", 18089)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, while AsyncTasks work on their threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Opens the launcher, types the User ID and TISSPIN and presses Login. */
    static Activity_Login submitLogin(String user, String pin) {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.u1)).setText(user);
        ((EditText) login.findViewById(R.id.u2)).setText(pin);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Logs in from the launcher and opens the home screen that the login starts. */
    static MainHome_Activity login(String user, String pin) throws Exception {
        final Activity_Login login = submitLogin(user, pin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainHome_Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Taps a tile and starts the activity it asks for. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> activityClass) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Picks the row showing text in the latest single-choice dialog. */
    static void pick(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i).equals(text)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
