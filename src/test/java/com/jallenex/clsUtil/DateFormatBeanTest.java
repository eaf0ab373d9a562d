package com.jallenex.clsUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateFormatBeanTest {

	private static final String OUT = "yyyy-MM-dd HH:mm:ss";

	@Test
	void parsesAndFormatsDates() {
		assertEquals("2026-12-25 00:00:00", DateFormatBean.getFormattedDate(DateFormatBean.getCalendar("25122026", "ddMMyyyy"), OUT));
		assertEquals("2026-12-25 13:45:10", DateFormatBean.getFormattedDate("20261225134510", "yyyyMMddHHmmss", OUT));
		assertEquals("2026-09-05 08:30:00", DateFormatBean.getFormattedDate(DateFormatBean.getCalendarMMM("05-Sep-2026 08:30:00", "dd-MMM-yyyy HH:mm:ss"), OUT));

		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today + " 00:00:00", DateFormatBean.getFormattedDate(DateFormatBean.getCurrentCal(), OUT));
		assertEquals(today, DateFormatBean.getFormattedDate(DateFormatBean.getCurrentCal("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
		assertEquals(today.substring(0, 4), DateFormatBean.getCurrentTime("yyyy"));
	}

	@Test
	void fixedWidthRules() {
		// lengths differ: no calendar, and "N/A" when formatting
		assertNull(DateFormatBean.getCalendar("2512026", "ddMMyyyy"));
		assertNull(DateFormatBean.getCalendarMMM("25-Sept-2026", "dd-MMM-yyyy"));
		assertEquals("N/A", DateFormatBean.getFormattedDate("2512026", "ddMMyyyy", OUT));
		assertEquals("N/A", DateFormatBean.getFormattedDate((Calendar) null, OUT));
		// time only when HH, mm and ss are all there
		assertEquals("2026-12-25 00:00", DateFormatBean.getFormattedDate("202612251345", "yyyyMMddHHmm", "yyyy-MM-dd HH:mm"));
		// lenient: day 32 of January is the first of February
		assertEquals("2026-02-01", DateFormatBean.getFormattedDate("32012026", "ddMMyyyy", "yyyy-MM-dd"));
		// month names ignore case; an unknown one rolls back to December of the year before
		assertEquals("2026-03-01", DateFormatBean.getFormattedDate(DateFormatBean.getCalendarMMM("01MAR2026", "ddMMMyyyy"), "yyyy-MM-dd"));
		assertEquals("2025-12-01", DateFormatBean.getFormattedDate(DateFormatBean.getCalendarMMM("01Xyz2026", "ddMMMyyyy"), "yyyy-MM-dd"));
	}
}
