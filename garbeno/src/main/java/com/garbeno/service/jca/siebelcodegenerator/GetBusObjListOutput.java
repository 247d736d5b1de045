package com.garbeno.service.jca.siebelcodegenerator;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * GetBusObjListOutput is a class that wraps all outputs from
 * Siebel CodeGenerator method GetBusObjList.
 */
@SuppressWarnings("serial")
public class GetBusObjListOutput implements Serializable, Cloneable, SiebelHierarchy {
  public static final String SIEBEL_REPOSITORY = "Siebel Repository";
  public static final String SIEBEL_VERSION = "";
  /**
   * Used as the type of the set built by toPropertySet. fromPropertySet does not check it.
   */
  public static final String CLASS_PROPERTY = "GetBusObjListOutput";
  public static final boolean USING_LIST = true;
  public static final boolean PS_TYPE_REQUIRED = false;

  /** fOutputBusinessObjectList property constant. */
	protected static final String FOUTPUTBUSINESSOBJECTLIST_PROPERTY = "OutputBusinessObjectList";

  /**
   * Creates an empty instance.
   */
  public GetBusObjListOutput ( ) {
  }  // constructor()

  /**
   * This constructor takes a PropertySet and instantiates this using
   * the fromPropertySet() semantics.
   *
   * @param ps Siebel Property Set
   * @throws SiebelException thrown from fromPropertySet()
   */
  public GetBusObjListOutput (SiebelPropertySet ps) throws SiebelException {
    // Runs the same code as fromPropertySet, so a SiebelException raised while reading escapes
    // from this constructor.
    fromPropertySet (ps);
  }  // constructor(SiebelPropertySet)

  /**
   * Simple hash code for this class.
   * The equivalent hash code is guaranteed to be the same
   * if 2 instances of this class are semantically equal.
   * @return hash code int
   */
  public int hashCode ( ) {
    // With the single field set, the result is 51 * 0 + its hash, which is the list's own
    // hashCode. An unset list gives 0.
    int prime = 51;
    int hashCode = 0;
    if (fOutputBusinessObjectList != null) {
      hashCode = (prime * hashCode) + fOutputBusinessObjectList.hashCode();
    }
    return hashCode;
  }  // hashCode()

  /**
   * Equality test for this class intentionally semantic to allow
   * multiple instances of GetBusObjListOutput
   * to be considered equal.
   * @return boolean
   */
  public boolean equals (Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class match, so subclass instances are never equal to this class.
    if (obj.getClass() != getClass()) {
      return false;
    }
    GetBusObjListOutput other = (GetBusObjListOutput)obj;
    if (fOutputBusinessObjectList == null) {
      if (other.fOutputBusinessObjectList != null) {
        return false;
      }
    }
    else if (!fOutputBusinessObjectList.equals(other.fOutputBusinessObjectList)) {
      return false;
    }
    return true;
  }  // equals()

  /**
   * Cloneable thru Object
   */
  public Object clone() {
    GetBusObjListOutput clone = null;
    try {
      clone = (GetBusObjListOutput)super.clone();
      // The list gets its own clone() call so the copy does not hold the same hierarchy reference.
      if (fOutputBusinessObjectList != null) {
        clone.fOutputBusinessObjectList = (SiebelHierarchy)fOutputBusinessObjectList.clone();
      }
    }
    catch (CloneNotSupportedException e) {
    }
    return clone;
  }  // clone()

  /**
   * Converts this object to a SiebelPropertySet
   *
   * @return instance of SiebelPropertySet
   */
  public SiebelPropertySet toPropertySet ( ) {
    SiebelPropertySet ps = new SiebelPropertySet();
    ps.setType(CLASS_PROPERTY);
    // The list goes in as a child set. fromPropertySet reads it back only if that child's type is
    // "OutputBusinessObjectList".
    if (null != fOutputBusinessObjectList) {
      ps.addChild(fOutputBusinessObjectList.toPropertySet());
    }

    return ps;
  }  // toPropertySet()

  /**
   * populates corresponding fields with the values in the PropertySet
   *
   * @param ps Siebel Property Set
   * @throws SiebelException
   */
  public void fromPropertySet (SiebelPropertySet ps) throws SiebelException {
    // Scans every child. Other types are ignored, the last matching child wins, and no match
    // leaves the field unchanged.
    for (int i=0;i<ps.getChildCount();i++) {
      if (ps.getChild(i).getType().equals(FOUTPUTBUSINESSOBJECTLIST_PROPERTY)) {
        fOutputBusinessObjectList = new SiebelHierarchyImpl(ps.getChild(i));
      }
    }
  }  // fromPropertySet(SiebelPropertySet)

	// get/set methods for fOutputBusinessObjectList property
	public SiebelHierarchy getfOutputBusinessObjectList() {
		return fOutputBusinessObjectList;
	} // getfOutputBusinessObjectList

	public void setfOutputBusinessObjectList(SiebelHierarchy pValue) {
		fOutputBusinessObjectList = pValue;
	} // setfOutputBusinessObjectList

	// internal fields for properties
	protected SiebelHierarchy fOutputBusinessObjectList = null;

}  // class GetBusObjListOutput

/* End GetBusObjListOutput.java */
