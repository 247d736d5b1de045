/*
 * Holds the input of a query call: cache size, message id, output object name, primary row id,
 * user-key flag and search specification as optional strings, plus a nested message hierarchy. A
 * SiebelPropertySet is read into the fields by fromPropertySet, either directly or through the
 * second constructor, and toPropertySet writes them back as named properties, with the message as
 * a child set. The same seven fields drive equals, hashCode and clone, so any new field must be
 * added to each of them as well as to the two conversion methods.
 */
package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class QueryInput implements Serializable, Cloneable, SiebelHierarchy
{
    public static final String SIEBEL_REPOSITORY = "Siebel Repository";
    public static final String SIEBEL_VERSION = "";
    /**
     * Equal to the type name toPropertySet assigns to the set it produces.
     */
    public static final String CLASS_PROPERTY = "QueryInput";
    public static final boolean USING_LIST = true;
    public static final boolean PS_TYPE_REQUIRED = false;

    public QueryInput()
    {
    }

    /**
     * Starts from all-null fields and fills them from ps. The message stays null when no child
     * carries the "SiebelMessage" type.
     */
    public QueryInput(SiebelPropertySet ps) throws SiebelException
    {
        fromPropertySet(ps);
    }

    /**
     * Null fields add nothing and do not trigger the multiply, so only the set fields shape the
     * value. MessageId "m" (hash 109) with SearchSpec "s" (hash 115) gives 51*109+115 = 5674. With
     * more fields set, the int arithmetic can wrap past its range.
     */
    public int hashCode()
    {
        int prime = 51;
        int result = 0;
        if(fBusObjCacheSize != null)
            result = prime * result + fBusObjCacheSize.hashCode();
        if(fMessageId != null)
            result = prime * result + fMessageId.hashCode();
        if(fOutputIntObjectName != null)
            result = prime * result + fOutputIntObjectName.hashCode();
        if(fPrimaryRowId != null)
            result = prime * result + fPrimaryRowId.hashCode();
        if(fQueryByUserKey != null)
            result = prime * result + fQueryByUserKey.hashCode();
        if(fSearchSpec != null)
            result = prime * result + fSearchSpec.hashCode();
        if(fSiebelMessage != null)
            result = prime * result + fSiebelMessage.hashCode();
        return result;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        // Compares runtime classes exactly, so a QueryInput subclass never equals a plain
        // QueryInput.
        if(obj.getClass() != getClass())
            return false;
        QueryInput other = (QueryInput)obj;
        // A field matches when both sides are null or when equals holds on them. Checking stops at
        // the first field that differs.
        if(fBusObjCacheSize == null)
        {
            if(other.fBusObjCacheSize != null)
                return false;
        } else
        if(!fBusObjCacheSize.equals(other.fBusObjCacheSize))
            return false;
        if(fMessageId == null)
        {
            if(other.fMessageId != null)
                return false;
        } else
        if(!fMessageId.equals(other.fMessageId))
            return false;
        if(fOutputIntObjectName == null)
        {
            if(other.fOutputIntObjectName != null)
                return false;
        } else
        if(!fOutputIntObjectName.equals(other.fOutputIntObjectName))
            return false;
        if(fPrimaryRowId == null)
        {
            if(other.fPrimaryRowId != null)
                return false;
        } else
        if(!fPrimaryRowId.equals(other.fPrimaryRowId))
            return false;
        if(fQueryByUserKey == null)
        {
            if(other.fQueryByUserKey != null)
                return false;
        } else
        if(!fQueryByUserKey.equals(other.fQueryByUserKey))
            return false;
        if(fSearchSpec == null)
        {
            if(other.fSearchSpec != null)
                return false;
        } else
        if(!fSearchSpec.equals(other.fSearchSpec))
            return false;
        if(fSiebelMessage == null)
        {
            if(other.fSiebelMessage != null)
                return false;
        } else
        if(!fSiebelMessage.equals(other.fSiebelMessage))
            return false;
        return true;
    }

    /**
     * Strings are shared with the copy because they cannot change. The hierarchy is cloned
     * separately so the two objects hold independent message trees.
     */
    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
            if(fSiebelMessage != null)
                ((QueryInput)copy).fSiebelMessage = (SiebelHierarchy)fSiebelMessage.clone();
        }
        catch(CloneNotSupportedException e) { }
        return copy;
    }

    public SiebelPropertySet toPropertySet()
    {
        SiebelPropertySet ps = new SiebelPropertySet();
        // A new set is created on each call and typed "QueryInput" here. Properties are added
        // afterwards, and only for non-null fields.
        ps.setType("QueryInput");
        if(fBusObjCacheSize != null)
            ps.setProperty("BusObjCacheSize", fBusObjCacheSize);
        if(fMessageId != null)
            ps.setProperty("MessageId", fMessageId);
        if(fOutputIntObjectName != null)
            ps.setProperty("OutputIntObjectName", fOutputIntObjectName);
        if(fPrimaryRowId != null)
            ps.setProperty("PrimaryRowId", fPrimaryRowId);
        if(fQueryByUserKey != null)
            ps.setProperty("QueryByUserKey", fQueryByUserKey);
        if(fSearchSpec != null)
            ps.setProperty("SearchSpec", fSearchSpec);
        // The child's type is taken from the hierarchy's own conversion. fromPropertySet
        // recognises only "SiebelMessage", so a different type would not be read back.
        if(fSiebelMessage != null)
            ps.addChild(fSiebelMessage.toPropertySet());
        return ps;
    }

    public void fromPropertySet(SiebelPropertySet ps) throws SiebelException
    {
        // All six string fields are overwritten from ps, which lets an existing object be
        // refilled, not just a new one.
        fBusObjCacheSize = ps.getProperty("BusObjCacheSize");
        fMessageId = ps.getProperty("MessageId");
        fOutputIntObjectName = ps.getProperty("OutputIntObjectName");
        fPrimaryRowId = ps.getProperty("PrimaryRowId");
        fQueryByUserKey = ps.getProperty("QueryByUserKey");
        fSearchSpec = ps.getProperty("SearchSpec");
        // Children are scanned in index order, so the last one typed "SiebelMessage" wins. When no
        // child matches, the previous message is kept rather than cleared.
        for(int i = 0; i < ps.getChildCount(); i++)
            if(ps.getChild(i).getType().equals("SiebelMessage"))
                fSiebelMessage = new SiebelHierarchyImpl(ps.getChild(i));

    }

    public String getfBusObjCacheSize()
    {
        return fBusObjCacheSize;
    }

    public void setfBusObjCacheSize(String busObjCacheSize)
    {
        fBusObjCacheSize = busObjCacheSize;
    }

    public String getfMessageId()
    {
        return fMessageId;
    }

    public void setfMessageId(String messageId)
    {
        fMessageId = messageId;
    }

    public String getfOutputIntObjectName()
    {
        return fOutputIntObjectName;
    }

    public void setfOutputIntObjectName(String outputIntObjectName)
    {
        fOutputIntObjectName = outputIntObjectName;
    }

    public String getfPrimaryRowId()
    {
        return fPrimaryRowId;
    }

    public void setfPrimaryRowId(String primaryRowId)
    {
        fPrimaryRowId = primaryRowId;
    }

    public String getfQueryByUserKey()
    {
        return fQueryByUserKey;
    }

    public void setfQueryByUserKey(String queryByUserKey)
    {
        fQueryByUserKey = queryByUserKey;
    }

    public String getfSearchSpec()
    {
        return fSearchSpec;
    }

    public void setfSearchSpec(String searchSpec)
    {
        fSearchSpec = searchSpec;
    }

    public SiebelHierarchy getfSiebelMessage()
    {
        return fSiebelMessage;
    }

    /**
     * Assigns the reference directly. The caller and this object share the hierarchy, and clone is
     * the way to separate them.
     */
    public void setfSiebelMessage(SiebelHierarchy siebelMessage)
    {
        fSiebelMessage = siebelMessage;
    }

    protected String fBusObjCacheSize;
    protected String fMessageId;
    protected String fOutputIntObjectName;
    protected String fPrimaryRowId;
    protected String fQueryByUserKey;
    protected String fSearchSpec;
    protected SiebelHierarchy fSiebelMessage;
    /**
     * Repeats the keys the conversion methods use as literals, so any key change must be made in
     * both places.
     */
    protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
    protected static final String FMESSAGEID_PROPERTY = "MessageId";
    protected static final String FOUTPUTINTOBJECTNAME_PROPERTY = "OutputIntObjectName";
    protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";
    protected static final String FQUERYBYUSERKEY_PROPERTY = "QueryByUserKey";
    protected static final String FSEARCHSPEC_PROPERTY = "SearchSpec";
    protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
}
