/*
 * Collects a user ID, a PIN and an optional candidate code, requires the first two to be
 * non-empty, and then runs ExcuteLoginBackground to post a LoginUser request through
 * Helper.sendPost to the API_URL resource. The task copies the user ID and PIN into the activity's
 * username and password fields on its background thread, and onPostExecute saves them only on
 * success. A reply with Flag 0 stores the credentials and the candidate fields, opens
 * MainHome_Activity and closes this screen. Any other flag only shows Msg.
 */
package com.galratix.app;

import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galratix.app.helper.Helper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login extends AppCompatActivity {
    private String key = "YOUR_KEY";
    /**
     * Filled by doInBackground and written to preferences in onPostExecute only when the server
     * returns Flag 0.
     */
    private String username;
    private String password;

    String cookieObjStr = "";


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
        setContentView(R.layout.act_login);

        final EditText userIdTxt = (EditText) findViewById(R.id.u1);
        final EditText pinTxt = (EditText) findViewById(R.id.u2);
        final EditText candCodeTxt = (EditText) findViewById(R.id.u3);
        Button loginBtn = (Button) findViewById(R.id.login);

        // Keeps the keyboard closed when the screen opens; it appears once a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the user ID and PIN are checked; an empty candidate code is sent as an
                // empty string.
                if (TextUtils.isEmpty(userIdTxt.getText().toString())) {
                    Toast.makeText(Activity_Login.this, "Please enter User ID", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pinTxt.getText().toString())) {
                    Toast.makeText(Activity_Login.this, "Please enter TISSPIN", Toast.LENGTH_SHORT).show();
                } else {
                    // Arguments follow the order doInBackground reads them: params[0] user ID,
                    // params[1] PIN, params[2] candidate code.
                    new ExcuteLoginBackground(Activity_Login.this).execute(userIdTxt.getText().toString(), pinTxt.getText().toString(), candCodeTxt.getText().toString());
                }
            }
        });
    }

    /**
     * Runs the login request off the main thread. The dialog is built in the constructor and shown
     * in onPreExecute, and onPostExecute dismisses it before it reads the reply.
     */
    public class ExcuteLoginBackground extends AsyncTask<String, Void, String> {

        ProgressDialog pd;
        Context context;
        /**
         * Starts as the same empty literal that onPostExecute compares against, so if sendPost
         * throws IllegalStateException, the empty string returned here leads to the generic error
         * toast.
         */
        String response = "";

        public ExcuteLoginBackground(Context context) {
            this.context = context;
            pd = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Logging in, please wait....");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("func", "LoginUser");
                map.put("UserId", params[0]);
                map.put("Password", params[1]);
                map.put("Candcode", params[2]);

                username = params[0];
                password = params[1];
                // Only IllegalStateException is caught here; the reply is stored in the response
                // field and returned.
                response = Helper.sendPost(context, getString(R.string.API_URL), map);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (pd.isShowing()) {
                pd.dismiss();
            }

            if (response != "") {

                JSONObject jObj = null;
                try {

                    // The reply must be a JSON array whose first element holds an integer Flag and
                    // a Msg string. Text that is not an array, or a missing key, throws
                    // JSONException and ends in the generic error toast below.
                    JSONArray jArray = new JSONArray(response);
                    jObj = jArray.getJSONObject(0);
                    // Flag 0 means success, and Obj must then be a non-empty array, as in
                    // [{"Flag":0,"Msg":"ok","Obj":[{"Candid":..,"CandCode":..,"CandName":..}]}];
                    // the first candidate's three fields are saved below.
                    if (jObj.getInt("Flag") == 0) {
                        Toast.makeText(getApplicationContext(), jObj.getString("Msg"), Toast.LENGTH_SHORT).show();
                        JSONArray jsonArray = jObj.getJSONArray("Obj");

                        JSONObject candidate = jsonArray.getJSONObject(0);

                        // Written before MainHome_Activity starts, because that screen reads
                        // CandName for its greeting and later reads CandCode, Username and
                        // Password for its links.
                        Helper.setMyStringPref(context, "Username",  username);
                        Helper.setMyStringPref(context, "Password",  password);
                        Helper.setMyStringPref(context, "Candid", candidate.getString("Candid"));
                        Helper.setMyStringPref(context, "CandCode", candidate.getString("CandCode"));
                        Helper.setMyStringPref(context, "CandName", candidate.getString("CandName"));

                        Intent lIntent = new Intent(Activity_Login.this, MainHome_Activity.class);
                        startActivity(lIntent);
                        // Finishing removes the login screen, so pressing back on the home screen
                        // does not return here.
                        Activity_Login.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jObj.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error Occured !\nPlease try again", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Error Occured !\nPlease try again", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
