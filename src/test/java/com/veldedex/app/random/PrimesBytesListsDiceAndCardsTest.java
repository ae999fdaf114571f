/*
 * Robolectric tests that open each number-making screen through Home.open, fill its fields by view
 * id, tap the view that generates, then split the results EditText into lines and check each
 * line's range or form. Every passing case also checks the home list's usage row through
 * Home.assertRow, which ties the number of items made to the row's count and label. The last test
 * feeds bad inputs and checks the toast text, that no count was recorded and that the placeholder
 * stays visible.
 */
package com.veldedex.app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The prime screen and its kinds (odd, composite), raw bytes, the list randomizer, dice and playing cards. */
@RunWith(RobolectricTestRunner.class)
public class PrimesBytesListsDiceAndCardsTest {

	/** Types each value into the field with the id before it, taps the view last named and returns the result lines. */
	private static String[] tap(Activity a, Object... fieldsThenTap) {
		// Arguments come as (id, text) pairs followed by one id to tap; the i + 1 bound stops
		// before that odd last argument, so seven arguments set three fields and tap the seventh.
		for (int i = 0; i + 1 < fieldsThenTap.length; i += 2) {
			((EditText) a.findViewById((Integer) fieldsThenTap[i])).setText((String) fieldsThenTap[i + 1]);
		}
		// The ids travel as boxed Integers in the Object array, hence the casts; performClick runs
		// the click listener at once, so the results are already written when they are read below.
		a.findViewById((Integer) fieldsThenTap[fieldsThenTap.length - 1]).performClick();
		// An empty results field still splits into one empty string, so a length of 0 never comes
		// back from here.
		return ((EditText) a.findViewById(R.id.results)).getText().toString().split("\n");
	}

	private static boolean prime(long n) {
		// isProbablePrime tests the absolute value, so without n > 1 a value such as -7 would
		// count as prime; certainty 50 keeps a false prime below a chance of 2^-50.
		return n > 1 && BigInteger.valueOf(n).isProbablePrime(50);
	}

	private static void assertRow(Activity a, String row, long count, String label) {
		Home.assertRow(a, row, count, label);
	}

	@Test
	public void oddNumbersAreOddAndInRange() {
		even a = Home.open(even.class, "Odd Numbers");
		assertEquals("Odd Numbers", ((TextView) a.findViewById(R.id.TitleBar)).getText().toString());
		// As the checks below show, on this screen question holds the count, answer_edit the lower
		// bound and date_text the upper bound: 40 values, each odd and within -8..6.
		String[] lines = tap(a, R.id.question, "40", R.id.answer_edit, "-8", R.id.date_text, "6", R.id.image_placeholder);
		assertEquals(40, lines.length);
		for (String s : lines) {
			int v = Integer.parseInt(s);
			assertTrue(s, v % 2 != 0 && v >= -8 && v <= 6);
		}
		Home.assertRow(a, "Odd Numbers", 40, "random odd numbers");
	}

	@Test
	public void primesAreRandomPrimesInRange() {
		prime a = Home.open(prime.class, "Prime Numbers");
		// The range starts below 2 on purpose; prime(v) rejects negatives, 0 and 1, so the screen
		// must skip them.
		String[] lines = tap(a, R.id.question, "30", R.id.answer_edit, "-20", R.id.date_text, "60", R.id.image_placeholder);
		assertEquals(30, lines.length);
		for (String s : lines) {
			int v = Integer.parseInt(s);
			assertTrue(s, prime(v) && v <= 60);
		}
		Home.assertRow(a, "Prime Numbers", 30, "random prime numbers");
	}

	@Test
	public void compositesAreCompositeAndInRange() {
		composite a = Home.open(composite.class, "Composite Numbers");
		// This screen generates through new_button rather than image_placeholder.
		String[] lines = tap(a, R.id.question, "30", R.id.answer_edit, "-5", R.id.date_text, "25", R.id.new_button);
		assertEquals(30, lines.length);
		for (String s : lines) {
			int v = Integer.parseInt(s);
			// The smallest composite is 4, so v >= 4 also fails negatives, 0, 1 and the primes 2
			// and 3 that the start of -5 lets in.
			assertTrue(s, v >= 4 && v <= 25 && !prime(v));
		}
		Home.assertRow(a, "Composite Numbers", 30, "random composite numbers");
	}

	@Test
	public void bytesAreTwoHexDigitsEach() {
		randomBytes a = Home.open(randomBytes.class, "Raw Random Bytes");
		String[] lines = tap(a, R.id.question, "12", R.id.image_placeholder);
		assertEquals(12, lines.length);
		for (String s : lines) {
			// Each byte is exactly two upper-case hex digits, e.g. 0A, never A or 0a.
			assertTrue(s, s.matches("[0-9A-F]{2}"));
		}
		Home.assertRow(a, "Raw Random Bytes", 12, "random bytes");
	}

	@Test
	public void listIsTheTypedLinesShuffledAndCountsOncePerList() {
		randomList a = Home.open(randomList.class, "List Randomizer");
		// fig is typed twice and must come back twice, so the screen shuffles the lines rather
		// than drawing distinct ones; sorting makes the check independent of order.
		String[] lines = tap(a, R.id.answer_edit, "pear\nfig\nplum\nfig\nkiwi", R.id.image_placeholder);
		Arrays.sort(lines);
		assertEquals(Arrays.asList("fig", "fig", "kiwi", "pear", "plum"), Arrays.asList(lines));
		// The count rises once per list, not per line: 1 after five lines, 2 after the second tap,
		// when the label turns plural.
		Home.assertRow(a, "List Randomizer", 1, "random list");
		// With no pairs given, only new_button is tapped, so the list is reshuffled from the text
		// already typed.
		tap(a, R.id.new_button);
		Home.assertRow(a, "List Randomizer", 2, "random lists");
		// Tapping the title bar shares: the started chooser wraps an Intent whose EXTRA_TEXT must
		// equal the whole results text.
		a.findViewById(R.id.TitleBar).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(((EditText) a.findViewById(R.id.results)).getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void diceRollsAreInRangeWithTheirTotal() {
		dice a = Home.open(dice.class, "Dice Roller");
		String[] lines = tap(a, R.id.question, "7", R.id.answer_edit, "4", R.id.image_placeholder);
		// Seven rolls plus one total line make 8 lines.
		assertEquals(8, lines.length);
		int total = 0;
		for (int i = 0; i < 7; i++) {
			int roll = Integer.parseInt(lines[i]);
			assertTrue(lines[i], roll >= 1 && roll <= 4);
			total += roll;
		}
		assertEquals("Total: " + total, lines[7]);
		// The count is the dice rolled (7), not the 8 lines shown.
		Home.assertRow(a, "Dice Roller", 7, "random dice");
		// The clear menu item resets the fields to 1 die and 6 sides and swaps the results back
		// for the placeholder.
		shadowOf(a).clickMenuItem(R.id.clear);
		assertEquals("1", ((EditText) a.findViewById(R.id.question)).getText().toString());
		assertEquals("6", ((EditText) a.findViewById(R.id.answer_edit)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.image_placeholder).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.results).getVisibility());
	}

	@Test
	public void cardsAreDistinctCardsOfOneDeck() {
		playingCards a = Home.open(playingCards.class, "Playing Card Shuffler");
		String[] lines = tap(a, R.id.question, "52", R.id.image_placeholder);
		Set<String> cards = new HashSet<String>(Arrays.asList(lines));
		// 52 distinct names from 52 draws prove no card repeats.
		assertEquals(52, cards.size());
		List<String> suits = Arrays.asList("Clubs", "Diamonds", "Hearts", "Spades");
		List<String> ranks = Arrays.asList("Ace", "2", "3", "4", "5", "6", "7", "8", "9", "10", "Jack", "Queen", "King");
		for (String s : cards) {
			// Names read rank, " of ", suit, e.g. Queen of Hearts.
			String[] p = s.split(" of ");
			assertTrue(s, p.length == 2 && ranks.contains(p[0]) && suits.contains(p[1]));
		}
		Home.assertRow(a, "Playing Card Shuffler", 52, "random cards drawn");
	}

	@Test
	public void badInputsToastAndWriteNothing() {
		prime p = Home.open(prime.class, "Prime Numbers");
		// 24..28 holds no prime: 24, 26 and 28 are even and 25 and 27 composite.
		tap(p, R.id.answer_edit, "24", R.id.date_text, "28", R.id.image_placeholder);
		assertEquals("There are no prime numbers in that range", ShadowToast.getTextOfLatestToast());
		tap(p, R.id.answer_edit, "50", R.id.date_text, "10", R.id.image_placeholder);
		assertEquals("Start value must be less than end", ShadowToast.getTextOfLatestToast());
		// A blank count field with a tap on new_button gives the blank-field toast.
		tap(p, R.id.question, "", R.id.new_button);
		assertEquals("One or more required fields is blank", ShadowToast.getTextOfLatestToast());
		// None of the three failures added to the count.
		Home.assertRow(p, "Prime Numbers", 0, "random prime numbers");
		playingCards c = Home.open(playingCards.class, "Playing Card Shuffler");
		tap(c, R.id.question, "53", R.id.image_placeholder);
		assertEquals("A deck holds only 52 cards", ShadowToast.getTextOfLatestToast());
		dice d = Home.open(dice.class, "Dice Roller");
		tap(d, R.id.answer_edit, "0", R.id.image_placeholder);
		assertEquals("A die needs at least one side", ShadowToast.getTextOfLatestToast());
		for (Activity s : new Activity[] {p, c, d, Home.open(randomBytes.class, "Raw Random Bytes")}) {
			// 99999999999 lies beyond the int range of 2147483647, and all four screens answer it
			// with the same toast.
			tap(s, R.id.question, "99999999999", R.id.new_button);
			assertEquals("One or more fields is not a valid number", ShadowToast.getTextOfLatestToast());
		}
		// Both rows stay at 0 after every failed tap.
		assertEquals(0, Home.count(d, "Playing Card Shuffler") + Home.count(d, "Dice Roller"));
		// The placeholder still showing means no results replaced it.
		assertEquals(View.VISIBLE, d.findViewById(R.id.image_placeholder).getVisibility());
	}
}
