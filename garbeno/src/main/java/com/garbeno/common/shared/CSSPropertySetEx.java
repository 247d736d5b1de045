/*
 * Holds a tree of typed nodes, each with a string value, a string-to-string property map and an
 * ordered list of children, and turns the whole tree into one string and back. encodeAsString
 * writes each number or string as its own field and joins the fields with a separator character
 * that occurs in none of the tree's strings. If every candidate occurs, it falls back to the
 * length-prefixed form built by encodeAsStringOld. decodeFromString tells the two forms apart by
 * the third character, and decodeFromStringOld hands strings that do not start with '@' to
 * decodeObsoleteFormat, a nested-list form. The encode and decode cursors and buffers live in
 * instance fields of the node being encoded or decoded, so calls on one instance must not overlap.
 */
package com.garbeno.common.shared;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CSSPropertySetEx {
    /**
     * Maps property keys to values. Hashtable enumeration order decides the order in which
     * properties are written, so encoded output need not follow insertion order. Hashtable throws
     * NullPointerException for a null key or value.
     */
    protected Hashtable m_propertyMap;
    /**
     * Children in order; a child's position here is the index used by getChild, removeChild and
     * insertChildAt.
     */
    protected Vector m_childArray;
    protected String m_type;
    protected String m_value;
    /**
     * Old-format text being built or parsed; it is set only during encodeAsStringOld or
     * decodeFromStringOld and set back to null afterwards.
     */
    protected String m_encoded;
    /**
     * Read cursor into m_encoded; it starts at 1 to skip the leading '@'.
     */
    protected int m_posEncoded;
    /**
     * Sticky error flag for the readers: readInteger and readInteger2 clear it on any bad field,
     * and callers check it after each read because the returned 0 alone is not distinguishable
     * from a real 0.
     */
    protected boolean m_bEncodingOK;
    /**
     * Fields written by the new-format writer, one element per integer or string, joined later by
     * joinEncString.
     */
    protected Vector m_encodeArray;
    /**
     * Fields produced by splitEncString; m_arrayPos is the index of the next one to read.
     */
    protected Vector m_array;
    protected int m_arrayPos;
    /**
     * Concatenation of every string written by writeString2; encodeAsString searches it to pick a
     * separator absent from the data.
     */
    protected StringBuffer m_dataStringBuf;
    /**
     * Candidate separators, tried in this order. Integers are written as decimal digits, which
     * none of these characters clash with.
     */
    private static final char[] SEPCHARS = new char[] { '`', '^', '~',
            '[', '"' };

    public CSSPropertySetEx() {
        this.m_propertyMap = new Hashtable();
        this.m_childArray = new Vector();
        this.m_type = "";
        this.m_value = "";
    }

    public CSSPropertySetEx(final String type) {
        this.m_propertyMap = new Hashtable();
        this.m_childArray = new Vector();
        this.m_type = type;
        this.m_value = "";
    }

    public String getType() {
        return this.m_type;
    }

    public void setType(final String type) {
        this.m_type = type;
    }

    public String getValue() {
        return this.m_value;
    }

    public void setValue(final String value) {
        this.m_value = value;
    }

    /**
     * Returns null for a key that is not present.
     */
    public String getProperty(final String key) {
        return (String) this.m_propertyMap.get(key);
    }

    public void setProperty(final String key, final String value) {
        this.m_propertyMap.put(key, value);
    }

    public int getPropertyCount() {
        return this.m_propertyMap.size();
    }

    public boolean removeProperty(final String key) {
        return this.m_propertyMap.remove(key) != null;
    }

    public Enumeration enumProperties() {
        return this.m_propertyMap.keys();
    }

    /**
     * Appends the child and returns its index, e.g. 0 for the first child.
     */
    public int addChild(final CSSPropertySetEx child) {
        this.m_childArray.addElement(child);
        return this.m_childArray.size() - 1;
    }

    /**
     * Accepts only positions of existing children, 0 to count-1, and inserts before the child
     * there. A pos equal to the child count returns false, so appending must go through addChild.
     */
    public boolean insertChildAt(final CSSPropertySetEx child, final int pos) {
        if (pos > this.m_childArray.size() - 1) {
            return false;
        }
        this.m_childArray.insertElementAt(child, pos);
        return true;
    }

    /**
     * A null type counts every child; otherwise only non-null children whose type equals it are
     * counted.
     */
    public int getChildCount(final String type) {
        int count = 0;
        if (type == null) {
            count = this.m_childArray.size();
        } else {
            for (int i = 0; i < this.m_childArray.size(); ++i) {
                final CSSPropertySetEx child = (CSSPropertySetEx) this.m_childArray
                        .elementAt(i);
                if (child != null && child.m_type.equals(type)) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * An out-of-range index yields null rather than an exception.
     */
    public CSSPropertySetEx getChild(final int index) {
        if (index < 0 || index >= this.m_childArray.size()) {
            return null;
        }
        return (CSSPropertySetEx) this.m_childArray.elementAt(index);
    }

    public boolean removeChild(final int index) {
        if (index < 0 || index >= this.m_childArray.size()) {
            return false;
        }
        this.m_childArray.removeElementAt(index);
        return true;
    }

    public Enumeration enumChildren() {
        return this.enumChildren(null);
    }

    /**
     * Filters lazily through CSSPropertySetExEnumeration; a null type yields every child.
     */
    public Enumeration enumChildren(final String type) {
        return new CSSPropertySetExEnumeration(this.m_childArray.elements(),
                type);
    }

    /**
     * Clears only this node's own data; child objects are dropped, not reset, and the encoder and
     * decoder fields are left as they are.
     */
    public void reset() {
        this.m_type = "";
        this.m_value = "";
        this.m_childArray.removeAllElements();
        this.m_propertyMap.clear();
    }

    /**
     * Writes each string as its decimal length, then '*', then its text, so ["abc", ""] becomes
     * "3*abc0*". The strings may themselves contain '*' or digits, because the length marks where
     * each one ends. decodeStringAsArray reverses this.
     */
    public static String encodeArrayAsString(final Vector arr) {
        String field = "";
        String encoded = new String("");
        for (int i = 0; i < arr.size(); ++i) {
            final String str = (String) arr.elementAt(i);
            field = new Integer(str.length()).toString();
            field = field + "*";
            field = field + str;
            encoded += field;
        }
        return encoded;
    }

    /**
     * Digits build up in lenStr until a '*', then exactly len characters become the next string.
     * Returns null for null input, for any other character where a length is expected, for a '*'
     * with no digits before it, or for text shorter than its length. A NUL where a length would
     * start ends parsing and keeps what was read. "3*abc0*" yields ["abc", ""].
     */
    public static Vector decodeStringAsArray(final String encoded) {
        String lenStr = "";
        String str = "";
        final Vector arr = new Vector();
        if (encoded == null) {
            return null;
        }
        final char[] buf = encoded.toCharArray();
        int i = 0;
        while (i < buf.length) {
            final char ch = buf[i];
            if (ch == '\0') {
                break;
            }
            if ((ch >= '0') && (ch <= '9')) {
                lenStr += new Character(ch).toString();
                ++i;
            } else {
                if (ch != '*') {
                    return null;
                }
                ++i;
                if (lenStr.length() < 1) {
                    return null;
                }
                final int len = new Integer(lenStr);
                if (len < 0) {
                    return null;
                }
                if (len == 0) {
                    str = "";
                } else {
                    // Math.min keeps substring in bounds, so a truncated final string is caught by
                    // the length check below instead of throwing.
                    str = encoded.substring(i, Math.min(i + len, buf.length));
                }
                if (str.length() < len) {
                    return null;
                }
                arr.addElement(str);
                i += len;
                lenStr = "";
            }
        }
        return arr;
    }

    public String encodeAsStringOld() {
        this.m_encoded = new String("@");
        String encoded = null;
        if (this.writeHeader() && this.writePropertySet(this)) {
            encoded = this.m_encoded;
        } else {
            System.out.println("Unable to encode property set");
        }
        this.m_encoded = null;
        return encoded;
    }

    private String joinEncString(final char sep) {
        final StringBuffer sbuf = new StringBuffer();
        this.m_encodeArray.addElement("");
        final Enumeration enm = this.m_encodeArray.elements();
        boolean bFirst = true;
        while (enm.hasMoreElements()) {
            if (bFirst) {
                bFirst = false;
                sbuf.append("@");
            } else {
                sbuf.append(sep);
            }
            sbuf.append((String) enm.nextElement());
        }
        return sbuf.toString();
    }

    /**
     * Replaces this node from an old-format string; null or empty input leaves an empty node and
     * returns true. The whole string must be consumed, so trailing characters fail, and any
     * failure resets the node and returns false.
     */
    public boolean decodeFromStringOld(final String encoded) {
        this.reset();
        if (encoded == null || encoded.length() == 0) {
            return true;
        }
        if (encoded.charAt(0) != '@') {
            return this.decodeObsoleteFormat(encoded);
        }
        this.m_encoded = encoded;
        this.m_posEncoded = 1;
        this.m_bEncodingOK = true;
        if (this.readHeader() && this.readPropertySet(this)
                && this.m_posEncoded == encoded.length()) {
            this.m_encoded = null;
            return true;
        }
        this.m_encoded = null;
        this.reset();
        System.out.println("Invalid encoded property set string");
        return false;
    }

    private void splitEncString(final String encoded, final char sep) {
        this.m_array = new Vector();
        int pos = 1;
        while (true) {
            final int nextPos = encoded.indexOf(sep, pos);
            if (nextPos < 0) {
                break;
            }
            this.m_array.addElement(encoded.substring(pos, nextPos));
            pos = nextPos + 1;
        }
    }

    /**
     * The obsolete form is a length-prefixed list (see decodeStringAsArray) of type, value,
     * property count, that many key/value pairs, child count, and then each child as its own
     * nested encoded string, decoded recursively. "1*a1*b1*01*0" is a node typed "a" with value
     * "b". Returns false when an element is missing, leaving whatever was read so far.
     */
    public boolean decodeObsoleteFormat(final String encoded) {
        int pos = 0;
        final Vector arr = decodeStringAsArray(encoded);
        if (arr == null) {
            return false;
        }
        this.reset();
        if (pos >= arr.size()) {
            return false;
        }
        this.m_type = (String) arr.elementAt(pos);
        ++pos;
        if (pos >= arr.size()) {
            return false;
        }
        this.m_value = (String) arr.elementAt(pos);
        ++pos;
        if (pos >= arr.size()) {
            return false;
        }
        final String propertyCountStr = (String) arr.elementAt(pos);
        ++pos;
        final int propertyCount = new Integer(propertyCountStr);
        for (int i = 0; i < propertyCount; ++i) {
            if (pos >= arr.size()) {
                return false;
            }
            final String key = (String) arr.elementAt(pos);
            ++pos;
            if (pos >= arr.size()) {
                return false;
            }
            final String value = (String) arr.elementAt(pos);
            ++pos;
            this.m_propertyMap.put(key, value);
        }
        if (pos >= arr.size()) {
            return false;
        }
        final String childrenCountStr = (String) arr.elementAt(pos);
        ++pos;
        final int childrenCount = new Integer(childrenCountStr);
        for (int j = 0; j < childrenCount; ++j) {
            if (pos >= arr.size()) {
                return false;
            }
            final String childEncoded = (String) arr.elementAt(pos);
            ++pos;
            final CSSPropertySetEx child = new CSSPropertySetEx();
            if (!child.decodeObsoleteFormat(childEncoded)) {
                return false;
            }
            this.m_childArray.addElement(child);
        }
        return true;
    }

    /**
     * Replaces this node with a deep copy of ps. Children are copied recursively, while the
     * immutable value and property strings are shared.
     */
    public void copy(final CSSPropertySetEx ps) {
        this.reset();
        this.m_type = ps.getType();
        this.m_value = ps.getValue();
        Enumeration enm = ps.enumProperties();
        while (enm.hasMoreElements()) {
            final String name = (String) enm.nextElement();
            final String value = ps.getProperty(name);
            this.setProperty(name, value);
        }
        enm = ps.enumChildren();
        while (enm.hasMoreElements()) {
            final CSSPropertySetEx child = (CSSPropertySetEx) enm
                    .nextElement();
            final CSSPropertySetEx childCopy = new CSSPropertySetEx();
            childCopy.copy(child);
            this.addChild(childCopy);
        }
    }

    /**
     * Builds the same deep copy as a new node and leaves this node unchanged.
     */
    public CSSPropertySetEx copy() {
        final CSSPropertySetEx copy = new CSSPropertySetEx();
        copy.setType(this.m_type);
        copy.setValue(this.m_value);
        Enumeration enm = this.enumProperties();
        while (enm.hasMoreElements()) {
            final String name = (String) enm.nextElement();
            final String value = this.getProperty(name);
            copy.setProperty(name, value);
        }
        enm = this.enumChildren();
        while (enm.hasMoreElements()) {
            final CSSPropertySetEx child = (CSSPropertySetEx) enm
                    .nextElement();
            final CSSPropertySetEx childCopy = new CSSPropertySetEx();
            childCopy.copy(child);
            copy.addChild(childCopy);
        }
        return copy;
    }

    /**
     * The first header integer must be 0. The second only advances the cursor and its value is
     * ignored, but it must still parse.
     */
    protected boolean readHeader() {
        if (this.readInteger() != 0) {
            return false;
        }
        this.readInteger();
        return this.m_bEncodingOK;
    }

    /**
     * Reads the digits up to the next '*' and moves the cursor past it. An empty number, a missing
     * '*', end of input or non-numeric text clears m_bEncodingOK and returns 0 with the cursor
     * unmoved. Signed text such as "-5*" parses.
     */
    protected int readInteger() {
        if (this.m_posEncoded >= this.m_encoded.length()) {
            this.m_bEncodingOK = false;
            return 0;
        }
        final int posNext = this.m_encoded.indexOf("*", this.m_posEncoded);
        if (posNext <= this.m_posEncoded) {
            this.m_bEncodingOK = false;
            return 0;
        }
        final String str = this.m_encoded.substring(this.m_posEncoded, posNext);
        int i = 0;
        try {
            i = new Integer(str);
        } catch (NumberFormatException e) {
            this.m_bEncodingOK = false;
            return 0;
        }
        this.m_posEncoded = posNext + 1;
        return i;
    }

    /**
     * Reads one node in the order writePropertySet writes it: property count, child count, type,
     * value variant, key/value pairs, then children recursively. Each child is attached before it
     * is read, so a failure leaves a partial tree, which decodeFromStringOld then resets.
     */
    protected boolean readPropertySet(final CSSPropertySetEx ps) {
        final int propertyCount = this.readInteger();
        if (!this.m_bEncodingOK) {
            return false;
        }
        final int childCount = this.readInteger();
        if (!this.m_bEncodingOK) {
            return false;
        }
        final String type = this.readString();
        if (type == null) {
            return false;
        }
        if (!this.readValueVariant(ps)) {
            return false;
        }
        ps.setType(type);
        for (int i = 0; i < propertyCount; ++i) {
            final String key = this.readString();
            if (key == null) {
                return false;
            }
            final String value = this.readString();
            if (value == null) {
                return false;
            }
            ps.setProperty(key, value);
        }
        for (int j = 0; j < childCount; ++j) {
            final CSSPropertySetEx child = new CSSPropertySetEx();
            ps.addChild(child);
            if (!this.readPropertySet(child)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a length and then exactly that many characters, so "3*abc" yields "abc". A bad length
     * field, a negative length or one running past the end returns null.
     */
    protected String readString() {
        final int length = this.readInteger();
        if (!this.m_bEncodingOK || length < 0
                || this.m_posEncoded + length > this.m_encoded.length()) {
            return null;
        }
        if (length == 0) {
            return "";
        }
        final String str = this.m_encoded.substring(this.m_posEncoded,
                this.m_posEncoded + length);
        this.m_posEncoded += length;
        return str;
    }

    /**
     * A value is a type code followed by its payload: 0 is empty with no payload, 1 is an integer
     * stored as decimal text, and 3 or 6 is a string. Any other code fails. The writers produce
     * only 3.
     */
    protected boolean readValueVariant(final CSSPropertySetEx ps) {
        final int type = this.readInteger();
        if (!this.m_bEncodingOK) {
            return false;
        }
        if (type == 0) {
            ps.setValue("");
        } else if (type == 1) {
            final int intValue = this.readInteger();
            if (!this.m_bEncodingOK) {
                return false;
            }
            ps.setValue(new Integer(intValue).toString());
        } else {
            if (type != 3 && type != 6) {
                System.out
                        .println("Unsupported property set value type: " + new Integer(type).toString());
                return false;
            }
            final String value = this.readString();
            if (value == null) {
                return false;
            }
            ps.setValue(value);
        }
        return true;
    }

    /**
     * Writes the two header integers, both 0, that readHeader expects.
     */
    protected boolean writeHeader() {
        this.writeInteger(0);
        this.writeInteger(0);
        return true;
    }

    /**
     * Appends the decimal form and then '*', so 12 becomes "12*".
     */
    protected void writeInteger(final int i) {
        String str = new Integer(i).toString();
        str += "*";
        this.m_encoded += str;
    }

    /**
     * The property and child counts come first so the reader knows how many pairs and children
     * follow.
     */
    protected boolean writePropertySet(final CSSPropertySetEx ps) {
        final int propertyCount = ps.getPropertyCount();
        final int childCount = ps.m_childArray.size();
        this.writeInteger(propertyCount);
        this.writeInteger(childCount);
        this.writeString(ps.getType());
        if (!this.writeValueVariant(ps)) {
            return false;
        }
        Enumeration enm = ps.m_propertyMap.keys();
        while (enm.hasMoreElements()) {
            final String key = (String) enm.nextElement();
            final String value = (String) ps.m_propertyMap.get(key);
            this.writeString(key);
            this.writeString(value);
        }
        for (int i = 0; i < childCount; ++i) {
            final CSSPropertySetEx child = (CSSPropertySetEx) ps.m_childArray
                    .elementAt(i);
            if (!this.writePropertySet(child)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null is written as an empty string, so it decodes back as "" rather than null.
     */
    protected void writeString(String str) {
        if (str == null) {
            str = "";
        }
        this.writeInteger(str.length());
        this.m_encoded += str;
    }

    /**
     * Always writes code 3 with the value as a string, so values always come back as strings.
     */
    protected boolean writeValueVariant(final CSSPropertySetEx ps) {
        this.writeInteger(3);
        this.writeString(ps.m_value);
        return true;
    }

    /**
     * Writes the tree into m_encodeArray, picks the first SEPCHARS character absent from every
     * string in the tree, and joins the fields with it. When all five occur, encodeAsStringOld is
     * used instead. The temporary fields are cleared afterwards.
     */
    public String encodeAsString() {
        this.m_encodeArray = new Vector();
        this.m_dataStringBuf = new StringBuffer();
        String encoded = null;
        if (this.writeHeader2() && this.writePropertySet2(this)) {
            final String datastr = this.m_dataStringBuf.toString();
            int i;
            for (i = 0; i < CSSPropertySetEx.SEPCHARS.length; ++i) {
                if (datastr.indexOf(CSSPropertySetEx.SEPCHARS[i]) < 0) {
                    break;
                }
            }
            // The loop ran past the last candidate, so every separator occurs in the data.
            if (i == CSSPropertySetEx.SEPCHARS.length) {
                encoded = null;
            } else {
                encoded = this.joinEncString(CSSPropertySetEx.SEPCHARS[i]);
            }
        } else {
            System.out.println("Unable to encode property set");
        }
        this.m_encodeArray = null;
        this.m_dataStringBuf = null;
        if (encoded == null) {
            encoded = this.encodeAsStringOld();
        }
        return encoded;
    }

    public boolean decodeFromString(final String encoded) {
        this.reset();
        this.m_bEncodingOK = true;
        if (encoded == null || encoded.length() == 0) {
            return true;
        }
        if (encoded.charAt(0) != '@') {
            System.out.println("Invalid encoding of property set " + encoded);
            return false;
        }
        final char sep = encoded.charAt(2);
        if (sep == '*') {
            return this.decodeFromStringOld(encoded);
        }
        this.splitEncString(encoded, sep);
        this.m_arrayPos = 0;
        if (this.readHeader2() && this.readPropertySet2(this)) {
            this.m_array = null;
            this.m_arrayPos = 0;
            return true;
        }
        this.m_array = null;
        this.reset();
        System.out.println("Invalid encoded property set string");
        return false;
    }

    protected boolean readHeader2() {
        if (this.readInteger2() != 0) {
            return false;
        }
        this.readInteger2();
        return this.m_bEncodingOK;
    }

    /**
     * Each field holds one whole integer. Running out of fields or a parse failure clears
     * m_bEncodingOK and returns 0, and the position moves past a bad field either way.
     */
    protected int readInteger2() {
        if (this.m_arrayPos >= this.m_array.size()) {
            this.m_bEncodingOK = false;
            return 0;
        }
        final String str = (String) this.m_array.elementAt(this.m_arrayPos++);
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            this.m_bEncodingOK = false;
            return 0;
        }
    }

    /**
     * Same layout as readPropertySet, but every integer or string is a whole field, so strings
     * need no length prefix.
     */
    protected boolean readPropertySet2(final CSSPropertySetEx ps) {
        final int propertyCount = this.readInteger2();
        if (!this.m_bEncodingOK) {
            return false;
        }
        final int childCount = this.readInteger2();
        if (!this.m_bEncodingOK) {
            return false;
        }
        final String type = this.readString2();
        if (type == null) {
            return false;
        }
        if (!this.readValueVariant2(ps)) {
            return false;
        }
        ps.setType(type);
        for (int i = 0; i < propertyCount; ++i) {
            final String key = this.readString2();
            if (key == null) {
                return false;
            }
            final String value = this.readString2();
            if (value == null) {
                return false;
            }
            ps.setProperty(key, value);
        }
        for (int j = 0; j < childCount; ++j) {
            final CSSPropertySetEx child = new CSSPropertySetEx();
            ps.addChild(child);
            if (!this.readPropertySet2(child)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the next field unchanged, or null once the fields are used up.
     */
    protected String readString2() {
        if (this.m_arrayPos >= this.m_array.size()) {
            return null;
        }
        return (String) this.m_array.elementAt(this.m_arrayPos++);
    }

    /**
     * Uses the same codes as readValueVariant: 0 empty, 1 integer, 3 or 6 string.
     */
    protected boolean readValueVariant2(final CSSPropertySetEx ps) {
        final int type = this.readInteger2();
        if (!this.m_bEncodingOK) {
            return false;
        }
        if (type == 0) {
            ps.setValue("");
        } else if (type == 1) {
            final int intValue = this.readInteger2();
            if (!this.m_bEncodingOK) {
                return false;
            }
            ps.setValue(String.valueOf(intValue));
        } else {
            if (type != 3 && type != 6) {
                System.out
                        .println("Unsupported property set value type: " + type);
                return false;
            }
            final String value = this.readString2();
            if (value == null) {
                return false;
            }
            ps.setValue(value);
        }
        return true;
    }

    protected boolean writeHeader2() {
        this.writeInteger2(0);
        this.writeInteger2(0);
        return true;
    }

    protected void writeInteger2(final int i) {
        this.m_encodeArray.addElement(String.valueOf(i));
    }

    /**
     * Mirrors writePropertySet field for field, so readPropertySet2 can read the result back.
     */
    protected boolean writePropertySet2(final CSSPropertySetEx ps) {
        final int propertyCount = ps.getPropertyCount();
        final int childCount = ps.m_childArray.size();
        this.writeInteger2(propertyCount);
        this.writeInteger2(childCount);
        this.writeString2(ps.getType());
        if (!this.writeValueVariant2(ps)) {
            return false;
        }
        Enumeration enm = ps.m_propertyMap.keys();
        while (enm.hasMoreElements()) {
            final String key = (String) enm.nextElement();
            final String value = (String) ps.m_propertyMap.get(key);
            this.writeString2(key);
            this.writeString2(value);
        }
        for (int i = 0; i < childCount; ++i) {
            final CSSPropertySetEx child = (CSSPropertySetEx) ps.m_childArray
                    .elementAt(i);
            if (!this.writePropertySet2(child)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records every non-null string's text in m_dataStringBuf so encodeAsString avoids separators
     * that occur in the data; null becomes an empty field.
     */
    protected void writeString2(String str) {
        if (str == null) {
            str = "";
        } else if (str != "") {
            this.m_dataStringBuf.append(str);
        }
        this.m_encodeArray.addElement(str);
    }

    /**
     * Always writes code 3 followed by the value as a string field.
     */
    protected boolean writeValueVariant2(final CSSPropertySetEx ps) {
        this.writeInteger2(3);
        this.writeString2(ps.m_value);
        return true;
    }

    /**
     * Same as writeString2 but not recorded in m_dataStringBuf, so text written here takes no part
     * in choosing the separator.
     */
    protected void writeString2safe(String str) {
        if (str == null) {
            str = "";
        }
        this.m_encodeArray.addElement(str);
    }

    /**
     * Filtered view of a child enumeration that fetches the next matching child ahead into m_curr,
     * so hasMoreElements is only a null check.
     */
    class CSSPropertySetExEnumeration implements Enumeration {
        private Enumeration m_enum;
        private String m_type;
        private CSSPropertySetEx m_curr;

        CSSPropertySetExEnumeration(final Enumeration enumeration,
                final String type) {
            this.m_enum = enumeration;
            this.m_type = type;
            this.shift();
        }

        @Override
        public boolean hasMoreElements() {
            return this.m_curr != null;
        }

        @Override
        public Object nextElement() {
            // The current child must be taken before shift overwrites m_curr.
            final CSSPropertySetEx res = this.m_curr;
            this.shift();
            return res;
        }

        /**
         * Advances to the next child whose type equals m_type, or to any child when m_type is
         * null, and sets m_curr to null when none is left.
         */
        private void shift() {
            while (this.m_enum.hasMoreElements()) {
                this.m_curr = (CSSPropertySetEx) this.m_enum.nextElement();
                if (this.m_type == null) {
                    return;
                }
                if (this.m_type.equals(this.m_curr.m_type)) {
                    return;
                }
            }
            this.m_curr = null;
        }
    }
}
