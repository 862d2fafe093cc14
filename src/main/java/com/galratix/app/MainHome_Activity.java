/*
 * Builds the menu grid for the logged-in candidate and greets them by the CandName preference
 * saved at login. Each tile is wired to a destination: most start another activity with
 * FLAG_ACTIVITY_CLEAR_TOP, two open browser URLs built from stored preferences, one downloads or
 * opens a stored PDF, and one asks for confirmation and then runs LogoutUser. When a connection is
 * available at creation, CheckLogin is started as well. Back must be pressed twice within three
 * seconds to finish, which the wait field tracks.
 */
package com.galratix.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galratix.app.helper.ConnectionCheck;
import com.galratix.app.helper.DownloadTask;
import com.galratix.app.helper.Helper;
import com.galratix.app.helper.execution_methods.CheckLogin;
import com.galratix.app.helper.execution_methods.LogoutUser;

import java.io.File;

public class MainHome_Activity extends AppCompatActivity {

    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press always shows
     * the hint toast.
     */
    long wait;
    private Context context;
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
        setContentView(R.layout.act_home_grid);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setTitle("Tempindia Staffing Services");
        getSupportActionBar().setHomeButtonEnabled(true);
        // Kept so the profile tile's listener can read preferences through the activity.
        context=this;

        // This value is saved by the login screen when the server returns Flag 0.
        String username = Helper.getMyStringPref(this, "CandName");

        TextView textView = (TextView) findViewById(R.id.welcometxt);
        textView.setText("Welcome , " + username + " to Tempindia Staffing Services!");

        RelativeLayout newQuery = (RelativeLayout) findViewById(R.id.new_query);
        RelativeLayout queryTracker = (RelativeLayout) findViewById(R.id.query_tracker);
        RelativeLayout rbmStatus = (RelativeLayout) findViewById(R.id.reembus_status);
        RelativeLayout candidateTracker = (RelativeLayout) findViewById(R.id.c_track);
        RelativeLayout contactUs = (RelativeLayout) findViewById(R.id.faqs);
        RelativeLayout myDetails = (RelativeLayout) findViewById(R.id.m_details);
        RelativeLayout pendingDocuments = (RelativeLayout) findViewById(R.id.pending_documents);
        RelativeLayout myProfile = (RelativeLayout) findViewById(R.id.home_link);
        RelativeLayout logout = (RelativeLayout) findViewById(R.id.logout);

        newQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent lIntent = new Intent(MainHome_Activity.this, RegiQuery_Activity.class);
                // With CLEAR_TOP, activities above an existing instance of the target are closed,
                // so repeated taps do not keep stacking screens.
                lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
            }
        });

        queryTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent lIntent = new Intent(MainHome_Activity.this, QueryTracker_Activity.class);
                lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
            }
        });

        rbmStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent lIntent = new Intent(MainHome_Activity.this, RBMStatus_Activity.class);
                lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
            }
        });

        candidateTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent lIntent = new Intent(MainHome_Activity.this, PSlip_Activity.class);
                lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);

            }
        });

        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same name drives the existence check, the DownloadTask target and the file
                // handed to the viewer, so all three must agree.
                String fileName_Pdf = "TIPS V-3.pdf";
                // intentPath plus "/" plus the name equals filePath, so the file checked for
                // existence is the same file opened below.
                String intentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TISS";
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TISS/" + fileName_Pdf;

                File pdfFile_Intent = new File(intentPath + "/" + fileName_Pdf);

                // Download the PDF first if it is not stored yet, otherwise open it
                if (!pdfFile_Intent.exists()) {
                    // With no stored copy, the download starts only when ConnectionCheck reports a
                    // connection; its URL is the impDetails string resource. Once the file exists,
                    // a later tap takes the open branch.
                    if (new ConnectionCheck(MainHome_Activity.this).checkInternetCnnection()) {
                        new DownloadTask(MainHome_Activity.this, fileName_Pdf).execute(getResources().getString(R.string.impDetails));
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection! Please Try Again!", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    try {
                        // split takes a regex, so the dot is escaped. For a name ending in ".pdf",
                        // the last part is "pdf", which becomes the extension.
                        String[] bits = fileName_Pdf.split("\\.");

                        String extension = bits[bits.length - 1];

                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        File file = new File(filePath);
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        // getMimeTypeFromExtension("pdf") gives "application/pdf", so only viewers
                        // for that type match. If none is installed, ActivityNotFoundException
                        // shows its own toast.
                        String type = mime.getMimeTypeFromExtension(extension);

                        intent.setDataAndType(Uri.fromFile(file), type);
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        ae.printStackTrace();
                        Toast.makeText(MainHome_Activity.this, "No application found to open PDF file", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MainHome_Activity.this, "Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        myDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent lIntent = new Intent(MainHome_Activity.this, MyDetails.class);
                lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(lIntent);
            }
        });

        pendingDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The candidate code saved at login is appended as the candcode query parameter to
                // the pending_docs URL, which opens in whatever app handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.pending_docs)+"?candcode="+ Helper.getMyStringPref(MainHome_Activity.this,"CandCode"))));
            }
        });

        myProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Builds "Username=..&Password=..&IsAppLogin=1". Each stored value goes through
                // Uri.encode, so a name such as "a&b" becomes "a%26b" and cannot split the query.
                // The result is appended directly to base_home_link.
                final StringBuffer stringBuffer = new StringBuffer("Username=");
                stringBuffer.append(Uri.encode(Helper.getMyStringPref(context, "Username")));
                stringBuffer.append( "&Password=");
                stringBuffer.append(   Uri.encode(Helper.getMyStringPref(context, "Password")));
                stringBuffer.append( "&IsAppLogin=1");

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.base_home_link)+stringBuffer.toString()));
                startActivity(browserIntent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainHome_Activity.this);
                builder.setTitle("Are you sure you want to Logout?");
                // The handler is empty; the dialog closes on its own when a button is pressed, so
                // No just dismisses it.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Logout runs only after Yes is confirmed, with this activity passed as
                        // its context.
                        new LogoutUser(MainHome_Activity.this).execute();
                    }
                });
                builder.show();
            }
        });


        // The session check runs only when ConnectionCheck reports a connection; offline, the
        // screen stays open on the stored details.
        if (new ConnectionCheck(this).checkInternetCnnection()) {
            new CheckLogin(this).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 10000 and 12000 ms. First, 0+3000 > 10000 is false, so the toast
        // shows. Second, 10000+3000 > 12000 is true, so the activity finishes. wait is updated
        // after every press.
        if (wait + 3000 > System.currentTimeMillis())
            finish();
        else
            Toast.makeText(getBaseContext(), "Press back once again to Exit",
                    Toast.LENGTH_SHORT).show();
        wait = System.currentTimeMillis();
    }
}
