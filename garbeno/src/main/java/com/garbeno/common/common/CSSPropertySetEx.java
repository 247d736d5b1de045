package com.garbeno.common.common;

import com.garbeno.common.util.Base64;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
*	Class for common API property set class
*/
public class CSSPropertySetEx implements Serializable
{
	protected Hashtable m_propertyMap = new Hashtable();
	protected Vector	m_childArray = new Vector();
	protected String	m_type;
	protected String	m_value;
	protected byte[]	m_byteValue;
	protected boolean	m_byteValSet = false;
	protected boolean	m_fileRefSet = false;
	protected String	m_encoded;
	/**
	 * m_encoded, m_posEncoded and m_bEncodingOK hold decode state only during decodeFromString.
	 * m_sbWriteEncoded holds encode state only during encodeAsString.
	 */
	protected int		m_posEncoded;
	protected boolean	m_bEncodingOK;
	protected StringBuffer m_sbWriteEncoded;
	protected String	m_fileRef;

	/** Property set value types */
	public final int CCFVT_NULL    = 0;
	public final int CCFVT_INT     = 1;
	public final int CCFVT_MEMBLOCK = 2;
	public final int CCFVT_STRING  = 3;
	public final int CCFVT_UTF8    = 4;
	public final int CCFVT_UTF16   = 5;
	public final int CCFVT_OSCP    = 6;

	/** Constructor Method.
	*/		
	public CSSPropertySetEx()
	{
		m_type  = "";
		m_value = "";
	}

	/** Constructor Method.
	*/		
	public CSSPropertySetEx(String Type)
	{
		m_type  = Type;
		m_value = "";
	}

	/** Get the type
	* @return string Type
	*/	
	public String getType()
	{
		return m_type;
	}

	/** Get the file reference
	* @return string file reference (file name)
	*/	
	public String getFileRef()
	{
		return m_fileRef;
	}

	/** Set the file reference
	*/
	public void setFileRef(String sFileRef)
	{
		m_fileRef = sFileRef;
		m_fileRefSet = true;
	}


	/** Set the type
	*/			
	public void setType(String sType)
	{
		m_type = sType;
	}

	/** Get value of the property set
	* @return string property set value
	*/	
	public String getValue()
	{
		return m_value;
	}

	/** Set the value
	*/			
	public void setValue(String sValue)
	{
		m_value = sValue;
	}


	/** Set byte array value
	*/
	public void setByteValue(byte[] value)
	{
		copyByteValue(value);
		m_byteValSet = true;
	}


	/** Copy byte array value.  Called by copy routines
	* Does not set m_byteValSet flag.
	*/
	public void copyByteValue(byte[] value)
	{
		// A null argument leaves any previous array in place.
		if (value != null) {
			m_byteValue = new byte[value.length];
			System.arraycopy(value, 0, m_byteValue, 0, value.length);
		}
	}


	/** Get byte array value
	* @return byte array if value set, else null
	*/
	public byte[] getByteValue()
	{
		byte[] value = null;
		if (m_byteValSet) {
			// Returns the internal array itself; changes by the caller affect this set.
			value = m_byteValue;
		}
		return value;
	}

	/** Determine if property set value is string.
	* Any property set does not have a byte array value 
	* nor a reference to a external memory resident file has a string value
	* @return true if property set value is string.
	*/
	public boolean isStringValue()
	{
		// A set counts as a string value only when neither a byte value nor a file reference has
		// been set.
		return(!m_byteValSet && !m_fileRefSet);
	}

	/** Determine if property set value refers to external memory resident file
	* @return true if property set value refers to external memory resident file,
	*         else false
	*/
	public boolean isFileRef()
	{
		return(m_fileRefSet);
	}

	/** Get the property value by name
	* @return string property value
	*/	
	public String getProperty(String sProperty)
	{
		return (String) m_propertyMap.get(sProperty);
	}

	/** Add/change property values
	*/			
	public void setProperty(String key, String val)
	{
		// Hashtable rejects null keys and values with NullPointerException.
		m_propertyMap.put(key, val);
	}

	/** Get the number of properties
	*/	
	public int getPropertyCount()
	{
		return m_propertyMap.size();
	}

	/** Remove the property
	*/		
	public boolean removeProperty(String sProperty)
	{
		return (m_propertyMap.remove(sProperty) != null);
	}

	/** Enumerate properties
	* @return string Enumerator 
	*/			
	public Enumeration enumProperties()
	{
		return m_propertyMap.keys();
	}

	/** Add a child
	* @return int index of the child added
	*/			
	public int addChild(CSSPropertySetEx child)
	{
		m_childArray.addElement(child);
		return m_childArray.size()-1;
	}

	/** Insert a child at a given loc
	* @return boolean true if success, false if failed (index out of bounds)
	*/			
	public boolean insertChildAt(CSSPropertySetEx child, int idx)
	{
		// An index equal to the size is rejected, so this cannot append, and on an empty set it
		// always returns false. A negative index is passed on to Vector, which throws.
		if (idx > m_childArray.size()-1)
			return false;
		m_childArray.insertElementAt(child, idx);
		return true;
	}

	/** Get the number of children
	* @return int size of the children available	
	*/
	public int getChildCount(String type)
	{
		int count = 0;
		// A null type counts every child. With a type, null children are skipped.
		if (type == null) {
			return m_childArray.size();
		}
		else {
			for (int i = 0; i < m_childArray.size(); i++) {
				CSSPropertySetEx child = (CSSPropertySetEx) m_childArray.elementAt(i);
				if (child != null && child.m_type.equals(type)) {
					count++;
				}	
			}
		}
		return count;
	}

	/** Get child at a given location
	* @return CSSPropertySetEx
	*/			
	public CSSPropertySetEx getChild(int index)
	{
		if (index >= 0 && index < m_childArray.size()) {
			return (CSSPropertySetEx)m_childArray.elementAt(index);
		}
		return null;
	}

	/** Remove child at a given location
	* @return true if success
	*/			
	public boolean removeChild(int index)
	{
		if (index >= 0 && index < m_childArray.size()) {
			m_childArray.removeElementAt(index);
			return true;
		}
		return false;
	}

	/** Enumerate children
	* @return Enumerator
	*/			
	public Enumeration enumChildren()
	{
		return enumChildren(null);
	}

	/*
	 * Enumerate children (filtered by type).
	 */
	public Enumeration enumChildren(String type)
	{
		return new CSSPropertySetExEnumeration(m_childArray.elements(), type);
	}

	/** Reset
	*/			
	public void reset()
	{
		m_type  = "";
		m_value = "";
		m_byteValue = null;
		m_byteValSet = false;
		m_fileRef = null;
		m_fileRefSet = false;
		m_childArray.removeAllElements();
		m_propertyMap.clear();
	}

	/**	Encode an array of strings into one string
	*	The encoding is: length of the string followed by asterisk followed by the string,
	* repeat
	*/
	public static String encodeArrayAsString(java.util.Vector arrayToEncode)
	{
		String	encodedArrayElement = "";
		int		nArrayElementLength;
		String	sElemLength    = "";
		String	encodedResult = new String("");
		String	arrayElement;

		// For example, ["ab", "xyz"] encodes to "2*ab3*xyz". A null element throws
		// NullPointerException.
		for (int i=0; i < arrayToEncode.size(); i++) {
			arrayElement = (String)arrayToEncode.elementAt(i);
			nArrayElementLength = arrayElement.length();
			sElemLength = new Integer(nArrayElementLength).toString();
	
			// sElemLength + '*' + arrayElement
			encodedArrayElement = sElemLength;
			encodedArrayElement += "*";
			encodedArrayElement += arrayElement;
	
			encodedResult += encodedArrayElement;
		}
	
		return encodedResult;
	}


	/**	Decode a one-dimension array string into its corresponding one-dimension array
	* If the array string was not valid return null;
	*/
	public static Vector decodeStringAsArray(String stringToDecode)
	{
		String	sElemLength = "";
		int		nElemLength;
		String	sArrayElement = "";
		Vector	array = new Vector(); 
	
		if (stringToDecode == null)
			return null;

		char [] carray = stringToDecode.toCharArray();
		int i = 0;
		char ch;
		while (i < carray.length) {
			ch = carray[i++];
			// A NUL character ends decoding and returns what has been collected so far.
			if (ch == 0) {
				break;	// Normal
			} 
			else if (ch >= '0' && ch <= '9') {
				sElemLength += new Character(ch).toString();
			}
			else if (ch == '*') {		// End of looking for length digits
				if (sElemLength.length() < 1)
					return null;		// Invalid
	
				try {
					nElemLength = (new Integer(sElemLength)).intValue();
				} catch (NumberFormatException nfe) {
					return null;		// Invalid
				}
				// The length may not exceed the characters remaining after the '*', so substring
				// cannot run past the end. Digits too large for an int are rejected by the parse
				// above.
				if (nElemLength < 0 || nElemLength > carray.length - i)
					return null;		// Invalid
	
				if (nElemLength == 0) {
					sArrayElement = "";
				} else {
					sArrayElement = stringToDecode.substring(i, i+nElemLength);
				}
				if (sArrayElement.length() < nElemLength)
					return null;		// Invalid (past end)
				
				array.addElement(sArrayElement);
	
				i += nElemLength;
				sElemLength = "";
			} else {
				return null; // Invalid
			}
		}
		return array;
	}


	/**
	 * Encode to one string of characters (all printable ASCII
	 * characters starting with an @ character).
	 * The encoding is: length of the string followed by asterisk followed by the string,
	 * repeat
	 * 
	 * @return String the encoded string
	 */	
	public String encodeAsString()
	{
		String encodedResult;

		// The leading '@' is what makes decodeFromString choose the new format over
		// decodeOldFormat.
		m_sbWriteEncoded = new StringBuffer("@");
		if (!writeHeader() || !writePropertySet(this))
		{
			System.out.println("Unable to encode property set"); 
			encodedResult = null;
		} else {
			encodedResult = m_sbWriteEncoded.toString(); 
		}
		m_sbWriteEncoded = null;

		return encodedResult;
	}

	/**
	 * Encode to one string of characters based on old method (an
	 * alphanumeric encoding).
	 * 
	 * @return String the encoded string
	 */	
	public String encodeOldFormat()
	{
		int	PropsCount;
		int	ChildrenCount;
		
		String	key;
		String	val;

		String encodedResult = new String("");
		String encodedChild = "";

		Vector v = new java.util.Vector();
		v.addElement(m_type);
		v.addElement(m_value);

		PropsCount = m_propertyMap.size();
		v.addElement(new Integer(PropsCount).toString()); 

		//Add all properties to the vector(v)
		for (Enumeration e = m_propertyMap.keys() ; e.hasMoreElements() ;) {
			key = (String)e.nextElement();
			val = (String)m_propertyMap.get(key);

			//Add the key/val
			v.addElement(key);
			v.addElement(val);
		}

		ChildrenCount = m_childArray.size();
		v.addElement(new Integer(ChildrenCount).toString());

		//Encode the children as strings and add them to the vector(v)
		for (int i=0; i < ChildrenCount; i++) {
			CSSPropertySetEx child = (CSSPropertySetEx) m_childArray.elementAt(i);
			// Each child is stored as a single array element holding its own full encoding.
			encodedChild = child.encodeOldFormat();

			//Add the encoded child
			v.addElement(encodedChild);
		}

		//Now encode the vector(v)
		encodedResult = encodeArrayAsString(v);
		return encodedResult;
	}


	/**
	 * This function fills the property set based on an encoded string
	 * string of encoded characters
	 * (all printable ASCII characters starting with an @ character).
	 * The encoding is: integer value = string length, followed by an
	 * asterisk followed by the string value.
	 *
	 * @return boolean true if success
	 */	
	public boolean decodeFromString(String toDecode)
	{
		reset();

		if (toDecode == null || toDecode.length() == 0)	{
			return true;
		}
		else if (toDecode.charAt(0) != '@') {
			return decodeOldFormat(toDecode);
		}
		else {
			m_encoded = toDecode;
			// Starts at 1 to skip the leading '@' that marks the new format.
			m_posEncoded = 1;
			m_bEncodingOK = true;

			// Besides a well-formed header and tree, every character must be consumed. Trailing
			// data fails the whole decode and leaves the set reset.
			if (!readHeader() || !readPropertySet(this) || m_posEncoded != toDecode.length()) {
				m_encoded = null;	 // Just to save some memory
				reset();
				System.out.println("Invalid encoded property set string"); 
				return false;
			}
			m_encoded = null;	 // Just to save some memory
			return true;
		}
	}



	/**
	 * This function fills the property set based on an encoded array
	 * which was encoded using the original format
	 * (all alphanumeric printable characters).
	 * The encoding is: integer value = string length, followed by an
	 * asterisk followed by the string value.
	 *
	 * @return boolean true if success
	 */	
	public boolean decodeOldFormat(String toDecode)
	{
		int	i = 0;

		String key = "";
		String val = "";
		String encodedChild = "";
		int	PropsCount;
		int	ChildrenCount;

		Vector array = decodeStringAsArray(toDecode);
		if (array == null) {
			return false;	// Bad encoded string
		}
		// Reset happens only after the array parses, but later count or child failures still
		// return false with the set partly filled.
		reset();

		if ( i >= array.size() ) return false;
		m_type = (String)array.elementAt(i++); 

		if ( i >= array.size() ) return false;
		m_value = (String)array.elementAt(i++); 

		//Get the properties count embedded in the array and convert it into a number
		if ( i >= array.size() ) return false;
		try {
			PropsCount = (new Integer((String)array.elementAt(i++))).intValue();
		} catch (NumberFormatException nfe) {
			return false;
		}

		// A negative count skips the loop rather than failing.
		for (int j=0 ; j<PropsCount ; j++) {
			if ( i >= array.size() ) return false;
			key = (String)array.elementAt(i++);
			if ( i >= array.size() ) return false;
			val = (String)array.elementAt(i++);
			m_propertyMap.put(key, val); 
		}

		if ( i >= array.size() ) return false;
		try {
			ChildrenCount = (new Integer((String)array.elementAt(i++))).intValue();
		} catch (NumberFormatException nfe) {
			return false;
		}

		//Create the children CSSPropertySetEx objects and initialize them from their encoded strings using the decodeOldFormat() function
		// (Make sure to also add each child to the children array (m_childArray).
		for (int j=0; j < ChildrenCount; j++) {
			if ( i >= array.size() ) return false;
			encodedChild = (String)array.elementAt(i++);				//Get one child which is an encoded string
			CSSPropertySetEx child = new CSSPropertySetEx();			//Create the child
			if ( !child.decodeOldFormat(encodedChild) ) return false;
			m_childArray.addElement(child);								//Add it to the children array 
		}
		return true;
	}

	/**
	 * Deep copy 
	 */
	public void copy(CSSPropertySetEx src)
	{
		reset();

		this.m_type  = src.getType();
		this.m_value = src.getValue();
		// Do the copy 
		for (Enumeration props = src.enumProperties(); props.hasMoreElements(); ) {
			String prop = (String) props.nextElement();
			this.setProperty(prop, src.getProperty(prop));
		}

		for (Enumeration children = src.enumChildren(); children.hasMoreElements(); ) {
			CSSPropertySetEx src_child = (CSSPropertySetEx) children.nextElement();
			CSSPropertySetEx dst_child = new CSSPropertySetEx();
	
			dst_child.copy(src_child);
			this.addChild(dst_child);
		}
		// Copies the array, so the two sets do not share byte storage.
		this.copyByteValue(src.m_byteValue);
		this.m_byteValSet = src.m_byteValSet;
		this.m_fileRef = src.m_fileRef;
		this.m_fileRefSet = src.m_fileRefSet;
	}


	/**
	 * Deep copy returns copy of propertyset passed.
	 */
	public CSSPropertySetEx copy()
	{
		CSSPropertySetEx dst_child;
		CSSPropertySetEx dst = null;
		CSSPropertySetEx src_child;

		dst = new CSSPropertySetEx();
		dst.setType(this.getType());
		dst.setValue(this.getValue());
		// Do the copy 
		for (Enumeration props = this.enumProperties(); props.hasMoreElements(); ) {
			String prop = (String) props.nextElement();
			dst.setProperty(prop, this.getProperty(prop));
		}
		for (Enumeration children = this.enumChildren(); children.hasMoreElements(); ) {
			src_child = (CSSPropertySetEx) children.nextElement();
			dst_child = new CSSPropertySetEx();
	
			dst_child.copy(src_child);
			dst.addChild(dst_child);
		}

		dst.copyByteValue(this.m_byteValue);
		dst.m_byteValSet = this.m_byteValSet;
		dst.m_fileRef = this.m_fileRef;
		dst.m_fileRefSet = this.m_fileRefSet;

		return dst;
	}


	/**
	 * Read the header of the encoded string for property set 
	 */
	protected boolean readHeader()
	{
		readInteger();
		readInteger();
		return m_bEncodingOK;
	}


	/**
	 * Read integer of the encoded string for property set 
	 */
	protected int readInteger()
	{
		int resInt = 0;

		if (m_posEncoded >= m_encoded.length()) {
			m_bEncodingOK = false;
		} else {
			int pos = m_encoded.indexOf("*", m_posEncoded);
			// A result of -1 (no '*' left) or equal to the start (no digits before '*') both fall
			// in here. The flag is the only failure signal, because 0 is also a valid return
			// value.
			if (pos <= m_posEncoded) {
				m_bEncodingOK = false;
			} else {
				try {
					resInt = Integer.parseInt(m_encoded.substring(m_posEncoded, pos), 10);
				} catch (NumberFormatException nfe) {
					m_bEncodingOK = false;
					return 0;
				}
				m_posEncoded = pos + 1;
			}
		}
		return resInt;
	}


	/**
	 * Read all contents of a property set
	 */
	protected boolean readPropertySet(CSSPropertySetEx current)
	{
		// Read all ints (count of props, and children counts)
		int propCount = readInteger();
		if (!m_bEncodingOK)
			return false;
		int childCount = readInteger();
		if (!m_bEncodingOK)
			return false;

		String sType = readString();
		if (sType == null)
			return false;
		// The value is read before setType. The order follows the wire format, where the value
		// comes right after the type string.
		if (!readValueVariant(current))
			return false;
		current.setType(sType);

		String sProp;
		String sVal;

		for (int i = 0; i < propCount; ++i) {
			sProp = readString();
			if (sProp == null)
				return false;
			sVal = readString();
			if (sVal == null)
				return false;
			current.setProperty(sProp, sVal);
		}

		CSSPropertySetEx newChild;

		for (int i = 0; i < childCount; ++i) {
			// The child is attached before it is read, so a failure deeper down leaves a partly
			// filled child in the tree. decodeFromString resets the whole set in that case.
			newChild = new CSSPropertySetEx();
			current.addChild(newChild);

			// Recursive call for child
			if (!readPropertySet(newChild))
				return false;
		}
		return true;
	}


	/**
	 * Read a string
	 */
	protected String readString()
	{
		int len = readInteger();

		if (!m_bEncodingOK || len < 0)
			return null;

		if (len == 0)
			return "";

		// A length of 0 already returned "" above. Here the declared length must fit in what
		// remains of the input.
		if (len > m_encoded.length() - m_posEncoded) {
			m_bEncodingOK = false;
			return null;
		}

		String sRet = m_encoded.substring(m_posEncoded, m_posEncoded + len);
		m_posEncoded += len;

		return sRet;
	}


	/**
	 * Read the ValueVariant 
	 * Handles null, integer, string and Base64-encoded binary values
	 */
	protected boolean readValueVariant(CSSPropertySetEx current)
	{
		int type = readInteger();
		if (!m_bEncodingOK)
			return false;

		switch (type) {
		case CCFVT_NULL:
			current.setValue("");
			break;

		case CCFVT_INT:
			int intVal = readInteger();
			if (!m_bEncodingOK)
				return false;
			// Integer values are stored as their decimal string, for example 42 becomes "42".
			current.setValue(new Integer(intVal).toString());
			break;

		case CCFVT_MEMBLOCK:
		case CCFVT_UTF8:
		case CCFVT_UTF16:
			// UTF-8 and UTF-16 values are kept as raw decoded bytes, not converted to a string.
			String sBase64 = readBase64(type == CCFVT_UTF16);
			if (sBase64 == null)
				return false;

			byte[] decodedBytes;
			try {
				decodedBytes = Base64.decode(sBase64);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
				return false;
			}
			current.setByteValue(decodedBytes);
			break;

		case CCFVT_STRING:
		case CCFVT_OSCP:
			String sVal = readString();
			if (sVal == null)
				return false;
			current.setValue(sVal);
			break;

		default:
			System.out.println("Unsupported property set value type: " + type); 
			return false;
		}
		return true;
	}


	/**
	 * Read base64 string 
	 */
	protected String readBase64(boolean isUTF16)
	{
		String sRet = null;
		int len = readInteger();

		if (m_bEncodingOK && len >= 0) {
			if (len == 0) {
				sRet = "";
			} else {
				// The length written before a Base64 block is the decoded count (bytes, or chars
				// for UTF-16), not the number of encoded characters. The span to consume therefore
				// has to be recomputed here.
				long nLen = len;
				if (isUTF16) {
					nLen *= 2;	// Base 64 is based on bytes, not two-byte chars
				}
				// Base64 output is 4 characters per started group of 3 bytes. For example, len 5
				// gives 4 * ((5 + 2) / 3) = 8 characters, and a UTF-16 len of 5 chars becomes 10
				// bytes, giving 16 characters. The arithmetic is done in long so that a large len
				// cannot overflow int.
				long nRealLen = 4 * ((nLen + 2) / 3);
				if (nRealLen > m_encoded.length() - m_posEncoded) {
					m_bEncodingOK = false;
					return null;
				}
				sRet = m_encoded.substring(m_posEncoded, m_posEncoded + (int) nRealLen);
				m_posEncoded += (int) nRealLen;
			}
		}
		return sRet;
	}


	/**
	 * Read base64 string
	 */
	protected String readBase64()
	{
		return readBase64(false);
	}


	/**
	 * Write header info (dummy for now)
	 */
	protected boolean writeHeader()
	{
		// Two placeholder integers; readHeader reads and discards exactly two.
		writeInteger(0);
		writeInteger(0);
		return true;
	}


	/**
	 * Write integer
	 */
	protected void writeInteger(int val)
	{
		m_sbWriteEncoded.append(val);
		m_sbWriteEncoded.append("*");
	}


	/**
	 * Write property set
	 */
	protected boolean writePropertySet(CSSPropertySetEx current)
	{
		int	nProps;
		int	nChildren;
		
		String	key;
		String	val;

		nProps = current.getPropertyCount();
		nChildren = current.m_childArray.size();

		// The field order (prop count, child count, type, value, properties, children) must match
		// readPropertySet exactly.
		writeInteger(nProps);
		writeInteger(nChildren);
		writeString(current.getType());		// Write type string

		if (!writeValueVariant(current))		// Write value variant
			return false;

		for (Enumeration e = current.m_propertyMap.keys() ; e.hasMoreElements() ;) {
			key = (String)e.nextElement();
			val = (String)current.m_propertyMap.get(key);
			writeString(key);
			writeString(val);
		}

		// Recurse for the children
		for (int i = 0; i < nChildren; ++i) {
			if (!writePropertySet((CSSPropertySetEx)current.m_childArray.elementAt(i)))
				return false;
		}
		return true;
	}


	/**
	 * Write a string
	 */
	protected void writeString(String source)
	{
		if (source == null)
			source = "";

		writeInteger(source.length());
		m_sbWriteEncoded.append(source);
	}


	/**
	 * Write a byte array (Base64 encoding)
	 */
	protected void writeBase64(byte[] binary)
	{
		if (binary == null)
			binary = new byte[0];	// Null is empty...

		// Writes the raw byte count, which readBase64 turns back into the encoded span. Changing
		// this to the encoded length would break decoding.
		writeInteger(binary.length);

		m_sbWriteEncoded.append(Base64.encode(binary));
	}


	/**
	 * Write a value variant
	 */
	protected boolean writeValueVariant(CSSPropertySetEx current)
	{
		// Only binary and string values are written
		if (current.isStringValue()) {
			writeInteger(CCFVT_STRING);
			writeString(current.m_value);
		} else {
			// Any value that is not a string, including a file reference with no byte value set,
			// is written as a memory block. getByteValue then returns null, so such a value goes
			// out as zero bytes.
			writeInteger(CCFVT_MEMBLOCK);
			writeBase64(current.getByteValue());
		}
		return true;
	}


	/**
	 * Implement Enumeration class for CSSPropertySetEx
	 */
	class CSSPropertySetExEnumeration implements Enumeration 
	{
		private String m_type;
		private Enumeration m_enum;
		private CSSPropertySetEx m_curr;

		/**
		 * Looks one element ahead so that hasMoreElements is simply a null check.
		 */
		CSSPropertySetExEnumeration(Enumeration source, String type) {
			m_enum = source;
			m_type = type;
			shift();
		}

		public boolean hasMoreElements() {
			return m_curr != null;
		}

		/**
		 * Past the end this returns null instead of throwing NoSuchElementException.
		 */
		public Object nextElement() {
			Object ret = m_curr;
			shift();
			return ret;
		}

		private void shift() {
			while (m_enum.hasMoreElements()) {
				m_curr = (CSSPropertySetEx) m_enum.nextElement();
				// A null filter accepts every child. With a filter, a null child would throw here.
				if (m_type == null || m_type.equals(m_curr.m_type)) {
					return;
				}
			}
			// No more
			m_curr = null;
		}
	}
}
