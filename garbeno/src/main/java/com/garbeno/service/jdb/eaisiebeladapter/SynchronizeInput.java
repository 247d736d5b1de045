/*
 * Carries a synchronize request as a bean that maps to and from a SiebelPropertySet: three string
 * properties and an optional SiebelMessage child set. fromPropertySet, also run by the
 * property-set constructor, fills the fields. toPropertySet writes the non-null ones back under
 * the same names, with CLASS_PROPERTY as the set type, and adds the message as a child. equals,
 * hashCode and clone all cover the same four fields.
 */
package com.garbeno.service.jdb.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * The Siebel Java Bean for the SynchronizeInput property set.
 */
public class SynchronizeInput implements Serializable, Cloneable, SiebelHierarchy {

  // Members
  protected String fBusObjCacheSize = null;
  protected String fMessageId = null;
  /**
   * The only member sent as a child set rather than a property; the three strings,
   * fBusObjCacheSize included, stay unparsed text.
   */
  protected SiebelHierarchy fSiebelMessage = null;
  protected String fStatusObject = null;

  // Public Constants
  public static final String SIEBEL_REPOSITORY = "Siebel Repository";
  public static final String SIEBEL_VERSION = "";
  public static final String CLASS_PROPERTY = "SynchronizeInput";
  public static final boolean USING_LIST = true;
  public static final boolean PS_TYPE_REQUIRED = false;

  // Protected Constants
  protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
  protected static final String FMESSAGEID_PROPERTY = "MessageId";
  protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
  protected static final String FSTATUSOBJECT_PROPERTY = "StatusObject";

  /**
   * Constructs a new object instance of SynchronizeInput.
   */
  public SynchronizeInput() {
  }

  /**
   * Constructs a new object instance of SynchronizeInput.
   * @param aPropSet  the property set to construct from.
   */
  public SynchronizeInput(SiebelPropertySet aPropSet) throws SiebelException {
    // Any SiebelException raised while reading the set propagates out of this constructor.
    fromPropertySet(aPropSet);
  }

  /**
   * Clone method override
   */
  public Object clone() {
    SynchronizeInput aObj = null;
    try {
      // The strings are shared by the shallow copy, but the message is replaced with its own
      // clone; a clone failure yields null instead of an exception.
      aObj = (SynchronizeInput) super.clone();
      if (fSiebelMessage != null)
        aObj.fSiebelMessage = (SiebelHierarchy) fSiebelMessage.clone();
    } catch (CloneNotSupportedException e) {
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
    // Exact class comparison means subclass instances never compare equal to this class.
    if (obj.getClass() != getClass())
      return false;
    SynchronizeInput compObj = (SynchronizeInput) obj;
    if (fBusObjCacheSize == null) {
      if (compObj.fBusObjCacheSize != null) return false;
    }
    else if (!fBusObjCacheSize.equals(compObj.fBusObjCacheSize)) return false;
    if (fMessageId == null) {
      if (compObj.fMessageId != null) return false;
    }
    else if (!fMessageId.equals(compObj.fMessageId)) return false;
    if (fSiebelMessage == null) {
      if (compObj.fSiebelMessage != null) return false;
    }
    else if (!fSiebelMessage.equals(compObj.fSiebelMessage)) return false;
    if (fStatusObject == null) {
      if (compObj.fStatusObject != null) return false;
    }
    else if (!fStatusObject.equals(compObj.fStatusObject)) return false;
    return true;
  }

  /**
   * HashCode method override
   */
  public int hashCode() {
    final int offSet = 51;
    int returnValue = 0;

    // Null fields are skipped. With only fMessageId (hash m) and fStatusObject (hash s) set, the
    // result is 51*m + s, and it wraps on int overflow.
    if (fBusObjCacheSize != null)
       returnValue = offSet * returnValue + fBusObjCacheSize.hashCode();
    if (fMessageId != null)
       returnValue = offSet * returnValue + fMessageId.hashCode();
    if (fSiebelMessage != null)
       returnValue = offSet * returnValue + fSiebelMessage.hashCode();
    if (fStatusObject != null)
       returnValue = offSet * returnValue + fStatusObject.hashCode();
    return returnValue;
  }

  /**
   * Converts this object to a property set.
   */
  public SiebelPropertySet toPropertySet() {
    SiebelPropertySet aPropSet = new SiebelPropertySet();
    aPropSet.setType(CLASS_PROPERTY);
    if (fBusObjCacheSize != null)
      aPropSet.setProperty(FBUSOBJCACHESIZE_PROPERTY, fBusObjCacheSize);
    if (fMessageId != null)
      aPropSet.setProperty(FMESSAGEID_PROPERTY, fMessageId);
    // The message child is added among the property writes; its type comes from its own
    // toPropertySet, and fromPropertySet reads it back only if that type is SiebelMessage.
    if (fSiebelMessage != null)
      aPropSet.addChild(fSiebelMessage.toPropertySet());
    if (fStatusObject != null)
      aPropSet.setProperty(FSTATUSOBJECT_PROPERTY, fStatusObject);
    return aPropSet;
  }

  /**
   * Populates this object from a property set.
   */
  public void fromPropertySet(SiebelPropertySet input) throws SiebelException {
    fBusObjCacheSize = input.getProperty(FBUSOBJCACHESIZE_PROPERTY);
    fMessageId = input.getProperty(FMESSAGEID_PROPERTY);
    // The last child typed SiebelMessage wins; with no match, fSiebelMessage keeps its value from
    // before this call.
    for (int i = 0; i < input.getChildCount(); i++) {
      SiebelPropertySet child = input.getChild(i);
        if (child.getType().equals(FSIEBELMESSAGE_PROPERTY))
          fSiebelMessage = new SiebelHierarchyImpl(child);
    }
    // Read after the child loop, but property reads do not depend on the children, so this order
    // has no effect on the result.
    fStatusObject = input.getProperty(FSTATUSOBJECT_PROPERTY);
  }

  //getters and setters
  public String getfBusObjCacheSize() {
    return fBusObjCacheSize;
  }

  public void setfBusObjCacheSize(String aValue) {
    fBusObjCacheSize = aValue;
  }

  public String getfMessageId() {
    return fMessageId;
  }

  public void setfMessageId(String aValue) {
    fMessageId = aValue;
  }

  public SiebelHierarchy getfSiebelMessage() {
    return fSiebelMessage;
  }

  /**
   * Stores the reference as it is, so the caller and this object then share the same hierarchy.
   */
  public void setfSiebelMessage(SiebelHierarchy aValue) {
    fSiebelMessage = aValue;
  }

  public String getfStatusObject() {
    return fStatusObject;
  }

  public void setfStatusObject(String aValue) {
    fStatusObject = aValue;
  }
}
