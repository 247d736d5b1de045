package com.garbeno.service.jca.siebelcodegenerator;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;

import java.io.Serializable;

/**
 * GetBusObjListInput is a class that wraps all inputs
 * to Siebel CodeGenerator method GetBusObjList.
 */
@SuppressWarnings("serial")
public class GetBusObjListInput implements Serializable, Cloneable, SiebelHierarchy {
  public static final String SIEBEL_REPOSITORY = "Siebel Repository";
  public static final String SIEBEL_VERSION = "";
  /**
   * Used as the type of the set built by toPropertySet. fromPropertySet does not check it.
   */
  public static final String CLASS_PROPERTY = "GetBusObjListInput";
  public static final boolean USING_LIST = true;
  public static final boolean PS_TYPE_REQUIRED = false;

  /** fBusinessComponentType property constant. */
	protected static final String FBUSINESSCOMPONENTTYPE_PROPERTY = "BusinessComponentType";

	/** fRepositoryName property constant. */
	protected static final String FREPOSITORYNAME_PROPERTY = "RepositoryName";

  /**
   * Creates an empty instance.
   */
  public GetBusObjListInput ( ) {
  }  // constructor()

  /**
   * This constructor takes a PropertySet and instantiates this using
   * the fromPropertySet() semantics.
   *
   * @param ps Siebel Property Set
   * @throws SiebelException thrown from fromPropertySet()
   */
  public GetBusObjListInput (SiebelPropertySet ps) throws SiebelException {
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
    // Folds the non-null fields in declared order as hash = 51 * hash + field hash, and skips
    // nulls. With both set, hashing to 2 and 5, the result is 51 * 2 + 5 = 107. With only one set,
    // it is that field's own hash.
    int prime = 51;
    int hashCode = 0;
    if (fBusinessComponentType != null) {
      hashCode = (prime * hashCode) + fBusinessComponentType.hashCode();
    }
    if (fRepositoryName != null) {
      hashCode = (prime * hashCode) + fRepositoryName.hashCode();
    }
    return hashCode;
  }  // hashCode()

  /**
   * Equality test for this class intentionally semantic to allow
   * multiple instances of GetBusObjListInput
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
    // Exact class match, so a subclass instance never equals a GetBusObjListInput.
    if (obj.getClass() != getClass()) {
      return false;
    }
    GetBusObjListInput other = (GetBusObjListInput)obj;
    // Both fields are compared null-safely. These are the same fields hashCode uses, so equal
    // instances hash alike.
    if (fBusinessComponentType == null) {
      if (other.fBusinessComponentType != null) {
        return false;
      }
    }
    else if (!fBusinessComponentType.equals(other.fBusinessComponentType)) {
      return false;
    }
    if (fRepositoryName == null) {
      if (other.fRepositoryName != null) {
        return false;
      }
    }
    else if (!fRepositoryName.equals(other.fRepositoryName)) {
      return false;
    }
    return true;
  }  // equals()

  /**
   * Cloneable thru Object
   */
  public Object clone() {
    GetBusObjListInput clone = null;
    try {
      // Both fields are immutable Strings, so the copy from super.clone() is enough. Cloneable is
      // implemented, so the catch does not fire.
      clone = (GetBusObjListInput)super.clone();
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
    // Null fields are omitted, so an empty instance gives a set holding only its type.
    if (null != fBusinessComponentType) {
      ps.setProperty(FBUSINESSCOMPONENTTYPE_PROPERTY, fBusinessComponentType);
    }
    if (null != fRepositoryName) {
      ps.setProperty(FREPOSITORYNAME_PROPERTY, fRepositoryName);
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
    // Overwrites both fields with the getProperty result for their names. The set's type and
    // children are not read.
    fBusinessComponentType = ps.getProperty(FBUSINESSCOMPONENTTYPE_PROPERTY);
    fRepositoryName = ps.getProperty(FREPOSITORYNAME_PROPERTY);
  }  // fromPropertySet(SiebelPropertySet)

	// get/set methods for fBusinessComponentType property
	public String getfBusinessComponentType() {
		return fBusinessComponentType;
	} // getfBusinessComponentType

	public void setfBusinessComponentType(String pValue) {
		fBusinessComponentType = pValue;
	} // setfBusinessComponentType

	// get/set methods for fRepositoryName property
	public String getfRepositoryName() {
		return fRepositoryName;
	} // getfRepositoryName

	public void setfRepositoryName(String pValue) {
		fRepositoryName = pValue;
	} // setfRepositoryName

	// internal fields for properties
	protected String fBusinessComponentType = null;
	protected String fRepositoryName = null;

}  // class GetBusObjListInput

/* End GetBusObjListInput.java */
