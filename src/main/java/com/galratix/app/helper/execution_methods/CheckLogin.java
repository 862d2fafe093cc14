/*
 * Asks the server, off the main thread, whether the session is still valid. When the reply carries
 * a Flag of 1, it shows the server's message, deletes two stored files, blanks the saved cookie
 * and swaps the current screen for the login screen. Any other flag leaves everything as it is.
 */
package com.galratix.app.helper.execution_methods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galratix.app.Activity_Login;
import com.galratix.app.R;
import com.galratix.app.helper.Helper;
import com.galratix.app.helper.SessionData;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class CheckLogin
 * it verifies whether the user is still login or not
 */
public class CheckLogin extends AsyncTask<String, Void, String> {

    /**
     * Must be an Activity, since onPostExecute casts it in order to finish the screen.
     */
    Context context;
    private SessionData sessionData;
    String response;

    public CheckLogin(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        response = Helper.executeBackgroundOperations(context, context.getString(R.string.API_URL), "CheckLogin");
        return response;
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        try {
            JSONArray array = new JSONArray(string);
            JSONObject object = array.getJSONObject(0);
            // Expects a reply such as [{"Flag":1,"Msg":"..."}]; a missing key or malformed text
            // raises JSONException, which is only logged.
            int Flag = object.getInt("Flag");
            if (Flag == 1) {

                Toast.makeText(context, object.getString("Msg"), Toast.LENGTH_SHORT).show();
                // delete file before logout with msg

                File file = new File(context.getResources().getString(R.string.get_file_path));
                file.delete();
                File file1 = new File(context.getResources().getString(R.string.get_cookie_path));
                file1.delete();

                sessionData = new SessionData(context);
                // Clears the stored cookie value as well as the cookie file, so both copies of the
                // session are emptied before the login screen opens.
                sessionData.setString("cookie", "");


                Intent intent = new Intent(context, Activity_Login.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
