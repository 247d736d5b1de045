/*
 * Holds the result of an upsert call, seven string values and an optional nested message
 * hierarchy, and converts it to and from a SiebelPropertySet. toPropertySet writes each non-null
 * string as a named property and the hierarchy as a child set. fromPropertySet reads the same
 * property names back and rebuilds the hierarchy from a child whose type matches the message
 * constant. equals, hashCode and clone all walk the same eight fields, so a new field must be
 * added to each of them and to both conversion methods to keep copies, comparisons and round trips
 * consistent.
 */
package com.garbeno.service.jdb.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class UpsertOutput implements Serializable, Cloneable, SiebelHierarchy
{

   /**
    * Leaves every field null, so toPropertySet on a fresh instance yields a set carrying only its
    * type.
    */
   public UpsertOutput()
   {
   }

   /**
    * Fills the fields through fromPropertySet; any SiebelException it raises escapes the
    * constructor.
    */
   public UpsertOutput(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      fromPropertySet(inPropSet);
   }

   /**
    * Folds each non-null field into the result as code*51 + field hash, in declaration order, and
    * lets int overflow wrap; null fields add nothing. For example, with only fErrorCode (hash 3)
    * and fPrimaryRowId (hash 5) set, code goes 0*51+3 = 3, then 3*51+5 = 158.
    */
   public int hashCode()
   {
      final  int kOddNumber = 51;
      int prime = kOddNumber;
      int code = 0;
      if(fErrorCode!=null)code = code*prime + fErrorCode.hashCode();
      if(fErrorContextIntComp!=null)code = code*prime + fErrorContextIntComp.hashCode();
      if(fErrorContextSearchSpec!=null)code = code*prime + fErrorContextSearchSpec.hashCode();
      if(fErrorSymbol!=null)code = code*prime + fErrorSymbol.hashCode();
      if(fOMErrorCode!=null)code = code*prime + fOMErrorCode.hashCode();
      if(fOMErrorSymbol!=null)code = code*prime + fOMErrorSymbol.hashCode();
      if(fPrimaryRowId!=null)code = code*prime + fPrimaryRowId.hashCode();
      if(fSiebelMessage!=null)code = code*prime + fSiebelMessage.hashCode();
      return code;
   }

   /**
    * Equal only when the runtime classes are identical and each of the eight fields is null in
    * both objects or equal by its own equals; these are the same fields hashCode combines.
    */
   public boolean equals(Object inObject)
   {
      if(this == inObject) return true;
      if(inObject == null) return false;
      if(inObject.getClass() != this.getClass()) return false;

      UpsertOutput obj = (UpsertOutput) inObject;

      if (fErrorCode == null)
      {
         if (obj.fErrorCode != null)
            return false;
      }
      else if (!fErrorCode.equals(obj.fErrorCode))
         return false;
      if (fErrorContextIntComp == null)
      {
         if (obj.fErrorContextIntComp != null)
            return false;
      }
      else if (!fErrorContextIntComp.equals(obj.fErrorContextIntComp))
         return false;
      if (fErrorContextSearchSpec == null)
      {
         if (obj.fErrorContextSearchSpec != null)
            return false;
      }
      else if (!fErrorContextSearchSpec.equals(obj.fErrorContextSearchSpec))
         return false;
      if (fErrorSymbol == null)
      {
         if (obj.fErrorSymbol != null)
            return false;
      }
      else if (!fErrorSymbol.equals(obj.fErrorSymbol))
         return false;
      if (fOMErrorCode == null)
      {
         if (obj.fOMErrorCode != null)
            return false;
      }
      else if (!fOMErrorCode.equals(obj.fOMErrorCode))
         return false;
      if (fOMErrorSymbol == null)
      {
         if (obj.fOMErrorSymbol != null)
            return false;
      }
      else if (!fOMErrorSymbol.equals(obj.fOMErrorSymbol))
         return false;
      if (fPrimaryRowId == null)
      {
         if (obj.fPrimaryRowId != null)
            return false;
      }
      else if (!fPrimaryRowId.equals(obj.fPrimaryRowId))
         return false;
      if (fSiebelMessage == null)
      {
         if (obj.fSiebelMessage != null)
            return false;
      }
      else if (!fSiebelMessage.equals(obj.fSiebelMessage))
         return false;
      return true;
   }

   /**
    * super.clone copies every field by reference. The immutable strings need nothing more, but the
    * message hierarchy is replaced by its own clone so that changing it on the copy leaves the
    * original untouched.
    */
   public Object clone()
   {
      UpsertOutput obj = null;
      try
      {
         obj = (UpsertOutput)super.clone();
         if ( fSiebelMessage != null ) obj.fSiebelMessage = (SiebelHierarchy) fSiebelMessage.clone();
      }
      catch (CloneNotSupportedException ex)
      {
         // The checked exception becomes a null return, so callers get null instead of a copy.
         return null;
      }
      return obj;
   }

   /**
    * Builds a new set typed CLASS_PROPERTY; null string fields are left out rather than written as
    * properties.
    */
   public SiebelPropertySet toPropertySet()
   {
      SiebelPropertySet ps = new SiebelPropertySet();
      ps.setType(CLASS_PROPERTY);
      if (fErrorCode != null) 
         ps.setProperty(FERRORCODE_PROPERTY, fErrorCode);
      if (fErrorContextIntComp != null) 
         ps.setProperty(FERRORCONTEXTINTCOMP_PROPERTY, fErrorContextIntComp);
      if (fErrorContextSearchSpec != null) 
         ps.setProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY, fErrorContextSearchSpec);
      if (fErrorSymbol != null) 
         ps.setProperty(FERRORSYMBOL_PROPERTY, fErrorSymbol);
      if (fOMErrorCode != null) 
         ps.setProperty(FOMERRORCODE_PROPERTY, fOMErrorCode);
      if (fOMErrorSymbol != null) 
         ps.setProperty(FOMERRORSYMBOL_PROPERTY, fOMErrorSymbol);
      if (fPrimaryRowId != null) 
         ps.setProperty(FPRIMARYROWID_PROPERTY, fPrimaryRowId);
      if (fSiebelMessage != null) 
      {
         // The nested hierarchy is stored as a child set, and fromPropertySet picks it back up
         // only if that child's type equals FSIEBELMESSAGE_PROPERTY.
         ps.addChild(fSiebelMessage.toPropertySet());
      }
      return ps;
   }

   /**
    * Overwrites all seven string fields with whatever inPropSet returns for their names. The
    * message hierarchy is replaced only when a matching child exists, so a value set earlier
    * survives input that lacks one.
    */
   public void fromPropertySet(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      fErrorCode = inPropSet.getProperty(FERRORCODE_PROPERTY);
      fErrorContextIntComp = inPropSet.getProperty(FERRORCONTEXTINTCOMP_PROPERTY);
      fErrorContextSearchSpec = inPropSet.getProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY);
      fErrorSymbol = inPropSet.getProperty(FERRORSYMBOL_PROPERTY);
      fOMErrorCode = inPropSet.getProperty(FOMERRORCODE_PROPERTY);
      fOMErrorSymbol = inPropSet.getProperty(FOMERRORSYMBOL_PROPERTY);
      fPrimaryRowId = inPropSet.getProperty(FPRIMARYROWID_PROPERTY);
      // Scans every child. If several have the message type, the last one wins because each match
      // overwrites the field.
      for (int i = 0; i < inPropSet.getChildCount(); i++)
      {
         if ( inPropSet.getChild(i).getType().equals(FSIEBELMESSAGE_PROPERTY) )   
            fSiebelMessage = new SiebelHierarchyImpl(inPropSet.getChild(i));
      } 
   }

   public String getfErrorCode()
   {
      return fErrorCode;
   }

   public void setfErrorCode(String pErrorCode)
   {
      fErrorCode = pErrorCode;
   }

   public String getfErrorContextIntComp()
   {
      return fErrorContextIntComp;
   }

   public void setfErrorContextIntComp(String pErrorContextIntComp)
   {
      fErrorContextIntComp = pErrorContextIntComp;
   }

   public String getfErrorContextSearchSpec()
   {
      return fErrorContextSearchSpec;
   }

   public void setfErrorContextSearchSpec(String pErrorContextSearchSpec)
   {
      fErrorContextSearchSpec = pErrorContextSearchSpec;
   }

   public String getfErrorSymbol()
   {
      return fErrorSymbol;
   }

   public void setfErrorSymbol(String pErrorSymbol)
   {
      fErrorSymbol = pErrorSymbol;
   }

   public String getfOMErrorCode()
   {
      return fOMErrorCode;
   }

   public void setfOMErrorCode(String pOMErrorCode)
   {
      fOMErrorCode = pOMErrorCode;
   }

   public String getfOMErrorSymbol()
   {
      return fOMErrorSymbol;
   }

   public void setfOMErrorSymbol(String pOMErrorSymbol)
   {
      fOMErrorSymbol = pOMErrorSymbol;
   }

   public String getfPrimaryRowId()
   {
      return fPrimaryRowId;
   }

   public void setfPrimaryRowId(String pPrimaryRowId)
   {
      fPrimaryRowId = pPrimaryRowId;
   }

   /**
    * Returns the held hierarchy itself, not a copy, so changes made through it show up in this
    * object and in its later property sets.
    */
   public SiebelHierarchy getfSiebelMessage()
   {
      return fSiebelMessage;
   }

   public void setfSiebelMessage(SiebelHierarchy pSiebelMessage)
   {
      fSiebelMessage = pSiebelMessage;
   }

   public static final String SIEBEL_REPOSITORY = "Siebel Repository";
   public static final String SIEBEL_VERSION = "";
   /**
    * Type name stamped by toPropertySet; fromPropertySet does not check the incoming set's type.
    */
   public static final String CLASS_PROPERTY = "UpsertOutput";
   public static final boolean USING_LIST = true;
   public static final boolean PS_TYPE_REQUIRED = false;

   /**
    * Property names shared by toPropertySet and fromPropertySet; changing one renames the property
    * in both directions at once.
    */
   protected static final String FERRORCODE_PROPERTY = "ErrorCode";
   protected static final String FERRORCONTEXTINTCOMP_PROPERTY = "ErrorContextIntComp";
   protected static final String FERRORCONTEXTSEARCHSPEC_PROPERTY = "ErrorContextSearchSpec";
   protected static final String FERRORSYMBOL_PROPERTY = "ErrorSymbol";
   protected static final String FOMERRORCODE_PROPERTY = "OMErrorCode";
   protected static final String FOMERRORSYMBOL_PROPERTY = "OMErrorSymbol";
   protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";
   protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";


   ///////////////////////////////////////////////////////////////////////////
   //
   // Parameters for this service
   //
   ///////////////////////////////////////////////////////////////////////////
   protected String fErrorCode = null;
   protected String fErrorContextIntComp = null;
   protected String fErrorContextSearchSpec = null;
   protected String fErrorSymbol = null;
   protected String fOMErrorCode = null;
   protected String fOMErrorSymbol = null;
   protected String fPrimaryRowId = null;
   /**
    * Optional nested message: when set it becomes a child set, clone deep-copies it, and equals
    * compares it with its own equals.
    */
   protected SiebelHierarchy fSiebelMessage = null;
   ///////////////////////////////////////////////////////////////////////////
   //
   // End of parameters
   //
   ///////////////////////////////////////////////////////////////////////////
}
