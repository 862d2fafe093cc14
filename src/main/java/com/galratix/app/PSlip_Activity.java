/*
 * Lets the user pick a month and one of the last six years from single-choice dialogs. It then
 * posts them as form fields to a pay-slip URL. If the reply's Content-Type header reads
 * application/pdf, it writes the body to a PDF on external storage and asks another app to open
 * it. The choices live in the activity fields selectedMonth and selectedYear, which the inner
 * download task reads on its background thread. contentTypeStr is set in the background step and
 * read in onPostExecute to choose between opening the file and showing the not-found text.
 */
package com.galratix.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galratix.app.helper.ConnectionCheck;
import com.galratix.app.helper.Helper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PSlip_Activity extends AppCompatActivity {
	/**
	 * Month names in calendar order; a position tapped in the month dialog indexes straight back
	 * into this list.
	 */
	ArrayList<String> monthList;
	/**
	 * Filled in onCreate with six year strings, oldest first.
	 */
	ArrayList<String> yearList;

	/**
	 * Empty means "not chosen yet"; the get button's length checks rely on this.
	 */
	String selectedMonth="";
	String selectedYear="";
/**
 * Holds the whole header as rendered by Header.toString, name and value together, so comparisons
 * include the "Content-Type: " prefix.
 */
String contentTypeStr="";
	TextView notfound_txt;
	  /**
	   * Paired with the activityStop call in onStop so analytics sees each visible session.
	   */
	  protected void onStart() {
		    super.onStart();
		    EasyTracker.getInstance(getApplicationContext()).activityStart(this); 
		  }  
		  protected void onResume()
		   {
		       super.onResume();
		       
		       // These calls only ask the runtime to collect; they give no guarantee that anything
		       // is freed.
		       System.runFinalization();
		    	Runtime.getRuntime().gc();
		    	System.gc();
		   }
		  protected void onStop() {
			    super.onStop();
			    EasyTracker.getInstance(getApplicationContext()).activityStop(this); 
			    // onTrimMemory exists only from API level 14, hence the version guard.
			    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	                this.onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
	            }
				System.gc( );
				System.runFinalization();	  
				Runtime.getRuntime().gc();
			  }
		   
		   protected void onDestroy()
		   {
		   
		       System.gc();
			System.gc( );
			System.runFinalization();	  
			Runtime.getRuntime().gc();
		       super.onDestroy();
		   }
	/**
	 * Builds both choice lists and wires three buttons; nothing is fetched until get is pressed.
	 */
	@SuppressLint({ "ShowToast", "InflateParams" }) 
	@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.act_pslip);
	getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
	getSupportActionBar().setTitle("My Pay Slip");
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
			);
	monthList = new ArrayList<String>();
	yearList = new ArrayList<String>();
	monthList.add("January");
	monthList.add("February");
	monthList.add("March");
	monthList.add("April");
	monthList.add("May");
	monthList.add("June");
	monthList.add("July");
	monthList.add("August");
	monthList.add("September");
	monthList.add("October");
	monthList.add("November");
	monthList.add("December");
	// With current year Y the loop adds Y down to Y-5, and the reverse below turns that into Y-5
	// up to Y.
	int year = Calendar.getInstance().get(Calendar.YEAR);
	for(int i=0;i<6;i++)
	{
		yearList.add(year+"");
		year--;
	}
	Collections.reverse(yearList);
	final Button pslip_month = (Button) findViewById(R.id.pslip_month);
	final Button pslip_year = (Button) findViewById(R.id.pslip_year);
	Button get =(Button) findViewById(R.id.get);
	notfound_txt = (TextView) findViewById(R.id.notfound_txt);
	// Stays hidden until a download finishes without a PDF.
	notfound_txt.setVisibility(View.GONE);
	pslip_month.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(PSlip_Activity.this);
	        
			builderSingle.setTitle("Select Month");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					PSlip_Activity.this,
					android.R.layout.simple_list_item_1);
			for(int i=0;i<monthList.size();i++)
	        {
				arrayAdapter.add(monthList.get(i));
	        }

			builderSingle.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						  dialog.dismiss();	
						}
					});

			// Index 0 is shown checked, but selectedMonth changes only when an item is tapped;
			// Cancel keeps the earlier choice.
			builderSingle.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	// The adapter was filled in list order, so the position "which" is also the
			    	// monthList index.
			    	selectedMonth=monthList.get(which);
			    	pslip_month.setText(selectedMonth);
			    dialog.dismiss();
			    }
			});
	        builderSingle.show();
   
		}
	});
	pslip_year.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		
			AlertDialog.Builder builderSingle = new AlertDialog.Builder(PSlip_Activity.this);
	        
			builderSingle.setTitle("Select Year");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					PSlip_Activity.this,
					android.R.layout.simple_list_item_1);
			for(int i=0;i<yearList.size();i++)
	        {
				arrayAdapter.add(yearList.get(i));
	        }

			builderSingle.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						  dialog.dismiss();	
						}
					});

			builderSingle.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	// Same index mapping as the month dialog, over yearList.
			    	selectedYear=yearList.get(which);
			    	pslip_year.setText(selectedYear);
			    dialog.dismiss();
			    }
			});
	        builderSingle.show();
   
		}
	});
	get.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both fields must be non-empty before a connection check or download is tried.
			if(selectedMonth.length() > 0 && selectedYear.length() > 0)
			{

				ConnectionCheck check = new ConnectionCheck(PSlip_Activity.this);

				if(check.checkInternetCnnection()){


					// A fresh task per press, since an AsyncTask instance can execute only once.
					new DownloadPaySlip(PSlip_Activity.this).execute();
				}
				else
				{
					Toast.makeText(getApplicationContext() , "No Internet Connection! Please Try Again!" , Toast.LENGTH_SHORT).show();
				}
			
			}
			else {
				Toast.makeText(getApplicationContext() , "Please Select Month and Year" , Toast.LENGTH_SHORT).show();
			}
		}
	});
}
/**
 * Inner, non-static class, so it reads and writes the activity's selection fields, notfound_txt
 * and contentTypeStr directly. onPreExecute, onProgressUpdate and onPostExecute run on the UI
 * thread; doInBackground runs on a worker thread.
 */
public class DownloadPaySlip extends AsyncTask<String, Integer, String>{

	/**
	 * Acquired in onPreExecute and released in onPostExecute.
	 */
	private PowerManager.WakeLock mWakeLock;
	InputStream  input = null;
	OutputStream output = null;
	Context context;
	private ProgressDialog mProgressDialog;
	
	public DownloadPaySlip(Context context) {
		this.context=context;
		// Built here with the given context but shown only in onPreExecute.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Downloading...");
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		notfound_txt.setVisibility(View.GONE);
        // take CPU lock to prevent CPU from going off if the user 
        // presses the power button during download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
             getClass().getName());
        mWakeLock.acquire();
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();
		// The folder is created only when external storage is mounted; doInBackground calls mkdir
		// again before writing.
		if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
			File directory = new File(Environment.getExternalStorageDirectory()
					+ "/TISS");
			// if there is no directory it will create new 
			if (!directory.exists())
				directory.mkdir();
		}
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		mProgressDialog.setIndeterminate(false);
		// Progress is reported as a percentage, so the maximum is fixed at 100.
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(values[0]);
	}
	@Override
	protected String doInBackground(String... params) {
		String responseBody="";
		try {
			HttpClient httpclient = Helper.getHttpClient(PSlip_Activity.this);
			HttpPost httppost = new HttpPost(getString(R.string.PAY_URL));
			// Three form fields: the month name, the year string and a fixed mobile flag of "1".
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("PMonth", selectedMonth));
			nameValuePairs.add(new BasicNameValuePair("PYear", selectedYear));
			nameValuePairs.add(new BasicNameValuePair("mobile", "1"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			// Getting Response
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {

				// The whole body is read into one String before anything is written, so the file's
				// size and progress are both derived from it.
				responseBody = EntityUtils.toString(resEntity);
				// responseBody.charAt(0) throws on an empty body; the catch below takes it, so an
				// empty answer shows the not-found message.
				responseBody.charAt(0);

			}
			
			// Used as the progress denominator; for a 200-byte body, 50 writes publish 50 * 100 /
			// 200 = 25.
			int lenghtOfFile = responseBody.getBytes().length;
			input = new ByteArrayInputStream(responseBody.getBytes());
			Header contentType= response.getFirstHeader("Content-Type");
			contentTypeStr = contentType.toString();	
			// Only an exact match writes a file; any other content type leaves the body unused and
			// marks the result as not found later.
			if(contentTypeStr.equals("Content-Type: application/pdf")){
				File directory = new File(Environment.getExternalStorageDirectory()+ "/TISS");
				directory.mkdir();
				// The file name is Month_Year.pdf, for example "March_" plus the chosen year;
				// onPostExecute rebuilds the same name and must stay in step with it.
				output = new FileOutputStream(directory+"/"+selectedMonth+"_"+selectedYear +".pdf");
				BufferedReader bReader = new BufferedReader(new InputStreamReader(input));
				int character;
				int total=0;
				// Copies one value at a time and publishes progress after each write.
				while ((character = bReader.read()) != -1) {
					output.write(character);
					total++;
					publishProgress(total * 100 / lenghtOfFile);
				}
				bReader.close();
				if(output != null)
					output.close();
				if (input !=null)
					input.close();
			}
		} catch (IllegalStateException | IOException | StringIndexOutOfBoundsException e) {
			e.printStackTrace();
			// A failed download is not a PDF, whatever an earlier request left in the field.
			contentTypeStr = "";
		} finally {
			// Closes output again in case an exception skipped the close above; closing a
			// FileOutputStream twice has no further effect.
			try {
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return responseBody;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Releases the lock and dismisses the dialog before branching, so both happen on the PDF
		// and the non-PDF path alike.
		mWakeLock.release();
        mProgressDialog.dismiss();
        if(contentTypeStr.equals("Content-Type: application/pdf"))
        {
    		Toast.makeText(context ,"File downloaded Sucessfully !" , Toast.LENGTH_SHORT).show();
    		String root = Environment.getExternalStorageDirectory().getAbsolutePath() +"/TISS/";
    		try{
    		    String fileName = selectedMonth+"_"+selectedYear +".pdf";
    		    // Takes the text after the last dot, "pdf", which MimeTypeMap maps to the
    		    // application/pdf type for the viewer intent.
    		    String[] bits = fileName.split("\\.");
    		    String extension = bits[bits.length - 1];
    		    Intent intent = new Intent();		
    		    intent.setAction(android.content.Intent.ACTION_VIEW);		
    		                File file = new File(root + fileName);		
    		                MimeTypeMap mime = MimeTypeMap.getSingleton();		
    		                intent.setDataAndType(Uri.fromFile(file), mime.getMimeTypeFromExtension(extension));		
    		            // If no app handles the intent, the first catch shows a specific message;
    		            // any other exception shows a retry message.
    		            context.startActivity(intent);
    		    }
    		    catch (ActivityNotFoundException e) {		
    		        e.printStackTrace();
    				Toast.makeText(context , "No application found to open this file" , Toast.LENGTH_SHORT).show();
    		        }
    		   catch (Exception e) {
    		        e.printStackTrace();
    				Toast.makeText(context , "Please try again later" , Toast.LENGTH_SHORT).show();
    		        }
        }
        else {
        	// Any response that is not a PDF shows the not-found message. That includes a failed
        	// download, which the catch in doInBackground marks as not a PDF.
        	notfound_txt.setVisibility(View.VISIBLE);
		}
	}

}

/**
 * The action-bar up arrow closes this screen; every item is reported as handled because true is
 * returned for all.
 */
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case android.R.id.home:
		finish();
	break;
    }
	return true;
 }
}
