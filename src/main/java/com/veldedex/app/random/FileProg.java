/*
 * Grows a text file named after the title, in a "Random" folder on external storage, until it
 * reaches the requested size in kilobytes. The constructor stores the target and title in static
 * fields, creates the folder if needed, then appends one random character per pass and rereads the
 * length through getFileSize until it meets the target.
 */
package com.veldedex.app.random;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public class FileProg
{
public FileProg(String ititle, int isize)
{
// Kilobytes to bytes, e.g. 4 gives 4096.
setSize = isize * 1024; 
fTitle = ititle;   
		final File path = new File(
            		Environment.getExternalStorageDirectory(), "Random");
		if (!path.exists()) {
	path.mkdirs();
}
		
		File file = new File(path, fTitle + ".txt");
long returned = getFileSize(fTitle);
		
		while (returned < setSize){	
		try {
    FileWriter fw = new FileWriter(file, true);  
			Random rand = new Random();
            int randomInt = rand.nextInt();
    BufferedWriter out = new BufferedWriter(fw);
	// write(int) writes a single character taken from the low 16 bits, so each pass grows the file
	// by that character's encoded length.
	out.write(randomInt);
	out.close();
long fSize = getFileSize(fTitle);
returned = fSize;    
} catch (IOException e) {
    e.printStackTrace();
    // The file cannot grow, so stop; the caller finds it short of isize.
    break;
}
}		

}
	/**
	 * Static, so each new FileProg overwrites the target and title seen by every instance.
	 */
	public static int setSize;
	
	private static String fTitle;
public long getFileSize(String filename){
	
	final File path = new File(
            		Environment.getExternalStorageDirectory(), "Random");
		if (!path.exists()) {
	path.mkdirs();
}
		
		File file = new File(path, filename + ".txt");
		long length = file.length();  
		return length;
	
}		
		
public static void main(String[] args) throws IOException
	{
	}

}
