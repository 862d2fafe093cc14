/*
 * Shows the candidate's personal details as sixteen label and value rows in a ListView. onCreate
 * binds MyDetailListAdapter to two empty parallel lists and starts GetDetails. GetDetails fetches
 * PersonalDetails through Helper.executeBackgroundOperations and, on success, fills both lists in
 * matching order before notifying the adapter. The action bar's up arrow finishes the screen.
 */
package com.galratix.app;

import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galratix.app.adapters.MyDetailListAdapter;
import com.galratix.app.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDetails extends AppCompatActivity {

    /**
     * Built over labels and values. onPostExecute adds to those lists and then calls
     * notifyDataSetChanged on this adapter.
     */
    ArrayAdapter<String> listItems;
    /**
     * Parallel with values: the label at index i describes the value at index i, so both must grow
     * by the same count in the same order.
     */
    ArrayList<String> labels;
    ArrayList<String> values;

    @Override
    protected void onStart() {

        super.onStart();
        EasyTracker.getInstance(this.getApplicationContext()).activityStart(this);

    }


    @Override
    protected void onResume() {

        super.onResume();

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }


    @Override
    protected void onStop() {

        super.onStop();
        EasyTracker.getInstance(this.getApplicationContext()).activityStop(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        }
        System.gc();
        System.runFinalization();
        Runtime.getRuntime().gc();

    }

    @Override
    protected void onDestroy() {

        System.gc();
        System.gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_one);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setTitle("My Personal Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listViewDetails = (ListView) findViewById(R.id.listviewRecords);

        labels = new ArrayList<String>();
        values = new ArrayList<String>();

        // fragment_two is the row layout; both lists start empty, so the ListView has no rows
        // until the task returns.
        listItems = new MyDetailListAdapter(MyDetails.this, R.layout.fragment_two, labels, values);
        listViewDetails.setAdapter(listItems);


        // Started once per onCreate, so a recreated activity fetches again into fresh lists.
        new GetDetails().execute();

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
        return true;
    }

    /**
     * Takes no parameters; the reply string passes from doInBackground to onPostExecute.
     */
    private class GetDetails extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyDetails.this);
            pd.setMessage("Please Wait ...");
            // Not cancelable, so back cannot dismiss it while the request runs; onPostExecute
            // closes it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sends the PersonalDetails function name to the API_URL resource.
            response = Helper.executeBackgroundOperations(MyDetails.this, getResources().getString(R.string.API_URL), "PersonalDetails");
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd.isShowing()) {
                pd.cancel();
            }
            try {
                JSONObject jObj = null;
                // The reply must be a JSON array whose first object has an integer Flag. Text that
                // cannot be parsed throws JSONException and shows "Please Try Again".
                JSONArray jArray = new JSONArray(result);
                jObj = jArray.getJSONObject(0);
                int flag = jObj.getInt("Flag");
                // The convention is the reverse of login: here Flag 1 means an error reported
                // through Msg, and any other value, including 0, is treated as success.
                if (flag == 1) {
                    Toast.makeText(MyDetails.this, jObj.getString("Msg"), Toast.LENGTH_SHORT).show();
                } else {
                    JSONArray jsonArray = jObj.getJSONArray("Obj");
                    JSONObject details = jsonArray.getJSONObject(0);

                    // Sixteen labels, matched one for one with the sixteen getString keys below. A
                    // new row needs an entry in both places at the same position.
                    labels.add("Name of Deputee :");
                    labels.add("My Deputee Code :");
                    labels.add("Deputed to :");
                    labels.add("Date of Joining :");
                    labels.add("Location :");
                    labels.add("PAN No. :");
                    labels.add("PF No. :");
                    labels.add("ESI No. :");
                    labels.add("UAN No. :");
                    labels.add("Mediclaim Policy No. :");
                    labels.add("Mediclaim Policy Endorsement No. :");
                    labels.add("Personal Accident Policy No. :");
                    labels.add("Personal Accident Policy Endorsement No. :");
                    labels.add("Insured By :");
                    labels.add("Name of TPA :");
                    labels.add("E-Card No. :");

                    // A missing key throws JSONException and jumps to the catch before
                    // notifyDataSetChanged, so the list is not refreshed.
                    values.add(details.getString("candname"));
                    values.add(details.getString("candcode"));
                    values.add(details.getString("clientname"));
                    values.add(details.getString("djoin"));
                    values.add(details.getString("location"));
                    values.add(details.getString("CandPanNo"));
                    values.add(details.getString("CandPFNo"));
                    values.add(details.getString("CandESINo"));
                    values.add(details.getString("UANnumber"));
                    values.add(details.getString("mpolicyNo"));
                    values.add(details.getString("mpolicyeNo"));
                    values.add(details.getString("ppolicyNo"));
                    values.add(details.getString("ppolicyeNo"));
                    values.add(details.getString("Insured_By"));
                    values.add(details.getString("TPA_Name"));
                    values.add(details.getString("E_card"));

                    // Called once after both lists are complete, so the ListView redraws all
                    // sixteen rows together.
                    listItems.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(MyDetails.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
