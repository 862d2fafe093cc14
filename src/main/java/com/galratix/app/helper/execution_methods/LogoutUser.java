/*
 * Logs the user out. While a progress dialog shows, it sends a LogoutUser request; then, on the
 * main thread, it deletes two stored files, blanks the saved cookie, opens the login screen and
 * finishes the current one.
 */
package com.galratix.app.helper.execution_methods;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.galratix.app.Activity_Login;
import com.galratix.app.R;
import com.galratix.app.helper.Helper;
import com.galratix.app.helper.SessionData;

import java.io.File;

/**
 * Class LogoutUser
 * it logs out user
 */
public class LogoutUser extends AsyncTask<String, Void, String> {

    Context context;
    String response;
    ProgressDialog pd;
    private SessionData sessionData;

    public LogoutUser(Context context) {
        this.context = context;
        // Built here because the dialog needs the context; onPreExecute shows it and onPostExecute
        // dismisses it.
        pd = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd.setMessage("Logging out, please wait....");
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        response = Helper.executeBackgroundOperations(context, context.getString(R.string.API_URL), "LogoutUser");
        return response;
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);
        if (pd.isShowing()){
            pd.dismiss();
        }
        // delete file before logout with msg

        File file = new File(context.getResources().getString(R.string.get_file_path));
        // The reply is never read, so local session data is cleared even when the request fails.
        file.delete();
        File file1 = new File(context.getResources().getString(R.string.get_cookie_path));
        file1.delete();

        sessionData = new SessionData(context);
        sessionData.setString("cookie", "");

        Intent intent = new Intent(context, Activity_Login.class);
        // Requires the context to be an Activity for this cast.
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
