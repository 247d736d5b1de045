/*
 * Substitutes each printable character through a fixed lookup table. mangle replaces a character
 * by the entry of encryptSeed at its code minus MIN_CHAR, and demangle does the same with
 * decryptSeed; crypt and decrypt only delegate to them. create builds a new random permutation of
 * codes MIN_CHAR to MAX_CHAR-1 together with its inverse, and prints both as declarations without
 * changing the stored seeds. main prints such a pair and then runs test on the stored seeds.
 */
package com.garbeno.extra;

import java.io.Serializable;
import java.security.SecureRandom;

public class MangleString implements Serializable
{
	protected final static int MIN_CHAR = 32;
	protected final static int MAX_CHAR = 127;

	protected final static String encryptSeed = "xiqAU7~SBt-2aL/v\"#_(pK6b|.s;O+9uyfgk4{c1QV\\$[h&N8C*]@rG<%3wH?T=lW^zE0'Y)dImPDj!ZFe5:n XJRM,o}>`";

	protected final static String decryptSeed = "un01KXNe3gR=z*9.dG+YDr6%P>s;W^}\\T#(QlcpV[iw5-yO<kHx']$I`vfoLJSa2~,7FhqABM!mC_jt{4\"U:)?/Z @bE8|&";


	/**
	 * Shifts every later character one place left, then trims the last slot, so a drawn character
	 * leaves the pool.
	 */
	private static void deleteCharAt(int index, StringBuffer sb)
	{
		int len = sb.length();
		for (int i = index+1; i < len ; i++)
		{
			sb.setCharAt(i-1,sb.charAt(i));
		}

		sb.setLength(len-1);
	}


	public static void create()
	{
		StringBuffer enc = new StringBuffer();
		StringBuffer dec = new StringBuffer();
		StringBuffer all = new StringBuffer();

		for (int i = MIN_CHAR; i < MAX_CHAR; i++)
		{
			enc.append((char)i);
			dec.append((char)i);
			all.append((char)i);
		}

		SecureRandom generator = new SecureRandom();

		for (int i = MIN_CHAR; i < MAX_CHAR; i++)
		{
			// Draws without replacement: the pool shrinks from 95 characters to 1 over the 95
			// passes, so nextInt always gets a positive bound. dec records the forward mapping at
			// i-MIN_CHAR and all records the reverse at c-MIN_CHAR. For example, if code 65 draws
			// 'x' (120), dec gets 'x' at 33 and all gets 'A' at 88.
			int index = generator.nextInt(enc.length());
			char c = enc.charAt(index);
			deleteCharAt(index, enc);

			dec.setCharAt(i-MIN_CHAR,(char)c);
			all.setCharAt(c-MIN_CHAR,(char)i);
		}


		// Insert Escape in both strings to escape the special characters
		for (int i = 0; i <  dec.length(); i++)
		{
			// The post-increment steps past the inserted backslash, so the original character is
			// not escaped a second time.
			if (dec.charAt(i) == '\\')
			{
				dec.insert(i++,'\\');
			}

			if (dec.charAt(i) == '\"')
			{
				dec.insert(i++,'\\');
			}
		}

		for (int i = 0; i <  all.length(); i++)
		{
			if (all.charAt(i) == '\\')
			{
				all.insert(i++,'\\');
			}

			if (all.charAt(i) == '\"')
			{
				all.insert(i++,'\\');
			}
		}

		System.out.println("\tprotected final static String encryptSeed = \"" + dec + "\";");
		System.out.println("\tprotected final static String decryptSeed = \"" + all + "\";");
	}

	public String crypt(String s)
	{
		return mangle(s);
	}

	public String decrypt(String s)
	{
		return demangle(s);
	}

	public String demangle(String s)
	{
		StringBuffer sb = new StringBuffer();
		int len = s.length();

		for (int i=0; i < len; i++)
		{
			// A character below MIN_CHAR gives a negative index and a
			// StringIndexOutOfBoundsException.
			char c = decryptSeed.charAt((int)s.charAt(i)-MIN_CHAR);
			sb.append(c);
		}

		return sb.toString();
	}

	public static void main(String args[])
	{
		MangleString self = new MangleString();

		System.out.println("Java seeds declarations");
		create();

		System.out.println("\n\n");

		self.test();
	}

	public String mangle(String s)
	{
		StringBuffer sb = new StringBuffer();
		int len = s.length();

		for (int i=0; i < len; i++)
		{
			char c = encryptSeed.charAt((int)s.charAt(i)-MIN_CHAR);
			sb.append(c);
		}

		return sb.toString();
	}

	public void test()
	{
		StringBuffer sb = new StringBuffer();

		String s;
		String s_out = null;
		String s_out2 = null;
		String s_out3 = null;


		// Append all possible printable characters for the encryption test
		for (int i = MIN_CHAR; i < MAX_CHAR; i++)
		{
			sb.append((char)i);
		}
		s = sb.toString();

		s_out = crypt(s);
		System.out.println("Encrypt : \"" + s + "\"");

		s_out2 = mangle(s);
		System.out.println("          \"" + s_out2 + "\"");


		s_out3 = demangle(s_out2);
		System.out.println("Decrypt : \"" + s_out3 + "\"");

		s_out3 = decrypt(s_out2);
		System.out.println("          \"" + s_out3 + "\"");
	}
}
