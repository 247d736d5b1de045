package com.garbeno.service.jca.siebelcodegenerator;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;

import java.io.Serializable;

/**
 * GenerateCodeInput is a class that wraps all inputs
 * to Siebel CodeGenerator method GenerateCode.
 */
@SuppressWarnings("serial")
public class GenerateCodeInput implements Serializable, Cloneable, SiebelHierarchy {
  public static final String SIEBEL_REPOSITORY = "Siebel Repository";
  public static final String SIEBEL_VERSION = "";
  /**
   * Used as the type of the set built by toPropertySet. fromPropertySet does not check it.
   */
  public static final String CLASS_PROPERTY = "GenerateCodeInput";
  public static final boolean USING_LIST = true;
  public static final boolean PS_TYPE_REQUIRED = false;

  /** fBusinessComponentType property constant. */
	protected static final String FBUSINESSCOMPONENTTYPE_PROPERTY = "BusinessComponentType";

	/** fLanguage property constant. */
	protected static final String FLANGUAGE_PROPERTY = "Language";

	/** fName property constant. */
	protected static final String FNAME_PROPERTY = "Name";

	/** fRepositoryName property constant. */
	protected static final String FREPOSITORYNAME_PROPERTY = "RepositoryName";

  /**
   * Creates an empty instance.
   */
  public GenerateCodeInput ( ) {
  }  // constructor()

  /**
   * This constructor takes a PropertySet and instantiates this using
   * the fromPropertySet() semantics.
   *
   * @param ps Siebel Property Set
   * @throws SiebelException thrown from fromPropertySet()
   */
  public GenerateCodeInput (SiebelPropertySet ps) throws SiebelException {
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
    // nulls. With only fLanguage and fName set, hashing to 7 and 4, the result is 51 * 7 + 4 =
    // 361.
    int prime = 51;
    int hashCode = 0;
    if (fBusinessComponentType != null) {
      hashCode = (prime * hashCode) + fBusinessComponentType.hashCode();
    }
    if (fLanguage != null) {
      hashCode = (prime * hashCode) + fLanguage.hashCode();
    }
    if (fName != null) {
      hashCode = (prime * hashCode) + fName.hashCode();
    }
    if (fRepositoryName != null) {
      hashCode = (prime * hashCode) + fRepositoryName.hashCode();
    }
    return hashCode;
  }  // hashCode()

  /**
   * Equality test for this class intentionally semantic to allow
   * multiple instances of GenerateCodeInput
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
    // Exact class match, so a subclass instance never equals a GenerateCodeInput.
    if (obj.getClass() != getClass()) {
      return false;
    }
    GenerateCodeInput other = (GenerateCodeInput)obj;
    // Fields are compared null-safely. These are the same four fields hashCode uses, so equal
    // instances hash alike.
    if (fBusinessComponentType == null) {
      if (other.fBusinessComponentType != null) {
        return false;
      }
    }
    else if (!fBusinessComponentType.equals(other.fBusinessComponentType)) {
      return false;
    }
    if (fLanguage == null) {
      if (other.fLanguage != null) {
        return false;
      }
    }
    else if (!fLanguage.equals(other.fLanguage)) {
      return false;
    }
    if (fName == null) {
      if (other.fName != null) {
        return false;
      }
    }
    else if (!fName.equals(other.fName)) {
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
    GenerateCodeInput clone = null;
    try {
      // Every field is an immutable String, so the copy made by super.clone() is enough. Cloneable
      // is implemented, so the catch does not fire.
      clone = (GenerateCodeInput)super.clone();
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
    if (null != fLanguage) {
      ps.setProperty(FLANGUAGE_PROPERTY, fLanguage);
    }
    if (null != fName) {
      ps.setProperty(FNAME_PROPERTY, fName);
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
    // Overwrites every field with the getProperty result for its name. The set's type and children
    // are not read.
    fBusinessComponentType = ps.getProperty(FBUSINESSCOMPONENTTYPE_PROPERTY);
    fLanguage = ps.getProperty(FLANGUAGE_PROPERTY);
    fName = ps.getProperty(FNAME_PROPERTY);
    fRepositoryName = ps.getProperty(FREPOSITORYNAME_PROPERTY);
  }  // fromPropertySet(SiebelPropertySet)

	// get/set methods for fBusinessComponentType property
	public String getfBusinessComponentType() {
		return fBusinessComponentType;
	} // getfBusinessComponentType

	public void setfBusinessComponentType(String pValue) {
		fBusinessComponentType = pValue;
	} // setfBusinessComponentType

	// get/set methods for fLanguage property
	public String getfLanguage() {
		return fLanguage;
	} // getfLanguage

	public void setfLanguage(String pValue) {
		fLanguage = pValue;
	} // setfLanguage

	// get/set methods for fName property
	public String getfName() {
		return fName;
	} // getfName

	public void setfName(String pValue) {
		fName = pValue;
	} // setfName

	// get/set methods for fRepositoryName property
	public String getfRepositoryName() {
		return fRepositoryName;
	} // getfRepositoryName

	public void setfRepositoryName(String pValue) {
		fRepositoryName = pValue;
	} // setfRepositoryName

	// internal fields for properties
	protected String fBusinessComponentType = null;
	protected String fLanguage = null;
	protected String fName = null;
	protected String fRepositoryName = null;

}  // class GenerateCodeInput

/* End GenerateCodeInput.java */
