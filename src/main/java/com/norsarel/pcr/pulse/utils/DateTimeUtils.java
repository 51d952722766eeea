/*
 * Parses timestamp strings into Date objects and formats Dates back into strings, with helpers for
 * adding time and turning durations into milliseconds. Parsing tries one or more SimpleDateFormat
 * patterns in set order and keeps the first success. Parse failures are logged through PulseLog
 * and returned as null rather than thrown. The hour and time display helpers parse with two
 * default ISO-like patterns and return the input unchanged when that fails. Every method is an
 * instance method without shared mutable state, building its own SimpleDateFormat.
 */
package com.norsarel.pcr.pulse.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;

import v1.StringMatchUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public final class DateTimeUtils
{
    private final static boolean DEBUG = true;
    private static final String TAG = DateTimeUtils.class.getName();

    /**
     * Day-of-week abbreviation, then the 12-hour hour and AM/PM marker.
     */
    public static final String DOW_HOUR_AM_PM = "EEE ha";

    /**
     * An outPattern that SimpleDateFormat rejects throws IllegalArgumentException, so null is
     * returned and logged.
     */
    public String getFormattedDate(Date date, String outPattern)
    {
        String formattedDate = null;
        try
        {
            DateFormat df = new SimpleDateFormat(outPattern);
            formattedDate = df.format(date);
        }
        catch (IllegalArgumentException e)
        {
            PulseLog.getInstance().e(TAG, "Error attempting to format date: '" + String.valueOf(date) + "' (" + outPattern + "), returning " + formattedDate);
        }
        return formattedDate;
    }

    /**
     * Attempts to import a timestamp string matching the given pattern(s), returning the timestamp formatted using the specified outPattern.
     *
     * @param timeStamp The timestamp string to parse into a Date instance.
     * @param patterns The set of patterns to attempt parsing.
     * @param outPattern The pattern to use when formatting the date for String output.
     * @return timeStamp formatted via the outPattern, or the original timeStamp if no matching pattern was found, or null if timeStamp is null.
     */
    public String getFormattedDate(String timeStamp, Set<String> patterns, String outPattern)
    {
        // Starts as the input, so no match, or a format that returns null, gives back timeStamp
        // unchanged.
        String formattedTimeStamp = timeStamp;
        for (String pattern : patterns)
        {
            Date date = getDate(timeStamp, pattern);
            if (date != null)
            {
                String formattedDate = getFormattedDate(date, outPattern);
                if (formattedDate != null)
                {
                    formattedTimeStamp = formattedDate;
                }
                // Stops at the first parseable pattern even when formatting it failed; later
                // patterns are not tried.
                break;
            }
        }
        return formattedTimeStamp;
    }

    /**
     * Returns a Date object in the default TimeZone.
     */
    public Date getDateFromTimestamp(String timeStamp)
    {
        // LinkedHashSet keeps insertion order, so the pattern without a fraction is tried first.
        // DateFormat.parse(String) only needs a leading match, so a timestamp with a fraction
        // already parses here and the fraction is not read.
        Set<String> patternSet = new LinkedHashSet<String>()
        {
            {
                add("yyyy-MM-dd'T'HH:mm:ss");
                add("yyyy-MM-dd'T'HH:mm:ss.S");
            }
        };
        return getDateFromTimestamp(timeStamp, patternSet);
    }

    /**
     * Returns a Date object in the default TimeZone.
     */
    public Date getDateFromTimestamp(String timeStamp, String pattern)
    {
        return getDateFromTimestamp(timeStamp, pattern, TimeZone.getDefault());
    }

    /**
     * Returns a Date object using the specified TimeZone.
     */
    public Date getDateFromTimestamp(String timeStamp, String pattern, TimeZone timeZone)
    {
        Date date = null;

        try
        {
            // A null or empty timestamp or pattern skips parsing and returns null. An illegal
            // pattern's IllegalArgumentException is not caught here and propagates.
            if (StringMatchUtils.isNotEmpty(timeStamp) && StringMatchUtils.isNotEmpty(pattern))
            {
                PulseLog.getInstance().d(TAG, String.format("Attempting to parse: timeStamp = '%s', pattern = '%s'", timeStamp, pattern));
                DateFormat format = new SimpleDateFormat(pattern);

                // A null zone leaves the formatter on the default zone.
                if (timeZone != null)
                {
                    format.setTimeZone(timeZone);
                }

                date = format.parse(timeStamp);
            }
        }
        catch (ParseException e)
        {
            PulseLog.getInstance().e(TAG, String.format("Error parsing: timeStamp = '%s', pattern = '%s'", timeStamp, pattern));
        }

        return date;
    }

    /**
     * Attempts to parse the given timestamp using the given pattern(s).
     */
    public Date getDateFromTimestamp(String timeStamp, Set<String> patterns)
    {
        Date date = null;
        // A null timestamp or a null or empty set returns null without trying any pattern.
        if (timeStamp != null && patterns != null && patterns.size() > 0)
        {
            for (String pattern : patterns)
            {
                date = getDateFromTimestamp(timeStamp, pattern);
                if (date != null)
                {
                    break;
                }
            }
        }
        return date;
    }

    /**
     * Attempts to parse the given timestamp using the given pattern(s).
     */
    public Date getDateFromTimestamp(String timeStamp, Set<String> patterns, TimeZone timeZone)
    {
        Date date = null;
        for (String pattern : patterns)
        {
            // Each attempt uses the given zone, and the first non-null result wins.
            date = getDateFromTimestamp(timeStamp, pattern, timeZone);
            if (date != null)
            {
                break;
            }
        }
        return date;
    }

    /**
     * A null date returns null. Fields are added largest first, each to the previous result, and
     * DateUtils uses Calendar.add. Adding one month to day 31 therefore clamps to the target
     * month's last day before the days are added.
     */
    public Date addTime(Date date, int years, int months, int days, int hours, int minutes, int seconds)
    {
        Date newDate = null;
        if (date != null)
        {
            //Add Time
            newDate = DateUtils.addYears(date, years);
            newDate = DateUtils.addMonths(newDate, months);
            newDate = DateUtils.addDays(newDate, days);
            newDate = DateUtils.addHours(newDate, hours);
            newDate = DateUtils.addMinutes(newDate, minutes);
            newDate = DateUtils.addSeconds(newDate, seconds);
        }
        return newDate;
    }

    /**
     * Uses int arithmetic, so totals past Integer.MAX_VALUE, about 24.8 days, wrap without error;
     * 25 days alone already overflow. Example: convert(0, 1, 30, 0) = 3,600,000 + 1,800,000 =
     * 5,400,000.
     */
    public int convert(int days, int hours, int minutes, int seconds)
    {
        int ms = days;
        ms *= 24;
        ms *= 60;
        ms *= 60;
        ms *= 1000;
        int milliseconds = ms;

        ms = hours;
        ms *= 60;
        ms *= 60;
        ms *= 1000;
        milliseconds += ms;

        ms = minutes;
        ms *= 60;
        ms *= 1000;
        milliseconds += ms;

        ms = seconds;
        ms *= 1000;
        milliseconds += ms;

        return milliseconds;
    }

    public Date getDate(String timeStamp, String pattern)
    {
        Date date = null;

        try
        {
            // Unlike getDateFromTimestamp, an illegal pattern is caught below and yields null.
            if (StringMatchUtils.isNotEmpty(pattern) && StringMatchUtils.isNotEmpty(timeStamp))
            {
                DateFormat format = new SimpleDateFormat(pattern);
                date = format.parse(timeStamp);
            }
        }
        catch (ParseException | IllegalArgumentException e)
        {
            PulseLog.getInstance().e(TAG, String.format("Error attempting to parse string: '%s' (%s)", timeStamp, pattern));
        }
        // Logged on every call, null results included.
        PulseLog.getInstance().d(TAG, String.format("Returning: '%s'", date));

        return date;
    }

    public String getDateAsUTCString(Date d)
    {
        // With no zone or locale given, DateFormatUtils formats in the default time zone and
        // locale, with a full day name and a 12-hour clock.
        return DateFormatUtils.format(d,  "EEEE MMM d, yyyy 'at' hh:mm:ss a");
    }

    public String getDetailedFormattedDate(Context context, Date date)
    {
        String detailedFormattedDate;
        // Follows the device's 24-hour setting. A null from formatting becomes an empty string, so
        // the result is never null.
        if (android.text.format.DateFormat.is24HourFormat(context))
        {
            detailedFormattedDate = new DateTimeUtils().getFormattedDate(date, "EEEE', 'MMMM' 'd', 'yyyy' at 'HH:mm:ss");
        }
        else
        {
            detailedFormattedDate = new DateTimeUtils().getFormattedDate(date, "EEEE', 'MMMM' 'd', 'yyyy' at 'h:mm:ss a");
        }
        if (detailedFormattedDate == null)
        {
            detailedFormattedDate = "";
        }
        return detailedFormattedDate;
    }

    /**
     * Expects an input of <timeStamp> and returns the hour.
     */
    public String getHourDisplayString(String timeStamp)
    {
        // "00" contains no pattern letters, so minutes print as a literal 00 and only the day and
        // hour vary.
        DateFormat dateFormat = new SimpleDateFormat("E HH:00");
        Date hour = getDateFromTimestamp(timeStamp);

        String newline = "\n";
        String space = " ";

        try
        {
            // An unparseable timestamp leaves hour null. Formatting it then throws, the catch logs
            // the failure, and the original timestamp is returned.
            timeStamp = dateFormat.format(hour);
            timeStamp.replace(space, newline);
        }
        catch(Exception e)
        {
            PulseLog.getInstance().e(TAG, String.format("Error getting hour string from timestamp: %s, returning timestamp: %s", timeStamp, timeStamp));
        }

        return timeStamp;
    }

    /**
     * Expects an input of <timeStamp> and returns the hour.
     */
    public String getHourString(String timeStamp)
    {
        // Same fallback as getHourDisplayString, but without the day.
        DateFormat dateFormat = new SimpleDateFormat("HH:00");
        Date hour = getDateFromTimestamp(timeStamp);

        String newline = "\n";
        String space = " ";

        try
        {
            timeStamp = dateFormat.format(hour);
            timeStamp.replace(space, newline);
        }
        catch(Exception e)
        {
            PulseLog.getInstance().e(TAG, String.format("Error getting hour string from timestamp: %s, returning timestamp: %s", timeStamp, timeStamp));
        }

        return timeStamp;
    }


    public String getString(Date date)
    {
        // Produces the fractional form that getDateFromTimestamp tries second.
        return getFormattedDate(date, "yyyy-MM-dd'T'HH:mm:ss.S");
    }

    /**
     * Expects an input of <timeStamp> and returns the time.
     */
    public String getTimeString(String timeStamp)
    {
        DateFormat dateFormat = new SimpleDateFormat("E HH:mm");
        Date hour = getDateFromTimestamp(timeStamp);

        try
        {
            // Same fallback: if parsing gave null, the input string is returned.
            timeStamp = dateFormat.format(hour);
        }
        catch (Exception e)
        {
            PulseLog.getInstance().e(TAG, String.format("Error getting time string from timestamp: %s, returning timestamp: %s", timeStamp, timeStamp));
        }

        return timeStamp;
    }

    /**
     * Add a specified number of Milliseconds to a Date represented by the input timestamp.
     * @param timeStamp
     * @param millis
     */
    public String updateDate(final String timeStamp, final long millis)
    {
        String updatedTimeStamp = null;

        DateTimeUtils dateTimeUtils = new DateTimeUtils();
        // Parses with the default two-pattern set, so input those patterns cannot read gives null.
        // Example: millis of 90,000 moves the time 1 minute 30 seconds forward, and a negative
        // value moves it back.
        Date date = dateTimeUtils.getDateFromTimestamp(timeStamp);

        if (date != null)
        {
            long milliseconds = date.getTime();
            milliseconds += millis;
            date = new Date(milliseconds);
            // The output has no fraction, even if the input had one.
            updatedTimeStamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
        }

        return updatedTimeStamp;
    }
}
