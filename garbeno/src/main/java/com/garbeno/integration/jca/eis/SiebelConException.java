package com.garbeno.integration.jca.eis;

import com.garbeno.common.common.CSSException;
import com.garbeno.om.conmgr.ConMgrException;

/**
 *
 * <code>An exception for Siebel connection errors.
 *
 */
public class SiebelConException extends java.lang.Exception {


  /**
   * Default constructor.
   */
  public SiebelConException() {
  }

  /**
   * Creates a new instance.
   *
   * @param ex Parent exception.
   */
  public SiebelConException(ConMgrException ex) {
    // Keeps only the toString text of the cause as the message.
    super(ex.toString());
  }

  /**
   * Creates a new instance.
   *
   * @param ex Parent exception.
   */
  public SiebelConException(CSSException ex) {
    // As above, only the text of the CSSException is kept.
    super(ex.toString());
  }

  /**
   * Creates a new instance.
   *
   * @param descr A message describing the exception
   */
  public SiebelConException(String descr) {
    super(descr);
  }


}
