package com.calberen.foreflight.util;

import java.util.Date;

import junit.framework.TestCase;

public class TimeUtilsTest extends TestCase {
	
	public void test(){
		Date date = new Date();
		//tests to see if the current hour is 4 hours ahead of the default hour
		int currentGmtHour = TimeUtils.getCurrentGmtHour();
		int hours = date.getHours();
		
		//if the GMT hour is 4 hours ahead of the local current hour (the build runs the tests at GMT-4), across midnight too
		assertTrue((currentGmtHour - hours + 24) % 24 == 4);
	}

}
