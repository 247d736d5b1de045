/*
 * Static helpers that convert between strings and AWT values (numbers, colors, rectangles,
 * dimensions, points, booleans), adjust CSSRect edges in place, compare and test strings, report
 * failed assertions and start a program found under the install root. The parsers rely on atoi, so
 * any bad number becomes 0 instead of an error.
 */
package com.garbeno.common.shared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.StringTokenizer;

/**
 *	Simple helper functions for parsing and formatting values
 */
public class CSSUtilities
{
	/** itoa */
	public static final String itoa(int i) { return String.valueOf(i); }
	/** atoi, 0 if not a number */
	public static final int atoi(String s) { try { return Integer.parseInt(s); } catch (NumberFormatException ne) { } return 0; }

	public static void adjustRect(CSSRect rect, int adjLeft, int adjTop, int adjRight, int adjBottom)
	{
		// Edits the given rectangle in place, adding each offset to its own edge.
		rect.left += adjLeft;
		rect.top += adjTop;
		rect.right += adjRight;
		rect.bottom += adjBottom;
	}

	public static void expandRect(CSSRect r, int amount)
	{
		// Pushes every edge outward by amount, e.g. (10,10,20,20) with 2 becomes (8,8,22,22).
		adjustRect(r, -amount, -amount, amount, amount);
	}

	public static Color fromCOLORDEF(String colordef)
	{
		if (colordef == null) return Color.black;
		// A non-numeric string gives 0, which is black. The low byte becomes red and the high byte
		// blue, e.g. 255 gives pure red.
		int rgb = atoi(colordef);
		return new Color((rgb & 0x0000FF), (rgb & 0x00FF00)>>8, (rgb & 0xFF0000)>>16);
	}

	public static boolean stringToBoolean(String truth)
	{
		// True only for "true" in any letter case; null or any other text gives false.
		return new Boolean(truth).booleanValue();
	}

	public static CSSRect parseRectangle(String rect)
	{
		// Expects four space-separated integers such as "1 2 3 4"; fewer tokens throw
		// NoSuchElementException, and a non-numeric token becomes 0.
		StringTokenizer st = new StringTokenizer(rect, " ");
		int left = atoi(st.nextToken());
		int top = atoi(st.nextToken());
		int right = atoi(st.nextToken());
		int bottom = atoi(st.nextToken());
		return new CSSRect(left, top, right, bottom);
	}

	public static Dimension parseDimension(String dim)
	{
		StringTokenizer st = new StringTokenizer(dim, " ");
		int width = atoi(st.nextToken());
		int height = atoi(st.nextToken());
		return new Dimension(width, height);
	}

	public static Point parsePoint(String pt)
	{
		StringTokenizer st = new StringTokenizer(pt, " ");
		int x = atoi(st.nextToken());
		int y = atoi(st.nextToken());
		return new Point(x, y);
	}

	public static Color parseColor(String color)
	{
		// The first character, normally '#', is dropped, so "#FF0000" decodes as 0xFF0000.
		if (color.equals("")) return new Color(0,0,0);
		return Color.decode("0x"+color.substring(1));
	}

	public static String parseRectangle(CSSRect rect)
	{
		// Writes the same format that parseRectangle(String) reads back.
		return itoa(rect.left) + " " +
			   itoa(rect.top) + " " +
			   itoa(rect.right) + " " +
			   itoa(rect.bottom);
	}

	/** true for null or "" */
	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	/** Case-insensitive compare, 0 when equal; null is less than any text */
	public static int compareNoCase(String s1, String s2)
	{
		// e.g. (null, "a") gives -1 and (null, null) gives 0.
		if (s1 == null || s2 == null) return (s1 == s2) ? 0 : (s1 == null ? -1 : 1);
		return s1.compareToIgnoreCase(s2);
	}

	/** Reports a failed assertion and goes on */
	public static void ASSERT(boolean cond)
	{
		// Only prints a stack trace; execution continues.
		if (!cond) new Throwable("Assertion failed").printStackTrace();
	}

	/** Runs the named file, which must lie inside the install root folder */
	public static void SSExecuteFile(String file)
	{
		try {
			java.io.File root = new java.io.File(com.garbeno.common.util.CSSSystem.getRootPath()).getCanonicalFile();
			// Canonical paths resolve ".." and links, so a name like "../x" lands outside root and
			// the element-wise startsWith check rejects it; any IOException is printed rather than
			// thrown.
			java.io.File f = new java.io.File(root, file).getCanonicalFile();
			if (!f.toPath().startsWith(root.toPath())) throw new java.io.IOException("not inside " + root);
			// Starts the file directly with no arguments and does not wait for it to finish.
			Runtime.getRuntime().exec(new String[] { f.getPath() });
		}
		catch (java.io.IOException e) { System.err.println("Cannot execute " + file + ": " + e.getMessage()); }
	}
};
