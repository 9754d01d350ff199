package com.calberen.foreflight.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Convenience class for date/time functions - for calculating time until and since a date, etc.
 *
 */
public class DateUtils extends org.apache.commons.lang.time.DateUtils {

    /**
     * Declaration order matters: getMonth and getMonthAbbreviation index these constants by
     * position, so index 0 must stay January to match Calendar.MONTH.
     */
    public static enum MONTHS {January, February, March, April, May, June, July, August, September, October, November, December};
    public static enum MONTH_ABBREVS { Jan, Feb, Mar, Apr, May, Jun, Jul, Aug,  Sept, Oct, Nov, Dec};


    /**
     * Order must stay Sunday first, because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, and callers subtract 1 to index here.
     */
    public static enum DAYS {Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday};
    public static enum DAY_ABBREVS {Sun, Mon, Tues, Wed, Thurs, Fri, Sat};


    public static TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * When set, this one Calendar instance is handed out and modified by every getGmtNowDate call,
     * so later calls start from the values the previous call left in it.
     */
    private static Calendar defaultAnchorTime = null;

    /**
     * Passing null restores the default, which is the current moment in GMT.
     */
    public static final void setAnchorTime(Calendar cal) {
        defaultAnchorTime = cal;
    }


    /**
     * Get the differences between right now and a time.
     */
    public static final String getDateDiff(Date dateToCompareToNow) {
        Date now = new Date();
        long nowEpoch = now.getTime();
        long thenEpoch = dateToCompareToNow.getTime();
        // Whole seconds; the sign records whether the date lies in the past or the future.
        long diffInSecs = (nowEpoch - thenEpoch) / MILLIS_PER_SECOND;

        if (diffInSecs == 0) {
            return "right now";
        }

        // A positive difference means the date is already past.
        String qualifier = "ago";
        if (diffInSecs < 0) {
            qualifier = "from now";
            diffInSecs = -diffInSecs;
        }

        int secsInDay = 86400;
        int days = 0;
        if (diffInSecs >= secsInDay) {
            days = (int) diffInSecs / secsInDay;
            diffInSecs = diffInSecs % secsInDay;
        }

        int secsInHour = 3600;
        int hours = 0;
        if (diffInSecs >= secsInHour) {
            hours = (int) diffInSecs / secsInHour;
            diffInSecs = diffInSecs % secsInHour;
        }

        int secsInMinute = 60;
        int minutes = 0;
        // Seconds left over after whole minutes are never shown, so a 30-second difference yields
        // just the qualifier, for example "ago".
        if (diffInSecs >= secsInMinute) {
            minutes = (int) diffInSecs / secsInMinute;
        }

        String toRet = "";
        if (days > 0) {
            toRet += days + " days ";
        }
        if (hours > 0) {
            toRet += hours + " hours ";
        }
        if (minutes > 0) {
            toRet += minutes + " minutes ";
        }

        toRet += qualifier;
        return toRet;
    }

    public static final int getCurrentGMTHour() {
        return Calendar.getInstance(GMT_ZONE).get(Calendar.HOUR_OF_DAY);
    }

    public static final int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Yield the GMT date/time for some day of the month, hour, and minute. GMT times will also
     * default to 0 seconds and 0 milliseconds.
     *
     * This function will first look for an anchor time to use. If it doesn't find one it will
     * default to the current moment in GMT time. Once this base time is established we set
     * the day of month, time to the params specified and return the Calendar for that.
     *
     * Seconds and milliseconds will always be set to 0.
     */
    public static final Calendar getGmtNowDate(int dayToUse, int hourToUse, int minToUse) {
        Calendar forecastStart = getAnchorTime();
        return getGmtDate(forecastStart, dayToUse, hourToUse, minToUse);
    }

    private static Calendar getAnchorTime() {
        // A fresh GMT Calendar is built on each call when no anchor is set, so only a configured
        // anchor is shared between calls.
        if (defaultAnchorTime == null) {
            return Calendar.getInstance(GMT_ZONE);
        } else {
            return defaultAnchorTime;
        }
    }

    /**
     * The anchor passed in is modified and returned, not copied. A report day only gives day, hour
     * and minute, so the month comes from the anchor, with days above 27 treated as a possible
     * month boundary.
     */
    static final Calendar getGmtDate(Calendar anchorTime, int reportDay, int reportHour, int reportMin) {
        // For example, an anchor on the 28th with report day 1 gives day 1 of the next month
        // instead of day 1 of the anchor's own month.
        if ((anchorTime.get(Calendar.DAY_OF_MONTH) > 27) && (reportDay == 1)) {
            // report day is in the next month
            anchorTime.add(Calendar.MONTH, 1);
            anchorTime.set(Calendar.DAY_OF_MONTH, reportDay);
        } else if ((reportDay > 27) && (anchorTime.get(Calendar.DAY_OF_MONTH) == 1)) {
            // report day is in the previous month
            anchorTime.add(Calendar.MONTH, -1);
            anchorTime.set(Calendar.DAY_OF_MONTH, reportDay);
        } else {
            // This keeps the anchor's month and year and replaces only the day.
            anchorTime.set(Calendar.DAY_OF_MONTH, reportDay);
        }
        
        anchorTime.set(Calendar.HOUR_OF_DAY, reportHour);
        anchorTime.set(Calendar.MINUTE, reportMin);
        anchorTime.set(Calendar.SECOND, 0);
        anchorTime.set(Calendar.MILLISECOND, 0);

        return anchorTime;
    }

    /**
     * Return a sentence string describing a time range,
     * e.g. "8:00 PM - 11:30 PM", or "9:47 AM - 10:27 AM".
     */
    public static String getDisplayTimeRange(Date start, Date end) {
        StringBuffer buff = new StringBuffer();
        buff.append(getDisplayTimeString(start));
        buff.append(" - ");
        buff.append(getDisplayTimeString(end));

        return buff.toString();
    }

    public static Calendar convertDateToCalendar(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        return calendar;
    }

    /**
     * Return a sentence string describing a time of day
     * (not a range)
     * e.g. "8:00 PM", or "9:47 PM"
     */
    public static String getDisplayTimeString(Date date) {
        Calendar cal = convertDateToCalendar(date);
        StringBuffer buff = new StringBuffer();

        // Hours come out in the JVM default time zone: 0 becomes "12 AM", 12 stays "12 PM", and 13
        // becomes "1 PM".
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String amPm = " AM";
        if (hour >= 12) {
            if (hour > 12) {
                hour -= 12;
            }
            amPm = " PM";
        } else if (hour == 0) {
            hour = 12;
        }

        buff.append(hour);
        buff.append(":");
        int min = cal.get(Calendar.MINUTE);
        // This pads minutes to two digits, so 5 minutes prints as "05".
        if (min < 10) {
            buff.append("0");
        }
        buff.append(min);
        buff.append(amPm);

        return buff.toString();
    }

    public static String getMonth(int num) {
        // The argument is zero-based as in Calendar.MONTH; a value outside 0 to 11 throws
        // ArrayIndexOutOfBoundsException.
        return MONTHS.values()[num].toString();
    }

    public static String getMonthAbbreviation(int num) {
        return MONTH_ABBREVS.values()[num].toString();
    }

    /**
     * Return a string describing the time zone for the given date/time,
     * in short form, taking Daylight Savings Time into account.
     * E.g. "EST", "EDT", "PST", "PDT", etc.
     */
    public static String getTimeZoneAbbreviation(Date date) {
        Calendar cal = convertDateToCalendar(date);
        TimeZone zone = cal.getTimeZone();
        
        // This uses the JVM default zone, with the daylight-time name chosen for the given
        // instant.
        return zone.getDisplayName(zone.inDaylightTime(date), TimeZone.SHORT);
    }

    public static boolean isNight() {
        final int hour = getCurrentHour();
        // True only for local hours 22 and 23.
        return hour > 21;
    }

    public static int calculateDifferenceInMinutes(Date time1, Date time2) {
        return (int) Math.abs((convertDateToCalendar(time1).getTimeInMillis() - convertDateToCalendar(time2).getTimeInMillis()) / MILLIS_PER_MINUTE);
    }

    public static final String getPresentableDateRange(Date start, Date end) {
        if (start == null || end == null)
            return "Unspecified!";
        GregorianCalendar startC = new GregorianCalendar();
        startC.setTime(start);
        GregorianCalendar endC = new GregorianCalendar();
        endC.setTime(end);

        StringBuffer date = new StringBuffer();

        // Calendar.DAY_OF_WEEK is 1-based with Sunday as 1, hence the offset.
        date.append(DAY_ABBREVS.values()[startC.get(Calendar.DAY_OF_WEEK)-1]);
        date.append(" ");
        date.append(getMonthAbbreviation(startC.get(Calendar.MONTH)));
        date.append(" ");

        date.append(startC.get(Calendar.DAY_OF_MONTH));
        date.append(" ");

        // Only month and day of month are compared here, not the year. When both match, the start
        // date is printed once, followed by both times.
        if (startC.get(Calendar.MONTH) == endC.get(Calendar.MONTH)) {
            if (startC.get(Calendar.DAY_OF_MONTH) == endC.get(Calendar.DAY_OF_MONTH)) {
                date.append(getDisplayTimeRange(start, end));
                date.append(" ");
            } else {
                date.append(getDisplayTimeString(start));
                date.append(" - ");

                date.append(DAY_ABBREVS.values()[endC.get(Calendar.DAY_OF_WEEK)-1]);
                date.append(" ");
                date.append(getMonthAbbreviation(endC.get(Calendar.MONTH)));
                date.append(" ");
                date.append(endC.get(Calendar.DAY_OF_MONTH));

                date.append(" ");
                
                date.append(getDisplayTimeString(end));
                date.append(" ");
            }
        } else {
            date.append(getDisplayTimeString(start));
            date.append(" - ");

            date.append(DAY_ABBREVS.values()[endC.get(Calendar.DAY_OF_WEEK)-1]);
            date.append(" ");
            date.append(getMonthAbbreviation(endC.get(Calendar.MONTH)));
            date.append(" ");
            date.append(endC.get(Calendar.DAY_OF_MONTH));

            date.append(" ");
            
            date.append(getDisplayTimeString(end));
            date.append(" ");
        }

        // The zone abbreviation is computed for the start instant only, even when the range
        // crosses a daylight-time change.
        date.append(getTimeZoneAbbreviation(start));

        return date.toString();
    }
}
