/*
 * Lets the user generate a chosen number of random names and share them as plain text. A
 * background task opens the names database, and a status row picked by the launching intent
 * supplies a running use count. Each press of the generate controls draws row ids from a range
 * chosen by the gender dialog, reads one name per id, and shows them one per line. It then adds
 * the number of names to the use count and writes the count back to the status row. The menu's
 * clear item resets the screen, and onDestroy cancels the task before closing both databases.
 */
package com.veldedex.app.random;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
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

import java.util.ArrayList;
import java.util.Random;

public class randomNames extends Activity {
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    
	private DBadapter mDbHelper;
	private TextView tbar;
	private TextView refresh;
	private TextView placeholder;
	private TextView gender_select;
	private EditText results;
	private TableLayout tlayout;

	private EditText intNumber;
	
	
	/**
	 * Running total loaded from the status row's "used_num" column; the generate listener raises
	 * it and writes it back through updateUsed, so it persists across visits.
	 */
	private long usenum;
	private String use_name;
	private long mRowId;
	private listDB mDbHelper2;
	private dbCreate nDB;
	/**
	 * Gender choice: 0 both, 1 male only, 2 female only. genderOptions sets it, the clear menu
	 * item resets it to 0, and the generate listener maps it to an id range.
	 */
	private int position = 0;
	private ArrayList<String> myArr = new ArrayList<>();

	private int nReturn;
	private EditText start_value;
	private int mHour;
	private int mDay;
	private int mYear;
	private TextView date_view;
	private int mMinute;
	private int mMonth;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.names);
		
    	tbar = findViewById(R.id.TitleBar);
    	refresh = findViewById(R.id.new_button);
    	placeholder = findViewById(R.id.image_placeholder);
    	gender_select = findViewById(R.id.date_text);
    	results = findViewById(R.id.results);
    	start_value = findViewById(R.id.answer_edit);
    	tlayout = findViewById(R.id.TableLayout05);
    	
    	// The custom font is loaded from the app's assets and applied only to the title bar here.
    	Typeface tf = Typeface.createFromAsset(getAssets(), 
                "fonts/BebasNeue.otf");
    	
    	tbar.setTypeface(tf);
    	
	  	
            // The names database is opened on a worker thread behind a progress dialog, while the
            // status database below is opened directly on the main thread.
            mDbHelper = new DBadapter(this);
            nDB = new dbCreate();
            nDB.execute();
            
            mDbHelper2 = new listDB(this);
    		mDbHelper2.open();
    		
    		// The launching intent carries the status row id under "id"; that row supplies the
    		// running use count and its label.
    		Bundle extras = getIntent().getExtras();
    		mRowId = extras.getLong("id");
    		Cursor nCursor = mDbHelper2.fetchRow(mRowId);
    		startManagingCursor(nCursor);		
    		// getColumnIndexOrThrow throws if the column is absent, so a row without "used_num" or
    		// "used" stops onCreate here.
    		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
    		use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
    	
    		// The title bar doubles as the share control, and both the placeholder and the new
    		// button run the same generate listener.
    		tbar.setOnClickListener(b2);
    		
    		gender_select.setOnClickListener(b4);
    		placeholder.setOnClickListener(b5);
    		refresh.setOnClickListener(b5);
         
	  	
	  	
	}
		
		
		//Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.clear_menu, menu);
	    return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch (item.getItemId()) {
	        // Clearing restores the same state the screen starts in: a count of "1", both genders,
	        // empty results hidden and the placeholder shown again.
	        case R.id.clear:
	    		start_value.setText("1");
	    		gender_select.setText("Both male and female");
	    		position = 0;
	    		results.setText("");
	  	        placeholder.setVisibility(View.VISIBLE);  
	  	      results.setVisibility(View.GONE);
	  	        
	  	        
	            return true;
	        default:
	            return super.onMenuItemSelected(featureId, item);
	    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is cancelled before the helpers close, because its background step opens
		// mDbHelper and must not run against a helper that is already closed.
		nDB.cancel(true);
		mDbHelper.close();
		mDbHelper2.close();
	}

		
		
		//The share button listener
		OnClickListener b2 = new OnClickListener(){
	         public void onClick(View v){
	        	 // Only non-empty results are shared, as the body of a plain-text send intent
	        	 // offered through a chooser.
	        	 if(!results.getText().toString().equals("")){
	        		 
	        		 // Create the text message with a string
	        		 Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        		 sendIntent.setType("text/plain");
	        		 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
	        		 sendIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString());
	        		 startActivity(Intent.createChooser(sendIntent, "Share..."));
	        		 
	    			}

	    			//there is nothing to share
	    			else{

	    				Toast.makeText(randomNames.this, "Nothing to share", Toast.LENGTH_SHORT).show();

	    			}
	            
	         }
	      };
	      
	      //the gender selection listener
	    OnClickListener b4 = new OnClickListener(){
	          	public void onClick(View v){
	        	  genderOptions();
	          	}
	       };
	       

	     //The generate button listener
	     OnClickListener b5 = new OnClickListener(){
	                 public void onClick(View v){
	                         
            	String s;

  			// A blank count is rejected here; any other text is parsed as an int, and text that
  			// is not one is refused.
  			if(!start_value.getText().toString().equals("")){

  	          try {
  	              nReturn = Integer.parseInt(start_value.getText().toString());
  	          } catch (NumberFormatException e) {
  	              Toast.makeText(randomNames.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
  	              return;
  	          }
  		           
  	          //both male and female by default
  	          int min=1;
  	          // These bounds are the inclusive row ids passed to fetchName; the three position
  	          // cases split them at 4275/4276.
  	          int max=5494;
  	          
  	          if (position == 0){
  	        	  
  	        	min=1;
  	   		   max=5494;
  	        	  
  	        	  
  	          }
  	          // Example: position 1 gives nextInt(5494 - 4276 + 1) = nextInt(1219), a value from 0
  	          // to 1218, plus 4276, so ids run from 4276 to 5494.
  	          if (position == 1){
  	        	  
  	        	min=4276;
  	   		   max=5494;
  	        	  
  	          }
  	          if (position == 2){
  	        	  
  	        	min=1;
  	   		   max=4275;
  	        	  
  	          }
  	          StringBuilder build = new StringBuilder();

  	       // One draw per requested name; a count of 3 gives three independent draws and three
  	       // lines, each ending in a newline. A count of 0 runs no draws and leaves the text
  	       // empty.
  	       for(int x=1; x <= nReturn; x++){  
  	    	  Random rand = new Random();
  	    	  // nextInt is exclusive of the top value, so add 1 to draw min to max inclusive.
  	    	  int pickedNumber = rand.nextInt((max - min) + 1) + min;
  	           
  	           // Each id is looked up separately and its cursor is closed right after the "name"
  	           // column is read, so no cursor outlives its draw.
  	           Cursor c = mDbHelper.fetchName(pickedNumber);
  		  		String stitle = c.getString(c.getColumnIndexOrThrow("name"));
  		  		c.close();
  		  		
  		  		build.append(properCase(stitle) + "\n");
  		  		 
  		  	
  		  		
  	       }

  		   s = build.toString();
  	           
  	         // Seconds since the epoch, stored with the updated count.
  	         long timestamp = System.currentTimeMillis()/1000;
  	         
		   // The count is cumulative for this row, so it grows by every name generated, not by
		   // one per press.
		   usenum = usenum + nReturn;
		   
		   // The singular label is used only when the cumulative total is exactly 1.
		   if (usenum == 1){
			   
			   use_name = "random name";
			   
			   
		   } else{
	  	           
		      use_name = "random names";
		   
		   }
		   // Saves the label, time and new total to the same row read in onCreate, so the next
		   // visit starts from this total.
		   mDbHelper2.updateUsed(mRowId, use_name, timestamp, usenum);
		   
	       // The placeholder and the results swap visibility, so only one of them is shown at a
	       // time.
	       placeholder.setVisibility(View.GONE);  
	       results.setText(s);
	       results.setVisibility(View.VISIBLE);
  	           
  			}

  			else{

  				Toast.makeText(randomNames.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();

  			}
	                 }
	              };
	              
	              
	      		
	      				/**
	      				 * Example: "mARY" becomes "Mary" and "j" becomes "J"; every character
	      				 * after the first is lowercased, including any letters after a space or
	      				 * hyphen.
	      				 */
	      				String properCase (String inputVal) {
	      				    // Empty Strings should be returned as-is.

	      				    if (inputVal.length() == 0) return "";

	      				    // Strings with only one character uppercased.

	      				    if (inputVal.length() == 1) return inputVal.toUpperCase();

	      				    // Otherwise uppercase first letter, lowercase the rest.

	      				    return inputVal.substring(0,1).toUpperCase()
	      				      + inputVal.substring(1).toLowerCase();
	      				} 
	      		
	      		      
	      		      //Gender options
	      		public void genderOptions(){
	      			    
	      					// The item order matches the position values 0, 1 and 2 that the
	      					// generate listener reads.
	      					final CharSequence[] items = {"Both male and female", "Male only", "Female only"};

	      				    AlertDialog.Builder builder = new AlertDialog.Builder(randomNames.this);
	      				    builder.setTitle("Choose...");
	      				    // The -1 leaves no item preselected; each pick stores the position,
	      				    // updates the label and closes the dialog at once.
	      				    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
	      				        public void onClick(DialogInterface dialog, int item) {
	      				            //Do something with the selection
	      				        	if (item == 0){
	      				        		
	      				        		position = 0;
	      				        		gender_select.setText("Both male and female");
	      				        		dialog.cancel();
	      				        		
	      				        	}if (item == 1){
	      				        		
	      				        		position = 1;
	      				        		gender_select.setText("Male only");
	      				        		dialog.cancel();
	      				        		
	      				        	}if (item == 2){
	      				        		
	      				        		position = 2;
	      				        		gender_select.setText("Female only");
	      				        		dialog.cancel();
	      				        		
	      				        	}

	      				        }
	      				    });
	      				    AlertDialog alert = builder.create();

	      				    alert.show();
	      			   
	      		      }

	      			
	      			//Opens the names database in the background
	      				class dbCreate extends AsyncTask<String, Void, Void> {
	      					
	      				    /**
	      				     * The dialog belongs to the activity; it is shown before the
	      				     * background work and dismissed afterwards only if it is still
	      				     * showing.
	      				     */
	      				    private final ProgressDialog dialog = new ProgressDialog(randomNames.this);
						
	      				 // can use UI thread here
	      				    protected void onPreExecute() { 
	      				        this.dialog.setMessage("Preparing database...");
	      				        this.dialog.show();
	      				    }
	      				 // automatically done on worker thread (separate from UI thread)
	      				    protected Void doInBackground(final String... args) {
	      				    	// Runs off the main thread, so opening the names database does not
	      				    	// block the screen while the dialog is up.
	      				    	mDbHelper.open();
	      				    	return null;
	      				    }

	      				    protected void onPostExecute(final Void unused) {
	      				        if (this.dialog.isShowing()) {
	      				            this.dialog.dismiss();
	      				        }
	      				    }
	      					
	      				}
	
}
