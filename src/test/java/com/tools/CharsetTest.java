/*
 * Exercises Charset's static conversions with JUnit. It covers boolean and number parsing that
 * falls back to defaults, blank-to-filler substitution, and re-decoding between ISO8859 text and
 * the shared personalEncoding, which the last test changes and then restores.
 */
package com.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CharsetTest {

	@Test
	public void booleanConversions() {
		assertEquals(1, Charset.boolean2number(true));
		assertEquals(0, Charset.boolean2number(false));
		// Only the word true reads as true, trimmed and in any case, so "1" and "yes" stay false.
		assertTrue(Charset.toBoolean(" TRUE "));
		assertFalse(Charset.toBoolean((String) null));
		assertFalse(Charset.toBoolean("1"));
		assertFalse(Charset.toBoolean("yes"));
		// The int overload treats exactly 1 as true, so 2 is false.
		assertTrue(Charset.toBoolean(1));
		assertFalse(Charset.toBoolean(2));
		assertEquals("true", Charset.toTrueOrFalse(true));
		assertEquals("false", Charset.toTrueOrFalse(false));
	}

	@Test
	public void blankFiltering() {
		assertEquals("", Charset.nullToEmpty(null));
		// Blank input counts as empty too, while non-blank text keeps its surrounding spaces.
		assertEquals("", Charset.nullToEmpty("  "));
		assertEquals(" a ", Charset.nullToEmpty(" a "));
		assertEquals(" ", Charset.nullToSpace(null));
		assertEquals(" ", Charset.nullToSpace("\t"));
		assertEquals(" a ", Charset.nullToSpace(" a "));
	}

	@Test
	public void numberParsing() {
		assertEquals(0.0, Charset.toDouble(" "), 0);
		assertEquals(1.5, Charset.toDouble("1.5"), 0);
		assertEquals(0, Charset.toInt(null));
		// toInt turns "NaN" into 0, yet toLong throws on it below, and both throw on plain garbage
		// like "abc".
		assertEquals(0, Charset.toInt("NaN"));
		assertEquals(12, Charset.toInt("12"));
		assertEquals(0L, Charset.toLong(""));
		assertEquals(12L, Charset.toLong("12"));
		try {
			Charset.toLong("NaN");
			fail();
		} catch (NumberFormatException expected) {
		}
		try {
			Charset.toInt("abc");
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void encodingConversions() throws Exception {
		// Two GBK characters take two bytes each, and each byte is kept as one ISO8859 char,
		// giving length 4.
		String iso = Charset.toISO8859("中文");
		assertEquals(4, iso.length());
		assertEquals("中文", Charset.toGBK(iso));
		assertNull(Charset.toGBK(null));
		assertArrayEquals(new String[] { "中文", null }, Charset.toPersonalEncoding(new String[] { iso, null }));
		try {
			// personalEncoding is static shared state, so the finally block puts GBK back for
			// later tests.
			Charset.personalEncoding = "UTF-8";
			assertEquals("é中", Charset.toPersonalEncoding(new String("é中".getBytes("UTF-8"), "ISO8859_1")));
			Charset.personalEncoding = "no-such-charset";
			// An unknown charset name yields null instead of an exception.
			assertNull(Charset.toPersonalEncoding(iso));
		} finally {
			Charset.personalEncoding = "GBK";
		}
	}
}
