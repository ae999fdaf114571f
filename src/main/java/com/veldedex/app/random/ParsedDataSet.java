/*
 * Collects strings into one ArrayList that both getExtractedString and toArrayList expose,
 * alongside a separate int that callers set and read.
 */
package com.veldedex.app.random;

import java.util.ArrayList;

/**
 * Collects strings in arrival order: addExtractedString appends each to the list.
 */
public class ParsedDataSet {
	
	private String extractedString;
	/**
	 * Keeps duplicates and nulls, as ArrayList does; starts empty.
	 */
	private ArrayList<String> myArr = new ArrayList<String>();
	/**
	 * Starts at 0 and changes only through setExtractedInt.
	 */
	private int extractedInt;

	
	public ParsedDataSet() {
		extractedString = "";
		extractedInt = 0;
	}

	/**
	 * Returns the internal list itself, the same object toArrayList returns, so callers see later
	 * additions.
	 */
	public ArrayList<String> getExtractedString() {
		return myArr;
	}

	public void addExtractedString(String extractedString) {
		myArr.add(extractedString);
	}

	public int getExtractedInt() {
		return extractedInt;
	}

	public void setExtractedInt(int extractedInt) {
		this.extractedInt = extractedInt;
	}

	@Override
	public String toString() {
		return "NODER" + "\n" + extractedString;
	}
	
	public ArrayList<String> toArrayList(){
		return myArr;
	}
}
