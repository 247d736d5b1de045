package com.garbeno.eai;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;

/**
 * This is the interface class to be used by input/output objects for
 * Siebel service invocations. Instances of this class can be used as
 * the arguments and return values to Siebel services that correspond
 * to hierarchical input/output specifications.
 */

public interface SiebelHierarchy extends Cloneable {
  /**
   * Method for converting this instance into a <code>SiebelPropertySet</code> object.
   */
  public SiebelPropertySet toPropertySet();

  /**
   * Method for importing data from a <code>SiebelPropertySet</code> object.
   *
   * @param ps The <code>SiebelPropertySet</code> object from which to
   * import data
   *
   * @exception SiebelException if any error occurs.
   */
  public void fromPropertySet(SiebelPropertySet ps) throws SiebelException;

  /**
   * Creates a copy of this object.
   *
   * @return a copy of this object.
   */
  public Object clone();

  /**
   * Compares two object of this class.
   *
   * @param object
   */
  public boolean equals(Object object);
}
