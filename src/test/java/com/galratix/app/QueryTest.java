package com.galratix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QueryTest extends AppTest {

    @Test
    public void raisedQueryShowsInBothTabsOfTheTracker() throws Exception {
        MainHome_Activity home = login("priya", "5678");
        final RegiQuery_Activity query = open(home, R.id.new_query, RegiQuery_Activity.class);
        waitFor(() -> query.fieldList.size() == 4);
        query.findViewById(R.id.type_query).performClick();
        pick("Mediclaim");
        ((EditText) query.findViewById(R.id.description_txt)).setText("E-card not received");
        query.findViewById(R.id.submit).performClick();
        waitFor(() -> "Query Registered Successfully !".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        String number = message.substring(message.indexOf("TISS/QRY/IN-"));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(query::isFinishing);

        open(home, R.id.query_tracker, QueryTracker_Activity.class);
        waitFor(() -> QueryTracker_Activity.listviewQueries.getAdapter().getCount() > 0);
        View row = rowOf(number);
        assertEquals("Mediclaim", text(row, R.id.tx3_));
        assertEquals("E-card not received", text(row, R.id.tx4_));

        ((View) QueryTracker_Activity.listviewQueries.getParent()).findViewById(R.id.tab_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Open", text(rowOf(number), R.id.tx5_));
    }

    @Test
    public void submitAsksForTheCategoryFirst() throws Exception {
        MainHome_Activity home = login("rahul", "1234");
        RegiQuery_Activity query = open(home, R.id.new_query, RegiQuery_Activity.class);
        ((EditText) query.findViewById(R.id.description_txt)).setText("Salary not credited");
        query.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Type of Query", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackerTabsComeBackAfterARotation() throws Exception {
        MainHome_Activity home = login("rahul", "1234");
        home.findViewById(R.id.query_tracker).performClick();
        ActivityController<QueryTracker_Activity> tracker = Robolectric.buildActivity(
                QueryTracker_Activity.class, shadowOf(home).getNextStartedActivity()).setup();
        tracker.recreate();
        tracker.get().findViewById(R.id.tab_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tracker.recreate();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(QueryTracker_Activity.recordList.size(), QueryTracker_Activity.listviewQueries.getAdapter().getCount());
    }

    private static View rowOf(String number) {
        ListAdapter rows = QueryTracker_Activity.listviewQueries.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, QueryTracker_Activity.listviewQueries);
            if (text(row, R.id.tx1_).equals(number)) {
                return row;
            }
        }
        throw new AssertionError("no row " + number);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
