/*
 * Holds two string values and maps them to and from a flat SiebelPropertySet with no child sets.
 * The two property-name constants are shared by the writer and the reader, and equals and hashCode
 * cover the same two fields, so adding a field means updating all four methods.
 */
package com.garbeno.service.jdb.siebelcodegenerator;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;

import java.io.Serializable;

public class GetBusObjListInput implements Serializable, Cloneable, SiebelHierarchy
{

   /**
    * Both fields start null; converting gives a set with only its type.
    */
   public GetBusObjListInput()
   {
   }

   /**
    * Delegates to fromPropertySet; a SiebelException from it propagates.
    */
   public GetBusObjListInput(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      fromPropertySet(inPropSet);
   }

   /**
    * Computes code*51 + hash for each non-null field in order. With fBusinessComponentType hash 4
    * and fRepositoryName hash 9 the result is 4*51+9 = 213, and with only one field set it is that
    * field's hash.
    */
   public int hashCode()
   {
      final  int kOddNumber = 51;
      int prime = kOddNumber;
      int code = 0;
      if(fBusinessComponentType!=null)code = code*prime + fBusinessComponentType.hashCode();
      if(fRepositoryName!=null)code = code*prime + fRepositoryName.hashCode();
      return code;
   }

   /**
    * Requires exactly the same class, then each field must be null in both objects or equal.
    */
   public boolean equals(Object inObject)
   {
      if(this == inObject) return true;
      if(inObject == null) return false;
      if(inObject.getClass() != this.getClass()) return false;

      GetBusObjListInput obj = (GetBusObjListInput) inObject;

      if (fBusinessComponentType == null)
      {
         if (obj.fBusinessComponentType != null)
            return false;
      }
      else if (!fBusinessComponentType.equals(obj.fBusinessComponentType))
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
      GetBusObjListInput obj = null;
      // Shallow Cloning
      try
      {
         // Immutable strings can be shared, so the field-by-field copy from super.clone is a
         // complete copy.
         obj = (GetBusObjListInput)super.clone();
      }
      catch (CloneNotSupportedException ex)
      {
         // Returns null instead of passing on the checked exception.
         return null;
      }
      return obj;
   }

   /**
    * Null fields are omitted from the set, so readers cannot tell null from absent.
    */
   public SiebelPropertySet toPropertySet()
   {
      SiebelPropertySet ps = new SiebelPropertySet();
      ps.setType(CLASS_PROPERTY);
      if (fBusinessComponentType != null) 
         ps.setProperty(FBUSINESSCOMPONENTTYPE_PROPERTY, fBusinessComponentType);
      if (fRepositoryName != null) 
         ps.setProperty(FREPOSITORYNAME_PROPERTY, fRepositoryName);
      return ps;
   }

   /**
    * Both fields are overwritten from inPropSet whether or not the properties exist; child sets
    * are not read.
    */
   public void fromPropertySet(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      fBusinessComponentType = inPropSet.getProperty(FBUSINESSCOMPONENTTYPE_PROPERTY);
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
    * Type name written by toPropertySet; fromPropertySet does not compare it.
    */
   public static final String CLASS_PROPERTY = "GetBusObjListInput";
   public static final boolean USING_LIST = true;
   public static final boolean PS_TYPE_REQUIRED = false;

   /**
    * Names used in both directions of the conversion.
    */
   protected static final String FBUSINESSCOMPONENTTYPE_PROPERTY = "BusinessComponentType";
   protected static final String FREPOSITORYNAME_PROPERTY = "RepositoryName";


   ///////////////////////////////////////////////////////////////////////////
   //
   // Parameters for this service
   //
   ///////////////////////////////////////////////////////////////////////////
   protected String fBusinessComponentType = null;
   protected String fRepositoryName = null;
   ///////////////////////////////////////////////////////////////////////////
   //
   // End of parameters
   //
   ///////////////////////////////////////////////////////////////////////////
}
