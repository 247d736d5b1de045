/*
 * Carries four string values and maps them to and from a flat SiebelPropertySet with no child
 * sets. toPropertySet and fromPropertySet use the same four property-name constants, and equals
 * and hashCode cover the same four fields, so all of them must change together when a field is
 * added.
 */
package com.garbeno.service.jdb.siebelcodegenerator;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;

import java.io.Serializable;

public class GenerateCodeInput implements Serializable, Cloneable, SiebelHierarchy
{

   /**
    * All fields start null, so converting a fresh instance gives a set with only its type.
    */
   public GenerateCodeInput()
   {
   }

   /**
    * Delegates to fromPropertySet; a SiebelException from it propagates to the caller.
    */
   public GenerateCodeInput(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      fromPropertySet(inPropSet);
   }

   /**
    * Combines the non-null fields as code*51 + hash in field order, with int overflow wrapping.
    * With only fLanguage (hash 2) and fName (hash 7) set, the result is 2*51+7 = 109.
    */
   public int hashCode()
   {
      final  int kOddNumber = 51;
      int prime = kOddNumber;
      int code = 0;
      if(fBusinessComponentType!=null)code = code*prime + fBusinessComponentType.hashCode();
      if(fLanguage!=null)code = code*prime + fLanguage.hashCode();
      if(fName!=null)code = code*prime + fName.hashCode();
      if(fRepositoryName!=null)code = code*prime + fRepositoryName.hashCode();
      return code;
   }

   /**
    * Requires exactly the same class, then treats each field as matching when both values are null
    * or equals holds.
    */
   public boolean equals(Object inObject)
   {
      if(this == inObject) return true;
      if(inObject == null) return false;
      if(inObject.getClass() != this.getClass()) return false;

      GenerateCodeInput obj = (GenerateCodeInput) inObject;

      if (fBusinessComponentType == null)
      {
         if (obj.fBusinessComponentType != null)
            return false;
      }
      else if (!fBusinessComponentType.equals(obj.fBusinessComponentType))
         return false;
      if (fLanguage == null)
      {
         if (obj.fLanguage != null)
            return false;
      }
      else if (!fLanguage.equals(obj.fLanguage))
         return false;
      if (fName == null)
      {
         if (obj.fName != null)
            return false;
      }
      else if (!fName.equals(obj.fName))
         return false;
      if (fRepositoryName == null)
      {
         if (obj.fRepositoryName != null)
            return false;
      }
      else if (!fRepositoryName.equals(obj.fRepositoryName))
         return false;
      return true;
   }

   public Object clone()
   {
      GenerateCodeInput obj = null;
      // Shallow Cloning
      try
      {
         // Strings are immutable, so sharing their references between the original and the copy is
         // enough.
         obj = (GenerateCodeInput)super.clone();
      }
      catch (CloneNotSupportedException ex)
      {
         // The checked exception is turned into a null return.
         return null;
      }
      return obj;
   }

   /**
    * Writes only the non-null fields, so a null field and an absent property look the same in the
    * output set.
    */
   public SiebelPropertySet toPropertySet()
   {
      SiebelPropertySet ps = new SiebelPropertySet();
      ps.setType(CLASS_PROPERTY);
      if (fBusinessComponentType != null) 
         ps.setProperty(FBUSINESSCOMPONENTTYPE_PROPERTY, fBusinessComponentType);
      if (fLanguage != null) 
         ps.setProperty(FLANGUAGE_PROPERTY, fLanguage);
      if (fName != null) 
         ps.setProperty(FNAME_PROPERTY, fName);
      if (fRepositoryName != null) 
         ps.setProperty(FREPOSITORYNAME_PROPERTY, fRepositoryName);
      return ps;
   }

   /**
    * Replaces every field with what inPropSet returns for its name, whether or not the property is
    * present; child sets are not read.
    */
   public void fromPropertySet(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      fBusinessComponentType = inPropSet.getProperty(FBUSINESSCOMPONENTTYPE_PROPERTY);
      fLanguage = inPropSet.getProperty(FLANGUAGE_PROPERTY);
      fName = inPropSet.getProperty(FNAME_PROPERTY);
      fRepositoryName = inPropSet.getProperty(FREPOSITORYNAME_PROPERTY);
   }

   public String getfBusinessComponentType()
   {
      return fBusinessComponentType;
   }

   public void setfBusinessComponentType(String pBusinessComponentType)
   {
      fBusinessComponentType = pBusinessComponentType;
   }

   public String getfLanguage()
   {
      return fLanguage;
   }

   public void setfLanguage(String pLanguage)
   {
      fLanguage = pLanguage;
   }

   public String getfName()
   {
      return fName;
   }

   public void setfName(String pName)
   {
      fName = pName;
   }

   public String getfRepositoryName()
   {
      return fRepositoryName;
   }

   public void setfRepositoryName(String pRepositoryName)
   {
      fRepositoryName = pRepositoryName;
   }

   public static final String SIEBEL_REPOSITORY = "Siebel Repository";
   public static final String SIEBEL_VERSION = "";
   /**
    * Type name stamped on the set by toPropertySet; it is not checked when reading.
    */
   public static final String CLASS_PROPERTY = "GenerateCodeInput";
   public static final boolean USING_LIST = true;
   public static final boolean PS_TYPE_REQUIRED = false;

   /**
    * The same names are used for writing and reading, so a change here alters both directions.
    */
   protected static final String FBUSINESSCOMPONENTTYPE_PROPERTY = "BusinessComponentType";
   protected static final String FLANGUAGE_PROPERTY = "Language";
   protected static final String FNAME_PROPERTY = "Name";
   protected static final String FREPOSITORYNAME_PROPERTY = "RepositoryName";


   ///////////////////////////////////////////////////////////////////////////
   //
   // Parameters for this service
   //
   ///////////////////////////////////////////////////////////////////////////
   protected String fBusinessComponentType = null;
   protected String fLanguage = null;
   protected String fName = null;
   protected String fRepositoryName = null;
   ///////////////////////////////////////////////////////////////////////////
   //
   // End of parameters
   //
   ///////////////////////////////////////////////////////////////////////////
}
