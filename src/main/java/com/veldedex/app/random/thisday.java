/*
 * Shows a historical event for today's date. After the first layout pass, the current day and
 * month are turned into a title such as "March_5", which eventTask hands to onthisday.fetch on a
 * background thread while a progress dialog is shown. A non-null result is shown as "On this day
 * in " followed by the text, the date label is refreshed, and the usage count from listDB is
 * raised by one and written back. The refresh view starts another fetch, the title bar shares the
 * event text, and onDestroy cancels the latest task before closing the database.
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

import java.util.Calendar;
import java.util.Date;

public class thisday extends Activity{
	private TableRow imagerow;
	private TableRow cDownrow;
	private TableRow image_table;
	private TextView information;
	private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    private TextView text;
    private TextView title;
    private TextView create_date;
    private TextView copy;
    private TextView options;
    private TextView tbar;
    private String answer = null;
    private int current_card = 1;
    private boolean copied = false;
    private boolean editmode = false;
    private EditText editcopy;
    private TableLayout comp_table;
    private listDB mDbHelper;
    private Cursor card;
    private long mRowId;
    private long deck;
    private boolean isFavorite = false;
    private String inEdit = "Save";
    private String outEdit = "Copy";
    private int width;
    private int height;
    private String use_name;
    private boolean inBed = false;
    private long usenum;
    private String genQuote;
	private TextView refresh;
	private String wiki_cal;
	private ImageView image;
	private TextView card_number;
	private TextView tD;
	private TextView tM;
	private TextView tH;
	private TextView tS;
	private TextView tSeconds;
	private TextView tMinutes;
	private TextView tHours;
	private TextView tDays;
	private String imageURI;
	private Menu menu;
	/**
	 * Holds the most recently started task, which is the one that onDestroy cancels.
	 */
	private eventTask event;



	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.random_quote);	
		 text = findViewById(R.id.TextView02);
		 create_date = findViewById(R.id.TextView03);
		 title = findViewById(R.id.etitle);
		 imagerow = findViewById(R.id.TableRow09);
		 cDownrow = findViewById(R.id.TableRow06);
		 image = findViewById(R.id.image);
		 tbar = findViewById(R.id.TitleBar);
		 tDays = findViewById(R.id.TextView10);
		 refresh = findViewById(R.id.new_button);
		 tHours = findViewById(R.id.TextView08);
		 tMinutes = findViewById(R.id.TextView06);
		 tSeconds = findViewById(R.id.TextView05);
		 tS = findViewById(R.id.TextView04);
		 tH = findViewById(R.id.TextView07);
		 tM = findViewById(R.id.TextView01);
		 tD = findViewById(R.id.TextView09);
		 //	For managing db
		 mDbHelper = new listDB(this); 
		 mDbHelper.open();	
		  // getExtras() returns null when the Intent carries no extras, so this screen must be
		  // started with extras; if the "id" key is absent, getLong gives 0.
		  mRowId = getIntent().getExtras().getLong("id");
		  	Cursor nCursor = mDbHelper.fetchRow(mRowId);
	    	startManagingCursor(nCursor);
	    	// The cursor is read without any move call, so fetchRow must return it already
	    	// positioned on the row.
	    	usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num")); 
		  	use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used")); 
		 comp_table = findViewById(R.id.TableLayout01);
		 // One font loaded from assets is applied to the title bar and to the labels below.
		 Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");

		 tbar.setText("On this day");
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

			// share button
		    tbar.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v) {
		    		// The shared text is whatever the event view holds at the moment of the tap.
		    		// An empty view gives a toast instead.
		    		if(!text.getText().toString().equals("")){
		    			Intent sendIntent = new Intent(Intent.ACTION_SEND);                  
		     	       sendIntent.setType("text/plain");
		     	      sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
		            sendIntent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
		      	      startActivity(Intent.createChooser(sendIntent, "Share..."));
			} else {
			    Toast.makeText(thisday.this, "Nothing to share", Toast.LENGTH_SHORT).show();	
			}

		}});
		    
		        refresh.setOnClickListener(new View.OnClickListener() {
		        	public void onClick(View v) {
		        		// An AsyncTask instance can be executed only once, so each tap builds a
		        		// new task and stores it for onDestroy.
		        		event = new eventTask();
			   			event.execute();
		 		}});
		        
	    // The first fetch waits until the table has been laid out, which is when its width and
	    // height are known.
	    ViewTreeObserver vto = comp_table.getViewTreeObserver();
	         vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        // The suppression covers the deprecated listener removal and the Date.toLocaleString
	        // call below.
	        @SuppressWarnings("deprecation")
			public void onGlobalLayout() {
	        // Removing the listener first makes this body run only once. Without it, every later
	        // layout pass, such as the one after new text is set, would start another fetch.
	        comp_table.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        width = comp_table.getWidth();
	        height = comp_table.getHeight();

	   		Date d = new Date(System.currentTimeMillis());
	 	    // Shows the current date and time in the device's default locale format.
	 	    title.setText(d.toLocaleString());
	 	   Calendar now = Calendar.getInstance();

	       now.setTime(d);

	       int day = now.get(Calendar.DAY_OF_MONTH);
	       // Calendar.MONTH counts from 0, so the switch maps 0 to January through 11 to December.
	       // On 5 March the month is 2 and the day is 5, which gives "March_5" with no zero
	       // padding.
	       int month = now.get(Calendar.MONTH);

	       // Wikipedia page title for today's date
	       switch(month){

	       			case(0): wiki_cal = "January_" + Integer.toString(day); break;
	       			case(1): wiki_cal = "February_" + Integer.toString(day); break;
	       			case(2): wiki_cal = "March_" + Integer.toString(day); break;
	       			case(3): wiki_cal = "April_" + Integer.toString(day); break;
	       			case(4): wiki_cal = "May_" + Integer.toString(day); break;
	       			case(5): wiki_cal = "June_" + Integer.toString(day); break;
	       			case(6): wiki_cal = "July_" + Integer.toString(day); break;
	       			case(7): wiki_cal = "August_" + Integer.toString(day); break;
	       			case(8): wiki_cal = "September_" + Integer.toString(day); break;
	       			case(9): wiki_cal = "October_" + Integer.toString(day); break;
	       			case(10): wiki_cal = "November_" + Integer.toString(day); break;
	       			case(11): wiki_cal = "December_" + Integer.toString(day); break;
	       }
	   		// wiki_cal is assigned just above because doInBackground reads it when the task runs.
	   		event = new eventTask();
			event.execute();
		
		 }});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A fetch still running must not touch this screen, its dialog or its closed database
		if (event != null) {
			// cancel(true) may interrupt the worker thread. A cancelled AsyncTask does not reach
			// onPostExecute, so its result is neither shown nor counted.
			event.cancel(true);
		}
		mDbHelper.close();
	}
	    
	         /**
	          * An inner class, so its callbacks can read and write the Activity's fields.
	          * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on
	          * the UI thread before and after it.
	          */
	         class eventTask extends AsyncTask<String, Void, String> {
	             /**
	              * Each task has its own dialog. Tasks are created only from the click and layout
	              * callbacks, and both of those run on the UI thread.
	              */
	             private final ProgressDialog dialog = new ProgressDialog(thisday.this);

	             // can use UI thread here
	             @Override
	             protected void onPreExecute() {
	                this.dialog.setMessage("Fetching an event...");
	                this.dialog.show();
	             }


	             protected String doInBackground(final String... args) {
	            	 onthisday page = new onthisday();

	            	 String answer = null;
	            	 try {
	                     // Any exception from the fetch is printed and becomes a null result,
	                     // which onPostExecute reports as an error.
	                     answer = page.fetch(wiki_cal);
	                 } catch (Exception e) {
	                     e.printStackTrace();
	                 }
	         				return answer;
	             }

	             // can use UI thread here
	         @Override
	             protected void onPostExecute(final String result) {
	                // The dialog is closed before either outcome is handled.
	                if (this.dialog.isShowing()) {this.dialog.dismiss();}
		       	   		// Only a non-null result changes the screen and the count. A failed fetch
		       	   		// leaves the previous event text in place.
		       	   		if (result != null){
		       	   		Date d = new Date(System.currentTimeMillis());
		       		    // The date label is reset to the moment the event arrived.
		       		    title.setText(d.toLocaleString());
		       		    text.setText("On this day in " + result);

                	// Seconds since the epoch, taken from the millisecond clock divided by 1000.
                	long timestamp = System.currentTimeMillis() / 1000;
		   			// Each event shown adds one to the count. The label below is singular only
		   			// when the total is exactly 1.
		   			usenum = usenum + 1;
		   			
		   			if(usenum == 1){
						use_name = "random event";
		   			} else {
		   				use_name = "random events";
		   			}	
		   			// Rewrites the label, timestamp and count for the row loaded in onCreate.
		   			mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);	
	         	    }
	         	    else {
	  			   Toast.makeText(thisday.this, "An error has occured", Toast.LENGTH_SHORT).show();
	         	    }
	             }		         				
	      	  }
}
