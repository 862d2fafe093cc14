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

    ArrayAdapter<String> listItems;
    ArrayList<String> jObjStr1;
    ArrayList<String> jObjStr2;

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

        jObjStr1 = new ArrayList<String>();
        jObjStr2 = new ArrayList<String>();

        listItems = new MyDetailListAdapter(MyDetails.this, R.layout.fragment_two, jObjStr1, jObjStr2);
        listViewDetails.setAdapter(listItems);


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

    private class GetDetails extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MyDetails.this);
            pd.setMessage("Please Wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            response = Helper.executeBackgroundOperations1(MyDetails.this, getResources().getString(R.string.API_URL), "PersonalDetails");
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
                JSONArray jArray = new JSONArray(result);
                jObj = jArray.getJSONObject(0);
                int flag = jObj.getInt("Flag");
                if (flag == 1) {
                    Toast.makeText(MyDetails.this, jObj.getString("Msg"), Toast.LENGTH_SHORT).show();
                } else {
                    JSONArray jsonArray = jObj.getJSONArray("Obj");
                    JSONObject jObjStr = jsonArray.getJSONObject(0);

                    jObjStr1.add("Name of Deputee :");
                    jObjStr1.add("My Deputee Code :");
                    jObjStr1.add("Deputed to :");
                    jObjStr1.add("Date of Joining :");
                    jObjStr1.add("Location :");
                    jObjStr1.add("PAN No. :");
                    jObjStr1.add("PF No. :");
                    jObjStr1.add("ESI No. :");
                    jObjStr1.add("UAN No. :");
                    jObjStr1.add("Mediclaim Policy No. :");
                    jObjStr1.add("Mediclaim Policy Endorsement No. :");
                    jObjStr1.add("Personal Accident Policy No. :");
                    jObjStr1.add("Personal Accident Policy Endorsement No. :");
                    jObjStr1.add("Insured By :");
                    jObjStr1.add("Name of TPA :");
                    jObjStr1.add("E-Card No. :");

                    jObjStr2.add(jObjStr.getString("candname"));
                    jObjStr2.add(jObjStr.getString("candcode"));
                    jObjStr2.add(jObjStr.getString("clientname"));
                    jObjStr2.add(jObjStr.getString("djoin"));
                    jObjStr2.add(jObjStr.getString("location"));
                    jObjStr2.add(jObjStr.getString("CandPanNo"));
                    jObjStr2.add(jObjStr.getString("CandPFNo"));
                    jObjStr2.add(jObjStr.getString("CandESINo"));
                    jObjStr2.add(jObjStr.getString("UANnumber"));
                    jObjStr2.add(jObjStr.getString("mpolicyNo"));
                    jObjStr2.add(jObjStr.getString("mpolicyeNo"));
                    jObjStr2.add(jObjStr.getString("ppolicyNo"));
                    jObjStr2.add(jObjStr.getString("ppolicyeNo"));
                    jObjStr2.add(jObjStr.getString("Insured_By"));
                    jObjStr2.add(jObjStr.getString("TPA_Name"));
                    jObjStr2.add(jObjStr.getString("E_card"));

                    listItems.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(MyDetails.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
