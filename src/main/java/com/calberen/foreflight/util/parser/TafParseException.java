/*
 * Checked exception thrown by the TAF parsers, carrying a failure message.
 */
package com.calberen.foreflight.util.parser;

public class TafParseException extends Exception {

	public TafParseException(String msg) {
		super(msg);
	}
	
}
