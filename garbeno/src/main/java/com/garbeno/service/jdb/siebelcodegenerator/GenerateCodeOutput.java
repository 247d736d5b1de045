/*
 * Wraps a single nested hierarchy and converts it to a SiebelPropertySet in which that hierarchy
 * is the only child. Reading back looks for a child whose type matches
 * FOUTPUTCODEGENERATEDLIST_PROPERTY and rebuilds the field from it. Equality, hashing and cloning
 * all depend on that one field.
 */
package com.garbeno.service.jdb.siebelcodegenerator;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class GenerateCodeOutput implements Serializable, Cloneable, SiebelHierarchy
{

   public GenerateCodeOutput()
   {
   }

   /**
    * Delegates to fromPropertySet, so the field is set only if a matching child is present.
    */
   public GenerateCodeOutput(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      fromPropertySet(inPropSet);
   }

   /**
    * Yields 0 when the field is null; otherwise 0*51 + the hierarchy's hash, which is that hash
    * unchanged.
    */
   public int hashCode()
   {
      final  int kOddNumber = 51;
      int prime = kOddNumber;
      int code = 0;
      if(fOutputCodeGeneratedList!=null)code = code*prime + fOutputCodeGeneratedList.hashCode();
      return code;
   }

   /**
    * Same exact class required; the single field must be null in both objects or equal by its own
    * equals.
    */
   public boolean equals(Object inObject)
   {
      if(this == inObject) return true;
      if(inObject == null) return false;
      if(inObject.getClass() != this.getClass()) return false;

      GenerateCodeOutput obj = (GenerateCodeOutput) inObject;

      if (fOutputCodeGeneratedList == null)
      {
         if (obj.fOutputCodeGeneratedList != null)
            return false;
      }
      else if (!fOutputCodeGeneratedList.equals(obj.fOutputCodeGeneratedList))
         return false;
      return true;
   }

   public Object clone()
   {
      GenerateCodeOutput obj = null;
      try
      {
         // The hierarchy is cloned as well, so the copy owns its own nested structure.
         obj = (GenerateCodeOutput)super.clone();
         if ( fOutputCodeGeneratedList != null ) obj.fOutputCodeGeneratedList = (SiebelHierarchy) fOutputCodeGeneratedList.clone();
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
      // When the field is null no child is added and the set holds only its type.
      if (fOutputCodeGeneratedList != null) 
      {
         ps.addChild(fOutputCodeGeneratedList.toPropertySet());
      }
      return ps;
   }

   /**
    * The field changes only when a child of the matching type is found. The last matching child
    * wins, and with none the earlier value stays.
    */
   public void fromPropertySet(SiebelPropertySet inPropSet)
   throws SiebelException
   {
      for (int i = 0; i < inPropSet.getChildCount(); i++)
      {
         if ( inPropSet.getChild(i).getType().equals(FOUTPUTCODEGENERATEDLIST_PROPERTY) )   
            fOutputCodeGeneratedList = new SiebelHierarchyImpl(inPropSet.getChild(i));
      } 
   }

   /**
    * Returns the held object, not a copy, so changes through it affect this instance.
    */
   public SiebelHierarchy getfOutputCodeGeneratedList()
   {
      return fOutputCodeGeneratedList;
   }

   public void setfOutputCodeGeneratedList(SiebelHierarchy pOutputCodeGeneratedList)
   {
      fOutputCodeGeneratedList = pOutputCodeGeneratedList;
   }

   public static final String SIEBEL_REPOSITORY = "Siebel Repository";
   public static final String SIEBEL_VERSION = "";
   public static final String CLASS_PROPERTY = "GenerateCodeOutput";
   public static final boolean USING_LIST = true;
   public static final boolean PS_TYPE_REQUIRED = false;

   protected static final String FOUTPUTCODEGENERATEDLIST_PROPERTY = "OutputCodeGeneratedList";


   ///////////////////////////////////////////////////////////////////////////
   //
   // Parameters for this service
   //
   ///////////////////////////////////////////////////////////////////////////
   protected SiebelHierarchy fOutputCodeGeneratedList = null;
   ///////////////////////////////////////////////////////////////////////////
   //
   // End of parameters
   //
   ///////////////////////////////////////////////////////////////////////////
}
