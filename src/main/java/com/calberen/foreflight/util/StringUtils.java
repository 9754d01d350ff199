/*
 * Extends the commons-lang StringUtils with a test of whether a string starts with any prefix in a
 * list; an empty list gives false.
 */
package com.calberen.foreflight.util;

import java.util.List;

public class StringUtils extends org.apache.commons.lang.StringUtils {

	public static final boolean startsWithOneOf(String toCompareAgainst, List<String> toLookFor){
		for (String string : toLookFor){
			if (toCompareAgainst.startsWith(string)){
				return true;
			}
		}
		
		return false;
	}
}
