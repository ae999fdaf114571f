/*
 * An Activity that reads a dice count and a side count, rolls that many dice and shows each roll
 * with the total. On create it opens listDB and loads the row named by the Intent's "id" extra to
 * get the running count and label. Each roll adds the dice count, picks the label form, and writes
 * both with the time back through updateUsed. Tapping the title shares the results as plain text,
 * the menu resets the fields, and onDestroy closes the database.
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

import java.util.Random;

/**
 * Rolls N dice of S sides and lists each roll and their total. The count grows by the number of
 * dice.
 */
public class dice extends Activity

{
	
	private EditText intNumber;
	private EditText sides_value;
	private EditText results;
	private TextView placeholder;
	private TextView tbar;
	private TextView refresh;
	private listDB mDbHelper;
	private String use_name;
	
	/**
	 * Row id from the launching Intent; every update goes to this row.
	 */
	private long mRowId;
	/**
	 * Running count read from the row and then kept in memory, so each roll adds to what the row
	 * held at start plus the earlier rolls.
	 */
	private long usenum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dice);
		tbar=findViewById(R.id.TitleBar);
		refresh=findViewById(R.id.new_button);
		placeholder=findViewById(R.id.image_placeholder);
		intNumber=findViewById(R.id.question);
		sides_value=findViewById(R.id.answer_edit);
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
				// An empty results field means nothing has been rolled since the last reset.
				if(!results.getText().toString().equals("")){
					Intent sendIntent = new Intent(Intent.ACTION_SEND); 
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
					sendIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString()); 
					startActivity(Intent.createChooser(sendIntent, "Share..."));
				} else{
					Toast.makeText(dice.this, "Nothing to share", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The placeholder handles the first generation and the new button every later one.
		placeholder.setOnClickListener(generate);
		refresh.setOnClickListener(generate);
	}
	
	OnClickListener generate = new OnClickListener() {
		
		public void onClick(View v) {
			if(!intNumber.getText().toString().equals("") && !sides_value.getText().toString().equals("")) {
				int num_togen, sides;
				try {
					num_togen = Integer.parseInt(intNumber.getText().toString());
					sides = Integer.parseInt(sides_value.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(dice.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					return;
				}
				// nextInt needs a bound of at least 1.
				if (sides >= 1) {
					StringBuilder builder = new StringBuilder();
					Random rand = new Random();
					long total = 0;
					for(int x=1; x<=num_togen; x ++) {
						// nextInt(sides) gives 0 to sides-1, shifted here to 1 to sides; two
						// six-sided dice rolling 3 and 5 give Total: 8.
						int roll = rand.nextInt(sides) + 1;
						total = total + roll;
						builder.append(Integer.toString(roll) +"\n");
					}
					builder.append("Total: " + Long.toString(total) +"\n");
					// Seconds since the epoch, not milliseconds.
					long timestamp = System.currentTimeMillis() / 1000L;
					
					usenum=usenum+num_togen;
					// The singular form is used only when the stored total is exactly 1.
					if (usenum==1) {
						use_name="random die";
					} else {
						use_name="random dice";
					}
					
					mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
					// Hiding the placeholder leaves the new button as the only trigger until the
					// menu's clear shows it again.
					placeholder.setVisibility(EditText.GONE);
					results.setText(builder.toString());
					results.setVisibility(EditText.VISIBLE);
				} else{
					Toast.makeText(dice.this,"A die needs at least one side",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(dice.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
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
			intNumber.setText("1");
			sides_value.setText("6");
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
