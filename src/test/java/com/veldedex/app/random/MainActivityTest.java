/*
 * Robolectric tests of the home list and the database behind it. names and text read rows built by
 * the list's adapter, listDB writes usage and favourites that the list then shows, and a
 * hand-built version-1 database exercises the upgrade. Menu and context-menu actions are driven
 * through shadows, and the intents they start are inspected. PrettyDate is checked for the
 * relative times rows display.
 */
package com.veldedex.app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds every row through the adapter rather than reading on-screen children, so rows outside
	 * the visible area are included, in list order.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.TextView012));
		}
		return names;
	}

	@Test
	public void homeListShowsTheSeededRowsSortedAndNeverUsed() {
		ListView list = Robolectric.setupActivity(MainActivity.class).getListView();
		List<String> names = names(list);
		// The seeded list has 27 rows, in ascending order under String's natural ordering.
		assertEquals(27, names.size());
		List<String> sorted = new ArrayList<String>(names);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, names);
		assertTrue(names.contains("On this day"));
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals("Never used", text(row, R.id.upcoming));
			assertEquals(View.INVISIBLE, row.findViewById(R.id.history).getVisibility());
		}
	}

	@Test
	public void usedRowShowsItsCountLabelAndTime() {
		listDB db = new listDB(RuntimeEnvironment.getApplication()).open();
		// Row id 1 is the Integer Generator row; the timestamp is in seconds, 300 before now, with
		// a count of 5.
		db.updateUsed(1, "random integers", System.currentTimeMillis() / 1000 - 300, 5);
		ListView list = Robolectric.setupActivity(MainActivity.class).getListView();
		int at = names(list).indexOf("Integer Generator");
		View row = list.getAdapter().getView(at, null, list);
		assertEquals("5 random integers", text(row, R.id.TextView01));
		// The row joins the count with the label and renders the timestamp relatively.
		assertEquals("5 minutes ago", text(row, R.id.upcoming));
	}

	@Test
	public void longPressAddsAFavouriteAndRemovesItFromTheFavouritesTab() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		ListView list = home.getListView();
		// Item 0 of the first row's context menu marks that row a favourite; in sorted order the
		// first row is Audio.
		list.showContextMenuForChild(list.getChildAt(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Clicking the history view switches the list to favourites only.
		home.findViewById(R.id.history).performClick();
		assertEquals(1, list.getCount());
		assertEquals("Audio", names(list).get(0));
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.history).getVisibility());

		// The list is measured and laid out so getChildAt(0) yields a row view for the second
		// context menu; item 0 now removes the favourite and the tab empties.
		list.measure(0, 0);
		list.layout(0, 0, 320, 400);
		list.showContextMenuForChild(list.getChildAt(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, list.getCount());
	}

	@Test
	public void tappingARowOpensItsScreenWithItsId() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		ListView list = home.getListView();
		int at = names(list).indexOf("Integer Generator");
		// The click passes the row's adapter id, which must reach the started screen as the long
		// extra "id".
		list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getItemIdAtPosition(at));
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(int_generator.class.getName(), opened.getComponent().getClassName());
		assertEquals(1L, opened.getLongExtra("id", 0));
	}

	@Test
	public void supportOffersEmailAndTwitter() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		shadowOf(home).clickMenuItem(R.id.support);
		// Item 0 wraps an email in a chooser; item 1 opens a twitter.com page.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Random Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf(home).clickMenuItem(R.id.support);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent twitter = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertEquals("twitter.com", twitter.getData().getHost());
	}

	@Test
	public void upgradeFromVersionOneKeepsUseAndFavouritesAndAddsOnThisDay() {
		// A version-1 database named random is built by hand with one favourite row used 7 times;
		// opening listDB upgrades it.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("random"), null);
		old.execSQL("create table status (_id integer primary key autoincrement, "
				+ "name text, loc text, used text, fav long, ts long, used_num long);");
		old.execSQL("insert into status (name,loc,used,fav,ts,used_num) values ('Dice Roller','dice','random dice',1,100,7)");
		old.setVersion(1);
		old.close();

		listDB db = new listDB(RuntimeEnvironment.getApplication()).open();
		// fetchRows(2) returns favourites and fetchRows(1) all rows. The upgrade keeps the one
		// existing row with its count and appends a thisday row, giving 2.
		android.database.Cursor favs = db.fetchRows(2);
		assertEquals(1, favs.getCount());
		favs.moveToFirst();
		assertEquals(7, favs.getLong(favs.getColumnIndexOrThrow("used_num")));
		android.database.Cursor all = db.fetchRows(1);
		assertEquals(2, all.getCount());
		all.moveToLast();
		assertEquals("thisday", all.getString(all.getColumnIndexOrThrow("loc")));
	}

	@Test
	public void prettyDateReadsPastTimes() {
		long now = System.currentTimeMillis();
		// The cases probe the boundaries: 20 seconds reads "just now", 61 minutes already reads "1
		// hour ago" and 25 hours reads "yesterday".
		assertEquals("just now", new PrettyDate(new Date(now - 20000)).toString());
		assertEquals("1 minute ago", new PrettyDate(new Date(now - 60000)).toString());
		assertEquals("12 minutes ago", new PrettyDate(new Date(now - 12 * 60000)).toString());
		assertEquals("1 hour ago", new PrettyDate(new Date(now - 61 * 60000)).toString());
		assertEquals("5 hours ago", new PrettyDate(new Date(now - 5 * 3600000)).toString());
		assertEquals("yesterday", new PrettyDate(new Date(now - 25 * 3600000)).toString());
		assertEquals("3 days ago", new PrettyDate(new Date(now - 3 * 86400000)).toString());
		// 30L keeps the product in long, since 30*86400000 = 2,592,000,000 exceeds the int maximum
		// of 2,147,483,647; a time 30 days old falls back to the plain date format.
		Date old = new Date(now - 30L * 86400000);
		assertEquals(DateFormat.getDateInstance().format(old), new PrettyDate(old).toString());
	}
}
