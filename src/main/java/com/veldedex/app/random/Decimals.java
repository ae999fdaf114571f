/*
 * Screen that generates a chosen count of random decimal numbers between two whole-number bounds
 * and records each use in the shared list database. onCreate loads the row whose id the launching
 * intent carries under "id" and keeps that row's usage count and label. Each of the two generate
 * buttons parses the four fields and builds one value per line through getRandomValue. It then
 * adds the count to the usage total and writes the label, time and total back with updateUsed. The
 * title bar shares the results text, the clear menu restores default inputs, and the database
 * opened in onCreate is closed in onDestroy.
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

public class Decimals extends Activity{
    private EditText end_value;
    private EditText start_value;
    private EditText decimal_text;
    private EditText results;
    private EditText intNumber;
    private TextView refresh;
    private TextView tbar;
    private TextView placeholder;
    private TextView date_view;
    private TableLayout tlayout;
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private long mRowId;
    /**
     * Running total of values generated on this screen, read from the used_num column and written
     * back after each generation; between clicks it lives only in this field.
     */
    private long usenum;
    /**
     * Label stored beside the usage count; MainActivity shows the two together, e.g. "3 random
     * decimals".
     */
    private String use_name;
    ArrayList<Long> myArr = new ArrayList<Long>();
    private com.veldedex.app.random.listDB mDbHelper;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decimal);
        tbar = findViewById(R.id.TitleBar);
        refresh = findViewById(R.id.new_button);
        placeholder = findViewById(R.id.image_placeholder);
        // The view named date_text holds the end bound, answer_edit holds the start bound and
        // question holds how many values to make.
        end_value = findViewById(R.id.date_text);
        intNumber = findViewById(R.id.question);
        decimal_text = findViewById(R.id.decimal_text);
        results = findViewById(R.id.results);
        start_value = findViewById(R.id.answer_edit);
        tlayout = findViewById(R.id.TableLayout05);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf");
        tbar.setTypeface(tf);
        // The helper stays open for the activity's whole life and is closed in onDestroy; both
        // generate handlers write through it.
        mDbHelper = new listDB(this);
        mDbHelper.open();
        // MainActivity puts the tapped row's _id under "id" when it starts this screen.
        mRowId = getIntent().getExtras().getLong("id");
        Cursor nCursor = mDbHelper.fetchRow(mRowId);
        // The activity manages this cursor's lifecycle, so it is not closed here.
        startManagingCursor(nCursor);
        usenum = nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num"));
        use_name = nCursor.getString(nCursor.getColumnIndexOrThrow("used"));
        tbar.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        // Sharing is offered only once results hold text; otherwise a toast says there is nothing
        // to share.
        if(!results.getText().toString().equals(""))
        {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);        
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Random");
        sendIntent.putExtra(Intent.EXTRA_TEXT, results.getText().toString());
        startActivity(Intent.createChooser(sendIntent, "Share..."));
        }else {Toast.makeText(Decimals.this, "Nothing to share", Toast.LENGTH_SHORT).show();}
        }
        });
        // The placeholder acts as the first generate button; it is hidden after a successful run,
        // leaving refresh for later runs, and the clear menu shows it again.
        placeholder.setOnClickListener(new View.OnClickListener() {
public void onClick(View v)
	{
	// An empty field is reported with a toast, and so is non-numeric or out-of-int-range text,
	// which Integer.parseInt rejects.
	if(intNumber.getText().toString().equals("") || start_value.getText().toString().equals("") || end_value.getText().toString().equals("") || decimal_text.getText().toString().equals("")){
        Toast.makeText(Decimals.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
        }else
        {
        int num_togen, svalue, evalue, numdecimals;
        try {
            num_togen = Integer.parseInt(intNumber.getText().toString());
            svalue = Integer.parseInt(start_value.getText().toString());
            evalue = Integer.parseInt(end_value.getText().toString());
            numdecimals = Integer.parseInt(decimal_text.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(Decimals.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            return;
        }
        // Bounds must run strictly upward; e.g. start 5 and end 5 is refused with a toast and
        // nothing is recorded.
        if(svalue < evalue){
        StringBuilder builder = new StringBuilder();
        // Runs num_togen times, so a count of zero or less gives an empty result but still goes on
        // to update the row.
        for(int x = 1; x <= num_togen; x++){
        	Random rand = new Random();
        	// getRandomValue throws IllegalArgumentException for a negative start or a negative
        	// decimal count.
        	builder.append(getRandomValue(rand, svalue, evalue, numdecimals));
        	builder.append("\n");
        }
        // Seconds since the epoch; MainActivity multiplies ts by 1000 to build the Date it shows.
        long timestamp = System.currentTimeMillis() / 1000;
        // A negative count adds nothing, e.g. a total of 4 with count -3 stays 4, while count 3
        // makes 7.
        usenum = usenum + Math.max(num_togen, 0);
        // Singular only when the total is exactly one, e.g. after a first run of one value; totals
        // of 0 or 2 and up get the plural.
        if(usenum == 1){use_name="random decimal";} else {use_name = "random decimals";}
        mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
        placeholder.setVisibility(View.GONE);
        results.setText(builder.toString());
        results.setVisibility(View.VISIBLE);
        }else {Toast.makeText(Decimals.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();}
        }
	
	}

	});
        // Same steps as the placeholder handler; any change to validation or recording has to be
        // made in both.
        refresh.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v){
        if(intNumber.getText().toString().equals("") || start_value.getText().toString().equals("") || end_value.getText().toString().equals("") || decimal_text.getText().toString().equals("")){
        Toast.makeText(Decimals.this, "One or more required fields is blank", Toast.LENGTH_SHORT).show();
        }else
        {
        int num_togen, svalue, evalue, numdecimals;
        try {
            num_togen = Integer.parseInt(intNumber.getText().toString());
            svalue = Integer.parseInt(start_value.getText().toString());
            evalue = Integer.parseInt(end_value.getText().toString());
            numdecimals = Integer.parseInt(decimal_text.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(Decimals.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
            return;
        }
        if(svalue < evalue){
        StringBuilder builder = new StringBuilder();
        for(int x = 1; x <= num_togen; x++){
        	Random rand = new Random();
        	builder.append(getRandomValue(rand, svalue, evalue, numdecimals));
        	builder.append("\n");
        }
        long timestamp = System.currentTimeMillis() / 1000;
        usenum = usenum + Math.max(num_togen, 0);
        if(usenum == 1){use_name="random decimal";} else {use_name = "random decimals";}
        mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
        placeholder.setVisibility(View.GONE);
        results.setText(builder.toString());
        results.setVisibility(View.VISIBLE);
        }else {Toast.makeText(Decimals.this, "Start value must be less than end", Toast.LENGTH_SHORT).show();}
        }
			
			}

		});}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clear_menu, menu);
        return true;
    }
	
    @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	
	switch (item.getItemId()) {
	case R.id.clear:
	// Restores the default inputs, one value between 1 and 100 with 10 decimal places, and goes
	// back to showing the placeholder instead of results.
	intNumber.setText("1");
	start_value.setText("1");
	end_value.setText("100");
	decimal_text.setText("10");
	results.setText("");
	placeholder.setVisibility(View.VISIBLE);
	results.setVisibility(View.GONE);
	return true;
	default:
	return super.onMenuItemSelected(featureId, item);
		}
	
	}
	
  // Random value in [lowerBound, upperBound) formatted with the given number of decimal places
  public static String getRandomValue(final Random random, final int lowerBound, final int upperBound,
    final int decimalPlaces)
  {
    // Requires 0 <= lowerBound < upperBound and a decimalPlaces of zero or more.
    if (lowerBound < 0 || upperBound <= lowerBound || decimalPlaces < 0)
    {
      throw new IllegalArgumentException("Put error message here");
    }

    // A null Random is replaced with a fresh one.
    Random ranDom = random != null ? random : new Random();
    // nextDouble gives a value in [0, 1) that is scaled to the span and shifted; e.g. 0.5 with
    // bounds 1 and 100 gives 0.5 * 99 + 1 = 50.5.
    double dbl = ranDom.nextDouble() * (upperBound - lowerBound) + lowerBound;

    // Builds a pattern such as "%.2f", which rounds half-up to that many places in the default
    // locale; 50.5 becomes "50.50" with 2 places and "51" with 0.
    return String.format("%." + decimalPlaces + "f", dbl);

  }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the open in onCreate.
        mDbHelper.close();
    }
}
