/*
 * Holds the result of an insert call: six optional error strings, the primary row id, and a nested
 * message hierarchy. fromPropertySet reads these from a SiebelPropertySet, either directly or
 * through the second constructor, and toPropertySet builds a new set typed "InsertOutput" from
 * them. equals, hashCode, clone and both conversion methods each work over the same eight fields,
 * so adding a field means updating all five. The message is the only field stored as a child set
 * rather than as a named property, and the only one clone copies deeply.
 */
package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class InsertOutput implements Serializable, Cloneable, SiebelHierarchy
{
    public static final String SIEBEL_REPOSITORY = "Siebel Repository";
    public static final String SIEBEL_VERSION = "";
    /**
     * Same string as the type set in toPropertySet.
     */
    public static final String CLASS_PROPERTY = "InsertOutput";
    public static final boolean USING_LIST = true;
    public static final boolean PS_TYPE_REQUIRED = false;

    public InsertOutput()
    {
    }

    /**
     * Runs fromPropertySet on a fresh object, so any field the set does not supply stays at its
     * default.
     */
    public InsertOutput(SiebelPropertySet ps) throws SiebelException
    {
        fromPropertySet(ps);
    }

    /**
     * Only non-null fields contribute, each multiplying the running value by 51 before adding its
     * own hash. ErrorCode "a" with PrimaryRowId "b" gives 51*97+98 = 5045. ErrorCode "a" alone and
     * ErrorSymbol "a" alone both give 97, which the hash contract allows, because equals tells
     * them apart. With many fields set, the int product can wrap to a negative value.
     */
    public int hashCode()
    {
        int prime = 51;
        int result = 0;
        if(fErrorCode != null)
            result = prime * result + fErrorCode.hashCode();
        if(fErrorContextIntComp != null)
            result = prime * result + fErrorContextIntComp.hashCode();
        if(fErrorContextSearchSpec != null)
            result = prime * result + fErrorContextSearchSpec.hashCode();
        if(fErrorSymbol != null)
            result = prime * result + fErrorSymbol.hashCode();
        if(fOMErrorCode != null)
            result = prime * result + fOMErrorCode.hashCode();
        if(fOMErrorSymbol != null)
            result = prime * result + fOMErrorSymbol.hashCode();
        if(fPrimaryRowId != null)
            result = prime * result + fPrimaryRowId.hashCode();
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
        // An exact class comparison, not instanceof, so instances of different subclasses are
        // never equal.
        if(obj.getClass() != getClass())
            return false;
        InsertOutput other = (InsertOutput)obj;
        // Each field pair counts as equal when both are null or when equals holds. The first
        // mismatch returns false without checking the remaining fields.
        if(fErrorCode == null)
        {
            if(other.fErrorCode != null)
                return false;
        } else
        if(!fErrorCode.equals(other.fErrorCode))
            return false;
        if(fErrorContextIntComp == null)
        {
            if(other.fErrorContextIntComp != null)
                return false;
        } else
        if(!fErrorContextIntComp.equals(other.fErrorContextIntComp))
            return false;
        if(fErrorContextSearchSpec == null)
        {
            if(other.fErrorContextSearchSpec != null)
                return false;
        } else
        if(!fErrorContextSearchSpec.equals(other.fErrorContextSearchSpec))
            return false;
        if(fErrorSymbol == null)
        {
            if(other.fErrorSymbol != null)
                return false;
        } else
        if(!fErrorSymbol.equals(other.fErrorSymbol))
            return false;
        if(fOMErrorCode == null)
        {
            if(other.fOMErrorCode != null)
                return false;
        } else
        if(!fOMErrorCode.equals(other.fOMErrorCode))
            return false;
        if(fOMErrorSymbol == null)
        {
            if(other.fOMErrorSymbol != null)
                return false;
        } else
        if(!fOMErrorSymbol.equals(other.fOMErrorSymbol))
            return false;
        if(fPrimaryRowId == null)
        {
            if(other.fPrimaryRowId != null)
                return false;
        } else
        if(!fPrimaryRowId.equals(other.fPrimaryRowId))
            return false;
        // The message hierarchy is compared with its own equals, so this depends on how that
        // implementation defines equality.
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
     * The shallow copy from Object.clone shares the immutable strings. The hierarchy is then
     * replaced with its own clone so that edits to one object's message do not reach the other.
     */
    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
            if(fSiebelMessage != null)
                ((InsertOutput)copy).fSiebelMessage = (SiebelHierarchy)fSiebelMessage.clone();
        }
        catch(CloneNotSupportedException e) { }
        return copy;
    }

    public SiebelPropertySet toPropertySet()
    {
        // Builds a new set on each call, so later changes to this object do not alter a set that
        // was returned earlier.
        SiebelPropertySet ps = new SiebelPropertySet();
        ps.setType("InsertOutput");
        // Each error field is written only when non-null, so a caller reading the set sees an
        // absent key for an unset field rather than an empty string.
        if(fErrorCode != null)
            ps.setProperty("ErrorCode", fErrorCode);
        if(fErrorContextIntComp != null)
            ps.setProperty("ErrorContextIntComp", fErrorContextIntComp);
        if(fErrorContextSearchSpec != null)
            ps.setProperty("ErrorContextSearchSpec", fErrorContextSearchSpec);
        if(fErrorSymbol != null)
            ps.setProperty("ErrorSymbol", fErrorSymbol);
        if(fOMErrorCode != null)
            ps.setProperty("OMErrorCode", fOMErrorCode);
        if(fOMErrorSymbol != null)
            ps.setProperty("OMErrorSymbol", fOMErrorSymbol);
        if(fPrimaryRowId != null)
            ps.setProperty("PrimaryRowId", fPrimaryRowId);
        // The message is added as a child set, not as a property, and its type is whatever the
        // hierarchy's toPropertySet assigns.
        if(fSiebelMessage != null)
            ps.addChild(fSiebelMessage.toPropertySet());
        return ps;
    }

    public void fromPropertySet(SiebelPropertySet ps) throws SiebelException
    {
        // Every string field is reassigned from the set, so values already in this object are
        // replaced by whatever getProperty yields for each key.
        fErrorCode = ps.getProperty("ErrorCode");
        fErrorContextIntComp = ps.getProperty("ErrorContextIntComp");
        fErrorContextSearchSpec = ps.getProperty("ErrorContextSearchSpec");
        fErrorSymbol = ps.getProperty("ErrorSymbol");
        fOMErrorCode = ps.getProperty("OMErrorCode");
        fOMErrorSymbol = ps.getProperty("OMErrorSymbol");
        fPrimaryRowId = ps.getProperty("PrimaryRowId");
        // The message field changes only when a child typed "SiebelMessage" is found. With several
        // such children the last one is kept, and with none the previous value stays.
        for(int i = 0; i < ps.getChildCount(); i++)
            if(ps.getChild(i).getType().equals("SiebelMessage"))
                fSiebelMessage = new SiebelHierarchyImpl(ps.getChild(i));

    }

    public String getfErrorCode()
    {
        return fErrorCode;
    }

    public void setfErrorCode(String errorCode)
    {
        fErrorCode = errorCode;
    }

    public String getfErrorContextIntComp()
    {
        return fErrorContextIntComp;
    }

    public void setfErrorContextIntComp(String errorContextIntComp)
    {
        fErrorContextIntComp = errorContextIntComp;
    }

    public String getfErrorContextSearchSpec()
    {
        return fErrorContextSearchSpec;
    }

    public void setfErrorContextSearchSpec(String errorContextSearchSpec)
    {
        fErrorContextSearchSpec = errorContextSearchSpec;
    }

    public String getfErrorSymbol()
    {
        return fErrorSymbol;
    }

    public void setfErrorSymbol(String errorSymbol)
    {
        fErrorSymbol = errorSymbol;
    }

    public String getfOMErrorCode()
    {
        return fOMErrorCode;
    }

    public void setfOMErrorCode(String omErrorCode)
    {
        fOMErrorCode = omErrorCode;
    }

    public String getfOMErrorSymbol()
    {
        return fOMErrorSymbol;
    }

    public void setfOMErrorSymbol(String omErrorSymbol)
    {
        fOMErrorSymbol = omErrorSymbol;
    }

    public String getfPrimaryRowId()
    {
        return fPrimaryRowId;
    }

    public void setfPrimaryRowId(String primaryRowId)
    {
        fPrimaryRowId = primaryRowId;
    }

    public SiebelHierarchy getfSiebelMessage()
    {
        return fSiebelMessage;
    }

    /**
     * Keeps the given reference as is. The object and the caller then share one hierarchy until
     * clone is used.
     */
    public void setfSiebelMessage(SiebelHierarchy siebelMessage)
    {
        fSiebelMessage = siebelMessage;
    }

    protected String fErrorCode;
    protected String fErrorContextIntComp;
    protected String fErrorContextSearchSpec;
    protected String fErrorSymbol;
    protected String fOMErrorCode;
    protected String fOMErrorSymbol;
    protected String fPrimaryRowId;
    protected SiebelHierarchy fSiebelMessage;
    /**
     * Mirrors the literal keys used in the conversion methods, so a key change has to be made in
     * both places.
     */
    protected static final String FERRORCODE_PROPERTY = "ErrorCode";
    protected static final String FERRORCONTEXTINTCOMP_PROPERTY = "ErrorContextIntComp";
    protected static final String FERRORCONTEXTSEARCHSPEC_PROPERTY = "ErrorContextSearchSpec";
    protected static final String FERRORSYMBOL_PROPERTY = "ErrorSymbol";
    protected static final String FOMERRORCODE_PROPERTY = "OMErrorCode";
    protected static final String FOMERRORSYMBOL_PROPERTY = "OMErrorSymbol";
    protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";
    protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
}
