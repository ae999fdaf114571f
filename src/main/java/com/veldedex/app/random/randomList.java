/*
 * An Activity that takes the lines typed into a field and lists them in a random order. onCreate
 * opens listDB and loads the running count and label from the row named by the Intent's "id"
 * extra. Each shuffle adds one, chooses the singular or plural label and writes label, time and
 * count back to the row. Tapping the title shares the shuffled list as plain text, the menu
 * empties both fields, and onDestroy closes the database.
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shuffles the lines typed into the list field. Each shuffled list counts as one use.
 */
public class randomList extends Activity

{
	
	private EditText list_value;
	private EditText results;
	private TextView placeholder;
	private TextView tbar;
	private TextView refresh;
	private listDB mDbHelper;
	private String use_name;
	
	private long mRowId;
	/**
	 * Running count, loaded once from the row and then kept in memory.
	 */
	private long usenum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.random_list);
		tbar=findViewById(R.id.TitleBar);
		refresh=findViewById(R.id.new_button);
		placeholder=findViewById(R.id.image_placeholder);
		list_value=findViewById(R.id.answer_edit);
		results=findViewById(R.id.results);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/BebasNeue.otf");
		tbar.setTypeface(tf);
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// The Intent must carry extras, and Bundle.getLong gives 0 when "id" is missing.
		mRowId=this.getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		startManagingCursor(nCursor);
		// Read without moving the cursor, so fetchRow must return it already on the row.
		usenum=nCursor.getLong(nCursor
				.getColumnIndexOrThrow(listDB.KEY_USEDNUM));
		use_name=nCursor.getString(nCursor
				.getColumnIndexOrThrow(listDB.KEY_USED));
		tbar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(!results.getText().toString().equals("")){
					Intent sendIntent = new Intent(Intent.ACTION_SEND); 
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
					sendIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString()); 
					startActivity(Intent.createChooser(sendIntent, "Share..."));
				} else{
					Toast.makeText(randomList.this, "Nothing to share", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The placeholder handles the first generation and the new button every later one.
		placeholder.setOnClickListener(generate);
		refresh.setOnClickListener(generate);
	}
	
	OnClickListener generate = new OnClickListener() {
		
		public void onClick(View v) {
			if(!list_value.getText().toString().equals("")) {
				// split drops trailing empty strings, so a final newline adds no blank item.
				ArrayList<String> items = new ArrayList<String>(Arrays.asList(list_value.getText().toString().split("\n")));
				// Blank lines between entries stay as empty items, so a, an empty line and b give
				// three items, one of them blank, in any order.
				Collections.shuffle(items);
				StringBuilder builder = new StringBuilder();
				for(int x=0; x<items.size(); x ++) {
					// Every item, the last included, ends in a newline, so c, a, b shows as three
					// lines.
					builder.append(items.get(x) +"\n");
				}
				// Seconds since the epoch, not milliseconds.
				long timestamp = System.currentTimeMillis() / 1000L;
				
				// One shuffle counts once, however many lines it holds.
				usenum=usenum+1;
				// The singular form is used only when the stored total is exactly 1.
				if (usenum==1) {
					use_name="random list";
				} else {
					use_name="random lists";
				}
				
				// Passes the row id, new label, time in seconds and new total to updateUsed.
				mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
				// Hiding the placeholder leaves the new button as the only trigger until the
				// menu's clear shows it again.
				placeholder.setVisibility(EditText.GONE);
				results.setText(builder.toString());
				results.setVisibility(EditText.VISIBLE);
			}else{
				Toast.makeText(randomList.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.clear_menu, menu);
		return true;
	}
	
	public boolean onMenuItemSelected(int featureid, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.clear:
			// Restores the layout's defaults and shows the placeholder again.
			list_value.setText("");
			results.setText("");
			placeholder.setVisibility(LinearLayout.VISIBLE);
			results.setVisibility(LinearLayout.GONE);
			return true;
		default:
			return super.onMenuItemSelected(featureid, item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}
}
