/*
 * Requests one page's current wikitext from the English Wikipedia API as JSON, drops everything
 * from the holidays heading on, and splits the rest into bulleted lines. Each line loses its link
 * brackets and extra whitespace. A line is blanked if it still holds a pipe or one of the listed
 * phrases, and lines after a births or deaths heading get " born." or " died." appended. fetch is
 * the single public entry; it blocks on the network and passes any network or JSON error to its
 * caller, and it returns one surviving line chosen at random.
 */
package com.veldedex.app.random;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a Wikipedia page through the MediaWiki API and returns one random entry from it.
 */
public class onthisday {

	/**
	 * Charset used by toString to decode the response body.
	 */
	private final static String ENCODING = "UTF-8";
	/**
	 * The caller's text is appended after titles=, so it ends the query; prop=revisions with
	 * rvprop=content asks for the page's wikitext.
	 */
	private final static String URL_STRING = "http://en.wikipedia.org/w/api.php?format=json&action=query&rvprop=content&prop=revisions&titles=";

	/**
	 * Returns one random cleaned entry for the page titled text; text is concatenated into the URL
	 * unencoded, so a space or other character not allowed in a URI makes the HttpGet constructor
	 * throw IllegalArgumentException.
	 */
	public static String fetch(String text) throws Exception {
        return retrieveEvent(text);
	}

	private static String retrieveEvent(String text) throws Exception {
		try {
			//add words to url
			HttpGet httpRequest =  new HttpGet(URL_STRING+text);
			HttpClient httpclient = new DefaultHttpClient();

			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();

			// Wrapping the entity in BufferedHttpEntity lets the body be read from memory as a
			// repeatable entity.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			
			InputStream input = bufHttpEntity.getContent();
			String result = toString(input);
			JSONObject json = new JSONObject(result);
			input.close();
			httpclient.getConnectionManager().shutdown();
			
            // The page sits under query, then pages, keyed by page id; each level is re-parsed
            // from its string form.
            JSONObject json2 = new JSONObject(json.getString("query").toString());
            JSONObject json3 = new JSONObject(json2.getString("pages").toString());
			
            JSONObject j = null;
            
            // When pages holds several keys, j keeps only the last one iterated; with none, j
            // stays null and getJSONArray below throws NullPointerException.
            Iterator i = json3.keys();
	        while(i.hasNext()) {
	            try {
	            	String key = i.next().toString();
					j = json3.getJSONObject(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
            
            JSONArray revisions = j.getJSONArray("revisions");
            	StringBuilder builder = new StringBuilder();
	             // The first revision element is read as a string, and &ndash; entities become a
	             // spaced hyphen.
	             String s = revisions.getString(0);
	             String n = s.replaceAll("&ndash;", " - ");
	             
	             // Keeps only the text before the holidays heading; if that heading is absent,
	             // index 0 is the whole text.
	             String nn = n.split("==Holidays and observances==")[0];
	          
	             // The pattern matches a literal backslash, n and asterisk rather than a newline
	             // character, so each chunk begins after an escaped line break followed by a
	             // bullet.
	             String[] splitArray = nn.split("\\\\n\\*");

	            // 0 means events, 1 births and 2 deaths. A section heading ends the chunk of the
	            // entry before it, so the new section applies from the next chunk on.
	            int status = 0;
	            
	            for(int x = 0; x<splitArray.length;x++){

	                String curr = splitArray[x];

	                //remove what follows the entry's own line, such as the next heading, then [[ and ]] 
	                String nCurr = curr.split("\\\\n")[0].replaceAll("\\[\\[", "");
	                nCurr = nCurr.replaceAll("\\]\\]", "");
	                nCurr = nCurr.trim().replaceAll("\\s+", " ");
	                // Example: the chunk [[1969]] - [[Apollo 11]] lands, followed by an escaped
	                // break and ==Births==, becomes 1969 - Apollo 11 lands and stays an event. A
	                // link written [[target|label]] keeps its pipe after unbracketing, so it is
	                // blanked here.
	                if(nCurr.contains("|")){
	                    splitArray[x] = null;
	                }
	                else {
	                	if(nCurr.contains("not add yourself") || nCurr.contains("Do not add your own name") || nCurr.contains("not add people")){   
	                		splitArray[x] = null;
	                			
	                	}
	                	else {
	                		if(status == 0)
	                		{
	                			splitArray[x] = nCurr;
	                			builder.append(splitArray[x]);
	                			builder.append("\n");
	                		}
	                		if(status == 1){
	                			splitArray[x] = nCurr.concat(" born.");
	                			builder.append(splitArray[x]).append(" born.");
	                			builder.append("\n");
	                		}
	                		if(status == 2){ 
	                			splitArray[x] = nCurr.concat(" died.");
	                			builder.append(splitArray[x]).append(" died.");
	                			builder.append("\n");
	                		}
	                		
	                	}
	                }
	                // The heading test uses the raw chunk, because the heading sits after the
	                // entry's own line and was already cut from nCurr.
	                if(curr.contains("==Births==")){
	                    status = 1;
	                }
	                else if (curr.contains("==Deaths==")){
	                    status = 2;
	                }
	            }
	            // The first chunk is the page's header, not an event.
	            splitArray[0] = null;
	            long seed = System.nanoTime();
	            ArrayList<String> entries = new ArrayList<String>(Arrays.asList(splitArray));
	            // Blanked chunks are not entries, so they are never picked.
	            entries.removeAll(Collections.singleton(null));
	            
	            // The list is shuffled with a nanoTime seed and then indexed by a separately
	            // seeded Random; the index lies in 0 to size minus 1.
	            Collections.shuffle(entries, new Random(seed));
	            
	            int svalue = 0;
	            int evalue = entries.size();

	            Random rand = new Random();
	            // With no entries left, evalue is 0 and nextInt(0) throws IllegalArgumentException
	            // to the caller.
	            int pickedNumber = rand.nextInt(evalue - svalue) + svalue;
	            return entries.get(pickedNumber);
			}catch(Exception e) { throw e; }
	}

	/**
	 * Reads the stream line by line as UTF-8 and appends a newline after each line, so the result
	 * ends with one. A null stream gives an empty string, and a read error is swallowed, returning
	 * the lines read so far.
	 */
	private static String toString(InputStream inputStream) throws Exception {
		String string;
		StringBuilder outputBuilder = new StringBuilder();
		if (inputStream != null) {
			try{
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,ENCODING));  
				while (null != (string = reader.readLine())) {
					outputBuilder.append(string).append('\n');
				}
			}catch(Exception e) {}
		}
		return outputBuilder.toString();
	}
}
