package com.veldedex.app.random;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * Picks a random tone frequency between two entered integers, plays it, and stores the running use
 * count against a listDB row.
 */
public class Audio extends Activity {

	private TextView tbar;
	private TextView refresh;
	private TextView placeholder;
	private EditText start_value;
	private EditText end_value;
	private EditText intNumber;
	private EditText results;
	private TableLayout tlayout;
	private listDB mDbHelper;
	private long mRowId;
	ArrayList<Long> myArr = new ArrayList<Long>();
	private long usenum;
	private String use_name;

	private TextView date_view;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	private int duration = 3;
	private final int sampleRate = 8000;
	/**
	 * 3 seconds at 8000 samples per second gives 24000 samples. genTone sizes it and the buffers
	 * again from the typed duration.
	 */
	private int numSamples = duration * sampleRate;
	private double sample[] = new double[numSamples];
	private double freqOfTone = 400;
	/**
	 * Two bytes per 16-bit sample, so 48000 bytes.
	 */
	private byte generatedSnd[] = new byte[2 * numSamples];
	private AudioTrack audioTrack;
	/**
	 * Built on the thread that creates the activity, so work posted here runs on the main thread.
	 */
	Handler handler = new Handler();
	private Boolean keepPlaying = true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio);

		tbar = findViewById(R.id.TitleBar);
		refresh = findViewById(R.id.new_button);
		placeholder = findViewById(R.id.image_placeholder);

		end_value = findViewById(R.id.date_text);
		intNumber = findViewById(R.id.question);
		results = findViewById(R.id.results);
		start_value = findViewById(R.id.answer_edit);

		tlayout = findViewById(R.id.TableLayout05);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/BebasNeue.otf");
		tbar.setTypeface(tf);

		// dbHelper used to manage SQLite queries
		mDbHelper = new listDB(this);
		mDbHelper.open();

		// Grab id from extras
		mRowId = (getIntent().getExtras().getLong("id"));
		Cursor nCursor = mDbHelper.fetchRow(mRowId);
		startManagingCursor(nCursor);
		usenum = (nCursor.getLong(nCursor.getColumnIndexOrThrow("used_num")));
		use_name = (nCursor.getString(nCursor
				.getColumnIndexOrThrow("used")));

		tbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!results.getText().toString().equals("")) {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Random");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, results.getText()
							.toString());
					startActivity(Intent.createChooser(intent, "Share..."));
				} else {
					Toast.makeText(Audio.this, "Nothing to share",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		placeholder.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (intNumber.getText().toString().equals("")
						|| start_value.getText().toString().equals("")
						|| end_value.getText().toString().equals(""))

				{
					Toast.makeText(Audio.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				} else {
					// All three fields must hold integers, or the user is told and nothing
					// plays.
					int svalue, evalue;
					try {
						duration = Integer
								.parseInt(intNumber.getText().toString());

						svalue = Integer
								.parseInt(start_value.getText().toString());
						evalue = Integer
								.parseInt(end_value.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(Audio.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						return;
					}

					if (svalue >= evalue) {
						Toast.makeText(Audio.this,
								"Start value must be less than end",
								Toast.LENGTH_SHORT).show();
					} else if (duration < 1) {
						Toast.makeText(Audio.this,
								"Duration must be at least 1 second",
								Toast.LENGTH_SHORT).show();
					} else {
						Random rand = new Random();

						// nextInt(evalue - svalue) gives 0 to evalue - svalue - 1, so the tone
						// lies in [svalue, evalue). With 1 and 100 it is 1 to 99 Hz. The check
						// above keeps the bound positive.
						int pickedNumber = rand.nextInt(evalue - svalue) + svalue;
						freqOfTone = pickedNumber;

						placeholder.setText("Currently "
								+ Integer.toString(pickedNumber) + " hz");

						// current time in seconds
						long timestamp = System.currentTimeMillis() / 1000;

						usenum++;
						// The singular label is used only when the count is exactly 1.
						if (usenum == 1) {
							use_name = "random sound listened to";
						} else {
							use_name = "random sounds listened to";
						}

						mDbHelper.updateUsed(mRowId, use_name, timestamp,
								usenum);

						// Generate the tone on a new thread, then play it on the UI thread
						final Thread thread = new Thread(new Runnable() {
							public void run() {
								// playSound is posted only after genTone returns, and both are
								// synchronized, so it reads a fully written buffer.
								genTone();
								handler.post(new Runnable() {
									public void run() {
										playSound();
									}
								});
							}
						});
						thread.start();
					}
				}
			}
		});

		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (intNumber.getText().toString().equals("")
						|| start_value.getText().toString().equals("")
						|| end_value.getText().toString().equals(""))

				{
					Toast.makeText(Audio.this,
							"One or more required fields is blank",
							Toast.LENGTH_SHORT).show();
				} else {
					int svalue, evalue;
					try {
						duration = Integer
								.parseInt(intNumber.getText().toString());

						svalue = Integer
								.parseInt(start_value.getText().toString());
						evalue = Integer
								.parseInt(end_value.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(Audio.this, "One or more fields is not a valid number", Toast.LENGTH_SHORT).show();
						return;
					}

					if (svalue >= evalue) {
						Toast.makeText(Audio.this,
								"Start value must be less than end",
								Toast.LENGTH_SHORT).show();
					} else if (duration < 1) {
						Toast.makeText(Audio.this,
								"Duration must be at least 1 second",
								Toast.LENGTH_SHORT).show();
					} else {
						Random rand = new Random();

						int pickedNumber = rand.nextInt(evalue - svalue) + svalue;
						freqOfTone = pickedNumber;

						placeholder.setText("Currently "
								+ Integer.toString(pickedNumber) + " hz");

						// current time in seconds
						long timestamp = System.currentTimeMillis() / 1000;

						usenum++;
						if (usenum == 1) {
							use_name = "random sound listened to";
						} else {
							use_name = "random sounds listened to";
						}

						mDbHelper.updateUsed(mRowId, use_name, timestamp,
								usenum);

						// Generate the tone on a new thread, then play it on the UI thread
						final Thread thread = new Thread(new Runnable() {
							public void run() {
								genTone();
								handler.post(new Runnable() {
									public void run() {
										playSound();
									}
								});
							}
						});
						thread.start();
					}
				}
			}
		});
	}

	// Activates clear menu button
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
			// Restores the defaults 1, 1 and 100 and shows the placeholder again.
			intNumber.setText("1");
			start_value.setText("1");
			end_value.setText("100");
			results.setText("");
			placeholder.setVisibility(View.VISIBLE);
			results.setVisibility(View.GONE);
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioTrack != null) {
			audioTrack.release();
		}
		mDbHelper.close();
	}

	/**
	 * Fills generatedSnd with duration seconds of a sine at freqOfTone as mono 16-bit
	 * little-endian PCM at sampleRate.
	 */
	synchronized void genTone() {
		numSamples = duration * sampleRate;
		sample = new double[numSamples];
		generatedSnd = new byte[2 * numSamples];
		// fill out the array
		for (int i = 0; i < numSamples; ++i) {
			// sampleRate / freqOfTone is samples per cycle; at 400 Hz one cycle spans 20 samples.
			sample[i] = Math.sin(2 * Math.PI * i / (sampleRate / freqOfTone));
		}

		// convert to 16 bit pcm sound array
		// assumes the sample buffer is normalised.
		int idx = 0;
		// Sine values stay within -1 to 1, so scaling by 32767 always fits in a short.
		for (final double dVal : sample) {
			// scale to maximum amplitude
			final short val = (short) ((dVal * 32767));
			// in 16 bit wav PCM, first byte is the low order byte
			generatedSnd[idx++] = (byte) (val & 0x00ff);
			// For example, val -2 is 0xFFFE and is stored as 0xFE then 0xFF.
			generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);

		}
	}

	synchronized void playSound() {
		// MODE_STATIC plays the data handed to write from a fixed buffer; a new track is built on
		// every call, and the previous one is released.
		if (audioTrack != null) {
			audioTrack.release();
		}
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, generatedSnd.length,
				AudioTrack.MODE_STATIC);
		audioTrack.write(generatedSnd, 0, generatedSnd.length);
		audioTrack.play();
	}
}
