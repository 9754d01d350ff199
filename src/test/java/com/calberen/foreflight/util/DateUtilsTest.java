/*
 * Tests DateUtils.getGmtDate, which is handed an anchor calendar in DateUtils.GMT_ZONE plus a day
 * of month, hour and minute, and is expected to return the full date those fields fall on near the
 * anchor. Each test builds the anchor with Calendar.set and then asserts the result's year, month
 * and day, and sometimes its hour. Months are zero-based as in java.util.Calendar, so 0 is January
 * and 11 is December. Out-of-range inputs such as day 0, day 32, hour 24, hour -1 or minute 60 are
 * expected to roll into the next or previous day, month or year. Two more tests cover display
 * formatting and minute differences.
 */
package com.calberen.foreflight.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

import junit.framework.TestCase;

public class DateUtilsTest extends TestCase {

	public void testGetNowGMT(){
	}
	
	/**
	 * Only prints the two strings and asserts nothing; these calendars use the JVM default time
	 * zone rather than GMT_ZONE, so the output shows what getDisplayTimeString makes of local
	 * midnight and noon.
	 */
	public void testPresentationDate(){
		GregorianCalendar c = new GregorianCalendar(2006, 0, 1, 0, 0);
		System.out.println("Midnight on 1/1/2006: " + DateUtils.getDisplayTimeString(c.getTime()));
		c = new GregorianCalendar(2006, 0, 1, 12, 0);
		System.out.println("Noon on 1/1/2006: " + DateUtils.getDisplayTimeString(c.getTime()));
	}
	
	/**
	 * Anchor is 2006-01-31 06:59; day 31 should stay in January, day 32 should roll to February 1,
	 * and day 30 should give January 30.
	 */
	public void testGetGmtTimeLastDayOfMonth(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2006;
		int month = 0;
		int lastDayOfMonth = 31;
		int hour = 6;
		int minute = 59;
		
		//test that it works on the last day of the month and the days around it.
		estCal.set(year, month, lastDayOfMonth, hour, minute);
		// The result takes the hour and minute passed in (06:00), not the anchor's 06:59, but only
		// its date fields are checked here.
		Calendar gmtCal = DateUtils.getGmtDate(estCal, lastDayOfMonth, 6, 0); //6AM
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		// Day 32 is past January's 31 days, so the expected result is February 1 (month 1) rather
		// than a failure.
		gmtCal = DateUtils.getGmtDate(estCal, lastDayOfMonth + 1, 6, 0); //6AM
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		// The anchor is set again before this call so the expectation is measured from January 31
		// even if the earlier calls changed estCal.
		estCal.set(year, month, lastDayOfMonth, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, lastDayOfMonth - 1, 6, 0); //6AM
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(30, gmtCal.get(Calendar.DAY_OF_MONTH));
		
	}
	
	public void testGetGmtTimeFirstDayOfMonth(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2006;
		int month = 1;
		int firstDayOfMonth = 1;
		int hour = 6;
		int minute = 59;
		
		//test that it works on the first day of the month and the days around it.
		estCal.set(year, month, firstDayOfMonth, hour, minute);
		Calendar gmtCal = DateUtils.getGmtDate(estCal, firstDayOfMonth, 6, 0); //6AM
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		gmtCal = DateUtils.getGmtDate(estCal, firstDayOfMonth + 1, 6, 0); //6AM
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(2, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		estCal.set(year, month, firstDayOfMonth, hour, minute);
		// Day 0 is one before the 1st, so from a February 1 anchor the expected date is January
		// 31, the last day of the previous month.
		gmtCal = DateUtils.getGmtDate(estCal, firstDayOfMonth - 1, 6, 0); //6AM
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		
	}
	
	public void testGetGmtTimeFirstDayOfYear(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2006;
		int month = 0;
		int firstDayOfMonth = 1;
		int hour = 6;
		int minute = 59;
		
		//test that it works on the first day of the year and the days around it.
		estCal.set(year, month, firstDayOfMonth, hour, minute);
		Calendar gmtCal = DateUtils.getGmtDate(estCal, firstDayOfMonth, 6, 0); //6AM
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		gmtCal = DateUtils.getGmtDate(estCal, firstDayOfMonth + 1, 6, 0); //6AM
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(2, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		estCal.set(year, month, firstDayOfMonth, hour, minute);
		// Day 0 from 2006-01-01 must cross both the month and the year boundary, giving 2005-12-31
		// (year 2005, month 11).
		gmtCal = DateUtils.getGmtDate(estCal, firstDayOfMonth - 1, 6, 0); //6AM
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		
	}
	
	public void testGetGmtTimeLastDayOfYear(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2005;
		int month = 11;
		int lastDayOfYear = 31;
		int hour = 6;
		int minute = 59;
		
		//test that it works on the last day of the year and the days around it.
		estCal.set(year, month, lastDayOfYear, hour, minute);
		Calendar gmtCal = DateUtils.getGmtDate(estCal, lastDayOfYear, 6, 0); //6AM
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		// Day 32 from 2005-12-31 must carry the year forward as well as the month, giving
		// 2006-01-01.
		gmtCal = DateUtils.getGmtDate(estCal, lastDayOfYear + 1, 6, 0); //6AM
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		estCal.set(year, month, lastDayOfYear, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, lastDayOfYear - 1, 6, 0); //6AM
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(30, gmtCal.get(Calendar.DAY_OF_MONTH));
		
	}
	
	/**
	 * Covers February 2004, a leap year, from three anchors: February 28, February 29 and March 1.
	 * The local named feb28th is reused to hold 29 and then 1 as the anchor day changes.
	 */
	public void testGetGmtTimeFebOfLeapYear(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2004;
		int month = 1;
		int feb28th = 28;
		int hour = 6;
		int minute = 59;
		
		//test that it works on feb 28th and the days around it.
		estCal.set(year, month, feb28th, hour, minute);
		Calendar gmtCal = DateUtils.getGmtDate(estCal, feb28th, 6, 0); //6AM
		// isLeapYear confirms the premise that 2004 has a February 29, which the day-29
		// expectation below depends on.
		assertTrue(estCal.isLeapYear(year));
		assertEquals(2004, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(28, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		//should be feb 29
		gmtCal = DateUtils.getGmtDate(estCal, feb28th + 1, 6, 0); //6AM
		assertEquals(2004, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(29, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		//should be feb 27
		estCal.set(year, month, feb28th, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, feb28th - 1, 6, 0); //6AM
		assertEquals(2004, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(27, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		/**** Repeat this for 29th of feb day ****/
		feb28th = 29;
		// With the anchor on February 29, day 30 must become March 1 because February 2004 has 29
		// days, and day 28 must stay in February.
		estCal.set(year, month, feb28th, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, feb28th, 6, 0); //6AM
		assertTrue(estCal.isLeapYear(year));
		assertEquals(2004, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(29, gmtCal.get(Calendar.DAY_OF_MONTH));

		//should be march 1rst
		gmtCal = DateUtils.getGmtDate(estCal, feb28th + 1, 6, 0); //6AM
		assertEquals(2004, gmtCal.get(Calendar.YEAR));
		assertEquals(2, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));

		//should be feb 28
		estCal.set(year, month, feb28th, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, feb28th - 1, 6, 0); //6AM
		assertEquals(2004, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(28, gmtCal.get(Calendar.DAY_OF_MONTH));

		
		/**** Repeat this for March 1rst day ****/
		month = 2; //march
		feb28th = 1;
		// From a March 1 anchor, day 0 is expected to land on February 29, the leap day, rather
		// than February 28.
		estCal.set(year, month, feb28th, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, feb28th, 6, 0); //6AM
		assertTrue(estCal.isLeapYear(year));
		assertEquals(2004, gmtCal.get(Calendar.YEAR));
		assertEquals(2, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));

		//should be march 2nd
		gmtCal = DateUtils.getGmtDate(estCal, feb28th + 1, 6, 0); //6AM
		assertEquals(2004, gmtCal.get(Calendar.YEAR));
		assertEquals(2, gmtCal.get(Calendar.MONTH));
		assertEquals(2, gmtCal.get(Calendar.DAY_OF_MONTH));

		//should be feb 29
		estCal.set(year, month, feb28th, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, feb28th - 1, 6, 0); //6AM
		assertEquals(2004, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(29, gmtCal.get(Calendar.DAY_OF_MONTH));

	}
	
	/**
	 * Same three-step pattern for 2005, which has no February 29: day 29 from February 28 must
	 * become March 1, and day 0 from March 1 must become February 28.
	 */
	public void testGetGmtTimeFebOfNonLeapYear(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2005;
		int month = 1;
		int feb28th = 28;
		int hour = 6;
		int minute = 59;
		
		//test that it works on feb 28th and the days around it.
		estCal.set(year, month, feb28th, hour, minute);
		Calendar gmtCal = DateUtils.getGmtDate(estCal, feb28th, 6, 0); //6AM
		assertFalse(estCal.isLeapYear(year));
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(28, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		//should be march 1rst
		gmtCal = DateUtils.getGmtDate(estCal, feb28th + 1, 6, 0); //6AM
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(2, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		//should be feb 27
		estCal.set(year, month, feb28th, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, feb28th - 1, 6, 0); //6AM
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(27, gmtCal.get(Calendar.DAY_OF_MONTH));

		/**** Repeat this for March 1rst day ****/
		month = 2; //march
		feb28th = 1;
		estCal.set(year, month, feb28th, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, feb28th, 6, 0); //6AM
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(2, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));

		//should be march 2nd
		gmtCal = DateUtils.getGmtDate(estCal, feb28th + 1, 6, 0); //6AM
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(2, gmtCal.get(Calendar.MONTH));
		assertEquals(2, gmtCal.get(Calendar.DAY_OF_MONTH));

		//should be feb 28
		estCal.set(year, month, feb28th, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, feb28th - 1, 6, 0); //6AM
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(28, gmtCal.get(Calendar.DAY_OF_MONTH));

	}
	
	public void testGetGmtTimeLastHourOfYear(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2005;
		int month = 11;  //dec
		int day = 31;
		int hour = 23;
		int minute = 0;
		
		//test it works for the last hour of the year before and after
		estCal.set(year, month, day, hour, minute);
		Calendar gmtCal = DateUtils.getGmtDate(estCal, day, 23, minute);
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		assertEquals(23, gmtCal.get(Calendar.HOUR_OF_DAY));
		
		// Hour 24 on day 31 is one hour past the last valid hour, so the result is 2006-01-01 at
		// hour 0, while hour 22 below stays on the 31st.
		gmtCal = DateUtils.getGmtDate(estCal, day, 24, minute);
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, gmtCal.get(Calendar.HOUR_OF_DAY));
		
		estCal.set(year, month, day, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, day, 22, minute);
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		assertEquals(22, gmtCal.get(Calendar.HOUR_OF_DAY));
	}
	
	public void testGetGmtTimeFirstHourOfYear(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2006;
		int month = 0;  //jan
		int day = 1; //month
		int hour = 0;
		int minute = 30;
		
		//test it works for the first hour of the year before and after
		estCal.set(year, month, day, hour, minute);
		Calendar gmtCal = DateUtils.getGmtDate(estCal, day, hour, minute);
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		gmtCal = DateUtils.getGmtDate(estCal, day, hour + 1, minute);
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		estCal.set(year, month, day, hour, minute);
		// Hour -1 on January 1 is an hour before midnight, so the expected date is 2005-12-31; the
		// previous call's hour 1 stays on January 1.
		gmtCal = DateUtils.getGmtDate(estCal, day, hour - 1, minute);
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		
	}

	
	/** tests passing hour 0 and hour 24 around the turn of the year */
	public void testGetGmtTimeZeroHour(){

		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2006;
		int month = 0;
		int day = 1;
		int hour = 1;
		int minute = 0;
		estCal.set(year, month, day, hour, minute);
		estCal.set(2006, 0, 1, 1, 0);
		// hour - 1 is 0 here, the first valid hour, so the date must stay 2006-01-01.
		Calendar gmtCal = DateUtils.getGmtDate(estCal, day, hour - 1, minute);
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		year    = 2005;
		month   = 11; //dec
		day     = 31;
		hour    = 23;
		minute  = 0;
		estCal.set(year, month, day, hour, minute);
		estCal.set(2005, 11, 31, 23, 0);
		// hour + 1 is 24 here, so the date is expected to carry into 2006-01-01.
		gmtCal = DateUtils.getGmtDate(estCal, day, hour + 1, minute);
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		
	}
	
	public void testGetGmtTimeLastMinuteOfYear(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2006;
		int month = 11;  //dec
		int day = 31; //month
		int hour = 23;
		int minute = 59;
		
		//test it works for the last minute of the year before and after
		estCal.set(year, month, day, hour, minute);
		// Minute 60 at 23:00 on 2006-12-31 carries through hour, day, month and year to 2007-01-01
		// at hour 0, a rollover started by the minute field.
		Calendar gmtCal = DateUtils.getGmtDate(estCal, day, hour, minute + 1);
		assertEquals(2007, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, gmtCal.get(Calendar.HOUR_OF_DAY));
		
		estCal.set(year, month, day, hour, minute);
		gmtCal = DateUtils.getGmtDate(estCal, day, hour, minute -1);
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		assertEquals(23, gmtCal.get(Calendar.HOUR_OF_DAY));
		
	}
	
	public void testGetGmtTimeFirstMinuteOfYear(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2006;
		int month = 0;  //Jan
		int day = 1; //Jan month
		int hour = 0;
		int minute = 0;
		
		//test it works for the minute before the first minute of the year
		estCal.set(year, month, day, hour, minute);
		// Minute -1 at 00:00 on 2006-01-01 borrows back through hour, day, month and year to
		// 2005-12-31 at hour 23.
		Calendar gmtCal = DateUtils.getGmtDate(estCal, day, hour, minute - 1);
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		assertEquals(23, gmtCal.get(Calendar.HOUR_OF_DAY));
		
	}
	
	/**
	 * Hours 11 and 13 around noon must come back as HOUR_OF_DAY 11 and 13, so the result keeps a
	 * 24-hour hour and does not wrap 13 to 1.
	 */
	public void testGetGmtTimeHour12to13(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2006;
		int month = 0;
		int day = 1;
		int hour12 = 12;
		int minute = 30;
		
		//test it works for hour 12/13 before and after
        estCal.set(year, month, day, hour12, minute);
        Calendar gmtCal = DateUtils.getGmtDate(estCal, day, hour12 - 1, minute);
        assertEquals(11, gmtCal.get(Calendar.HOUR_OF_DAY));
        
        estCal.set(year, month, day, hour12, minute);
        gmtCal = DateUtils.getGmtDate(estCal, day, hour12 + 1, minute);
        assertEquals(13, gmtCal.get(Calendar.HOUR_OF_DAY));
        
	}
	
	public void testGetGmtTime24HourPeriod(){
		GregorianCalendar estCal = new GregorianCalendar(DateUtils.GMT_ZONE);
		int year = 2006;
		int month = 0;
		int day = 1;
		int hour = 0;
		int minute = 0;
		
		estCal.set(year, month, day, hour, minute);
		// From 2006-01-01 00:00, hour 24 is expected on January 2, hour -24 on December 31 2005
		// and hour -25 on December 30 2005 at 23:00.
		Calendar gmtCal = DateUtils.getGmtDate(estCal, day, hour + 24, minute);
		assertEquals(2006, gmtCal.get(Calendar.YEAR));
		assertEquals(0, gmtCal.get(Calendar.MONTH));
		assertEquals(2, gmtCal.get(Calendar.DAY_OF_MONTH));
	
		// No estCal.set precedes this call or the next, so both expectations assume the anchor is
		// still 2006-01-01 00:00 after the first call.
		gmtCal = DateUtils.getGmtDate(estCal, day, hour - 24, minute);
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(31, gmtCal.get(Calendar.DAY_OF_MONTH));
		
		gmtCal = DateUtils.getGmtDate(estCal, day, hour - 25, minute);
		assertEquals(2005, gmtCal.get(Calendar.YEAR));
		assertEquals(11, gmtCal.get(Calendar.MONTH));
		assertEquals(30, gmtCal.get(Calendar.DAY_OF_MONTH));
		
	}

	/**
	 * A report day across a month boundary from the anchor is that day of the next or previous
	 * month, not the anchor moved by one day.
	 */
	public void testGetGmtTimeReportDayInAnotherMonth(){
		GregorianCalendar anchor = new GregorianCalendar(DateUtils.GMT_ZONE);
		anchor.set(2006, 0, 28, 6, 59);
		// Anchor is January 28 and day 1 is requested; the expected answer is February 1, the next
		// month's 1st, not January 1.
		Calendar gmtCal = DateUtils.getGmtDate(anchor, 1, 6, 0);
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(1, gmtCal.get(Calendar.DAY_OF_MONTH));

		anchor.set(2006, 2, 1, 6, 59);
		// From a March 1 anchor, day 28 is expected as February 28, the previous month's 28th, not
		// March 28.
		gmtCal = DateUtils.getGmtDate(anchor, 28, 6, 0);
		assertEquals(1, gmtCal.get(Calendar.MONTH));
		assertEquals(28, gmtCal.get(Calendar.DAY_OF_MONTH));
	}

	public void testDifferenceInMinutes(){
		GregorianCalendar start = new GregorianCalendar(2006, 0, 1, 12, 0);
		GregorianCalendar end = new GregorianCalendar(2006, 0, 1, 12, 5);
		assertEquals(5, DateUtils.calculateDifferenceInMinutes(start.getTime(), end.getTime()));
		// Both argument orders give 5 for the 12:00 to 12:05 span, so the result is expected to be
		// the size of the gap whatever order the dates are passed in.
		assertEquals(5, DateUtils.calculateDifferenceInMinutes(end.getTime(), start.getTime()));
	}

}
