/*
 * Robolectric tests for the screens that generate values locally. Each test opens a screen through
 * Home.open with its home-list row name, fills fields and taps a generate view. It then checks the
 * results shown, the toasts for refused input and the usage row through Home.assertRow. Picker
 * screens are answered through pick, which returns the Calendar that checkDates uses as a bound.
 * Side effects are read back from shadows: files on external storage, AudioTrack data, scheduled
 * alarms and posted notifications.
 */
package com.veldedex.app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The randomizers that need no network: date and clock pickers, colours, coordinates, files, names, audio, reminder. */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {

	/**
	 * Runs every task queued on the main looper, so work posted by a click or a dialog button has
	 * finished before the test reads views or toasts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Walks every dialog shown so far and keeps the last one that is still showing and of the
	 * given type. It returns null when none matches, which is how pick tells a time-only screen
	 * from a date-and-time one.
	 */
	private static <T> T last(Class<T> type) {
		T found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				found = type.cast(d);
			}
		}
		return found;
	}

	private static void ok(AlertDialog d) {
		// Pressing the positive button is what hands the dialog's value to the screen; idling
		// afterwards lets the work that follows run.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps a picker field and answers its date dialog (if it shows one), then its time dialog, with at. */
	private static Calendar pick(Activity a, int field, int year, int month, int day, int hour, int minute) {
		// The click must open the picker dialogs; last then finds a date dialog only if this
		// screen shows one.
		a.findViewById(field).performClick();
		DatePickerDialog date = last(DatePickerDialog.class);
		if (date != null) {
			date.updateDate(year, month, day);
			ok(date);
		}
		TimePickerDialog time = last(TimePickerDialog.class);
		// Every picker screen tested here shows a time dialog, so time is used without a null
		// check and a screen without one would fail here.
		time.updateTime(hour, minute);
		ok(time);
		// The Calendar starts from now, so a time-only screen gets today's date, and the date is
		// set only when a date dialog was answered. Calendar months are zero-based, so 2 means
		// March.
		Calendar at = Calendar.getInstance();
		if (date != null) {
			at.set(year, month, day);
		}
		at.set(Calendar.HOUR_OF_DAY, hour);
		at.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds are zeroed so the bound is the start of the picked minute,
		// which is all a picker can express.
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		return at;
	}

	/** Each result line parsed as Date.toLocaleString writes it, checked to lie in the picked minutes. */
	private static int checkDates(String results, Calendar from, Calendar to) throws Exception {
		// Trimming and then splitting on newlines gives one line per generated value; an empty
		// result would give one empty line, which fails to parse.
		String[] lines = results.trim().split("\n");
		for (String line : lines) {
			// The end bound adds 60000 ms so any second inside the last picked minute is accepted;
			// for example, an end of 17:45:00 accepts up to 17:45:59.999.
			long t = DateFormat.getDateTimeInstance().parse(line).getTime();
			assertTrue(line, t >= from.getTimeInMillis() && t < to.getTimeInMillis() + 60000);
		}
		return lines.length;
	}

	@Test
	public void calendarDatesLieBetweenThePickedDateTimes() throws Exception {
		Clocks a = Home.open(Clocks.class, "Calendar Dates");
		assertEquals("Calendar Dates", Home.text(a, R.id.TitleBar));
		// Start is 10 March 2021 08:15 and end is 20 June 2021 17:45, since months are zero-based.
		Calendar from = pick(a, R.id.answer_edit, 2021, 2, 10, 8, 15);
		Calendar to = pick(a, R.id.date_text, 2021, 5, 20, 17, 45);
		// The start field must show the picked start in the default date-time format, the same
		// format checkDates parses.
		assertEquals(DateFormat.getDateTimeInstance().format(from.getTime()), Home.text(a, R.id.answer_edit));
		// The question field holds how many dates to draw.
		Home.type(a, R.id.question, "6");
		a.findViewById(R.id.new_button).performClick();
		assertEquals(6, checkDates(Home.text(a, R.id.results), from, to));
		Home.assertRow(a, "Calendar Dates", 6, "random calendar dates");
		// Eleven digits exceed the int range, so parsing fails and a toast refuses the input;
		// image_placeholder triggers generation just as new_button does.
		Home.type(a, R.id.question, "99999999999");
		a.findViewById(R.id.image_placeholder).performClick();
		assertEquals("One or more fields is not a valid number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clockTimesLieBetweenThePickedTimes() {
		cTimes a = Home.open(cTimes.class, "Clock Times");
		// No date dialog appears on this screen, so the year, month and day arguments are ignored
		// and passed as zero.
		pick(a, R.id.answer_edit, 0, 0, 0, 9, 5);
		pick(a, R.id.date_text, 0, 0, 0, 17, 30);
		// The hour is shown without padding while the minutes keep two digits.
		assertEquals("9:05", Home.text(a, R.id.answer_edit));
		Home.type(a, R.id.question, "6");
		a.findViewById(R.id.image_placeholder).performClick();
		String[] lines = Home.text(a, R.id.results).trim().split("\n");
		assertEquals(6, lines.length);
		for (String line : lines) {
			String[] hm = line.split(":");
			// Each line is turned into minutes after midnight and must lie inclusively between
			// 9*60+5 = 545 and 17*60+30 = 1050.
			int minutes = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
			assertTrue(line, hm[1].length() == 2 && minutes >= 9 * 60 + 5 && minutes <= 17 * 60 + 30);
		}
		Home.assertRow(a, "Clock Times", 6, "random clocks");
		Home.type(a, R.id.question, "99999999999");
		a.findViewById(R.id.new_button).performClick();
		assertEquals("One or more fields is not a valid number", ShadowToast.getTextOfLatestToast());

		// Moving the start to 22:00, after the 17:30 end, must be refused.
		pick(a, R.id.answer_edit, 0, 0, 0, 22, 0);
		a.findViewById(R.id.new_button).performClick();
		assertEquals("Start value must be less than end", ShadowToast.getTextOfLatestToast());
		// Neither refused tap changed the recorded count of 6.
		assertEquals(6, Home.count(a, "Clock Times"));
	}

	private static int[] rgb(colors a) {
		// The text is three lines, "Red: n", "Green: n" and "Blue: n", and each component must be
		// in 0..255.
		String[] lines = Home.text(a, R.id.TextView02).split("\n");
		int[] c = new int[3];
		String[] names = {"Red: ", "Green: ", "Blue: "};
		for (int i = 0; i < 3; i++) {
			assertTrue(lines[i].startsWith(names[i]));
			c[i] = Integer.parseInt(lines[i].substring(names[i].length()));
			assertTrue(c[i] >= 0 && c[i] <= 255);
		}
		// The swatch's background must hold the same components with alpha 100, so the text and
		// the swatch describe one colour.
		int swatch = ((ColorDrawable) a.findViewById(R.id.TextView11).getBackground()).getColor();
		assertEquals(android.graphics.Color.argb(100, c[0], c[1], c[2]), swatch);
		return c;
	}

	@Test
	public void colorsShowsComponentsInRangeAndCountsEachColour() {
		colors a = Home.open(colors.class, "Colors");
		// Opening the screen already draws one colour once the looper runs, so the count is 1
		// before any tap; each tap on New adds one and the label turns plural.
		idle();
		rgb(a);
		Home.assertRow(a, "Colors", 1, "random color created");
		a.findViewById(R.id.new_button).performClick();
		rgb(a);
		Home.assertRow(a, "Colors", 2, "random colors created");
	}

	@Test
	public void coordinatesLieInRangeAndOpenInAMap() {
		geo a = Home.open(geo.class, "Geographic Coordinates");
		idle();
		String[] lines = Home.text(a, R.id.TextView02).split("\n");
		// The values are parsed by cutting off fixed labels; latitude must lie in [-90, 90) and
		// longitude in [-180, 180).
		double lat = Double.parseDouble(lines[0].substring("Latitude: ".length()));
		double lon = Double.parseDouble(lines[1].substring("Longitude: ".length()));
		assertTrue(lat >= -90 && lat < 90 && lon >= -180 && lon < 180);
		Home.assertRow(a, "Geographic Coordinates", 1, "random set of coordinates");
		// Both the text view and TextView11 open a map. The geo URI must be built from the same
		// doubles, so their Java string form matches the parsed text exactly.
		for (int id : new int[] {R.id.TextView02, R.id.TextView11}) {
			a.findViewById(id).performClick();
			Intent map = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, map.getAction());
			assertEquals("geo:" + lat + "," + lon, map.getDataString());
		}
	}

	@Test
	public void filesWritesRandomContentOfTheTypedSize() {
		fileGen a = Home.open(fileGen.class, "Files");
		// answer_edit holds the file name and date_text the size in kilobytes.
		Home.type(a, R.id.answer_edit, "notes");
		Home.type(a, R.id.date_text, "3");
		a.findViewById(R.id.image_placeholder).performClick();
		// The result appears only once the write has finished, so the test waits for it to become
		// visible before checking the file.
		Home.await(() -> a.findViewById(R.id.results).getVisibility() == View.VISIBLE);
		// The name gets a .txt suffix inside a Random folder on external storage; a size of 3 kb
		// means at least 3*1024 = 3072 bytes.
		File file = new File(Environment.getExternalStorageDirectory(), "Random/notes.txt");
		assertTrue(file.length() >= 3 * 1024);
		assertEquals("File notes saved to /Random on SD (3 kb)", Home.text(a, R.id.results));
		Home.assertRow(a, "Files", 1, "random file created");
	}

	@Test
	public void filesThatCannotBeWrittenAndNumbersTooLargeAreRefused() {
		fileGen files = Home.open(fileGen.class, "Files");
		// A name containing a slash cannot be written, so the screen shows its error toast and
		// records no use.
		Home.type(files, R.id.answer_edit, "notes/today");
		Home.type(files, R.id.date_text, "1");
		files.findViewById(R.id.image_placeholder).performClick();
		Home.await(() -> "An error occured".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Home.count(files, "Files"));
		Home.type(files, R.id.answer_edit, "notes");
		Home.type(files, R.id.date_text, "99999999999");
		files.findViewById(R.id.image_placeholder).performClick();
		// Idling lets the refusal toast post before it is read.
		idle();
		assertEquals("One or more fields is not a valid number", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Home.count(files, "Files"));

		Audio audio = Home.open(Audio.class, "Audio");
		Home.type(audio, R.id.question, "99999999999");
		audio.findViewById(R.id.image_placeholder).performClick();
		assertEquals("One or more fields is not a valid number", ShadowToast.getTextOfLatestToast());
		// A duration of zero parses as a number but is refused as too short.
		Home.type(audio, R.id.question, "0");
		audio.findViewById(R.id.image_placeholder).performClick();
		idle();
		assertEquals("Duration must be at least 1 second", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Home.count(audio, "Audio"));

		randomNames names = Home.open(randomNames.class, "Names");
		Home.type(names, R.id.answer_edit, "99999999999");
		names.findViewById(R.id.image_placeholder).performClick();
		assertEquals("One or more fields is not a valid number", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Home.count(names, "Names"));
	}

	@Test
	public void namesAreDrawnFromTheChosenGender() throws Exception {
		randomNames a = Home.open(randomNames.class, "Names");
		// The Names screen shows a dialog when it opens, and the test waits for it to close before
		// touching the screen.
		Home.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.date_text).performClick();
		// Item 1 of the gender list selects male names only.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Male only", Home.text(a, R.id.date_text));
		Home.type(a, R.id.answer_edit, "25");
		a.findViewById(R.id.image_placeholder).performClick();
		// Expected names are read straight from the asset file. A drawn name passes only if it
		// matches, ignoring case, an entry from index 4275 up to but not including 5494.
		List<String> all = Files.readAllLines(Paths.get("src/main/assets/names.txt"));
		List<String> male = all.subList(4275, 5494);
		String[] lines = Home.text(a, R.id.results).trim().split("\n");
		assertEquals(25, lines.length);
		for (String name : lines) {
			assertTrue(name, male.stream().anyMatch(name::equalsIgnoreCase));
		}
		Home.assertRow(a, "Names", 25, "random names");
	}

	@Test
	public void audioPlaysAToneInTheTypedRange() {
		// One-element arrays let the listener lambda keep the last data and track it saw, since
		// captured locals must be effectively final.
		byte[][] played = new byte[1][];
		AudioTrack[] tracks = new AudioTrack[1];
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			played[0] = data;
			tracks[0] = track;
		});
		Audio a = Home.open(Audio.class, "Audio");
		// question is the duration in seconds, and answer_edit and date_text are the frequency
		// bounds; the end is exclusive, as the check hz < 300 shows.
		Home.type(a, R.id.question, "2");
		Home.type(a, R.id.answer_edit, "200");
		Home.type(a, R.id.date_text, "300");
		a.findViewById(R.id.image_placeholder).performClick();
		String shown = Home.text(a, R.id.image_placeholder);
		// After playback starts, the same view shows the drawn frequency as "Currently N hz".
		assertTrue(shown, shown.matches("Currently \\d+ hz"));
		int hz = Integer.parseInt(shown.split(" ")[1]);
		assertTrue(hz >= 200 && hz < 300);
		Home.assertRow(a, "Audio", 1, "random sound listened to");
		Home.await(() -> played[0] != null);
		// Two seconds at 8000 samples per second, with two bytes per 16-bit sample, gives 2*8000*2
		// = 32000 bytes.
		assertEquals(2 * 8000 * 2, played[0].length);
		for (int i = 0; i < played[0].length / 2; i++) {
			// Each sample must equal a full-scale sine with 8000/hz samples per cycle. At 250 hz a
			// cycle is 32 samples, so sample 8 is sin(π/2)*32767 = 32767. Samples are
			// little-endian: the low byte is masked to 0..255 and the high byte is shifted left 8
			// with its sign kept.
			short expected = (short) (Math.sin(2 * Math.PI * i / (8000.0 / hz)) * 32767);
			assertEquals(expected, (short) ((played[0][2 * i] & 0xff) | (played[0][2 * i + 1] << 8)));
		}
		AudioTrack first = tracks[0];
		// Tapping again starts a new track, and the earlier one must have been released, leaving
		// it uninitialized.
		a.findViewById(R.id.image_placeholder).performClick();
		Home.await(() -> tracks[0] != first);
		assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());
	}

	@Test
	public void reminderListsDateTimesAndItsAlarmNotifiesAndOpensTheApp() throws Exception {
		reminder a = Home.open(reminder.class, "Reminder");
		// Start is 1 May 2031 10:00 and end is 3 May 2031 18:30, with zero-based months.
		Calendar from = pick(a, R.id.answer_edit, 2031, 4, 1, 10, 0);
		Calendar to = pick(a, R.id.date_text, 2031, 4, 3, 18, 30);
		Home.type(a, R.id.question, "4");
		// new_button lists date-times within the range, with question as the count.
		a.findViewById(R.id.new_button).performClick();
		assertEquals(4, checkDates(Home.text(a, R.id.results), from, to));

		// The same question field then becomes the reminder's title and comment its text, and
		// image_placeholder sets a single reminder.
		Home.type(a, R.id.question, "Dentist");
		Home.type(a, R.id.comment, "Bring the form");
		a.findViewById(R.id.image_placeholder).performClick();
		assertTrue(Home.text(a, R.id.results).startsWith("Reminder set for: "));
		// The time after the prefix must fall in the range, and the alarm is scheduled inside that
		// same window as RTC_WAKEUP.
		checkDates(Home.text(a, R.id.results).substring("Reminder set for: ".length()), from, to);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= from.getTimeInMillis() && alarm.triggerAtTime < to.getTimeInMillis() + 60000);
		Home.assertRow(a, "Reminder", 1, "random reminder set");

		// Firing is simulated by reading the intent held by the alarm's PendingIntent and calling
		// the receiver directly, with the screen as context.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(OnetimeAlarmReceiver.class.getName(), fired.getComponent().getClassName());
		new OnetimeAlarmReceiver().onReceive(a, fired);
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver posts notification id 1 carrying the title and text typed earlier, and
		// tapping it must open MainActivity.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Dentist", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Bring the form", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertTrue(shadowOf(n.contentIntent).isActivity());
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

		// question still holds "Dentist", which cannot parse as a count, so listing is refused.
		a.findViewById(R.id.new_button).performClick();
		assertEquals("One or more fields is not a valid number", ShadowToast.getTextOfLatestToast());
		// A start of 5 May falls after the 3 May end and is refused, so only the one reminder that
		// was set is counted.
		pick(a, R.id.answer_edit, 2031, 4, 5, 9, 0);
		a.findViewById(R.id.image_placeholder).performClick();
		assertEquals("Start value must be less than end", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Home.count(a, "Reminder"));
	}

	@Test
	public void blankFieldsAreRefused() {
		// Each screen opens fresh. The fields that have defaults are blanked below, and the picker
		// screens must refuse with their pickers unanswered.
		Activity[] screens = {Home.open(Clocks.class, "Calendar Dates"), Home.open(cTimes.class, "Clock Times"),
				Home.open(fileGen.class, "Files"), Home.open(randomNames.class, "Names"),
				Home.open(Audio.class, "Audio"), Home.open(reminder.class, "Reminder")};
		// Waits for the Names screen's opening dialog to close.
		Home.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		Home.type(screens[2], R.id.answer_edit, "");
		Home.type(screens[3], R.id.answer_edit, "");
		Home.type(screens[4], R.id.date_text, "");
		for (Activity a : screens) {
			// Resetting stops one screen's toast from satisfying the next screen's assertion.
			ShadowToast.reset();
			a.findViewById(R.id.image_placeholder).performClick();
			assertEquals(a.getClass().getName(), "One or more required fields is blank", ShadowToast.getTextOfLatestToast());
			// A refused tap must leave the generate view visible.
			assertEquals(View.VISIBLE, a.findViewById(R.id.image_placeholder).getVisibility());
		}
	}

	@Test
	public void audioStartAfterEndAndAnExistingFileAreRefused() throws Exception {
		Audio audio = Home.open(Audio.class, "Audio");
		// A start of 300 above an end of 200 is refused, and no use is recorded.
		Home.type(audio, R.id.answer_edit, "300");
		Home.type(audio, R.id.date_text, "200");
		audio.findViewById(R.id.image_placeholder).performClick();
		assertEquals("Start value must be less than end", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Home.count(audio, "Audio"));

		File dir = new File(Environment.getExternalStorageDirectory(), "Random");
		dir.mkdirs();
		// A file already present in Random must not be overwritten: the tap is refused and the
		// file stays at zero bytes.
		assertTrue(new File(dir, "kept.txt").createNewFile());
		fileGen files = Home.open(fileGen.class, "Files");
		Home.type(files, R.id.answer_edit, "kept");
		files.findViewById(R.id.new_button).performClick();
		assertEquals("File already exists. Either delete or rename the file", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new File(dir, "kept.txt").length());
		assertEquals(0, Home.count(files, "Files"));
	}
}
