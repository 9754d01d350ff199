/*
 * Downloads a live TAF over the network and prints it, asserting nothing about its text.
 */
package com.calberen.foreflight.util;

import java.io.IOException;

import junit.framework.TestCase;

public class WeatherDownloadUtilsTest extends TestCase {
	
	public void testGetMetar() throws IOException {
	}
	
	public void testGetTAF() throws IOException {
		// Throws IOException, failing the test, when the page holds no non-blank PRE block.
		String fasText = WeatherDownloadUtils.getTAFasText("kphf");
		System.out.println(fasText);
	}
	

}
