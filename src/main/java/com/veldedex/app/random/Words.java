/*
 * Shows one random word fetched over HTTP and counts each successful fetch against a status row in
 * listDB. onCreate binds the views, opens the database and reads the row named by the launching
 * intent's "id" extra, seeding the use counter and its label. The first fetch starts after the
 * first layout pass, and later ones start from the refresh button. Each fetch is a new wordTask:
 * it shows a progress dialog, does the GET in the background, then on the main thread displays the
 * word and writes the new count back. Tapping the title bar shares the displayed word, and
 * onDestroy cancels the latest task before closing the database.
 */
package com.veldedex.app.random;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class Words extends Activity {
	
	private TextView text;
	private TextView create_date;
	private TextView title;
	private TextView tD;
	private TextView tH;
	private TextView tM;
	private TextView tS;
	private TextView tbar;
	private ImageView image;
	/**
	 * Row whose use count and label this screen updates; every updateUsed call writes to this id.
	 */
	private long mRowId;
	private listDB mDbHelper;
	private TableLayout comp_table;
	/**
	 * Running use count, loaded from "used_num" and raised by one per successful fetch before
	 * being saved.
	 */
	private long usenum;
	private String use_name;
	private TextView copy;
	private TextView refresh;
	private String answer;
	private TextView options;
	private EditText editcopy;
	private TableRow cDownrow;
	private TableRow image_table;
	private TextView information;
	private TextView card_number;
	private int current_card=1;
	private boolean copied=false;
	private boolean editmode=false;
	private String inEdit="Save";
	private String outEdit="Copy";
	private boolean inBed=false;
	private Cursor card;
	private ArrayList<String> myArr=new ArrayList<String>();
	private long deck;
	private String imageURI;
	private TableRow imagerow;
	private int height;
	private int width;
	private Menu menu;
	private boolean isFavorite=false;
	private TextView tDays;
	private TextView tHours;
	private TextView tMinutes;
	private TextView tSeconds;
	private String genQuote;
	private String iTitle;
	private String fetchURL;
	private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
	private int selection=2;
	/**
	 * Only the most recent task is kept, so onDestroy can cancel just that one; a tap during a
	 * fetch replaces the reference.
	 */
	private wordTask getRandom;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.words);
		
		text=findViewById(R.id.TextView02);
		create_date=findViewById(R.id.TextView03);
		title=findViewById(R.id.etitle);
		imagerow=findViewById(R.id.TableRow09);
		cDownrow=findViewById(R.id.TableRow06);
		image=findViewById(R.id.image);
		tbar=findViewById(R.id.TitleBar);
		refresh=findViewById(R.id.new_button);
		
		tDays=findViewById(R.id.TextView10);
		tHours=findViewById(R.id.TextView08);
		tMinutes=findViewById(R.id.TextView06);
		tSeconds=findViewById(R.id.TextView05);
		tS=findViewById(R.id.TextView04);
		tH=findViewById(R.id.TextView07);
		tM=findViewById(R.id.TextView01);
		tD=findViewById(R.id.TextView09);
		
		
		mDbHelper=new listDB(this);
		mDbHelper.open();
		Bundle extras = getIntent().getExtras(); 
		// The launching intent must carry the status row id under "id"; a missing key reads as 0.
		mRowId=extras.getLong("id");
		Cursor nCursor=mDbHelper.fetchRow(mRowId);
		startManagingCursor(nCursor);
		// Continue counting from the stored total rather than from zero, so the count carries over
		// between visits.
		usenum=nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name=nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		comp_table = findViewById(R.id.TableLayout01);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
		tbar.setTypeface(tf);
		create_date.setTypeface(tf);
		tDays.setTypeface(tf);
		tHours.setTypeface(tf);
		tMinutes.setTypeface(tf);
		tSeconds.setTypeface(tf);
		tS.setTypeface(tf);
		tH.setTypeface(tf);
		tM.setTypeface(tf);
		tD.setTypeface(tf);
	
		
		// Shares whatever the word view currently holds; empty text gets a toast instead of the
		// share sheet.
		tbar.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if (!text.getText().toString().equals("")) {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
					sendIntent.putExtra(Intent.EXTRA_TEXT,text.getText().toString()); 	
					startActivity(Intent.createChooser(sendIntent, "Share..."));
				} else {
					Toast.makeText(Words.this, "Nothing to share", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
		image.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}
			
		});
		
		
		
		// An AsyncTask instance can execute only once, so each tap builds a new task after
		// stamping the title with the current time.
		refresh.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Date d= new Date(System.currentTimeMillis());
				title.setText(d.toLocaleString());
				getRandom=new wordTask();
				getRandom.execute();
			}
			
		});
		
		
		// The first fetch waits for the table's first layout so its width and height are known.
		ViewTreeObserver vto=comp_table.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


			 @SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
		     		// Removing the listener before anything else keeps later layout passes from
		     		// starting more fetches.
		     		comp_table.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		     		width=comp_table.getWidth();
		     		height=comp_table.getHeight();
		     	Date d= new Date(System.currentTimeMillis());
				title.setText(d.toLocaleString());
				getRandom=new wordTask();
				getRandom.execute();	
			  }



		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A fetch still running must not touch this screen or its closed database
		if (getRandom != null) {
			getRandom.cancel(true);
		}
		mDbHelper.close();
	}
	
	
	/**
	 * Fetches one word over HTTP off the main thread, then shows it and records the use count for
	 * the status row.
	 */
	class wordTask extends AsyncTask<String,Void,String>{

		/**
		 * Built with the activity as its context, so the dialog belongs to this screen's window.
		 */
		private final ProgressDialog dialog=new ProgressDialog(Words.this);
	
		protected void onPreExecute(){
			
			this.dialog.setMessage("Fetching a word...");
			this.dialog.show();
			
		}
		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... args) {
			HttpClient httpClient=new DefaultHttpClient();
			HttpContext localContext=new BasicHttpContext();
			String url="http://randomword.setgetgo.com/get.php";
			HttpGet httpGet=new HttpGet(url);
			HttpResponse response = null;
			try {
				response=httpClient.execute(httpGet,localContext);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed request or an error status is reported as an error in onPostExecute
			if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httpClient.getConnectionManager().shutdown();
				return null;
			}
			String result="";
			BufferedReader reader = null;
			try {
				// Content is read with the platform's default charset, since no charset is passed
				// to the reader.
				reader=new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (reader == null) {
				return null;
			}
			String line=null;
			try {
				// Each line is kept with a trailing newline, so a one-line reply "apple" becomes
				// "apple\n" and is displayed that way.
				while ((line=reader.readLine())!=null)
				{
					result +=line+"\n";
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A reply cut off while reading is reported as an error, not shown as the word
				result=null;
			}
			// Releases the client's connections once the body has been read.
			httpClient.getConnectionManager().shutdown();
			
			return result;
		}
		
		
		/**
		 * Runs on the main thread, so it can touch the views and the database helper directly.
		 */
		protected void onPostExecute(String result) {
			// Dismiss the progress dialog
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (result!=null) {
				Date d= new Date(System.currentTimeMillis());
				title.setText(d.toLocaleString());
				text.setText(result);
				// Seconds since the epoch, not milliseconds, are stored with the update.
				long timestamp = System.currentTimeMillis()/1000;
				 usenum+=1;
				// A first success (count 0 to 1) stores "random word"; any later one, for example
				// 1 to 2, stores "random words".
				if (usenum==1) {
					use_name="random word";	
				} else {
					use_name="random words";
				}
				// The label, the timestamp and the new count are all written to the row in one
				// call, so they stay in step.
				mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
			} else {
				// The word and the count are left unchanged on failure; only a toast reports it.
				Toast.makeText(Words.this, "An error has occured", Toast.LENGTH_SHORT).show();
			}
			
			
		}
		
	}
	

}
