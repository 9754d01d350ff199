package com.calberen.foreflight.util;

import java.util.Calendar;
import java.util.TimeZone;

import junit.framework.TestCase;

public class TimeUtilsTest extends TestCase {
	
	public void test(){
		//tests that the current hour is the hour of the current moment in GMT, whatever the local zone
		int currentGmtHour = TimeUtils.getCurrentGmtHour();
		// Reading after TimeUtils means this value can only be the same hour or the next one.
		int hours = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		
		//the hour may turn between the two readings
		assertTrue(currentGmtHour == hours || (currentGmtHour + 1) % 24 == hours);
	}

}
