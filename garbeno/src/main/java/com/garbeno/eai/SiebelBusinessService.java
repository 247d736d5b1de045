package com.garbeno.eai;

import com.garbeno.data.SiebelPropertySet;

/**
 * Base of a business service written in Java. Its host calls doInvokeMethod with the name of the
 * method and the input and output property sets; errors are thrown as
 * SiebelBusinessServiceException with a code and a message.
 */
public abstract class SiebelBusinessService {
  public abstract void doInvokeMethod(String methodName, SiebelPropertySet inputs, SiebelPropertySet outputs)
    throws SiebelBusinessServiceException;
}
