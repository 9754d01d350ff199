/*
 * Describes one fixed-width field by its name, its 1-based start column and its length. Note that
 * the constructor takes the start column before the length.
 */
package com.calberen.foreflight.util.parser;

public class FaaFixedLengthFieldDescriptor {
	private final String name;
	private final int length;
	private final int startPos1Indexed;

	public FaaFixedLengthFieldDescriptor(String name, int startPos1Indexed, int length) {
		this.name = name;
		this.length = length;
		this.startPos1Indexed = startPos1Indexed;
	}
	
	public int getLength() {
		return length;
	}

	public String getName() {
		return name;
	}

	public int getStartPos1Indexed() {
		return startPos1Indexed;
	}
	
}
