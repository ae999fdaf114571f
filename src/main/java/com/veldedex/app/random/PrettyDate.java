/*
 * Turns the gap between a stored Date and the current clock into a phrase, recomputed on every
 * toString call.
 */
package com.veldedex.app.random;

import java.text.DateFormat;
import java.util.Date;

/**
 * A short reading of a past time against now: "just now", "5 minutes ago", "yesterday",
 * "3 days ago", and the date itself once it is a week old or more.
 */
public class PrettyDate {
	private final Date date;

	public PrettyDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// Whole minutes, truncated: 7,200,000 ms gives 120 minutes, 2 hours and 0 days, so "2
		// hours ago". A date in the future gives a negative count and reads "just now".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		long hours = minutes / 60;
		long days = hours / 24;
		if (minutes < 1) {
			return "just now";
		} else if (minutes == 1) {
			return "1 minute ago";
		} else if (hours < 1) {
			return minutes + " minutes ago";
		} else if (hours == 1) {
			return "1 hour ago";
		} else if (days < 1) {
			return hours + " hours ago";
		} else if (days == 1) {
			return "yesterday";
		} else if (days < 7) {
			return days + " days ago";
		}
		return DateFormat.getDateInstance().format(date);
	}
}
