package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * UpsertOutput is a class that wraps all outputs from
 * EAI Siebel Adapter method Upsert.
 */
@SuppressWarnings("serial")
public class UpsertOutput implements Serializable, Cloneable, SiebelHierarchy {
  /**
   * Used as the type of the set built by toPropertySet. fromPropertySet never checks the type, so
   * a set of any type is read the same way.
   */
  public static final String SIEBEL_REPOSITORY = "Siebel Repository";
  public static final String SIEBEL_VERSION = "";
  public static final String CLASS_PROPERTY = "UpsertOutput";
  public static final boolean USING_LIST = true;
  public static final boolean PS_TYPE_REQUIRED = false;

  /** fErrorCode property constant. */
	protected static final String FERRORCODE_PROPERTY = "ErrorCode";

	/** fErrorContextIntComp property constant. */
	protected static final String FERRORCONTEXTINTCOMP_PROPERTY = "ErrorContextIntComp";

	/** fErrorContextSearchSpec property constant. */
	protected static final String FERRORCONTEXTSEARCHSPEC_PROPERTY = "ErrorContextSearchSpec";

	/** fErrorSymbol property constant. */
	protected static final String FERRORSYMBOL_PROPERTY = "ErrorSymbol";

	/** fOMErrorCode property constant. */
	protected static final String FOMERRORCODE_PROPERTY = "OMErrorCode";

	/** fOMErrorSymbol property constant. */
	protected static final String FOMERRORSYMBOL_PROPERTY = "OMErrorSymbol";

	/** fPrimaryRowId property constant. */
	protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";

	/** fSiebelMessage property constant. */
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";

  /**
   * Creates an empty instance.
   */
  public UpsertOutput ( ) {
  }  // constructor()

  /**
   * This constructor takes a PropertySet and instantiates this using
   * the fromPropertySet() semantics.
   *
   * @param ps Siebel Property Set
   * @throws SiebelException thrown from fromPropertySet()
   */
  public UpsertOutput (SiebelPropertySet ps) throws SiebelException {
    // Runs the same code as fromPropertySet, so a SiebelException raised while reading the set
    // escapes from this constructor.
    fromPropertySet (ps);
  }  // constructor(SiebelPropertySet)

  /**
   * Simple hash code for this class.
   * The equivalent hash code is guaranteed to be the same
   * if 2 instances of this class are semantically equal.
   * @return hash code int
   */
  public int hashCode ( ) {
    // Folds each non-null field, in declared order, as hash = 51 * hash + field hash. Null fields
    // are skipped rather than counted as zero. With only fErrorCode and fPrimaryRowId set, hashing
    // to 2 and 3, the result is 51 * 2 + 3 = 105. Overflow wraps in int arithmetic.
    int prime = 51;
    int hashCode = 0;
    if (fErrorCode != null) {
      hashCode = (prime * hashCode) + fErrorCode.hashCode();
    }
    if (fErrorContextIntComp != null) {
      hashCode = (prime * hashCode) + fErrorContextIntComp.hashCode();
    }
    if (fErrorContextSearchSpec != null) {
      hashCode = (prime * hashCode) + fErrorContextSearchSpec.hashCode();
    }
    if (fErrorSymbol != null) {
      hashCode = (prime * hashCode) + fErrorSymbol.hashCode();
    }
    if (fOMErrorCode != null) {
      hashCode = (prime * hashCode) + fOMErrorCode.hashCode();
    }
    if (fOMErrorSymbol != null) {
      hashCode = (prime * hashCode) + fOMErrorSymbol.hashCode();
    }
    if (fPrimaryRowId != null) {
      hashCode = (prime * hashCode) + fPrimaryRowId.hashCode();
    }
    if (fSiebelMessage != null) {
      hashCode = (prime * hashCode) + fSiebelMessage.hashCode();
    }
    return hashCode;
  }  // hashCode()

  /**
   * Equality test for this class intentionally semantic to allow
   * multiple instances of UpsertOutput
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
    // Compares exact runtime classes, so a subclass instance never equals an UpsertOutput even
    // with the same field values.
    if (obj.getClass() != getClass()) {
      return false;
    }
    UpsertOutput other = (UpsertOutput)obj;
    // Each field is compared null-safely. These are the same eight fields that hashCode folds, so
    // equal instances always hash alike.
    if (fErrorCode == null) {
      if (other.fErrorCode != null) {
        return false;
      }
    }
    else if (!fErrorCode.equals(other.fErrorCode)) {
      return false;
    }
    if (fErrorContextIntComp == null) {
      if (other.fErrorContextIntComp != null) {
        return false;
      }
    }
    else if (!fErrorContextIntComp.equals(other.fErrorContextIntComp)) {
      return false;
    }
    if (fErrorContextSearchSpec == null) {
      if (other.fErrorContextSearchSpec != null) {
        return false;
      }
    }
    else if (!fErrorContextSearchSpec.equals(other.fErrorContextSearchSpec)) {
      return false;
    }
    if (fErrorSymbol == null) {
      if (other.fErrorSymbol != null) {
        return false;
      }
    }
    else if (!fErrorSymbol.equals(other.fErrorSymbol)) {
      return false;
    }
    if (fOMErrorCode == null) {
      if (other.fOMErrorCode != null) {
        return false;
      }
    }
    else if (!fOMErrorCode.equals(other.fOMErrorCode)) {
      return false;
    }
    if (fOMErrorSymbol == null) {
      if (other.fOMErrorSymbol != null) {
        return false;
      }
    }
    else if (!fOMErrorSymbol.equals(other.fOMErrorSymbol)) {
      return false;
    }
    if (fPrimaryRowId == null) {
      if (other.fPrimaryRowId != null) {
        return false;
      }
    }
    else if (!fPrimaryRowId.equals(other.fPrimaryRowId)) {
      return false;
    }
    if (fSiebelMessage == null) {
      if (other.fSiebelMessage != null) {
        return false;
      }
    }
    else if (!fSiebelMessage.equals(other.fSiebelMessage)) {
      return false;
    }
    return true;
  }  // equals()

  /**
   * Cloneable thru Object
   */
  public Object clone() {
    UpsertOutput clone = null;
    // This class implements Cloneable, so super.clone() does not throw here and the catch below
    // does not fire.
    try {
      // super.clone() copies every field. The Strings can be shared because they are immutable.
      // The message hierarchy gets its own clone() call so the copy does not hold the same
      // hierarchy reference.
      clone = (UpsertOutput)super.clone();
      if (fSiebelMessage != null) {
        clone.fSiebelMessage = (SiebelHierarchy)fSiebelMessage.clone();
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
    // An empty instance yields a set with only its type and no properties or children.
    SiebelPropertySet ps = new SiebelPropertySet();
    ps.setType(CLASS_PROPERTY);
    // Null fields are left out of the set rather than written as empty values.
    if (null != fErrorCode) {
      ps.setProperty(FERRORCODE_PROPERTY, fErrorCode);
    }
    if (null != fErrorContextIntComp) {
      ps.setProperty(FERRORCONTEXTINTCOMP_PROPERTY, fErrorContextIntComp);
    }
    if (null != fErrorContextSearchSpec) {
      ps.setProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY, fErrorContextSearchSpec);
    }
    if (null != fErrorSymbol) {
      ps.setProperty(FERRORSYMBOL_PROPERTY, fErrorSymbol);
    }
    if (null != fOMErrorCode) {
      ps.setProperty(FOMERRORCODE_PROPERTY, fOMErrorCode);
    }
    if (null != fOMErrorSymbol) {
      ps.setProperty(FOMERRORSYMBOL_PROPERTY, fOMErrorSymbol);
    }
    if (null != fPrimaryRowId) {
      ps.setProperty(FPRIMARYROWID_PROPERTY, fPrimaryRowId);
    }
    if (null != fSiebelMessage) {
      // The message is added as a child set. fromPropertySet only picks it up again when that
      // child's type is "SiebelMessage", so a round trip depends on the hierarchy writing that
      // type.
      ps.addChild(fSiebelMessage.toPropertySet());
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
    // Every scalar field is overwritten with whatever getProperty returns for its name, including
    // names the set does not hold.
    fErrorCode = ps.getProperty(FERRORCODE_PROPERTY);
    fErrorContextIntComp = ps.getProperty(FERRORCONTEXTINTCOMP_PROPERTY);
    fErrorContextSearchSpec = ps.getProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY);
    fErrorSymbol = ps.getProperty(FERRORSYMBOL_PROPERTY);
    fOMErrorCode = ps.getProperty(FOMERRORCODE_PROPERTY);
    fOMErrorSymbol = ps.getProperty(FOMERRORSYMBOL_PROPERTY);
    fPrimaryRowId = ps.getProperty(FPRIMARYROWID_PROPERTY);
    // Scans every child. Children of other types are ignored. If several are typed
    // "SiebelMessage", the last one wins. If none is, the previous message is kept rather than
    // cleared.
    for (int i=0;i<ps.getChildCount();i++) {
      if (ps.getChild(i).getType().equals(FSIEBELMESSAGE_PROPERTY)) {
        fSiebelMessage = new SiebelHierarchyImpl(ps.getChild(i));
      }
    }
  }  // fromPropertySet(SiebelPropertySet)

	// get/set methods for fErrorCode property
	public String getfErrorCode() {
		return fErrorCode;
	} // getfErrorCode

	public void setfErrorCode(String pValue) {
		fErrorCode = pValue;
	} // setfErrorCode

	// get/set methods for fErrorContextIntComp property
	public String getfErrorContextIntComp() {
		return fErrorContextIntComp;
	} // getfErrorContextIntComp

	public void setfErrorContextIntComp(String pValue) {
		fErrorContextIntComp = pValue;
	} // setfErrorContextIntComp

	// get/set methods for fErrorContextSearchSpec property
	public String getfErrorContextSearchSpec() {
		return fErrorContextSearchSpec;
	} // getfErrorContextSearchSpec

	public void setfErrorContextSearchSpec(String pValue) {
		fErrorContextSearchSpec = pValue;
	} // setfErrorContextSearchSpec

	// get/set methods for fErrorSymbol property
	public String getfErrorSymbol() {
		return fErrorSymbol;
	} // getfErrorSymbol

	public void setfErrorSymbol(String pValue) {
		fErrorSymbol = pValue;
	} // setfErrorSymbol

	// get/set methods for fOMErrorCode property
	public String getfOMErrorCode() {
		return fOMErrorCode;
	} // getfOMErrorCode

	public void setfOMErrorCode(String pValue) {
		fOMErrorCode = pValue;
	} // setfOMErrorCode

	// get/set methods for fOMErrorSymbol property
	public String getfOMErrorSymbol() {
		return fOMErrorSymbol;
	} // getfOMErrorSymbol

	public void setfOMErrorSymbol(String pValue) {
		fOMErrorSymbol = pValue;
	} // setfOMErrorSymbol

	// get/set methods for fPrimaryRowId property
	public String getfPrimaryRowId() {
		return fPrimaryRowId;
	} // getfPrimaryRowId

	public void setfPrimaryRowId(String pValue) {
		fPrimaryRowId = pValue;
	} // setfPrimaryRowId

	// get/set methods for fSiebelMessage property
	public SiebelHierarchy getfSiebelMessage() {
		// Returns the held hierarchy itself, so changes made through it reach this object.
		return fSiebelMessage;
	} // getfSiebelMessage

	public void setfSiebelMessage(SiebelHierarchy pValue) {
		// Stores the reference as given. Null drops the message from toPropertySet output.
		fSiebelMessage = pValue;
	} // setfSiebelMessage

	// internal fields for properties
	protected String fErrorCode = null;
	protected String fErrorContextIntComp = null;
	protected String fErrorContextSearchSpec = null;
	protected String fErrorSymbol = null;
	protected String fOMErrorCode = null;
	protected String fOMErrorSymbol = null;
	protected String fPrimaryRowId = null;
	protected SiebelHierarchy fSiebelMessage = null;

}  // class UpsertOutput

/* End UpsertOutput.java */
