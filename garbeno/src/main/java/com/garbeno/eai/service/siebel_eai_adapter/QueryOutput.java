package com.garbeno.eai.service.siebel_eai_adapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.service.jdb.eaisiebeladapter.QueryPageOutput;

/**
 * The Java bean for the QueryOutput property set.
 */
public class QueryOutput extends QueryPageOutput {

  /**
   * Constructs a new object instance of QueryOutput.
   * @param aPropSet  the property set to construct from.
   */
  public QueryOutput(SiebelPropertySet aPropSet) throws SiebelException {
    super(aPropSet);
  }
}
