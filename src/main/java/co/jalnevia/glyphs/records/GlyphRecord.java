/*
 * Serializable record of a glyph name, fragment name and tool state string, where setToolState
 * stores the magic and steps counts together with that state. setFileName stores a file name and
 * at once derives a display date from it through formatFileName.
 */
package co.jalnevia.glyphs.records;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlyphRecord implements Serializable 
{
	private String glyphName;
	private String fragmentName;
	private String toolState;
	private int magic;
	private int steps;
	
	private String fileName;
	private String formattedFileName;

	public GlyphRecord() {
		
	}
	
	public GlyphRecord(String glyphName, String fragment, String toolState) {
		this.glyphName = glyphName;
		this.fragmentName = fragment;
		this.toolState = toolState;
	}
	
	public String getGlyphName() 
	{
		return glyphName;
	}
	public String getFragmentName() 
	{
		return fragmentName;
	}
	public String getToolState() 
	{
		return toolState;
	}
	
	public void setToolState(String toolState, int magic, int steps) {
		this.toolState = toolState;
		this.magic = magic;
		this.steps = steps;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public int getMagic() 
	{
		return magic;
	}
	
	public int getSteps() 
	{
		return steps;
	}	
	
	public String getFormattedFileName() {
		return formattedFileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
		formatFileName();
	}
	
	/**
	 * Only names made of digits are read as epoch milliseconds and shown as 12-hour date and time
	 * in the default zone, e.g. "0" gives "1970-01-01 12:00 AM" under UTC; any other character
	 * gives the error text. An empty name returns early, keeping the previous formatted value, and
	 * a null name throws.
	 */
	public void formatFileName() {
		if (fileName.equals("")) {
			return;
		}
		
		formattedFileName = "";
		
		// file names are millisecond timestamps
		Pattern pattern = Pattern.compile("([0-9]*)");
	    Matcher matcher = pattern.matcher(fileName);
	    if (matcher.matches()) {
		    // More than 19 digits overflow long and throw NumberFormatException here.
		    long timestamp = Long.parseLong(fileName);
		    Date date = new Date(timestamp);
		    formattedFileName = new SimpleDateFormat("yyyy-MM-dd hh:mm aa").format(date);
	    } else {
	    	formattedFileName = "FILE NAME ERROR!";
	    }
	}
}
