/*
 * Fetches the deputee's reimbursement claims and lists every field of every claim as one
 * label/value row. onCreate binds a DetailListAdapter to two parallel lists before starting
 * GetStatus, so filling the lists and calling notifyDataSetChanged is all that is needed to show
 * results. GetStatus posts with func RBMStatus off the main thread. It then either toasts the
 * server's message when Flag is 1 or flattens the Obj array into the lists.
 */
package com.galratix.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galratix.app.adapters.DetailListAdapter;
import com.galratix.app.helper.Helper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deputee's reimbursement claims: each field of each claim as a label/value row.
 */
public class RBMStatus_Activity extends AppCompatActivity {

    ArrayAdapter<String> listItems;
    /**
     * Parallel lists: labels.get(i) names the field whose text is values.get(i); they are only
     * appended together, so their sizes stay equal.
     */
    ArrayList<String> labels;
    ArrayList<String> values;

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
        setContentView(R.layout.fragment_two_);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setTitle("Reimbursement Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listViewDetails = (ListView) findViewById(R.id.listviewRecordsDetails);

        labels = new ArrayList<String>();
        values = new ArrayList<String>();

        // The adapter holds these same list objects, so later appends show up after a notify
        // without rebuilding it.
        listItems = new DetailListAdapter(RBMStatus_Activity.this, R.layout.fragment_two, labels, values);
        listViewDetails.setAdapter(listItems);


        new GetStatus().execute();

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

    private class GetStatus extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RBMStatus_Activity.this);
            pd.setMessage("Please Wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            response = Helper.executeBackgroundOperations(RBMStatus_Activity.this, getResources().getString(R.string.API_URL), "RBMStatus");
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd.isShowing()) {
                pd.cancel();
            }
            try {
                // An empty reply from a failed post is not a JSON array, so it lands in the catch
                // and shows the retry toast.
                JSONObject jObj = new JSONArray(result).getJSONObject(0);
                if (jObj.getInt("Flag") == 1) {
                    Toast.makeText(RBMStatus_Activity.this, jObj.getString("Msg"), Toast.LENGTH_SHORT).show();
                } else {
                    JSONArray jsonArray = jObj.getJSONArray("Obj");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject claim = jsonArray.getJSONObject(i);
                        // Each key becomes one row in the order keys() returns them; two claims of
                        // five fields each give ten rows, with the second claim starting at row 5.
                        Iterator<String> keys = claim.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            labels.add(key);
                            // getString also returns non-string values, such as numbers, as text.
                            values.add(claim.getString(key));
                        }
                    }
                    // A single refresh after every claim is added, rather than one per row.
                    listItems.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(RBMStatus_Activity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
