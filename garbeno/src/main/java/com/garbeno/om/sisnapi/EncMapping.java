package com.garbeno.om.sisnapi;

import java.nio.charset.Charset;

/**
* Maps a Java encoding name to the code page number sent in the Hello.
*/
public class EncMapping
{
/**
* Returns the code page for a Java encoding name. Any name the JVM knows under another alias
* (such as "ANSI_X3.4-1968" for US-ASCII) is mapped through its canonical name; names without a
* code page of their own give UTF-8's.
*
*@param javaEncodingName Java encoding name, may be null.
*@return code page number.
*
*/
	public static int getCodePageValue(String javaEncodingName)
	{
		String name;
		try
		{
			name = Charset.forName(javaEncodingName).name();
		}
		catch (Exception e)
		{
			return CP_UTF8;
		}
		try
		{
			if (name.startsWith("windows-"))
				return Integer.parseInt(name.substring(8));
			if (name.startsWith("ISO-8859-"))
				return 28590 + Integer.parseInt(name.substring(9));
		}
		catch (NumberFormatException e)
		{
			return CP_UTF8;
		}
		if (name.equals("US-ASCII"))
			return 20127;
		if (name.startsWith("UTF-16"))
			return 1200;
		return CP_UTF8;
	}

	private static final int CP_UTF8 = 65001;
}
