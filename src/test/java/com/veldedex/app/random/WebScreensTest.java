/*
 * Robolectric tests of the screens that fetch from the web, run against WebStandIn's local server
 * on loopback port 80, which answers from the same Debian data files these tests read to judge
 * results. A test opens a screen through Home.open, polls with Home.await until the background
 * fetch is done, then reads TextView02 and the row's count and label through Home. To fake an
 * outage or a bad reply, a test stops WebStandIn and binds its own HttpServer to the same port,
 * stopping it in finally so the port is free again; up restarts WebStandIn before every test.
 */
package com.veldedex.app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The screens fed by the web, against the stand-in (stubs/standin/WebStandIn). */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
	@Before
	public void up() throws Exception {
		// start returns at once when something already answers on port 80, so a server left
		// running is reused.
		standin.WebStandIn.start();
	}

	private static String text(Activity a) {
		return ((TextView) a.findViewById(R.id.TextView02)).getText().toString();
	}

	private static String data(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
	}

	@Test
	public void wordsShowsAndCountsAWordOfTheDictionary() throws Exception {
		Words a = Home.open(Words.class, "Words");
		Home.await(() -> Home.count(a, "Words") == 1);
		// The word must be a whole line of the dictionary file, after trimming whitespace the
		// screen may add.
		assertTrue(Arrays.asList(data("/usr/share/dict/words").split("\n")).contains(text(a).trim()));
		assertEquals("random word", Home.label(a, "Words"));
	}

	@Test
	public void wordsTakesAnErrorStatusOrACutReplyAsAnError() throws Exception {
		standin.WebStandIn.stop();
		boolean[] cut = {false};
		// Port 80 can be bound here only because WebStandIn was stopped just before.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", x -> {
			byte[] body = "Service Unavailable\n".getBytes(StandardCharsets.UTF_8);
			// With cut set the reply promises 100 bytes but sends the 20-byte body and closes, a
			// truncated answer under a 200 status.
			x.sendResponseHeaders(cut[0] ? 200 : 503, cut[0] ? 100 : body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		try {
			// First a 503 status, then a 200 cut short; both must end in the same toast with no
			// count.
			down(Words.class, "Words", "An error has occured");
			cut[0] = true;
			down(Words.class, "Words", "An error has occured");
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void leavingWhileAFetchRunsCountsNothing() throws Exception {
		left(Words.class, "Words");
		left(randomQuote.class, "Quotes");
		left(thisday.class, "On this day");
	}

	private static void left(Class<? extends Activity> screen, String row) throws Exception {
		// AsyncTask.execute(Runnable) queues on the serial default executor, so any task queued
		// after this one waits until go is counted down, which happens only after the activity is
		// destroyed.
		CountDownLatch go = new CountDownLatch(1);
		AsyncTask.execute(() -> {
			try {
				go.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		Activity a = Home.open(screen, row);
		// A showing progress dialog proves the screen began its fetch before it is destroyed.
		Home.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
		go.countDown();
		// 1.5 s lets the held work finish and post; idling the main looper then runs what it
		// posted, which must add nothing for a destroyed screen.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Home.count(a, row));
	}

	@Test
	public void quotesShowsAndCountsAFortune() throws Exception {
		randomQuote a = Home.open(randomQuote.class, "Quotes");
		Home.await(() -> Home.count(a, "Quotes") == 1);
		// Fortunes are separated by lines holding only %; (?m) lets ^ match at the start of every
		// line.
		String[] fortunes = data("/usr/share/games/fortunes/fortunes").split("(?m)^%\n");
		assertTrue(Arrays.stream(fortunes).anyMatch(f -> f.trim().equals(text(a))));
		assertEquals("random quote read", Home.label(a, "Quotes"));
	}

	@Test
	public void onThisDayShowsAnEntryOfTodaysCalendarLines() throws Exception {
		thisday a = Home.open(thisday.class, "On this day");
		Calendar now = Calendar.getInstance();
		// Calendar lines begin with month/day and a tab, e.g. 03/05\t for March 5.
		String date = String.format("%02d/%02d\t", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		String all = data("/usr/share/calendar/calendar.history") + data("/usr/share/calendar/calendar.birthday");
		// Group 1 is an optional year before " - "; the skip stops at a word character or a brace,
		// so an event starting with brace markup fails to match, and group 2 is its first word.
		Pattern entry = Pattern.compile("On this day in (?:(\\d+) - )?[^{\\w]*(\\w+)");
		// The dialog shown and then dismissed marks the fetch as done.
		Home.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		Matcher m = entry.matcher(text(a));
		assertTrue(text(a), m.find());
		boolean found = false;
		// Continuation lines start with a tab; joining them to the line before lets an entry over
		// two lines match as one.
		for (String line : all.replace("\n\t", " ").split("\n")) {
			// A year, when shown, must follow a comma in the calendar line, as in "text, 1776".
			found |= line.startsWith(date) && line.contains(m.group(2)) && (m.group(1) == null || line.contains(", " + m.group(1)));
		}
		assertTrue(text(a), found);
		assertTrue(Home.label(a, "On this day").startsWith("random event"));
	}

	@Test
	public void onThisDayPicksOnlyEntriesEachUnderItsOwnSection() throws Exception {
		// MMMM_d gives titles such as March_5, the form fetch takes.
		String page = new SimpleDateFormat("MMMM_d", Locale.ENGLISH).format(Calendar.getInstance().getTime());
		String events = data("/usr/share/calendar/calendar.history").replace("\n\t", " ").replaceAll("\\s+", " ");
		for (int i = 0; i < 300; i++) {
			String pick = onthisday.fetch(page);
			// Neither heading markup (==) nor an escaped \n may leak into a pick.
			assertTrue(pick, !pick.contains("==") && !pick.contains("\\n"));
			// A pick ending " born." must not be an Events line with " born." added: births come
			// only from the Births section.
			assertTrue(pick, !pick.endsWith(" born.") || !events.contains(pick.replaceFirst("^\\d+ - ", "").replaceFirst(" born\\.$", "")));
		}
	}

	@Test
	public void paletteAndPatternEntriesKeepATextSplitByTheParser() throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		getColors handler = new getColors(1);
		xr.setContentHandler(handler);
		// A SAX parser may hand text to characters() in several pieces, often around an entity
		// such as &amp;; the expected list shows the pieces joined and &amp; read as &.
		xr.parse(new InputSource(new StringReader("<palettes><palette><title>Sea</title><userName>ann</userName><imageUrl>"
				+ "http://www.colourlovers.com/paletteImg/0000FF/sea.png?size=2&amp;v=1</imageUrl></palette></palettes>")));
		assertEquals(Arrays.asList("Sea", "ann", "http://www.colourlovers.com/paletteImg/0000FF/sea.png?size=2&v=1"),
				handler.getParsedData().toArrayList());
	}

	@Test
	public void palettesShowsCountsSharesAndSetsAPalette() throws Exception {
		image(palettes.class, "Palettes", "random palette");
	}

	@Test
	public void patternsShowsCountsSharesAndSetsAPattern() throws Exception {
		image(patterns.class, "Patterns", "random pattern");
	}

	private static void image(Class<? extends Activity> screen, String row, String label) {
		Activity a = Home.open(screen, row);
		Home.await(() -> Home.count(a, row) == 1);
		// Exactly two lines, title then creator, each ending in a newline.
		assertTrue(text(a), text(a).matches("Title: .+\nCreated by: .+\n"));
		assertEquals(label, Home.label(a, row));
		View image = a.findViewById(R.id.image);
		View table = a.findViewById(R.id.TableLayout01);
		Bitmap tiled = ((BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap();
		// The image is tiled to the table's size, so its bitmap must match the table in both
		// dimensions.
		assertEquals(table.getWidth() + "x" + table.getHeight(), tiled.getWidth() + "x" + tiled.getHeight());

		image.performClick();
		// Item 0 of the image's dialog shares, item 1 sets the wallpaper.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Home.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
		File saved = new File(uri.getPath());
		// The shared picture is saved under Random on external storage with a name of digits and
		// .png.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Random"), saved.getParentFile());
		assertTrue(saved.getName().matches("\\d+\\.png") && saved.length() > 0);

		image.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Home.await(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Sharing and setting the wallpaper add no count beyond the first fetch.
		assertEquals(1, Home.count(a, row));
	}

	@Test
	public void palettesAndPatternsShowTheServerErrorWhenADownloadOrAnAnswerFails() throws Exception {
		failed(palettes.class, "Palettes");
		failed(patterns.class, "Patterns");
	}

	/** No network for Share and Set as wallpaper, then an HTML page (a sign-in portal) for New. */
	private static void failed(Class<? extends Activity> screen, String row) throws Exception {
		standin.WebStandIn.start();
		Activity a = Home.open(screen, row);
		Home.await(() -> Home.count(a, row) == 1);
		byte[] png;
		// A real PNG is fetched while WebStandIn still runs, to be served later by the portal for
		// image paths.
		try (InputStream in = new URL("http://www.colourlovers.com/paletteImg/FF0000/00FF00/palette.png").openStream()) {
			png = in.readAllBytes();
		}
		standin.WebStandIn.stop();
		for (int item = 0; item < 2; item++) {
			// Comparing toast counts shows each item gives exactly one new toast rather than
			// leaving a stale one.
			int toasts = ShadowToast.shownToastCount();
			a.findViewById(R.id.image).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			Home.await(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("Error contacting server.", ShadowToast.getTextOfLatestToast());
		}
		// No share chooser may start when the download failed.
		assertNull(shadowOf(a).getNextStartedActivity());
		HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		portal.createContext("/", x -> {
			// Image paths still get a valid PNG and all else gets an HTML page, so New must fail
			// on the API reply, not on the image.
			byte[] body = x.getRequestURI().getPath().endsWith(".png") ? png : "<html><body>Sign in<br></body></html>".getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		portal.start();
		try {
			int toasts = ShadowToast.shownToastCount();
			a.findViewById(R.id.new_button).performClick();
			Home.await(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("Error contacting server.", ShadowToast.getTextOfLatestToast());
			// The failed New leaves the count at the first fetch's 1.
			assertEquals(1, Home.count(a, row));
		} finally {
			portal.stop(0);
		}
	}

	@Test
	public void withTheServersDownEachScreenShowsItsErrorAndCountsNothing() {
		standin.WebStandIn.stop();
		down(Words.class, "Words", "An error has occured");
		down(randomQuote.class, "Quotes", "An error has occured");
		down(thisday.class, "On this day", "An error has occured");
		down(palettes.class, "Palettes", "Error contacting server.");
		down(patterns.class, "Patterns", "Error contacting server.");
	}

	private static void down(Class<? extends Activity> screen, String row, String error) {
		// The toast count taken before opening detects the toast this screen shows, whose text and
		// a zero count are then checked.
		int toasts = ShadowToast.shownToastCount();
		Activity a = Home.open(screen, row);
		Home.await(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		assertEquals(0, Home.count(a, row));
	}
}
