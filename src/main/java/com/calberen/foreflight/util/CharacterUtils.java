/*
 * Holds the degree sign as a char constant for text output.
 */
package com.calberen.foreflight.util;

public final class CharacterUtils {
    public static final char DEGREE_SYMBOL = '\u00b0';
}
