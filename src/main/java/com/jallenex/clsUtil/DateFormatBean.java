package com.jallenex.clsUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * DateFormatBean parses date strings into Calendar objects
 * and formats dates into strings.
 */

public class DateFormatBean {
	private static DateFormatBean instance = null;

    public static DateFormatBean getInstance() {
       if (instance == null) {
          instance = new DateFormatBean();
        }
        return instance;
     }
     
	/**
	 * Get the default calendar with the specified format
	 * 
	 * @param pDate
	 *            The input date in String format
	 * @param pInFormat
	 *            The input date format
	 * @return cal
	 *            Calendar Object
	 */
	public static Calendar getCalendar(String pDate, String pInFormat) {
		// Fixed-width parse: pattern letter positions index straight into pDate, so the lengths
		// must match or null is returned. With "ddMMyyyy" the day is read at 0, the month at 2 and
		// the year at 4. yyyy, MM and dd must all appear, or substring throws on index -1.
		if (pDate.length() == pInFormat.length()) {
			int yearIndex = pInFormat.indexOf("yyyy");
			int monthIndex = pInFormat.indexOf("MM");
			int dayIndex = pInFormat.indexOf("dd");
			int hourIndex = pInFormat.indexOf("HH");
			// The search is case-sensitive, so "mm" never matches the month's "MM".
			int minuteIndex = pInFormat.indexOf("mm");
			int secondIndex = pInFormat.indexOf("ss");
			int year = UtilBean.getValueOfInt(pDate.substring(yearIndex,
							yearIndex + 4));
			int month = UtilBean.getValueOfInt(pDate.substring(monthIndex,
							monthIndex + 2)) - 1;
			int day = UtilBean.getValueOfInt(pDate.substring(dayIndex, dayIndex + 2));
			int hour=0, minute=0, second=0;
			// Time is read only when HH, mm and ss are all present. Otherwise the result is
			// midnight.
			if (hourIndex > -1 && minuteIndex > -1 && secondIndex > -1) {
				hour = UtilBean.getValueOfInt(pDate.substring(hourIndex,
								hourIndex + 2));
				minute = UtilBean.getValueOfInt(pDate.substring(minuteIndex,
								minuteIndex + 2));
				second = UtilBean.getValueOfInt(pDate.substring(secondIndex,
								secondIndex + 2));
			}
			// GregorianCalendar is lenient by default, so out-of-range values roll over. Day 32 of
			// month index 0 becomes the first day of month index 1.
			GregorianCalendar cal = new GregorianCalendar(year, month, day, hour,
					minute, second);
			return cal;
		} else {
			return null;
		}
	}

	/**
	 * Get the default calendar with the specified format
	 *    The MMM - is used for parsing the month is the abbreviated format
	 * 
	 * @param pDate
	 *            The input date in String format
	 * @param pInFormat
	 *            The input date format
	 * @return cal
	 *            Calendar Object
	 */
	public static Calendar getCalendarMMM(String pDate, String pInFormat) {
		if (pDate.length() == pInFormat.length()) {
			int yearIndex = pInFormat.indexOf("yyyy");
			// The month text in pDate must be exactly 3 characters, or the lengths will not match.
			int monthIndex = pInFormat.indexOf("MMM");
			int dayIndex = pInFormat.indexOf("dd");
			int hourIndex = pInFormat.indexOf("HH");
			int minuteIndex = pInFormat.indexOf("mm");
			int secondIndex = pInFormat.indexOf("ss");
			int year = UtilBean.getValueOfInt(pDate.substring(yearIndex,
							yearIndex + 4));
			// An unrecognised abbreviation maps to 0, giving month -1, which the lenient calendar
			// rolls into December of the previous year.
			int month = getMonthMapping(pDate.substring(monthIndex,
							monthIndex + 3)) - 1;
			int day = UtilBean.getValueOfInt(pDate.substring(dayIndex, dayIndex + 2));
			int hour=0, minute=0, second=0;
			if (hourIndex > -1 && minuteIndex > -1 && secondIndex > -1) {
				hour = UtilBean.getValueOfInt(pDate.substring(hourIndex,
								hourIndex + 2));
				minute = UtilBean.getValueOfInt(pDate.substring(minuteIndex,
								minuteIndex + 2));
				second = UtilBean.getValueOfInt(pDate.substring(secondIndex,
								secondIndex + 2));
			}
			GregorianCalendar cal = new GregorianCalendar(year, month, day, hour,
					minute, second);
			return cal;
		} else {
			return null;
		}
	}
	
	/**
	 * Get the formatted date from Calendar Object.
	 * 
	 * @param pCal
	 *            Calendar Object
	 * @param pOutFormat
	 *            The SimpleDateFormat pattern for output String 
	 * @return date
	 *            The date in String format, or "N/A" if pCal is null
	 */
	public static String getFormattedDate(Calendar pCal, String pOutFormat) {
		if (pCal != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(pOutFormat);
			return dateFormat.format(pCal.getTime());
		}
		else {
			return "N/A";
		}
	}
	
	/**
	 * Get the formatted date String with the specified format
	 * 
	 * @param pDate
	 *            The date in String format
	 * @param pInFormat
	 *            The input date format
	 * @param pOutFormat
	 *            The format for output String
	 * @return date
	 *            The date in String format
	 */
	public static String getFormattedDate(String pDate, String pInFormat, String pOutFormat) {
		Calendar cal = getCalendar(pDate, pInFormat);
		if (cal != null) {
			return getFormattedDate(cal, pOutFormat);
		}
		else {
			return "N/A";
		}
	}
	
	/**
	 * Get the current Calendar object
	 * 
	 * @return cal
	 *            The current date in Calendar Object
	 */
	public static Calendar getCurrentCal() {

			// Formatting with ddMMyyyy drops the time, so the result is today at midnight.
			SimpleDateFormat sdformat = new SimpleDateFormat("ddMMyyyy");
			return getCalendar(sdformat.format(new Date()), "ddMMyyyy");

	}	
	
	/**
	 * Get the current Calendar object by the format
	 * 
	 * @param pOutFormat
	 *            Format of the output date.
	 * @return cal
	 *             The current date and time in Calendar Object.
	 */
	public static Calendar getCurrentCal(String pOutFormat) {

			// pOutFormat must use the yyyy, MM and dd layout that getCalendar reads. The time is
			// kept only when HH, mm and ss are all present.
			SimpleDateFormat sdformat = new SimpleDateFormat(pOutFormat);
			return getCalendar(sdformat.format(new Date()), pOutFormat);
	}	
	
	/**
	 * Get the current time by a format
	 * 
	 * @param pOutFormat
	 *            Format of the output date.
	 * @return dateString
	 *            The current date and time in String
	 */
	public static String getCurrentTime(String pOutFormat) {
			SimpleDateFormat sdformat = new SimpleDateFormat(pOutFormat);
			return sdformat.format(new Date());
	}

	/**
	 * Matches the first three letters, ignoring case, so full names like "September" also match.
	 * Returns 0 when nothing matches.
	 */
	private static int getMonthMapping(String pMonth) {
		if (pMonth.toUpperCase().startsWith("JAN")) return 1;
		if (pMonth.toUpperCase().startsWith("FEB")) return 2;
		if (pMonth.toUpperCase().startsWith("MAR")) return 3;
		if (pMonth.toUpperCase().startsWith("APR")) return 4;
		if (pMonth.toUpperCase().startsWith("MAY")) return 5;
		if (pMonth.toUpperCase().startsWith("JUN")) return 6;
		if (pMonth.toUpperCase().startsWith("JUL")) return 7;
		if (pMonth.toUpperCase().startsWith("AUG")) return 8;
		if (pMonth.toUpperCase().startsWith("SEP")) return 9;
		if (pMonth.toUpperCase().startsWith("OCT")) return 10;
		if (pMonth.toUpperCase().startsWith("NOV")) return 11;
		if (pMonth.toUpperCase().startsWith("DEC")) return 12;
		return 0;
	}	
	
	
}
