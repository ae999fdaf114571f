/*
 * Runs as a test but asserts nothing: it drives the app as a person would and prints what shows,
 * for a look by eye. The home ListView's rows come from its adapter one by one, and a chosen row
 * is clicked through performItemClick; Robolectric records the started Intent instead of launching
 * it, and that Intent builds the next activity by class name. settle runs after building and again
 * after tapping, so results posted by background work are on screen before texts are gathered and
 * the picture is drawn.
 */
package com.veldedex.app.random;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on its Robolectric host as a launcher starts it, with the web stand-in, prints the
 * home list's rows as they show, and writes a picture of the screen to target/home.png. With
 * -Drow=NAME it then taps that row, types -Dinput's comma-separated values (\n for a new line) into
 * the screen's fields in order, taps its placeholder, and prints the screen's texts, its last toast,
 * the row's new count and a picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The visible TextViews (EditTexts too) below view, in screen order. */
	private static void texts(View view, List<TextView> found) {
		// A hidden or gone view skips its whole subtree, so fields inside a GONE container never
		// receive input.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			found.add((TextView) view);
		}
		// The instanceof test sits in the loop condition, so a plain TextView or other leaf has no
		// children walked.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), found);
		}
	}

	private static void picture(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// A decor view with zero width or height would make createBitmap throw
		// IllegalArgumentException; the target folder must exist under the working directory.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Lets background work (data opened, pages fetched) post its results to the screen. */
	private static void settle() throws InterruptedException {
		// Twenty rounds of 100 ms give background threads about two seconds; after each round the
		// main looper is idled so whatever they posted runs.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void start() throws Exception {
		standin.WebStandIn.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ListView list = home.getListView();
		int tapped = -1;
		for (int i = 0; i < list.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time, so rows beyond the
			// screen print too.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(text(row, R.id.TextView012) + " | " + text(row, R.id.TextView01) + " | "
					+ text(row, R.id.upcoming)
					+ (row.findViewById(R.id.history).getVisibility() == View.VISIBLE ? " | Favorite" : ""));
			// If several rows match, the last one wins; with no row property equals(null) is false
			// and tapped stays -1, ending the run after the home picture.
			tapped = text(row, R.id.TextView012).equals(System.getProperty("row")) ? i : tapped;
		}
		picture(home, "home");
		if (tapped < 0) {
			return;
		}
		list.performItemClick(list.getAdapter().getView(tapped, null, list), tapped, list.getItemIdAtPosition(tapped));
		Intent opened = shadowOf(home).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
		settle();
		List<TextView> views = new ArrayList<TextView>();
		texts(screen.getWindow().getDecorView(), views);
		// An unset or empty input property types nothing; values are split on commas, so a value
		// cannot hold a comma, and the two characters \n become a newline.
		String[] input = System.getProperty("input", "").isEmpty() ? new String[0] : System.getProperty("input").split(",");
		int typed = 0;
		for (TextView view : views) {
			// Fields beyond the values typed keep their text, and values beyond the fields are
			// dropped.
			if (view instanceof EditText && typed < input.length) {
				view.setText(input[typed++].replace("\\n", "\n"));
			}
		}
		View placeholder = screen.findViewById(R.id.image_placeholder);
		// Screens without a placeholder are printed untapped.
		if (placeholder != null) {
			placeholder.performClick();
		}
		settle();
		System.out.println("---- " + System.getProperty("row"));
		views.clear();
		texts(screen.getWindow().getDecorView(), views);
		for (TextView view : views) {
			System.out.println(view.getText());
		}
		// The clicked row's id arrives as the id extra, with 0 when it is absent, and a new listDB
		// opened on the screen reads that row's counts.
		Cursor row = new listDB(screen).open().fetchRow(opened.getLongExtra("id", 0));
		System.out.println("---- toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("---- row: " + row.getLong(row.getColumnIndexOrThrow("used_num")) + " "
				+ row.getString(row.getColumnIndexOrThrow("used")));
		picture(screen, "screen");
	}
}
