/*
 * Fetches a random item from a remote color service, shows its title and creator, downloads its
 * image and tiles it across the table area, and lets the user share that image or set a tiled copy
 * as wallpaper. The work runs as a chain of AsyncTasks. After the table's first layout, and on
 * each refresh tap, colorTask parses the service's XML through getColors into a flat list. Its
 * onPostExecute stores the image URL in fetchURL and starts loadChart, which decodes the bitmap,
 * tiles it with combineImages to the measured width and height, and adds one to the usage total in
 * listDB. DownloadFile later reads fetchURL and iTitle again to save the image before sharing it
 * or setting it as wallpaper.
 */
package com.veldedex.app.random;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class patterns extends Activity {
	private TextView text;
	private TextView title;
	private TableRow imagerow;
	private final static String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
	private TextView create_date;
	private int current_card = 1;
	private TableLayout comp_table;
	private TextView card_number;
	private TextView copy;
	private boolean copied = false;
	private boolean editmode = false;
	private boolean isFavorite = false;
	private EditText  editcopy;
	/**
	 * Image URL from the latest parse; loadChart and DownloadFile both read it when they run, so a
	 * newer fetch changes what a later download saves.
	 */
	private String fetchURL;
	private String genQuote;
	/**
	 * File name stem for saved images: the current time in milliseconds, set for each parsed item.
	 */
	private String iTitle;

	private String inEdit = "Save";
	private String outEdit = "Copy";
	private boolean inBed = false;
	private TableRow cDownrow;
	/**
	 * Last parsed list, replaced by each successful fetch.
	 */
	private ArrayList<String>  myArr = new ArrayList<String>();
	private ImageView image;
	private String imageURI;
	private TableRow image_table;
	private TextView tbar;

	private TextView refresh;
	private TextView options;

	private long mRowId;
	private listDB mDbHelper;
	private String use_name;
    private long usenum;
    
    private TextView tDays;
    private TextView tHours;
    private TextView tMinutes;
    private TextView tSeconds;
    private TextView tS;
    private TextView information;
    private TextView tH;
    private TextView tM;
    private TextView tD;
    
    private Menu menu;
    private String answer;
    private long deck;
	private Cursor	card;
	/**
	 * Chooses the endpoint in colorTask and is passed to the getColors handler; nothing reassigns
	 * it, so the patterns endpoint is the one used.
	 */
	private int selection =2;
	/**
	 * Table size captured on the first layout pass; combineImages uses it as the size of its
	 * canvas.
	 */
	private int width;
	private int height;
	/**
	 * Kept so that onDestroy can cancel the newest fetch; each refresh overwrites it.
	 */
	private AsyncTask<String, Void, ArrayList<String>> getRandom;
	/**
	 * Newest image task, replaced for each parsed item and cancelled in onDestroy.
	 */
	private loadChart dImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patterns);
		
        
        text = findViewById(R.id.TextView02);
        create_date = findViewById(R.id.TextView03);
        title = findViewById(R.id.etitle);

        imagerow = findViewById(R.id.TableRow09);
        cDownrow = findViewById(R.id.TableRow06);
		image = findViewById(R.id.image);

		tbar = findViewById(R.id.TitleBar);
		refresh = findViewById(R.id.new_button);
		
		tDays = findViewById(R.id.TextView10);
		tHours = findViewById(R.id.TextView08);
		tMinutes = findViewById(R.id.TextView06);
		tSeconds = findViewById(R.id.TextView05);
		tS = findViewById(R.id.TextView04);
		tH = findViewById(R.id.TextView07);
		tM = findViewById(R.id.TextView01);
		tD = findViewById(R.id.TextView09);

		
		mDbHelper = new listDB(this);
		mDbHelper.open();
		
		//get id passed into activity by intent
		mRowId = this.getIntent().getExtras().getLong("id");
		
		//initiate cursor and read usage count
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		startManagingCursor(nCursor);
		// The row is read from the cursor just as fetchRow returns it.
		usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
	    use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));

    
    	   comp_table = findViewById(R.id.TableLayout01);
    	
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");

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

			
		tbar.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				if (!text.getText().toString().equals(""))
				{
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent. EXTRA_SUBJECT, "Random");
					emailIntent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
					startActivity(Intent.createChooser(emailIntent, "Share..."));
				}
				else
					Toast.makeText(patterns.this,"Nothing to share",Toast.LENGTH_SHORT ).show();
			}
		});	
		
		
		image.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				iOptions();
			}
		});	
		// Stamps the title with the local time and starts a new fetch; the previous task reference
		// is overwritten, not cancelled.
		refresh.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				Date d = new Date(System.currentTimeMillis());
				title.setText(d.toLocaleString());
				getRandom = new colorTask().execute();
			}
		});	

		// The first fetch waits for layout because width and height stay 0 until the table is
		// measured, and Bitmap.createBitmap rejects a zero size.
		final  ViewTreeObserver vto = comp_table.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removed at once so that later layout passes don't start more fetches.
				comp_table.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				width = comp_table.getWidth();
				height = comp_table.getHeight();
				Date d = new Date(System.currentTimeMillis());
				title.setText(d.toLocaleString());
				getRandom = new colorTask().execute();
			}
			});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled first, so no fetch counts its image in the closed database.
		if (getRandom != null) getRandom.cancel(true);
		if (dImage != null) dImage.cancel(true);
		mDbHelper.close();
	}
	
    class colorTask extends AsyncTask<String, Void, ArrayList<String>>
    {
    	private final ProgressDialog dialog = new ProgressDialog(patterns.this);
    	// can use UI thread here
    	protected void onPreExecute() 
    	{
    		this.dialog.setMessage("Finding random palette...");
    		this.dialog.show();
    	}
    	// automatically done on worker thread (separate from UI thread)
    	protected ArrayList<String> doInBackground(final String... args) 
    	{
    		
    		// The endpoint depends on selection: 0 for colors, 1 for palettes, 2 for patterns.
    		URL url = null;
    		try {
    			if (selection==0)
    				url = new URL("http://www.colourlovers.com/api/colors/random");
    			if (selection==1)
    				url = new URL("http://www.colourlovers.com/api/palettes/random");
    			if (selection==2)
    				url = new URL("http://www.colourlovers.com/api/patterns/random");
    			
    		} catch (MalformedURLException e1) 
    		{
    			e1.printStackTrace();
    		}

    		/* Get a SAXParser from the SAXPArserFactory. */
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		spf.setNamespaceAware(true);
    		SAXParser sp = null;
    		try {
    			sp = spf.newSAXParser();
    		} catch (ParserConfigurationException e) {
    			e.printStackTrace();
    		} catch (SAXException e) {
    			e.printStackTrace();
    		} 

    		/* Get the XMLReader of the SAXParser we created. */
    		XMLReader xr = null;
    		try {
    			xr = sp.getXMLReader();
    			/* Do not resolve external entities from the remote document. */
    			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (SAXException e) {
    			e.printStackTrace();
    		}
    		/* Create a new ContentHandler and apply it to the XML-Reader*/
    		getColors myHandler = new getColors(selection);
    		// The handler collects the parsed values that getParsedData later returns.
    		xr.setContentHandler(myHandler);

    		/* Parse the xml-data from our URL. */
    		try {
    			InputStream in = url.openStream();
    			xr.parse(new InputSource(in));
    			in.close();
    			/* Parsing has finished. */

    			/* Our handler now provides the parsed data to us. */
    			ParsedDataSet parsedDataSet = 
    				myHandler.getParsedData();
    			// A failed fetch or parse returns null, reported as an error, rather than the
    			// previous fetch's list in the myArr field.
    			myArr = parsedDataSet.toArrayList();

    		} catch (IOException e) {
    			e.printStackTrace();
    			return null;
    		} catch (SAXException e) {
    			e.printStackTrace();
    			return null;
    		}

    		return myArr; 
    	}
    	// can use UI thread here
    	protected void onPostExecute(final  ArrayList<String> result) 
    	{
    		if (this.dialog.isShowing()){
    			this.dialog.dismiss();
    		}
    		if (result!= null)
    		{
    		   // Reads the list in groups of three (title, creator, image URL) by advancing i
    		   // twice inside the loop, so the list length must be a multiple of three; with six
    		   // entries the second group overwrites the text and fetchURL and starts a second
    		   // loadChart.
    		   for (int i=0; i<result.size(); i++)
    		   {
    			   String formatted = "Title: "+ result.get(i) + "\n";
    			   // Gives each parsed item a fresh file name, so repeated saves don't overwrite
    			   // each other.
    			   iTitle = Long.toString(System.currentTimeMillis());
    			   i++;
    			   String formatted2 = "Created by: "+ result.get(i) + "\n";
    			   i++;
    			   fetchURL = result.get(i);
       			   text.setText(formatted+formatted2);
       			   dImage = new loadChart();
       			   dImage.execute();
    		   }
    		
    		}
    		else
    		{
  				Toast.makeText(patterns.this, "Error contacting server.", Toast.LENGTH_SHORT).show();  				

    		}
    	}
    }
	
    public class loadChart extends AsyncTask<Void, Void, Bitmap>
    {
    	private final ProgressDialog dialog = new ProgressDialog(patterns.this);
    	@Override
    	protected void onPreExecute() 
    	{
    		this.dialog.setMessage("Fetching palette...");
    		this.dialog.show();
    	}
    	@Override
    	protected Bitmap doInBackground(Void... params) 
    	{
		   URL url;
    	   Bitmap bitmap = null;
		try {
			url = new URL(fetchURL);

    	   // Opens an HTTP connection to the image URL stored by colorTask.
    	   HttpURLConnection connection = (HttpURLConnection) url.openConnection();

    	   //Here the image's data is returned in the form of stream 
    	   connection.setDoInput(true);
    	   connection.connect();
    	   InputStream input = connection.getInputStream();

    	   //the input is converted into a bitmap
    	   bitmap = BitmapFactory.decodeStream(input);
    	   input.close();
    	   connection.disconnect();
    	   	
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap; 
    	}
    	@Override
    	protected void onPostExecute(Bitmap result) 
    	{
    		// On success the bitmap is tiled into the view, and the usage total goes up by one per
    		// image; the label is singular only when the total is exactly 1.
    		if (result!= null)
    		{
    			image.setImageBitmap(combineImages(result));
    			this.dialog.dismiss();
		      	long timestamp = System.currentTimeMillis()/1000;
	      		usenum = usenum + 1;
	      		if (usenum == 1)
	      			use_name = "random pattern";
	      		else
	      			use_name = "random patterns";
	    		mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);

    		}
    		else
    		{
    			// A failed download or decode returns a null bitmap, so the dialog is still closed
    			// before the error toast.
    			this.dialog.dismiss();
				Toast.makeText(patterns.this, "An error occured", Toast.LENGTH_SHORT).show();

    		}
    	}
    }
    
    /**
     * Builds an ARGB canvas the size of the measured table and tiles c column by column from the
     * top-left corner; for a 300×200 area and a 100×80 tile, columns start at 0, 100 and 200 and
     * rows at 0, 80 and 160, so the bottom row is cropped at 200.
     */
    public Bitmap combineImages(Bitmap c) { 
        Bitmap cs = null; 

        DisplayMetrics dm = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenwidth = width;
        int screenheight = height;
        int swidth = c.getWidth();
        int sheight = c.getHeight();


        cs = Bitmap.createBitmap(screenwidth, screenheight, Bitmap.Config.ARGB_8888); 
        Canvas comboImage = new Canvas(cs); 

           comboImage.drawBitmap(c, 0f, 0f, null); 

     float left = 0;
     float top = 0;
     // Outer loop steps across by the tile width; the inner loop fills one column, and top is
     // reset before the next column.
     while(left<screenwidth )
     {
    	 while (top<screenheight)
    	 {
           comboImage.drawBitmap(c, left, top, null);
           top=top+sheight;
    	 }
      top = 0;
      left = left + swidth;
     } 

        return cs; 
    } 
    
    /**
     * Looks up the DATA column for a content URI through managedQuery and returns the file path
     * from the first row.
     */
    public String getRealPathFromURI(Uri contentUri) 
    {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    
    /**
     * Offers Share (index 0) or Set as wallpaper (index 1); both start a DownloadFile for the
     * current fetchURL, with the index as its mode.
     */
    public void iOptions()
	{
		CharSequence[] items = {"Share", "Set as wallpaper"};
		AlertDialog.Builder builder = new AlertDialog.Builder(patterns.this);
		builder.setTitle("Choose...");
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() 
		{
		  public void onClick(DialogInterface dialog, int item) 
	    	{
	    		
				  if (item==0)
				  {
			      	DownloadFile df = new DownloadFile(fetchURL, 0);
			      	df.execute();
					  dialog.cancel();
				  }
	    		if (item==1)
	    		{
			      	DownloadFile df = new DownloadFile(fetchURL, 1);
			      	df.execute();

	    			dialog.cancel();
	    		}

	    	}
		   
		});
		AlertDialog alert = builder.create();

		alert.show();

	}
    
    /**
     * Saves the current image to external storage, then shares it or sets it as wallpaper,
     * depending on id.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> 
    { 
        int id=0;
    	String title;
        File gpxfile;
        private final ProgressDialog dialog = new ProgressDialog(patterns.this);
	    public DownloadFile(String s, int i){
	      // The URL given here is kept in title, but doInBackground reads the fetchURL field when
	      // it runs.
	      title = s;
	      id = i;
	    }
	    @Override 
       protected void onPreExecute() 
        { 
			dialog.setMessage("Downloading...");
	        this.dialog.show(); 
        } 

        
        protected String doInBackground(String... params) { 
                InputStream input = null;
                OutputStream output = null;
                try { 
                	URL fileurl = new URL(fetchURL); 
                	URLConnection conexion = fileurl.openConnection(); 
                	conexion.connect(); 
                	int lenghtOfFile = conexion.getContentLength(); 
                	// Files go into a "Random" folder at the root of external storage, named
                	// iTitle plus ".png".
                	File root = new File(Environment.getExternalStorageDirectory(),"Random");
                	if (!root.exists()) {
                	    root.mkdirs();
                	}
                	gpxfile = new File(root, iTitle+".png");
                	input = new BufferedInputStream(fileurl.openStream());
                	output = new FileOutputStream(gpxfile);

                	byte data[] = new byte[1024];
                	long total = 0;
                	int count;

                	while ((count = input.read(data)) != -1) {
                		total += count;
                		// Percentage of the reported length read so far; for example, 512 of 2048
                		// bytes gives 25.
                		publishProgress((int)(total*100/lenghtOfFile));
                		output.write(data, 0, count);
                	}

                	output.flush();
                	output.close();
                	input.close();

                } catch (Exception e) {
                	// A failed download leaves no file to share or set.
                	gpxfile = null;
                	if (output != null) try { output.close(); } catch (IOException e1) {}
                	if (input != null) try { input.close(); } catch (IOException e1) {}
                } 
                // Always returns null; onPostExecute uses the gpxfile field instead, null after a
                // failure.
                return null; 
            } 
          
        @Override 
        protected void onPostExecute(String file)
        { 
        	if (this.dialog.isShowing()) { this.dialog.dismiss(); }
        	// Mode 0 shares the saved file as an image stream through a chooser; any other mode
        	// decodes the file, tiles it to the screen size and sets it as wallpaper.
        	if (gpxfile == null)
        		Toast.makeText(patterns.this, "Error contacting server.", Toast.LENGTH_SHORT).show();
        	else if (id==0)
            {
        	Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("image/*");
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(gpxfile));
			startActivity(Intent.createChooser(emailIntent, "Share..."));
            }
        	else
        	{
        		WallpaperManager myWallpaperManager 
        		                = WallpaperManager.getInstance(getApplicationContext());
        		try {
					// Decodes the saved file, not the bitmap in the view, so the wallpaper uses
					// the full downloaded image.
					Bitmap b = BitmapFactory.decodeFile(gpxfile.getAbsolutePath());
					Bitmap nBitmap = combinefw(b);
					myWallpaperManager.setBitmap(nBitmap);
					Toast.makeText(patterns.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
				}
        		

        	}

        }
        
    } 
    
    
    /**
     * Same tiling as combineImages, but the canvas is sized to the display's pixel metrics, not
     * the table; a 1080×1920 display with a 200×200 tile gets 6 columns and 10 rows, 60 draws in
     * all.
     */
    public Bitmap combinefw(Bitmap c) 
    { 
        Bitmap cs = null; 

        DisplayMetrics dm = getResources().getDisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenwidth = dm.widthPixels;
        int screenheight = dm.heightPixels;
        int width = c.getWidth();
        int height2 = c.getHeight();


        cs = Bitmap.createBitmap(screenwidth, screenheight, Bitmap.Config.ARGB_8888); 
        Canvas comboImage = new Canvas(cs); 

           comboImage.drawBitmap(c, 0f, 0f, null); 

     float left = 0;
     float top = 0;
     while(left<screenwidth )
     {
    	 while (top<screenheight)
    	 {
           comboImage.drawBitmap(c, left, top, null);
           top=top+height2;
    	 }
      top = 0;
      left = left + width;
     } 

        return cs; 
    } 
}
