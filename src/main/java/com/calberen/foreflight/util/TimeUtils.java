/*
 * Returns the hour of day, 0 to 23, of the current moment in GMT, whatever the default time zone.
 */
package com.calberen.foreflight.util;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtils {

	public static int getCurrentGmtHour(){
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		return rightNow.get(Calendar.HOUR_OF_DAY);
	}
}
