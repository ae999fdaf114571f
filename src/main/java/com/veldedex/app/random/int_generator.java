/*
 * Draws a chosen count of random integers from an inclusive range, shows them one per line, and
 * records the use in the listDB row whose id arrives as the launching Intent's "id" extra.
 * onCreate binds the views, opens the database, loads that row's running total and label, then
 * installs the listeners. The title bar shares the results text. The placeholder and refresh views
 * run the same generation steps, and each run adds the count to usenum and writes label, timestamp
 * and total back through updateUsed. The clear menu item restores the default inputs, and
 * onDestroy closes the database that onCreate opened.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class int_generator extends Activity

{
	
	private TableLayout tlayout;
	private EditText end_value;
	private EditText intNumber;
	private EditText results;
	private EditText start_value;
	private TextView placeholder;
	private TextView tbar;
	private TextView date_view;
	private TextView refresh;
	/**
	 * Opened in onCreate and closed in onDestroy; both generation handlers write usage through it.
	 */
	private listDB mDbHelper;
	/**
	 * Usage label stored with the row; each generation rebuilds it from the new total.
	 */
	private String use_name;
	
	/**
	 * Row id from the "id" extra; it selects the status row that updateUsed changes.
	 */
	private long mRowId;
	/**
	 * Running total loaded from used_num and raised by each generation; updateUsed stores this
	 * whole value, so the in-memory copy is what the next run builds on.
	 */
	private long usenum;

	  static final int DATE_DIALOG_ID = 0;
	    static final int TIME_DIALOG_ID=1;


	    private int mYear;
	    private int mMonth;
	    private int mDay;
	    private int mHour;
	    private int mMinute;
	ArrayList<Long> myArr = new ArrayList<Long>();
	    
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.int_generator);
	    tbar=findViewById(R.id.TitleBar);
	    refresh=findViewById(R.id.new_button);
	    placeholder=findViewById(R.id.image_placeholder);
	    end_value=findViewById(R.id.date_text);
	    intNumber=findViewById(R.id.question);
	    results=findViewById(R.id.results);
	    start_value=findViewById(R.id.answer_edit);
	    tlayout=findViewById(R.id.TableLayout05);
	    Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/BebasNeue.otf");
	    

			   tbar.setTypeface(tf);
	    mDbHelper = new listDB(this);
	    mDbHelper.open();
	    // getExtras is null when the Intent carries no extras, so the launcher must supply them;
	    // an absent "id" key reads as 0.
	    mRowId=this.getIntent().getExtras().getLong("id");
		// fetchRow has already moved to the first row, so the column reads below work directly;
		// they throw if no row has this id.
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		// Hands the cursor to the Activity so it is closed with the Activity's lifecycle.
		startManagingCursor(nCursor);
		usenum=nCursor.getLong(nCursor
				.getColumnIndexOrThrow(listDB.KEY_USEDNUM));
		use_name=nCursor.getString(nCursor
				.getColumnIndexOrThrow(listDB.KEY_USED));
	    // The title bar also acts as the share button for the current results.
	    tbar.setOnClickListener(new View.OnClickListener() {

	        public void onClick(View v) {
	        	
	        	
	                
	                // Results are empty before the first generation, after clear, or when a count
	                // of 0 or less produced no lines.
	                if(!results.getText().toString().equals("")){
	                	
	                    Intent sendIntent = new Intent(Intent.ACTION_SEND); 
    				    sendIntent.setType("text/plain");
					    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
					    sendIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString()); 
					    // The chooser shows the app picker each time instead of using a default
					    // target.
					    startActivity(Intent.createChooser(sendIntent, "Share..."));
					    
				
	           } else{
	           			
	           		Toast.makeText(int_generator.this, "Nothing to share", Toast.LENGTH_SHORT).show();

	           }
	        }
	    });
	    
	    	// Handles the first generation. Hiding the placeholder afterwards leaves later
	    	// generations to refresh.
	    	placeholder.setOnClickListener(new View.OnClickListener() {
			    
			    public void onClick(View v) {
			    	// Blank fields are refused, and so is text like "-" or a value beyond int
			    	// range, which parseInt rejects.
			    	if(!intNumber.getText().toString().equals("") && !start_value.getText().toString().equals("") && !end_value.getText().toString().equals("")) {
				    	int num_togen, svalue, evalue;
				    	try {
				    		num_togen = Integer.parseInt(intNumber.getText().toString());
				    		svalue = Integer.parseInt(start_value.getText().toString());
				    		evalue = Integer.parseInt(end_value.getText().toString());
				    	} catch (NumberFormatException e) {
				    		Toast.makeText(int_generator.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				    		return;
				    	}
				    	// Keeps the span at least 1. It is counted in a long, so a span wider than
				    	// Integer.MAX_VALUE, such as -2000000000 to 2000000000, does not wrap.
				    	if (svalue <= evalue) {
					    	StringBuilder builder = new StringBuilder();
					    	// Each pass is an independent draw, so the same value can appear more
					    	// than once, for example two 7s in a run of 1 to 10.
					    	for(int x=1; x<=num_togen; x ++) {

									
									// With 1 to 100 the draw below scales nextDouble by 100, giving 0
									// to 99, which is then shifted to 1 to 100.
									Random rand = new Random();
									// nextDouble is exclusive of 1, so add 1 to the span to make the top
									// value inclusive; the span is a long, so it cannot wrap
									int pickedNumber = (int) (svalue + (long) (rand.nextDouble() * ((long) evalue - svalue + 1)));
									builder.append(Integer.toString(pickedNumber) +"\n");
									
									
								}
					    	// Seconds since the epoch, the unit the ts column holds.
					    	long timestamp = System.currentTimeMillis() / 1000L;
							
							// A zero or negative count writes no lines and adds nothing to the
							// total.
							usenum=usenum+Math.max(num_togen, 0);
							// The singular label is used only when the lifetime total is exactly
							// 1, for example a first request of one number; a total of 0 reads as
							// plural.
							if (usenum==1) {
								use_name="random integer";
							} else {
								use_name="random integers";
							}
							
							// The boolean from updateUsed is not checked, so a missing row leaves
							// the total counted only in memory.
							mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
					    	placeholder.setVisibility(EditText.GONE);
					    	// Replaces earlier results instead of appending to them.
					    	results.setText(builder.toString());
					    	results.setVisibility(EditText.VISIBLE);
				    	} else{
				    		Toast.makeText(int_generator.this,"Start value must be less than end",Toast.LENGTH_SHORT).show();
				    	}
			    	}else{
			    		Toast.makeText(int_generator.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
			    	}
			    }
		    });
	    	
	    	    	// Repeats the placeholder handler step for step, so a change to validation,
	    	    	// drawing or usage counting has to be made in both.
	    	    	refresh.setOnClickListener(new View.OnClickListener() {
			    
			    public void onClick(View v) {
			    	if(!intNumber.getText().toString().equals("") && !start_value.getText().toString().equals("") && !end_value.getText().toString().equals("")) {
				    	int num_togen, svalue, evalue;
				    	try {
				    		num_togen = Integer.parseInt(intNumber.getText().toString());
				    		svalue = Integer.parseInt(start_value.getText().toString());
				    		evalue = Integer.parseInt(end_value.getText().toString());
				    	} catch (NumberFormatException e) {
				    		Toast.makeText(int_generator.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				    		return;
				    	}
				    	if (svalue <= evalue) {
					    	StringBuilder builder = new StringBuilder();
					    	for(int x=1; x<=num_togen; x ++) {

									
									Random rand = new Random();
									// nextDouble is exclusive of 1, so add 1 to the span to make the top
									// value inclusive; the span is a long, so it cannot wrap
									int pickedNumber = (int) (svalue + (long) (rand.nextDouble() * ((long) evalue - svalue + 1)));
									builder.append(Integer.toString(pickedNumber) +"\n");
									
									
								}
					    	
					    	long timestamp = System.currentTimeMillis() / 1000L;
							
							usenum=usenum+Math.max(num_togen, 0);
							if (usenum==1) {
								use_name="random integer";
							} else {
								use_name="random integers";
							}
							
							mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
					    	placeholder.setVisibility(EditText.GONE);
					    	results.setText(builder.toString());
					    	results.setVisibility(EditText.VISIBLE);
						    	
				    	} else{
				    		Toast.makeText(int_generator.this,"Start value must be less than end",Toast.LENGTH_SHORT).show();
				    	}
			    	}else{
			    		Toast.makeText(int_generator.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
			    	}
			    }
		    });
  

	}
	
	/**
	 * Inflates the clear menu; returning true makes the menu show.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.clear_menu, menu);
	    return true;
	}
	
	  /**
	   * Handles the clear item and passes every other item to the superclass.
	   */
	  public boolean onMenuItemSelected(int featureid, MenuItem item) {
		    switch (item.getItemId()) {
		    case R.id.clear:
		    
		    	// Defaults are a count of 1 over the range 1 to 100.
		    	intNumber.setText("1");
		    	start_value.setText("1");
		    	end_value.setText("100");
		    	results.setText("");
		    	// Showing the placeholder again makes the next generation start from it, as on
		    	// first launch.
		    	placeholder.setVisibility(LinearLayout.VISIBLE);
				results.setVisibility(LinearLayout.GONE);
		    	return true;
		    default:
		        return super.onMenuItemSelected(featureid, item);
		    }
		    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handlers use mDbHelper, so it must stay open while this Activity can receive clicks.
		mDbHelper.close();
	}
}
