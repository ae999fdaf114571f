/*
 * Draws a requested count of random whole numbers within an inclusive range and shows each one as
 * a Roman numeral, one per line, in an editable results box that the title bar can share as plain
 * text. The placeholder and the refresh button run the same steps: parse the three fields, check
 * the range order, draw and convert, add the count to the usage total for the row whose id came in
 * the launch intent, and pass the new total and label to updateUsed. The clear menu item restores
 * default values rather than blanking the fields.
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
import java.util.Random;

public class roman extends Activity {
   /**
    * Row id from the launching intent; it picks the row whose usage count and label are loaded
    * here and updated after each batch.
    */
   private long mRowId;
	private long usenum;
	private String use_name;
	private listDB mDbHelper;
    private TextView date_view;
    private EditText start_value;
    private EditText end_value;
    private EditText intNumber;
    private TableLayout tlayout;
    private TextView tbar;
    private TextView refresh;
    private TextView placeholder;
    private EditText results;
    
     private int mYear;
     private int mMonth;
     private int mDay;
     private int mHour;
     private int mMinute;

     static final int DATE_DIALOG_ID = 0;
     static final int TIME_DIALOG_ID = 1;
     ArrayList<Long> myArr= new ArrayList<Long>();

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.roman);

         
    	 tbar=findViewById(R.id.TitleBar);
         refresh=findViewById(R.id.new_button);
         placeholder=findViewById(R.id.image_placeholder);

         end_value = findViewById(R.id.date_text);
         intNumber = findViewById(R.id.question);
         results = findViewById(R.id.results);
         start_value = findViewById(R.id.answer_edit);
         tlayout = findViewById(R.id.TableLayout05);

         
         Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
         tbar.setTypeface(tf);
         mDbHelper = new listDB(this);
         mDbHelper.open();
         // getExtras() is null without extras, so the launch intent must carry a long "id" extra
         // or this line throws.
         mRowId = getIntent().getExtras().getLong("id");
        
        
         final Cursor nCursor = mDbHelper.fetchRow(mRowId);
 	    startManagingCursor(nCursor);
 	    usenum=nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
 	    use_name=nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
         
 	    //share the results
 	    tbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Sharing is offered only when the results box holds text, so an empty batch cannot be
            // sent.
            if(!results.getText().toString().equals("")){
            	Intent intent = new Intent(Intent.ACTION_SEND);
        		intent.setType("text/plain");
        		intent.putExtra(Intent.EXTRA_SUBJECT, "Random");
        		intent.putExtra(Intent.EXTRA_TEXT, results.getText().toString());
        		startActivity(Intent.createChooser(intent, "Share..."));
            }else{
            	Toast.makeText(roman.this, "Nothing to share", Toast.LENGTH_SHORT).show();

            }	    
           }});
 
 	    placeholder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // All three fields must be non-blank and hold decimal integer text; other text is refused
            // with a toast.
            if(!intNumber.getText().toString().equals("") && !start_value.getText().toString().equals("")&&!end_value.getText().toString().equals("")){
			int num_togen, svalue, evalue;
			try {
				num_togen=Integer.parseInt(intNumber.getText().toString());
				svalue=Integer.parseInt(start_value.getText().toString());
				evalue=Integer.parseInt(end_value.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(roman.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
				return;
			}
			// Equal bounds are allowed and give the same numeral every time; only a start above
			// the end is refused.
			if(svalue<=evalue){
			StringBuilder builder= new StringBuilder();
			// A count of zero or less produces no numerals and adds nothing to the usage total.
			for(int x=1;x<=num_togen;x++){
			Random rand = new Random();
			// The factor is the size of the inclusive span, counted in a long so it cannot wrap.
			// Example: 1 to 100 adds 1 to the whole part of nextDouble()*100, so results run from 1
			// to 100.
			int pickedNumber=(int)(svalue+(long)(rand.nextDouble()*((long)evalue-svalue+1)));

			// A number below 1, possible when the range reaches 0 or negatives, appends an empty
			// line.
			builder.append(roman(pickedNumber) +"\n");

			}
			
			// The usage time is stored in seconds; the label is singular only when the running
			// total is exactly 1.
			long timestamp=System.currentTimeMillis() / 1000l;
			usenum=usenum+Math.max(num_togen, 0);
			
			if(usenum==1){
				use_name="random Roman numeral";
	
				
				}else{
					use_name="random Roman numerals";
				}
			mDbHelper.updateUsed(mRowId,use_name, timestamp,usenum);
			placeholder.setVisibility(View.GONE);
			results.setText(builder.toString());
			results.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(roman.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();
			}
         	}else{
         	Toast.makeText(roman.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
         	}
           }});
 	    
 	    // Runs the same parse, check, draw and record steps as the placeholder handler, so the two
 	    // must be changed together to keep the buttons alike.
 	    refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	 if(!intNumber.getText().toString().equals("") && !start_value.getText().toString().equals("")&&!end_value.getText().toString().equals("")){
					int num_togen, svalue, evalue;
					try {
						num_togen=Integer.parseInt(intNumber.getText().toString());
						svalue=Integer.parseInt(start_value.getText().toString());
						evalue=Integer.parseInt(end_value.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(roman.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						return;
					}
					if(svalue<=evalue){
					StringBuilder builder= new StringBuilder();
					for(int x=1;x<=num_togen;x++){
					Random rand = new Random();
					int pickedNumber=(int)(svalue+(long)(rand.nextDouble()*((long)evalue-svalue+1)));

					builder.append(roman(pickedNumber) +"\n");

					}
					
					long timestamp=System.currentTimeMillis() / 1000l;
					usenum=usenum+Math.max(num_togen, 0);
					
					if(usenum==1){
						use_name="random Roman numeral";
			
						
						}else{
							use_name="random Roman numerals";
						}
					mDbHelper.updateUsed(mRowId,use_name, timestamp,usenum);
					placeholder.setVisibility(View.GONE);
					results.setText(builder.toString());
					results.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(roman.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();
					}
             	}else{
             	Toast.makeText(roman.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
             	}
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
        	 // Clearing restores the defaults 1, 1 and 100 instead of blanks, so either button
        	 // works right away without the blank-field toast.
        	 intNumber.setText("1");
  	         start_value.setText("1");
  	         end_value.setText("100");
          results.setText("");
          placeholder.setVisibility(View.VISIBLE);
          results.setVisibility(View.GONE);
          break;
         default:
        	 
        	 retValue=super.onMenuItemSelected(featureId, item);
         }
    	 return retValue;
     }


     // converts a positive integer to Roman numerals; values below 1 give an empty string
     private String roman(int decimal) {
    	    // Greedy subtraction from the largest value down, with the subtractive pairs CM, CD,
    	    // XC, XL, IX and IV as steps of their own. Example: 1994 takes M leaving 994, CM
    	    // leaving 94, XC leaving 4, then IV, giving MCMXCIV. Values of 4000 and up repeat M,
    	    // so 4000 gives MMMM.
    	    StringBuffer stringBuffer = new StringBuffer();
    	    while (decimal >= 1000) {
    	      stringBuffer.append("M");
    	      decimal -= 1000;
    	    }
    	    while (decimal >= 900) {
    		      stringBuffer.append("CM");
    		      decimal -= 900;
    		    }
    	    while (decimal >= 500) {
    		      stringBuffer.append("D");
    		      decimal -= 500;
    		    }
    	    while (decimal >= 400) {
    		      stringBuffer.append("CD");
    		      decimal -= 400;
    		    }
    	    while (decimal >= 100) {
    		      stringBuffer.append("C");
    		      decimal -= 100;
    		    }
    	    while (decimal >= 90) {
    		      stringBuffer.append("XC");
    		      decimal -= 90;
    		    }
    	    while (decimal >= 50) {
    		      stringBuffer.append("L");
    		      decimal -= 50;
    		    }
    	    while (decimal >= 40) {
    		      stringBuffer.append("XL");
    		      decimal -= 40;
    		    }
    	    while (decimal >= 10) {
    		      stringBuffer.append("X");
    		      decimal -= 10;
    		    }
    	    while (decimal >= 9) {
    		      stringBuffer.append("IX");
    		      decimal -= 9;
    		    }
    	    while (decimal >= 5) {
    		      stringBuffer.append("V");
    		      decimal -= 5;
    		    }
    	    while (decimal >= 4) {
    		      stringBuffer.append("IV");
    		      decimal -= 4;
    		    }
    	    while (decimal >= 1) {
    		      stringBuffer.append("I");
    		      decimal -= 1;
    		    }
    	    return stringBuffer.toString();
    	  }
    
    @Override
    protected void onDestroy() {
        // Closing the helper here pairs with the open() in onCreate.
        super.onDestroy();
        mDbHelper.close();
    }
}
