/*
 * Builds a shuffled list of every whole number from a start value to an end value and shows it one
 * number per line. A tap on the title bar shares that list through a plain-text send chooser.
 * onCreate reads the usage row named by the launching Intent's "id" extra from listDB into usenum
 * and use_name. Each successful generation raises that count by one, picks a singular or plural
 * label and writes both back with a timestamp. The placeholder and refresh views run the same
 * generation steps, the menu's clear item restores the default inputs, and the database opened in
 * onCreate is closed in onDestroy.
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

public class sequence extends Activity {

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
		    
		    //Text fields
		    private EditText start_value;
		    private EditText end_value;
			private EditText results;
		    private EditText   intNumber;
		    
		    /**
		     * usenum and use_name keep the row's usage count and label in memory. Both click
		     * handlers change them before writing them back, so the stored count keeps growing
		     * across taps without the row being read again.
		     */
		    private long usenum;
			private String use_name;
	  
		  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sequence);
        
        tbar = findViewById(R.id.TitleBar);
  		refresh = findViewById(R.id.new_button);
  		placeholder = findViewById(R.id.image_placeholder);
 		end_value = findViewById(R.id.date_text);
        results = findViewById(R.id.results);
        start_value = findViewById(R.id.answer_edit);
        tlayout = findViewById(R.id.TableLayout05);

	        // The font is loaded from assets each time the screen is created, and createFromAsset
	        // throws if the file cannot be found.
	        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
	  		tbar.setTypeface(tf);
	  		
	  		//Open database pull data for use
	      	mDbHelper = new listDB(this);
	      	mDbHelper.open();	
	      	// getExtras() returns null when the launching Intent carries no extras, so this screen
	      	// must be started with extras; if the "id" key is absent, getLong gives 0.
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
		  	        		// Only a non-empty list is shared. After a clear from the menu the
		  	        		// text is empty again, so a tap then shows a toast instead.
		  	        		if(!results.getText().toString().equals("")){
		  		    			Intent sendIntent = new Intent(Intent.ACTION_SEND);                  
		  		     	       sendIntent.setType("text/plain");
		  		     	      sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
		  		            sendIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString());
		  		      	      startActivity(Intent.createChooser(sendIntent, "Share..."));
		  			} else {
		  			    Toast.makeText(sequence.this, "Nothing to share", Toast.LENGTH_SHORT).show();			
		  			}	
		  			}});
		  	        
		  			// The placeholder is itself a trigger: tapping it builds the first list and
		  			// then hides it, after which the refresh view builds later lists.
		  			placeholder.setOnClickListener(new View.OnClickListener() {
		      	        public void onClick(View v) {
		      	        	// Both fields must be non-empty before parsing. Text made only of
		      	        	// spaces passes this check and is then refused by the number parse.
		      	        	if(	start_value.getText().toString().equals("")||
		      	        			end_value.getText().toString().equals("")){
		       			        Toast.makeText(sequence.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();			
		      	        	} else 
		      	        	{                                                   
		      	        		// Text that is not a whole number within int range is refused with a
		      	        		// toast.
		      	        		int svalue, evalue;
		      	        		try {
		      	        			svalue = Integer.parseInt(start_value.getText().toString());
		      	        			evalue = Integer.parseInt(end_value.getText().toString());
		      	        		} catch (NumberFormatException e) {
		      	        			Toast.makeText(sequence.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		      	        			return;
		      	        		}
		      	        		// Equal bounds are accepted and give a one-number list, so 7 to 7
		      	        		// yields "7\n". Only a start above the end is refused.
		      	        		if(svalue <= evalue){
		      	        			ArrayList<Integer> numbers = new ArrayList<Integer>();
			      	        		StringBuilder builder = new StringBuilder();
		      	        			
		      	        			// Init numbers in range
		      	        			for (int i = svalue; i <= evalue; i++) {
		      	        			    numbers.add(i);
		      	        			}
		      	        			
		      	        			// shuffle
		      	        			long seed = System.nanoTime();
		      	        			// A new Random, seeded from the nanosecond clock, is made on
		      	        			// each tap, so successive taps give different orders.
		      	        			Collections.shuffle(numbers, new Random(seed));
		      	        			
		      	        			// append
		      	        			for(int i = 0; i < (numbers.size()); i++) {
		      	        				builder.append(Integer.toString(numbers.get(i)) + "\n");
		      	        		  	}
		      	        			
		      	        			// overwrite old use column
		      	        			long timestamp = System.currentTimeMillis() / 1000;
		      	        			usenum++;
		      	        			// The label is singular only when the count is exactly 1. A
		      	        			// stored count of 0 becomes 1 with "random sequence", and a
		      	        			// count of 1 becomes 2 with "random sequences".
		      	        			if(usenum == 1){
		      	        				use_name = "random sequence";
					        			} else {
				        				use_name = "random sequences";
				        				}	
		      	        			// The row is rewritten after every successful generation, so
		      	        			// the stored count stays equal to usenum.
		      	        			mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
		      	        				
		      						// Show the results
		      	                 	placeholder.setVisibility(8);
		      	        			results.setText(builder.toString());
		      		    			results.setVisibility(0);
		      					
		      	        		} else {
		      	        			Toast.makeText(sequence.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();
		      	        		}
		      	                }
		      	                }

		  				 	        		
		  							});
		  					    
		  			// Update By user input
		  			refresh.setOnClickListener(new View.OnClickListener() {
		      	        // Same checks and steps as the placeholder handler. A change to one should
		      	        // be made in both so that the two triggers keep giving the same output and
		      	        // count.
		      	        public void onClick(View v) {
		      	        	if(	start_value.getText().toString().equals("")||
		      	        			end_value.getText().toString().equals("")){
		       			        Toast.makeText(sequence.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();			
		      	        	} else 
		      	        	{                                                   
		      	        		int svalue, evalue;
		      	        		try {
		      	        			svalue = Integer.parseInt(start_value.getText().toString());
		      	        			evalue = Integer.parseInt(end_value.getText().toString());
		      	        		} catch (NumberFormatException e) {
		      	        			Toast.makeText(sequence.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
		      	        			return;
		      	        		}
		      	        		if(svalue <= evalue){
		      	        			ArrayList<Integer> numbers = new ArrayList<Integer>();
		      	        			StringBuilder builder = new StringBuilder();
		      	        			// Init numbers in range
		      	        			for (int i = svalue; i <= evalue; i++) {
		      	        			    numbers.add(i);
		      	        			}
		      	        			// shuffle
		      	        			long seed = System.nanoTime();
		      	        			Collections.shuffle(numbers, new Random(seed));
		      	        			
		      	        			// append
		      	        			for(int i = 0; i < (numbers.size()); i++) {
		      	        				builder.append(Integer.toString(numbers.get(i)) + "\n");
		      	        		  	}
		      	        			
		      	        			// overwrite old use column
		      	        			long timestamp = System.currentTimeMillis() / 1000;
		      	        			usenum++;
		      	        			if(usenum == 1){
		      	        				use_name = "random sequence";
					        			} else {
				        				use_name = "random sequences";
				        				}	
		      	        			mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
		      	        				
		      						// Show the results
		      	                 	placeholder.setVisibility(8);
		      	        			results.setText(builder.toString());
		      		    			results.setVisibility(0);
		      					
		      	        		} else {
		      	        			Toast.makeText(sequence.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();
		      	        		}
		      	                }
		      	                }

		     				 });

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
	      			      start_value.setText("1");	
	      			      end_value.setText("100");
	      			  	  results.setText("");
	      			placeholder.setVisibility(0);
	      			results.setVisibility(8);
	      			  return true;
	           default:
	              return super.onMenuItemSelected(featureId, item);
	       } 
	 }   

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper that was opened in onCreate, once the Activity is being destroyed.
		mDbHelper.close();
	}
}
