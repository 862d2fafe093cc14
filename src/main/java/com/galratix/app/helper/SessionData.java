package com.galratix.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class SessionData
 * it keeps the session values, such as the server's session cookie
 */
public class SessionData {

    private final SharedPreferences preferences;

    public SessionData(Context context) {
        preferences = context.getSharedPreferences("SessionData", Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
