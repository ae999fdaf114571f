/*
 * Shows a random RGB color as text and as a tinted swatch, and counts every color produced as a
 * use of the status row named by the Intent extra "id". onCreate reads that row's "used_num" and
 * "used" columns through listDB, then generates the first color once the table has been laid out.
 * Each refresh click generates another one. Both paths update the shared usenum and use_name
 * fields and write them back with updateUsed, so the stored count grows by one per color. Tapping
 * the title bar shares the component text through a chooser. The helper opened in onCreate is
 * closed in onDestroy.
 */
package com.veldedex.app.random;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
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
import java.util.Random;

/**
 * Screen showing a random RGB color with its component values; each color generated counts as a
 * use of the status row given by the Intent extra "id".
 */
public class colors extends Activity {
	
	//setup variables OMG WHY SO MANY!!
	private TextView card_number;
	private int current_card = 1;
	private TextView copy;
	private TextView text;
	private TextView title;
	private TextView options;
	private TextView refresh;
	private TextView create_date;
	private String answer;
	private Cursor card;
	private long deck;
	private boolean editmode = false;
	private EditText editcopy;
	private ImageView image;
	private boolean copied = false;
	private String genQuote;
	private TextView tDays;
	private TextView tHours;
	private TextView tMinutes;
	private TextView tSeconds;
	private TextView information;
	private Menu menu;
	private boolean isFavorite = false;
	private String inEdit = "Save";
	private String outEdit = "Copy";

	private TextView color_text;
	private TableLayout comp_table;
	private boolean inBed = false;
    private long mRowId;
    private listDB mDbHelper;
    private TextView tS;
    private TextView tH;
    private TextView tM;
    private TextView tD;
    private long usenum;
    private String use_name;
    private TableRow color_table;
    private TextView tbar;
    private TableRow image_table;
    private TableRow imagerow;
    private int width;
    private int height;
	private String imageURI;
	private TableRow cDownrow;
	private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_quote);

		//setup the screen to show everything needed and connect it to an object on layout page
		text = findViewById(R.id.TextView02);
		create_date = findViewById(R.id.TextView03);
		refresh = findViewById(R.id.new_button);
		title = findViewById(R.id.etitle);
		imagerow = findViewById(R.id.TableRow09);
        color_table = findViewById(R.id.TableRow16);
        cDownrow = findViewById(R.id.TableRow06);
        image = findViewById(R.id.image);
		
		//tbar setup
		tbar = findViewById(R.id.TitleBar);
		
		//relative values
		tDays = findViewById(R.id.TextView10);
        tHours = findViewById(R.id.TextView08);  
        color_text = findViewById(R.id.TextView11);
        tMinutes = findViewById(R.id.TextView06);
        tSeconds = findViewById(R.id.TextView05);
        tS = findViewById(R.id.TextView04);
        tH = findViewById(R.id.TextView07);
        tM = findViewById(R.id.TextView01);
        tD = findViewById(R.id.TextView09);
		
		//setup the database
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// If the Intent carries no extras, getExtras() returns null and this line throws; if the
		// bundle lacks "id", getLong returns 0.
		mRowId = getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		// startManagingCursor ties the cursor's lifecycle to this activity, so it is not closed by
		// hand here.
		startManagingCursor(nCursor);
		//read how often the card has been used
		usenum = nCursor.getLong(
				nCursor.getColumnIndexOrThrow("used_num"));
		// This label is only a starting value; each generated color replaces it before it is
		// written back.
		use_name = nCursor.getString(
				nCursor.getColumnIndexOrThrow("used"));
		
		//main table layout
		comp_table = findViewById(R.id.TableLayout01);
		
		// The font is loaded from the app's assets on every create, and all the labels below share
		// the same Typeface object.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"); 
		tbar.setTypeface(tf);
		tbar.setText("Colors");
		create_date.setTypeface(tf);
		tDays.setTypeface(tf);
        tHours.setTypeface(tf);
        tMinutes.setTypeface(tf);
        tSeconds.setTypeface(tf);
        tS.setTypeface(tf);
        tH.setTypeface(tf);
        tM.setTypeface(tf);
        tD.setTypeface(tf);
		
		//what will happen when the share button is clicked
		tbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//if it contains something, allow it to be shared
				if (!text.getText().toString().equals(""))
				{
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					 intent.setType("text/plain");
					 intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Random");
					 intent.putExtra(android.content.Intent.EXTRA_TEXT, text.getText().toString() );
					 colors.this.startActivity(Intent.createChooser(intent, "Share..."));
				}
				//if it is blank(no color yet), do nothing and say that
				else
				{
					Toast.makeText(colors.this,
		            		"Nothing to share",
		            		 Toast.LENGTH_SHORT).show();
				}
			}
			
		});

		// generate a new random color when the refresh button is clicked
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//gets current date
				Date d = new Date(System.currentTimeMillis());
			    title.setText(d.toLocaleString());

			    Random random = new Random();
			    // nextInt(256) yields 0 to 255 inclusive, the full range of one color channel; the
			    // three draws are independent.
			    int red = random.nextInt(256);
			    int green = random.nextInt(256);
			    int blue = random.nextInt(256);
			    Color color = new Color();			    
			    color_table.setVisibility(View.VISIBLE);

			    String com_string = "Red: " + Integer.toString(red) + "\n" +
			    "Green: " + Integer.toString(green) + "\n" +
			    "Blue: " + Integer.toString(blue);
				text.setText(com_string);
				
				// An alpha of 100 out of 255 makes the swatch about 39% opaque, so the background
				// behind it shows through; for example red=255, green=0, blue=0 gives 0x64FF0000.
				color_text.setBackgroundColor(Color.argb(100, red, green, blue));
				
				// The update stores whole seconds, not milliseconds; for example 5999 ms becomes
				// 5.
				long timestamp = System.currentTimeMillis()/1000;
				//increase the used num
				usenum +=1;
				// The singular label applies only when the running total is exactly 1. On a fresh
				// row with 0 uses, the first layout makes it 1, and the first refresh makes it 2,
				// which switches to the plural.
				if(usenum == 1)
					use_name = "random color created";
				else
					use_name = "random colors created";
				
				// The count is written on every generation, so the stored total matches the number
				// of colors shown even if the screen is closed right after.
				mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
			}
			
		});
		
	    // getWidth and getHeight return 0 until the view has been measured, so the first color
	    // waits for the global layout callback.
	    ViewTreeObserver vto = comp_table.getViewTreeObserver(); 
	    //generate the first color once the layout has been measured
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	        @Override 
	      public void onGlobalLayout() { 
	    	    // Removing the listener first makes this body run once; global layout fires again
	    	    // after later changes such as setText or setVisibility, and would otherwise keep
	    	    // generating colors and raising the count.
	    	    comp_table.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
	            // The measured size is kept in fields; the shown code only records it here.
	            width = comp_table.getWidth(); 
	            height = comp_table.getHeight(); 
	            //gets current date
	    		Date d = new Date(System.currentTimeMillis());
	    	    title.setText(d.toLocaleString());


	    	    Random random = new Random();
	    	    int red = random.nextInt(256);
	    	    int green = random.nextInt(256);
	    	    int blue = random.nextInt(256);
	    	    Color color = new Color();			    
	    	    color_table.setVisibility(View.VISIBLE);

	    	    String com_string = "Red: " + Integer.toString(red) + "\n" +
	    	    "Green: " + Integer.toString(green) + "\n" +
	    	    "Blue: " + Integer.toString(blue);
	    		text.setText(com_string);
	    		
	    		color_text.setBackgroundColor(Color.argb(100, red, green, blue));
	    		
	    		long timestamp = System.currentTimeMillis()/1000;
				//increase the used num
				usenum +=1;
				if(usenum == 1)
					use_name = "random color created";
				else
					use_name = "random colors created";
				
				mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
	        } 
	    }); 
	}

	@Override
	protected void onDestroy() {
		// The helper is closed after super.onDestroy(), so any updateUsed call must happen before
		// this point.
		super.onDestroy();
		mDbHelper.close();
	}
	
}
