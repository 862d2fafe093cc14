/*
 * Fetches the deputee's queries from the server once per creation and shows them under two tabs
 * that share one list view. onCreate sets up the action bar, creates the shared record list, wires
 * the two tab buttons to swap fragments into the query container, and shows the first tab before
 * the request starts. GetQueries shows a blocking progress dialog and posts on a background
 * thread. Back on the main thread, it either toasts the server's message or appends the returned
 * records to recordList and refreshes whatever adapter is on the list at that moment.
 */
package com.galratix.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galratix.app.adapters.QueryTrackerFirst;
import com.galratix.app.adapters.QueryTrackerSecond;
import com.galratix.app.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deputee's queries, shown on one list through two tabs: QueryTrackerFirst (summary) and
 * QueryTrackerSecond (answer and status). Each tab's fragment puts its adapter on listviewQueries.
 */
public class QueryTracker_Activity extends AppCompatActivity {

    /**
     * Public and static, so other classes can reach the records and the list without a reference
     * to the activity; onCreate replaces both each time the activity is created, so records from
     * an earlier instance are dropped.
     */
    public static ArrayList<JSONObject> recordList;
    public static ListView listviewQueries;

    @Override
    protected void onStart() {

        super.onStart();
        EasyTracker.getInstance(this.getApplicationContext()).activityStart(this);

    }

    @Override
    protected void onStop() {

        super.onStop();
        EasyTracker.getInstance(this.getApplicationContext()).activityStop(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_tracker_act);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setTitle("Query Tracker");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recordList = new ArrayList<JSONObject>();
        listviewQueries = (ListView) findViewById(R.id.listviewQueries);

        findViewById(R.id.tab_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(new QueryTrackerFirst(QueryTracker_Activity.this));
            }
        });
        findViewById(R.id.tab_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(new QueryTrackerSecond(QueryTracker_Activity.this));
            }
        });
        // The first tab is shown at once while the request is still running; the fragment commit
        // runs later, so the adapter may be attached before or after the data arrives.
        showTab(new QueryTrackerFirst(this));

        new GetQueries().execute();

    }

    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.query_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so none is passed on to the superclass; only Up does
        // anything.
        return true;
    }

    private class GetQueries extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(QueryTracker_Activity.this);
            pd.setMessage("Please Wait ...");
            // Not cancelable, so the user waits for the reply; onPostExecute closes it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            response = Helper.executeBackgroundOperations(QueryTracker_Activity.this, getResources().getString(R.string.API_URL), "QueryTracker");
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd.isShowing()) {
                pd.cancel();
            }
            try {
                // The reply is expected as a JSON array whose first object holds Flag plus Msg or
                // Obj; a failed post yields an empty string, which makes this throw and leads to
                // the retry toast.
                JSONObject jObj = new JSONArray(result).getJSONObject(0);
                if (jObj.getInt("Flag") == 1) {
                    Toast.makeText(QueryTracker_Activity.this, jObj.getString("Msg"), Toast.LENGTH_SHORT).show();
                } else {
                    JSONArray jsonArray = jObj.getJSONArray("Obj");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        recordList.add(jsonArray.getJSONObject(i));
                    }
                    // If no tab has attached an adapter yet, the records are only stored and
                    // nothing is notified.
                    if (listviewQueries.getAdapter() != null) {
                        ((ArrayAdapter<?>) listviewQueries.getAdapter()).notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(QueryTracker_Activity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
