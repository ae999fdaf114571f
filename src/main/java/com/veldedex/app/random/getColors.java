/*
 * Parses an XML feed with SAX into a flat list of strings, three per accepted entry: title, user
 * name, then the hex or image-URL text. The selection passed to the constructor picks the tag that
 * closes an entry: 0 uses hex, 1 and 2 use imageUrl, and any other value collects nothing. Start
 * tags raise a flag for their field, characters appends text to that field's buffer while the flag
 * is up, and the closing tag of the third field decides whether to keep the entry and clears all
 * three buffers. startDocument replaces the data set, so getParsedData returns only what the last
 * document parsed produced.
 */
package com.veldedex.app.random;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects title, user name and hex (or image URL)
 * entries into a ParsedDataSet.
 */

public class getColors extends DefaultHandler
{

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean in_hex							= false;
	private boolean in_title						= false;
	private boolean in_username						= false;
	/**
	 * The buffers are cleared only when the closing hex or imageUrl tag is handled. Two titles
	 * before that tag would therefore be joined, so "A" and "B" become "AB".
	 */
	private StringBuilder title						= new StringBuilder();
	private StringBuilder hex						= new StringBuilder();
	private StringBuilder user						= new StringBuilder();
	/**
	 * Can be set while title or user text is read, and is checked and reset at the entry's closing
	 * tag.
	 */
	private boolean missingData 					= false;
	private ParsedDataSet myParsedDataSet = new ParsedDataSet();
	private	int selection;

	// ===========================================================
	// Getter
	// ===========================================================

	public ParsedDataSet getParsedData()
	{
		return this.myParsedDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startDocument() throws SAXException
	{
		// Creating a fresh set per document means a handler reused for a second parse drops the
		// first parse's results.
		this.myParsedDataSet = new ParsedDataSet();
	}

	public getColors(int in)
	{
		selection	= in;
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		// Nothing to do
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException 
	{
		// Tags are matched on localName. Only the third tag differs between selection 0 and
		// selections 1 or 2.
		if (selection == 0)
		{
			if (localName.equals("title"))
			{
				this.in_title = true;
			}
			if (localName.equals("userName"))
			{
				this.in_username = true;
			}
			if (localName.equals("hex"))
			{
				this.in_hex = true;
			}
		}
		if (selection == 1 || selection == 2)
		{
			if (localName.equals("title"))
			{
				this.in_title = true;
			}
			if (localName.equals("userName"))
			{
				this.in_username = true;
			}
			if (localName.equals("imageUrl"))
			{
				this.in_hex = true;
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException 
	{
		if (selection == 0)
		{
			if (localName.equals("title"))
			{
				this.in_title = false;
			}
			if (localName.equals("userName"))
			{
				this.in_username = false;
			}
			if (localName.equals("hex"))
			{
				this.in_hex = false;
				// len counts all characters gathered for the entry: "ff00" has 4 and is dropped,
				// while "ff0000" has 6 and is kept.
				int len	= hex.length();
				// Hex text shorter than 6 characters is missing data: its entry is dropped and the
				// buffers are cleared, so nothing carries over to the next entry.
				if (hex.toString().equals("") || len < 6)
				{
					missingData	= true;
				}
				
				if (missingData == false)
				{
					// The three strings are always added in this order, so readers take the list
					// in groups of three: index 0 is the title, 1 the user, 2 the hex, and 3 the
					// next title.
					this.myParsedDataSet.addExtractedString(title.toString());
					this.myParsedDataSet.addExtractedString(user.toString());
					this.myParsedDataSet.addExtractedString(hex.toString());
				}
				
				//reset buffers
				title.replace(0, title.length(), "");
				user.replace(0, user.length(), "");
				hex.replace(0, hex.length(), "");
				
				//Reset check
				missingData	= false;
			}
		}
		if (selection == 1 || selection == 2)
		{
			if (localName.equals("title"))
			{
				this.in_title = false;
			}
			if (localName.equals("userName"))
			{
				this.in_username = false;
			}
			if (localName.equals("imageUrl"))
			{
				this.in_hex = false;
				int len	= hex.length();
				// Uses the same rule as hex: an imageUrl shorter than 6 characters drops the whole
				// entry.
				if (hex.toString().equals("") || len < 6)
				{
					missingData	= true;
				}
				
				if (missingData == false)
				{
					this.myParsedDataSet.addExtractedString(title.toString());
					this.myParsedDataSet.addExtractedString(user.toString());
					this.myParsedDataSet.addExtractedString(hex.toString());
				}
				
				//reset buffers
				title.replace(0, title.length(), "");
				user.replace(0, user.length(), "");
				hex.replace(0, hex.length(), "");
				
				//Reset check
				missingData	= false;
			}
		}
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException
	{
		if (selection == 0)
		{
			if (this.in_title)
			{
				title.append(ch, start, length);
				// The check runs after appending, so it flags only when the buffer is still empty,
				// that is, a call with length 0 and no earlier text.
				if (title.toString().equals(""))
				{
					missingData	= true;
				}
			}

			if (this.in_username)
			{
				user.append(ch, start, length);
				if (user.toString().equals(""))
				{
					missingData	= true;
				}
			}
			
			if (this.in_hex)
			{
				// The entry is emitted when the element ends, so a text split across calls stays
				// whole.
				hex.append(ch, start, length);
			}
		}
		// Collects text the same way for selections 1 and 2, with in_hex tracking imageUrl text
		// instead of hex.
		if (selection == 1 || selection == 2)
		{
			if (this.in_title)
			{
				title.append(ch, start, length);
				if (title.toString().equals(""))
				{
					missingData	= true;
				}
			}

			if (this.in_username)
			{
				user.append(ch, start, length);
				if (user.toString().equals(""))
				{
					missingData	= true;
				}
			}
			
			if (this.in_hex)
			{
				hex.append(ch, start, length);
			}
		}
	}
}
