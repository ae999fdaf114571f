/*
 * Generates a batch of random passwords from a count and a length typed by the user, shows them
 * one per line, and stores a running usage total in a database row whose id arrives with the
 * launching intent. onCreate opens listDB, reads that row's current total and label, and wires the
 * views: the placeholder and refresh views both generate a batch and save the new total, the title
 * bar shares the output, and the options view sets iSpecial through pwOptions. iSpecial picks
 * generatePassword (any printable character) or getPassword (digits and letters). The database
 * helper opened in onCreate is closed in onDestroy.
 */
package com.veldedex.app.random;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.apache.commons.lang.RandomStringUtils;

public class passwords extends Activity 
{
	private EditText results;
	private EditText end_value;
	private EditText start_value;
	
	private TextView placeholder;
	
	private TextView tbar;
	private TextView refresh;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private TableLayout tlayout;
	private EditText intNumber;
	private TextView date_view;
	private TextView schar;

	/**
	 * Running total of passwords made on this screen, loaded from the used_num column and written
	 * back after every batch.
	 */
	private long usenum;
    private String use_name;

	private long mRowId;
	private listDB mDbHelper;
	
	/**
	 * One generator shared by both password methods; it is static because getPassword is static.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	
	ArrayList<Long> myArr = new ArrayList<Long>();
	/**
	 * False selects getPassword and true selects generatePassword; only pwOptions changes it.
	 */
	private Boolean iSpecial = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_password);
		
		tbar =  findViewById(R.id.TitleBar);
		refresh = findViewById(R.id.new_button);
		placeholder = findViewById(R.id.image_placeholder);
		schar = findViewById(R.id.EditText01);
		
		end_value = findViewById(R.id.date_text);
		results = findViewById(R.id.results);
		start_value = findViewById(R.id.answer_edit);
		tlayout = findViewById(R.id.TableLayout05);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
			
		tbar.setTypeface(tf);

		
		mDbHelper = new listDB(this);
		mDbHelper.open();
		
		
		//get id passed into activity by intent
		mRowId = this.getIntent().getExtras().getLong("id");
		
		//initiate cursor and read usage count
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		// Ties the cursor to the activity lifecycle so the activity closes it.
		startManagingCursor(nCursor);
		// The cursor is read without moveToFirst, so fetchRow must return it already positioned
		// on the row.
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
	    use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
		
		// Shares the generated text through a chooser; with no output yet it shows a toast
		// instead.
		tbar.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				if (!results.getText().toString().equals(""))
				{
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent. EXTRA_SUBJECT, "Random");
					emailIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString());
					startActivity(Intent.createChooser(emailIntent, "Share..."));
				}
				else
					Toast.makeText(passwords.this,"Nothing to share",Toast.LENGTH_SHORT ).show();
			}
		});	
		
		
		schar.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				pwOptions();
			}
		});

		placeholder.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{

				// start_value holds how many passwords to make and end_value holds their length. A
				// count of zero or less produces empty output and adds nothing to usenum.
				if (!start_value.getText().toString().equals("")&&!end_value.getText().toString().equals(""))
				{
					
					int svalue, evalue;
					// Non-numeric text, or a number outside the int range, shows a toast and
					// leaves the output and the stored total as they were.
					try {
						svalue = Integer.parseInt(start_value.getText().toString());
						evalue = Integer.parseInt(end_value.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(passwords.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						return;
					}
					ArrayList<String> myArr = new ArrayList<String>();
					int i=1;
	    			StringBuilder builder = new StringBuilder();      
				    // Runs once for each i from 1 to svalue, so a count of 3 and a length of 8
				    // gives three 8-character lines, each ending in a newline.
				    while (i<=svalue) {
		    			if (iSpecial)
		    				builder.append(generatePassword(evalue));
		    			else
		    				builder.append(getPassword(evalue));
		    			builder.append("\n");
				    i++;
				    }
		    		// Seconds since the epoch, saved as the row's last-used time.
		    		long timestamp = System.currentTimeMillis()/1000;
		      		usenum = usenum + Math.max(svalue, 0);
		      		// The singular label appears only when the total is exactly 1, so a first
		      		// batch of one gives "password" and every later batch gives the plural.
		      		if (usenum == 1)
		      			use_name = "random password created";
		      		else
		      			use_name = "random passwords created";
		    		mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);

			    	// Hides the placeholder and shows the output in its place; the clear menu item
			    	// reverses this.
			    	placeholder.setVisibility(View.GONE);
			    	results.setText(builder.toString());
			    	results.setVisibility(View.VISIBLE);
				}
				else
					Toast.makeText(passwords.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();

			}
		});
		
		// Same steps as the placeholder handler, so any change to generation or counting has to be
		// made in both.
		refresh.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{

				if (!start_value.getText().toString().equals("")&&!end_value.getText().toString().equals(""))
				{
					
					int svalue, evalue;
					try {
						svalue = Integer.parseInt(start_value.getText().toString());
						evalue = Integer.parseInt(end_value.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(passwords.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						return;
					}
					ArrayList<String> myArr = new ArrayList<String>();
					int i=1;
	    			StringBuilder builder = new StringBuilder();      
				    while (i<=svalue) {
		    			if (iSpecial)
		    				builder.append(generatePassword(evalue));
		    			else
		    				builder.append(getPassword(evalue));
		    			builder.append("\n");
				    i++;
				    }
		    		long timestamp = System.currentTimeMillis()/1000;
		      		usenum = usenum + Math.max(svalue, 0);
		      		if (usenum == 1)
		      			use_name = "random password created";
		      		else
		      			use_name = "random passwords created";
		    		mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);

			    	placeholder.setVisibility(View.GONE);
			    	results.setText(builder.toString());
			    	results.setVisibility(View.VISIBLE);
				}
				else
					Toast.makeText(passwords.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();

			}
		});
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.clear_menu, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		boolean result;
		switch(item.getItemId())
		{
			// Resets the inputs to one password of length 10 and empties the output; the stored
			// usage total is not touched.
			case R.id.clear:
				start_value.setText("1");
				end_value.setText("10");
				results.setText("");
		    	placeholder.setVisibility(View.VISIBLE);
		    	results.setVisibility(View.GONE);
				result = true;
				break;
			default:
				result = super.onMenuItemSelected(featureId, item);
		}
		return result;
	}
	
    /**
     * RandomStringUtils treats the end bound 127 as exclusive, so each of the n characters is
     * drawn from codes 32 to 126 with RANDOM; a length of 0 gives an empty string.
     */
    public String generatePassword(int n)
    {
    	  int passwordLength = n;
    	  StringBuffer password = new StringBuffer(passwordLength);
    	  
    	 // printable ASCII characters (32..126)
    	 String asciiChars = RandomStringUtils.random(n, 32, 127, false, false, null, RANDOM);
    	 password.append(asciiChars);
    	 return password.toString();
    }
	// mix of digits, lower- and upper-case letters
	public static String getPassword(int n) 
	  {
	    char[] pw = new char[n];
	    int c  = 'A';
	    int r1 = 0;
	    for (int i=0; i < n; i++)
	    {
	      r1 = RANDOM.nextInt(3);
	      switch(r1) 
	      {
	        case 0: c = '0' + RANDOM.nextInt(10); break;
	        case 1: c = 'a' + RANDOM.nextInt(26); break;
	        case 2: c = 'A' + RANDOM.nextInt(26); break;
	      }
	      pw[i] = (char)c;
	    }
	    return new String(pw);
	  }
	/**
	 * Single-choice dialog with nothing preselected (-1): index 0 ("No") clears iSpecial and index
	 * 1 ("Yes") sets it, schar shows the choice, and the dialog closes as soon as a choice is
	 * made.
	 */
	public void pwOptions()
	{
		CharSequence[] items = {"No", "Yes"};
		AlertDialog.Builder builder = new AlertDialog.Builder(passwords.this);
		builder.setTitle("Choose...");
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() 
		{
		  public void onClick(DialogInterface dialog, int item) 
	    	{
	    		
				  if (item==0)
				  {
					  iSpecial = false;
					  schar.setText("No");
					  dialog.cancel();
				  }
	    		if (item==1)
	    		{
	    			iSpecial = true;
	    			schar.setText("Yes");
	    			dialog.cancel();
	    		}

	    	}
		   
		});
		AlertDialog alert = builder.create();

		alert.show();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}
}
