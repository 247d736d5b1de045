package com.garbeno.eai.service.siebel_eai_adapter;

import com.garbeno.service.jdb.eaisiebeladapter.SynchronizeInput;

/**
 * The Java bean for the DeleteInput property set.
 */
public class DeleteInput extends SynchronizeInput {

  /**
   * Constructs a new object instance of DeleteInput.
   */
  public DeleteInput() {
  }
}
