/*
 * Holds the result of a synchronize call as a bean that converts to and from a SiebelPropertySet.
 * It has seven string properties, among them the error fields and fPrimaryRowId, plus an optional
 * SiebelMessage child. fromPropertySet, called by the property-set constructor, reads each
 * property by name and turns a matching child into a SiebelHierarchyImpl. toPropertySet writes
 * back only the non-null fields and appends the message as a child. equals, hashCode, clone and
 * both conversions each list the same eight fields and must change together.
 */
package com.garbeno.service.jdb.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * The Siebel Java Bean for the SynchronizeOutput property set.
 */
public class SynchronizeOutput implements Serializable, Cloneable, SiebelHierarchy {

  // Members
  protected String fErrorCode = null;
  protected String fErrorContextIntComp = null;
  protected String fErrorContextSearchSpec = null;
  protected String fErrorSymbol = null;
  protected String fOMErrorCode = null;
  protected String fOMErrorSymbol = null;
  /**
   * Kept as raw text like the error fields; a null here means the row id was never set, and
   * toPropertySet then omits it.
   */
  protected String fPrimaryRowId = null;
  /**
   * Only member that toPropertySet writes as a child set; the rest are plain properties.
   */
  protected SiebelHierarchy fSiebelMessage = null;

  // Public Constants
  public static final String SIEBEL_REPOSITORY = "Siebel Repository";
  public static final String SIEBEL_VERSION = "";
  /**
   * Becomes the type of the set that toPropertySet builds; incoming sets are not checked against
   * it.
   */
  public static final String CLASS_PROPERTY = "SynchronizeOutput";
  public static final boolean USING_LIST = true;
  public static final boolean PS_TYPE_REQUIRED = false;

  // Protected Constants
  protected static final String FERRORCODE_PROPERTY = "ErrorCode";
  protected static final String FERRORCONTEXTINTCOMP_PROPERTY = "ErrorContextIntComp";
  protected static final String FERRORCONTEXTSEARCHSPEC_PROPERTY = "ErrorContextSearchSpec";
  protected static final String FERRORSYMBOL_PROPERTY = "ErrorSymbol";
  protected static final String FOMERRORCODE_PROPERTY = "OMErrorCode";
  protected static final String FOMERRORSYMBOL_PROPERTY = "OMErrorSymbol";
  protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";
  protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";

  /**
   * Constructs a new object instance of SynchronizeOutput.
   */
  public SynchronizeOutput() {
  }

  /**
   * Constructs a new object instance of SynchronizeOutput.
   * @param aPropSet  the property set to construct from.
   */
  public SynchronizeOutput(SiebelPropertySet aPropSet) throws SiebelException {
    // Reading is delegated to fromPropertySet, so its SiebelException surfaces from this
    // constructor.
    fromPropertySet(aPropSet);
  }

  /**
   * Clone method override
   */
  public Object clone() {
    SynchronizeOutput aObj = null;
    try {
      // The shallow copy shares the immutable strings, while the message hierarchy is swapped for
      // its own clone so the copy does not hold the original reference.
      aObj = (SynchronizeOutput) super.clone();
      if (fSiebelMessage != null)
        aObj.fSiebelMessage = (SiebelHierarchy) fSiebelMessage.clone();
    } catch (CloneNotSupportedException e) {
      // Failure is signalled by a null return, not an exception, so callers must test for it.
      return null;
    }
    return aObj;
  }

  /**
   * Equals method override
   */
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requiring the exact same class keeps a subclass from ever comparing equal to a
    // SynchronizeOutput.
    if (obj.getClass() != getClass())
      return false;
    SynchronizeOutput compObj = (SynchronizeOutput) obj;
    // A field pair matches when both are null or equals holds, and any mismatch ends the
    // comparison with false.
    if (fErrorCode == null) {
      if (compObj.fErrorCode != null) return false;
    }
    else if (!fErrorCode.equals(compObj.fErrorCode)) return false;
    if (fErrorContextIntComp == null) {
      if (compObj.fErrorContextIntComp != null) return false;
    }
    else if (!fErrorContextIntComp.equals(compObj.fErrorContextIntComp)) return false;
    if (fErrorContextSearchSpec == null) {
      if (compObj.fErrorContextSearchSpec != null) return false;
    }
    else if (!fErrorContextSearchSpec.equals(compObj.fErrorContextSearchSpec)) return false;
    if (fErrorSymbol == null) {
      if (compObj.fErrorSymbol != null) return false;
    }
    else if (!fErrorSymbol.equals(compObj.fErrorSymbol)) return false;
    if (fOMErrorCode == null) {
      if (compObj.fOMErrorCode != null) return false;
    }
    else if (!fOMErrorCode.equals(compObj.fOMErrorCode)) return false;
    if (fOMErrorSymbol == null) {
      if (compObj.fOMErrorSymbol != null) return false;
    }
    else if (!fOMErrorSymbol.equals(compObj.fOMErrorSymbol)) return false;
    if (fPrimaryRowId == null) {
      if (compObj.fPrimaryRowId != null) return false;
    }
    else if (!fPrimaryRowId.equals(compObj.fPrimaryRowId)) return false;
    // The comparison delegates to the hierarchy's own equals, which decides how deeply two
    // messages are compared.
    if (fSiebelMessage == null) {
      if (compObj.fSiebelMessage != null) return false;
    }
    else if (!fSiebelMessage.equals(compObj.fSiebelMessage)) return false;
    return true;
  }

  /**
   * HashCode method override
   */
  public int hashCode() {
    final int offSet = 51;
    int returnValue = 0;

    // Only non-null fields contribute, each multiplying the running value by 51 before adding its
    // hash. With just fErrorCode (hash a) and fPrimaryRowId (hash p) set, the result is 51*a + p,
    // and it wraps on int overflow. Equal objects always hash alike, though differently filled
    // objects may collide.
    if (fErrorCode != null)
       returnValue = offSet * returnValue + fErrorCode.hashCode();
    if (fErrorContextIntComp != null)
       returnValue = offSet * returnValue + fErrorContextIntComp.hashCode();
    if (fErrorContextSearchSpec != null)
       returnValue = offSet * returnValue + fErrorContextSearchSpec.hashCode();
    if (fErrorSymbol != null)
       returnValue = offSet * returnValue + fErrorSymbol.hashCode();
    if (fOMErrorCode != null)
       returnValue = offSet * returnValue + fOMErrorCode.hashCode();
    if (fOMErrorSymbol != null)
       returnValue = offSet * returnValue + fOMErrorSymbol.hashCode();
    if (fPrimaryRowId != null)
       returnValue = offSet * returnValue + fPrimaryRowId.hashCode();
    if (fSiebelMessage != null)
       returnValue = offSet * returnValue + fSiebelMessage.hashCode();
    return returnValue;
  }

  /**
   * Converts this object to a property set.
   */
  public SiebelPropertySet toPropertySet() {
    // Each call builds a new set, so a returned set does not follow later changes to this object.
    SiebelPropertySet aPropSet = new SiebelPropertySet();
    aPropSet.setType(CLASS_PROPERTY);
    if (fErrorCode != null)
      aPropSet.setProperty(FERRORCODE_PROPERTY, fErrorCode);
    if (fErrorContextIntComp != null)
      aPropSet.setProperty(FERRORCONTEXTINTCOMP_PROPERTY, fErrorContextIntComp);
    if (fErrorContextSearchSpec != null)
      aPropSet.setProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY, fErrorContextSearchSpec);
    if (fErrorSymbol != null)
      aPropSet.setProperty(FERRORSYMBOL_PROPERTY, fErrorSymbol);
    if (fOMErrorCode != null)
      aPropSet.setProperty(FOMERRORCODE_PROPERTY, fOMErrorCode);
    if (fOMErrorSymbol != null)
      aPropSet.setProperty(FOMERRORSYMBOL_PROPERTY, fOMErrorSymbol);
    if (fPrimaryRowId != null)
      aPropSet.setProperty(FPRIMARYROWID_PROPERTY, fPrimaryRowId);
    // Converted at call time; fromPropertySet recovers it only when the child's type, which its
    // own toPropertySet sets, is SiebelMessage.
    if (fSiebelMessage != null)
      aPropSet.addChild(fSiebelMessage.toPropertySet());
    return aPropSet;
  }

  /**
   * Populates this object from a property set.
   */
  public void fromPropertySet(SiebelPropertySet input) throws SiebelException {
    // Each property is assigned unconditionally, so a property absent from the input replaces the
    // field with whatever getProperty returns for it.
    fErrorCode = input.getProperty(FERRORCODE_PROPERTY);
    fErrorContextIntComp = input.getProperty(FERRORCONTEXTINTCOMP_PROPERTY);
    fErrorContextSearchSpec = input.getProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY);
    fErrorSymbol = input.getProperty(FERRORSYMBOL_PROPERTY);
    fOMErrorCode = input.getProperty(FOMERRORCODE_PROPERTY);
    fOMErrorSymbol = input.getProperty(FOMERRORSYMBOL_PROPERTY);
    fPrimaryRowId = input.getProperty(FPRIMARYROWID_PROPERTY);
    // Each child typed SiebelMessage overwrites the previous one, so the final match is kept; if
    // none matches, fSiebelMessage is left as it was before the call.
    for (int i = 0; i < input.getChildCount(); i++) {
      SiebelPropertySet child = input.getChild(i);
        if (child.getType().equals(FSIEBELMESSAGE_PROPERTY))
          fSiebelMessage = new SiebelHierarchyImpl(child);
    }
  }

  //getters and setters
  public String getfErrorCode() {
    return fErrorCode;
  }

  public void setfErrorCode(String aValue) {
    fErrorCode = aValue;
  }

  public String getfErrorContextIntComp() {
    return fErrorContextIntComp;
  }

  public void setfErrorContextIntComp(String aValue) {
    fErrorContextIntComp = aValue;
  }

  public String getfErrorContextSearchSpec() {
    return fErrorContextSearchSpec;
  }

  public void setfErrorContextSearchSpec(String aValue) {
    fErrorContextSearchSpec = aValue;
  }

  public String getfErrorSymbol() {
    return fErrorSymbol;
  }

  public void setfErrorSymbol(String aValue) {
    fErrorSymbol = aValue;
  }

  public String getfOMErrorCode() {
    return fOMErrorCode;
  }

  public void setfOMErrorCode(String aValue) {
    fOMErrorCode = aValue;
  }

  public String getfOMErrorSymbol() {
    return fOMErrorSymbol;
  }

  public void setfOMErrorSymbol(String aValue) {
    fOMErrorSymbol = aValue;
  }

  public String getfPrimaryRowId() {
    return fPrimaryRowId;
  }

  public void setfPrimaryRowId(String aValue) {
    fPrimaryRowId = aValue;
  }

  /**
   * Hands out the held hierarchy itself, so edits through it change this object and what
   * toPropertySet later emits.
   */
  public SiebelHierarchy getfSiebelMessage() {
    return fSiebelMessage;
  }

  /**
   * Stores the reference without copying; use clone on the hierarchy to get a separate copy.
   */
  public void setfSiebelMessage(SiebelHierarchy aValue) {
    fSiebelMessage = aValue;
  }
}
