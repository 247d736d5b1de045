package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * Holds the property set typed "InsertInput": three string properties and at most one child
 * hierarchy. Equality, hashing and cloning all cover the same four fields.
 */
public class InsertInput implements Serializable, Cloneable, SiebelHierarchy
{
    public static final String SIEBEL_REPOSITORY = "Siebel Repository";
    public static final String SIEBEL_VERSION = "";
    public static final String CLASS_PROPERTY = "InsertInput";
    public static final boolean USING_LIST = true;
    public static final boolean PS_TYPE_REQUIRED = false;

    public InsertInput()
    {
    }

    /**
     * Fields are filled from ps by fromPropertySet, and a SiebelException from it propagates to
     * the caller.
     */
    public InsertInput(SiebelPropertySet ps) throws SiebelException
    {
        fromPropertySet(ps);
    }

    public int hashCode()
    {
        // Null fields are skipped, not counted as zero, so the first non-null field's hash is used
        // as it is. For example, field hashes 2, 3 and 5 give 2, then 51*2+3 = 105, then 51*105+5
        // = 5360. Int overflow simply wraps.
        int i = 51;
        int j = 0;
        if(fBusObjCacheSize != null)
            j = i * j + fBusObjCacheSize.hashCode();
        if(fMessageId != null)
            j = i * j + fMessageId.hashCode();
        if(fSiebelMessage != null)
            j = i * j + fSiebelMessage.hashCode();
        if(fStatusObject != null)
            j = i * j + fStatusObject.hashCode();
        return j;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        // The classes must match exactly, so a subclass instance never equals an InsertInput and
        // equals stays symmetric.
        if(obj.getClass() != getClass())
            return false;
        InsertInput insertinput = (InsertInput)obj;
        if(fBusObjCacheSize == null)
        {
            if(insertinput.fBusObjCacheSize != null)
                return false;
        } else
        if(!fBusObjCacheSize.equals(insertinput.fBusObjCacheSize))
            return false;
        if(fMessageId == null)
        {
            if(insertinput.fMessageId != null)
                return false;
        } else
        if(!fMessageId.equals(insertinput.fMessageId))
            return false;
        if(fSiebelMessage == null)
        {
            if(insertinput.fSiebelMessage != null)
                return false;
        } else
        if(!fSiebelMessage.equals(insertinput.fSiebelMessage))
            return false;
        if(fStatusObject == null)
        {
            if(insertinput.fStatusObject != null)
                return false;
        } else
        if(!fStatusObject.equals(insertinput.fStatusObject))
            return false;
        return true;
    }

    public Object clone()
    {
        Object webobject = null;
        try
        {
            // super.clone() copies the fields shallowly. Strings are immutable and can be shared,
            // but the hierarchy is cloned so that changes to the copy's message do not reach the
            // original.
            webobject = super.clone();
            if(fSiebelMessage != null)
                ((InsertInput)webobject).fSiebelMessage = (SiebelHierarchy)fSiebelMessage.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception) { }
        return webobject;
    }

    public SiebelPropertySet toPropertySet()
    {
        SiebelPropertySet siebelpropertyset = new SiebelPropertySet();
        siebelpropertyset.setType("InsertInput");
        // A null field is left out of the set rather than written as an empty value.
        if(fBusObjCacheSize != null)
            siebelpropertyset.setProperty("BusObjCacheSize", fBusObjCacheSize);
        if(fMessageId != null)
            siebelpropertyset.setProperty("MessageId", fMessageId);
        if(fSiebelMessage != null)
            siebelpropertyset.addChild(fSiebelMessage.toPropertySet());
        if(fStatusObject != null)
            siebelpropertyset.setProperty("StatusObject", fStatusObject);
        return siebelpropertyset;
    }

    public void fromPropertySet(SiebelPropertySet siebelpropertyset) throws SiebelException
    {
        fBusObjCacheSize = siebelpropertyset.getProperty("BusObjCacheSize");
        fMessageId = siebelpropertyset.getProperty("MessageId");
        // Only children typed "SiebelMessage" are read, and if there are several, the last one
        // wins. If there are none, fSiebelMessage keeps the value it held before this call.
        for(int i = 0; i < siebelpropertyset.getChildCount(); i++)
            if(siebelpropertyset.getChild(i).getType().equals("SiebelMessage"))
                fSiebelMessage = new SiebelHierarchyImpl(siebelpropertyset.getChild(i));

        fStatusObject = siebelpropertyset.getProperty("StatusObject");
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

    public SiebelHierarchy getfSiebelMessage()
    {
        return fSiebelMessage;
    }

    public void setfSiebelMessage(SiebelHierarchy siebelhierarchy)
    {
        fSiebelMessage = siebelhierarchy;
    }

    public String getfStatusObject()
    {
        return fStatusObject;
    }

    public void setfStatusObject(String s)
    {
        fStatusObject = s;
    }

    protected String fBusObjCacheSize;
    protected String fMessageId;
    protected SiebelHierarchy fSiebelMessage;
    protected String fStatusObject;
    /**
     * These are the same keys as the literals in toPropertySet and fromPropertySet, so a key has
     * to be changed in both places.
     */
    protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
    protected static final String FMESSAGEID_PROPERTY = "MessageId";
    protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
    protected static final String FSTATUSOBJECT_PROPERTY = "StatusObject";
}
