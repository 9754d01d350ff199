/*
 * Tests TafParser by parsing TAF text under a simulated current time and checking the resulting
 * parts' airport, issue date and validity window. Each test case builds a TestBean holding the
 * simulated clock time, the TAF text, an optional expected issue time and an optional list of
 * expected part boundaries, then hands it to runTafTest. That method anchors the DateUtils clock,
 * sets up the Hibernate session once per class loading, parses, and checks part counts, boundaries
 * and the hours of each BECMG or TEMPO group in the order they appear. The live tests download
 * current TAFs, so they run only the checks that need no expected dates.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.data.weather.BecomingWeatherReportModifier;
import com.calberen.foreflight.data.weather.ForeFlightTAFPart;
import com.calberen.foreflight.data.weather.TempoWeatherReportModifier;
import com.calberen.foreflight.data.weather.WeatherReportModifier;
import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.util.parser.TafParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Unit tests for TafParser, checking the parsed TAF parts
 * for discrepancies, such as bad start or end dates for TAF parts, etc.
 * 
 */
public class TafParserTest extends TestCase
{

    /**
     * Static so it survives across test methods, since JUnit 3 builds a new test instance for each
     * method; the session is therefore set up at most once per loading of this class.
     */
    private static boolean alreadySetup = false;

    /**
     * Calling this from each test is cheap after the first call, because the flag makes every
     * later call return at once.
     */
    private void setupSession()
    {
        if(alreadySetup)
            return;
        HibernateUtils.setupSession("foreflight_data/foreflight");
        alreadySetup = true;
    }

    private void setCurrentDateTime(CalendarBean calBean)
    {
        // The calendar is built in GMT so that the anchored time does not shift with the JVM's
        // local zone.
        GregorianCalendar now = new GregorianCalendar(DateUtils.GMT_ZONE);
        // clear() zeroes seconds and milliseconds left over from the construction time; only the
        // fields set below remain.
        now.clear();
        // CalendarBean months run 1 to 12 while Calendar months start at 0, hence the minus one.
        now.set(calBean.year, calBean.month - 1, calBean.dayOfMonth, calBean.hour, calBean.minute);
        // runTafTest calls this before parsing, so the anchor is in place when TafParser runs.
        DateUtils.setAnchorTime(now);
    }
    
    /**
     * The simulated clock is 31 January 23:30 while the TAF is valid from day 01, so the expected
     * parts fall in February: month+1 turns 1 into 2.
     */
    public void testBadStartDate() throws Exception
    {
        int year = 2006;
        int month = 1;
        CalendarBean currentDate = new CalendarBean(year,month,31,23,30);
        String taf = "KPHF 312320Z 010024 34011KT P6SM SKC FM0630 33005KT P6SM SKC FM1500 26005KT P6SM FEW040 SCT250";
        CalendarBean reportIssueDate = new CalendarBean(year,month,31,23,20);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month+1,1,0,0));
        dates.add(new CalendarBean(year,month+1,1,6,30));
        dates.add(new CalendarBean(year,month+1,1,15,0));
        // The group 010024 ends at hour 24 of the 1st, which is expected as 00:00 on the 2nd.
        dates.add(new CalendarBean(year,month+1,2,0,0));
        TestBean test = new TestBean(currentDate, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    public void testAnotherBadStartDate() throws Exception
    {
        // Boundaries expected: base 11 to 13, FM1300 to 14, TEMPO 1416 to 16, FM1600 to 19, FM1900
        // to 11 the next day; five parts from six boundaries.
        String taf = "KPHF 071130Z 071111 24005KT 4SM BR FEW250 FM1300 24006KT 13SM FEW250 TEMPO 1416 "+
        		"P3SM FEW011 FM1600 24005KT P16SM FEW040 SCT250 FM1900 12005KT P19SM SCT040 SCT250";
        int year = 2005;
        int month = 12;
        // The clock (14:00) is later than the issue time (11:30), yet the first part still starts
        // at 11:00.
        CalendarBean now = new CalendarBean(year,month,7,14,0);
        CalendarBean reportIssueDate = new CalendarBean(year,month,7,11,30);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,7,11,0));
        dates.add(new CalendarBean(year,month,7,13,0));
        dates.add(new CalendarBean(year,month,7,14,0));
        dates.add(new CalendarBean(year,month,7,16,0));
        dates.add(new CalendarBean(year,month,7,19,0));
        dates.add(new CalendarBean(year,month,8,11,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    public void testBadEndDate() throws Exception
    {
        // Validity 310024 runs from day 31 00:00 to hour 24; the TEMPO 0104 and seven FM groups
        // split it into eight consecutive parts.
        String taf = "KPHF 302324Z 310024 12005KT P6SM BKN100 OVC250 TEMPO 0104 3SM -RA BR OVC030 FM0400 VRB05KT 5SM "+
            "BR BKN050 OVC100 FM0700 00000KT 5SM -RA BR BKN015 OVC030 FM1000 00000KT 3/4SM RA BR BKN007 OVC015 FM1300 "+
            "01006KT 2SM RA BR BKN007 OVC015 FM1600 35012G20KT 3SM -SHRA BR BKN010 OVC020 FM2100 34013KT P6SM OVC030";

        int year = 2005;
        int month = 1;
        CalendarBean now = new CalendarBean(year,month,30,22,0);
        CalendarBean reportIssueDate = new CalendarBean(year,month,30,23,24);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,31,0,0));
        dates.add(new CalendarBean(year,month,31,1,0));
        dates.add(new CalendarBean(year,month,31,4,0));
        dates.add(new CalendarBean(year,month,31,7,0));
        dates.add(new CalendarBean(year,month,31,10,0));
        dates.add(new CalendarBean(year,month,31,13,0));
        dates.add(new CalendarBean(year,month,31,16,0));
        dates.add(new CalendarBean(year,month,31,21,0));
        // Hour 24 is passed to a lenient GregorianCalendar in getCalendarFromBean, so it rolls
        // over to 1 February 00:00.
        dates.add(new CalendarBean(year,month,31,24,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }

    
    public void test() throws Exception
    {
        // Worked count: two " FM" and one " TEMPO" give a minimum of 3 parts, and the four
        // boundaries below require exactly 3.
        String taf = "KROA 071138Z 071212 11006KT 5SM -RA BR OVC007 TEMPO 1214 2SM RA BR SCT007 OVC015 FM1400 14006KT 2SM -RA BR OVC007"+
            " FM2100 16007KT 2SM RA BR OVC007";

        int year = 2005;
        int month = 2;
        CalendarBean now = new CalendarBean(year,month,7,10,23);
        CalendarBean reportIssueDate = new CalendarBean(year,month,7,11,38);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,7,12,0));
        dates.add(new CalendarBean(year,month,7,14,0));
        dates.add(new CalendarBean(year,month,7,21,0));
        dates.add(new CalendarBean(year,month,8,12,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    /**
     * The last FM1000 group comes after FM2000 in the text, so it is expected to land on the next
     * day.
     */
    public void testPhfOutOfOrder() throws Exception
    {
        String taf = "KPHF 281123Z 281212 25010KT P6SM SCT250 FM1700 24009KT P6SM BKN250 FM2000 25008KT P6SM SCT250 FM1000 23011KT P6SM BKN040";

        int year = 2005;
        int month = 2;
        CalendarBean now = new CalendarBean(year,month,28,10,25);
        CalendarBean reportIssueDate = new CalendarBean(year,month,28,11,23);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,28,12,0));
        dates.add(new CalendarBean(year,month,28,17,0));
        dates.add(new CalendarBean(year,month,28,20,0));
        // Day after 28 February 2005 is 1 March, hence month+1 with day 1.
        dates.add(new CalendarBean(year,month+1,1,10,0));
        dates.add(new CalendarBean(year,month+1,1,12,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    public void testAnotherStrangeParse() throws Exception
    {
        setupSession();
        // This report has no issue time group ending in Z, so no issue date is checked; the
        // trailing space leaves an empty last token, which split drops.
        String taf = "KFAF 161111 31010KT 9999 BKN008 OVC015 QNH2978INS TEMPO 1213 FEW010 SCT020 BECMG 1314 30009KT 9999 SKC QNH3003INS T09/19Z T02/09Z 1142 ";

        int year = 2005;
        int month = 6;
        CalendarBean now = new CalendarBean(year,month,16,15,25);
        // A null issue date makes getCalendarFromBean return null, which skips the per-part issue
        // date check.
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,16,11,0));
        dates.add(new CalendarBean(year,month,16,12,0));
        dates.add(new CalendarBean(year,month,16,13,0));
        dates.add(new CalendarBean(year,month,16,14,0));
        dates.add(new CalendarBean(year,month,17,11,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    
    public void testTooManyParts() throws Exception
    {
        setupSession();
        // FM0000 after FM2000 is expected at midnight on the 17th, and the parts stop at 12:00 on
        // the 17th.
        String taf = "KPHF 161130Z 161212 29010KT P6SM BKN010 TEMPO 1213 SCT010 "+
                "FM1400 29012KT P6SM FEW040 FM2000 26007KT P6SM SCT250 FM0000 26004KT P6SM BKN250 FM0900 34005KT P6SM SCT150";

        int year = 2005;
        int month = 6;
        CalendarBean now = new CalendarBean(year,month,16,15,25);
        CalendarBean reportIssueDate = new CalendarBean(year,month,16,11,30);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,16,12,0));
        dates.add(new CalendarBean(year,month,16,13,0));
        dates.add(new CalendarBean(year,month,16,14,0));
        dates.add(new CalendarBean(year,month,16,20,0));
        dates.add(new CalendarBean(year,month,17,0,0));
        dates.add(new CalendarBean(year,month,17,9,0));
        dates.add(new CalendarBean(year,month,17,12,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    
    public void testSetUpEndDates3() throws Exception
    {
        setupSession();
        // Validity 011209 spans 12:00 on the 1st to 09:00 on the 2nd; BECMG 0709 is expected on
        // the 2nd.
        String taf = "KNYG 011209 33008KT 9999 SCT120 BKN250 QNH2980INS BECMG 1820 "+
                "VRB04KT 9999 SCT035 BKN120 BKN200 QNH2977INS "+
                "BECMG 0709 28009KT 9999 BKN030 BKN100 OVC180 QNH2986INS T06/17Z";

        int year = 2005;
        int month = 6;
        CalendarBean now = new CalendarBean(year,month,1,15,25);
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,1,12,0));
        dates.add(new CalendarBean(year,month,1,18,0));
        dates.add(new CalendarBean(year,month,1,20,0));
        dates.add(new CalendarBean(year,month,2,7,0));
        dates.add(new CalendarBean(year,month,2,9,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    public void testSetUpEndDates() throws Exception
    {
        setupSession();
        
        // BECMG 2200 ends at hour 00, which checkGmtHour and getDatesGmtHour both read as 24, so
        // the part ending 9 June 00:00 passes the hour check.
        String taf = "KNYG 081212 29006KT 9999 FEW200 QNH3015INS BECMG 1516 29008G12KT 9999 SCT200 QNH3007INS BECMG 2200 VRB04KT 9999 SKC QNH3010INS "+
        "WND 23006KT AFT 03 BECMG 1012 23008KT 9999 FEW050 SCT100 BKN200 QNH3012INS T19/19Z FIRST";

        int year = 2005;
        int month = 6;
        CalendarBean now = new CalendarBean(year,month,8,15,25);
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,8,12,0));
        dates.add(new CalendarBean(year,month,8,15,0));
        dates.add(new CalendarBean(year,month,8,16,0));
        // The expected boundaries run from 22:00 on the 8th to 00:00 on the 9th, matching BECMG
        // 2200.
        dates.add(new CalendarBean(year,month,8,22,0));
        dates.add(new CalendarBean(year,month,9,0,0));
        dates.add(new CalendarBean(year,month,9,10,0));
        dates.add(new CalendarBean(year,month,9,12,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }   
   
    public void testAnotherSetUpEndDates() throws Exception
    {
        setupSession();
        // TEMPO 1901 crosses midnight; only the span from 19:00 on the 4th to 01:00 on the 5th has
        // the hours its check needs.
        String taf = "KNTU 041515 22018G26KT 9999 BKN030 OVC070 QNH2982INS TEMPO 1518 8000 RA BR SCT015 BKN025 OVC070 "+
            "BECMG 1819 34010KT SCT040 BKN090 BKN150 QNH29789INS TEMPO 1901 BKN012 OVC040 BECMG 0103 04017G23KT 6000 RA BR "+
            "SCT007 BKN010 OVC030 QNH2981INS TEMPO 1115 2400 RA BR BKN007 OVC015 T16/18Z T0475/11Z";

        int year = 2005;
        int month = 9;
        CalendarBean now = new CalendarBean(year,month,4,12,25);
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,4,15,0));
        dates.add(new CalendarBean(year,month,4,18,0));
        dates.add(new CalendarBean(year,month,4,19,0));
        dates.add(new CalendarBean(year,month,5,1,0));
        dates.add(new CalendarBean(year,month,5,3,0));
        dates.add(new CalendarBean(year,month,5,11,0));
        dates.add(new CalendarBean(year,month,5,15,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }   
  
    public void testZeroTimedPart() throws Exception
    {
        setupSession();
        // FM0000 is expected as 00:00 on the 21st, after the 17:00 part of the 20th.
        String taf = "KAHN 201120Z 201212 VRB03KT 4SM HZ SKC TEMPO 1213 2SM BR FM1500 24005KT 6SM HZ SKC " +
            "FM1700 22005KT P6SM FEW050 FM0000 00000KT P6SM SKC FM0300 00000KT 6SM HZ SKC FM0900 00000KT 3SM BR FEW050 SCT080";

        int year = 2005;
        int month = 6;
        CalendarBean now = new CalendarBean(year,month,20,15,25);
        CalendarBean reportIssueDate = new CalendarBean(year,month,20,11,20);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,20,12,0));
        dates.add(new CalendarBean(year,month,20,13,0));
        dates.add(new CalendarBean(year,month,20,15,0));
        dates.add(new CalendarBean(year,month,20,17,0));
        dates.add(new CalendarBean(year,month,21,0,0));
        dates.add(new CalendarBean(year,month,21,3,0));
        dates.add(new CalendarBean(year,month,21,9,0));
        dates.add(new CalendarBean(year,month,21,12,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }   
   
    public void testFraction() throws Exception
    {
        setupSession();
        // TEMPO 1618 carries the fraction visibility 3/4SM; TEMPO 0911 near the end must give a
        // part from 09:00 to 11:00 on the 9th.
        String taf = "KPHF 081606Z 081612 21012KT 4SM SHRA SCT008 OVC020 TEMPO 1618 3/4SM +RA BR BKN008 OVC012 "+
            "FM1800 20012KT 2SM +SHRA BR OVC010 FM0200 22012KT 4SM -SHRA BR OVC020 FM0500 35007KT 5SM -SHRA BR BKN020 TEMPO 0911 3SM -SHRA BR";

        int year = 2005;
        int month = 7;
        CalendarBean now = new CalendarBean(year,month,8,16,15);
        CalendarBean reportIssueDate = new CalendarBean(year,month,8,16,6);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,8,16,0));
        dates.add(new CalendarBean(year,month,8,18,0));
        dates.add(new CalendarBean(year,month,9,2,0));
        dates.add(new CalendarBean(year,month,9,5,0));
        dates.add(new CalendarBean(year,month,9,9,0));
        dates.add(new CalendarBean(year,month,9,11,0));
        dates.add(new CalendarBean(year,month,9,12,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }  
    
    /**
     * A bare Q group is in millibars, and a visibility may be a whole number and a fraction.
     */
    public void testMillibarsAndWholeAndFractionVisibility() throws Exception
    {
        // This test calls the parser directly, so it anchors the clock and sets up the session
        // itself instead of going through runTafTest.
        setCurrentDateTime(new CalendarBean(2005,7,8,16,15));
        setupSession();
        // The cast is unchecked; parse() is assumed to return a list of ForeFlightTAFPart.
        List<ForeFlightTAFPart> parts = (List<ForeFlightTAFPart>) new TafParser("KPHF 081606Z 081612 21012KT 1 1/2SM BR OVC020 Q1013").parse();
        // Q1013 is in millibars: 1013 hPa is about 29.91 inches of mercury, checked within 0.01.
        Assert.assertEquals(29.91f, parts.get(0).getPressureHg().floatValue(), 0.01f);
        // The two tokens 1 and 1/2SM combine to 1.5 statute miles.
        Assert.assertEquals(1.5f, parts.get(0).getVisibilitySM().floatValue(), 0.001f);
    }

    public void testWindShear() throws Exception
    {
        setupSession();
        // The WS020/28025KT wind shear group sits in the base part and must not start a part of
        // its own.
        String taf = "KDAN 181130Z 181212 23005KT P6SM SKC WS020/28025KT FM1500 27010G20KT P6SM SKC FM2200 26005KT P6SM SKC FM0300 00000KT P6SM SKC";

        int year = 2001;
        int month = 11;
        CalendarBean now = new CalendarBean(year,month,18,16,15);
        CalendarBean reportIssueDate = new CalendarBean(year,month,18,11,30);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,18,12,0));
        dates.add(new CalendarBean(year,month,18,15,0));
        dates.add(new CalendarBean(year,month,18,22,0));
        dates.add(new CalendarBean(year,month,19,3,0));
        dates.add(new CalendarBean(year,month,19,12,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }

    public void testGustingWinds() throws Exception
    {
        setupSession();
        String taf = "KNYG 081515 VRB04KT 8000 -RA BR BKN004 BKN006 OVC020 QNH2958INS TEMPO 1521 "+
            "1200 +SHRA BR SCT001 BKN002 OVC004 "+
            "BECMG 2022 35011KT 9000 -RA BR SCT008 BKN015 OVC030 QNH2960INS "+
            "BECMG 0204 35009KT SCT015 BKN030 OVC050 QNH2975INS "+
            "BECMG 0810 9999 FEW015 SCT030 BKN050 OVC080 QNH2980INS T22/14Z T19/22Z LAST NO AMDS NEXT 0912";

        int year = 2001;
        int month = 11;
        CalendarBean now = new CalendarBean(year,month,8,16,15);
        CalendarBean reportIssueDate = null;
        // With an empty list of boundaries, runTafTest skips the exact count and date checks and
        // runs only the general ones.
        List<CalendarBean> dates = new ArrayList<CalendarBean>(0);
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }

    public void testVariableWinds2() throws Exception
    {
        setupSession();
        // BECMG 2324 ends at hour 24, expected below as 8 November hour 24, which becomes 00:00 on
        // the 9th.
        String taf = "KLFI 081918 20012G18KT 3200 RA BR SCT005 BKN015 OVC035 QNH2966INS TEMPO 1921 22015G25KT 1600 +TSRA BKN005 BKN015CB OVC035 "+
            "BECMG 2324 25008KT 8000 BR VCSH SCT005 BKN015 OVC035 QNH2968INS "+
            "BECMG 0809 32004KT 1600 BR SCT003 BKN010 OVC030 QNH2969INS "+
            "BECMG 1516 36005KT 4800 BR SCT005 BKN015 OVC040 QNH2972INS T24/21Z T16/12Z 1918";
        int year = 2001;
        int month = 11;
        CalendarBean now = new CalendarBean(year,month,8,20,15);
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(3);
        dates.add(new CalendarBean(year,month,8,19,0));
        dates.add(new CalendarBean(year,month,8,21,0));
        dates.add(new CalendarBean(year,month,8,23,0));
        // Lenient rollover makes this 9 November 00:00.
        dates.add(new CalendarBean(year,month,8,24,0));
        dates.add(new CalendarBean(year,month,9,8,0));
        dates.add(new CalendarBean(year,month,9,9,0));
        dates.add(new CalendarBean(year,month,9,15,0));
        dates.add(new CalendarBean(year,month,9,16,0));
        dates.add(new CalendarBean(year,month,9,18,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }

    
    
    
    
    public void testVariableWinds() throws Exception
    {
        String taf = "KNGU 081915 20015G20KT 4800 SHRA BR BKN008 OVC012 QNH2950INS TEMPO 2100 0800 +SHRA BR BKN006 OVC010 BECMG 2200 33012KT 9999 SCT008 BKN020 OVC030 QNH2967INS TEMPO 0104 6000 -SHRA BR BKN008 OVC020 BECMG 0204 02014KT QNH2972INS";
        int year = 2006;
        int month = 1;
        CalendarBean now = new CalendarBean(year,month,8,18,30);
        CalendarBean reportIssueDate = null;
        // Empty boundaries again: only the minimum count, airport, ordering and BECMG or TEMPO
        // hour checks apply.
        List<CalendarBean> dates = new ArrayList<CalendarBean>(0);
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    public void testOverridingSkyConditions() throws Exception
    {
        // Validity 181818 spans 18:00 on the 18th to 18:00 on the 19th, cut by BECMG 0506 and
        // BECMG 1718 into four parts.
        String taf = "KFAF 181818 25009KT 9999 SKC QNH2973INS "+
            "BECMG 0506 01004KT 9999 FEW250 QNH2972INS "+
            "BECMG 1718 17007KT 9999 FEW030 SCT250 QNH2974INS T25/21Z T10/12Z 1801";
        int year = 2006;
        int month = 1;
        CalendarBean now = new CalendarBean(year,month,18,19,0);
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(4);
        dates.add(new CalendarBean(year,month,18,18,0));
        dates.add(new CalendarBean(year,month,19,5,0));
        dates.add(new CalendarBean(year,month,19,6,0));
        dates.add(new CalendarBean(year,month,19,17,0));
        dates.add(new CalendarBean(year,month,19,18,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    
    public void testWeirdWxConditions() throws Exception
    {
        // The numeric groups such as 611009 and the DSNT TS remark sit among the weather groups;
        // the expected boundaries show them producing no parts of their own.
        String taf = "KNZY 180909 VRB06KT 9000 BR VCTS FEW030CB OVC080 QNH2985INS 611009 520009 520906 512409 513307 "+
            "TEMPO 0915 04007KT 8000 TSRA FEW030CB BKN080 BECMG 1517 20009KT 9999 SCT020CB BKN060 OVC100 QNH2988INS 611207 520009 520906 "+
            "TEMPO 1723 VRB06KT 9000 SHRA VCTS BECMG 2301 32008KT 9999 SCT015 BKN030 BKN100 OVC200 QNH2985INS DSNT TS "+
            "BECMG 0608 VRB06KT 9999 NSW FEW015 SCT030 BKN080 BKN150 QNH2997INS 60000 510009 510904";
        int year = 2006;
        int month = 1;
        CalendarBean now = new CalendarBean(year,month,18,9,0);
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(6);
        dates.add(new CalendarBean(year,month,18,9,0));
        dates.add(new CalendarBean(year,month,18,15,0));
        dates.add(new CalendarBean(year,month,18,17,0));
        dates.add(new CalendarBean(year,month,18,23,0));
        dates.add(new CalendarBean(year,month,19,1,0));
        dates.add(new CalendarBean(year,month,19,6,0));
        dates.add(new CalendarBean(year,month,19,8,0));
        dates.add(new CalendarBean(year,month,19,9,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }

    public void testHadNullWxCondition() throws Exception
    {
        // PROB30 0105 counts toward the minimum number of parts but is not in the hour pair list,
        // since only BECMG and TEMPO are collected.
        String taf = "KPHF 071131Z 071212 14006KT 6SM -RA BR SCT020 OVC040 FM1600 15013KT 3SM -RA BR SCT008 OVC020 TEMPO 1620 1SM RA BR BKN008 FM2100 17014KT 3SM -RA BR SCT008 OVC020 FM0000 18011KT 3SM -RA BR SCT008 OVC020 PROB30 0105 1SM RA BR BKN008 FM0600 19012KT 2SM -RA BR OVC020";
        int year = 2006;
        int month = 1;
        CalendarBean now = new CalendarBean(year,month,7,10,50);
        CalendarBean reportIssueDate = new CalendarBean(year,month,7,11,31);
        List<CalendarBean> dates = new ArrayList<CalendarBean>(9);
        dates.add(new CalendarBean(year,month,7,12,0));
        dates.add(new CalendarBean(year,month,7,16,0));
        dates.add(new CalendarBean(year,month,7,20,0));
        dates.add(new CalendarBean(year,month,7,21,0));
        dates.add(new CalendarBean(year,month,8,0,0));
        dates.add(new CalendarBean(year,month,8,1,0));
        dates.add(new CalendarBean(year,month,8,5,0));
        dates.add(new CalendarBean(year,month,8,6,0));
        dates.add(new CalendarBean(year,month,8,12,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }
    
    public void testReversedDates() throws Exception
    {
        int year = 2006;
        int month = 1;
        CalendarBean now = new CalendarBean(year,month,12,10,0);
        // The clock time equals the validity start, 10:00 on the 12th.
        String taf = "KLFI 121010 01010KT 9000 -RA OVC010 QNH2997INS TEMPO 1013 BKN009 BECMG 1415 36011KT 9000 BR BKN010 QNH2993INS BECMG 1718 35011KT 9999 NSW BKN020 QNH2993INS BECMG 0809 35005KT 8000 BR BKN020 QNH2991INS T21/19Z T17/12Z";
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(9);
        dates.add(new CalendarBean(year,month,12,10,0));  // current hour
        dates.add(new CalendarBean(year,month,12,13,0));
        dates.add(new CalendarBean(year,month,12,14,0));
        dates.add(new CalendarBean(year,month,12,15,0));
        dates.add(new CalendarBean(year,month,12,17,0));
        dates.add(new CalendarBean(year,month,12,18,0));
        dates.add(new CalendarBean(year,month,13,8,0));
        dates.add(new CalendarBean(year,month,13,9,0));
        dates.add(new CalendarBean(year,month,13,10,0));
        TestBean test = new TestBean(now, taf, reportIssueDate, dates);
        runTafTest(test);
    }

    
    
    // Live tests: parse the currently downloaded TAF for each airport.
    public void testLiveKCLT() throws Exception
    {
        // The no-argument CalendarBean reads the current GMT time, so the clock anchor matches the
        // time of the download.
        CalendarBean now = new CalendarBean();
        CalendarBean reportIssueDate = null;
        // Empty boundaries: the downloaded report is unknown ahead of time, so only the general
        // checks run.
        List<CalendarBean> dates = new ArrayList<CalendarBean>(9);
        // The result depends on network access and the report current when the test runs.
        TestBean test = new TestBean(now, WeatherDownloadUtils.getTAFasText("KCLT"), reportIssueDate, dates);
        runTafTest(test);
    }

    public void testLiveKGPT() throws Exception
    {
        // Same shape as the other live tests, for a different station.
        CalendarBean now = new CalendarBean();
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(9);
        TestBean test = new TestBean(now, WeatherDownloadUtils.getTAFasText("KGPT"), reportIssueDate, dates);
        runTafTest(test);
    }

    public void testLiveKLFI() throws Exception
    {
        CalendarBean now = new CalendarBean();
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(9);
        TestBean test = new TestBean(now, WeatherDownloadUtils.getTAFasText("KLFI"), reportIssueDate, dates);
        runTafTest(test);
    }

    public void testLiveKPHF() throws Exception
    {
        CalendarBean now = new CalendarBean();
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(9);
        TestBean test = new TestBean(now, WeatherDownloadUtils.getTAFasText("KPHF"), reportIssueDate, dates);
        runTafTest(test);
    }

    public void testLiveKNKT() throws Exception
    {
        CalendarBean now = new CalendarBean();
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(9);
        TestBean test = new TestBean(now, WeatherDownloadUtils.getTAFasText("KNKT"), reportIssueDate, dates);
        runTafTest(test);
    }


    public void testLiveKFAF() throws Exception
    {
        CalendarBean now = new CalendarBean();
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(9);
        TestBean test = new TestBean(now, WeatherDownloadUtils.getTAFasText("KFAF"), reportIssueDate, dates);
        runTafTest(test);
    }


    public void testLiveKNGU() throws Exception
    {
        CalendarBean now = new CalendarBean();
        CalendarBean reportIssueDate = null;
        List<CalendarBean> dates = new ArrayList<CalendarBean>(9);
        TestBean test = new TestBean(now, WeatherDownloadUtils.getTAFasText("KNGU"), reportIssueDate, dates);
        runTafTest(test);
    }
    
    
    
    
    /**
     * Every checked test case goes through here; the order is anchor, session, parse, then checks,
     * and the expected dates depend on the anchored clock.
     */
    public void runTafTest(TestBean test) throws Exception
    {
        setCurrentDateTime(test.currentDate);
        setupSession();
        //KROA 071138Z 071212 ...
        String[] parts = test.taf.toString().split(" ");
        // The first token of the text is the station code each part's airport must match.
        String icao = parts[0];
        
        // Splitting on a literal such as " FM" yields one more piece than there are matches, so
        // length - 1 counts the groups, as long as the group is not the last text in the string,
        // where a trailing empty piece would be dropped.
        int minNumberReports = test.taf.toString().split(" FM").length - 1;
        minNumberReports += test.taf.toString().split(" BECMG").length - 1;
        minNumberReports += test.taf.toString().split(" PROB").length - 1;
        minNumberReports += test.taf.toString().split(" TEMPO").length - 1;
        
        // Holds the four-digit hour pair after each BECMG or TEMPO keyword, in text order,
        // consumed below as modifier parts are met.
        List<String> becomingAndTempoTimePairs = new ArrayList<String>();
        for(int i=0; i<parts.length; i++)
        {
            String part = parts[i];
            if(part.equals("BECMG") || part.equals("TEMPO"))
                //I want the following string
                becomingAndTempoTimePairs.add(parts[++i]);
        }
        
        TafParser parser = new TafParser(test.taf.toString());
        List<ForeFlightTAFPart> tafParts = (List<ForeFlightTAFPart>) parser.parse(); 
        // Null when the test case gives no issue date.
        GregorianCalendar reportIssueCalendar = getCalendarFromBean(test.reportIssueDate);
        
        //At least one part for each FM, BECMG, PROB and TEMPO group
        Assert.assertTrue(tafParts.size() >= minNumberReports);
        // Every part must share the one issue time of the report.
        if(reportIssueCalendar != null)
            for(ForeFlightTAFPart tafPart: tafParts)
                Assert.assertEquals(reportIssueCalendar.getTime(), tafPart.getReportIssuedDate());
        
        if(test.dates.size() > 0)
        {
            // N parts need N+1 boundaries, since each part's end is the next part's start; the
            // parts are thus expected to be consecutive with no gaps.
            Assert.assertEquals(test.dates.size() - 1, tafParts.size());
            int i=0;
            for(ForeFlightTAFPart tafPart: tafParts)
            {
                // Parts are matched to boundaries by position, so the parser's output order
                // matters.
                Assert.assertEquals(getCalendarFromBean(test.dates.get(i)).getTime(), tafPart.getValidStartDate());
                Assert.assertEquals(getCalendarFromBean(test.dates.get(i+1)).getTime(), tafPart.getValidEndDate());
                i++;
            }
        }
        
        for(ForeFlightTAFPart tafPart: tafParts)
        {
            // Every part belongs to the airport named in the report text.
            Assert.assertTrue(tafPart.getAirport().getIcao().equalsIgnoreCase(icao));
            Date startDate = tafPart.getValidStartDate();
            Date endDate = tafPart.getValidEndDate();
            
            // A part with equal start and end also fails here.
            Assert.assertTrue(endDate.after(startDate));
            
            WeatherReportModifier mod = tafPart.getModifier();
            if(mod != null && (mod instanceof BecomingWeatherReportModifier || mod instanceof TempoWeatherReportModifier))
            {
                // The pairs are taken in text order, so BECMG and TEMPO parts must appear in the
                // same order as their keywords; more such parts than keywords would empty the list
                // and throw.
                String thisTimePair = becomingAndTempoTimePairs.remove(0);
                // For 1214, the start hour must be 12 and the end hour 14.
                checkGmtHour(startDate, thisTimePair.substring(0, 2));
                checkGmtHour(endDate, thisTimePair.substring(2, 4));
            }
        }
    }

    
    /**
     * Compares the date's GMT hour with a two-digit hour string, both with 0 mapped to 24, so 00
     * and a midnight date match.
     */
    private void checkGmtHour(Date date, String gmtHourString)
    {
        Integer startGmtHour = getDatesGmtHour(date);
        Integer startReportGmtHour = new Integer(gmtHourString);
        // Mapping 0 to 24 lines up with getDatesGmtHour, which reports midnight as 24.
        if(startReportGmtHour.intValue() == 0)
            startReportGmtHour = 24;
        
        Assert.assertEquals(startGmtHour, startReportGmtHour);
    }

    private Integer getDatesGmtHour(Date date)
    {
        // The hour is read in GMT, whatever the JVM's local zone.
        Calendar gmt = Calendar.getInstance(DateUtils.GMT_ZONE);
        gmt.setTime(date);
        // HOUR_OF_DAY gives 0 to 23.
        int hours = gmt.get(Calendar.HOUR_OF_DAY);
        // Midnight reads as 24.
        if(hours == 0 ) hours = 24;
        return hours;
    }


    /**
     * Uses the same GMT, cleared, month minus one build as setCurrentDateTime, so equal beans give
     * equal Dates down to the millisecond.
     */
    private GregorianCalendar getCalendarFromBean(CalendarBean date)
    {
        // A null bean stands for an absent expected issue date and yields null.
        if(date == null) return null;
        
        GregorianCalendar gc = new GregorianCalendar(DateUtils.GMT_ZONE);
        gc.clear();
        gc.set(date.year, date.month-1, date.dayOfMonth, date.hour, date.minute);
        return gc;
    }


    /**
     * Holds a GMT date and time with a 1-based month; hours may be 24, relying on lenient Calendar
     * rollover when converted.
     */
    private final class CalendarBean
    {
        private final int year;
        private final int month;
        private final int dayOfMonth;
        private final int hour;
        private final int minute;
        /**
         * No range checks: out-of-range values are passed on to Calendar as they are.
         */
        public CalendarBean(int year, int month, int dayOfMonth, int hour, int minute)
        {
            super();
            this.year = year;
            this.month = month;
            this.dayOfMonth = dayOfMonth;
            this.hour = hour;
            this.minute = minute;
        }
        /**
         * Captures the current GMT time, truncated to the minute once converted back.
         */
        public CalendarBean()
        {
            super();
            Calendar nowCal = Calendar.getInstance(DateUtils.GMT_ZONE);
            this.year = nowCal.get(Calendar.YEAR);
            this.month = nowCal.get(Calendar.MONTH) + 1; // use human month values
            this.dayOfMonth = nowCal.get(Calendar.DAY_OF_MONTH);
            this.hour = nowCal.get(Calendar.HOUR_OF_DAY);
            this.minute = nowCal.get(Calendar.MINUTE);
        }
     
    }
    
    /**
     * One test case: the clock to simulate, the TAF text, the expected issue time or null, and the
     * expected boundaries.
     */
    private final class TestBean
    {
        private final CharSequence taf;
        private final CalendarBean reportIssueDate;
        /**
         * Boundaries of consecutive parts, one more than the number of parts; an empty list turns
         * off the exact count and date checks.
         */
        private final List<CalendarBean> dates;

        private final CalendarBean currentDate;
        
        public TestBean(CalendarBean currentDate, CharSequence taf, CalendarBean reportIssueDate, List<CalendarBean> dates)
        {
            super();
            this.currentDate = currentDate;
            this.taf = taf;
            this.reportIssueDate = reportIssueDate;
            this.dates = dates;
        }
        
        
        
    }
    
    
}
