/*
 * Lets the user pick a start and an end date-time through a time dialog and a date dialog, then
 * either lists a requested number of random instants between them or sets one wake-up alarm at a
 * random instant, carrying a title and body to OnetimeAlarmReceiver. The picker listeners write
 * sTime and eTime. Both stay 0 until set and go back to 0 on the clear menu item, and both
 * handlers treat 0 as unset. Setting an alarm also raises a usage count and label for the database
 * row whose id came in the launch intent. The title bar shares whatever text the results box
 * holds.
 */
package com.veldedex.app.random;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

public class reminder extends Activity {
   /**
    * Row id read from the launching intent's "id" extra; it selects the database row whose usage
    * count and label are read here and written back after each alarm.
    */
   private long mRowId;
	/**
	 * Usage count loaded from the row's used_num column; each alarm set adds one before the count
	 * goes back through updateUsed.
	 */
	private long usenum;
	private String use_name;
	private listDB mDbHelper;
	/**
	 * Chosen start and end as epoch milliseconds; 0 means not yet picked, which is why both
	 * handlers refuse to run while either one is 0.
	 */
	private long sTime;
	private long eTime;
    private TextView date_view;
    private TextView start_value;
    private TextView end_value;
    private EditText intNumber;
    private EditText comment_text;
    private TableLayout tlayout;
    private TextView tbar;
    private TextView refresh;
    private TextView placeholder;
    private EditText results;
    private TextView qtext;
    private TextView dtext;
    private TextView atext;
    
     /**
      * Scratch values shared by the click handlers and the two picker dialogs: a label click seeds
      * them with the current time, the date listener overwrites the date parts and the time
      * listener the time parts before combining all five.
      */
     private int mYear;
     private int mMonth;
     private int mDay;
     private int mHour;
     private int mMinute;

     static final int DATE_DIALOG_ID = 0;
     static final int TIME_DIALOG_ID = 1;
     ArrayList<Long> myArr= new ArrayList<Long>();
     /**
      * Tells the time listener which bound the dialogs are filling; set by whichever of the two
      * labels was tapped.
      */
     private Boolean isStart=true;


     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.reminder);

         
    	 tbar=findViewById(R.id.TitleBar);
         refresh=findViewById(R.id.new_button);
         placeholder=findViewById(R.id.image_placeholder);

         end_value = findViewById(R.id.date_text);
         intNumber = findViewById(R.id.question);
         comment_text = findViewById(R.id.comment);
         results = findViewById(R.id.results);
         start_value = findViewById(R.id.answer_edit);
         atext=findViewById(R.id.Answer_text);
         qtext=findViewById(R.id.upcoming);
         dtext=findViewById(R.id.Question_text);
         tlayout = findViewById(R.id.TableLayout05);
         atext.setText("Start date");
         qtext.setText("End date");
         
         Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
         tbar.setTypeface(tf);
         mDbHelper = new listDB(this);
         mDbHelper.open();
         // getExtras() is null when the intent carries no extras, so this activity must be started
         // with a long "id" extra or this line throws.
         mRowId = getIntent().getExtras().getLong("id");
         final Cursor nCursor = mDbHelper.fetchRow(mRowId);
 	    startManagingCursor(nCursor);
 	    usenum=nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
 	    use_name=nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
         
 	    //share the results
 	    tbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Sharing is offered only when the results box holds text; the chooser lets the user
            // pick any app that accepts plain text.
            if(!results.getText().toString().equals("")){
            	Intent intent = new Intent(Intent.ACTION_SEND);
        		intent.setType("text/plain");
        		intent.putExtra(Intent.EXTRA_SUBJECT, "Random");
        		intent.putExtra(Intent.EXTRA_TEXT, results.getText().toString());
        		startActivity(Intent.createChooser(intent, "Share..."));
            }else{
            	Toast.makeText(reminder.this, "Nothing to share", Toast.LENGTH_SHORT).show();

            }	    
           }});
 
	    //pick a random time in the range and set an alarm for it
 	    placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Unlike the list handler, this one reads intNumber as the alarm title rather than a
            // count, and comment_text as its body, so both must be non-blank.
            if(!intNumber.getText().toString().equals("") && !comment_text.getText().toString().equals("")&&eTime!=0&&sTime!=0)
         	{
				if(sTime>eTime){
					Toast.makeText(reminder.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();
					return;
				}
				StringBuilder builder= new StringBuilder();
				long endtime = eTime;
				long starttime = sTime;

				Random rand = new Random();
				// The span is made inclusive of both ends. Example: start 1,000 and end 5,000 give
				// 4,001 possible offsets, 0 to 4,000, which the addition below shifts to 1,000
				// through 5,000 ms.
				if(endtime>1){
					endtime=endtime-starttime+1;
}
				
				 long newDate = nextLong(rand,endtime)+starttime;
				Date d= new Date(newDate);
				String s=d.toLocaleString();
				builder.append(s+"\n");
				
				placeholder.setVisibility(View.GONE);
				results.setText("Reminder set for: "+builder.toString());
				results.setVisibility(View.VISIBLE);

				Intent myIntent = new Intent(reminder.this, OnetimeAlarmReceiver.class);
				myIntent.putExtra("title",intNumber.getText().toString());
				myIntent.putExtra("body",comment_text.getText().toString());

				// The request code is the chosen time cut to an int, so alarms at different times
				// normally get distinct PendingIntents instead of one replacing another.
				PendingIntent pendingIntent = PendingIntent.
				   getBroadcast(reminder.this, (int)newDate, myIntent, 0);

				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE); 
				// RTC_WAKEUP fires at that wall-clock time in milliseconds and wakes the device if
				// it is asleep.
				alarmManager.set(AlarmManager.RTC_WAKEUP, newDate, pendingIntent); 
			    
				// The usage time is saved in seconds, and the count and its singular or plural
				// label go to updateUsed together.
				long timestamp=System.currentTimeMillis() / 1000l;
				usenum++;
				if(usenum==1){
					use_name="random reminder set";
					}else{
					use_name="random reminders set";
				}
				mDbHelper.updateUsed(mRowId,use_name, timestamp,usenum);
			
         	}else{
         	Toast.makeText(reminder.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
         	}
           }});
 	    
 	    //list random times in the range
 	    refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// This handler only lists instants; it schedules nothing and leaves the usage
            	// count alone.
            	if(!intNumber.getText().toString().equals("")&&eTime!=0&&sTime!=0)
            	{
            		// Must be decimal integer text; anything else is refused with a toast.
            		// Zero or a negative count gives an empty list.
            		int num_togen;
            		try {
            			num_togen=Integer.parseInt(intNumber.getText().toString());
            		} catch (NumberFormatException e) {
            			Toast.makeText(reminder.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            			return;
            		}
            		if(sTime>eTime){
            			Toast.makeText(reminder.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();
            			return;
            		}
					StringBuilder builder= new StringBuilder();
					// Each pass draws one instant on its own, so duplicates can appear and the
					// list is in draw order, not time order.
					for(int x=1;x<=num_togen;x++){
					long endtime = eTime;
					long starttime = sTime;
					Random rand = new Random();
					if(endtime>1){
						endtime=endtime-starttime+1;
					}
					 long newDate = nextLong(rand,endtime)+starttime;
					Date d= new Date(newDate);
					String s=d.toLocaleString();
					builder.append(s+"\n");
					}
				placeholder.setVisibility(View.GONE);
				results.setText(builder.toString());
				results.setVisibility(View.VISIBLE);
            	}else{
            		Toast.makeText(reminder.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
            	}
           }});
 	    
        start_value.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	isStart=true;
            	final Calendar rem_cal = Calendar.getInstance();
	            mYear = rem_cal.get(Calendar.YEAR);
	            mMonth = rem_cal.get(Calendar.MONTH);
	            mDay = rem_cal.get(Calendar.DAY_OF_MONTH);
	            mHour = rem_cal.get(Calendar.HOUR_OF_DAY);
	            mMinute = rem_cal.get(Calendar.MINUTE);
            	 // The date dialog is opened second so it sits above the time dialog and is
            	 // answered first; the time listener relies on that, because it reads mYear,
            	 // mMonth and mDay when it combines the parts.
            	 showDialog(TIME_DIALOG_ID);
                 showDialog(DATE_DIALOG_ID);

           }});
        
        
        end_value.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Same flow as the start label but with isStart false, so the time listener fills
            	// eTime and the end label.
            	isStart=false;
            	final Calendar rem_cal = Calendar.getInstance();
	            mYear = rem_cal.get(Calendar.YEAR);
	            mMonth = rem_cal.get(Calendar.MONTH);
	            mDay = rem_cal.get(Calendar.DAY_OF_MONTH);
	            mHour = rem_cal.get(Calendar.HOUR_OF_DAY);
	            mMinute = rem_cal.get(Calendar.MINUTE);
	            showDialog(TIME_DIALOG_ID);
                showDialog(DATE_DIALOG_ID);

           }});

 	    
 }
 
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clear_menu, menu);
        return true;	
     }
 
     public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	 boolean retValue=true;
         switch (item.getItemId()) {
         case R.id.clear:
          intNumber.setText("");
          comment_text.setText("");
          // Clearing returns both bounds to the 0 sentinel, so neither handler runs until new
          // bounds are picked, and the placeholder is shown again in place of the results.
          sTime=0;
          eTime=0;
          start_value.setText("Click to set");
          end_value.setText("Click to set");
          results.setText("");
          placeholder.setVisibility(View.VISIBLE);
          results.setVisibility(View.GONE);
          break;
         default:
        	 
        	 retValue=super.onMenuItemSelected(featureId, item);
         }
    	 return retValue;
     }

     @Override
     protected void onDestroy() {
         super.onDestroy();
         mDbHelper.close();
     }
     
    
	    /**
	     * Turns picked parts into epoch seconds with the seconds field set to 0; the division
	     * drops leftover milliseconds from getInstance(). The caller multiplies by 1000 again, so
	     * a label reads for example 14:30:00 even though sTime keeps the current seconds and
	     * milliseconds.
	     */
	    private long componentTimeToTimestamp(int year, int month, int day,
	    		 int hour, int minute) {
	    		
	    		    Calendar c  = Calendar.getInstance();
	    		    c.set(year, month, day, hour, minute, 0);
	    		    return c.getTimeInMillis() / 1000;
	    		}


        // datepicker listener
        private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
    
                // Only stores the date parts; nothing is computed until the time dialog reports,
                // so a date with no time after it changes neither bound.
                public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth){
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
  
                }
            };
 
       //listener for time picker
  private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
 
		// Combines the stored date with the chosen time and writes the result to the bound chosen
		// by isStart; months stay zero-based, as both the picker and Calendar use them.
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
              mHour = hourOfDay;
              mMinute = minute;
              final Calendar mCal = Calendar.getInstance();
                mCal.set(mYear, mMonth, mDay, mHour, mMinute);
               if(isStart==true){
            	   sTime =  mCal.getTimeInMillis();
               }else{
            	   eTime =  mCal.getTimeInMillis();
                   
                   }
               long datemod = componentTimeToTimestamp(mYear,mMonth,mDay,mHour,mMinute) * 1000;
               Date d= new Date(datemod);
               if(isStart==true){
                   start_value.setText(d.toLocaleString());
               }else{
                   end_value.setText(d.toLocaleString());
               }
            }
        };
     	

    // generate dialogs
    protected Dialog onCreateDialog(int id) {
        // Each dialog opens with whatever the scratch fields hold when it is built; the time
        // picker uses 12-hour display since its last argument is false, and any other id yields
        // null.
        switch (id) {
        case DATE_DIALOG_ID:
            return  new DatePickerDialog(this,
                        mDateSetListener,
                       mYear, mMonth, mDay);
        case TIME_DIALOG_ID:
        	 return  new TimePickerDialog(this,
                     mTimeSetListener,
                    mHour, mMinute, false);

        }
        return null;
   }

 
    // random long in [0, n), rejecting values that would bias the modulo
    long nextLong(Random rng, long n) {
        long bits, val;
        do {
            // Shifting left then unsigned right clears the sign bit, giving bits from 0 to 2^63-1.
            // n must be positive, since an n of zero divides by zero.
            bits = (rng.nextLong() << 1) >>> 1;
            val = bits % n;
        } while (bits-val+(n-1) < 0L);
        return val;
    }
}
