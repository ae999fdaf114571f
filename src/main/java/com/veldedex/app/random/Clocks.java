/*
 * Lets the user pick a start and an end date and time through picker dialogs, then fills the
 * results field with a requested number of random moments between them, one locale-formatted line
 * each. Each pick click copies the current date and time into the shared mYear to mMinute fields,
 * then opens the time and date dialogs. The date callback updates the date fields, and the time
 * callback turns them into sTime or eTime, as chosen by isStart. Either generate click checks the
 * inputs, draws each moment with nextLong, adds the count to usenum and stores it with a label and
 * a seconds timestamp through listDB.updateUsed. Clicking the title bar shares the results text.
 */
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

public class Clocks extends Activity {

	private TextView tbar;
	private TextView refresh;
	private TextView placeholder;
	private TextView start_value;
	private TextView end_value;
	private EditText intNumber;
	private EditText results;
	private TableLayout tlayout;
	private listDB mDbHelper;
	private long mRowId;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private long usenum;
	private String use_name;

	private TextView date_view;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	/**
	 * Set by the start and end label clicks before the dialogs open; tells onTimeSet whether the
	 * pick goes to sTime and start_value or to eTime and end_value.
	 */
	private Boolean isStart = true;
	/**
	 * Picked moments in epoch milliseconds; zero means not picked yet, which the generate handlers
	 * report as a blank field.
	 */
	private long sTime;
	private long eTime;
	private TextView dtext;
	private TextView qtext;
	private TextView atext;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clocks);

		tbar = findViewById(R.id.TitleBar);
		refresh = findViewById(R.id.new_button);
		placeholder = findViewById(R.id.image_placeholder);

		end_value = findViewById(R.id.date_text);
		intNumber = findViewById(R.id.question);
		results = findViewById(R.id.results);
		start_value = findViewById(R.id.answer_edit);

		atext = findViewById(R.id.Answer_text);
		qtext = findViewById(R.id.upcoming);
		dtext = findViewById(R.id.Question_text);

		tlayout = findViewById(R.id.TableLayout05);

		tbar.setText("Calendar Dates");// change the defaults
		atext.setText("Start date");
		qtext.setText("End date");
		dtext.setText("Number of dates to generate");

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/BebasNeue.otf");
		tbar.setTypeface(tf);

		// dbHelper used to manage SQLite queries
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// Grab id from extras
		mRowId = (getIntent().getExtras().getLong("id"));
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		startManagingCursor(nCursor);
		// Loads the stored use count and label from the row, so each generation adds to the saved
		// count rather than starting over.
		usenum = (nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num")));
		use_name = (nCursor.getString(nCursor
				.getColumnIndexOrThrow("used")));

		tbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!results.getText().toString().equals("")) {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Random");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, results.getText()
							.toString());
					startActivity(Intent.createChooser(intent, "Share..."));
				} else {
					Toast.makeText(Clocks.this, "Nothing to share",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		placeholder.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Equal start and end pass these checks, since sTime > eTime is the only ordering
				// test; every generated date then comes out the same.
				if (intNumber.getText().toString().equals("")
						|| eTime == 0 || sTime == 0)

				{
					Toast.makeText(Clocks.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				} else if (sTime > eTime) {
					Toast.makeText(Clocks.this,
							"Start value must be less than end",
							Toast.LENGTH_SHORT).show();
				} else {
					// The count field must hold an integer, or the user is told and nothing is
					// generated.
					int num_togen;
					try {
						num_togen = Integer.parseInt(intNumber.getText()
								.toString());
					} catch (NumberFormatException e) {
						Toast.makeText(Clocks.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						return;
					}
					StringBuilder builder = new StringBuilder();
					long endtime;
					long starttime;
					
					 // A count of zero or less runs no iterations, so results ends up empty while
					 // the count is still added to usenum below.
					 for(int x=1; x<=num_togen; x++) {
						 endtime = eTime;
						 starttime = sTime;
						 Random rand = new Random();
						 
						 long newDate;
						 
						 // Turns the end into an inclusive span width. With sTime 1000 and eTime
						 // 4000 it becomes 3001, nextLong returns 0 to 3000, and adding the start
						 // gives 1000 to 4000, with both ends included.
						 if (endtime > 1) {
							 endtime -= starttime;
							 endtime++;
						 }
						 
						   newDate = nextLong(rand, endtime) + starttime;
					 
						Date d = new Date(newDate);
								 
						String s = d.toLocaleString();
						builder.append(s + "\n");
					 }

					// current time in seconds
					long timestamp = System.currentTimeMillis() / 1000;

					// The label is singular only when the running total is exactly one.
					usenum = (usenum + num_togen);
					if (usenum == 1) {
						use_name = "random calendar date";
					} else {
						use_name = "random calendar dates";
					}
					mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);

					// Hides the placeholder prompt and shows the results field in its place; the
					// clear menu item reverses both.
					placeholder.setVisibility(View.GONE);
					results.setText(builder.toString());
					results.setVisibility(View.VISIBLE);
				}
			}
		});

		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Runs the same checks and generation as the placeholder listener above.
				if (intNumber.getText().toString().equals("")
						|| eTime == 0 || sTime == 0)

				{
					Toast.makeText(Clocks.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				} else if (sTime > eTime) {
					Toast.makeText(Clocks.this,
							"Start value must be less than end",
							Toast.LENGTH_SHORT).show();
				} else {
					int num_togen;
					try {
						num_togen = Integer.parseInt(intNumber.getText()
								.toString());
					} catch (NumberFormatException e) {
						Toast.makeText(Clocks.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						return;
					}
					StringBuilder builder = new StringBuilder();
					long endtime;
					long starttime;
					
					 for(int x=1; x<=num_togen; x++) {
						 endtime = eTime;
						 starttime = sTime;
						 Random rand = new Random();
						 
						 long newDate;
						 
						 if (endtime > 1) {
							 endtime -= starttime;
							 endtime++;
						 }
						 
						   newDate = nextLong(rand, endtime) + starttime;
					 
						Date d = new Date(newDate);
								 
						String s = d.toLocaleString();
						builder.append(s + "\n");
					 }

					// current time in seconds
					long timestamp = System.currentTimeMillis() / 1000;

					usenum = (usenum + num_togen);
					if (usenum == 1) {
						use_name = "random calendar date";
					} else {
						use_name = "random calendar dates";
					}
					mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);

					placeholder.setVisibility(View.GONE);
					results.setText(builder.toString());
					results.setVisibility(View.VISIBLE);
				}
			}
		});

		start_value.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isStart = true;

				Calendar rem_cal = Calendar.getInstance();
				mYear = rem_cal.get(Calendar.YEAR);
				mMonth = rem_cal.get(Calendar.MONTH);
				mDay = rem_cal.get(Calendar.DAY_OF_MONTH);
				mHour = rem_cal.get(Calendar.HOUR_OF_DAY);
				mMinute = rem_cal.get(Calendar.MINUTE);

				// The date dialog is shown second, so it sits above the time dialog and is
				// answered first; onTimeSet then builds the moment from the date that was just
				// stored. onCreateDialog runs only the first time each id is shown, so the current
				// time copied here seeds the dialogs only on their first opening. If the date
				// dialog is dismissed without setting, the date copied here stays in use.
				showDialog(TIME_DIALOG_ID);
				showDialog(DATE_DIALOG_ID);
			}
		});

		end_value.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same as the start click, but sends the pick to eTime and the end label.
				isStart = false;

				Calendar rem_cal = Calendar.getInstance();
				mYear = rem_cal.get(Calendar.YEAR);
				mMonth = rem_cal.get(Calendar.MONTH);
				mDay = rem_cal.get(Calendar.DAY_OF_MONTH);
				mHour = rem_cal.get(Calendar.HOUR_OF_DAY);
				mMinute = rem_cal.get(Calendar.MINUTE);


				showDialog(TIME_DIALOG_ID);
				showDialog(DATE_DIALOG_ID);
			}
		});

	}

	// Activates clear menu button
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

			intNumber.setText("1");
			// The labels and sTime and eTime reset, so generating needs new picks.
			sTime = 0;
			eTime = 0;
			start_value.setText("Click to set");
			end_value.setText("Click to set");
			results.setText("");
			placeholder.setVisibility(View.VISIBLE);
			results.setVisibility(View.GONE);
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Only stores the chosen date; nothing reaches sTime or eTime until the time dialog is
			// set.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
		}
	};

	// the callback received when the user "sets" the time in the dialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;

			Calendar mCal = Calendar.getInstance();
			// The five-field set keeps the seconds and milliseconds from the moment getInstance
			// was called, so the stored value carries them. The label below is built by
			// componentTimeToTimestamp with the seconds zeroed.
			mCal.set(mYear, mMonth, mDay, mHour, mMinute);
			// Store a long for comparison
			if (isStart) {
				sTime = mCal.getTimeInMillis();
			} else {
				eTime = mCal.getTimeInMillis();
			}
			// Convert and show the chosen date
			// multiply the seconds timestamp back to milliseconds
			long datemod = (componentTimeToTimestamp(mYear, mMonth, mDay,
					mHour, mMinute) * 1000);
			Date d = new Date(datemod);
			if (isStart) {
				start_value.setText(d.toLocaleString());
			} else {
				end_value.setText(d.toLocaleString());
			}
		}
	};

	// method to grab values and return a timestamp in seconds
	private long componentTimeToTimestamp(int year, int month, int day,
			int hourOfDay, int minute) {
		// Seconds are set to zero and integer division by 1000 discards the leftover milliseconds,
		// so the caller multiplies back by 1000 to get a whole-minute Date.
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, hourOfDay, minute, 0);
		return c.getTimeInMillis() / 1000L;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// DATE_DIALOG_ID and TIME_DIALOG_ID map to the two pickers, seeded from the mYear to
		// mMinute fields; any other id yields no dialog.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					false);
		}
		return null;
	}
	
	// random long in [0, n)
	long nextLong(Random rng, long n) {
		   long bits, val;
		   do {
		      // Shifting left and then unsigned right clears the sign bit, giving a uniform
		      // non-negative 63-bit value.
		      bits = (rng.nextLong() << 1) >>> 1;
		      val = bits % n;
		   } while (bits-val+(n-1) < 0L);
		   return val;
		}
}
