/*
 * Wraps one nested hierarchy and converts it to a SiebelPropertySet in which that hierarchy is the
 * only child. fromPropertySet searches the children for the type
 * FOUTPUTBUSINESSOBJECTLIST_PROPERTY and builds the field from the match. Hashing, equality and
 * cloning all depend on that single field.
 */
package com.garbeno.service.jdb.siebelcodegenerator;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class GetBusObjListOutput implements Serializable, Cloneable, SiebelHierarchy
{

   public GetBusObjListOutput()
   {
   }

   /**
    * Delegates to fromPropertySet, so without a matching child the field stays null.
    */
   public GetBusObjListOutput(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      fromPropertySet(inPropSet);
   }

   /**
    * Yields 0 for a null field; otherwise 0*51 + its hash, which is just the hierarchy's hash.
    */
   public int hashCode()
   {
      final  int kOddNumber = 51;
      int prime = kOddNumber;
      int code = 0;
      if(fOutputBusinessObjectList!=null)code = code*prime + fOutputBusinessObjectList.hashCode();
      return code;
   }

   /**
    * Same exact class required; the field must be null in both objects or equal by its own equals.
    */
   public boolean equals(Object inObject)
   {
      if(this == inObject) return true;
      if(inObject == null) return false;
      if(inObject.getClass() != this.getClass()) return false;

      GetBusObjListOutput obj = (GetBusObjListOutput) inObject;

      if (fOutputBusinessObjectList == null)
      {
         if (obj.fOutputBusinessObjectList != null)
            return false;
      }
      else if (!fOutputBusinessObjectList.equals(obj.fOutputBusinessObjectList))
         return false;
      return true;
   }

   public Object clone()
   {
      GetBusObjListOutput obj = null;
      try
      {
         // The nested hierarchy is cloned too, so editing the copy does not change the original.
         obj = (GetBusObjListOutput)super.clone();
         if ( fOutputBusinessObjectList != null ) obj.fOutputBusinessObjectList = (SiebelHierarchy) fOutputBusinessObjectList.clone();
      }
      catch (CloneNotSupportedException ex)
      {
         return null;
      }
      return obj;
   }

   public SiebelPropertySet toPropertySet()
   {
      SiebelPropertySet ps = new SiebelPropertySet();
      ps.setType(CLASS_PROPERTY);
      // Without a hierarchy the set carries only its type and no children.
      if (fOutputBusinessObjectList != null) 
      {
         ps.addChild(fOutputBusinessObjectList.toPropertySet());
      }
      return ps;
   }

   /**
    * Only a child of the matching type updates the field. If several match, the last one wins; if
    * none match, the previous value is kept.
    */
   public void fromPropertySet(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      for (int i = 0; i < inPropSet.getChildCount(); i++)
      {
         if ( inPropSet.getChild(i).getType().equals(FOUTPUTBUSINESSOBJECTLIST_PROPERTY) )   
            fOutputBusinessObjectList = new SiebelHierarchyImpl(inPropSet.getChild(i));
      } 
   }

   /**
    * Returns the held object itself, so changes through it are visible here.
    */
   public SiebelHierarchy getfOutputBusinessObjectList()
   {
      return fOutputBusinessObjectList;
   }

   public void setfOutputBusinessObjectList(SiebelHierarchy pOutputBusinessObjectList)
   {
      fOutputBusinessObjectList = pOutputBusinessObjectList;
   }

   public static final String SIEBEL_REPOSITORY = "Siebel Repository";
   public static final String SIEBEL_VERSION = "";
   public static final String CLASS_PROPERTY = "GetBusObjListOutput";
   public static final boolean USING_LIST = true;
   public static final boolean PS_TYPE_REQUIRED = false;

   protected static final String FOUTPUTBUSINESSOBJECTLIST_PROPERTY = "OutputBusinessObjectList";


   ///////////////////////////////////////////////////////////////////////////
   //
   // Parameters for this service
   //
   ///////////////////////////////////////////////////////////////////////////
   protected SiebelHierarchy fOutputBusinessObjectList = null;
   ///////////////////////////////////////////////////////////////////////////
   //
   // End of parameters
   //
   ///////////////////////////////////////////////////////////////////////////
}
