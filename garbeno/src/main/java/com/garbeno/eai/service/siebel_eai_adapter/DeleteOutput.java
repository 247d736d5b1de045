package com.garbeno.eai.service.siebel_eai_adapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.service.jdb.eaisiebeladapter.SynchronizeOutput;

/**
 * The Java bean for the DeleteOutput property set.
 */
public class DeleteOutput extends SynchronizeOutput {

  /**
   * Constructs a new object instance of DeleteOutput.
   * @param aPropSet  the property set to construct from.
   */
  public DeleteOutput(SiebelPropertySet aPropSet) throws SiebelException {
    super(aPropSet);
  }
}
