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

/**
 * Reuses the int_generator layout under the title "Even Numbers". It lists random values from the
 * entered range, rounded down to even.
 */
public class odd extends Activity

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
	private listDB mDbHelper;
	private String use_name;
	
	private long mRowId;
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
	    // The layout is shared with int_generator, so the title has to be set here.
	    tbar.setText("Even Numbers");
	    Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/BebasNeue.otf");
	    

			   tbar.setTypeface(tf);
	    mDbHelper = new listDB(this);
	    mDbHelper.open();
	    // getLong gives 0 when "id" is missing. That, or a row id not in status, leaves the cursor
	    // empty, and the reads below throw.
	    mRowId=this.getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		startManagingCursor(nCursor);
		usenum=nCursor.getLong(nCursor
				.getColumnIndexOrThrow(listDB.KEY_USEDNUM));
		use_name=nCursor.getString(nCursor
				.getColumnIndexOrThrow(listDB.KEY_USED));
	    tbar.setOnClickListener(new View.OnClickListener() {

	        public void onClick(View v) {
	        	
	        	
	                
	                if(!results.getText().toString().equals("")){
	                	
	                    Intent sendIntent = new Intent(Intent.ACTION_SEND); 
    				    sendIntent.setType("text/plain");
					    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
					    sendIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString()); 
					    startActivity(Intent.createChooser(sendIntent, "Share..."));
					    
				
	           } else{
	           			
	           		Toast.makeText(odd.this, "Nothing to share", Toast.LENGTH_SHORT).show();

	           }
	        }
	    });
	    
	    	// Handles the first generation. Like refresh's handler, it skips results equal
	    	// to 0.
	    	placeholder.setOnClickListener(new View.OnClickListener() {
			    
			    public void onClick(View v) {
			    	// Blank fields are refused, and so is non-numeric or out-of-range text,
			    	// which parseInt rejects.
			    	if(!intNumber.getText().toString().equals("") && !start_value.getText().toString().equals("") && !end_value.getText().toString().equals("")) {
				    	int num_togen, svalue, evalue;
				    	try {
				    		num_togen = Integer.parseInt(intNumber.getText().toString());
				    		svalue = Integer.parseInt(start_value.getText().toString());
				    		evalue = Integer.parseInt(end_value.getText().toString());
				    	} catch (NumberFormatException e) {
				    		Toast.makeText(odd.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				    		return;
				    	}
				    	// Keeps the span at least 1. It is counted in a long, so a span wider than
				    	// Integer.MAX_VALUE does not wrap.
				    	if (svalue <= evalue) {
					    	// A range that holds no even value but 0 would leave the loop below drawing
					    	// forever.
					    	if ((svalue == evalue && svalue % 2 != 0) || (svalue >= -1 && evalue <= 1)) {
					    		Toast.makeText(odd.this,"There are no even numbers other than 0 in that range",Toast.LENGTH_SHORT).show();
					    		return;
					    	}
					    	StringBuilder builder = new StringBuilder();
					    	for(int x=1; x<=num_togen; x ++) {

									
									Random rand = new Random();
									// nextDouble is exclusive of 1, so add 1 to the span to make the top
									// value inclusive; the span is a long, so it cannot wrap
									int pickedNumber = (int) (svalue + (long) (rand.nextDouble() * ((long) evalue - svalue + 1)));
									// Clearing bit 0 rounds down to even in two's complement: 7
									// gives 6 and -3 gives -4. An odd draw at the start value
									// drops below the range; it and a 0 are drawn again below.
									int evenNumber = pickedNumber &~ 1;
									
									// skip zero, or a value below the range, and draw again
									if (evenNumber==0 || evenNumber<svalue) {
										x--;
									} else{
									builder.append(Integer.toString(evenNumber) +"\n");
									}
									
									
								}
					    	// Seconds since the epoch, matching the ts column.
					    	long timestamp = System.currentTimeMillis() / 1000L;
							
							// The total grows by the requested count; a zero or negative count adds
							// nothing.
							usenum=usenum+Math.max(num_togen, 0);
							// The singular form is used only when the stored total is exactly 1.
							if (usenum==1) {
								use_name="random even number";
							} else {
								use_name="random even numbers";
							}
							
							mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
					    	placeholder.setVisibility(EditText.GONE);
					    	results.setText(builder.toString());
					    	results.setVisibility(EditText.VISIBLE);
				    	} else{
				    		Toast.makeText(odd.this,"Start value must be less than end",Toast.LENGTH_SHORT).show();
				    	}
			    	}else{
			    		Toast.makeText(odd.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
			    	}
			    }
		    });
	    	
	    	    	// Handles every generation after the placeholder is hidden.
	    	    	refresh.setOnClickListener(new View.OnClickListener() {
			    
			    public void onClick(View v) {
			    	if(!intNumber.getText().toString().equals("") && !start_value.getText().toString().equals("") && !end_value.getText().toString().equals("")) {
				    	int num_togen, svalue, evalue;
				    	try {
				    		num_togen = Integer.parseInt(intNumber.getText().toString());
				    		svalue = Integer.parseInt(start_value.getText().toString());
				    		evalue = Integer.parseInt(end_value.getText().toString());
				    	} catch (NumberFormatException e) {
				    		Toast.makeText(odd.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				    		return;
				    	}
				    	if (svalue <= evalue) {
					    	// A range that holds no even value but 0 would leave the loop below drawing
					    	// forever.
					    	if ((svalue == evalue && svalue % 2 != 0) || (svalue >= -1 && evalue <= 1)) {
					    		Toast.makeText(odd.this,"There are no even numbers other than 0 in that range",Toast.LENGTH_SHORT).show();
					    		return;
					    	}
					    	StringBuilder builder = new StringBuilder();
					    	for(int x=1; x<=num_togen; x ++) {

									
									Random rand = new Random();
									// nextDouble is exclusive of 1, so add 1 to the span to make the top
									// value inclusive; the span is a long, so it cannot wrap
									int pickedNumber = (int) (svalue + (long) (rand.nextDouble() * ((long) evalue - svalue + 1)));
									int evenNumber = pickedNumber &~ 1;
									
									// skip zero, or a value below the range, and draw again
									if (evenNumber==0 || evenNumber<svalue) {
										
										// Stepping x back repeats this iteration, so exactly
										// num_togen nonzero values are written.
										x--;
									} else{
									builder.append(Integer.toString(evenNumber) +"\n");
									}
									
									
								}
					    	
					    	long timestamp = System.currentTimeMillis() / 1000L;
							
							usenum=usenum+Math.max(num_togen, 0);
							if (usenum==1) {
								use_name="random even number";
							} else {
								use_name="random even numbers";
							}
							
							mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
					    	placeholder.setVisibility(EditText.GONE);
					    	results.setText(builder.toString());
					    	results.setVisibility(EditText.VISIBLE);
						    	
				    	} else{
				    		Toast.makeText(odd.this,"Start value must be less than end",Toast.LENGTH_SHORT).show();
				    	}
			    	}else{
			    		Toast.makeText(odd.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
			    	}
			    }
		    });
  

	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.clear_menu, menu);
	    return true;
	}
	
	  public boolean onMenuItemSelected(int featureid, MenuItem item) {
		    switch (item.getItemId()) {
		    case R.id.clear:
		    
		    	// Restores the defaults and shows the placeholder again.
		    	intNumber.setText("1");
		    	start_value.setText("1");
		    	end_value.setText("100");
		    	results.setText("");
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
		mDbHelper.close();
	}
}
