package com.calberen.foreflight.util;

import java.util.regex.Pattern;

public class EmailUtils {

	/** A name, an at sign and a domain with at least one dot, and no spaces. */
	private static final Pattern ADDRESS = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s.]+");

	public static boolean isValidAddress(String address) {
		return address != null && ADDRESS.matcher(address.trim()).matches();
	}
}
