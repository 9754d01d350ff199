/*
 * Reads a line-oriented text file and pulls fields out of each line by fixed column positions.
 * Callers register field descriptors and optional line-prefix filters, then call next() to move to
 * the next line that passes the filters, then getValue for each field. The current line is the
 * state shared between next() and getValue, so getValue fails with an IOException before the first
 * line is read.
 */
package com.calberen.foreflight.util.parser;

import com.calberen.foreflight.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class FaaFixedLengthDataFileParser {
	private final File dataFile;
	/**
	 * Keyed by descriptor name, so adding a second descriptor with the same name replaces the
	 * first.
	 */
	private Map<String,FaaFixedLengthFieldDescriptor> fieldDescriptors = new HashMap<String,FaaFixedLengthFieldDescriptor>(10);
	private List<String> startsOfLinesToIgnore = new ArrayList<String>(1);
	/**
	 * When this list is non-empty, only lines beginning with one of these prefixes are returned by
	 * next().
	 */
	private List<String> startsOfOnlyLinesToUse = new ArrayList<String>(1);
	private Scanner scanner;
	private String currentLine;
	
	
	public FaaFixedLengthDataFileParser(File dataFile) throws FileNotFoundException {
		this.dataFile = dataFile;
		// The file is opened here, so a missing file fails at construction with
		// FileNotFoundException.
		this.scanner = new Scanner(dataFile);
		this.scanner.useDelimiter("\r\n");
	}
	
	public void addFieldDescriptor(FaaFixedLengthFieldDescriptor field) {
		fieldDescriptors.put(field.getName(), field);
	}
	
	public void addStartOfLineToIgnore(String ignoreLinesThatStartWith) {
		this.startsOfLinesToIgnore.add(ignoreLinesThatStartWith);
	}
	
	public void addStartOfOnlyLinesToUse(String linesMustStartWith) {
		this.startsOfOnlyLinesToUse.add(linesMustStartWith);
	}
	
	/**
	 * Returns true with the current line set to the next line that passes both filters, or false
	 * once the file has no more lines.
	 */
	public boolean next() {
		while(scanner.hasNext()) {
			currentLine = scanner.nextLine();
			// The include filter is checked before the exclude filter, so a line must pass both.
			// Skipped lines go round the loop to the next line.
			if(startsOfOnlyLinesToUse.size() > 0 && ! StringUtils.startsWithOneOf(currentLine, startsOfOnlyLinesToUse)) {
				continue;
			}
			if(startsOfLinesToIgnore.size() > 0 && StringUtils.startsWithOneOf(currentLine, startsOfLinesToIgnore)) {
				continue;
			}
			return true;
		}
		// The end of the file is reached, so the file is closed.
		scanner.close();
		return false;
	}
	
	public String getValue(String fieldName) throws UnknownFieldException, IOException {
		if( ! fieldDescriptors.containsKey(fieldName)) {
			throw new UnknownFieldException();
		}
		FaaFixedLengthFieldDescriptor descriptor = fieldDescriptors.get(fieldName);
		return getValue(descriptor);
	}
	
	public String getValue(FaaFixedLengthFieldDescriptor descriptor) throws IOException {
		if(currentLine == null) throw new IOException("No data to get value from");
		// The 1-based start is turned into a 0-based index; for example, start 5 and length 3 give
		// substring(4, 7), which is columns 5 to 7, trimmed of surrounding spaces.
		return currentLine.substring(descriptor.getStartPos1Indexed() - 1, descriptor.getStartPos1Indexed() - 1 + descriptor.getLength()).trim();
	}

	/**
	 * Thrown by getValue(String) when no descriptor with that name has been added.
	 */
	class UnknownFieldException extends Exception {
		
	}
}
