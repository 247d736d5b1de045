package com.garbeno.service.jca.siebelcodegenerator;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * GenerateCodeOutput is a class that wraps all outputs from
 * Siebel CodeGenerator method GenerateCode.
 */
@SuppressWarnings("serial")
public class GenerateCodeOutput implements Serializable, Cloneable, SiebelHierarchy {
  public static final String SIEBEL_REPOSITORY = "Siebel Repository";
  public static final String SIEBEL_VERSION = "";
  /**
   * Used as the type of the set built by toPropertySet. fromPropertySet does not check it.
   */
  public static final String CLASS_PROPERTY = "GenerateCodeOutput";
  public static final boolean USING_LIST = true;
  public static final boolean PS_TYPE_REQUIRED = false;

  /** fOutputCodeGeneratedList property constant. */
	protected static final String FOUTPUTCODEGENERATEDLIST_PROPERTY = "OutputCodeGeneratedList";

  /**
   * Creates an empty instance.
   */
  public GenerateCodeOutput ( ) {
  }  // constructor()

  /**
   * This constructor takes a PropertySet and instantiates this using
   * the fromPropertySet() semantics.
   *
   * @param ps Siebel Property Set
   * @throws SiebelException thrown from fromPropertySet()
   */
  public GenerateCodeOutput (SiebelPropertySet ps) throws SiebelException {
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
    // With the single field set, the result is 51 * 0 + its hash, which is just the list's own
    // hashCode. An unset list gives 0.
    int prime = 51;
    int hashCode = 0;
    if (fOutputCodeGeneratedList != null) {
      hashCode = (prime * hashCode) + fOutputCodeGeneratedList.hashCode();
    }
    return hashCode;
  }  // hashCode()

  /**
   * Equality test for this class intentionally semantic to allow
   * multiple instances of GenerateCodeOutput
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
    GenerateCodeOutput other = (GenerateCodeOutput)obj;
    if (fOutputCodeGeneratedList == null) {
      if (other.fOutputCodeGeneratedList != null) {
        return false;
      }
    }
    else if (!fOutputCodeGeneratedList.equals(other.fOutputCodeGeneratedList)) {
      return false;
    }
    return true;
  }  // equals()

  /**
   * Cloneable thru Object
   */
  public Object clone() {
    GenerateCodeOutput clone = null;
    try {
      clone = (GenerateCodeOutput)super.clone();
      // The list gets its own clone() call so the copy does not hold the same hierarchy reference.
      if (fOutputCodeGeneratedList != null) {
        clone.fOutputCodeGeneratedList = (SiebelHierarchy)fOutputCodeGeneratedList.clone();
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
    // "OutputCodeGeneratedList".
    if (null != fOutputCodeGeneratedList) {
      ps.addChild(fOutputCodeGeneratedList.toPropertySet());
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
    // leaves the field as it was.
    for (int i=0;i<ps.getChildCount();i++) {
      if (ps.getChild(i).getType().equals(FOUTPUTCODEGENERATEDLIST_PROPERTY)) {
        fOutputCodeGeneratedList = new SiebelHierarchyImpl(ps.getChild(i));
      }
    }
  }  // fromPropertySet(SiebelPropertySet)

	// get/set methods for fOutputCodeGeneratedList property
	public SiebelHierarchy getfOutputCodeGeneratedList() {
		return fOutputCodeGeneratedList;
	} // getfOutputCodeGeneratedList

	public void setfOutputCodeGeneratedList(SiebelHierarchy pValue) {
		fOutputCodeGeneratedList = pValue;
	} // setfOutputCodeGeneratedList

	// internal fields for properties
	protected SiebelHierarchy fOutputCodeGeneratedList = null;

}  // class GenerateCodeOutput

/* End GenerateCodeOutput.java */
