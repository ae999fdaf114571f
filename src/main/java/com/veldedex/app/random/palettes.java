/*
 * Once the table layout has been measured, its width and height are stored and a colorTask fetches
 * random ColourLovers XML, which getColors parses into a flat list read as title, creator and
 * image URL. That task shows the text, stores the URL in fetchURL and a millisecond stamp in
 * iTitle, and starts loadChart, which downloads the image, tiles it to the stored table size and
 * records the use in listDB. The refresh button repeats this chain. Tapping the image opens a
 * dialog whose DownloadFile saves fetchURL to external storage under iTitle, then shares the file
 * or tiles it to screen size as wallpaper. These fields are shared between the tasks, so a later
 * fetch replaces what a pending download or share will use.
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
import android.view.ViewTreeObserver;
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

/**
 * Activity that shows a random ColourLovers palette and tiles its image across the table area. The
 * user can share the text or the image, or set the image as wallpaper. Each fetched image
 * increments the row's usage count in listDB.
 */
public class palettes extends Activity{

	private TableRow cDownrow,imagerow,image_table;
	private TextView tbar,information,copy,refresh,options,text,title,create_date,card_number;
	private EditText editcopy;
	private int current_card = 1;
	private Cursor card;
	private boolean copied =false,editmode=false,isFavorite=false;
	private String inEdit = "Save", outEdit = "Copy",use_name,answer,genQuote;
	/**
	 * usenum and mRowId come from the listDB row named by the intent; usenum grows by one for each
	 * loaded image and is written back to that row.
	 */
	private long usenum,mRowId,deck;
	private listDB mDbHelper;
	private TableLayout comp_table;
	private boolean inBed=false;
	/**
	 * Holds the list most recently parsed by colorTask.
	 */
	private ArrayList<String> myArr = new ArrayList<String>();
	/**
	 * Picks the ColourLovers endpoint in colorTask: 0 colors, 1 palettes, 2 patterns.
	 */
	private int selection = 1;
	private Menu menu;
	/**
	 * Pixel size of comp_table, set once by the layout listener; combineImages sizes its bitmap
	 * from these.
	 */
	private int width,height;
	private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
	private TextView tDays,tHours,tMinutes,tSeconds,tS,tH,tM,tD;
	/**
	 * fetchURL is the image URL of the current result and iTitle its millisecond file name stamp;
	 * colorTask.onPostExecute sets both, and DownloadFile reads them.
	 */
	private String imageURI,fetchURL,iTitle;
	private ImageView image;
	/**
	 * Each of these fields holds the most recently started task of its kind.
	 */
	private colorTask getRandom;
	private loadChart dImage;
	
    
    /**
     * Binds the views, opens the database before reading the status row, and applies the BebasNeue
     * asset font. It also wires the click handlers; the first fetch waits for the layout listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.palettes);
        
     // Get the widgets reference from XML layout
        text = findViewById(R.id.TextView02);
        
        create_date = findViewById(R.id.TextView03);
        title = findViewById(R.id.etitle);
        imagerow = findViewById(R.id.TableRow09);
        cDownrow = findViewById(R.id.TableRow06);
        
        image  = findViewById(R.id.image);
        refresh = findViewById(R.id.new_button);
        tbar = findViewById(R.id.TitleBar);
        
        tDays = findViewById(R.id.TextView10);
        tHours = findViewById(R.id.TextView08);
        tMinutes = findViewById(R.id.TextView06);
        tSeconds = findViewById(R.id.TextView05);
        
        tS = findViewById(R.id.TextView04);
        tH = findViewById(R.id.TextView07);
        tM = findViewById(R.id.TextView01);
        tD = findViewById(R.id.TextView09);
        
        // Opened before fetchRow reads the row and closed in onDestroy.
        mDbHelper = new listDB(this);
        mDbHelper.open();
         
        // The starting intent must carry a long "id" extra. The status row it names supplies the
        // usage count and label.
        mRowId = getIntent().getExtras().getLong("id");
        Cursor nCursor = mDbHelper.fetchRow(mRowId);
        // The cursor is handed to the activity, which manages it along with the activity's
        // lifecycle.
        startManagingCursor(nCursor);
        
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
        
        //share the current text
        tbar.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
	  			 // Only non-empty text is sent, as plain text through a chooser.
	  			 if(!(text.getText().toString().equals(""))){
				   		Intent sendIntent = new Intent(Intent.ACTION_SEND);
				   		sendIntent.setType("text/plain");
				   		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
				   		sendIntent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
				   		startActivity(Intent.createChooser(sendIntent, "Share..."));
	  			 } else {
	  				 Toast.makeText(palettes.this, "Nothing to share", Toast.LENGTH_SHORT).show();
	  			 }
				
			}
        	
        });
        
       image.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {

				iOptions();
				
			}
        	
        });
        
        refresh.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				
					// The title shows the current local date and time, then a fresh colorTask
					// starts, since an AsyncTask instance can be executed only once.
					Date d = new Date(System.currentTimeMillis());
					title.setText(d.toLocaleString());
					getRandom = new colorTask();
					getRandom.execute();
				
			}
        	
        });
        
    // get the width and height of the table after it is laid out 
    final ViewTreeObserver vto = comp_table.getViewTreeObserver(); 
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
     
     @Override
     public void onGlobalLayout() { 
      ViewTreeObserver obs = comp_table.getViewTreeObserver();
      // Removing the listener first makes this run once; without that, each later layout pass
      // would start another fetch.
      obs.removeGlobalOnLayoutListener(this);
      
      // The size is read here, after layout, because the table reports 0 before it; the fetch
      // starts afterwards, so combineImages gets a non-zero size.
      width = comp_table.getWidth();
      height = comp_table.getHeight();
  
		Date d = new Date(System.currentTimeMillis());
		title.setText(d.toLocaleString());
		getRandom = new colorTask();
		getRandom.execute();
      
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
    
    /**
     * Returns a new bitmap the size of comp_table with c repeated from the top-left, rows inside
     * columns, and tiles past the edge clipped. Example: a 720 by 400 table and a 300 by 200 image
     * give columns at 0, 300 and 600 and rows at 0 and 200, six draws. A width or height of 0
     * makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap combineImages(Bitmap c) { 
	    Bitmap cs = null;  
	    int screenwidth, screenheight;
	    
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    screenwidth = width;
	    screenheight = height;
	    
	    int swidth = c.getWidth(), sheight = c.getHeight(); 

	    cs =  Bitmap.createBitmap(screenwidth, screenheight, Bitmap.Config.ARGB_8888);
	    Canvas comboImage = new Canvas(cs);
	    
	    float left = 0;
	    float top = 0;
	    
	    comboImage.drawBitmap(c, 0, 0, null);
	    
	    //Tile the bitmap over the canvas
	    while(left < screenwidth)
	    {
	        while(top < screenheight)
	        {
	            comboImage.drawBitmap(c, left, top, null);
	            top+=sheight;
	        }
	        top = 0;
	        left+=swidth;
	    }
	    return cs; 
	}
    
	/**
	 * Looks up the file path in the MediaStore DATA column for a content URI, taken from the first
	 * row of a managed query.
	 */
	public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
      }
	
    /**
     * Either choice starts a DownloadFile for the current fetchURL, with id 0 to share or 1 to set
     * the wallpaper, then closes the chooser. If no result has loaded yet, fetchURL is null, new
     * URL throws inside the task and the error toast shows.
     */
    public void iOptions(){
    	CharSequence[] items = {"Share", "Set as wallpaper"};

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Choose...");
    	builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int item) {
    	    	if(item == 0)
    	    	{
    	    		int id = 0;
    	    		DownloadFile df = new DownloadFile(fetchURL,id);
       	        	df.execute();
    	    		
    	    		
                	dialog.cancel();
    	    	}
    	    	if(item == 1)
    	    	{
    	    		int id = 1;
    	    		DownloadFile df = new DownloadFile(fetchURL,id);
       	        	df.execute();
    	    		
             	    dialog.cancel();
    	    	}

    	    }
    	});
    	AlertDialog alert = builder.create();
    	alert.show();

    }
    
	/**
	 * Saves the image at fetchURL as Random/<iTitle>.png under external storage, then acts on id;
	 * gpxfile doubles as the success flag read by onPostExecute.
	 */
	private class DownloadFile extends AsyncTask<String, Integer, String>
	{
	     private final ProgressDialog dialog = new ProgressDialog(palettes.this);
	     String title;
	     int id;
	     File gpxfile;
	     
	     public DownloadFile(String s, int i){
	    	 
	    	 title = s;
	    	 id = i;
	     }
	     @Override
	     protected void onPreExecute() 
	     {
	          this.dialog.setMessage("Downloading...");
	          this.dialog.show();
	     }
	      
	     @Override
	     protected String doInBackground(String... url) {

	          InputStream input = null;
	          OutputStream output = null;
	          try {
	               // This connection is opened only for the length; the bytes come through a
	               // second request made by openStream.
	               URL fileurl = new URL(fetchURL);
	               URLConnection conexion = fileurl.openConnection();
	               conexion.connect();
	              
	               int lenghtOfFile = conexion.getContentLength();
	               					
				// mkdirs creates the Random folder and any parents on first use; a file with the
				// same stamp is overwritten.
				File root = new File(Environment.getExternalStorageDirectory(), "Random");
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
	                     // Progress is published after each read of up to 1024 bytes as a
	                     // percentage of the length. A length of 0 makes the long division throw
	                     // ArithmeticException, which the catch treats as a failed download.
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
	          return null;

	     }
	      
	     protected void onPostExecute(String result) {
	          if (this.dialog.isShowing()) {
	               this.dialog.dismiss();
	          }
	          
	          // A failed download shows the error; else id 0 shares the saved file and any other id
	          // sets it as wallpaper.
	          if(gpxfile == null)
	          {
	        	  Toast.makeText(palettes.this, "Error contacting server.", Toast.LENGTH_SHORT).show();
	          }
	          else if(id == 0)
	          {
	        	  Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        	  sendIntent.setType("image/*");
            	  sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(gpxfile));
            	  startActivity(Intent.createChooser(sendIntent, "Share..."));
	          }
	          else
	          {
	        		// The saved file is decoded and tiled to full screen by combinefw before
	        		// setBitmap; an IOException from setBitmap is only printed, with no toast.
	        		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
	        		try {
	        		    Bitmap b = BitmapFactory.decodeFile(gpxfile.getAbsolutePath());
	        		    Bitmap nBitmap = combinefw(b);
	        		    myWallpaperManager.setBitmap(nBitmap);
	        		    Toast.makeText(palettes.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
	        		 } catch (IOException e) {
	        			e.printStackTrace();
	        		}

	        	
	          }
	          
	      }
	}
	
	/**
	 * Same tiling as combineImages, but sized to the display's pixel width and height, so the
	 * wallpaper covers the screen rather than the table.
	 */
	public Bitmap combinefw(Bitmap c) { 
	    Bitmap cs = null;  
	    int screenwidth, screenheight;
	    
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    screenwidth = dm.widthPixels;
	    screenheight = dm.heightPixels;
	    
	    int swidth = c.getWidth(), sheight = c.getHeight(); 

	    cs =  Bitmap.createBitmap(screenwidth, screenheight, Bitmap.Config.ARGB_8888);
	    Canvas comboImage = new Canvas(cs);
	    
	    float left = 0;
	    float top = 0;
	    
	    comboImage.drawBitmap(c, 0, 0, null);
	    
	    //Tile the bitmap over the screen
	    while(left < screenwidth)
	    {
	        while(top < screenheight)
	        {
	            comboImage.drawBitmap(c, left, top, null);
	            top+=sheight;
	        }
	        top = 0;
	        left+=swidth;
	    }
	    return cs; 
	}
	
	/**
	 * Downloads fetchURL and decodes it into a bitmap in the background; decodeStream returns null
	 * for data it cannot decode, which takes the error branch just as an IOException does.
	 */
	public class loadChart extends AsyncTask<Void, Void, Bitmap> { 
		
	    private final ProgressDialog dialog = new ProgressDialog(palettes.this);
	    
	    @Override 
	    protected void onPreExecute() { 
	    	dialog.setMessage("Fetching palette...");
	    	dialog.show(); 
	    } 

	    protected Bitmap doInBackground(Void... params) { 

	        Bitmap bitmap = null; 
	        HttpURLConnection connection = null;
	        InputStream input = null;
	        
	        try {
	            URL s = new URL( fetchURL );
	            connection = (HttpURLConnection) s.openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            
	            input = connection.getInputStream();
	            bitmap = BitmapFactory.decodeStream(input);
	            input.close();
	            connection.disconnect();
	            
	        } catch (IOException e) {
	            e.printStackTrace();
	            return null;
	        }

	        return bitmap; 
	    } 

	    @Override 
	    protected void onPostExecute(Bitmap result) {
	    	
	        // update the activity UI 
	        if(result != null)
	        {	
	        	
	         	// The tiled image is sized to comp_table's measured width and height.
	         	image.setImageBitmap(combineImages(result));	
	         	dialog.dismiss();
	         	
	               // Only a decoded image counts as a use: usenum is incremented, the label is
	               // singular at exactly 1 and plural otherwise, and the row is updated with a
	               // timestamp in seconds. Example: usenum 0 becomes 1 with random palette; 4
	               // becomes 5 with random palettes.
	               long timestamp = System.currentTimeMillis()/1000;
	               
	               usenum = usenum+1;
	               
	               if(usenum == 1)
	           		use_name = "random palette";
	     		else
	     			use_name = "random palettes";
	           mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
	        	
	        } 
	        else
	        {
	        	dialog.dismiss();
	        	 Toast.makeText(palettes.this, "An error occured", Toast.LENGTH_SHORT).show();
	 	        	
	        }
	    } 
	}
    /**
     * Fetches one random ColourLovers item as XML for the current selection and returns the
     * handler's list, or null on an IO or parse error.
     */
    class colorTask extends AsyncTask<String, Void, ArrayList<String>>{
        private final ProgressDialog dialog = new ProgressDialog(palettes.this);

        @Override
        protected void onPreExecute() {
             this.dialog.setMessage("Finding random palette...");
             this.dialog.show();
       }
       
        @Override
        protected ArrayList<String> doInBackground(String... args) {
        	
        	URL url = null;
			try {
				// A selection other than 0, 1 or 2 leaves url null.
				if(selection == 0)
					url = new URL("http://www.colourlovers.com/api/colors/random");
				if(selection == 1)
					url = new URL("http://www.colourlovers.com/api/palettes/random");
				if(selection == 2)
					url = new URL("http://www.colourlovers.com/api/patterns/random");
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

          // A namespace-aware SAX parser drives the getColors handler; setup errors here are only
          // printed.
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

          XMLReader xr = null;
			try {
				xr = sp.getXMLReader();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			try {
				// do not resolve external entities from the downloaded XML
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
          
          getColors myHandler = new getColors(selection);
          xr.setContentHandler(myHandler);
          try {
			InputStream in = url.openStream();
			xr.parse(new InputSource(in));
			in.close();
			
			// Our handler now provides the parsed data to us.
			ParsedDataSet parsedDataSet =
				myHandler. getParsedData();
			// An IO or parse error returns null, reported as an error, rather than the previous
			// list in the myArr field.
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
        
        @Override
        protected void onPostExecute(ArrayList<String> result) {
         
        	if (this.dialog.isShowing()) {
       	     this.dialog.dismiss();
       	}
        	
        	if(result!=null)
        	{
	        	// The list is read in triples of title, creator and image URL, with the loop and
	        	// the two inner increments moving i by three. Example: six items give passes at 0
	        	// and 3, each setting the text and starting a loadChart, so the last triple is
	        	// what stays shown. A length not divisible by three makes get throw
	        	// IndexOutOfBoundsException.
	        	for(int i=0; i<result.size(); i++)
	        	{
	        		String s = "Title: " + result.get(i)+"\n";
	        		// The current time in milliseconds becomes the file name that DownloadFile
	        		// later saves under.
	        		iTitle = Long.toString(System.currentTimeMillis());
	        		i++;
	        		String s2 = "Created by: " +result.get(i)+"\n";
	        		i++;
	        		fetchURL = result.get(i);
	        		
	        		String format  = s + s2;
	        		text.setText(format);
	        		dImage = new loadChart();
	           	 	dImage.execute();
	        	}
        	
        	} else {
        		Toast.makeText(palettes.this, "Error contacting server.", Toast.LENGTH_SHORT).show();
			}

        }
    }
}
