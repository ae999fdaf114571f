/*
 * Keeps the prime screen's flow but titles it Odd and accepts odd values, negatives included.
 */
package com.veldedex.app.random;

/**
 * The prime screen under the title "Odd Numbers" (the row's loc is "even", as 'Even Numbers'
 * opens odd). It lists random odd values from the entered range, inclusive.
 */
public class even extends prime {
	
	@Override
	String kind() {
		return "Odd";
	}
	
	/** Odd values may be negative: the search starts at the entered start value. */
	@Override
	long least() {
		return Integer.MIN_VALUE;
	}
	
	@Override
	boolean wanted(long n) {
		// Two's complement keeps the low bit set for negative odd values: -3 & 1 is 1.
		return (n & 1) != 0;
	}
}
