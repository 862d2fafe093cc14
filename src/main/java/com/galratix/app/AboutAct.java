/*
 * Shows the page named by the about_url string resource in a WebView that is created in code and
 * placed in a FrameLayout, with a progress bar that follows page loading. onCreate builds the
 * WebView and its client. onDestroy turns off JavaScript, loads a blank page, clears the WebView
 * and destroys it before emptying the container, so the webView field is set only between those
 * two callbacks. Both the back key and the action bar's up arrow finish the activity.
 */
package com.galratix.app;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.analytics.tracking.android.EasyTracker;

public class AboutAct extends AppCompatActivity {
    /**
     * Kept so onDestroy can tear down the same instance that onCreate created; it is set to null
     * once destroyed.
     */
    private WebView webView;
    private FrameLayout webViewContainer;

    @Override
    protected void onStop() {

        super.onStop();
        EasyTracker.getInstance(getApplicationContext()).activityStop(this);
        // onTrimMemory belongs to ComponentCallbacks2, which arrived in API 14, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        }
        System.gc();
        System.runFinalization();
        Runtime.getRuntime().gc();

    }

    @Override
    protected void onResume() {

        super.onResume();

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    @Override
    protected void onDestroy() {
        System.gc();
        System.gc();

        // JavaScript is turned off and a blank page loaded first so the old page stops running.
        // Views, cache and history are cleared before destroy(), and the container is emptied only
        // after the WebView is destroyed.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadUrl("about:blank");
        webView.removeAllViews();
        webView.destroyDrawingCache();
        webView.clearCache(true);
        webView.clearHistory();
        webView.freeMemory();
        webView.destroy();
        webView = null;
        webViewContainer.removeAllViews();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setTitle("About");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
        webViewContainer = (FrameLayout) findViewById(R.id.fl1);

        // Built with the activity as context and added to the container instead of being inflated,
        // so onDestroy can detach it by emptying the container.
        webView = new WebView(AboutAct.this);
        webViewContainer.addView(webView);
        // Starts hidden; onPageStarted shows it, and onPageFinished or onReceivedError hides it
        // again.
        pb.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pb.setVisibility(View.VISIBLE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is attached before this load, so the first page's start and finish events
        // reach the progress bar.
        webView.loadUrl(getString(R.string.about_url));

    }

    @Override
    public void onBackPressed() {
        finish();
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
        // Returns true for every item, home or not, so the event is always consumed here.
        return true;
    }
}
