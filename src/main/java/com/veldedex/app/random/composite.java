/*
 * Plugs a different title word and test into the prime screen.
 */
package com.veldedex.app.random;

/**
 * The prime screen under the title "Composite Numbers". It lists random composite numbers (4 and
 * up, not prime) from the entered range, inclusive.
 */
public class composite extends prime {
	
	@Override
	String kind() {
		return "Composite";
	}
	
	/** Searched from 2 up, a value that is not prime is composite. */
	@Override
	boolean wanted(long n) {
		// Range 1 to 10: the search skips 2 and 3, then draws from 4 to 10, redrawing 5 and 7.
		return !isPrime(n);
	}
}
