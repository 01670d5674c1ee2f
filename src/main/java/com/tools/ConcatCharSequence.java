/*
 * Presents several character sequences as one sequence without copying them: the constructor
 * stores each segment's cumulative end offset, charAt maps a global index to its segment, and
 * subSequence and toString rebuild text one charAt call at a time.
 */
package com.tools;

/**
 * <p>
 * 拼接 CharSequence ， 注意：整串的索引方式和拼接成的新CharSequence索引方式是一致的
 * </p>
 * 
 */
class ConcatCharSequence implements CharSequence {

	private CharSequence[] cs;

	// 各段结尾处的累计长度
	private int[] lens;

	ConcatCharSequence(CharSequence[] cs) {
		this.cs = cs;
		lens = new int[cs.length];
		// At least one segment is required because lens[0] is read directly; segments "ab","cde"
		// give lens {2,5}, so length() is 5.
		lens[0] = cs[0].length();
		for (int i = 1; i < cs.length; i++) {
			lens[i] = lens[i - 1] + cs[i].length();
		}
	}

	@Override
	public char charAt(int index) {
		if (index < lens[0]) {
			return cs[0].charAt(index);
		} else {
			for (int i = 1; i < lens.length; i++) {
				if (index < lens[i]) {
					// With lens {2,5}, charAt(3) passes the first check, stops at i=1 and reads
					// cs[1].charAt(3 - 2), which is 'd'.
					return cs[i].charAt(index - lens[i - 1]);
				}
			}
		}
		throw new StringIndexOutOfBoundsException(index);
	}

	@Override
	public int length() {
		return lens[lens.length - 1];
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		StringBuffer sb = new StringBuffer();
		for (int i = start; i < end; i++) {
			sb.append(charAt(i));
		}
		return sb;
	}

	@Override
	public String toString() {
		return subSequence(0, length()).toString();
	}

	/**
	 * 采用配置参数当作正则表达式来拼分String数组<br>
	 * e.g.<br>
	 * <code>splitString("/D/C/B/A.txt","[/.]"); <br>
	 * ==> String[]{"","D","C","B","A","txt"}</code>
	 * 
	 * @param param
	 *            String:配置参数
	 * @param splitChar
	 *            String:拼串方式
	 * @return String[]
	 */
	public String[] splitString(String param, String splitChar) {
		if (param == null) {
			return null;
		}
		if (splitChar == null) {
			return null;
		}
		return param.split(splitChar);
	}

}
