/*
 * Holds CSS-like style values as raw strings and turns them on demand into AWT colors, a font
 * family, style and size, and a Font that it applies to components, menu components and Graphics.
 * Each setter stores a string and clears the matching has-flag. Each getter parses once when its
 * flag is clear and caches the result, even a null one. getFont builds its key through the three
 * font getters, so they run before the Font is made, and it shares Font objects across instances
 * through a static, size-limited cache. extend copies values that are set in another sheet over
 * this one.
 */
package com.garbeno.common.shared;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CSSStyleSheet
{
	// font related
	private final static int MAX_CACHEABLE_FONTS = 20;  // how much to cache

	/**
	 * Maps a family|size|style key to a shared Font; fontCacheSize counts its entries and is only
	 * changed while holding the cache lock.
	 */
	private static Hashtable fontCache = new Hashtable();
	private static int fontCacheSize = 0;

	/**
	 * Names reported by the default toolkit, used as a set; parseFontFamily matches against them
	 * exactly and case-sensitively.
	 */
	private static Hashtable browserFamilyList = new Hashtable();
	static // load the static hashtable
	{
		String[] fontList = Toolkit.getDefaultToolkit().getFontList();
		for (int i=0; i<fontList.length; i++)
		{
			browserFamilyList.put(fontList[i], Boolean.TRUE);
		}
	}

	/* string values */
	private String sfgColor;
	private String sbgColor;
	private String sfontFamilyList;
	private String sfontStyle;
	private String sfontWeight;
	private String sfontSize;

	/* derived values */
	private Color	cfgColor;
	private Color	cbgColor;
	private String	sfontFamily;
	private Integer ifontStyle; // Font.XXX
	private Integer ifontSize;
	private Font	fFont;

	/* validation flags (for derived values) */
	private boolean		hasfgColor,
						hasbgColor,
						hasfontFamily,
						hasfontStyle,
						hasfontSize;

	public CSSStyleSheet()
	{
		// all are initialized to null (origin)
		sfgColor = sbgColor = sfontFamilyList = sfontStyle = sfontWeight = sfontSize = null;
		cfgColor = cbgColor = null;
		sfontFamily = null;
		ifontStyle = ifontSize = null;
		fFont = null;
		hasfgColor = hasbgColor = hasfontFamily = hasfontStyle = hasfontSize = false;
	}

	/**
	 * Seeds the derived values directly from a font and colors and marks them as known, so getters
	 * return them without parsing while the string fields stay null. A null argument leaves that
	 * part unmarked, so its getter later parses a null string and gets null.
	 */
	public CSSStyleSheet(Font f, Color fg, Color bg)
	{
		// all are initialized to null (origin)
		sfgColor = sbgColor = sfontFamilyList = sfontStyle = sfontWeight = sfontSize = null;
		cfgColor = cbgColor = null;
		sfontFamily = null;
		ifontStyle = ifontSize = null;
		fFont = null;
		hasfgColor = hasbgColor = hasfontFamily = hasfontStyle = hasfontSize = false;

		if (f!=null)
		{
			fFont = f;
			sfontFamily = f.getFamily();
			hasfontFamily = true;
			ifontStyle = new Integer(f.getStyle());
			hasfontStyle = true;
			ifontSize = new Integer(f.getSize());
			hasfontSize = true;
		}
		if (fg!=null)
		{
			cfgColor = fg;
			hasfgColor = true;
		}
		if (bg!=null)
		{
			cbgColor = bg;
			hasbgColor = true;
		}
	}

	// common routines
	private boolean isNull(String var)
	{
		if (var==null) return true;
		// Whitespace-only text such as "  " counts as absent.
		if (var.trim().length()==0) return true;
		return false;
	}

	// common decision function for crosscheck
	private boolean isNew(String oldVal, String newVal)
	{
		// A blank new value is never stored, so setters cannot clear an existing value; an equal
		// value is ignored, so cached derived values survive.
		if (isNull(newVal)) return false;
		if (isNull(oldVal)) return true; // null to nonnull
		return !oldVal.equals(newVal);
	}

	// public accessors
	public void setForegroundColor(String value)
	{
		if (isNew(sfgColor, value))
		{
			sfgColor = value;
			hasfgColor = false;
		}
	}

	public void setBackgroundColor(String value)
	{
		if (isNew(sbgColor, value))
		{
			sbgColor = value;
			hasbgColor = false;
		}
	}

	public void setFontFamilyList(String value)
	{
		if (isNew(sfontFamilyList, value))
		{
			sfontFamilyList = value;
			hasfontFamily = false;
			fFont = null; // invalidate the font, which will require reset
		}
	}

	public void setFontStyle(String value)
	{
		if (isNew(sfontStyle, value))
		{
			sfontStyle = value;
			hasfontStyle = false;
			fFont = null;
		}
	}

	public void setFontWeight(String value)
	{
		if (isNew(sfontWeight, value))
		{
			sfontWeight = value;
			// Weight shares the style flag because getFontStyle merges both into one Font style.
			hasfontStyle = false;
			fFont = null;
		}
	}

	public void setFontSize(String value)
	{
		if (isNew(sfontSize, value))
		{
			sfontSize = value;
			hasfontSize = false;
			fFont = null;
		}
	}

	// internal utility parsers
	private static String parseFontFamily(String set)
	{
		if (isParseable(set))
		{
			// Tries each comma-separated family in order and returns the first the toolkit knows;
			// e.g. "Foo, Dialog" returns Dialog when Foo is absent and Dialog is listed.
			StringTokenizer st = new StringTokenizer(set.trim(), ",");
			while (st.hasMoreTokens())
			{
				String family = st.nextToken().trim();
				// check that family exists for the browser
				if (browserFamilyList.get(family)!=null) return family;
				// special: check hyphenated names with the hyphens removed
				if (family.indexOf('-')>=0)
				{
					// For "Sans-Serif" the pieces join to "SansSerif", which is then looked up.
					StringTokenizer st2 = new StringTokenizer(family, "-");
					String unhyphenated = "";
					while (st2.hasMoreTokens()) unhyphenated += st2.nextToken();
					if (browserFamilyList.get(unhyphenated)!=null) return unhyphenated;
				}
			}
			// Reached only when no candidate matched; the caller receives null.
			System.out.println("parse error: CSS family not found in " + set);
		}
		return null;
	}

	private static Integer parseFontSize(String set)
	{
		if (isParseable(set))
		{
			String val = set.trim();
			// look for "pt" in font size
			if (val.endsWith("pt")) val = val.substring(0, val.length()-2);
			// convert to integer
			String size = val.trim();
			try
			{
				// e.g. "12pt" and "12 pt" both give 12, while "12px" fails here and yields null.
				return Integer.valueOf(size);
			}
			catch (NumberFormatException e)
			{
				System.out.println("parse error: CSS point size not determined from " + set);
			}
		}
		return null;
	}

	private static Integer parseFontStyle(String set)
	{
		if (isParseable(set))
		{
			String val = set.trim();
			// Only one keyword is recognized per value, so "bold italic" matches none and yields
			// null. Font.PLAIN is 0, so OR-ing it in getFontStyle adds nothing.
			if 	(val.equalsIgnoreCase("normal")) return new Integer(Font.PLAIN);
			else
			if	(val.equalsIgnoreCase("bold") ||
				 val.equalsIgnoreCase("bolder") ||
				 val.equals("700") ||
				 val.equals("800") ||
				 val.equals("900")
				)
				return new Integer(Font.BOLD);
			else
			if (val.equalsIgnoreCase("italic") ||
				val.equalsIgnoreCase("oblique") )
				return new Integer(Font.ITALIC);
			System.out.println("parse error: CSS style not determined from " + set);
		}
		return null;
	}

	private static Color parseColor(String set)
	{
		if (isParseable(set))
		{
			// assume #RRGGBB
			if (set.length() == 7 && set.startsWith("#")) // hex form
			{
				try
				{
					// e.g. "#FF8000" gives red 255, green 128, blue 0; a non-hex digit throws and
					// falls through to the error message.
					int r = Integer.parseInt(set.substring(1, 3), 16);
					int g = Integer.parseInt(set.substring(3, 5), 16);
					int b = Integer.parseInt(set.substring(5, 7), 16);
					return new Color(r, g, b);
				}
				catch (NumberFormatException e)
				{
					// fall through to parse error
				}
			}
			System.out.println("parse error: CSS color not determined from " + set);
		}
		return null;
	}

	// accessors for colors
	public Color getForegroundColor()
	{
		// The flag is set even when parsing returns null, so a bad value is not parsed again until
		// a setter stores a different string.
		if (!hasfgColor)
		{
			cfgColor = parseColor(sfgColor);
			hasfgColor = true;
		}
		return cfgColor;
	}

	public Color getBackgroundColor()
	{
		if (!hasbgColor)
		{
			cbgColor = parseColor(sbgColor);
			hasbgColor = true;
		}
		return cbgColor;
	}

	// accessors for font attributes
	public String getFontFamily()
	{
		if (!hasfontFamily)
		{
			sfontFamily = parseFontFamily(sfontFamilyList);
			hasfontFamily = true;
		}
		return sfontFamily;
	}

	public Integer getFontSize()
	{
		if (!hasfontSize)
		{
			ifontSize = parseFontSize(sfontSize);
			hasfontSize = true;
		}
		return ifontSize;
	}

	public Integer getFontStyle()
	{
		if (!hasfontStyle)
		{
			// Style and weight are combined bitwise: italic with bold gives Font.BOLD|Font.ITALIC,
			// and if only one of them parses, that one is used alone.
			Integer style = parseFontStyle(sfontStyle);
			Integer weight = parseFontStyle(sfontWeight);
			if (weight==null) ifontStyle = style;
			else if (style==null) ifontStyle = weight;
			else ifontStyle = new Integer(style.intValue() | weight.intValue());
			hasfontStyle = true;
		}
		return ifontStyle;
	}

	private static boolean isParseable(String set)
	{
		// Unlike isNull, whitespace-only text passes, so the parsers receive it and print a parse
		// error.
		return (set!=null && set.length()>0);
	}

	/* merge a set of values into the existing container */
	public void extend(CSSStyleSheet other)
	{
		// Each property is copied only when the other sheet has a nonempty string for it, together
		// with its cached derived value and flag, so a value the other sheet already parsed is
		// reused.
		if (isParseable(other.sfgColor))
		{
			sfgColor = other.sfgColor;
			cfgColor = other.cfgColor;
			hasfgColor = other.hasfgColor;
		}
		if (isParseable(other.sbgColor))
		{
			sbgColor = other.sbgColor;
			cbgColor = other.cbgColor;
			hasbgColor = other.hasbgColor;
		}
		// font related
		if (isParseable(other.sfontFamilyList))
		{
			sfontFamilyList = other.sfontFamilyList;
			sfontFamily = other.sfontFamily;
			hasfontFamily = other.hasfontFamily;
			fFont = null;
		}
		if (isParseable(other.sfontSize))
		{
			sfontSize = other.sfontSize;
			ifontSize = other.ifontSize;
			hasfontSize = other.hasfontSize;
			fFont = null;
		}
		if (isParseable(other.sfontStyle))
		{
			// Style and weight feed one derived value, so a change to either discards it and
			// forces getFontStyle to recombine with this sheet's other string.
			sfontStyle = other.sfontStyle;
			ifontStyle = null;
			hasfontStyle = false;
			fFont = null;
		}
		if (isParseable(other.sfontWeight))
		{
			sfontWeight = other.sfontWeight;
			ifontStyle = null;
			hasfontStyle = false;
			fFont = null;
		}
	}

	// get font key, if all font attributes can be determined
	private String getFontKey()
	{
		// Calling the getters here also fills sfontFamily, ifontSize and ifontStyle, which getFont
		// reads directly to build the Font.
		String family = getFontFamily();
		if (family == null) return null;
		Integer size = getFontSize();
		if (size == null) return null;
		Integer style = getFontStyle();
		if (style == null) return null;
		// e.g. "Dialog|12|1" for bold Dialog at 12 points.
		return family + "|" + size + "|" + style;
	}

	private Font getFont()
	{
		String fontKey = getFontKey();
		if (fontKey==null) return null;

		// A Font already held, e.g. one given to the constructor, is reused without consulting the
		// cache.
		if (fFont==null)
		{
			// try from cache first
			fFont = (Font)fontCache.get(fontKey);
			if (fFont == null)
			{
				// gotta create it
				fFont = new Font(sfontFamily, ifontStyle.intValue(), ifontSize.intValue());
				// add to cache - synchronized, then fwd check - and limit to MAX_CACHEABLE_FONTS
				synchronized (fontCache)
				{
					// Another thread may have added the same key between the unlocked lookup and
					// this lock; its Font then wins, so every user shares one object.
					Font fCheck = (Font)fontCache.get(fontKey); // forward check to sync
					if (fCheck == null)
					{
						// With 20 entries, the next insert first removes whichever key the
						// enumeration returns first, keeping the count at the cap.
						if (fontCacheSize+1>MAX_CACHEABLE_FONTS)
						{
							fontCache.remove(fontCache.keys().nextElement()); // evict any one
							--fontCacheSize;
						}

						fontCache.put(fontKey, fFont);
						++fontCacheSize;
					}
					else
					{
						fFont = fCheck; // somebody else added the same one, use that one
					}
				}
			}
		}
		return fFont;
	}

	// apis useful with component types
	public void apply(Component comp)
	{
		// Each part is applied only when it is known, so missing values leave the component's
		// current settings in place.
		Font f = getFont(); // gets font, if possible
		Color cb = getBackgroundColor();
		Color cf = getForegroundColor();

		if (f!=null) comp.setFont(f);
		if (cb!=null) comp.setBackground(cb);
		if (cf!=null) comp.setForeground(cf);
	}

	public void apply(MenuComponent comp)
	{
		Font f = getFont(); // gets font, if possible
		if (f!=null) comp.setFont(f);
	}

	public void applyForeground(Graphics g)
	{
		Font f = getFont(); // gets font, if possible
		Color cf = getForegroundColor();

		if (f!=null) g.setFont(f);
		if (cf!=null) g.setColor(cf);
	}

	public void applyBackground(Graphics g)
	{
		Font f = getFont(); // gets font, if possible
		Color cb = getBackgroundColor();

		if (f!=null) g.setFont(f);
		if (cb!=null) g.setColor(cb);
	}

	public void apply(Graphics g, Component comp)
	{
		Font f = getFont(); // gets font, if possible
		Color cb = getBackgroundColor();
		Color cf = getForegroundColor();

		if (f!=null) g.setFont(f);
		// The background goes to the component, while the font and foreground color go to the
		// Graphics.
		if (cb!=null) comp.setBackground(cb);
		if (cf!=null) g.setColor(cf);
	}
}
