/*
 * Converts between epoch milliseconds, Date and Calendar values, and date strings in a fixed set
 * of SimpleDateFormat patterns, and answers calendar questions such as day differences, same-week
 * tests and today/tomorrow matches. Each pattern-based helper builds a new SimpleDateFormat per
 * call, so no formatter state is shared between calls. Most parsing helpers report failure with 0,
 * null, the input itself or "" instead of throwing. Higher-level methods such as
 * parseIso8601Millis, isInRange and normalizeDate build on those sentinels. Calendar arithmetic
 * and formatting use the device's default time zone and locale.
 */
package com.quavivik.syllabary.time;

import android.text.TextUtils;

import com.sina.weibo.sdk.d.g;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final String TAG = "TimeUtil";

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_SLASH = "yyyy/MM/dd";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE_TIME_DOT = "yyyy.MM.dd HH:mm";
    public static final String FORMAT_MONTH_DAY_TIME = "MM.dd HH:mm";
    public static final String FORMAT_DATE_TIME_CHINESE = "yyyy年MM月dd日 HH:mm";
    public static final String FORMAT_DATE_CHINESE = "yyyy年MM月dd日";

    /**
     * Z formats the offset as RFC 822 digits without a colon, for example +0800;
     * formatIso8601WithColon and formatIso8601WithColonMillis insert the colon afterwards.
     */
    public static final String FORMAT_ISO8601 = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String FORMAT_ISO8601_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * Returns 0 both for empty arguments and for any parse failure, so a caller cannot tell a
     * failure from the epoch instant itself; parseIso8601Millis relies on that 0 to decide whether
     * to try its second pattern. Because the catch takes any Exception, a malformed pattern
     * (IllegalArgumentException) also yields 0.
     */
    public static long parseTimeMillis(String timeIso8601, String format){
        if (TextUtils.isEmpty(timeIso8601) || TextUtils.isEmpty(format)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(format).parse(timeIso8601).getTime();
        } catch(Exception e) {
            g.d(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Rejects timeMillis of 0 or below, so the epoch and earlier instants come back as null rather
     * than a string; normalizeDate depends on this to turn a failed parse into null.
     */
    public static String formatTime(long timeMillis, String toFormat){
        if (timeMillis <= 0 || TextUtils.isEmpty(toFormat)) {
            return null;
        }
        try {
            return new SimpleDateFormat(toFormat).format(new Date(timeMillis));
        } catch (Exception e) {
            g.d(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Same contract as parseTimeMillis but returns null instead of 0 on empty input or any
     * exception.
     */
    public static Date parseDate(String timeIso8601, String format){
        if (TextUtils.isEmpty(timeIso8601) || TextUtils.isEmpty(format)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(timeIso8601);
        } catch(Exception e) {
            g.d(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Interprets the instant in the default time zone, so fields like YEAR and DATE read from the
     * result are local values.
     */
    public static Calendar toCalendar(long timeMillis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);
        return date;
    }

    /**
     * Returns null for empty input or a failed parse; dayOfWeek checks that null to report -1.
     */
    public static Calendar parseCalendar(String timeIso8601, String format){
        Calendar date = null;

        if (TextUtils.isEmpty(timeIso8601) || TextUtils.isEmpty(format)) {
            return date;
        }
        try {
            Date d = new SimpleDateFormat(format).parse(timeIso8601);
            date = Calendar.getInstance();
            date.setTime(d);
            return date;
        } catch(Exception e) {
            g.d(TAG, e.getMessage());
            return date;
        }
    }

    /**
     * Tries the pattern with fractional seconds first, then the seconds-only pattern when the
     * first returns 0. Because parseTimeMillis turns every failure into 0, a string matching
     * neither yields 0, and the callers below treat any value of 0 or less as not parsed.
     */
    public static long parseIso8601Millis(String timeIso8601) {
        try {
            if (TextUtils.isEmpty(timeIso8601) ) {
                return 0;
            }
            long millis = parseTimeMillis(timeIso8601, FORMAT_ISO8601_MILLIS);
            if (millis == 0) {
                millis = parseTimeMillis(timeIso8601, FORMAT_ISO8601);
            }
            return millis;
        } catch (Exception e) {
            g.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * Converts the sentinel 0, or a negative instant, from parseIso8601Millis into null, so
     * pre-epoch times are also reported as unparseable.
     */
    public static Date parseIso8601Date(String timeIso8601) {
        long millis = parseIso8601Millis(timeIso8601);
        if (millis <= 0) {
            return null;
        }
        return new Date(millis);
    }

    /**
     * Parsing accepts both ISO forms through parseIso8601Millis; the output pattern is applied
     * with the default locale, and unparseable input returns null before the pattern is ever used.
     */
    public static String formatIso8601String(String iso8601Time, String format){
        long millis = parseIso8601Millis(iso8601Time);
        if (millis <= 0) {
            return null;
        }
        Date date = new Date(millis);
        SimpleDateFormat format2 = new SimpleDateFormat(format, Locale.getDefault());
        return format2.format(date);
    }


    /**
     * The Z pattern ends with a four-digit offset, so the colon goes before the last two
     * characters: an output ending in +0800 becomes +08:00. Null from formatTime (millis of 0 or
     * less) is passed straight back.
     */
    public static String formatIso8601WithColonMillis(long millis){
        String iso8601Time =  formatTime(millis, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (TextUtils.isEmpty(iso8601Time)) {
            return iso8601Time;
        }
        int index = iso8601Time.length() -2;
        if (index <= 0) {
            return iso8601Time;
        }
        return iso8601Time.substring(0, index) + ":" + iso8601Time.substring(index);
    }

    /**
     * Same colon insertion as formatIso8601WithColonMillis but without the .SSS fraction, so a
     * suffix -0530 becomes -05:30.
     */
    public static String formatIso8601WithColon(long millis){
        String iso8601Time =  formatTime(millis, "yyyy-MM-dd'T'HH:mm:ssZ");
        if (TextUtils.isEmpty(iso8601Time)) {
            return iso8601Time;
        }
        int index = iso8601Time.length() -2;
        if (index <= 0) {
            return iso8601Time;
        }
        return iso8601Time.substring(0, index) + ":" + iso8601Time.substring(index);
    }

    /**
     * Current instant in the millisecond form with a colon in the offset.
     */
    public static String nowIso8601() {
        return formatIso8601WithColonMillis(System.currentTimeMillis());
    }

    public static String todayStartIso8601() {
        Calendar c = Calendar.getInstance();
        // set(year, month, date, h, m, s) leaves MILLISECOND untouched, which is why the next line
        // clears it; without it the result would keep the milliseconds of the moment getInstance
        // was called.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return formatIso8601WithColonMillis(c.getTimeInMillis());
    }

    /**
     * Returns null when the key is empty or shorter than six characters; for "abcdefgh" the result
     * is "cdefgh".
     */
    public static String lastSixChars(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (key.length() < 6) {
            return null;
        }
        return key.substring(key.length() - 6);
    }

    public static String today() {
        return formatNow(FORMAT_DATE);
    }

    public static String todaySlash() {
        return formatNow(FORMAT_DATE_SLASH);
    }

    /**
     * An empty format falls back to FORMAT_DATE, so formatNow("") and today() give the same
     * string.
     */
    public static String formatNow(String format) {
        if (TextUtils.isEmpty(format)) {
            format = FORMAT_DATE;
        }
        return formatTime(System.currentTimeMillis(), format);
    }

    /**
     * Same output as today(), built with its own formatter instead of going through formatNow.
     */
    public static String currentDateString() {
        SimpleDateFormat now = new SimpleDateFormat("yyyy-MM-dd");
        return (now.format(new Date(System.currentTimeMillis())));
    }

    /**
     * Returns date minus today in whole days, positive for future dates, and 0 for empty or
     * unparseable input, which cannot be told apart from today.
     */
    public static long daysFromToday(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(TimeUtil.FORMAT_DATE);
        try {
            java.util.Date exportDate1 = format.parse(date);
            // Formatting today and parsing it back drops the time of day, so both sides sit at
            // local midnight and tomorrow gives 86400000 / 86400000 = 1; comparing against the
            // current instant at noon would give 12 hours, truncated to 0.
            java.util.Date today = format.parse(format.format(new java.util.Date()));
            long diff = (exportDate1.getTime() - today.getTime()) / (1000 * 60 * 60 * 24);
            return diff;
        } catch (ParseException e) {
            g.d(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * Rewrites yyyy-MM-dd as yyyy.MM.dd, returning "" for empty or unparseable input.
     */
    public static String dashToDot(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        SimpleDateFormat oldDateFormat = new SimpleDateFormat(FORMAT_DATE);
        SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            return newDateFormat.format(oldDateFormat.parse(dateString));
        } catch (ParseException e) {
            g.d(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * Empty arguments return value unchanged, while a ParseException returns "", so callers see
     * two different fallbacks. Only ParseException is caught: an invalid pattern string throws
     * IllegalArgumentException out of this method.
     */
    public static String convertDateFormat(String value,  String oldFormat, String newFormat) {

        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(oldFormat) || TextUtils.isEmpty(newFormat)) {
            return value;
        }

        try {
            SimpleDateFormat oldDateFormat = new SimpleDateFormat(oldFormat);
            SimpleDateFormat newDateFormat = new SimpleDateFormat(newFormat);
            return newDateFormat.format(oldDateFormat.parse(value));

        } catch (ParseException e) {
            g.d(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * Builds the local date as yyyy-MM-dd by hand, adding 1 because Calendar.MONTH is zero-based
     * and padding month and day below 10 with a leading zero; isToday and isInCurrentWeek compare
     * against or parse this exact string.
     */
    public static String formatToday(){
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DATE);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append("-");
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        return sb.toString();
    }

    /**
     * Same padded layout as formatToday with the caller's separator, so todayWithSeparator("/")
     * matches FORMAT_DATE_SLASH output; a null symbol is appended as the text "null".
     */
    public static String todayWithSeparator(String symbol){
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DATE);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append(symbol);
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append(symbol);
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        return sb.toString();
    }

    /**
     * Calendar.add rolls over month and year ends, so on the last day of a month the result shows
     * the first of the next month.
     */
    public static String tomorrowWithSeparator(String symbol){
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.DATE, 1);
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DATE);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append(symbol);
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append(symbol);
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        return sb.toString();
    }

    /**
     * Dash-separated equivalent of tomorrowWithSeparator("-"); isTomorrow compares against it.
     */
    public static String tomorrow(){
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.DATE, 1);
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DATE);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append("-");
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        return sb.toString();
    }
    /**
     * Subtracts one day with the same rollover as tomorrow(); isYesterday compares against this
     * string.
     */
    public static String yesterday(){
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.DATE, -1);
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DATE);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append("-");
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        return sb.toString();
    }


    /**
     * Formats the instant's local date as padded yyyy-MM-dd; unlike formatTime it also accepts 0
     * and negative millis.
     */
    public static String formatDate(long timeMillis){
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(timeMillis);

        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DATE);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append("-");
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        return sb.toString();
    }

    /**
     * Returns rightDate minus leftDate in days, so a right date three days after the left gives 3
     * and the reverse gives -3; empty or unparseable input gives 0.
     */
    public static long daysBetween(String rightDate, String leftDate) {
        if (TextUtils.isEmpty(rightDate) ||  TextUtils.isEmpty(leftDate)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(TimeUtil.FORMAT_DATE);
        try {
            java.util.Date exportDate1 = format.parse(rightDate);
            java.util.Date exportDate2 = format.parse(leftDate);
            long diff = (exportDate1.getTime() - exportDate2.getTime()) / (1000 * 60 * 60 * 24);
            return diff;
        } catch (ParseException e) {
            g.d(TAG, e.getMessage());
            return 0;
        }
    }


    /**
     * Get the day difference between two time's absolute value
     *
     * @param rightMillis the first time in milliseconds
     * @param leftMillis  the second time in milliseconds
     * @return the absolute number of whole days between the two times
     */
    public static long absDaysBetween(long rightMillis, long leftMillis) {
        long diff = (rightMillis - leftMillis) / (1000 * 60 * 60 * 24);
        return Math.abs(diff);
    }

    /**
     * Signed counterpart of absDaysBetween; the division truncates toward zero, so -36 hours gives
     * -1 and 36 hours gives 1.
     */
    public static long daysDiffMillis(long rightMillis, long leftMillis) {
        long diff = (rightMillis - leftMillis) / (1000 * 60 * 60 * 24);
        return diff;
    }


    /**
     * Produces year年month月day日 without zero padding, so month 3 day 7 prints 3月7日, unlike
     * FORMAT_DATE_CHINESE which pads to 03月07日; unparseable input is returned unchanged.
     */
    public static String toChineseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        SimpleDateFormat format = new SimpleDateFormat(TimeUtil.FORMAT_DATE);
        try {
            java.util.Date exportDate1 = format.parse(date);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(exportDate1.getTime());
            return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) +"月" + calendar.get(Calendar.DATE) +"日";
        } catch (ParseException e) {
            g.d(TAG, e.getMessage());
            return date;
        }
    }
    /**
     * Same as toChineseDate with the year left out.
     */
    public static String toChineseMonthDay(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        SimpleDateFormat format = new SimpleDateFormat(TimeUtil.FORMAT_DATE);
        try {
            java.util.Date exportDate1 = format.parse(date);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(exportDate1.getTime());
            return (calendar.get(Calendar.MONTH) + 1) +"月" + calendar.get(Calendar.DATE) +"日";
        } catch (ParseException e) {
            g.d(TAG, e.getMessage());
            return date;
        }
    }

    /**
     * Unlike formatTime this formats any instant, including 0, and leaves the offset without a
     * colon.
     */
    public static String formatIso8601Plain(long time) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_ISO8601);
        return format.format(new Date(time));
    }

    /**
     * Accepts only the seconds form. parse with a ParsePosition returns null instead of throwing
     * on failure; calling getTime on that null throws NullPointerException, which the catch turns
     * into the 0 sentinel.
     */
    public static long parseIso8601(String rightDate) {
        if (TextUtils.isEmpty(rightDate)) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            return  format.parse(rightDate, new ParsePosition(0)).getTime();
        } catch (Exception e) {
            g.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * Exact string match against yesterday(), so the input must be dash-separated with zero-padded
     * month and day.
     */
    public static boolean isYesterday(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        if (date.equals(yesterday())) {
            return true;
        }
        return false;
    }

    /**
     * Exact match against formatToday(); an unpadded form of the same date returns false.
     */
    public static boolean isToday(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        if(date.equals(formatToday())){
            return true;
        }
        return false;
    }

    /**
     * The separator must be exactly the one used in the input, since todayWithSeparator builds the
     * comparison string from it.
     */
    public static boolean isTodayWithSeparator(String date, String symbol) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        return date.equals(todayWithSeparator(symbol));
    }
    public static boolean isTomorrowWithSeparator(String date, String symbol) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        return date.equals(tomorrowWithSeparator(symbol));
    }

    /**
     * Exact match against tomorrow(), so only the padded dash-separated form can return true.
     */
    public static boolean isTomorrow(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        if(date.equals(tomorrow())){
            return true;
        }
        return false;
    }

    /**
     * Checks whether the given yyyy-MM-dd date falls in the Monday-to-Sunday week containing
     * today.
     */
    public static boolean isInCurrentWeek(String date) {
        return isSameWeek(date, formatToday());
    }

    /**
     * Both strings are parsed to local midnight and handed to isInSameWeek with date1 defining the
     * week; empty or unparseable input gives false.
     */
    public static boolean isSameWeek(String date1, String date2) {
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return  false;
        }
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            return isInSameWeek(dfs.parse(date1).getTime(), dfs.parse(date2).getTime());
        } catch (ParseException e) {
            g.d(TAG, e.getMessage());
            return false;
        }

    }

    /**
     * Compares the YEAR fields in the default time zone, so two instants on either side of local
     * New Year's midnight are in different years even if only a second apart.
     */
    public static boolean isSameYear(long time, long timeInYear) {
        Calendar time1 = Calendar.getInstance();
        time1.setTimeInMillis(time);
        float value1 = time1.get(Calendar.YEAR);

        Calendar time2 = Calendar.getInstance();
        time2.setTimeInMillis(timeInYear);
        float value2 = time2.get(Calendar.YEAR);
        return (value1 == value2);
    }

    /**
     * Finds Monday 00:00:00.000 of the week containing time and the following Sunday 23:59:59.999,
     * then tests whether timeInWeek lies inside, returning false otherwise because inCurrentWeek
     * stays true.
     */
    public static boolean isInSameWeek(long time, long timeInWeek) {
        boolean inCurrentWeek = true;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday; remapping Sunday to 8 makes 2 - day
        // step back to Monday in every case: Wednesday 4 moves -2 days, Sunday 8 moves -6 days,
        // Monday 2 moves 0.
        if (day == 1) {
            day = 8;
        }
        calendar.add(Calendar.DATE, 2 - day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND, 0);
        long beginDate = calendar.getTimeInMillis();

        // Six days after the Monday start is the Sunday, and setting the end to its last
        // millisecond makes the closed range cover the whole week.
        Calendar currentEnd = Calendar.getInstance();
        currentEnd.setTimeInMillis(beginDate);
        currentEnd.add(Calendar.DATE, 6);
        currentEnd.set(Calendar.HOUR_OF_DAY, 23);
        currentEnd.set(Calendar.MINUTE, 59);
        currentEnd.set(Calendar.SECOND, 59);
        currentEnd.set(Calendar.MILLISECOND, 999);
        long endDate = currentEnd.getTimeInMillis();

        if (timeInWeek >= beginDate && timeInWeek <= endDate) {
            return true;
        }
        return !inCurrentWeek;
    }

    /**
     * True when date2 falls in the week after the week of date1, both parsed as yyyy-MM-dd; empty
     * or unparseable input gives false.
     */
    public static boolean isInNextWeek(String date1, String date2) {
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return  false;
        }
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            return isInNextWeekMillis(dfs.parse(date1).getTime(), dfs.parse(date2).getTime());
        } catch (ParseException e) {
            g.d(TAG, e.getMessage());
            return false;
        }

    }

    /**
     * Requires time to be earlier than currentTime; it moves time forward one week and asks
     * whether currentTime lies in that shifted Monday-to-Sunday week. For time on a Wednesday and
     * currentTime the following Monday the answer is true; currentTime two weeks later gives
     * false.
     */
    public static boolean isInNextWeekMillis(long time, long currentTime) {
        if (time >= currentTime) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(time);
        now.add(Calendar.WEEK_OF_YEAR, 1);
        long nextWeekSome = now.getTimeInMillis();

        return isInSameWeek(nextWeekSome, currentTime);
    }

    /**
     * Integer arithmetic evaluates left to right as (secondsLearnedInDay * 15) / 100, so 200 gives
     * 30 and the result is true only for a duration below 30.
     */
    public static boolean isBelowPercent(long sheduleDuration, int secondsLearnedInDay) {
        if (sheduleDuration < secondsLearnedInDay * 15/100) {
            return true;
        }
        return false;
    }

    /**
     * Parses with parseIso8601, so only the seconds ISO form is read; returns local HH:mm with
     * both fields zero-padded, or null when parsing yields 0 or less.
     */
    public static String formatHourMinute(String appTime) {
        long millis = parseIso8601(appTime);
        if (millis <=0 ) {
            return null;
        }

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(millis);
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int min = rightNow.get(Calendar.MINUTE);

        StringBuffer sb = new StringBuffer();

        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);

        sb.append(":");

        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        return sb.toString();
    }

    /**
     * Unpadded month and day, such as 3月7日, from the same seconds-form ISO parse; null when it
     * yields 0 or less.
     */
    public static String formatChineseMonthDay(String appTime) {
        long millis = parseIso8601(appTime);
        if (millis <=0 ) {
            return null;
        }

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(millis);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DATE);
        return month + "月" + day + "日";
    }

    /**
     * Returns the Calendar DAY_OF_WEEK value, 1 for Sunday to 7 for Saturday, or -1 for empty or
     * unparseable input; calendarToWeekday and weekdayChinese accept this value.
     */
    public static int dayOfWeek(String date, String format) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(format)) {
            return  -1;
        }

        Calendar calendar = parseCalendar(date, format);
        if (calendar == null) {
            return -1;
        }
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        return day;
    }

    /**
     * Same 1 to 7 DAY_OF_WEEK result for an instant read in the default time zone.
     */
    public static int dayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (calendar == null) {
            return -1;
        }
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        return day;
    }

    /**
     * Moves now to the next day and zeroes the time fields to reach the next local midnight, then
     * divides the remaining millis by 1000, truncating: at 23:59:30 the result is 30.
     */
    public static int secondsUntilTomorrow() {
        Calendar curDate = Calendar.getInstance();
        curDate.setTime(new Date());
        curDate.add(Calendar.DAY_OF_YEAR, 1);
        curDate.set(Calendar.HOUR_OF_DAY, 0);
        curDate.set(Calendar.SECOND, 0);
        curDate.set(Calendar.MINUTE, 0);
        curDate.set(Calendar.MILLISECOND, 0);
        int mRestTime = (int) ((curDate.getTimeInMillis() - System.currentTimeMillis()) / 1000);
        g.c(TAG, "restTime : " + mRestTime);
        return mRestTime;
    }

    /**
     * Tests the half-open range start <= date < end. A bound that fails to parse becomes 0: a
     * start of 0 lets every positive instant pass the lower check, while an end of 0 makes the
     * range empty for them.
     */
    public static  boolean isInRange(java.util.Date date, String scheduleStart, String scheduleEnd) {
        if (date == null || TextUtils.isEmpty(scheduleStart) || TextUtils.isEmpty(scheduleEnd)) {
            return false;
        }
        long exportDate = date.getTime();
        long startDate = parseIso8601Millis(scheduleStart);

        long endDate = parseIso8601Millis(scheduleEnd);

        if (exportDate >= startDate && exportDate < endDate) {
            return true;
        }
        return false;
    }

    /**
     * A failed parse leaves millis at 0, which formatTime turns into null, so callers get "" only
     * for empty input and null for unparseable input.
     */
    public static String normalizeDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        long millis = parseIso8601Millis(dateStr);
        return formatTime(millis, FORMAT_DATE);
    }

    /**
     * Uses the raw offset, ignoring daylight saving, converts it to minutes and takes the
     * remainder against 60: +5:45 gives 345 % 60 = 45 and returns true, while +5:30 gives 30 and
     * returns false, as do whole-hour zones. Math.abs handles negative offsets, since -225 % 60 is
     * -45 in Java.
     */
    public static boolean isHalfHourTimezone() {

        Calendar calendar = Calendar.getInstance();
        int timezoneMillis = calendar.getTimeZone().getRawOffset();
        int timezoneSeconds = timezoneMillis / 1000;
        int timezoneMin = timezoneSeconds / 60;
        int differMin = Math.abs(timezoneMin % 60);

        boolean isHalfHourTimeZone = false;

        if (differMin == 15 || differMin == 45) {
                isHalfHourTimeZone = true;
        }
        return isHalfHourTimeZone;
    }

    /**
     * Whole days from startDate to endDate, both in yyyy/MM/dd.
     * @throws ParseException
     */
    public static int daysBetweenSlash(String startDate, String endDate) throws ParseException {
        // Returns endDate minus startDate in whole days, negative when endDate is earlier;
        // unparseable input throws ParseException. The single Calendar is reused, so its start
        // millis must be read before it is set to the end date.
        SimpleDateFormat format = new SimpleDateFormat(TimeUtil.FORMAT_DATE_SLASH);
        Calendar calStartTime = Calendar.getInstance();
        calStartTime.setTime(format.parse(startDate));
        long calStartTimeInMillis = calStartTime.getTimeInMillis();
        calStartTime.setTime(format.parse(endDate));
        long calEntTimeInMillis = calStartTime.getTimeInMillis();
        long betweenDay = (calEntTimeInMillis -
                calStartTimeInMillis) / (1000 * 60 * 60 * 24);
        // Going through String.valueOf and Integer.parseInt throws NumberFormatException if the
        // day count does not fit in an int.
        return Integer.parseInt(String.valueOf(betweenDay));

    }

    /**
     * 09:00,18:00,9
     * @throws ParseException
     */
    public static int hoursBetweenTime(String startTime, String endTime) throws ParseException {
        // HH:mm strings parse onto the same base day, so "09:00" and "18:00" give 9 * 3600000 /
        // 3600000 = 9; minutes are truncated, so "09:00" to "09:59" gives 0, and an end before the
        // start gives a negative count.
        SimpleDateFormat format = new SimpleDateFormat(TimeUtil.FORMAT_TIME);

        Calendar calStartTime = Calendar.getInstance();
        calStartTime.setTime(format.parse(startTime));
        long calStartTimeInMillis = calStartTime.getTimeInMillis();

        calStartTime.setTime(format.parse(endTime));
        long calEntTimeInMillis = calStartTime.getTimeInMillis();

        long betweenHour = (calEntTimeInMillis -
                calStartTimeInMillis) / (1000 * 60 * 60);

        return Integer.parseInt(String.valueOf(betweenHour));
    }

    /**
     * value is in milliseconds and is truncated to whole seconds; 3725000 gives 1:02:05 with
     * unpadded hours, while 65000 gives 01:05 because the hour part is dropped when it is 0.
     */
    public static String formatDuration(long value) {
        //[h:]mm:ss
        long seconds = value / 1000;
        long h = seconds / 3600;
        long m = (seconds%3600) / 60;
        long s = seconds % 60;
        String minute =  m < 10 ? "0"+m:""+m;
        String sec =  s < 10 ? "0"+s:""+s;

        if (h == 0) {
            return minute + ":" +sec;
        }

        return h + ":" + minute + ":" +sec;
    }

    /**
     * Any parse failure, including null or non-numeric text, leaves millis at 0 and yields
     * "00:00".
     */
    public static String formatDurationFromString(String value) {
        long millis = 0;
        try {
            millis = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatDuration(millis);
    }


    /**
     * Chinese numeral for a {@link Calendar} day of week, e.g. 3 -> 二, 1 -> 日
     */
    public static String weekdayChinese(int weekDay) {
        // Values outside Calendar.SUNDAY to Calendar.SATURDAY (1 to 7) fall to default and return
        // "".
        String weekDayStr = "";
        switch (weekDay) {
            case Calendar.SUNDAY:
                weekDayStr = "日";
                break;
            case Calendar.MONDAY:
                weekDayStr = "一";
                break;
            case Calendar.TUESDAY:
                weekDayStr = "二";
                break;
            case Calendar.WEDNESDAY:
                weekDayStr = "三";
                break;
            case Calendar.THURSDAY:
                weekDayStr = "四";
                break;
            case Calendar.FRIDAY:
                weekDayStr = "五";
                break;
            case Calendar.SATURDAY:
                weekDayStr = "六";
                break;
            default:
                break;
        }
        return weekDayStr;
    }

    /**
     * {@link Calendar} day of week to a Monday-first index: 2 -> 1; 1 -> 7
     */
    public static int calendarToWeekday(int weekDay) {
        // Values outside 1 to 7 return -1, so a -1 from dayOfWeek passes through unchanged.
        int weekDayStr = -1;
        switch (weekDay) {
            case Calendar.SUNDAY:
                weekDayStr = 7;
                break;
            case Calendar.MONDAY:
                weekDayStr = 1;
                break;
            case Calendar.TUESDAY:
                weekDayStr = 2;
                break;
            case Calendar.WEDNESDAY:
                weekDayStr = 3;
                break;
            case Calendar.THURSDAY:
                weekDayStr = 4;
                break;
            case Calendar.FRIDAY:
                weekDayStr = 5;
                break;
            case Calendar.SATURDAY:
                weekDayStr = 6;
                break;
            default:
                break;
        }
        return weekDayStr;
    }

}
