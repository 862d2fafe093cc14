/*
 * Submits a new query to the server. The caller passes a query id and a description, which are
 * posted off the main thread with func set to InsertQuery while a non-cancelable progress dialog
 * blocks the screen. The JSON reply decides the outcome: Flag 1 opens a success dialog whose Ok
 * button closes the current Activity, any other flag shows the server's message as a toast, and an
 * unreadable reply asks the user to try again.
 */
package com.galratix.app.helper.execution_methods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galratix.app.R;
import com.galratix.app.helper.Helper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class RegisterQuery
 * it inserts new query and query details submitted by user
 */
public class RegisterQuery extends AsyncTask<String, Void, String> {

    Context context;
    ProgressDialog pd;


    public RegisterQuery(Context context) {
        this.context = context;
        pd = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd.setMessage("Please wait....");
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("func", "InsertQuery");
            // Needs at least two parameters, id first and then description; fewer throw
            // ArrayIndexOutOfBoundsException on the background thread.
            hashMap.put("Query_id", params[0]);
            hashMap.put("Description", params[1]);
            result = Helper.sendPost(context, context.getString(R.string.API_URL), hashMap);
        } catch (IllegalStateException e) {
            // On this failure the empty result reaches onPostExecute, where parsing an empty
            // string throws JSONException and the retry toast appears.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        if (pd.isShowing()){
            pd.dismiss();
        }
        try {
            JSONArray array = new JSONArray(string);
            JSONObject object = array.getJSONObject(0);
            int Flag = object.getInt("Flag");
            if (Flag == 1) {
                try {
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("Query Registered Successfully !");
                    alertDialog.setMessage(object.getString("Msg"));
                    alertDialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity)context).finish();
                        }
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, object.getString("Msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();
        }
    }

}
