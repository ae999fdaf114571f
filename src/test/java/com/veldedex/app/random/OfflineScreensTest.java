/*
 * Robolectric tests of the number, sequence, set, decimal, Roman numeral and password screens,
 * each opened by its home-list row name through Home.open. A test types counts and bounds, taps a
 * generate view through tap, and checks every result line against its range, format or
 * distinctness. It then checks the usage row through Home.assertRow. Refusals are checked by toast
 * text and by results staying hidden, and decode turns Roman numerals back into integers so their
 * range can be tested.
 */
package com.veldedex.app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The randomizers that need no network, each opened from its home-list row. */
@RunWith(RobolectricTestRunner.class)
public class OfflineScreensTest {

	/** Clicks the view and returns the result lines. */
	private static String[] tap(Activity a, int id) {
		// Results are split on newlines without trimming, so each value must sit on its own line.
		a.findViewById(id).performClick();
		return Home.text(a, R.id.results).split("\n");
	}

	private static void assertRow(Activity a, String row, long count, String label) {
		Home.assertRow(a, row, count, label);
	}

	private static void assertIn(int v, int start, int end) {
		// Both bounds are inclusive.
		assertTrue(v + " not in " + start + ".." + end, v >= start && v <= end);
	}

	/**
	 * Reads a numeral left to right, subtracting any symbol worth less than the one after it:
	 * "XIV" is 10 - 1 + 5 = 14 and "MCM" is 1000 - 100 + 1000 = 1900. A character outside IVXLCDM
	 * gives index -1 and throws, so the caller matches the regex first.
	 */
	private static int decode(String roman) {
		String digits = "IVXLCDM";
		int[] values = {1, 5, 10, 50, 100, 500, 1000};
		int total = 0;
		for (int i = 0; i < roman.length(); i++) {
			int v = values[digits.indexOf(roman.charAt(i))];
			boolean less = i + 1 < roman.length() && v < values[digits.indexOf(roman.charAt(i + 1))];
			total += less ? -v : v;
		}
		return total;
	}

	@Test
	public void integersFallInTheRangeAndTheTitleSharesThem() {
		int_generator a = Home.open(int_generator.class, "Integer Generator");
		// question holds the count, and answer_edit and date_text the inclusive range -3 to 4.
		Home.type(a, R.id.question, "50");
		Home.type(a, R.id.answer_edit, "-3");
		Home.type(a, R.id.date_text, "4");
		String[] lines = tap(a, R.id.image_placeholder);
		assertEquals(50, lines.length);
		for (String line : lines) {
			assertIn(Integer.parseInt(line), -3, 4);
		}
		// After the first draw the placeholder hides, and later draws go through new_button.
		assertEquals(View.GONE, a.findViewById(R.id.image_placeholder).getVisibility());
		Home.assertRow(a, "Integer Generator", 50, "random integers");

		// Tapping the title shares the results as a chooser wrapping a send intent whose text is
		// exactly the shown results.
		a.findViewById(R.id.TitleBar).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Home.text(a, R.id.results), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void evenNumbersAreEvenAndTheNewButtonSkipsZero() {
		odd a = Home.open(odd.class, "Even Numbers");
		assertEquals("Even Numbers", Home.text(a, R.id.TitleBar));
		// 40 draws between 1 and 3, where only 2 qualifies.
		Home.type(a, R.id.question, "40");
		Home.type(a, R.id.answer_edit, "1");
		Home.type(a, R.id.date_text, "3");
		String[] lines = tap(a, R.id.image_placeholder);
		assertEquals(40, lines.length);
		for (String line : lines) {
			int v = Integer.parseInt(line);
			// A draw of 1 rounds down to 0, which the placeholder skips as New does.
			assertIn(v, 1, 3);
			assertEquals(0, v % 2);
		}
		// With bounds 0 and 2, zero is skipped, so every line is 2; counts add across taps, 40 +
		// 40 = 80.
		Home.type(a, R.id.answer_edit, "0");
		Home.type(a, R.id.date_text, "2");
		lines = tap(a, R.id.new_button);
		assertEquals(40, lines.length);
		for (String line : lines) {
			assertEquals("2", line);
		}
		Home.assertRow(a, "Even Numbers", 80, "random even numbers");
		// A draw of 3 rounds down to 2, below the range, and is drawn again.
		Home.type(a, R.id.answer_edit, "3");
		Home.type(a, R.id.date_text, "5");
		// Only 4 is even and nonzero in 3..5.
		for (String line : tap(a, R.id.new_button)) {
			assertEquals("4", line);
		}
	}

	@Test
	public void sequenceHoldsTheWholeRangeShuffled() {
		sequence a = Home.open(sequence.class, "Sequence Generator");
		// -2 to 30 gives 33 values. They must not come out in ascending order, and once sorted
		// they must equal the range, so each appears exactly once; an unchanged order has a chance
		// of 1 in 33!.
		Home.type(a, R.id.answer_edit, "-2");
		Home.type(a, R.id.date_text, "30");
		List<Integer> got = new ArrayList<Integer>();
		for (String line : tap(a, R.id.image_placeholder)) {
			got.add(Integer.parseInt(line));
		}
		List<Integer> range = new ArrayList<Integer>();
		for (int i = -2; i <= 30; i++) {
			range.add(i);
		}
		assertNotEquals(range, got);
		java.util.Collections.sort(got);
		assertEquals(range, got);
		// The whole sequence counts as one use.
		Home.assertRow(a, "Sequence Generator", 1, "random sequence");
	}

	@Test
	public void setsHoldDistinctValuesFromTheRange() {
		setGenerator a = Home.open(setGenerator.class, "Integer Set Generator");
		// question is the number of sets, answer_edit the size of each set, and start_text and
		// EditText01 the inclusive bounds 3 and 8.
		Home.type(a, R.id.question, "6");
		Home.type(a, R.id.answer_edit, "4");
		Home.type(a, R.id.start_text, "3");
		Home.type(a, R.id.EditText01, "8");
		String[] lines = tap(a, R.id.image_placeholder);
		assertEquals(6, lines.length);
		for (int i = 0; i < lines.length; i++) {
			String head = "Set " + (i + 1) + ": ";
			assertTrue(lines[i], lines[i].startsWith(head));
			String[] values = lines[i].substring(head.length()).split(",");
			Set<Integer> set = new HashSet<Integer>();
			for (String v : values) {
				set.add(Integer.parseInt(v));
				assertIn(Integer.parseInt(v), 3, 8);
			}
			// Four values that form a set of four show there are no duplicates within a set.
			assertEquals(4, values.length);
			assertEquals(4, set.size());
		}
		Home.assertRow(a, "Integer Set Generator", 6, "random sets created");
	}

	@Test
	public void decimalsHaveThePlacesAskedFor() {
		Decimals a = Home.open(Decimals.class, "Decimals");
		// question is the count, the bounds are 2 and 5, and decimal_text holds the number of
		// places.
		Home.type(a, R.id.question, "30");
		Home.type(a, R.id.answer_edit, "2");
		Home.type(a, R.id.date_text, "5");
		Home.type(a, R.id.decimal_text, "3");
		String[] lines = tap(a, R.id.image_placeholder);
		assertEquals(30, lines.length);
		for (String line : lines) {
			// The regex allows one digit before the point, which holds for values from 2 to 5.
			assertTrue(line, line.matches("\\d\\.\\d{3}"));
			double v = Double.parseDouble(line);
			assertTrue(line, v >= 2 && v <= 5);
		}
		Home.assertRow(a, "Decimals", 30, "random decimals");
	}

	@Test
	public void romanNumeralsDecodeToValuesInTheRange() {
		roman a = Home.open(roman.class, "Roman Numerals");
		Home.type(a, R.id.question, "50");
		Home.type(a, R.id.answer_edit, "1");
		Home.type(a, R.id.date_text, "3999");
		String[] lines = tap(a, R.id.image_placeholder);
		assertEquals(50, lines.length);
		for (String line : lines) {
			// The regex accepts only canonical numerals: any thousands, then hundreds, tens and
			// units in standard form, so strings such as "IIII" or "IC" fail.
			assertTrue(line, line.matches("M*(CM|CD|D?C{0,3})(XC|XL|L?X{0,3})(IX|IV|V?I{0,3})"));
			assertIn(decode(line), 1, 3999);
		}
		Home.assertRow(a, "Roman Numerals", 50, "random Roman numerals");
	}

	@Test
	public void passwordsHaveTheLengthAndTheCharactersChosen() {
		passwords a = Home.open(passwords.class, "Passwords");
		Home.type(a, R.id.answer_edit, "20");
		Home.type(a, R.id.date_text, "30");
		// EditText01 offers a No/Yes choice, where item 0 is No; answer_edit is the count and
		// date_text the length.
		a.findViewById(R.id.EditText01).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("No", Home.text(a, R.id.EditText01));
		String[] lines = tap(a, R.id.image_placeholder);
		assertEquals(20, lines.length);
		for (String line : lines) {
			assertTrue(line, line.matches("[A-Za-z0-9]{30}"));
		}

		a.findViewById(R.id.EditText01).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Yes", Home.text(a, R.id.EditText01));
		lines = tap(a, R.id.new_button);
		assertEquals(20, lines.length);
		for (String line : lines) {
			// With Yes, any printable ASCII character from space to tilde may appear, and across
			// the 600 characters at least one must fall outside letters and digits.
			assertTrue(line, line.matches("[ -~]{30}"));
		}
		assertTrue(Pattern.compile("[^A-Za-z0-9]").matcher(String.join("", lines)).find());
		Home.assertRow(a, "Passwords", 40, "random passwords created");
	}

	@Test
	public void blankFieldsReversedRangesAndEmptySharesAreRefused() {
		int_generator a = Home.open(int_generator.class, "Integer Generator");
		// Sharing before any draw is refused.
		a.findViewById(R.id.TitleBar).performClick();
		assertEquals("Nothing to share", ShadowToast.getTextOfLatestToast());
		Home.type(a, R.id.date_text, "");
		a.findViewById(R.id.image_placeholder).performClick();
		assertEquals("One or more required fields is blank", ShadowToast.getTextOfLatestToast());
		// An end of 0 is not above the start, so the draw is refused and the count stays 0.
		Home.type(a, R.id.date_text, "0");
		a.findViewById(R.id.new_button).performClick();
		assertEquals("Start value must be less than end", ShadowToast.getTextOfLatestToast());
		Home.assertRow(a, "Integer Generator", 0, "random integers");

		// Decimals alone refuses equal bounds.
		Decimals d = Home.open(Decimals.class, "Decimals");
		Home.type(d, R.id.answer_edit, "5");
		Home.type(d, R.id.date_text, "5");
		d.findViewById(R.id.image_placeholder).performClick();
		assertEquals("Start value must be less than end", ShadowToast.getTextOfLatestToast());
		// A refused draw leaves the results hidden.
		assertEquals(View.GONE, d.findViewById(R.id.results).getVisibility());
		Home.assertRow(d, "Decimals", 0, "random decimals");

		// A range whose only even value is 0 is refused, not drawn from forever.
		odd e = Home.open(odd.class, "Even Numbers");
		Home.type(e, R.id.answer_edit, "0");
		Home.type(e, R.id.date_text, "1");
		e.findViewById(R.id.image_placeholder).performClick();
		assertEquals("There are no even numbers other than 0 in that range", ShadowToast.getTextOfLatestToast());

		// A number too large for an int is refused on every screen that parses one.
		Activity[] screens = {a, e, Home.open(sequence.class, "Sequence Generator"), Home.open(setGenerator.class, "Integer Set Generator"),
				d, Home.open(roman.class, "Roman Numerals"), Home.open(passwords.class, "Passwords")};
		// Each screen gets an eleven-digit value in answer_edit, above the int maximum of
		// 2,147,483,647, so parsing fails before any draw and results stay hidden.
		for (Activity s : screens) {
			Home.type(s, R.id.answer_edit, "99999999999");
			s.findViewById(R.id.image_placeholder).performClick();
			assertEquals("One or more fields is not a valid number", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, s.findViewById(R.id.results).getVisibility());
		}
	}

	@Test
	public void clearRestoresTheDefaults() {
		setGenerator a = Home.open(setGenerator.class, "Integer Set Generator");
		int[] fields = {R.id.question, R.id.answer_edit, R.id.start_text, R.id.EditText01};
		// The defaults are 10 sets of 5 values from 1 to 10.
		String[] defaults = {"10", "5", "1", "10"};
		for (int i = 0; i < fields.length; i++) {
			assertEquals(defaults[i], Home.text(a, fields[i]));
			Home.type(a, fields[i], "2");
		}
		tap(a, R.id.image_placeholder);
		// Clear must restore the defaults, empty and hide the results, and show the placeholder
		// again so the next draw goes through it.
		shadowOf(a).clickMenuItem(R.id.clear);
		for (int i = 0; i < fields.length; i++) {
			assertEquals(defaults[i], Home.text(a, fields[i]));
		}
		assertEquals("", Home.text(a, R.id.results));
		assertEquals(View.GONE, a.findViewById(R.id.results).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.image_placeholder).getVisibility());
	}
}
