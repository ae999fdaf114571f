/*
 * Shows a random quote fetched in the background, with the local time it arrived. The first fetch
 * starts once the table has been laid out, and each press of the new button starts another.
 * quoteTask asks rQuote for "fortune" text. On success it shows the text and adds one to the use
 * count in the status row named by the launching intent. The title bar shares the shown quote, and
 * onDestroy cancels the latest task and closes the database.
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
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class randomQuote extends Activity {
    
	private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
	private String genQuote;
	private String answer;
	private TextView text;
	private TextView create_date;
	private TableRow imagerow;
	private String imageURI;
	private ImageView image;
	private listDB mDbHelper;
	private TextView tbar;
	private TextView title;

	/**
	 * Cumulative count from the status row's "used_num" column, raised by one for each successful
	 * quote and written back by quoteTask.
	 */
	private long usenum;
	private String use_name;
	private long mRowId;
	private TextView tSeconds;
	private TableRow cDownrow;
	private TextView tMinutes;
	private Cursor card;
	private TextView tHours;
	private TextView tDays;
	private TextView tS;
	private TextView tH;
	private boolean isFavorite = false;
	private TextView tM;
	private TextView tD;
	private TableLayout comp_table;
	private int height;
	private int width;
	private TextView copy;
	private boolean editmode = false;
	private TextView refresh;
	private EditText editcopy;
	private String inEdit = "Save";
	private String outEdit = "Copy";
	private TextView card_number;
	private int current_card = 1;
	private Menu menu;
	private TextView options;
	private TextView information;
	private long deck;
	private boolean inBed = false;
	private boolean copied = false;
	private TableRow image_table;
	/**
	 * Holds only the most recently started fetch; onDestroy cancels this one.
	 */
	private quoteTask quote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// set up the content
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
    	
    	// The status database is opened on the main thread before its row is read below.
    	mDbHelper = new listDB(this);
		mDbHelper.open();
		
		// The launching intent carries the status row id under "id"; that row supplies the running
		// use count and its label.
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("id");
		
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		startManagingCursor(nCursor);		
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

		

    	comp_table = findViewById(R.id.TableLayout01);
        
        //set font subject
        Typeface tf = Typeface.createFromAsset(getAssets(), 
                "fonts/BebasNeue.otf");
        
       
        // The custom font is applied to the title bar, the date and each countdown label and
        // value.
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
        
        tbar.setOnClickListener(b3);
        refresh.setOnClickListener(b2);
    	
		// Get the ViewTreeObserver
	    ViewTreeObserver vto = comp_table.getViewTreeObserver();
	    // The listener removes itself on its first call, so the size is measured and the first
	    // fetch starts only once. The table's width and height are known only after layout.
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        
	        @Override
	        public void onGlobalLayout() {
	            ViewTreeObserver vsto = comp_table.getViewTreeObserver();
	            vsto.removeGlobalOnLayoutListener(this);
	            
	            width = comp_table.getWidth() ;
	            height = comp_table.getHeight();
	    		
	            
	            Date d = new Date(System.currentTimeMillis());
	    		
	    			// Before the fetch, the title shows the local time of the request; on success
	    			// it is replaced with the arrival time.
	    			title.setText(d.toLocaleString());
	    		
	    		quote = new quoteTask();
	    	    quote.execute();
	            
	        }
	        
	    });
	    
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A fetch still running must not touch this screen or its closed database
		if (quote != null) {
			quote.cancel(true);
		}
		mDbHelper.close();
	}
		
		
		  //The share button listener
		  	OnClickListener b3 = new OnClickListener(){
		  	    public void onClick(final View view){
		  	    	
		  	    	
		  	    	if(!text.getText().toString().equals("")){
		        		 
		        		 // Create the text message with a string
		        		 Intent sendIntent = new Intent(Intent.ACTION_SEND);
		        		 sendIntent.setType("text/plain");
		        		 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
		        		 sendIntent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
		        		 startActivity(Intent.createChooser(sendIntent, "Share..."));
		        		 
		    			}

		    			//there is nothing to share
		    			else{

		    				Toast.makeText(randomQuote.this, "Nothing to share", Toast.LENGTH_SHORT).show();

		    			}
		  	       
		  	    }
		  	};
		
		
		
		
		//The new button listener
		OnClickListener b2 = new OnClickListener(){
	          public void onClick(final View view){
	       	   
	       	   // Each press creates a fresh task, because an AsyncTask instance can be executed
	       	   // only once.
	       	   quote = new quoteTask();
	       	   
	       	   quote.execute();
	          }
	       };
			
 
	  		//Fetches a quote in the background
	  		class quoteTask extends AsyncTask<String, Void, String> {
	  			
	  			private final ProgressDialog dialog = new ProgressDialog(randomQuote.this);
	  			
	  			protected void onPreExecute() { 
	  		        this.dialog.setMessage("Fetching a quote...");
	  		        this.dialog.show();
	  		    }

	  			protected String doInBackground(final String... args) {

	  				// This local variable hides the activity's quote field inside doInBackground.
	  				rQuote quote = new rQuote();

	  				String fluff;
					try {
						// Any exception from the fetch is printed and null is returned, which
						// onPostExecute turns into the error toast.
						fluff = quote.fetch("fortune");
					
		  				return fluff;
		  				
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;

	  	        }
	  			
	  			//is called after background thread finishes
	  			protected void onPostExecute(final String result) {
	  				
	  		        // The progress dialog is dismissed first, whether the fetch succeeded or not.
	  		        if (this.dialog.isShowing()) {
	  		            this.dialog.dismiss();
	  		        }
	  				
	  				if(result != null) {
	  					
	  					Date d = new Date(System.currentTimeMillis());
	  					
		  					title.setText(d.toLocaleString());
		  					
		  					
	  					text.setText(result);
	  					
	  					// Seconds since the epoch, saved with the new count.
	  					long timestamp = System.currentTimeMillis()/1000;
	  					
	  					// Each successful quote adds one to the row's cumulative count, and the
	  					// singular label is used only when that total is exactly 1.
	  					usenum = usenum + 1;
	  					
	  					 if (usenum == 1){
	  	            		  
	  	            		  use_name = "random quote read";
	  	        	   		   
	  	            	   } else{
	  	            		   use_name = "random quotes read";
	  	        		   
	  	            	   }
	  					 
	  					 // Writes the label, time and total to the row loaded in onCreate; a
	  					 // failed fetch leaves the row unchanged.
	  					 mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
	  					 
	  					 
	  					
	  				}

	  				// an error has occured
	  				else {

	  					Toast.makeText(randomQuote.this, "An error has occured", Toast.LENGTH_SHORT).show();
	  				}
	  			}

	  		}
	
}
