package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * Holds the property set typed "InsertOutput": seven string properties, mostly error details plus
 * PrimaryRowId, and at most one child hierarchy.
 */
public class InsertOutput implements Serializable, Cloneable, SiebelHierarchy
{
    public static final String SIEBEL_REPOSITORY = "Siebel Repository";
    public static final String SIEBEL_VERSION = "";
    public static final String CLASS_PROPERTY = "InsertOutput";
    public static final boolean USING_LIST = true;
    public static final boolean PS_TYPE_REQUIRED = false;

    public InsertOutput()
    {
    }

    /**
     * Fields are filled from ps by fromPropertySet, and a SiebelException from it propagates to
     * the caller.
     */
    public InsertOutput(SiebelPropertySet ps) throws SiebelException
    {
        fromPropertySet(ps);
    }

    public int hashCode()
    {
        // Null fields are skipped, so two objects with different null patterns can still hash the
        // same. That is harmless because equals tells them apart. For example, if only fErrorCode
        // (hash 4) and fPrimaryRowId (hash 7) are set, the result is 51*4+7 = 211.
        int i = 51;
        int j = 0;
        if(fErrorCode != null)
            j = i * j + fErrorCode.hashCode();
        if(fErrorContextIntComp != null)
            j = i * j + fErrorContextIntComp.hashCode();
        if(fErrorContextSearchSpec != null)
            j = i * j + fErrorContextSearchSpec.hashCode();
        if(fErrorSymbol != null)
            j = i * j + fErrorSymbol.hashCode();
        if(fOMErrorCode != null)
            j = i * j + fOMErrorCode.hashCode();
        if(fOMErrorSymbol != null)
            j = i * j + fOMErrorSymbol.hashCode();
        if(fPrimaryRowId != null)
            j = i * j + fPrimaryRowId.hashCode();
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
        // The classes must match exactly, so a subclass instance never equals an InsertOutput.
        if(obj.getClass() != getClass())
            return false;
        // Each field is compared null-safely, and two nulls count as equal. This null handling has
        // to match hashCode, which skips the same nulls.
        InsertOutput insertoutput = (InsertOutput)obj;
        if(fErrorCode == null)
        {
            if(insertoutput.fErrorCode != null)
                return false;
        } else
        if(!fErrorCode.equals(insertoutput.fErrorCode))
            return false;
        if(fErrorContextIntComp == null)
        {
            if(insertoutput.fErrorContextIntComp != null)
                return false;
        } else
        if(!fErrorContextIntComp.equals(insertoutput.fErrorContextIntComp))
            return false;
        if(fErrorContextSearchSpec == null)
        {
            if(insertoutput.fErrorContextSearchSpec != null)
                return false;
        } else
        if(!fErrorContextSearchSpec.equals(insertoutput.fErrorContextSearchSpec))
            return false;
        if(fErrorSymbol == null)
        {
            if(insertoutput.fErrorSymbol != null)
                return false;
        } else
        if(!fErrorSymbol.equals(insertoutput.fErrorSymbol))
            return false;
        if(fOMErrorCode == null)
        {
            if(insertoutput.fOMErrorCode != null)
                return false;
        } else
        if(!fOMErrorCode.equals(insertoutput.fOMErrorCode))
            return false;
        if(fOMErrorSymbol == null)
        {
            if(insertoutput.fOMErrorSymbol != null)
                return false;
        } else
        if(!fOMErrorSymbol.equals(insertoutput.fOMErrorSymbol))
            return false;
        if(fPrimaryRowId == null)
        {
            if(insertoutput.fPrimaryRowId != null)
                return false;
        } else
        if(!fPrimaryRowId.equals(insertoutput.fPrimaryRowId))
            return false;
        if(fSiebelMessage == null)
        {
            if(insertoutput.fSiebelMessage != null)
                return false;
        } else
        if(!fSiebelMessage.equals(insertoutput.fSiebelMessage))
            return false;
        return true;
    }

    public Object clone()
    {
        Object webobject = null;
        try
        {
            // The copy shares the immutable strings, but it gets its own clone of fSiebelMessage.
            // Without that, both objects would point to one hierarchy.
            webobject = super.clone();
            if(fSiebelMessage != null)
                ((InsertOutput)webobject).fSiebelMessage = (SiebelHierarchy)fSiebelMessage.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception) { }
        return webobject;
    }

    public SiebelPropertySet toPropertySet()
    {
        SiebelPropertySet siebelpropertyset = new SiebelPropertySet();
        // The type matches CLASS_PROPERTY. Absent fields are omitted rather than set to empty
        // strings.
        siebelpropertyset.setType("InsertOutput");
        if(fErrorCode != null)
            siebelpropertyset.setProperty("ErrorCode", fErrorCode);
        if(fErrorContextIntComp != null)
            siebelpropertyset.setProperty("ErrorContextIntComp", fErrorContextIntComp);
        if(fErrorContextSearchSpec != null)
            siebelpropertyset.setProperty("ErrorContextSearchSpec", fErrorContextSearchSpec);
        if(fErrorSymbol != null)
            siebelpropertyset.setProperty("ErrorSymbol", fErrorSymbol);
        if(fOMErrorCode != null)
            siebelpropertyset.setProperty("OMErrorCode", fOMErrorCode);
        if(fOMErrorSymbol != null)
            siebelpropertyset.setProperty("OMErrorSymbol", fOMErrorSymbol);
        if(fPrimaryRowId != null)
            siebelpropertyset.setProperty("PrimaryRowId", fPrimaryRowId);
        // The child takes whatever type fSiebelMessage.toPropertySet() gives it. fromPropertySet
        // reads it back only if that type is "SiebelMessage".
        if(fSiebelMessage != null)
            siebelpropertyset.addChild(fSiebelMessage.toPropertySet());
        return siebelpropertyset;
    }

    public void fromPropertySet(SiebelPropertySet siebelpropertyset) throws SiebelException
    {
        // Every string field is overwritten with whatever getProperty returns, even when the key
        // is missing. The child, by contrast, is replaced only when a matching child is found.
        fErrorCode = siebelpropertyset.getProperty("ErrorCode");
        fErrorContextIntComp = siebelpropertyset.getProperty("ErrorContextIntComp");
        fErrorContextSearchSpec = siebelpropertyset.getProperty("ErrorContextSearchSpec");
        fErrorSymbol = siebelpropertyset.getProperty("ErrorSymbol");
        fOMErrorCode = siebelpropertyset.getProperty("OMErrorCode");
        fOMErrorSymbol = siebelpropertyset.getProperty("OMErrorSymbol");
        fPrimaryRowId = siebelpropertyset.getProperty("PrimaryRowId");
        // If several children are typed "SiebelMessage", the last one is kept. If none is, the
        // earlier fSiebelMessage stays in place.
        for(int i = 0; i < siebelpropertyset.getChildCount(); i++)
            if(siebelpropertyset.getChild(i).getType().equals("SiebelMessage"))
                fSiebelMessage = new SiebelHierarchyImpl(siebelpropertyset.getChild(i));

    }

    public String getfErrorCode()
    {
        return fErrorCode;
    }

    public void setfErrorCode(String s)
    {
        fErrorCode = s;
    }

    public String getfErrorContextIntComp()
    {
        return fErrorContextIntComp;
    }

    public void setfErrorContextIntComp(String s)
    {
        fErrorContextIntComp = s;
    }

    public String getfErrorContextSearchSpec()
    {
        return fErrorContextSearchSpec;
    }

    public void setfErrorContextSearchSpec(String s)
    {
        fErrorContextSearchSpec = s;
    }

    public String getfErrorSymbol()
    {
        return fErrorSymbol;
    }

    public void setfErrorSymbol(String s)
    {
        fErrorSymbol = s;
    }

    public String getfOMErrorCode()
    {
        return fOMErrorCode;
    }

    public void setfOMErrorCode(String s)
    {
        fOMErrorCode = s;
    }

    public String getfOMErrorSymbol()
    {
        return fOMErrorSymbol;
    }

    public void setfOMErrorSymbol(String s)
    {
        fOMErrorSymbol = s;
    }

    public String getfPrimaryRowId()
    {
        return fPrimaryRowId;
    }

    public void setfPrimaryRowId(String s)
    {
        fPrimaryRowId = s;
    }

    public SiebelHierarchy getfSiebelMessage()
    {
        return fSiebelMessage;
    }

    public void setfSiebelMessage(SiebelHierarchy siebelhierarchy)
    {
        fSiebelMessage = siebelhierarchy;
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
     * These are the same keys as the literals in toPropertySet and fromPropertySet, so a key has
     * to be changed in both places.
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
