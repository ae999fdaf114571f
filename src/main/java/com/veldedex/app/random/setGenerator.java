/*
 * Produces a chosen number of random sets, each drawn without repeats from a closed range of whole
 * numbers, and lists them one per line as "Set n: a,b,c". A tap on the title bar shares that text.
 * onCreate loads the usage row named by the Intent's "id" extra from listDB into usenum and
 * use_name. Each generation adds the number of sets requested to that count, relabels it and
 * writes it back with a timestamp. The placeholder and refresh views share the same steps, the
 * clear menu item restores the default inputs, and onDestroy closes the database opened in
 * onCreate.
 */
package com.veldedex.app.random;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class setGenerator extends Activity {

	 //	For managing db
		   private listDB mDbHelper;
		    private long mRowId;
		    
		    private TextView tbar;
		    private TextView placeholder;
		    private TextView refresh;
		    
		    ArrayList<Long> myArr = new ArrayList<Long>();
		    
		    private TableLayout tlayout;
		    static final int DATE_DIALOG_ID = 0;
		    static final int TIME_DIALOG_ID = 1;
		    private int mYear;
		    private int mMonth;
		    private int mDay;
		    private int mHour;
		    private int mMinute;
		    private TextView date_view;
		    
		    private EditText startvalue;
		    private EditText end_value;
		    private EditText endvalue;
		    private EditText setNumber;
		    private EditText int_per_set;

			private EditText results;

			
			/**
			 * The usage count and label of the loaded row, kept in memory between taps and written
			 * back after each generation.
			 */
			private long usenum;
			private String use_name;
	  
		  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_generator);
        
        tbar = findViewById(R.id.TitleBar);
  		refresh = findViewById(R.id.new_button);
  		placeholder = findViewById(R.id.image_placeholder);
  		setNumber = findViewById(R.id.question);
        results = findViewById(R.id.results);
        int_per_set = findViewById(R.id.answer_edit);
        startvalue = findViewById(R.id.start_text);
        endvalue = findViewById(R.id.EditText01);
        tlayout = findViewById(R.id.TableLayout05);

	        // The font is loaded from assets each time the screen is created, and createFromAsset
	        // throws if the file cannot be found.
	        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
	  		tbar.setTypeface(tf);
	  		
	  		//Open database pull data for use
	      	mDbHelper = new listDB(this);
	      	mDbHelper.open();	
	      	// getExtras() returns null when the Intent carries no extras, so this screen must be
	      	// started with extras; if the "id" key is absent, getLong gives 0.
	      	mRowId = getIntent().getExtras().getLong("id");
	      	Cursor nCursor = mDbHelper.fetchRow(mRowId);
	    	startManagingCursor(nCursor);
	    	// The cursor is read without any move call, so fetchRow must return it already
	    	// positioned on the row. getColumnIndexOrThrow throws if either column is missing.
	    	usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num")); 
		  	use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used")); 

		  			//Share the results using the title bar
		  	        tbar.setOnClickListener(new View.OnClickListener() {
		  	        	public void onClick(View v) {
		  	        		// Only non-empty results are shared; otherwise a toast is shown.
		  	        		if(!results.getText().toString().equals("")){
		  		    			Intent sendIntent = new Intent(Intent.ACTION_SEND);                  
		  		     	       sendIntent.setType("text/plain");
		  		     	      sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
		  		            sendIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString());
		  		      	      startActivity(Intent.createChooser(sendIntent, "Share..."));
		  			} else {
		  			    Toast.makeText(setGenerator.this, "Nothing to share", Toast.LENGTH_SHORT).show();			
		  			}	
		  			}});
		  	        
		  			// Tapping the placeholder builds the first batch of sets and then hides it.
		  			// Later batches come from the refresh view.
		  			placeholder.setOnClickListener(new View.OnClickListener() {
		      	        public void onClick(View v) {
		      	        	// All four inputs are required. Text made only of spaces passes this
		      	        	// check and then fails the parse below.
		      	        	if(	setNumber.getText().toString().equals("")||
		      	        		int_per_set.getText().toString().equals("")||
				      	        startvalue.getText().toString().equals("")||
		      	        		endvalue.getText().toString().equals("")){
		       			        Toast.makeText(setGenerator.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();			
		      	        	} else 
		      	        	{                                                   
		      	        		 // Any field that is not a whole number within int range is refused
		      	        		 // with a toast.
		      	        		int num_togen, intvalue, svalue, evalue;
		      	        		try {
		      	        			num_togen = Integer.parseInt(setNumber.getText().toString());
		      	        			intvalue = Integer.parseInt(int_per_set.getText().toString());
		      	        			svalue = Integer.parseInt(startvalue.getText().toString());
		      	        			evalue = Integer.parseInt(endvalue.getText().toString());
		      	        		} catch (NumberFormatException e) {
		      	        			Toast.makeText(setGenerator.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		      	        			return;
		      	        		}
		      	        		 
		      	        		 StringBuilder builder = new StringBuilder();
		      	        		 // Bounds may be equal, so start 4 and end 4 give sets that hold
		      	        		 // only 4. Only a start above the end is refused.
		      	        		 if(svalue <= evalue){
			      	        		 // A set count of 0 or less skips this loop and shows empty
			      	        		 // results; the usage row's time is updated, its total is not.
			      	        		 for (int x = 1; x <= num_togen; x++)
			      	        		 {
			      	        			// The full range is rebuilt and reshuffled for each set.
			      	        			// No number repeats within one set, but the same number
			      	        			// can appear in several sets.
			      	        			ArrayList<Integer> numbers = new ArrayList<Integer>();
			      	        			ArrayList<Integer> set = new ArrayList<Integer>();
			      	        			// Init numbers in range
			      	        			for (int i = svalue; i <= evalue; i++) {
			      	        			    numbers.add(i);
			      	        			}
			      	        			// shuffle
			      	        			long seed = System.nanoTime();
			      	        			// A fresh nanosecond seed for each set keeps every set
			      	        			// from sharing one order.
			      	        			Collections.shuffle(numbers, new Random(seed));
			      	        			
			      	        			// append, never more than the range holds
			      	        			for(int i = 0; i < intvalue && i < numbers.size(); i++) {
			      	        				set.add((numbers.get(i)));
			      	        		  	}
			      	        			// Sets are numbered from 1 in the order they are built.
			      	        			builder.append(("Set " + Integer.toString(x) + ": "));
			      	        			for(int i = 0; i < set.size(); i++) {
			      	        				builder.append(Integer.toString(set.get(i)) + ",");
			      	        		  	}
			      	        			// Removes the last character. After a set 4,1,7 that is
			      	        			// the trailing comma, which gives "Set 1: 4,1,7". For an
			      	        			// empty set it is the space after the colon, which gives
			      	        			// "Set 1:".
			      	        			builder.deleteCharAt(builder.length() - 1);
			      	        			builder.append("\n");
			      	        		 }
			      	        		// overwrite old use column
			      	        			long timestamp = System.currentTimeMillis() / 1000;
			      	        			// Math.max keeps a negative set count from lowering the
			      	        			// total. A stored 3 becomes 13 after 10 sets, and stays 3
			      	        			// after -2.
			      	        			usenum = usenum + Math.max(num_togen, 0);
			      	        			// The label is singular only for a total of exactly 1, as
			      	        			// on a first use that makes one set. Any other total, 0
			      	        			// included, gets the plural.
			      	        			if(usenum == 1){
			      	        				use_name = "random set created";
						        			} else {
					        				use_name = "random sets created";
					        				}	
			      	        			mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
			      	        				
			      						// Show the results
			      	                 	placeholder.setVisibility(8);
			      	        			// The results field is shown even when no set line was
			      	        			// built.
			      	        			results.setText(builder.toString());
			      		    			results.setVisibility(0);
			      		    		
			      	        		 } else {
			      	        			 Toast.makeText(setGenerator.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();	
			      	        		 }
		      	                }
		      	    }		});
		  					    
		  			// Update By user input
		  			refresh.setOnClickListener(new View.OnClickListener() {
		      	        // Same checks and steps as the placeholder handler. Keep the two in step
		      	        // so that both triggers give the same output and count.
		      	        public void onClick(View v) {
		      	        	if(	setNumber.getText().toString().equals("")||
		      	        		int_per_set.getText().toString().equals("")||
				      	        startvalue.getText().toString().equals("")||
		      	        		endvalue.getText().toString().equals("")){
		       			        Toast.makeText(setGenerator.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();			
		      	        	} else 
		      	        	{                                                   
		      	        		int num_togen, intvalue, svalue, evalue;
		      	        		try {
		      	        			num_togen = Integer.parseInt(setNumber.getText().toString());
		      	        			intvalue = Integer.parseInt(int_per_set.getText().toString());
		      	        			svalue = Integer.parseInt(startvalue.getText().toString());
		      	        			evalue = Integer.parseInt(endvalue.getText().toString());
		      	        		} catch (NumberFormatException e) {
		      	        			Toast.makeText(setGenerator.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		      	        			return;
		      	        		}
		      	        		 
		      	        		 StringBuilder builder = new StringBuilder();
		      	        		 if(svalue <= evalue){
			      	        		 for (int x = 1; x <= num_togen; x++)
			      	        		 {
			      	        			ArrayList<Integer> numbers = new ArrayList<Integer>();
			      	        			ArrayList<Integer> set = new ArrayList<Integer>();
			      	        			// Init numbers in range
			      	        			for (int i = svalue; i <= evalue; i++) {
			      	        			    numbers.add(i);
			      	        			}
			      	        			// shuffle
			      	        			long seed = System.nanoTime();
			      	        			Collections.shuffle(numbers, new Random(seed));
			      	        			
			      	        			// append, never more than the range holds
			      	        			for(int i = 0; i < intvalue && i < numbers.size(); i++) {
			      	        				set.add((numbers.get(i)));
			      	        		  	}
			      	        			builder.append(("Set " + Integer.toString(x) + ": "));
			      	        			for(int i = 0; i < set.size(); i++) {
			      	        				builder.append(Integer.toString(set.get(i)) + ",");
			      	        		  	}
			      	        			builder.deleteCharAt(builder.length() - 1);
			      	        			builder.append("\n");
			      	        		 }
			      	        		// overwrite old use column
			      	        			long timestamp = System.currentTimeMillis() / 1000;
			      	        			usenum = usenum + Math.max(num_togen, 0);
			      	        			if(usenum == 1){
			      	        				use_name = "random set created";
						        			} else {
					        				use_name = "random sets created";
					        				}	
			      	        			mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
			      	        				
			      						// Show the results
			      	                 	placeholder.setVisibility(8);
			      	        			results.setText(builder.toString());
			      		    			results.setVisibility(0);
			      		    		
			      	        		 } else {
			      	        			 Toast.makeText(setGenerator.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();	
			      	        		 }
		      	                }
		      	    }		});
 						}
  	 
	    @Override
		public boolean onCreateOptionsMenu(Menu menu) {
	         MenuInflater inflater = getMenuInflater();
	         inflater.inflate(R.menu.clear_menu, menu);
	         return true;
		}

	   @Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
	       switch (item.getItemId()) {
	           case R.id.clear:
	      			      setNumber.setText("10");	
	      			      int_per_set.setText("5");
	      			      startvalue.setText("1");
	      			      endvalue.setText("10");
	      			  	  results.setText("");
	      			placeholder.setVisibility(0);
	      			results.setVisibility(8);
	      			  return true;
	           default:
	              // Any other item is passed to the default handling.
	              return super.onMenuItemSelected(featureId, item);
	       } 
	 }   

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that was opened in onCreate.
		mDbHelper.close();
	}
}
