/*
 * Checks that ConcatCharSequence indexes its pieces as one continuous text, and that its regex
 * splitter returns null for a null input or a null pattern.
 */
package com.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConcatCharSequenceTest {

	private final ConcatCharSequence seq = new ConcatCharSequence(new CharSequence[] { "ab", "cde" });

	@Test
	public void indexesAcrossPieces() {
		assertEquals(5, seq.length());
		assertEquals('a', seq.charAt(0));
		// Index 3 lies past "ab", so it maps to offset 1 in "cde", which is 'd'.
		assertEquals('d', seq.charAt(3));
		assertEquals("bcd", seq.subSequence(1, 4).toString());
		assertEquals("abcde", String.valueOf(seq));
	}

	@Test(expected = StringIndexOutOfBoundsException.class)
	public void indexPastTheEndThrows() {
		seq.charAt(5);
	}

	@Test
	public void splitString() {
		// The leading slash yields an empty first element.
		assertArrayEquals(new String[] { "", "D", "C", "B", "A", "txt" }, seq.splitString("/D/C/B/A.txt", "[/.]"));
		assertNull(seq.splitString(null, "/"));
		assertNull(seq.splitString("a/b", null));
	}
}
