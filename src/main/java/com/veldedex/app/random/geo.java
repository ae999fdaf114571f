/*
 * Shows a random point on the globe with the current time and counts each time the screen
 * generates one. onCreate binds and styles the views and reads the database row named by the "id"
 * extra. It wires the title bar to share the coordinate text, and both the coordinate text and the
 * map link to open the same point in a maps app. Generation waits for the table's first layout
 * pass, which records the table's size, sets a local date string, draws and shows latitude and
 * longitude, and writes the incremented count with a timestamp back to the row. The coordinates
 * are fields, so the click handlers use whatever the layout step last stored.
 */
package com.veldedex.app.random;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

/**
 * Activity that, once its table is laid out, shows the current time and a random coordinate pair,
 * opens that pair in a map app, and bumps this row's usage count.
 */
public class geo extends Activity
{
	private 		TextView 		text, maplink, information, copy, create_date, title, options, card_number;
	private			TableRow		imagerow, cDownrow;
	private 		ImageView 		image;
	private			TableLayout		comp_table;
	private 		Cursor 			card;
    private 		static final 	String 	STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    private 		String 			genQuote, answer, inEdit = "Save", outEdit = "Copy", imageURI;
    private 		int 			current_card = 1, alat, along, height, width;
    private 		boolean 		copied = false, editmode = false, isFavorite = false, inBed = false;
    
    private 		Menu 			menu;
    private 		TextView 		tbar;
    private			long			usenum;
    private			long			deck;
    private			EditText		editcopy;
    private			TableRow		image_table;
	private			String			use_name;
	private			long			mRowId;
	private			listDB			mDbHelper;
	private			double			latitude, longitude;
	private			TextView		tDays, tD, tHours, tMinutes, tSeconds, tH, tM, tS;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geo);
		
	    text									= findViewById(R.id.TextView02);
	    create_date								= findViewById(R.id.TextView03);
	    title									= findViewById(R.id.etitle);
	    imagerow								= findViewById(R.id.TableRow09);
	    cDownrow								= findViewById(R.id.TableRow06);
	    image									= findViewById(R.id.image);
	    tbar									= findViewById(R.id.TitleBar);
	    tDays									= findViewById(R.id.TextView10);
	    tHours									= findViewById(R.id.TextView08);
	    tMinutes								= findViewById(R.id.TextView06);
	    maplink									= findViewById(R.id.TextView11);
	    tSeconds								= findViewById(R.id.TextView05);
	    tS										= findViewById(R.id.TextView04);
	    tH										= findViewById(R.id.TextView07);
	    tM										= findViewById(R.id.TextView01);
	    tD										= findViewById(R.id.TextView09);
		
	    // OR-ing the underline flag into the current paint flags keeps any flags already set, so
	    // the map link is drawn underlined.
	    maplink.setPaintFlags(maplink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	    comp_table								= findViewById(R.id.TableLayout01);
	    //make a typeface
	    Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/BebasNeue.otf");

	    tbar.setTypeface(tf);
	    create_date.setTypeface(tf);
	    tDays.setTypeface(tf);
	    tHours.setTypeface(tf);
	    tMinutes.setTypeface(tf);
	    tSeconds.setTypeface(tf);
	    tS.setTypeface(tf);
	    tH.setTypeface(tf);
	    tM.setTypeface(tf);
	    tD.setTypeface(tf);
	    
		mDbHelper 												= new listDB(this);
		mDbHelper.open();
		//Get bundle data passed from calling activity
		mRowId 													= getIntent().getExtras().getLong("id");
		// The fetched cursor is read at its current position with no move call. It is handed to
		// the activity to manage rather than closed here.
		Cursor nCursor														= mDbHelper.fetchRow(mRowId);
    	startManagingCursor(nCursor);
    	usenum 												= nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
    	use_name 											= nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
	    
	    tbar.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Sharing is refused until the layout step has filled in the coordinate text.
				if (!text.getText().toString().equals(""))
				{
					Intent 	sharingIntent							= new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Random");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text.getText().toString());
					startActivity(Intent.createChooser(sharingIntent, "Share..."));
				}
				else
				{
		        	Toast.makeText(geo.this, "Nothing to share", Toast.LENGTH_SHORT).show();
				}
			}
		});
	    
	    text.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					// The geo: URI uses the full-precision values shown. Before the first layout
					// pass both values are 0.
					Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:"+geo.this.latitude+","+geo.this.longitude));
					startActivity(i);
				}
				catch (ActivityNotFoundException e)
				{
		        	Toast.makeText(geo.this, "Google Maps not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
	    
	    maplink.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try
				{
					// Builds the same URI as the coordinate text's click. A missing map handler is
					// reported by a toast instead of ending the activity.
					Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:"+geo.this.latitude+","+geo.this.longitude));
					startActivity(i);
				}
				catch (ActivityNotFoundException e)
				{
		        	Toast.makeText(geo.this, "Google Maps not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
	    
	    ViewTreeObserver vto = comp_table.getViewTreeObserver(); 
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
	    { 
	        @Override 
	        public void onGlobalLayout() 
	        {
	            // Removing the listener first makes this block run once. The setText calls below
	            // trigger further layout passes, and without the removal each pass would draw new
	            // coordinates and bump the count again.
	            comp_table.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	            // Width and height are captured only here, once the table has real dimensions.
	            width	= comp_table.getWidth();
	            height	= comp_table.getHeight();
	            
	            Date 	d = new Date(System.currentTimeMillis());
	            title.setText(d.toLocaleString());
	            
	            //get a random latitude between -90 and 90
	            latitude = -90 + Math.random() * (90 - -90);
	            //get a random longitude between -180 and 180
	            longitude = -180 + Math.random() * (180 - -180);
	            
			    // Latitude falls in [-90, 90) and longitude in [-180, 180). Math.round rounds halves
			    // up, so -0.5 gives 0 and 89.6 gives 90.
			    alat = (int) Math.round(latitude);
			    along = (int) Math.round(longitude);
			    
			    // The text shows the unrounded doubles, so the full precision reaches both the
			    // display and the geo: URI. For example, a draw of 0.25 gives latitude -90 + 0.25
			    // * 180 = -45.0, and a draw of 0.75 gives longitude -180 + 0.75 * 360 = 90.0.
			    String output = "Latitude: " + Double.toString(latitude) + "\n";
			    output += "Longitude: " + Double.toString(longitude);
	            
	            text.setText(output);
	            
	            // The timestamp is whole seconds. The incremented count and a label go to the row
	            // named by mRowId, and the listener removal limits this to one write per onCreate.
	            long timestamp 											= System.currentTimeMillis() / 1000;
		        usenum													= (usenum + 1);
		        
		        if (usenum == 1) { use_name = "random set of coordinates"; } else { use_name = "random set of coordinates"; }
		        mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
	        } 
	    });
	    
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mDbHelper.close();
	}
}
