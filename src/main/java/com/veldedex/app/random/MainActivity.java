/*
 * Home list of the app's tools, read from the shared list database and shown either in full or
 * filtered to favourites. Tapping a row turns its loc column into a class name in this package and
 * starts that activity with the row's _id as "id", which screens such as Decimals use to record
 * usage. Each row shows the name, usage count and label, time since last use and a favourite
 * marker. A long press adds or removes the favourite mark depending on the tab. onAllTab, set by
 * the two tab headers, decides both the list filter and the context menu.
 */
package com.veldedex.app.random;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;

public class MainActivity extends ListActivity {
	private TextView tbar;
	private TextView allTab;
    private TextView favoritesTab;
	/**
	 * True while the All tab is showing; read by contextMenuId and onContextItemSelected.
	 */
	private Boolean onAllTab = true;
    private com.veldedex.app.random.listDB mDbHelper;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	    // Requests an ad for the banner view in the layout.
	    AdView adView = this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    .build();
	    adView.loadAd(adRequest);
	    
		tbar = findViewById(R.id.TitleBar);
		allTab = findViewById(R.id.upcoming);
		favoritesTab = findViewById(R.id.history);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
		tbar.setTypeface(tf);
		allTab.setTypeface(tf);
		favoritesTab.setTypeface(tf);
		// The underline marks the active tab; the tab handlers move it between the two headers.
		allTab.setPaintFlags(allTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		getListView().setDividerHeight(0);
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(getListView());
		mDbHelper = new com.veldedex.app.random.listDB(this);
		mDbHelper.open();
		// Starts on the All tab, matching onAllTab's initial value.
		fillData(1);
        allTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAllTab = true;
				allTab.setPaintFlags(allTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				favoritesTab.setPaintFlags(favoritesTab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				fillData(1);

			}

		});
        favoritesTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAllTab = false;
				favoritesTab.setPaintFlags(favoritesTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				allTab.setPaintFlags(allTab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				fillData(2);

			}

		});
	}

	private class StatusCursorAdapter extends SimpleCursorAdapter {
		public StatusCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView binds the name and moves the cursor to this position, so the reads
			// below get this row's values.
			View v = super.getView(position, convertView, parent);
			TextView last_used = v.findViewById(R.id.upcoming);
			TextView is_fav = v.findViewById(R.id.history);
			TextView usage = v.findViewById(R.id.TextView01);
			TextView name = v.findViewById(R.id.TextView012);
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
			name.setTypeface(tf);
			final Cursor c = getCursor();
			long rowId = c.getLong(c.getColumnIndex("_id"));
			long timeModified = c.getLong( c.getColumnIndex("ts"));
			String used = c.getString(c.getColumnIndex("used"));
			long numused = c.getLong(c.getColumnIndex("used_num"));
			long fav = c.getLong( c.getColumnIndex("fav"));
			// e.g. used_num 3 and used "random decimals" show as "3 random decimals".
			usage.setText(Long.toString(numused) + " " + used);
			// ts holds seconds, and 0 means the row has never been used; other values are scaled
			// to milliseconds for Date.
			if (timeModified == 0) {
				last_used.setText("Never used");
			} else {
				Date d = new Date(timeModified * 1000);
				PrettyDate s = new PrettyDate(d);	
				last_used.setText(s.toString());
			}
			
			// INVISIBLE hides the marker but keeps its space, so rows stay aligned.
			if (fav == 0){is_fav.setVisibility(View.INVISIBLE);}else{is_fav.setVisibility(View.VISIBLE);}
			
			return v;
		}
	}

	/**
	 * i is passed to fetchRows: 1 for the All tab, 2 for the Favorites tab.
	 */
	private void fillData(int i) {
		Cursor rowsCursor = mDbHelper.fetchRows(i);
		startManagingCursor(rowsCursor);
		String[] from = new String[] { "name" };
		int[] to = new int[] { R.id.TextView012};
		SimpleCursorAdapter adapter = new StatusCursorAdapter(this,
				com.veldedex.app.random.R.layout.list_item, rowsCursor, from, to);
		setListAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    // id is the row's _id, since the cursor adapter takes item ids from that column.
	    Cursor row = mDbHelper.fetchRow(id);
	    startManagingCursor(row);
	    String s = row.getString(row.getColumnIndexOrThrow("loc"));
        long keyid = row.getLong(row.getColumnIndexOrThrow("_id"));
        // e.g. a loc of Decimals resolves to com.veldedex.app.random.Decimals; a name with no
        // matching class is only logged and nothing opens.
        String n = "com.veldedex.app.random." + s;
	    if (n != null){
	    	try {
	    		Class<?> c = Class.forName(n);
	    		Intent i = new Intent(this, c );
	    		// The started activity reads this key in onCreate to find its row.
	    		i.putExtra("id", keyid);
	    		startActivity(i);
	    	} catch (ClassNotFoundException e) {
	                e.printStackTrace();
	    	}
	    	
	    }
	    
	  }
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	
	switch (item.getItemId()) {
	case R.id.support:
	supportOptions();
	return true;
	default:
	return super.onMenuItemSelected(featureId, item);
		}
	}
	
	public void supportOptions()
	{
	final CharSequence[] items = {"E-mail", "Twitter"};

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Choose...");
	// -1 starts with nothing checked, and a tap on either item acts at once.
	builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
	        // Item 0 opens an email chooser addressed to support and item 1 opens a web page; both
	        // close the dialog afterwards.
	        if(item == 0)
	        {
	        //Email Support	
	        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
	        emailIntent.setType("plain/text");  
	        String address = "support@developer.example";
	        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});  
	        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Random Support");  
	        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	        dialog.cancel();
	        }
	        if(item == 1)
	        {
	        Intent twitterIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://twitter.com/#!/exampledev"));
	        startActivity(twitterIntent);
	        dialog.cancel();
	        	
	        }
	    }
	    
	});
	AlertDialog alert = builder.create();
	alert.show();
	}
	/**
	 * The All tab offers fav and the Favorites tab offers unfav. Both menus are handled by the
	 * same R.id.fav case.
	 */
	private int contextMenuId()
	{
		int menuId;
		if (onAllTab) {
			menuId = R.menu.fav;
		} else {
			menuId = R.menu.unfav;
		}
		return menuId;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        menu.setHeaderTitle("Choose...");
        inflater.inflate(contextMenuId(), menu);

	}	

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.id is the long-pressed row's _id.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Cursor c = mDbHelper.fetchRow(info.id);
		long fav = c.getLong(c.getColumnIndexOrThrow("fav"));
		c.close();
		switch (item.getItemId()) {
		case R.id.fav:
			// On the All tab this sets fav to 1; on the Favorites tab it clears it to 0. The
			// current tab is then reloaded so the change shows.
			if (onAllTab) {mDbHelper.updateFav(info.id, 1);fillData(1);} else {mDbHelper.updateFav(info.id, 0);fillData(2);}

			return true;

		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate.
		mDbHelper.close();
	}
}
