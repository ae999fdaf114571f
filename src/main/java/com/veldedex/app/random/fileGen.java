/*
 * Lets the user enter a title and a size, then writes a file of random contents on a background
 * task and records the use in the database row passed in as the "id" extra. onCreate reads that
 * row's use count and label. Both create buttons run the same checks: the fields are not blank,
 * the folder exists and no file of that name exists yet. Each time the checks pass, a fresh
 * fCreate parses the size before showing a progress dialog and builds the file off the UI thread.
 * On success it bumps the count, saves it and shows the summary, which the title bar can then
 * share as plain text.
 */
package com.veldedex.app.random;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity that writes a text file named after the entered title into a "Random" folder on
 * external storage, shows a summary, and bumps this row's usage count.
 */
public class fileGen extends Activity
{
	private TextView placeholder, refresh, tbar;
	private EditText results, intNumber, start_value, end_value;
	private TableLayout tlayout;
	private int mYear, mMonth, mDay, mHour, mMinute;
    ArrayList<Long> 	myArr 			= new ArrayList<Long>();
    private TextView date_view;
	private long mRowId;
	private long usenum;
	private String use_name;
	private listDB mDbHelper;
	private fCreate f;

    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file);
		
		tbar	= findViewById(R.id.TitleBar);
		refresh	= findViewById(R.id.new_button);
		placeholder	= findViewById(R.id.image_placeholder);
		end_value	= findViewById(R.id.date_text);
		results		= findViewById(R.id.results);
		start_value	= findViewById(R.id.answer_edit);
		tlayout		= findViewById(R.id.TableLayout05);
	    
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/BebasNeue.otf");
		tbar.setTypeface(tf);
	    
		mDbHelper 													= new listDB(this);
		mDbHelper.open();
		
		// The starting intent must carry an "id" long extra. mRowId is kept because onPostExecute
		// writes the new count back to this same row.
		mRowId 													= getIntent().getExtras().getLong("id");
		Cursor nCursor															= mDbHelper.fetchRow(mRowId);
    	// The activity manages this cursor's lifecycle, so it is not closed here.
    	startManagingCursor(nCursor);
    	// Reads the current row directly, so the cursor from fetchRow must already be on the
    	// status row.
    	usenum 													= nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
    	use_name 												= nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
	    
	    tbar.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The results field is filled only by onPostExecute and emptied by the clear menu
				// item, so an empty field means there is nothing yet to share.
				if (!results.getText().toString().equals(""))
				{
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Random");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, results.getText().toString());
					startActivity(Intent.createChooser(sharingIntent, "Share..."));
				}
				else
				{
		        	Toast.makeText(fileGen.this, "Nothing to share", Toast.LENGTH_SHORT).show();
				}
			}
		});
	    
	    placeholder.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// start_value holds the file title and end_value the size in kilobytes, as fCreate
				// reads them. Only blankness is checked here; a non-numeric size is caught later
				// in onPreExecute.
				if (start_value.getText().toString().equals("") || end_value.getText().toString().equals(""))
			    {
					Toast.makeText(fileGen.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			    }
				else
				{
			        // The target is <external storage>/Random/<title>.txt, so the title "notes"
			        // gives Random/notes.txt. The folder is created on demand.
			        String root = Environment.getExternalStorageDirectory().toString();
			        File myDir = new File(root, "Random");    
			        if (!myDir.exists())
			        {
			            myDir.mkdirs();
			        }
			        File myfile = new File(myDir, start_value.getText().toString() + ".txt");
		        	// An existing file of that name is never overwritten. A new fCreate is built
		        	// on every click because an AsyncTask instance can be executed only once. The
		        	// reference is kept in f so that onDestroy can cancel the latest task.
		        	if (!myfile.exists())
		        	{
		        		f = new fCreate();
		        		f.execute();
		        	}
		        	else
		        	{
		        		Toast.makeText(fileGen.this, "File already exists. Either delete or rename the file", Toast.LENGTH_SHORT).show();
		        	}
			    }
			}
		});
	    
	    // Does the same checks and starts the same task as the placeholder's click, so either view
	    // begins file creation.
	    refresh.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (start_value.getText().toString().equals("") || end_value.getText().toString().equals(""))
			    {
					Toast.makeText(fileGen.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
			    }
				else
				{
			        String root = Environment.getExternalStorageDirectory().toString();
			        File myDir = new File(root, "Random");    
			        if (!myDir.exists())
			        {
			            myDir.mkdirs();
			        }
			        File myfile = new File(myDir, start_value.getText().toString() + ".txt");
		        	if (!myfile.exists())
		        	{
		        		f = new fCreate();
		        		f.execute();
		        	}
		        	else
		        	{
		        		Toast.makeText(fileGen.this, "File already exists. Either delete or rename the file", Toast.LENGTH_SHORT).show();
		        	}
			    }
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
		boolean	result	= false;
		switch (item.getItemId())
		{
			case R.id.clear:
				// Restores the defaults, title "2" and size "6", and swaps back to the
				// placeholder. Visibility 0 is View.VISIBLE and 8 is View.GONE, the reverse of
				// what onPostExecute sets.
				start_value.setText("2");
				end_value.setText("6");
				results.setText("");
				
				placeholder.setVisibility(0);
				results.setVisibility(8);
				result = true;
		        break;
			default:
				result 		= super.onMenuItemSelected(featureId, item);
		        break;
		}
		return result;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// f is null until the first task starts. A cancelled AsyncTask gets onCancelled instead of
		// onPostExecute, so a task that finishes after this point never touches mDbHelper once it
		// is closed below.
		if (f != null)
		{
			f.cancel(true);
		}
		mDbHelper.close();
	}
	
	/**
	 * Builds a string of characterLength characters. For each one it first picks one of three
	 * classes with equal chance: digits '0'-'9', lowercase 'a'-'z' or uppercase 'A'-'Z'. It then
	 * picks a character within that class; for example, r1 = 1 and a second draw of 2 give 'a' + 2
	 * = 'c'. A length of 0 yields an empty string, and a negative length makes the array
	 * allocation throw NegativeArraySizeException.
	 */
	public static String getPassword(int characterLength)
	{ 
	    char[] pw = new char[characterLength]; 
	    int c = 'A'; 
	    int r1 = 0;
	    for (int i=0; i < characterLength; i++)
	    { 
	        r1 = (int)(Math.random()*3); 
	        switch(r1)
	        { 
	        case 0: c = '0' + (int)(Math.random()*10); break; 
	        case 1: c = 'a' + (int)(Math.random()*26); break; 
	        case 2: c = 'A' + (int)(Math.random()*26); break; 
	        } 
	        pw[i] = (char)c; 
	    } 
	    return new String(pw); 
	} 

	public class fCreate	extends	AsyncTask<Void, Void, String>
	{
		/**
		 * The dialog uses the activity as its context. It is shown only after the size parses and
		 * is dismissed on both paths of onPostExecute.
		 */
		private final ProgressDialog	dialog	= new ProgressDialog(fileGen.this);
		private int		size;
		private String	title;
		
		@Override
		protected void onPreExecute()
		{
			title	= start_value.getText().toString();
			// Non-numeric text is refused here, on the UI thread, before the dialog is shown,
			// and the task is cancelled.
			try
			{
				// size is in kilobytes; doInBackground multiplies it by 1024 before comparing.
				size	= Integer.parseInt(end_value.getText().toString());
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(fileGen.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				// A task cancelled here never reaches onPostExecute, so no count is bumped, and no
				// dialog is left open because none was shown yet.
				cancel(true);
				return;
			}
			dialog.setMessage("Generating random contents...");
			dialog.show();
		}
		
		@Override
		protected String doInBackground(final Void... unused)
		{
			// Returns a non-null message, which onPostExecute treats as success, or null when the
			// file could not be written to its size.
			FileProg	prog	= new FileProg(title, size);
			// Multiplying by 1024L makes the product a long, so a size of 3,000,000 gives
			// 3,072,000,000 rather than overflowing int. For a size of 6, getFileSize must report
			// at least 6144.
			if (prog.getFileSize(title) < size * 1024L) { return null; }
			return "File " + title + " saved to /Random on SD (" + size + " kb)";
			
		}
		
		@Override
		protected void onPostExecute(final String result)
		{
			if (result != null)
			{
				// The timestamp is whole seconds since the epoch. The count is incremented in
				// memory first so the label can be singular on the first use ("random file
				// created") and plural from the second use on. The count, label and timestamp are
				// then written to the row together.
				long	timestamp 											= System.currentTimeMillis() / 1000;
		        usenum															= (usenum + 1);
		        
		        if (usenum == 1) { use_name = "random file created"; } else { use_name = "random files created"; }
		        mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
		        
				placeholder.setVisibility(8);
				results.setVisibility(0);
				results.setText(result);
				
				dialog.dismiss();
			}
			else
			{
				dialog.dismiss();
				Toast.makeText(fileGen.this, "An error occured", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
}
