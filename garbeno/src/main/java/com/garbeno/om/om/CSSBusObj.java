package com.garbeno.om.om;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSPropertySet;
import com.garbeno.om.sisnapi.ArgList;
import com.garbeno.om.sisnapi.ArgSpec;
import com.garbeno.om.sisnapi.FieldSpec;
import com.garbeno.om.sisnapi.NotifySpec;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is a client-side proxy for a Siebel Business Object.  It
 * implements the CSSIBusObj interface.
 */
public final class CSSBusObj implements CSSIBusObj
{
    private CSSModel   m_iModel;    // Pointer to the model that owns this business object
    private String m_name;
    protected int m_sisBusObjId;       // The id of the server-side business object

    private boolean m_bInNotify = false;
        // True while the notify list is being processed.

    private Hashtable m_allBusCompMap; // Contains business components indexed by internal id
    private Hashtable m_busCompMap;    // Contains the client business components indexed by name

    private CSSBusComp m_queryListIBusComp; // Pointer to the query list business comp.
    private int m_refCnt;

/**
 * The constructor
 */
protected CSSBusObj(CSSModel imodel, String name, int objId)
{
    m_allBusCompMap = new Hashtable();              // A list of business components
    m_busCompMap = new Hashtable();             // A list of business components
    m_iModel = imodel;
    m_name = name;
    m_queryListIBusComp = null;
    // The creator holds the first reference, so one release() with no addRef() deletes the object.
    m_refCnt=1;
    m_sisBusObjId=objId;
}

/**
 * Adds a business component to the object's list of business components
 */
protected void addBusComp(CSSBusComp busComp) throws CSSException
{
    // type 0: client business component
    if (busComp.m_busCompType == 0) {
        // Type 0 marks a client component. A duplicate name throws before either map is touched,
        // so a failed add leaves both maps unchanged.
        if (m_busCompMap.containsKey(busComp.getName()))
            throw new CSSException (65535);
        m_busCompMap.put(busComp.getName(), busComp);
    }

    // A second component with the same server id does not replace the first one registered under
    // that id.
    if (!m_allBusCompMap.containsKey(new Integer(busComp.m_sisBusCompId)))
        m_allBusCompMap.put(new Integer(busComp.m_sisBusCompId), busComp);

    return;
}

/**
 * Increases the reference count for this business object by one.
 */
public void addRef()
{
    m_refCnt++;
}

/**
 * Populates the given Vector with string elements containing the query list;  also populates the string array and
 * boolean array with data indicating the selected query and whether the query list is non-empty, respectively.
    * <br>
 *
 * Dispatch ID 400
 * @param queryList The Vector to populate with the query list
 * @param selectedQuery The Array to populate with the name of the selected query
 * @param queryListNotEmpty The Array to populate with whether the query list is empty
 * @param setQueryCriteria If true, sets the selected query as query criteria on the query list business component
 * @param defaultQuery A query specification to use as the default query criteria
 * @exception CSSException
 */
public void buildQueryList(Vector queryList, String[] selectedQuery, boolean[]
    queryListNotEmpty, boolean setQueryCriteria, String defaultQuery) throws CSSException
{
    ArgList arglistIn, arglistOut;
    String[] tmpList;
    int cntr;

    arglistIn = new ArgList();
    // The caller's vector is cleared before the request, so it stays empty if sendReceive throws.
    queryList.removeAllElements();

    arglistIn.addArg("bSetQuery", new ArgSpec(setQueryCriteria));
    arglistIn.addArg("defaultQuery", new ArgSpec(defaultQuery));
    arglistOut = sendReceive(400, arglistIn);

    tmpList = arglistOut.getArg("queryList").getValues();
    for (cntr=0; cntr < tmpList.length; ++cntr)
        queryList.addElement(tmpList[cntr]);

    // Only element 0 of each output array is written; each array needs a length of at least 1.
    selectedQuery[0] = arglistOut.getArg("selectedQuery").getString();
    queryListNotEmpty[0] = arglistOut.getArg("bHasQueryList").getBool();
}

/**
 * Creates a bookmark for the business object.  Returns a CSSPropertySet containing information by which the record
 * can later be retrieved.
    * <br>
 *
 * Dispatch ID 401
 * @param ignoreQuery If true, creates a bookmark that ignores the current context
 * @exception CSSException
 */
public CSSPropertySet createBookmark(boolean ignoreQuery) throws CSSException
{
    ArgList arglistOut;
    ArgList arglistIn = new ArgList();
    arglistIn.addArg("bIgnoreContext", new ArgSpec(ignoreQuery));
    arglistOut = sendReceive(401, arglistIn);
   return CSSModel.argListToPropertySet("", arglistOut.getArg("bookmarkPropSet").getArgList());
}

/**
 * Physically deletes the business object.
 * Applications should call CSSBusObj::release instead.
 */
protected void deleteObject()
{
    Enumeration        bcList;
    CSSBusComp    bc;

    // The server object is released while the components are still registered, so any notify list
    // in the reply still reaches them through findBusComp.
    releaseSISBusObj();

    bcList = enumBusComps();
    for (; bcList.hasMoreElements(); ) {
        bc = (CSSBusComp)bcList.nextElement();
        if (bc != null) {
            // The back reference is cleared before each component is torn down, so that teardown
            // no longer reaches this object through it.
            bc.m_iBusObj = null;
            bc.deleteObject();
        }
    }

    // The query list component is not in the client map, so it is torn down separately here.
    if (m_queryListIBusComp != null) {
        m_queryListIBusComp.m_iBusObj = null;
        m_queryListIBusComp.deleteObject();
    }

    if (m_iModel != null) m_iModel.removeBusObj(this);
}

/**
 * Returns an enumerator for all of the business components in the business object, of any type, including the
 * query list business component.
 */
public Enumeration enumAllBusComps()
{
    return m_allBusCompMap.elements();
}

/**
 * Returns an enumerator for the client business components in the business object.
 */
public Enumeration enumBusComps()
{
    return m_busCompMap.elements();
}

/**
 * Executes the named query in the named query business component associated with the business object.
 * <br>
 *
 * Dispatch ID 402
 * @param queryName The name of the query to execute
 * @exception CSSException
 */
public void execNamedQuery(String queryName) throws CSSException
{
    ArgList arglistIn;
    arglistIn = new ArgList();

    arglistIn.addArg("queryName", new ArgSpec(queryName));
    sendReceive(402, arglistIn);
}

/**
 * Searches the business object for a business components by internal identifier.
 *
 * @param busCompId The internal identifier of the desired business component
 */
protected CSSBusComp findBusComp(int busCompId)
{
    return (CSSBusComp)m_allBusCompMap.get(new Integer(busCompId));
}

/**
 * Query whether the business object is in admin mode.  Returns false if the request fails.
 * <br>
 *
 * Dispatch ID 404
 */
public boolean getAdminMode()
{
    ArgList arglistOut;
    try {
        arglistOut = sendReceive(404, (ArgList)null);
    } catch (CSSException ce) {
        // Any failed request reads as false, so false does not tell "not admin" apart from
        // "request failed".
        return false;
    }

    return arglistOut.getArg("bAdmin").getBool();
}

/**
 * Establishes a client-side representation of a server-defined business component, or returns the business component
 * if it already exists.
 *
 * @param busCompName The name of the desired business component
 * @exception CSSException
 */
public CSSIBusComp getBusComp(String busCompName) throws CSSException
{
    ArgList arglistIn = null;

    ArgList arglistOut;
    int busCompId;

    FieldSpec[] fieldSpecList = null;
    String[] fieldList;

    if (m_busCompMap.containsKey(busCompName))
        return (CSSIBusComp)m_busCompMap.get(busCompName);

    arglistIn = new ArgList();
    arglistIn.addArg("busCompName", new ArgSpec(busCompName));

    // Notifications are held back until the new component is in the maps. Otherwise findBusComp
    // would return null for entries about it, and those entries would be dropped.
    arglistOut = sendReceive(1,
                  arglistIn, 5, m_sisBusObjId, false); // didn't call sendReceive to avoid processing notifications now
    busCompId = arglistOut.getArg("busCompId").getInt();
    fieldList = arglistOut.getArg("fieldIndexList").getValues();
    ArgSpec newFieldListArg = arglistOut.getArg("newFieldList");
    if (newFieldListArg != null) {
        fieldSpecList = newFieldListArg.getFieldList();
    }

    CSSBusComp bc = new CSSBusComp(busCompName,
        0, m_iModel, this, busCompId, fieldList,
        fieldSpecList);

    addBusComp(bc);

    // This runs only after addBusComp, so the new component's own notifications are applied.
    processNotifyList(arglistOut.getArg2("notifyList"));
    return bc;
}

/**
 * Returns a pointer to the model to which this business object has been loaded.
 */
public CSSIModel getModel()
{
    return m_iModel;
}

/**
 * Returns the name of the business object.
 */
public String getName()
{
    return m_name;
}

/**
 * Returns the name of any named query associated with the business object.
 * <br>
 *
 * Dispatch ID 405
 * @exception CSSException
 */
public String getNamedQuery() throws CSSException
{
    ArgList arglistOut;
    String queryName;
    arglistOut = sendReceive(405, (ArgList)null);
    queryName = arglistOut.getArg("queryName").getString();

    return queryName;
}

/**
 * Returns a pointer to the query list business component.
 * <br>
 *
 * Dispatch ID 1
 * @exception CSSException
 */
public CSSIBusComp getQueryList() throws CSSException
{
    ArgList arglistIn;
    ArgList arglistOut;
    int busCompId;
    String busCompName;
    FieldSpec[] fieldSpecList = null;
    String[] fieldList;

    if (m_queryListIBusComp != null) return m_queryListIBusComp;

    arglistIn = new ArgList();
    arglistIn.addArg("bQueryList", new ArgSpec(true));

    // didn't call sendReceive to avoid processing notifications now.
    arglistOut = sendReceive(1, arglistIn, 5, m_sisBusObjId, false);
    busCompId = arglistOut.getArg("busCompId").getInt();
    busCompName = arglistOut.getArg("busCompName").getString();
    fieldList = arglistOut.getArg("fieldIndexList").getValues();
    ArgSpec newFieldListArg = arglistOut.getArg("newFieldList");
    if (newFieldListArg != null) {
        fieldSpecList = newFieldListArg.getFieldList();
    }

    m_queryListIBusComp = new CSSBusComp(busCompName, 0,
                                                  m_iModel, this, busCompId, fieldList, fieldSpecList);

    // The query list component goes only into the all-components map. enumBusComps and
    // isBusCompLoaded never return it, but findBusComp does, so it receives notifications.
    m_allBusCompMap.put(new Integer(busCompId), m_queryListIBusComp);

    processNotifyList(arglistOut.getArg2("notifyList"));
    return m_queryListIBusComp;
}

/**
 * Returns the query specification associated with the business object.  Returns an empty string if no query
 * specification exists.
 * <br>
 *
 * Dispatch ID 406
 * @return The query specification
 * @exception CSSException
 */
public String getQuerySpec() throws CSSException
{
    ArgList arglistOut;
    String querySpec;

    arglistOut = sendReceive(406, (ArgList)null);
    querySpec = arglistOut.getArg("queryText").getString();

    // Callers always get a string; a missing query text becomes "".
    if (querySpec == null) querySpec = "";

    return querySpec;
}

/**
 * Moves to the record identified by the bookmark.
 * <br>
 *
 * Dispatch ID 407
 * @param bookmark The property set that identifies the desired record, as returned by createBookmark.
 * @exception CSSException
 */
public void gotoBookmark(CSSPropertySet bookmark) throws CSSException
{
    ArgList arglistIn;

    arglistIn = new ArgList();
    arglistIn.addArg("bookmarkPropSet", new ArgSpec(CSSModel.propertySetToArgList(bookmark)));
    sendReceive(407, arglistIn);
}

/**
 * Returns a pointer to the business component if the business component exists in the business object, or returns
 * null if no such business component is present.  Does not create the business component.
 *
 * @param busCompName The name of the desired business component
 */
public CSSIBusComp isBusCompLoaded(String busCompName)
{
    return (CSSIBusComp)m_busCompMap.get(busCompName);
}

/**
 * Sorts through the notify list, updates the fields to reflect the changes indicated in the list, and notify any
 * listeners about the changes in the notify list.
 */
protected void processNotifyList(NotifySpec[] originalNotifyList)
{
    Vector updatedNotifyList = new Vector();
    CSSBusComp bc;

    // A notify list that arrives while another is being applied is ignored, not queued.
    if (m_bInNotify) return;

    // Inform the IBusCompNotify objects to expect notifications, once per
    // listener even if it is associated with several business components
    // in the notify list.
    for(int i=0;i<originalNotifyList.length;i++)
    {
        // Each listener gets notifyBeginNotifys once, even if several entries map to it. Entries
        // for unknown component ids are skipped.
        bc = (CSSBusComp)findBusComp(originalNotifyList[i].getBusCompId());
        if (bc != null) {
            CSSIBusCompNotify bcn = bc.isUserNotify(originalNotifyList[i]);
            if (bcn != null && !updatedNotifyList.contains(bcn))
            {
                bcn.notifyBeginNotifys();
                updatedNotifyList.addElement(bcn);
            }
        }
    }

    // The flag covers only the apply pass. It is cleared before notifyEndNotifys, so a listener
    // that triggers a request from notifyEndNotifys has its notify list processed.
    m_bInNotify = true;
    for (int i=0;i<originalNotifyList.length;i++)
    {
        bc = (CSSBusComp)findBusComp(originalNotifyList[i].getBusCompId());
        if (bc != null) bc.processNotify(originalNotifyList[i]);
    }
    m_bInNotify = false;

    for(int i=0;i<updatedNotifyList.size();i++) {
        CSSIBusCompNotify bcn = (CSSIBusCompNotify)updatedNotifyList.elementAt(i);
        bcn.notifyEndNotifys();
    }
}

private void processNotifyList(ArgSpec notifyListArg) {
    // A null ArgSpec means the reply carried no notify list.
    if (notifyListArg != null) processNotifyList(notifyListArg.getNotifyList());
    return;
}

/**
 * Decreases the reference count on the business object by one, and (if the new reference count is 0) destroys the
 * CSSBusObj object.
 */
public void release()
{
    --m_refCnt;
    // Only the step to exactly 0 deletes, so extra release() calls never delete twice.
    if (m_refCnt == 0) deleteObject();
}

private void releaseSISBusObj()
{
    try {
        // Failures are swallowed so that local teardown in deleteObject always runs.
        sendReceive(403, (ArgList)null);
    } catch (CSSException ce) {
    }
}

protected void removeBusComp(CSSBusComp busComp)
{
    if (busComp.m_busCompType == 0) {
        if (m_busCompMap.containsKey(busComp.getName()))
            m_busCompMap.remove(busComp.getName());
    }

    if (m_allBusCompMap.containsKey(new Integer(busComp.m_sisBusCompId)))
        m_allBusCompMap.remove(new Integer(busComp.m_sisBusCompId));

    return;
}

/**
 * Resets the business object.
 * <br>
 *
 * Dispatch ID 408
 * @exception CSSException
 */
public void reset() throws CSSException
{
    sendReceive(408, (ArgList)null);
}

/**
 * Establishes the context within which the business component is processing data.
 * <br>
 *
 * Dispatch ID 410
 * @param busCompName The name of the business component whose cursor changed
 * @param bookmark The property set identifying the record over which the new cursor lies
 * @exception CSSException
 */
public void setContext(String busCompName, CSSPropertySet bookmark) throws CSSException
{
    ArgList arglistIn;
    arglistIn = new ArgList();

    arglistIn.addArg("busCompName", new ArgSpec(busCompName));
    arglistIn.addArg("bookmarkPropSet", new ArgSpec(CSSModel.propertySetToArgList(bookmark)));
    sendReceive(410, arglistIn);
}


protected ArgList sendReceive(int cmd, ArgList arglistIn) throws CSSException {
    return sendReceive(cmd, arglistIn, 5, m_sisBusObjId, true);
}

protected ArgList sendReceive(int cmd, ArgList arglistIn, int objType, int objId, boolean processNotify) throws CSSException {
    ArgList arglistOut = null;
    arglistOut = m_iModel.sendReceive(cmd, arglistIn, objType, objId, this);
    // Callers that pass false must call processNotifyList themselves once their local state is
    // ready.
    if (processNotify) processNotifyList(arglistOut.getArg2("notifyList"));
    return arglistOut;
}
/**
 * Sets the named query on the named query business component for the business object.
 * <br>
 *
 * Dispatch ID 411
 * @param queryName The name of the query to execute
 * @exception CSSException
 */
public void setNamedQuery(String queryName) throws CSSException {
    ArgList arglistIn = new ArgList();
    arglistIn.addArg("queryName", new ArgSpec(queryName));
    sendReceive(411, arglistIn);
}

}
