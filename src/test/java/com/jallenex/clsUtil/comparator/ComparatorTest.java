/*
 * Builds records as Hashtables of key/value pairs whose dates are days of one month, sorts them
 * with each comparator and checks the order. DateComparator puts the later sortingDate first and
 * breaks ties by sortingDate2. FieldNameComparator sorts by a string field or an integer field,
 * and MapComparator sorts map entries by value, long value or key in either direction.
 * StatementComparator puts earlier records first, TransactionComparator later ones or, with retro,
 * goes by request date, and WishListComparator uses mileage, amount and end date. The last test
 * runs the date comparators over many tied dates.
 */
package com.jallenex.clsUtil.comparator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ComparatorTest {

	/**
	 * Arguments alternate key, value, so an odd count fails at i + 1.
	 */
	private static Hashtable rec(Object... pKeyValues) {
		Hashtable record = new Hashtable();
		for (int i = 0; i < pKeyValues.length; i += 2) {
			record.put(pKeyValues[i], pKeyValues[i + 1]);
		}
		return record;
	}

	private static Calendar day(int pDay) {
		// Only the day changes, so calendars compare in the order of their day numbers.
		return new GregorianCalendar(2026, Calendar.JANUARY, pDay);
	}

	private static List sorted(Comparator pComparator, Object... pRecords) {
		List records = new ArrayList(Arrays.asList(pRecords));
		Collections.sort(records, pComparator);
		return records;
	}

	@Test
	void sortsRecordsByDateLaterFirst() {
		Hashtable d5 = rec("sortingDate", day(5));
		Hashtable d20 = rec("sortingDate", day(20));
		Hashtable d10 = rec("sortingDate", day(10));
		// Later dates come first: 20, 10, 5.
		assertEquals(Arrays.asList(d20, d10, d5), sorted(new DateComparator(), d5, d20, d10));
	}

	@Test
	void dateComparatorSettlesTiesBySecondDateAndNullsFirst() {
		Hashtable early = rec("sortingDate", day(10), "sortingDate2", day(3));
		Hashtable late = rec("sortingDate", day(10), "sortingDate2", day(7));
		Hashtable other = rec("sortingDate", day(12), "sortingDate2", day(1));
		// early and late share day 10, so sortingDate2 decides, 7 before 3; the null record sorts
		// first through ComparatorAbstract.
		assertEquals(Arrays.asList(null, other, late, early), sorted(new DateComparator(), early, null, late, other));

		ComparatorAbstract comparator = new DateComparator();
		assertEquals(0, comparator.compare(null, null));
		assertTrue(comparator.compare(null, early) < 0);
		assertTrue(comparator.compare(early, null) > 0);
	}

	@Test
	void fieldNameComparatorSortsStringsOrIntegers() {
		Hashtable b = rec("name", "b", "age", Integer.valueOf(10));
		Hashtable a = rec("name", "a", "age", Integer.valueOf(100));
		Hashtable c = rec("name", "c", "age", Integer.valueOf(9));
		assertEquals(Arrays.asList(a, b, c), sorted(new FieldNameComparator("name"), b, a, c));
		// With INTEGER the ages compare as numbers, giving 9, 10, 100, where text order would give
		// "10", "100", "9".
		assertEquals(Arrays.asList(c, b, a), sorted(new FieldNameComparator("age", "INTEGER"), b, a, c));
	}

	@Test
	void mapComparatorSortsEntriesByValueLongOrKey() {
		Map texts = new HashMap();
		texts.put("k1", "pear");
		texts.put("k2", "apple");
		texts.put("k3", "fig");
		// toArray hands the entries over as the varargs; by default the string values sort
		// ascending.
		List byValue = sorted(new MapComparator(), texts.entrySet().toArray());
		assertEquals("apple fig pear", value(byValue, 0) + " " + value(byValue, 1) + " " + value(byValue, 2));
		// BYKEY with MAX sorts keys descending, so k3 leads.
		List byKeyDesc = sorted(new MapComparator("BYKEY", MapComparator.MAX), texts.entrySet().toArray());
		assertEquals("k3", ((Map.Entry) byKeyDesc.get(0)).getKey());

		Map miles = new HashMap();
		miles.put("a", Long.valueOf(900));
		miles.put("b", Long.valueOf(12000));
		miles.put("c", Long.valueOf(1000));
		// LONG compares the values as numbers, 12000 over 1000 over 900, where a descending text
		// compare would put "900" first.
		List byLongMax = sorted(new MapComparator("LONG", MapComparator.MAX), miles.entrySet().toArray());
		assertEquals("12000 1000 900", value(byLongMax, 0) + " " + value(byLongMax, 1) + " " + value(byLongMax, 2));
		List byLongMin = sorted(new MapComparator("LONG", MapComparator.MIN), miles.entrySet().toArray());
		assertEquals(Long.valueOf(900), ((Map.Entry) byLongMin.get(0)).getValue());
	}

	private static Object value(List pEntries, int pIndex) {
		return ((Map.Entry) pEntries.get(pIndex)).getValue();
	}

	@Test
	void statementComparatorSortsEarlierFirst() {
		Hashtable credit9 = rec("creditDate", day(9), "actDate", day(1), "actDescLine1", "a");
		Hashtable act2 = rec("creditDate", day(3), "actDate", day(2), "actDescLine1", "z");
		Hashtable act1b = rec("creditDate", day(3), "actDate", day(1), "actDescLine1", "Flight B");
		Hashtable act1a = rec("creditDate", day(3), "actDate", day(1), "actDescLine1", "Flight A");
		// Earlier creditDate first, day 3 before 9, then earlier actDate, then description, so
		// "Flight A" comes before "Flight B".
		assertEquals(Arrays.asList(act1a, act1b, act2, credit9), sorted(new StatementComparator(), credit9, act2, act1b, act1a));
	}

	@Test
	void transactionComparatorSortsLaterFirstOrByRequestDate() {
		Hashtable credit9 = rec("creditDate", day(9), "actDate", day(1), "actReqDate", day(1), "actDescLine1", "a");
		Hashtable act2 = rec("creditDate", day(3), "actDate", day(2), "actReqDate", day(5), "actDescLine1", "z");
		Hashtable act1b = rec("creditDate", day(3), "actDate", day(1), "actReqDate", day(5), "actDescLine1", "Hotel B");
		Hashtable act1a = rec("creditDate", day(3), "actDate", day(1), "actReqDate", day(5), "actDescLine1", "Hotel A");
		// By default the later creditDate leads, then the later actDate, then the description
		// ascending. With retro, request date 5 puts the three others ahead of credit9 with its 1,
		// and actDate and description then decide as before.
		assertEquals(Arrays.asList(credit9, act2, act1a, act1b), sorted(new TransactionComparator(), act1b, credit9, act1a, act2));
		assertEquals(Arrays.asList(act2, act1a, act1b, credit9), sorted(new TransactionComparator("retro"), act1b, credit9, act1a, act2));
	}

	@Test
	void wishListComparatorSortsByMileageAmountThenLaterEndDate() {
		Hashtable miles1000 = rec("mileage", "1000", "mpcAmount", "0", "endDate", day(1));
		Hashtable miles900 = rec("mileage", "900", "mpcAmount", "50.5", "endDate", day(1));
		Hashtable amount9 = rec("mileage", "900", "mpcAmount", "9", "endDate", day(1));
		Hashtable amount9late = rec("mileage", "900", "mpcAmount", "9", "endDate", day(20));
		// Lower mileage leads, 900 before 1000, then the lower amount compared as a number, 9
		// before 50.5 although "9" sorts after "50.5" as text; at equal amounts the later end date
		// comes first.
		assertEquals(Arrays.asList(amount9late, amount9, miles900, miles1000),
				sorted(new WishListComparator(), miles1000, amount9, miles900, amount9late));
	}

	@Test
	void dateComparatorsSortManyRecordsWithRepeatedDates() {
		// Each comparator's date key, in the same order as the comparators array; creditDate
		// serves both Statement and Transaction.
		String[] dateKeys = { "sortingDate", "creditDate", "creditDate", "endDate" };
		Comparator[] comparators = { new DateComparator(), new StatementComparator(), new TransactionComparator(), new WishListComparator() };
		for (int c = 0; c < comparators.length; c++) {
			Object[] unsorted = new Object[64];
			for (int i = 0; i < unsorted.length; i++) {
				// (i * 7) % 3 cycles through 0, 1 and 2, so the 64 records fall on days 1, 11 and
				// 21 with many ties, which the sort must handle with a consistent order.
				unsorted[i] = rec(dateKeys[c], day(1 + (i * 7) % 3 * 10), "actDate", day(1), "actDescLine1", "Flight",
						"mileage", "900", "mpcAmount", "9");
			}
			List records = sorted(comparators[c], unsorted);
			for (int i = 1; i < records.size(); i++) {
				Calendar before = (Calendar) ((Hashtable) records.get(i - 1)).get(dateKeys[c]);
				Calendar after = (Calendar) ((Hashtable) records.get(i)).get(dateKeys[c]);
				// StatementComparator, at index 1, must give a non-decreasing date; the other
				// three must give a non-increasing one.
				assertTrue(c == 1 ? !before.after(after) : !before.before(after), dateKeys[c] + " out of order at " + i);
			}
		}
	}
}
