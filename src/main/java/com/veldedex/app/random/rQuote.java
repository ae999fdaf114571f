/*
 * Makes one blocking HTTP GET per call with a new client and returns the trimmed body text.
 */
package com.veldedex.app.random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches one random quote of a named source, such as "fortune", from the quote web service as
 * plain text.
 */
public class rQuote {

	/**
	 * The source name is appended to the query as given.
	 */
	private final static String URL_STRING = "http://quotes.example.com/api/random?format=text&source=";

	/**
	 * Returns the quote's text. A failed request, an error status or an empty reply throws.
	 */
	public String fetch(String source) throws Exception {
		HttpGet httpRequest = new HttpGet(URL_STRING + source);
		HttpClient httpclient = new DefaultHttpClient();

		HttpResponse response = httpclient.execute(httpRequest);
		// The body is read before the status check and trimmed, so a reply of only whitespace
		// counts as empty; UTF-8 applies when the reply names no charset.
		String quote = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || quote.length() == 0) {
			// The message carries the full request address.
			throw new Exception("No quote from " + URL_STRING + source);
		}
		return quote;
	}
}
