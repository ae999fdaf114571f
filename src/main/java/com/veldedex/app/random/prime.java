/*
 * An Activity that reads a count and an inclusive range and lists that many random values of one
 * kind drawn from it. The kind comes from three hooks that composite and even override: kind for
 * the title and labels, least for the lowest value worth searching, and wanted as the test. Each
 * generation first walks up from the start to the first wanted value, then draws offsets across
 * the rest of the range, rejecting values that fail the test. Finally it adds the count to the row
 * loaded from listDB and stores the singular or plural label.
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
 * Reuses the int_generator layout under the title "Prime Numbers". It lists random primes from the
 * entered range, inclusive. composite and even list other kinds through kind, least and wanted.
 */
public class prime extends Activity

{
	
	private EditText end_value;
	private EditText intNumber;
	private EditText results;
	private EditText start_value;
	private TextView placeholder;
	private TextView tbar;
	private TextView refresh;
	private listDB mDbHelper;
	private String use_name;
	
	/**
	 * Row id from the launching Intent; every update goes to this row.
	 */
	private long mRowId;
	private long usenum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.int_generator);
		tbar=findViewById(R.id.TitleBar);
		refresh=findViewById(R.id.new_button);
		placeholder=findViewById(R.id.image_placeholder);
		end_value=findViewById(R.id.date_text);
		intNumber=findViewById(R.id.question);
		results=findViewById(R.id.results);
		start_value=findViewById(R.id.answer_edit);
		// The layout is shared with int_generator, so the title has to be set here.
		tbar.setText(kind() + " Numbers");
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/BebasNeue.otf");
		tbar.setTypeface(tf);
		mDbHelper = new listDB(this);
		mDbHelper.open();
		// The Intent must carry extras, and Bundle.getLong gives 0 when "id" is missing.
		mRowId=this.getIntent().getExtras().getLong("id");
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		startManagingCursor(nCursor);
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
					Toast.makeText(prime.this, "Nothing to share", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The placeholder handles the first generation and the new button every later one.
		placeholder.setOnClickListener(generate);
		refresh.setOnClickListener(generate);
	}
	
	OnClickListener generate = new OnClickListener() {
		
		public void onClick(View v) {
			// All three fields must be filled before parsing; a blank one shows a toast without
			// touching the row.
			if(!intNumber.getText().toString().equals("") && !start_value.getText().toString().equals("") && !end_value.getText().toString().equals("")) {
				int num_togen, svalue, evalue;
				try {
					num_togen = Integer.parseInt(intNumber.getText().toString());
					svalue = Integer.parseInt(start_value.getText().toString());
					evalue = Integer.parseInt(end_value.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(prime.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
					return;
				}
				// Equal start and end is allowed and gives a one-value range.
				if (svalue <= evalue) {
					// Longs keep the sums below from wrapping. Gaps between primes below 2^31 are
					// under 300, and the other kinds lie closer, so this search stays short.
					long first = Math.max(svalue, least());
					// Finding the first wanted value both rejects ranges that hold none and
					// narrows the draw; for 1 to 100 it stops at 2, leaving a span of 99.
					while (first <= evalue && !wanted(first)) {
						first++;
					}
					if (first <= evalue) {
						long span = evalue - first + 1;
						StringBuilder builder = new StringBuilder();
						Random rand = new Random();
						for(int x=1; x<=num_togen; x ++) {
							// Draws from the range until the value is of the kind; each such value in
							// it is equally likely.
							long pickedNumber;
							do {
								// Scales a double in [0, 1) by span into an offset from first, so
								// the value lies between first and the end.
								pickedNumber = first + (long) (rand.nextDouble() * span);
							} while (!wanted(pickedNumber));
							builder.append(Long.toString(pickedNumber) +"\n");
						}
						long timestamp = System.currentTimeMillis() / 1000L;
						
						// Math.max keeps a negative count, for which nothing is drawn, from
						// lowering the total.
						usenum=usenum+Math.max(num_togen, 0);
						// The singular form is used only when the stored total is exactly 1.
						if (usenum==1) {
							// For example, composite gives "random composite number" when the
							// total is 1.
							use_name="random " + kind().toLowerCase() + " number";
						} else {
							use_name="random " + kind().toLowerCase() + " numbers";
						}
						
						mDbHelper.updateUsed(mRowId, use_name, timestamp, usenum);
						placeholder.setVisibility(EditText.GONE);
						results.setText(builder.toString());
						results.setVisibility(EditText.VISIBLE);
					} else{
						Toast.makeText(prime.this,"There are no " + kind().toLowerCase() + " numbers in that range",Toast.LENGTH_SHORT).show();
					}
				} else{
					Toast.makeText(prime.this,"Start value must be less than end",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(prime.this,"One or more required fields is blank",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/** The kind listed, as the title names it. */
	String kind() {
		return "Prime";
	}
	
	/** The least value the search starts from: primes start at 2. */
	long least() {
		return 2;
	}
	
	/** True for the values of the kind. */
	boolean wanted(long n) {
		return isPrime(n);
	}
	
	/**
	 * Trial division by 2 and the odd numbers up to the square root.
	 */
	static boolean isPrime(long n) {
		// Below 2 nothing is prime, so 1, 0 and negative values return false here.
		if (n < 2) {
			return false;
		}
		// The only even prime is 2; n=2 returns true and n=4 returns false.
		if (n % 2 == 0) {
			return n == 2;
		}
		// Odd divisors only, up to the square root: n=9 stops at d=3, and n=29 tries 3 and 5 and
		// is prime because 7*7 exceeds 29.
		for (long d = 3; d * d <= n; d += 2) {
			if (n % d == 0) {
				return false;
			}
		}
		return true;
	}
	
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
			start_value.setText("1");
			end_value.setText("100");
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
