/*
 * Lets the user register a new query: it shows the stored "CandCode", loads the query categories
 * in the background, lets the user pick one from a dialog, and sends the category id with a
 * description. GetFieldActivity fills fieldList on the UI thread once its network call returns,
 * and the picker builds its rows from whatever fieldList holds at the time of the tap. If the user
 * taps before the load finishes, the picker is empty. A pick stores both the category name and its
 * "Process_id" in fields. The submit handler reads those fields and passes the id and description
 * text to RegisterQuery.
 */
package com.galratix.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galratix.app.helper.Helper;
import com.galratix.app.helper.execution_methods.RegisterQuery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegiQuery_Activity extends AppCompatActivity{
    /**
     * Name of the chosen category, and the button's label after a pick. The initial empty string
     * means nothing is chosen yet, and the submit handler tests for it.
     */
    String type_query_str = "";
    /**
     * "Process_id" of the chosen category, sent as the first argument to RegisterQuery.
     */
    String type_query_id = "";
    ArrayAdapter<String> arrayAdapterfieldStr;
    /**
     * Category objects from the server, each read for "Cat_Name" and "Process_id". Picker row i
     * shows entry i; an entry without "Cat_Name" gets an empty row.
     */
    ArrayList<JSONObject> fieldList;

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with activityStop in onStop so the analytics session covers exactly the visible
        // period.
        EasyTracker.getInstance(getApplicationContext()).activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the runtime to run pending finalizers and collect garbage each time the screen
        // comes back to the foreground.
        System.runFinalization();
        Runtime.getRuntime().gc();

        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(getApplicationContext()).activityStop(this);
        // The TRIM_MEMORY_UI_HIDDEN callback level exists only from API 14, hence the version
        // guard before calling onTrimMemory directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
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
        setContentView(R.layout.regi_query);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setTitle("New Query");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final TextView deputeeCode = (TextView) findViewById(R.id.deputee_code);
        final Button type_query = (Button) findViewById(R.id.type_query);
        final EditText description_txt = (EditText) findViewById(R.id.description_txt);
        deputeeCode.setText("Deputee Code : " + Helper.getMyStringPref(RegiQuery_Activity.this, "CandCode"));
        final Button submitButton = (Button) findViewById(R.id.submit);
        // Created before the task starts, so onPostExecute appends into this same instance and the
        // picker sees the loaded entries.
        fieldList = new ArrayList<JSONObject>();
        new GetFieldActivity().execute();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        type_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(RegiQuery_Activity.this);
                dialog.setTitle("Select Field of Activity");
                // Rebuilt on every tap, so entries added after the load are picked up. An entry
                // without "Cat_Name" gets an empty row, so rows stay in step with the entries.
                arrayAdapterfieldStr = new ArrayAdapter<String>(RegiQuery_Activity.this, android.R.layout.simple_list_item_1);
                for (int i = 0; i < fieldList.size(); i++) {
                    try {
                        arrayAdapterfieldStr.add(fieldList.get(i).getString("Cat_Name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        arrayAdapterfieldStr.add("");
                    }
                }

                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Row 0 starts checked, but nothing is stored until a row is actually clicked. A
                // dialog with no rows offers only Cancel.
                dialog.setSingleChoiceItems(arrayAdapterfieldStr, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // which indexes fieldList directly, relying on the row
                                    // order built above. Name and id are stored together or not at all.
                                    String name = fieldList.get(which).getString("Cat_Name");
                                    type_query_id = fieldList.get(which).getString("Process_id");
                                    type_query_str = name;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // After a failed read, this still shows the earlier choice, or an
                                // empty label if there was none.
                                type_query.setText(type_query_str);
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type_query_str != "") {
                    String descrp = description_txt.getText().toString();
                    // Only the blank check trims. A description of "   " trims to length 0 and
                    // gets the toast, while " abc " is sent untrimmed.
                    if (descrp.trim().length() > 0) {
                        new RegisterQuery(RegiQuery_Activity.this).execute(type_query_id, descrp);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Specify description", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Type of Query", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home closes the screen. The method returns true for every item, so no item is passed
        // on to other handlers.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Runs the category request off the UI thread and parses the reply into fieldList. A progress
     * dialog covers the screen in the meantime.
     */
    private class GetFieldActivity extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RegiQuery_Activity.this);
            pd.setMessage("Please Wait ...");
            // Non-cancelable, so the user cannot reach the picker until the request returns and
            // onPostExecute closes the dialog.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            // Sends the operation name "TypeOfQuery" to the URL taken from the API_URL string
            // resource. The reply is parsed later, on the UI thread.
            response = Helper.executeBackgroundOperations(RegiQuery_Activity.this, getResources().getString(R.string.API_URL), "TypeOfQuery");
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Checked first so the dialog is only cancelled while it is still showing.
            if (pd.isShowing()) {
                pd.cancel();
            }
            JSONArray resultJArray;
            try {
                // Expects an array whose first object holds the categories under "Obj". Any parse
                // failure leaves the list empty, so the picker offers nothing, and asks to try again.
                resultJArray = new JSONArray(result).getJSONObject(0)
                        .getJSONArray("Obj");
                // Entries are appended, not replaced; onCreate starts the task once per activity
                // instance. If element i is not an object, entries 0 to i-1 stay in the list.
                for (int i = 0; i < resultJArray.length(); i++) {
                    fieldList.add(resultJArray.getJSONObject(i));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(RegiQuery_Activity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
