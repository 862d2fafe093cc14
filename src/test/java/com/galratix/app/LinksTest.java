/*
 * Checks the home tiles that hand a web address to the system with ACTION_VIEW, and the About
 * screen, which loads its page in a WebView and closes on Up.
 */
package com.galratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LinksTest extends AppTest {

    @Test
    public void pendingDocumentsOpensThePageForTheDeputeesCode() throws Exception {
        MainHome_Activity home = login("priya", "5678");
        home.findViewById(R.id.pending_documents).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The address is the pending-documents base with the deputee code saved at login appended
        // as candcode.
        assertEquals(home.getString(R.string.pending_docs) + "?candcode=TIS1002", intent.getDataString());
    }

    @Test
    public void myProfileOpensThePageWithTheSavedLogin() throws Exception {
        MainHome_Activity home = login("rahul", "1234");
        home.findViewById(R.id.home_link).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Built from the saved user ID and PIN of the account that logged in.
        assertEquals(home.getString(R.string.base_home_link) + "Username=rahul&Password=1234&IsAppLogin=1",
                intent.getDataString());
    }

    @Test
    public void aboutLoadsItsPageAndUpClosesIt() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), AboutAct.class.getName());
        // Resolving the explicit intent confirms AboutAct is declared in the manifest before it is
        // built.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        AboutAct about = Robolectric.buildActivity(AboutAct.class, intent).setup().get();
        // The WebView is expected as the first child of the fl1 frame.
        WebView web = (WebView) ((FrameLayout) about.findViewById(R.id.fl1)).getChildAt(0);
        assertEquals(about.getString(R.string.about_url), shadowOf(web).getLastLoadedUrl());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
