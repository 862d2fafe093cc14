/*
 * Sends the app's server requests as UTF-8 form posts, keeps a session cookie across them, and
 * stores string preferences in the default shared preferences. getHttpClient builds a new client
 * with two interceptors that read and write the cookie in SessionData. sendPost builds the form
 * and returns the body text, and executeBackgroundOperations is the one-field form the activities
 * use. Clients share the cookie only through SessionData, so a cookie saved by one request is sent
 * by the next.
 */
package com.galratix.app.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Class Helper
 * it posts to the server with the session cookie and keeps the user's preferences
 */
public class Helper {

    /**
     * An HttpClient that sends the saved session cookie and saves the one the server sets.
     */
    public static HttpClient getHttpClient(Context context) {
        final SessionData sessionData = new SessionData(context);
        DefaultHttpClient client = new DefaultHttpClient();
        client.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext httpContext) {
                // Read on every request, not when the client is built, so a cookie changed after
                // building is still picked up; an empty cookie sends no header.
                String cookie = sessionData.getString("cookie");
                if (cookie.length() > 0) {
                    request.addHeader("Cookie", cookie);
                }
            }
        });
        client.addResponseInterceptor(new HttpResponseInterceptor() {
            @Override
            public void process(HttpResponse response, HttpContext httpContext) {
                Header header = response.getFirstHeader("Set-Cookie");
                if (header != null) {
                    // Keeps only the part before the first semicolon, so sid=abc; Path=/ is stored
                    // as sid=abc; only the first Set-Cookie header is saved.
                    sessionData.setString("cookie", header.getValue().split(";")[0]);
                }
            }
        });
        return client;
    }

    /**
     * Posts the map as a form and returns the reply body, or "" when there is none.
     */
    public static String sendPost(Context context, String url, HashMap<String, String> map) {
        try {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpEntity entity = getHttpClient(context).execute(httpPost).getEntity();
            return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get an empty string rather than an exception on network failure, so they
            // must treat it as a failed call.
            return "";
        }
    }

    public static String executeBackgroundOperations(Context context, String url, String func) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The form carries only func, such as QueryTracker or RBMStatus; the cookie is the only
        // other thing sent.
        map.put("func", func);
        return sendPost(context, url, map);
    }

    public static String getMyStringPref(Context context, String key) {
        // Returns an empty string for a missing key; these preferences are a separate store from
        // SessionData's.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setMyStringPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
