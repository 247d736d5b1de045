package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * Holds the property set typed "QueryInput": six string properties, including the search
 * specification and user-key flag, plus at most one child hierarchy.
 */
public class QueryInput implements Serializable, Cloneable, SiebelHierarchy
{
    public static final String SIEBEL_REPOSITORY = "Siebel Repository";
    public static final String SIEBEL_VERSION = "";
    public static final String CLASS_PROPERTY = "QueryInput";
    public static final boolean USING_LIST = true;
    public static final boolean PS_TYPE_REQUIRED = false;

    public QueryInput()
    {
    }

    /**
     * Fields are filled from ps by fromPropertySet, and a SiebelException from it propagates to
     * the caller.
     */
    public QueryInput(SiebelPropertySet ps) throws SiebelException
    {
        fromPropertySet(ps);
    }

    public int hashCode()
    {
        // The hash starts at zero and is multiplied by 51 only at each non-null field, so it
        // depends on field order. For example, if only fSearchSpec (hash 6) and fSiebelMessage
        // (hash 9) are set, the result is 51*6+9 = 315. Reordering the fields changes the values
        // but does not break the contract with equals.
        int i = 51;
        int j = 0;
        if(fBusObjCacheSize != null)
            j = i * j + fBusObjCacheSize.hashCode();
        if(fMessageId != null)
            j = i * j + fMessageId.hashCode();
        if(fOutputIntObjectName != null)
            j = i * j + fOutputIntObjectName.hashCode();
        if(fPrimaryRowId != null)
            j = i * j + fPrimaryRowId.hashCode();
        if(fQueryByUserKey != null)
            j = i * j + fQueryByUserKey.hashCode();
        if(fSearchSpec != null)
            j = i * j + fSearchSpec.hashCode();
        if(fSiebelMessage != null)
            j = i * j + fSiebelMessage.hashCode();
        return j;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        // The classes must match exactly, so a subclass instance never equals a QueryInput.
        if(obj.getClass() != getClass())
            return false;
        // Seven fields are compared null-safely, and two nulls count as equal. A field added here
        // also has to be added to hashCode.
        QueryInput queryinput = (QueryInput)obj;
        if(fBusObjCacheSize == null)
        {
            if(queryinput.fBusObjCacheSize != null)
                return false;
        } else
        if(!fBusObjCacheSize.equals(queryinput.fBusObjCacheSize))
            return false;
        if(fMessageId == null)
        {
            if(queryinput.fMessageId != null)
                return false;
        } else
        if(!fMessageId.equals(queryinput.fMessageId))
            return false;
        if(fOutputIntObjectName == null)
        {
            if(queryinput.fOutputIntObjectName != null)
                return false;
        } else
        if(!fOutputIntObjectName.equals(queryinput.fOutputIntObjectName))
            return false;
        if(fPrimaryRowId == null)
        {
            if(queryinput.fPrimaryRowId != null)
                return false;
        } else
        if(!fPrimaryRowId.equals(queryinput.fPrimaryRowId))
            return false;
        if(fQueryByUserKey == null)
        {
            if(queryinput.fQueryByUserKey != null)
                return false;
        } else
        if(!fQueryByUserKey.equals(queryinput.fQueryByUserKey))
            return false;
        if(fSearchSpec == null)
        {
            if(queryinput.fSearchSpec != null)
                return false;
        } else
        if(!fSearchSpec.equals(queryinput.fSearchSpec))
            return false;
        if(fSiebelMessage == null)
        {
            if(queryinput.fSiebelMessage != null)
                return false;
        } else
        if(!fSiebelMessage.equals(queryinput.fSiebelMessage))
            return false;
        return true;
    }

    public Object clone()
    {
        Object webobject = null;
        try
        {
            // The strings are shared because they are immutable. fSiebelMessage is cloned so that
            // the copy and the original never share a mutable hierarchy.
            webobject = super.clone();
            if(fSiebelMessage != null)
                ((QueryInput)webobject).fSiebelMessage = (SiebelHierarchy)fSiebelMessage.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception) { }
        return webobject;
    }

    public SiebelPropertySet toPropertySet()
    {
        SiebelPropertySet siebelpropertyset = new SiebelPropertySet();
        // The type matches CLASS_PROPERTY. Null fields are not written, so a value of null does
        // not survive as an empty property.
        siebelpropertyset.setType("QueryInput");
        if(fBusObjCacheSize != null)
            siebelpropertyset.setProperty("BusObjCacheSize", fBusObjCacheSize);
        if(fMessageId != null)
            siebelpropertyset.setProperty("MessageId", fMessageId);
        if(fOutputIntObjectName != null)
            siebelpropertyset.setProperty("OutputIntObjectName", fOutputIntObjectName);
        if(fPrimaryRowId != null)
            siebelpropertyset.setProperty("PrimaryRowId", fPrimaryRowId);
        if(fQueryByUserKey != null)
            siebelpropertyset.setProperty("QueryByUserKey", fQueryByUserKey);
        if(fSearchSpec != null)
            siebelpropertyset.setProperty("SearchSpec", fSearchSpec);
        // The child keeps the type its own toPropertySet sets. fromPropertySet recognises it only
        // if that type is "SiebelMessage".
        if(fSiebelMessage != null)
            siebelpropertyset.addChild(fSiebelMessage.toPropertySet());
        return siebelpropertyset;
    }

    public void fromPropertySet(SiebelPropertySet siebelpropertyset) throws SiebelException
    {
        // fromPropertySet does not check the incoming set's type. Each string field is overwritten
        // with getProperty's result, even when the key is absent.
        fBusObjCacheSize = siebelpropertyset.getProperty("BusObjCacheSize");
        fMessageId = siebelpropertyset.getProperty("MessageId");
        fOutputIntObjectName = siebelpropertyset.getProperty("OutputIntObjectName");
        fPrimaryRowId = siebelpropertyset.getProperty("PrimaryRowId");
        fQueryByUserKey = siebelpropertyset.getProperty("QueryByUserKey");
        fSearchSpec = siebelpropertyset.getProperty("SearchSpec");
        // Only children typed "SiebelMessage" are read, and if there are several, the last one
        // wins. With no such child, fSiebelMessage is left as it was before the call.
        for(int i = 0; i < siebelpropertyset.getChildCount(); i++)
            if(siebelpropertyset.getChild(i).getType().equals("SiebelMessage"))
                fSiebelMessage = new SiebelHierarchyImpl(siebelpropertyset.getChild(i));

    }

    public String getfBusObjCacheSize()
    {
        return fBusObjCacheSize;
    }

    public void setfBusObjCacheSize(String s)
    {
        fBusObjCacheSize = s;
    }

    public String getfMessageId()
    {
        return fMessageId;
    }

    public void setfMessageId(String s)
    {
        fMessageId = s;
    }

    public String getfOutputIntObjectName()
    {
        return fOutputIntObjectName;
    }

    public void setfOutputIntObjectName(String s)
    {
        fOutputIntObjectName = s;
    }

    public String getfPrimaryRowId()
    {
        return fPrimaryRowId;
    }

    public void setfPrimaryRowId(String s)
    {
        fPrimaryRowId = s;
    }

    public String getfQueryByUserKey()
    {
        return fQueryByUserKey;
    }

    public void setfQueryByUserKey(String s)
    {
        fQueryByUserKey = s;
    }

    public String getfSearchSpec()
    {
        return fSearchSpec;
    }

    public void setfSearchSpec(String s)
    {
        fSearchSpec = s;
    }

    public SiebelHierarchy getfSiebelMessage()
    {
        return fSiebelMessage;
    }

    public void setfSiebelMessage(SiebelHierarchy siebelhierarchy)
    {
        fSiebelMessage = siebelhierarchy;
    }

    protected String fBusObjCacheSize;
    protected String fMessageId;
    protected String fOutputIntObjectName;
    protected String fPrimaryRowId;
    protected String fQueryByUserKey;
    protected String fSearchSpec;
    protected SiebelHierarchy fSiebelMessage;
    /**
     * These are the same keys as the literals in toPropertySet and fromPropertySet, so a key has
     * to be changed in both places.
     */
    protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
    protected static final String FMESSAGEID_PROPERTY = "MessageId";
    protected static final String FOUTPUTINTOBJECTNAME_PROPERTY = "OutputIntObjectName";
    protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";
    protected static final String FQUERYBYUSERKEY_PROPERTY = "QueryByUserKey";
    protected static final String FSEARCHSPEC_PROPERTY = "SearchSpec";
    protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
}
