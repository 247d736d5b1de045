// Stand-in for the remote object-manager server: one notification about a business component,
// in the field order the client decodes.
package stubs.omserver;

class Notify
{
    static final int DELETE_ROW = 3;
    static final int ACTIVE_FIELDS = 10;
    static final int FIELD_VALUE = 13;
    static final int CURRENT_ROW = 17;
    static final int PROPERTY = 23;

    int m_activeRow;
    int m_busCompId;
    int m_type;
    String m_fieldName;
    int m_index;
    int m_intVal;
    String[] m_values = new String[0];
    String[] m_errorFields = new String[0];

    Notify(int type, int busCompId, int activeRow)
    {
        m_type = type;
        m_busCompId = busCompId;
        m_activeRow = activeRow;
    }

    void write(WireOut out)
    {
        out.writeInt(m_activeRow);
        out.writeInt(0);                   // begRow
        out.writeBool(false);              // bFlag1
        out.writeBool(false);              // bFlag2
        out.writeInt(m_busCompId);
        out.writeInt(m_activeRow);         // currRow
        out.writeString(m_fieldName);
        out.writeInt(m_index);
        out.writeInt(m_intVal);
        out.writeInt(0);                   // notifyId
        out.writeInt(m_type);
        out.writeStrings(m_values);
        out.writeStrings(m_errorFields);
        out.writeInt(0);                   // no new field specifications
        out.writeInt(1);                   // work set size
    }
}
