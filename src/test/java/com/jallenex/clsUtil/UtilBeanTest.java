/*
 * Checks UtilBean's static helpers: reading request parameters, testing text for digits, letters
 * or allowed symbols, converting values with fallbacks, padding, mapping language codes and regex
 * replacement. Each assertion pins an edge case such as empty, null, a sign, a decimal, overflow
 * or input longer than the width.
 */
package com.jallenex.clsUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class UtilBeanTest {

	@Test
	void readsRequestParameters() {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.addParameter("sAppID", "APP1");
		req.addParameter("lang", "en", "zh");
		req.addParameter("empty", "", "second");
		Hashtable params = UtilBean.getReqParam(req);
		// Only the first value of each parameter counts, and a parameter whose first value is
		// empty is left out, so three parameters give two entries.
		assertEquals(2, params.size());
		assertEquals("APP1", params.get("sAppID"));
		assertEquals("en", params.get("lang"));
	}

	@Test
	void checksValues() {
		assertTrue(UtilBean.isNumeric("0123"));
		// isNumeric takes digits only, so a sign, a point, empty text and null all fail.
		assertFalse(UtilBean.isNumeric("-5"));
		assertFalse(UtilBean.isNumeric("1.0"));
		assertFalse(UtilBean.isNumeric(""));
		assertFalse(UtilBean.isNumeric(null));

		assertTrue(UtilBean.isAlphabet("AbZ"));
		// An empty string counts as letters only, but null does not.
		assertTrue(UtilBean.isAlphabet(""));
		assertFalse(UtilBean.isAlphabet("ab1"));
		assertFalse(UtilBean.isAlphabet(null));

		ArrayList symbols = new ArrayList(Arrays.asList("-", " "));
		// Letters plus the listed symbols pass; the apostrophe is not in the list.
		assertTrue(UtilBean.isValidSymbol("Mary-Ann Lee", symbols));
		assertFalse(UtilBean.isValidSymbol("O'Neil", symbols));
		assertFalse(UtilBean.isValidSymbol(null, symbols));
	}

	@Test
	void convertsValues() {
		assertEquals("abc", UtilBean.getValueOfStr(" abc "));
		assertEquals("", UtilBean.getValueOfStr(null));
		assertEquals(42, UtilBean.getValueOfInt("42"));
		// Text that is not a number gives 0. 3000000000 is above 2147483647, so getValueOfInt
		// throws, while getValueOfLong accepts it.
		assertEquals(0, UtilBean.getValueOfInt("4x"));
		assertThrows(NumberFormatException.class, () -> UtilBean.getValueOfInt("3000000000"));
		assertEquals(3000000000L, UtilBean.getValueOfLong("3000000000"));
		assertEquals(0L, UtilBean.getValueOfLong(null));
		assertEquals(12.5, UtilBean.getValueOfDouble("12.5"));
		assertEquals(7.0, UtilBean.getValueOfDouble(Integer.valueOf(7)));
		// A second point, a minus sign or a lone point each give 0.0, while an Integer is taken as
		// 7.0.
		assertEquals(0.0, UtilBean.getValueOfDouble("1.2.3"));
		assertEquals(0.0, UtilBean.getValueOfDouble("-1.5"));
		assertEquals(0.0, UtilBean.getValueOfDouble("."));

		Hashtable hash = new Hashtable();
		hash.put("k", Integer.valueOf(1));
		assertEquals(Integer.valueOf(1), UtilBean.getValueFromHash(hash, "k"));
		// The Hashtable lookup returns the stored object, and the Map lookup returns its text "1";
		// a missing key or a null table gives "".
		assertEquals("", UtilBean.getValueFromHash(hash, "missing"));
		assertEquals("", UtilBean.getValueFromHash(null, "k"));
		Map map = new HashMap();
		map.put("k", Integer.valueOf(1));
		assertEquals("1", UtilBean.getValueFromMap(map, "k"));
		assertEquals("", UtilBean.getValueFromMap(map, "missing"));
		assertEquals("", UtilBean.getValueFromMap(null, "k"));
	}

	@Test
	void padsStrings() {
		assertEquals("AB   ", UtilBean.spaceFiller("AB", 5));
		assertEquals("   AB", UtilBean.spaceFiller("AB", 5, true));
		// Text longer than the width comes back whole and is not cut.
		assertEquals("ABCDEF", UtilBean.spaceFiller("ABCDEF", 5));
		assertEquals("AB00", UtilBean.delimiterFiller("AB", "0", 4));
		assertEquals("00AB", UtilBean.delimiterFiller("AB", '0', 4, false));
		assertEquals("AB00", UtilBean.delimiterFiller("AB", '0', 4, true));
		// The fill string is added width minus length times, so for "AB" with width 4, "xy" twice
		// gives six chars; false puts the fill in front, true behind.
		assertEquals("xyxyAB", UtilBean.delimiterFiller("AB", "xy", 4, false));
	}

	@Test
	void mapsLanguagesAndReplacesByPattern() {
		assertEquals("EN", UtilBean.getStdLocale("eng"));
		assertEquals("ZH", UtilBean.getStdLocale("tch"));
		assertEquals("SC", UtilBean.getStdLocale("Sch"));
		assertEquals("JA", UtilBean.getStdLocale("jp"));
		assertEquals("KO", UtilBean.getStdLocale("KOR"));
		assertEquals("TH", UtilBean.getStdLocale("th"));
		assertEquals("MY", UtilBean.getStdLocale("my"));
		// Codes are matched in any case, and an unknown one maps to EN; null throws
		// NullPointerException.
		assertEquals("EN", UtilBean.getStdLocale("fr"));
		assertThrows(NullPointerException.class, () -> UtilBean.getStdLocale(null));

		// replace changes the first match only and replaceAll changes each match; $1 brings back
		// the captured digits.
		assertEquals("a-b.c", UtilBean.replace("a.b.c", "\\.", "-"));
		assertEquals("a-b-c", UtilBean.replaceAll("a.b.c", "\\.", "-"));
		assertEquals("[1] and [22]", UtilBean.replaceAll("1 and 22", "(\\d+)", "[$1]"));
	}
}
