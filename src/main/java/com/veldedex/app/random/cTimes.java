package com.veldedex.app.random;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Screen that picks random clock times between a chosen start and end time and lists them one per
 * line. It also records how many have been generated for the status row. It expects an Intent extra
 * "id" holding that row id; if getExtras() returns null, the call below throws.
 */
public class cTimes extends Activity {

	//****************setup variables*****************
	private long mRowId;
	private listDB mDbHelper;
	private long usenum;
	private String use_name;
	
	private TextView refresh;
	private TextView date_view;
	private TextView tbar;
	private EditText intNumber;
	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * Tells the shared time-picker callback which end of the range it is setting: true for
	 * start_value, false for end_value.
	 */
	private Boolean isStart = true;
	/**
	 * Start and end in epoch milliseconds; 0 means not picked yet, and the generate handlers treat
	 * that as a blank field.
	 */
	private long sTime;
	private long eTime;
	private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private TextView placeholder;
    private TextView start_value;
    private TextView end_value;
    private EditText results;
    private TableLayout tlayout;
    //*********************************************
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clocks);
		
		//set all the values for the different names and fields
		tbar = findViewById(R.id.TitleBar);
		refresh = findViewById(R.id.new_button);
		placeholder = findViewById(R.id.image_placeholder);
		end_value = findViewById(R.id.date_text);
		intNumber =  findViewById(R.id.question);
		results = findViewById(R.id.results);
		start_value = findViewById(R.id.answer_edit);
		tlayout = findViewById(R.id.TableLayout05);
		//this changes the font for the title of the card
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"); 
		tbar.setTypeface(tf);
		
		//setup the database
		mDbHelper = new listDB(this);
		mDbHelper.open();
		mRowId = getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		// The activity manages this cursor's lifecycle; getColumnIndexOrThrow below throws
		// IllegalArgumentException if the row lacks a column.
		startManagingCursor(nCursor);
		//read how often the card has been used
		usenum = nCursor.getLong(
				nCursor.getColumnIndexOrThrow("used_num"));
		use_name = nCursor.getString(
				nCursor.getColumnIndexOrThrow("used"));
		//what will happen when the share button is clicked
		tbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//if it contains something, allow it to be shared
				if (!results.getText().toString().equals(""))
				{
					// Sends the generated list as plain text through the system chooser; the check
					// above keeps an empty list from being shared.
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					 intent.setType("text/plain");
					 intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Random");
					 intent.putExtra(android.content.Intent.EXTRA_TEXT, results.getText().toString());
					 cTimes.this.startActivity(Intent.createChooser(intent, "Share..."));
				}
				//if it is blank(nothing generated yet), do nothing and say that
				else
				{
					Toast.makeText(cTimes.this,
		            		"Nothing to share",
		            		 Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
		//this sets what will happen when the user clicks on the inital placeholder
		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank count or an unpicked start or end (still 0) stops generation before
				// parseInt runs.
				if(intNumber.getText().toString().equals("") || sTime == 0 || eTime == 0)
				{
					Toast.makeText(cTimes.this,
		            		"One or more required fields is blank",
		            		 Toast.LENGTH_SHORT).show();
				}
				else if(sTime > eTime)
				{
					Toast.makeText(cTimes.this,
		            		"Start value must be less than end",
		            		 Toast.LENGTH_SHORT).show();
				}
				else
				{
					// A count of 0 or less skips the loop, so the list comes out blank and usenum
					// drops or stays put, yet the row is still updated.
					int num_togen;
					try {
						num_togen = Integer.parseInt(intNumber.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(cTimes.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						return;
					}
					StringBuilder builder = new StringBuilder();
					
					//generate all the new times
					for(int x = 1; x <= num_togen;x++)
					{
						long endtime = eTime;
						long starttime = sTime;
						Random rand = new Random();
					    long n = endtime;

					    // n becomes the number of millisecond values from start to end inclusive.
					    // For example, start 1000 and end 4000 give 3001, so i is 0..3000 and
					    // newDate lands in [1000, 4000]. nextLong needs n above 0.
					    if(n > 1){
					    	n = n - starttime + 1;
					    }
					    long i = nextLong(rand,n);

					    long newDate = i + starttime; 
					    Calendar myCalendar = Calendar.getInstance();	 
					    myCalendar.setTimeInMillis(newDate);
					    
					    // Only hour (0-23) and minute are shown; the date and seconds are dropped.
					    int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
					    int minute = myCalendar.get(Calendar.MINUTE);
					    
					    
					    String show_date;
					    // Pads minutes but not hours, e.g. 9:05 and 14:30.
					    if(minute < 10)
					    {
					    	show_date = Integer.toString(hour) + ":0" + Integer.toString(minute);
					    }
					    else
					    {
					    	show_date = Integer.toString(hour) + ":" + Integer.toString(minute);
					    }
					    
					    
					    builder.append(show_date + "\n");
					}
					
				    // Make the timestamp now
					long timestamp = System.currentTimeMillis()/1000;
					//increase the used num
					usenum += num_togen;	
					// Singular label only when the running total is exactly 1.
					if(usenum == 1)
						use_name = "random clock";
					else
						use_name = "random clocks";
					
					// The stored timestamp is in epoch seconds, unlike the millisecond sTime and
					// eTime.
					mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
					
					//get rid of placeholder
					placeholder.setVisibility(View.GONE);
					//set text
					results.setText(builder.toString());
					
					//show the results
					results.setVisibility(View.VISIBLE);
				}
				
			}
			
		});
		
		//set what will happen when the refresh button is clicked
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same generation as the placeholder click; the two copies must stay in step.
				if(intNumber.getText().toString().equals("") || sTime == 0 || eTime == 0)
				{
					Toast.makeText(cTimes.this,
		            		"One or more required fields is blank",
		            		 Toast.LENGTH_SHORT).show();
				}
				else if(sTime > eTime)
				{
					Toast.makeText(cTimes.this,
		            		"Start value must be less than end",
		            		 Toast.LENGTH_SHORT).show();
				}
				else
				{
					int num_togen;
					try {
						num_togen = Integer.parseInt(intNumber.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(cTimes.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						return;
					}
					StringBuilder builder = new StringBuilder();
					
					//generate all the new times
					for(int x = 1; x <= num_togen;x++)
					{
						long endtime = eTime;
						long starttime = sTime;
						Random rand = new Random();
					    long n = endtime;

					    if(n > 1){
					    	n = n - starttime + 1;
					    }
					    long i = nextLong(rand,n);

					    long newDate = i + starttime; 
					    Calendar myCalendar = Calendar.getInstance();	 
					    myCalendar.setTimeInMillis(newDate);
					    
					    int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
					    int minute = myCalendar.get(Calendar.MINUTE);
					    
					    
					    String show_date;
					    if(minute < 10)
					    {
					    	show_date = Integer.toString(hour) + ":0" + Integer.toString(minute);
					    }
					    else
					    {
					    	show_date = Integer.toString(hour) + ":" + Integer.toString(minute);
					    }
					    
					    
					    builder.append(show_date + "\n");
					}
					
				    // Make the timestamp now
					long timestamp = System.currentTimeMillis()/1000;
					//increase the used num
					usenum += num_togen;
					if(usenum == 1)
						use_name = "random clock";
					else
						use_name = "random clocks";
					
					mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
					
					//get rid of placeholder
					placeholder.setVisibility(View.GONE);
					//set text
					results.setText(builder.toString());
					
					//show the results
					results.setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		//if the clock is clicked
		start_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The date parts captured here are what onTimeSet combines with the chosen hour
				// and minute, so picked times always fall on the day the picker was opened.
				isStart = true;
				
				Calendar rem_cal = Calendar.getInstance();
				mYear = rem_cal.get(Calendar.YEAR);
		        mMonth = rem_cal.get(Calendar.MONTH);
		        mDay = rem_cal.get(Calendar.DAY_OF_MONTH);
		        mHour = rem_cal.get(Calendar.HOUR_OF_DAY);
				mMinute = rem_cal.get(Calendar.MINUTE);
				showDialog(TIME_DIALOG_ID);
				
			}
			
		});
		
		//if the clock is clicked
		end_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same as the start picker, but the chosen time goes to eTime.
				isStart = false;
				
				Calendar rem_cal = Calendar.getInstance();
				mYear = rem_cal.get(Calendar.YEAR);
		        mMonth = rem_cal.get(Calendar.MONTH);
		        mDay = rem_cal.get(Calendar.DAY_OF_MONTH);
		        mHour = rem_cal.get(Calendar.HOUR_OF_DAY);
				mMinute = rem_cal.get(Calendar.MINUTE);
				showDialog(TIME_DIALOG_ID);
				
			}
			
		});
		
		
	}
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clear_menu, menu);
        return true;
    }
    
  //menu choices/what happens when each one is cliked
    @Override
    public boolean onMenuItemSelected (int featureId, MenuItem item)
    {
    	boolean survey = false;
        switch (item.getItemId())
        {   
        
        //reset all the fields
        case R.id.clear:
    		// Resets the visible fields and sTime and eTime, so generating needs new picks.
    		intNumber.setText("1");
    		sTime = 0;
    		eTime = 0;
    		start_value.setText("Click to set");
    		end_value.setText("Click to set");
    		
    		results.setText("");
			//show the placeholder again
			placeholder.setVisibility(View.VISIBLE);
			//hide the results
			results.setVisibility(View.GONE);

        	
        	survey = true;
			break;
    	//make sure when the menu button is clicked, it even shows up
        default:  
        	// Other items go to the framework so its default handling still runs.
        	survey = super.onMenuItemSelected (featureId, item);
        }
        return survey;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }
    
    // This method creates a timestamp from the provided components
    private long componentTimeToTimestamp(int year, int month, int day, int hour, int minute)
    {
      Calendar c = Calendar.getInstance();
      // set() leaves the milliseconds read from the clock; dividing by 1000 truncates them, e.g.
      // 1700000000123 ms becomes 1700000000 s.
      c.set(year, month, day, hour, minute, 0);
      long timestamp = (c.getTimeInMillis()/1000);
      return timestamp;
   }
   // This listener will be called when the use picks a date in the datepicker
   private DatePickerDialog.OnDateSetListener mDateSetListener = 
       new DatePickerDialog.OnDateSetListener() {
        // Only stores the picked date; onTimeSet combines it with the time.
        public void onDateSet(DatePicker view, int year,
                                int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
        }
   };
   // This listener will be called when the use picks a time in the timepicker
   private TimePickerDialog.OnTimeSetListener mTimeSetListener = 
           new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay,
                                    int minute) {
                mHour = hourOfDay;
                mMinute = minute;
                Calendar mCal = Calendar.getInstance();
                // set() with year to minute keeps the seconds and milliseconds of the current
                // moment, so sTime and eTime carry them.
                mCal.set(mYear, mMonth, mDay, mHour, mMinute);
                
                //set the values
                if(isStart)
				{
					sTime = mCal.getTimeInMillis();
				}	
				else
				{
					eTime = mCal.getTimeInMillis();
				}
                long datemod = componentTimeToTimestamp(mYear, mMonth, mDay, mHour, mMinute) * 1000;
                Date d = new Date(datemod);
                String show_date;
								
               if(isStart)
                {
                    // Pads minutes but not hours, e.g. 7:03.
                    if(minute < 10)
                    {
                    	show_date = Integer.toString(mHour) + ":0" + Integer.toString(mMinute);
                    }
                    else
                    {
                    	show_date = Integer.toString(mHour) + ":" + Integer.toString(mMinute);
                    }
                    
                   start_value.setText(show_date);
                }
                else
                {
                    if(minute < 10)
                    {
                    	show_date = Integer.toString(mHour) + ":0" + Integer.toString(mMinute);
                    }
                    else
                    {
                    	show_date = Integer.toString(mHour) + ":" + Integer.toString(mMinute);
                    }
                	end_value.setText(show_date);
                }

            }
       };
   /**
    * Ids passed to showDialog; onCreateDialog maps each one to its picker.
    */
   final static int DATE_DIALOG_ID = 0;
   final static int TIME_DIALOG_ID= 1;
   @Override
   protected Dialog onCreateDialog(int id) {
       // showDialog creates a dialog once per id and reuses it, so the picker starts at mHour and
       // mMinute as they were when first shown.
       switch (id) {
       case DATE_DIALOG_ID:
           return new DatePickerDialog(this,
                       mDateSetListener,
                       mYear, mMonth, mDay);
       case TIME_DIALOG_ID:
    	   // false selects a 12-hour picker; the callback still reports hourOfDay as 0-23.
    	   return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);  
       }
       // Unknown ids get no dialog.
       return null;
   }
      
   // Get a random long in the range [0..n-1] using rng.nextLong().

   long nextLong(Random rng, long n) {
      long bits, val;
      // Rejects draws from the last, partial block of size n. bits - val + (n-1) overflows
      // negative exactly when bits falls there, and keeping such draws would favor small
      // remainders.
      do {
          // Shifting left then unsigned right clears the sign bit, leaving 63 random bits in
          // 0..2^63-1.
          bits = (rng.nextLong() << 1) >>> 1;
          val = bits % n;
          String.valueOf(n);
      } while (bits-val+(n-1) < 0L);
      return val;
   }
}
