// Stand-in for the remote object-manager server: one field of a business component, written to
// the client as a field specification.
package stubs.omserver;

class Field
{
    /** Data type codes the client maps to its value classes. */
    static final int TEXT = 1;
    static final int NUMBER = 6;
    static final int CURRENCY = 7;
    static final int DATE = 10;

    final String m_name;
    final int m_dataType;
    final boolean m_bReadOnly;

    Field(String name, int dataType, boolean bReadOnly)
    {
        m_name = name;
        m_dataType = dataType;
        m_bReadOnly = bReadOnly;
    }

    /** Type code for a data-file type word: string, number, currency or date. */
    static int typeOf(String word)
    {
        switch (word.trim().toLowerCase())
        {
            case "number":
                return NUMBER;
            case "currency":
                return CURRENCY;
            case "date":
                return DATE;
            case "string":
                return TEXT;
            default:
                throw new IllegalArgumentException("unknown field type: " + word);
        }
    }

    boolean isNumeric()
    {
        return m_dataType == NUMBER || m_dataType == CURRENCY;
    }

    void write(WireOut out)
    {
        out.writeString(m_name);
        out.writeString(m_name);           // display name
        out.writeInt(m_dataType);
        out.writeBool(false);              // calculated
        out.writeBool(false);              // case insensitive
        out.writeBool(false);              // has pick list
        out.writeBool(false);              // hidden
        out.writeBool(false);              // multi-valued
        out.writeBool(m_bReadOnly);
        out.writeBool(false);              // required
        out.writeInt(m_dataType == CURRENCY ? 2 : 0);   // scale
        out.writeInt(m_dataType == TEXT ? 100 : 0);     // text length
        out.writeString(null);             // currency code field
        out.writeString(null);             // exchange date field
    }
}
