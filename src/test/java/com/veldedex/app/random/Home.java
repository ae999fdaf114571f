/*
 * Helpers shared by the Robolectric tests. open drives the real home list and returns the screen
 * it starts; row, count, label and assertRow read a status row back through listDB; text and type
 * read and set a view's text; await pumps the main looper while polling a condition.
 */
package com.veldedex.app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helpers: the home list as the launcher opens it, its rows, and waiting on background work. */
final class Home {
	private Home() {
	}

	/** Taps the row named name on the home list and starts the screen it asks for, as Android does. */
	static <T extends Activity> T open(Class<T> screen, String name) {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		ListView list = home.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Each list item is a Cursor on its row, so the name column picks the row to tap.
			Cursor c = (Cursor) list.getItemAtPosition(i);
			if (c.getString(c.getColumnIndexOrThrow("name")).equals(name)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				break;
			}
		}
		// If no row has the name, nothing is started and the Intent read here is null, which fails
		// the test.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building from the captured Intent gives the screen the same extras, including its row
		// id.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The status row named name, positioned on it. */
	static Cursor row(Activity context, String name) {
		listDB db = new listDB(context).open();
		Cursor all = db.fetchRows(1);
		// A fresh cursor sits before its first row, so moveToNext visits every row from the first.
		while (all.moveToNext()) {
			if (all.getString(all.getColumnIndexOrThrow("name")).equals(name)) {
				return db.fetchRow(all.getLong(all.getColumnIndexOrThrow("_id")));
			}
		}
		throw new AssertionError("no row " + name);
	}

	static long count(Activity context, String name) {
		Cursor c = row(context, name);
		return c.getLong(c.getColumnIndexOrThrow("used_num"));
	}

	static String label(Activity context, String name) {
		Cursor c = row(context, name);
		return c.getString(c.getColumnIndexOrThrow("used"));
	}

	static void assertRow(Activity context, String name, long count, String label) {
		assertEquals(count, count(context, name));
		assertEquals(label, label(context, name));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Runs the main looper until done holds, as background tasks post their results to it. */
	static void await(BooleanSupplier done) {
		// Gives up after 30 seconds, so a task that never finishes fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Idling runs whatever is posted to the main looper, and then the condition is checked
			// again.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
