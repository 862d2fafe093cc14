/*
 * Tests the pay-slip screen and the contact PDF tile end to end. getSlip opens the pay-slip screen
 * from home, picks a month and a year in the two choice dialogs and presses Get. The tests then
 * check that an available slip is saved under TISS and opened as a PDF, and that a missing or
 * unsavable slip shows the not-found text. They also check that the contact PDF is fetched once
 * and later opened from storage.
 */
package com.galratix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.galratix.app.helper.Helper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PaySlipTest extends AppTest {

    @Test
    public void slipOfAMonthWithOneIsSavedAndOpened() throws Exception {
        MainHome_Activity home = login("rahul", "1234");
        final PSlip_Activity slip = getSlip(home, "November", "2026");
        waitFor(() -> shadowOf(slip).peekNextStartedActivity() != null);
        assertEquals("File downloaded Sucessfully !", ShadowToast.getTextOfLatestToast());

        // The slip is stored as Month_Year.pdf in the TISS folder of external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "TISS/November_2026.pdf");
        Intent view = shadowOf(slip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved), view.getData());
        assertEquals("application/pdf", view.getType());

        HttpPost post = new HttpPost(home.getString(R.string.PAY_URL));
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("PMonth", "November"));
        form.add(new BasicNameValuePair("PYear", "2026"));
        post.setEntity(new UrlEncodedFormEntity(form));
        HttpResponse reply = Helper.getHttpClient(home).execute(post);
        // Posts the same month and year to the pay URL with the same session cookie, and requires
        // the saved file to match the reply byte for byte.
        assertArrayEquals(EntityUtils.toByteArray(reply.getEntity()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void monthWithoutASlipShowsNotFound() throws Exception {
        final PSlip_Activity slip = getSlip(login("rahul", "1234"), "March", "2026");
        waitFor(() -> slip.notfound_txt.getVisibility() == View.VISIBLE);
        // No activity was started, so nothing was opened.
        assertNull(shadowOf(slip).getNextStartedActivity());
    }

    @Test
    public void slipThatCannotBeSavedShowsNotFound() throws Exception {
        MainHome_Activity home = login("rahul", "1234");
        // A plain file named TISS stops the folder from being created, so saving the slip fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TISS").createNewFile());
        final PSlip_Activity slip = getSlip(home, "November", "2026");
        waitFor(() -> slip.notfound_txt.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(slip).getNextStartedActivity());
    }

    @Test
    public void getWithoutMonthAndYearAsksForThem() throws Exception {
        PSlip_Activity slip = open(login("rahul", "1234"), R.id.c_track, PSlip_Activity.class);
        slip.findViewById(R.id.get).performClick();
        assertEquals("Please Select Month and Year", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactPdfIsDownloadedOnceThenOpenedFromStorage() throws Exception {
        final MainHome_Activity home = login("rahul", "1234");
        File stored = new File(Environment.getExternalStorageDirectory(), "TISS/TIPS V-3.pdf");
        home.findViewById(R.id.faqs).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent first = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.fromFile(stored), first.getData());
        // The stored file must begin with the PDF signature %PDF, showing real content was saved.
        assertTrue(new String(Files.readAllBytes(stored.toPath()), "US-ASCII").startsWith("%PDF"));

        home.findViewById(R.id.faqs).performClick();
        // No wait here: the file already exists, so the second tap opens it at once without
        // downloading.
        Intent second = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, second.getAction());
        assertEquals(Uri.fromFile(stored), second.getData());
        assertEquals(first.getType(), second.getType());
    }

    private static PSlip_Activity getSlip(MainHome_Activity home, String month, String year) {
        PSlip_Activity slip = open(home, R.id.c_track, PSlip_Activity.class);
        // Each pick selects the row with that text in the latest dialog, so the month dialog must
        // be answered before the year one opens.
        slip.findViewById(R.id.pslip_month).performClick();
        pick(month);
        slip.findViewById(R.id.pslip_year).performClick();
        pick(year);
        slip.findViewById(R.id.get).performClick();
        return slip;
    }
}
