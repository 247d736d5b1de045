/*
 * Holds the input of an insert call as three optional strings plus one nested message hierarchy,
 * and converts it to and from a SiebelPropertySet. The constructor that takes a property set fills
 * the fields through fromPropertySet, and toPropertySet writes them back out, with the message as
 * a child set. equals, hashCode and clone all cover the same four fields, so a new field has to be
 * added to each of them and to both conversion methods.
 */
package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class InsertInput implements Serializable, Cloneable, SiebelHierarchy
{
    public static final String SIEBEL_REPOSITORY = "Siebel Repository";
    public static final String SIEBEL_VERSION = "";
    /**
     * Matches the type string that toPropertySet puts on the set it builds.
     */
    public static final String CLASS_PROPERTY = "InsertInput";
    public static final boolean USING_LIST = true;
    public static final boolean PS_TYPE_REQUIRED = false;

    public InsertInput()
    {
    }

    /**
     * Fields start out null, so a set with no SiebelMessage child leaves fSiebelMessage null after
     * this call.
     */
    public InsertInput(SiebelPropertySet ps) throws SiebelException
    {
        fromPropertySet(ps);
    }

    /**
     * Null fields are skipped rather than multiplied in. For example, with BusObjCacheSize "a"
     * (hash 97) and MessageId "b" (hash 98), the result is 51*97+98 = 5045, while MessageId "b"
     * alone gives 98.
     */
    public int hashCode()
    {
        int prime = 51;
        int result = 0;
        if(fBusObjCacheSize != null)
            result = prime * result + fBusObjCacheSize.hashCode();
        if(fMessageId != null)
            result = prime * result + fMessageId.hashCode();
        if(fSiebelMessage != null)
            result = prime * result + fSiebelMessage.hashCode();
        if(fStatusObject != null)
            result = prime * result + fStatusObject.hashCode();
        return result;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals an
        // InsertInput, even with equal fields.
        if(obj.getClass() != getClass())
            return false;
        InsertInput other = (InsertInput)obj;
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
        if(fSiebelMessage == null)
        {
            if(other.fSiebelMessage != null)
                return false;
        } else
        if(!fSiebelMessage.equals(other.fSiebelMessage))
            return false;
        if(fStatusObject == null)
        {
            if(other.fStatusObject != null)
                return false;
        } else
        if(!fStatusObject.equals(other.fStatusObject))
            return false;
        return true;
    }

    /**
     * Object.clone copies the field references. The string fields are immutable and can be shared,
     * but the message hierarchy is cloned so the copy and the original do not share one mutable
     * tree.
     */
    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
            if(fSiebelMessage != null)
                ((InsertInput)copy).fSiebelMessage = (SiebelHierarchy)fSiebelMessage.clone();
        }
        catch(CloneNotSupportedException e) { }
        return copy;
    }

    public SiebelPropertySet toPropertySet()
    {
        SiebelPropertySet ps = new SiebelPropertySet();
        // A null field is left out of the set entirely rather than written as an empty property.
        ps.setType("InsertInput");
        if(fBusObjCacheSize != null)
            ps.setProperty("BusObjCacheSize", fBusObjCacheSize);
        if(fMessageId != null)
            ps.setProperty("MessageId", fMessageId);
        if(fSiebelMessage != null)
            ps.addChild(fSiebelMessage.toPropertySet());
        if(fStatusObject != null)
            ps.setProperty("StatusObject", fStatusObject);
        return ps;
    }

    public void fromPropertySet(SiebelPropertySet ps) throws SiebelException
    {
        fBusObjCacheSize = ps.getProperty("BusObjCacheSize");
        fMessageId = ps.getProperty("MessageId");
        // Every child is scanned, so if several are typed "SiebelMessage" the last one wins. If
        // none matches, fSiebelMessage keeps whatever value it had before the call.
        for(int i = 0; i < ps.getChildCount(); i++)
            if(ps.getChild(i).getType().equals("SiebelMessage"))
                fSiebelMessage = new SiebelHierarchyImpl(ps.getChild(i));

        fStatusObject = ps.getProperty("StatusObject");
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

    public SiebelHierarchy getfSiebelMessage()
    {
        return fSiebelMessage;
    }

    /**
     * Stores the caller's reference without copying it, so later changes the caller makes to the
     * hierarchy show through here. Use clone to get an independent copy.
     */
    public void setfSiebelMessage(SiebelHierarchy siebelMessage)
    {
        fSiebelMessage = siebelMessage;
    }

    public String getfStatusObject()
    {
        return fStatusObject;
    }

    public void setfStatusObject(String statusObject)
    {
        fStatusObject = statusObject;
    }

    protected String fBusObjCacheSize;
    protected String fMessageId;
    protected SiebelHierarchy fSiebelMessage;
    protected String fStatusObject;
    /**
     * Holds the same keys that toPropertySet and fromPropertySet spell out as literals, so
     * renaming a key means changing both places.
     */
    protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
    protected static final String FMESSAGEID_PROPERTY = "MessageId";
    protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
    protected static final String FSTATUSOBJECT_PROPERTY = "StatusObject";
}
