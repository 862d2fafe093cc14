/*
 * Checks that the detail screens fill their lists from the server's reply, and that a request
 * without a session cookie shows the server's own message.
 */
package com.galratix.app;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galratix.app.helper.SessionData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends AppTest {

    @Test
    public void myDetailsShowsTheDeputeesValuesBesideTheirLabels() throws Exception {
        MyDetails details = open(login("priya", "5678"), R.id.m_details, MyDetails.class);
        final ListView list = (ListView) details.findViewById(R.id.listviewRecords);
        // The list fills after the background reply, so the test waits for all 16 rows before
        // reading them.
        waitFor(() -> list.getAdapter().getCount() == 16);
        assertEquals("Name of Deputee : Priya Nair", row(list, 0));
        assertEquals("My Deputee Code : TIS1002", row(list, 1));
        assertEquals("Deputed to : Globex Services", row(list, 2));
        assertEquals("E-Card No. : EC-77820102", row(list, 15));
    }

    @Test
    public void reimbursementStatusListsEachClaimsFields() throws Exception {
        RBMStatus_Activity status = open(login("rahul", "1234"), R.id.reembus_status, RBMStatus_Activity.class);
        final ListView list = (ListView) status.findViewById(R.id.listviewRecordsDetails);
        // Ten rows are two claims of five fields each; row 5 is the first field of the second
        // claim.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("Claim No. RB/2026/0041", row(list, 0));
        assertEquals("Status Approved", row(list, 4));
        assertEquals("Claim No. RB/2026/0057", row(list, 5));
        assertEquals("Claim Type Travel", row(list, 7));
        assertEquals("Status Pending", row(list, 9));
    }

    @Test
    public void withoutASessionTheServersMessageIsShown() throws Exception {
        MainHome_Activity home = login("rahul", "1234");
        // With the saved cookie emptied, the request goes out with no Cookie header.
        new SessionData(home).setString("cookie", "");
        open(home, R.id.reembus_status, RBMStatus_Activity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your session has expired. Please login again.", ShadowToast.getTextOfLatestToast());
    }

    private static String row(ListView list, int position) {
        ListAdapter rows = list.getAdapter();
        // Builds a fresh row view and joins its label and value text with a space, the form every
        // assertion compares against.
        android.view.View row = rows.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.ll_detailstv1)).getText() + " "
                + ((TextView) row.findViewById(R.id.ll_detailstv2)).getText();
    }
}
