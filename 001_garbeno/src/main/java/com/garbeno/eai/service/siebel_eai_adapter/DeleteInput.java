package com.garbeno.eai.service.siebel_eai_adapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * The Java bean for the DeleteInput property set.
 */
public class DeleteInput implements Serializable, Cloneable, SiebelHierarchy {

  // Members
  protected String fBusObjCacheSize = null;
  protected String fMessageId = null;
  protected SiebelHierarchy fSiebelMessage = null;
  protected String fStatusObject = null;

  // Public Constants
  public static final String SIEBEL_REPOSITORY = "Siebel Repository";
  public static final String SIEBEL_VERSION = "";
  public static final String CLASS_PROPERTY = "DeleteInput";
  public static final boolean USING_LIST = true;
  public static final boolean PS_TYPE_REQUIRED = false;

  // Protected Constants
  protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
  protected static final String FMESSAGEID_PROPERTY = "MessageId";
  protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
  protected static final String FSTATUSOBJECT_PROPERTY = "StatusObject";

  /**
   * Constructs a new object instance of DeleteInput.
   */
  public DeleteInput() {
  }

  /**
   * Constructs a new object instance of DeleteInput.
   * @param aPropSet  the property set to construct from.
   */
  public DeleteInput(SiebelPropertySet aPropSet) throws SiebelException {
    fromPropertySet(aPropSet);
  }

  /**
   * Clone method override
   */
  public Object clone() {
    DeleteInput aObj = null;
    try {
      aObj = (DeleteInput) super.clone();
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
    if (obj.getClass() != getClass())
      return false;
    DeleteInput compObj = (DeleteInput) obj;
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
    for (int i = 0; i < input.getChildCount(); i++) {
      SiebelPropertySet child = input.getChild(i);
        if (child.getType().equals(FSIEBELMESSAGE_PROPERTY))
          fSiebelMessage = new SiebelHierarchyImpl(child);
    }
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
