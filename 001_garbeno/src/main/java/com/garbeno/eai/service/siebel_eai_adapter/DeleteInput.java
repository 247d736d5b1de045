package com.garbeno.eai.service.siebel_eai_adapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.service.jdb.eaisiebeladapter.SynchronizeInput;

/**
 * The Java bean for the DeleteInput property set.
 */
public class DeleteInput extends SynchronizeInput {

  // Public Constants
  public static final String CLASS_PROPERTY = "DeleteInput";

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
    super(aPropSet);
  }

  /**
   * Converts this object to a property set.
   */
  public SiebelPropertySet toPropertySet() {
    SiebelPropertySet aPropSet = super.toPropertySet();
    aPropSet.setType(CLASS_PROPERTY);
    return aPropSet;
  }
}
