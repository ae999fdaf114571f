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

/**
 * Home list of entries from listDB, split into two tabs. Tapping an entry opens the activity named
 * by its "loc" column.
 */
public class MainActivity extends ListActivity {
	private TextView tbar;
	private TextView numbers;
    private TextView lists;
	/**
	 * Selects both the context menu (fav or unfav) and which set fillData reloads after a
	 * favourite change.
	 */
	private Boolean inNums = true;
    private com.veldedex.app.random.listDB mDbHelper;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	    AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    .build();
	    adView.loadAd(adRequest);
	    
		tbar = (TextView) findViewById(R.id.TitleBar);
		numbers = (TextView) findViewById(R.id.upcoming);
		lists = (TextView) findViewById(R.id.history);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
		tbar.setTypeface(tf);
		numbers.setTypeface(tf);
		lists.setTypeface(tf);
		numbers.setPaintFlags(numbers.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		getListView().setDividerHeight(0);
		// Enables the long-press menu built in onCreateContextMenu.
		registerForContextMenu(getListView());
		mDbHelper = new com.veldedex.app.random.listDB(this);
		mDbHelper.open();
		fillData(1);
        numbers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inNums = true;
				numbers.setPaintFlags(numbers.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				lists.setPaintFlags(lists.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				fillData(1);

			}

		});
        lists.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inNums = false;
				lists.setPaintFlags(lists.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				numbers.setPaintFlags(numbers.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				fillData(2);

			}

		});
	}

	/**
	 * Adapter that fills the usage, last-used and favourite views that the "name" mapping does not
	 * cover.
	 */
	private class TaskSimpleCursorAdapter extends SimpleCursorAdapter {
		public TaskSimpleCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {
			super(context, layout, c, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			TextView card_count = (TextView) v.findViewById(R.id.upcoming);
			TextView is_fav = (TextView) v.findViewById(R.id.history);
			TextView status = (TextView) v.findViewById(R.id.TextView01);
			TextView mlist = (TextView) v.findViewById(R.id.TextView012);
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
			mlist.setTypeface(tf);
			// super.getView has already moved the cursor to this position, so the reads below
			// belong to this row.
			final Cursor c = getCursor();
			long rowId = c.getLong(c.getColumnIndex("_id"));
			long timeModified = c.getLong( c.getColumnIndex("ts"));
			String used = c.getString(c.getColumnIndex("used"));
			long numused = c.getLong(c.getColumnIndex("used_num"));
			long fav = c.getLong( c.getColumnIndex("fav"));
			status.setText(Long.toString(numused) + " " + used);
			// A ts of 0 marks an entry never used. Otherwise ts is in seconds, and 1000 becomes
			// 1,000,000 ms for Date.
			if (timeModified == 0) {
				card_count.setText("Never used");
			} else {
				Date d = new Date(timeModified * 1000);
				PrettyDate s = new PrettyDate(d);	
				card_count.setText(s.toString());
			}
			
			// INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned.
			if (fav == 0){is_fav.setVisibility(View.INVISIBLE);}else{is_fav.setVisibility(View.VISIBLE);}
			
			return v;
		}
	}

	/**
	 * i is passed to fetchDecks: 1 for the numbers tab, 2 for the lists tab.
	 */
	private void fillData(int i) {
		Cursor notesCursor = mDbHelper.fetchDecks(i);
		startManagingCursor(notesCursor);
		String[] from = new String[] { "name" };
		int[] to = new int[] { R.id.TextView012};
		SimpleCursorAdapter notes = new TaskSimpleCursorAdapter(this,
				com.veldedex.app.random.R.layout.list_item, notesCursor, from, to);
		setListAdapter(notes);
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
	    Cursor note = mDbHelper.fetchDeck(id);
	    startManagingCursor(note);
	    // "loc" must hold a simple class name inside this package. The class must also be a
	    // declared activity. An unknown name only prints a stack trace and nothing opens.
	    String s = note.getString(note.getColumnIndexOrThrow("loc"));
        long keyid = note.getLong(note.getColumnIndexOrThrow("_id"));
        String n = "com.veldedex.app.random." + s;
	    if (n != null){
	    	try {
	    		Class<?> c = Class.forName(n);
	    		Intent i = new Intent(this, c );
	    		// Decimals reads this row id back under the same "id" key.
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
	// Position matters: the click handler treats index 0 as e-mail and index 1 as Twitter.
	final CharSequence[] items = {"E-mail", "Twitter"};

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Choose...");
	// -1 starts with nothing checked. Each choice cancels the dialog after launching.
	builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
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
	 * The numbers tab offers fav and the lists tab offers unfav. Both menus are handled by the
	 * same R.id.fav case.
	 */
	private int menuTest()
	{
		int myMenu;
		if (inNums) {
			myMenu = R.menu.fav;
		} else {
			myMenu = R.menu.unfav;
		}
		return myMenu;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        menu.setHeaderTitle("Choose...");
        inflater.inflate(menuTest(), menu);

	}	

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Cursor c = mDbHelper.fetchDeck(info.id);
		long fav = c.getLong(c.getColumnIndexOrThrow("fav"));
		c.close();
		switch (item.getItemId()) {
		case R.id.fav:
			// On the numbers tab this sets fav to 1; on the lists tab it clears it to 0. The
			// current tab is then reloaded so the change shows.
			if (inNums) {mDbHelper.updateFav(info.id, 1);fillData(1);} else {mDbHelper.updateFav(info.id, 0);fillData(2);}

			return true;

		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}
}
