package com.calberen.foreflight.util.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads tab-separated records one byte at a time, so each byte becomes one char and multi-byte
 * text is not decoded.
 */
public class DelimitedReader {
	private final InputStream stream;
	private final boolean firstRowIsHeader;
	private final Map<String,Integer> headers = new HashMap<String,Integer>(1);
	private String[] currentRow;
	private static final String DELIMITER = "\t";
	private static final char RECORD_END = '\n';
	
	public DelimitedReader(InputStream stream, boolean firstRowIsHeader) {
		this.stream = stream;
		this.firstRowIsHeader = firstRowIsHeader;
	}
	
	/**
	 * Get next set of data (not including header row, if any)
	 * @return true if more data, false if EOF
	 */
	public boolean next() throws IOException {
		// The header row is consumed inside this call on first use, so callers never see it as
		// data.
		currentRow = getNextDataRow();
		if(currentRow == null) return false;
		return true;
	}
	
	public String getValue(String headerName) throws IOException {
		// An empty header map also covers a header row not yet read because next() was never
		// called.
		if(headers.isEmpty() || currentRow == null) {
			throw new IOException("Parser is unaware of a header row to use - or you forgot to call next()");
		}
		if(headers.get(headerName) == null) {
			throw new IOException("Unknown header: " + headerName);
		}
		// Fields missing from a short row show up here as an out-of-bounds exception rather than
		// the IOException below.
		String value = currentRow[headers.get(headerName)];
		if(value == null) {
			throw new IOException("Unable to find data for header: " + headerName);
		}
		return value;
	}
	
	public String getValue(int colNumberZeroIndexed) throws IOException {
		if(currentRow == null) {
			throw new IOException("Parser error - did you forgot to call next() and check it's return?");
		}
		String value = currentRow[colNumberZeroIndexed];
		if(value == null) {
			throw new IOException("Unable to find data for colNum: " + colNumberZeroIndexed);
		}
		return value;
	}

	private String[] getNextDataRow() throws IOException {
		// Headers are read only while the map is empty, so an empty header line would be re-read
		// as headers on the next call.
		if(firstRowIsHeader && headers.isEmpty()) {
			/* this must be first usage, so get headers */
			String headerLine = getNextLine();
			if(headerLine == null) return null;
			String[] headerArray = split(headerLine);
			for(int i = 0; i < headerArray.length; i++) {
				headers.put(headerArray[i], i);
			}
		}
		// A null line at EOF passes through split() as null, which next() reports as false.
		return split(getNextLine());
	}

	private String getNextLine() throws IOException {
		int thisByte;
		char thisChar;
		String toRet = "";
		// A final line with no trailing newline is returned as it is; EOF with no text gives null.
		while((thisByte = stream.read()) != -1) {
			thisChar = (char)thisByte;
			if(thisChar == RECORD_END) {
				return toRet;
			}
			toRet += thisChar;
		}
		return toRet.length() > 0 ? toRet : null;
	}

	private String[] split(String line) {
		if(line == null) return null;
		// The -1 limit keeps trailing empty strings, so a row ending in empty fields keeps one field
		// per header.
		String[] toRet = line.split(DELIMITER, -1);
		
		/* remove quotes */
		for(int i = 0; i < toRet.length; i++) {
			if(toRet[i].startsWith("\"") && toRet[i].endsWith("\"")) {
				toRet[i] = toRet[i].substring(1, toRet[i].length() - 1);
			}
		}
		// A mismatched field count is only logged, and the row is still returned.
		if(headers.entrySet().size() != toRet.length && headers.entrySet().size() != 0) {
			System.err.println("Data line has the wrong number of fields! - " + toRet.length + " instead of " + headers.entrySet().size());
			System.err.println(line);
		}
		return toRet;
	}

}
