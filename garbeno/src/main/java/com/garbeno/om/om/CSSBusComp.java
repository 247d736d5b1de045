package com.garbeno.om.om;

import com.garbeno.common.common.CSSDatum;
import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSHashtable;
import com.garbeno.common.common.CSSInvokeMethodUtility;
import com.garbeno.common.common.CSSMsgMgr;
import com.garbeno.common.common.CSSPropertySet;
import com.garbeno.common.common.CSSPropertySetEx;
import com.garbeno.common.shared.CSSUtilities;
import com.garbeno.common.common.objdef.CSSPickListDef;
import com.garbeno.common.common.objdef.CSSPickMapDef;
import com.garbeno.common.common.objdef.CSSUdfFrame;
import com.garbeno.common.messages.JCAConsts;
import com.garbeno.om.sisnapi.ArgList;
import com.garbeno.om.sisnapi.ArgSpec;
import com.garbeno.om.sisnapi.FieldSpec;
import com.garbeno.om.sisnapi.NotifySpec;
import com.garbeno.om.sisnapi.ObjectDef;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

public final class CSSBusComp implements CSSIBusComp {

    /**
     * Server-side id of this component, sent with every command by sendReceive and compared in
     * getBusComp to decide whether an already held related component can be returned as is.
     */
    protected int m_sisBusCompId;
    /**
     * Set by the creator; getBusComp passes 0 for parents, 1 for pick lists, 2 for MVGs and 3 for
     * associations unless the server reply names a type. Type 0 ignores release(), and only type 0
     * asks the server to release its side in deleteObject.
     */
    protected int m_busCompType;
    /**
     * Listener slots: the index is the local notify id handed out by regNotifyObj, each entry maps
     * a listener to its server notify id and row window, and unregistered slots hold null until
     * reused.
     */
    protected Vector m_notifyInfoArray;

    /**
     * Builds a component from a server description; fieldList entries use the prefix-and-index
     * format that addFields parses, and newFieldSpecs, when non-null, are model fields not yet
     * known to the shared CSSModel.
     */
    protected CSSBusComp(String busCompName, int busCompType, CSSModel iModel, CSSBusObj iBusObj, int sisBusCompId, String fieldList[], FieldSpec newFieldSpecs[]) {
        m_activeFieldArray = new Vector();
        m_activeRow = -1;
        m_assocIBusComp = null;
        m_availNotifyInfoArray = new Vector();
        m_bAutoInsertEnabled = false;
        m_bAutoInsertPending = false;
        m_bCanAssociate = false;
        m_bCanDelete = false;
        m_bCanInsert = false;
        m_bCanInsertDynamic = false;
        m_bCanQuery = false;
        m_bCanUpdate = false;
        m_bCanUpdateDynamic = false;
        m_bCheckedParent = false;
        m_bCommitPending = false;
        m_bDeactivateFields = false;
        m_bDelRecPending = false;
        m_bExecuted = false;
        m_bHasAssocList = false;
        m_bInMultiSelMode = false;
        m_bInverseSelection = false;
        m_bInQueryState = false;
        m_bNewRecPending = false;
        m_bNotifyEnabled = true;
        m_bNumRowsKnown = false;
        m_bNumSelectedKnown = false;
        m_busCompType = busCompType;
        m_curRowNum = -1;
        m_fieldCantUpdateMap = new CSSHashtable();
        m_fieldHasPickListMap = new CSSHashtable();
        m_fieldMap = new CSSHashtable();
        m_fieldNoSortMap = new CSSHashtable();
        m_fieldSearchSpecMap = new CSSHashtable();
        m_iBusObj = iBusObj;
        m_iModel = iModel;
        m_mvgIBusCompArray = new Vector();
        m_mvgIBusCompMap = new CSSHashtable();
        m_name = busCompName;
        m_newActiveFieldAppletName = null;
        m_notifyInfoArray = new Vector();
        m_numRows = 0;
        m_numSelected = 0;
        m_parentIBusComp = null;
        m_pickListDef = null;
        m_pickListIBusCompMap = new CSSHashtable();
        m_pickListPickMapArray = new Vector();
        m_pickListSrcFieldName = null;
        // The creator holds the first reference; addRef raises the count and release deletes the
        // object when it falls back to zero.
        m_refCnt = 1;
        m_selRowIdArray = new Vector();
        m_sisBusCompId = sisBusCompId;
        m_userPropMap = new CSSHashtable();
        // Only this cached value is compared by setViewMode, which skips the server call when the
        // requested mode equals it; the "viewMode" notification updates it.
        m_viewMode = 4;
        m_workSetArray = new Vector();
        m_workSetErrorFieldMapArray = new Vector();
        m_workSetSize = 1;
        // Must run last: addFields uses m_iModel, m_fieldMap and m_fieldHasPickListMap, which are
        // all assigned above, and a null fieldList fails here because addFields reads its length.
        addFields(fieldList, newFieldSpecs);
    }

    public void activateField(String fieldName)
        throws CSSException {
        activateField(fieldName, null, null);
    }

    /**
     * Activation is done on the server; the local active field list changes only when a resulting
     * notification rebuilds it. The pending deactivate flag travels with this request.
     */
    public void activateField(String fieldName, String displayName, String displayFormat)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bDeactivateFields", new ArgSpec(m_bDeactivateFields));
        arglist.addArg("fieldName", new ArgSpec(fieldName));
        arglist.addArg("displayName", new ArgSpec(displayName));
        arglist.addArg("displayFormat", new ArgSpec(displayFormat));
        sendReceive(300, arglist, true);
        // Cleared only after sendReceive returns, so a deactivateFields() request is consumed by
        // one successful activation or execute; if the call throws, the flag stays set for the
        // next attempt.
        m_bDeactivateFields = false;
    }

    /**
     * Same as activateField, but the whole set of fields travels as one property set encoded to a
     * string.
     */
    public void activateFields(CSSPropertySetEx inputPropSet) throws CSSException {
        ArgList arglist = new ArgList();
        String inputArgs = inputPropSet.encodeAsString();
        arglist.addArg("bDeactivateFields", new ArgSpec(m_bDeactivateFields));
        arglist.addArg("inputArgs", new ArgSpec(inputArgs));
        sendReceive(351, arglist, true);
        m_bDeactivateFields = false;
    }

    /**
     * The server answers with one encoded property set; outputPropSet is reset before decoding, so
     * anything it held before the call is discarded rather than merged.
     */
    public void getFieldValues(CSSPropertySetEx inputPropSet, CSSPropertySetEx outputPropSet) throws CSSException {
        ArgList arglist = new ArgList();
        String encodedArgs = inputPropSet.encodeAsString();
        arglist.addArg("inputArgs", new ArgSpec(encodedArgs));
        arglist = sendReceive(352, arglist, true);
        encodedArgs = arglist.getArg("outputArgs").getString();
        outputPropSet.reset();
        outputPropSet.decodeFromString(encodedArgs);
    }

    public void setFieldValues(CSSPropertySetEx inputPropSet) throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("inputArgs", new ArgSpec(inputPropSet.encodeAsString()));
        sendReceive(353, arglist, true);
    }

    /**
     * Nothing is sent here; for a component of non-zero type the frame's name is remembered and
     * getActiveFieldArgs adds it to the next execute or initMvgPosition request. Type 0 components
     * ignore the call.
     */
    public void activateFields(CSSUdfFrame udfFrame) {
        if (m_busCompType == 0) {
            return;
        } else {
            m_newActiveFieldAppletName = udfFrame.m_name;
            return;
        }
    }

    /**
     * Registers any new field specs with the model first, so the indexes in fieldList can refer to
     * them. Only the pick-list set is cleared here; callers that replace the field list call
     * emptyFieldList beforehand so stale CSSField entries do not survive.
     */
    private void addFields(String fieldList[], FieldSpec newFieldSpecs[]) {
        m_fieldHasPickListMap.clear();
        if (newFieldSpecs != null) {
            for (int i = 0; i < newFieldSpecs.length; i++) {
                m_iModel.addField(newFieldSpecs[i]);
            }

        }
        // Prefixes are read in a fixed order: "pr12" is pick list, read-only, model field 12, and
        // "p7" is pick list only, while "rp12" fails in parseInt and an empty entry fails in
        // charAt.
        for (int j = 0; j < fieldList.length; j++) {
            String entry = fieldList[j];
            // an entry is a field index, optionally prefixed by 'p' (has pick list) and 'r'
            boolean bHasPickList = false;
            int pos = 0;
            if (entry.charAt(pos) == 'p') {
                bHasPickList = true;
                pos++;
            }
            boolean bReadOnly = false;
            if (entry.charAt(pos) == 'r') {
                bReadOnly = true;
                pos++;
            }
            // The remainder must be a plain decimal model field index; a NumberFormatException
            // propagates to the caller.
            int fieldIndex = Integer.parseInt(entry.substring(pos));
            FieldSpec fieldSpec = m_iModel.getField(fieldIndex);
            // j, the entry's position in fieldList, is handed to CSSField as its index, and
            // fieldValue and the work-set code use getIndex() to pick the slot inside a cached
            // row. A field name appearing twice keeps the later entry.
            m_fieldMap.put(fieldSpec.getName(), new CSSField(fieldSpec, j, this, bReadOnly));
            if (bHasPickList) {
                // Used as a set: only the key matters, and hasPickList tests it with containsKey.
                m_fieldHasPickListMap.put(fieldSpec.getName(), null);
            }
        }

    }

    /**
     * Pairs with release; each holder of this component should call release once for each addRef
     * and for the initial reference.
     */
    public void addRef() {
        m_refCnt++;
    }

    public void assocCurrentRow(boolean bInsertBefore)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bInsertBefore", new ArgSpec(bInsertBefore));
        sendReceive(301, arglist, true);
    }

    public void assocSelection(boolean bInsertBefore)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bInsertBefore", new ArgSpec(bInsertBefore));
        sendReceive(302, arglist, true);
    }

    /**
     * Asks the server with notifications held back so the reply's per-field search specs can be
     * loaded first; fieldNameList and valueList are paired by position and must be the same
     * length.
     */
    public void beginQuery()
        throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = sendReceive(303, null, false);
        String fieldNames[] = arglist.getArg("fieldNameList").getValues();
        String values[] = arglist.getArg("valueList").getValues();
        // While these entries are present, getSearchSpec(fieldName) answers from the map instead
        // of calling the server, which is what listeners reacting to the notifications below will
        // see.
        for (int i = 0; i < fieldNames.length; i++) {
            m_fieldSearchSpecMap.put(fieldNames[i], values[i]);
        }

        argspec = arglist.getArg2("notifyList");
        processNotifyList(argspec);
        // Cleared after processing, so outside beginQuery and setSearchSpec the map is empty and
        // getSearchSpec goes to the server.
        m_fieldSearchSpecMap.clear();
    }

    public boolean canAssociate() {
        return m_bCanAssociate;
    }

    public boolean canDelete() {
        return m_bCanDelete;
    }

    /**
     * The dynamic flag is the default; canInsert(false) returns the static flag. Both are updated
     * only by "bCanInsert" and "bCanInsertDynamic" property notifications.
     */
    public boolean canInsert() {
        return canInsert(true);
    }

    public boolean canInsert(boolean bDynamic) {
        return bDynamic ? m_bCanInsertDynamic : m_bCanInsert;
    }

    /**
     * Any CSSException from the round trip, such as an unknown method name reported by the server,
     * is turned into false rather than thrown.
     */
    public boolean canInvokeMethod(String methodName) {
        ArgList arglist = new ArgList();
        arglist.addArg("methodName", new ArgSpec(methodName));
        try {
            arglist = sendReceive(304, arglist, true);
        } catch (CSSException e) {
            return false;
        }
        return arglist.getArg("bRetStat").getBool();
    }

    public boolean canQuery() {
        return m_bCanQuery;
    }

    /**
     * Unknown or unregistered local notify ids, and any server error, yield false; otherwise the
     * question is asked with the server's notify id.
     */
    public boolean canSetActiveRow(int notifyId, int activeRow) {
        CSSBCNotifyInfo notifyInfo = isValidNotifyId(notifyId);
        if (notifyInfo == null) {
            return false;
        }
        ArgList arglist = new ArgList();
        arglist.addArg("notifyId", new ArgSpec(notifyInfo.m_sisNotifyId));
        arglist.addArg("activeRow", new ArgSpec(activeRow));
        try {
            arglist = sendReceive(305, arglist, true);
        } catch (CSSException e) {
            return false;
        }
        return arglist.getArg("bRetStat").getBool();
    }

    /**
     * Fields are sortable unless a "fieldCanSort:" property notification with value 0 put them in
     * the no-sort set.
     */
    public boolean canSort(String fieldName) {
        return !m_fieldNoSortMap.containsKey(fieldName);
    }

    public boolean canUpdate() {
        return canUpdate(true);
    }

    public boolean canUpdate(boolean bDynamic) {
        return bDynamic ? m_bCanUpdateDynamic : m_bCanUpdate;
    }

    /**
     * Needs the dynamic update flag and that the field is not in the read-only set, which is
     * filled by 'r' prefixes in the active field list and by "fcu:" property notifications. For
     * example, with "fcu:Name" sent as 0, canUpdate("Name") is false even when updates are
     * allowed.
     */
    public boolean canUpdate(String fieldName) {
        return m_bCanUpdateDynamic && !m_fieldCantUpdateMap.containsKey(fieldName);
    }

    /**
     * Record navigation and commit commands carry no arguments; the resulting active row and
     * cached data arrive only through the notifications processed on return.
     */
    private void changeRecord(int cmd)
        throws CSSException {
        sendReceive(cmd, null, true);
    }

    /**
     * The active row is -1 until a notification supplies one, and any notification can set it
     * negative again, so every cache read guarded here depends on the last notification received.
     */
    public void checkActiveRow()
        throws CSSException {
        if (m_activeRow < 0) {
            throw new CSSException(JCAConsts.SSAOMErrActiveRow);
        } else {
            return;
        }
    }

    public void copyRecord(boolean bInsertBefore)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bInsertBefore", new ArgSpec(bInsertBefore));
        sendReceive(211, arglist, true);
    }

    /**
     * The server returns the bookmark as a nested argument list under "bookmarkPropSet", which is
     * converted to a property set with an empty name; gotoBookmark converts it back.
     */
    public CSSPropertySet createBookmark(boolean bDoChild)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bDoChild", new ArgSpec(bDoChild));
        arglist = sendReceive(306, arglist, true);
        arglist = arglist.getArg("bookmarkPropSet").getArgList();
        return CSSModel.argListToPropertySet("", arglist);
    }

    /**
     * Only raises the flag; the next activateField, activateFields or execute sends it and clears
     * it.
     */
    public void deactivateFields() {
        m_bDeactivateFields = true;
    }

    /**
     * A cached field flagged in error holds an encoded error list instead of a value: entry 0 is a
     * code, entry 1 its message, then code and message pairs. For example, ["100","A","200","B"]
     * throws error 100 "A" carrying the extra message 200 "B".
     */
    private void decodeError(String encodedError)
        throws CSSException {
        try {
            // An empty list returns without throwing, so the caller goes on to return the stored
            // text as the field's value.
            String entries[] = CSSInvokeMethodUtility.stringToArray(encodedError);
            if (entries.length == 0) {
                return;
            }
            CSSException error = new CSSException(Integer.parseInt(entries[0]), entries[1]);
            for (int i = 2; i < entries.length; i += 2) {
                error.addErrorMsg(Integer.parseInt(entries[i]), entries[i + 1]);
            }

            throw error;
        } catch (CSSException e) {
            throw e;
        } catch (Exception exception) {
            return;
        }
    }

    public void deleteRecord(boolean bDefer)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bDefer", new ArgSpec(bDefer));
        sendReceive(207, arglist, true);
    }

    /**
     * Removes the row from the cache and from the error map array when present, shifting later
     * rows up by one; an index past either end is ignored for that array.
     */
    private void deleteWorkSet(int row) {
        if (row < m_workSetArray.size()) {
            m_workSetArray.removeElementAt(row);
        }
        if (row < m_workSetErrorFieldMapArray.size()) {
            m_workSetErrorFieldMapArray.removeElementAt(row);
        }
    }

    /**
     * Tears down this object and the components it owns: MVG children and, through emptyFieldList,
     * pick-list components are deleted recursively, as is the association list. The parent
     * component is not deleted here unless it was recorded as an MVG.
     */
    protected void deleteObject() {
        m_workSetArray.removeAllElements();
        m_workSetErrorFieldMapArray.removeAllElements();
        m_pickListPickMapArray.removeAllElements();
        m_availNotifyInfoArray.removeAllElements();
        // The server side is released before the local children are torn down; errors from that
        // call are swallowed in releaseSISBusComp so teardown continues.
        if (m_busCompType == 0 && m_iBusObj != null) {
            releaseSISBusComp();
        }
        m_pickListDef = null;
        for (int i = 0; i < m_mvgIBusCompArray.size(); i++) {
            CSSBusComp mvgBusComp = (CSSBusComp)m_mvgIBusCompArray.elementAt(i);
            mvgBusComp.deleteObject();
        }

        // Must follow the MVG loop and precede the bus object removal so pick-list components are
        // deleted while this object is still registered.
        emptyFieldList();
        if (m_assocIBusComp != null) {
            m_assocIBusComp.deleteObject();
        }
        // Unregistering last means findBusComp can no longer return this object to a later
        // getBusComp call.
        if (m_iBusObj != null) {
            m_iBusObj.removeBusComp(this);
        }
        m_notifyInfoArray.removeAllElements();
    }

    public void disableNotify()
        throws CSSException {
        doEnableNotify(false);
    }

    /**
     * Only the server is told; the local m_bNotifyEnabled changes when a "bNotifyEnabled" property
     * notification comes back.
     */
    private void doEnableNotify(boolean bEnable)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bNotifyEnabled", new ArgSpec(bEnable));
        sendReceive(308, arglist, true);
    }

    private void emptyFieldList() {
        // The loop body is empty: deleteObject runs on each pick-list component in the update
        // clause, and the map is cleared afterwards. After m_fieldMap is cleared, getFieldDef
        // returns null until addFields runs again.
        for (Enumeration enumeration = m_pickListIBusCompMap.elements(); enumeration.hasMoreElements(); ((CSSBusComp)enumeration.nextElement()).deleteObject())
            ;
        m_pickListIBusCompMap.clear();
        m_fieldMap.clear();
    }

    public void enableAutoInsert(boolean bEnable)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bEnable", new ArgSpec(bEnable));
        sendReceive(307, arglist, true);
    }

    public void enableNotify()
        throws CSSException {
        doEnableNotify(true);
    }

    public void end()
        throws CSSException {
        changeRecord(203);
    }

    public Enumeration enumPickMapDefs() {
        return m_pickListPickMapArray.elements();
    }

    public void execute()
        throws CSSException {
        execute(false, false, false);
    }

    /**
     * The request carries the pending active-field applet name and deactivate flag with the three
     * execution options; the fetched rows reach the cache only through notifications.
     */
    public void execute(boolean bForwardOnly, boolean bSetupOnly, boolean bIgnoreMaxCursorSize)
        throws CSSException {
        ArgList arglist = new ArgList();
        getActiveFieldArgs(arglist);
        arglist.addArg("bForwardOnly", new ArgSpec(bForwardOnly));
        arglist.addArg("bSetupOnly", new ArgSpec(bSetupOnly));
        arglist.addArg("bIgnoreMaxCursorSize", new ArgSpec(bIgnoreMaxCursorSize));
        sendReceive(201, arglist, true);
        // Cleared after a successful execute, matching activateField, so the deactivate request
        // applies to a single call.
        m_bDeactivateFields = false;
    }

    /**
     * Served from the row cache at the active row; no server call is made. The active row must
     * index an existing cached row.
     */
    public String fieldValue(String fieldName)
        throws CSSException {
        String value = CSSMsgMgr.getEmptyString();
        checkActiveRow();
        CSSField field = validateFieldDef(fieldName);
        Vector vector = (Vector)m_workSetArray.elementAt(m_activeRow);
        // A row shorter than the field's slot means the value was never delivered, and the empty
        // string is returned.
        if (vector.size() > field.getIndex()) {
            CSSHashtable errorFieldMap = null;
            if (m_workSetErrorFieldMapArray.size() > m_activeRow) {
                errorFieldMap = (CSSHashtable)m_workSetErrorFieldMapArray.elementAt(m_activeRow);
                // When the field is flagged in error for this row, decodeError throws the stored
                // error instead of returning the text.
                if (errorFieldMap != null && errorFieldMap.containsKey(fieldName))
                {
                    decodeError((String)vector.elementAt(field.getIndex()));
                }
            }
            // Reached for flagged fields only when the stored error could not be decoded; a null
            // slot, as left by insertWorkSet for missing values, becomes the empty string.
            value = (String)vector.elementAt(field.getIndex());
            if (value == null) {
                value = CSSMsgMgr.getEmptyString();
            }
        }
        return value;
    }

    public void find(String fieldName, String fieldData)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("fieldName", new ArgSpec(fieldName));
        arglist.addArg("fieldData", new ArgSpec(fieldData));
        sendReceive(310, arglist, true);
    }

    /**
     * The applet name is sent only once one has been set through activateFields(CSSUdfFrame); the
     * deactivate flag is sent every time.
     */
    private void getActiveFieldArgs(ArgList arglist) {
        if (m_newActiveFieldAppletName != null) {
            arglist.addArg("activeFieldAppletName", new ArgSpec(m_newActiveFieldAppletName));
        }
        arglist.addArg("bDeactivateFields", new ArgSpec(m_bDeactivateFields));
    }

    public String[] getActiveFieldArray()
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist = sendReceive(311, arglist, true);
        return arglist.getArg("fieldNameList").getValues();
    }

    public int getActiveRow() {
        return m_activeRow;
    }

    /**
     * Converts the absolute active row into a row within the listener's window: with active row 12
     * and a window beginning at 10, the result is 2. A negative active row is returned unchanged,
     * and an unknown notify id throws.
     */
    public int getActiveRow(int notifyId)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        if (m_activeRow >= 0) {
            return m_activeRow - notifyInfo.m_begRow;
        } else {
            return m_activeRow;
        }
    }

    /**
     * The first association component obtained is kept and returned on later calls; passing it to
     * getBusComp lets the server confirm it by id. If no association exists yet and getBusComp
     * returns null, null is returned.
     */
    public CSSIBusComp getAssocList(boolean bParm)
        throws CSSException {
        boolean bNewObject[] = {
            false
        };
        CSSBusComp assocBusComp = getBusComp("assoc", null, m_assocIBusComp, 3, bParm, bNewObject);
        if (m_assocIBusComp == null) {
            m_assocIBusComp = assocBusComp;
        }
        return m_assocIBusComp;
    }

    /**
     * Obtains a related bus comp in the given mode (pick, mvg, parent or assoc). Returns null only
     * when the reply says bHasParent is false. An existing object is reused when the reply's
     * busCompId matches the one passed in, or one already held by the bus object. Otherwise a new
     * one is built from the reply, and bNewObject[0] is set to true so the caller can tell a new
     * object from a reused one. Each path that returns processes the reply's notify list.
     */
    private CSSBusComp getBusComp(String mode, String fieldName, CSSBusComp existingBusComp, int busCompType, boolean bParm, boolean bNewObject[])
        throws CSSException {
        ArgList arglist = new ArgList();
        String userPropValues[] = null;
        FieldSpec newFieldList[] = null;
        arglist.addArg("mode", new ArgSpec(mode));
        arglist.addArg("bParm", new ArgSpec(bParm));
        if (fieldName != null) {
            arglist.addArg("fieldName", new ArgSpec(fieldName));
        }
        // Notifications are held back so the reply's fields can be read and any new component
        // built and registered before the notify list is applied.
        arglist = sendReceive(1, arglist, false);
        ArgSpec argspec = arglist.getArg2("bHasParent");
        if (argspec != null && !argspec.getBool()) {
            argspec = arglist.getArg2("notifyList");
            processNotifyList(argspec);
            return null;
        }
        argspec = arglist.getArg2("srcPickFieldName");
        if (argspec != null) {
            m_srcPickFieldName = argspec.getString();
        }
        argspec = arglist.getArg2("srcPickFieldSearchSpec");
        if (argspec != null) {
            m_srcPickFieldSearchSpec = argspec.getString();
        }
        argspec = arglist.getArg("busCompId");
        // A missing id is reported with a mode-specific error; getPickList turns the pick-list
        // error into a "pick not found" error naming the field.
        if (argspec == null) {
            if ("pick".equalsIgnoreCase(mode)) {
                throw new CSSException(JCAConsts.SSAOMErrGetPickListBusComp, new String[] {
                    "<Unknown>", fieldName, m_name
                });
            } else if ("mvg".equalsIgnoreCase(mode)) {
                throw new CSSException(JCAConsts.SSAOMErrGetMVGroup);
            } else if ("parent".equalsIgnoreCase(mode)) {
                throw new CSSException(JCAConsts.SSAOMErrGetParent, new String[] {
                    fieldName, m_name
                });
            } else if ("assoc".equalsIgnoreCase(mode)) {
                throw new CSSException(JCAConsts.SSAOMErrPickAssocNoRec, fieldName);
            } else {
                throw new CSSException(JCAConsts.SSAOMErrGetBusCompDefault, new String[] {
                    mode, fieldName, m_name
                });
            }
        }
        int busCompId = argspec.getInt();
        // Same server id as the caller's cached object: reuse it and skip building a new proxy.
        if (existingBusComp != null && existingBusComp.m_sisBusCompId == busCompId) {
            argspec = arglist.getArg2("notifyList");
            processNotifyList(argspec);
            return existingBusComp;
        }
        // Otherwise a proxy already registered with the bus object for that server id is returned,
        // so one server component is not wrapped by two local objects through this path.
        existingBusComp = m_iBusObj.findBusComp(busCompId);
        if (existingBusComp != null) {
            argspec = arglist.getArg2("notifyList");
            processNotifyList(argspec);
            return existingBusComp;
        }
        // Set before any construction so callers can tell that the returned object is new and must
        // be tracked for deletion.
        bNewObject[0] = true;
        String busCompName = arglist.getArg("busCompName").getString();
        // A type in the reply overrides the default passed by the caller, which is why
        // getParentBusComp checks the type of the returned object.
        argspec = arglist.getArg2("busCompType");
        if (argspec != null) {
            busCompType = argspec.getInt();
        }
        // Entries are in the prefix-and-index format parsed by addFields; newFieldList, when
        // present, holds field specs the model must learn first.
        String fieldIndexList[] = arglist.getArg("fieldIndexList").getValues();
        argspec = arglist.getArg("newFieldList");
        if (argspec != null) {
            newFieldList = argspec.getFieldList();
        }
        CSSBusComp newBusComp = new CSSBusComp(busCompName, busCompType, m_iModel, m_iBusObj, busCompId, fieldIndexList, newFieldList);
        // Each named entry in the reply becomes one pick-map definition, appended in the order the
        // argument names enumerate; enumPickMapDefs returns them.
        argspec = arglist.getArg2("pickMapArray");
        if (argspec != null) {
            ArgList pickMaps = argspec.getArgList();
            for (Enumeration enumeration = pickMaps.enumArgNames(); enumeration.hasMoreElements();) {
                String pickMapName = (String)enumeration.nextElement();
                ArgList pickMapArgs = pickMaps.getArg(pickMapName).getArgList();
                CSSPickMapDef pickMapDef = new CSSPickMapDef(new ObjectDef(pickMapArgs));
                newBusComp.m_pickListPickMapArray.addElement(pickMapDef);
            }

        }
        argspec = arglist.getArg2("pickListDef");
        if (argspec != null) {
            ArgList pickListArgs = argspec.getArgList();
            newBusComp.m_pickListDef = new CSSPickListDef(new ObjectDef(pickListArgs));
        }
        argspec = arglist.getArg2("pickListSrcFieldName");
        if (argspec != null) {
            newBusComp.m_pickListSrcFieldName = argspec.getString();
        }
        // Names and values come as two lists paired by position; when names are present the value
        // list must be too, and must be at least as long.
        argspec = arglist.getArg2("userPropNameList");
        if (argspec != null) {
            String userPropNames[] = argspec.getValues();
            userPropValues = arglist.getArg("userPropValueList").getValues();
            for (int j = 0; j < userPropNames.length; j++) {
                newBusComp.m_userPropMap.put(userPropNames[j], userPropValues[j]);
            }

        }
        // Registered before the notify list is processed, so later findBusComp calls for this
        // server id find it.
        m_iBusObj.addBusComp(newBusComp);
        argspec = arglist.getArg2("notifyList");
        processNotifyList(argspec);
        return newBusComp;
    }

    public CSSIBusObj getBusObj() {
        return m_iBusObj;
    }

    public int getBusCompType() {
        return m_busCompType;
    }

    /**
     * Returns null for a name not defined in this component's current field list.
     */
    public CSSField getFieldDef(String fieldName) {
        return !m_fieldMap.containsKey(fieldName) ? null : (CSSField)m_fieldMap.get(fieldName);
    }

    /**
     * Unknown fields raise a "no such field" error before any cache read or server call.
     */
    public String getFormattedFieldValue(String fieldName)
        throws CSSException {
        CSSField field = getFieldDef(fieldName);
        if (field == null) {
            throw new CSSException(JCAConsts.SSABCErrNoSuchField, new String[] {
                fieldName, m_name
            });
        }
        int dataType = field.getDataType();
        // Data types 12 and 13 are formatted by the server; every other type is formatted locally
        // from the cached value by a CSSDatum chosen for the type.
        if (dataType != 13 && dataType != 12) {
            String value = fieldValue(fieldName);
            CSSDatum datum = getDatumForField(fieldName);
            // When no datum can be built for the type, the cached value is returned as it is.
            if (datum == null) {
                return value;
            }
            datum.setAsString(value);
            return datum.getAsFormattedString();
        } else {
            ArgList arglist = new ArgList();
            arglist.addArg("fieldName", new ArgSpec(fieldName));
            arglist.addArg("format", new ArgSpec(""));
            // An empty format string is sent, and the server's "fieldData" answer is returned
            // without local processing.
            arglist = sendReceive(312, arglist, true);
            return arglist.getArg("fieldData").getString();
        }
    }

    /**
     * Reverse of getFormattedFieldValue: types 12 and 13 are parsed by the server; other types are
     * parsed locally and stored through setFieldValue.
     */
    public void setFormattedFieldValue(String fieldName, String rawValue) throws CSSException {
        CSSField field = getFieldDef(fieldName);
        if (field == null) {
            throw new CSSException(JCAConsts.SSABCErrNoSuchField, new String[] {
                fieldName, m_name
            });
        }
        int dataType = field.getDataType();
        if (dataType != 13 && dataType != 12) {
            // Unlike the read path, a type with no buildable datum is an error here, since no
            // canonical value could be produced.
            CSSDatum datum = getDatumForField(fieldName);
            if (datum == null) {
                throw new CSSException(65535, new StringBuffer().append("Error in formatting an Unknown field type for field ").append(fieldName).toString());
            }
            datum.setAsFormattedString(rawValue);
            // The datum converts the user's formatted text into its plain string form, which is
            // what setFieldValue sends.
            setFieldValue(fieldName, datum.getAsString());
        } else {
            ArgList arglist = new ArgList();
            arglist.addArg("fieldName", new ArgSpec(fieldName));
            arglist.addArg("fieldValue", new ArgSpec(rawValue));
            arglist.addArg("format", new ArgSpec(""));
            sendReceive(354, arglist, true);
        }
    }

    public String getIdValue()
        throws CSSException {
        return fieldValue("Id");
    }

    public CSSIBusComp getMVGBusComp(String fieldName)
        throws CSSException {
        return getMVGBusComp(fieldName, true);
    }

    /**
     * MVG components are cached per field name; the cached one is passed to getBusComp so a
     * matching server id is reused without a new object.
     */
    public CSSIBusComp getMVGBusComp(String fieldName, boolean bParm)
        throws CSSException {
        boolean bNewObject[] = {
            false
        };
        CSSBusComp cachedBusComp = null;
        if (m_mvgIBusCompMap.containsKey(fieldName)) {
            cachedBusComp = (CSSBusComp)m_mvgIBusCompMap.get(fieldName);
        }
        CSSBusComp mvgBusComp = getBusComp("mvg", fieldName, cachedBusComp, 2, bParm, bNewObject);
        // Only the first component seen for a field is stored; later results are returned but do
        // not replace the cached entry.
        if (cachedBusComp == null) {
            m_mvgIBusCompMap.put(fieldName, mvgBusComp);
        }
        // New objects are also kept in the MVG array, which deleteObject walks to delete them.
        if (bNewObject[0]) {
            m_mvgIBusCompArray.addElement(mvgBusComp);
        }
        return mvgBusComp;
    }

    public String getName() {
        return m_name;
    }

    public String getNamedSearch(String searchName)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("searchName", new ArgSpec(searchName));
        arglist = sendReceive(315, arglist, true);
        return arglist.getArg("searchSpec").getString();
    }

    /**
     * Turns a local notify id into its slot, raising error 65535 when the id is beyond the slot
     * array or its slot was emptied by unRegNotifyObj.
     */
    private CSSBCNotifyInfo getNotifyInfo(int notifyId)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = isValidNotifyId(notifyId);
        if (notifyInfo == null) {
            throw new CSSException(65535);
        } else {
            return notifyInfo;
        }
    }

    public int getNumActiveFields()
        throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = sendReceive(316, null, true);
        argspec = arglist.getArg("numActiveFields");
        return argspec.getInt();
    }

    /**
     * Out-parameter style: ai[0] receives the cached count and the return value says whether the
     * server reported it as known; when false the count may be stale. ai must have at least one
     * element.
     */
    public boolean getNumRows(int ai[]) {
        ai[0] = m_numRows;
        return m_bNumRowsKnown;
    }

    public boolean getNumSelected(int ai[]) {
        ai[0] = m_numSelected;
        return m_bNumSelectedKnown;
    }

    /**
     * The lookup runs once; after it succeeds the result, including null for "no parent", is
     * returned from the cache.
     */
    public CSSIBusComp getParentBusComp()
        throws CSSException {
        if (m_bCheckedParent) {
            return m_parentIBusComp;
        }
        boolean bNewObject[] = {
            false
        };
        CSSBusComp parentBusComp = getBusComp("parent", null, m_parentIBusComp, 0, false, bNewObject);
        // Set only after getBusComp returns, so an exception leaves the flag false and the next
        // call tries again.
        m_bCheckedParent = true;
        if (parentBusComp == null) {
            return null;
        }
        m_parentIBusComp = parentBusComp;
        // A newly built parent whose reply type is 1 is rejected with error 65535.
        if (parentBusComp.getBusCompType() == 1) {
            if (bNewObject[0]) {
                throw new CSSException(65535);
            }
        } else {
            if (bNewObject[0]) {
                // A newly built parent of MVG type is added to the MVG array so that deleteObject
                // deletes it with the other MVG children.
                if (parentBusComp.getBusCompType() == 2) {
                    m_mvgIBusCompArray.addElement(parentBusComp);
                }
            }
        }
        return m_parentIBusComp;
    }

    /**
     * Unlike getPickList, this variant passes bParm as false and discards the source pick field
     * outputs.
     */
    public CSSIBusComp getPickListBusComp(String fieldName)
        throws CSSException {
        return getPickList(fieldName, new String[] {
            ""
        }, new String[] {
            ""
        }, false);
    }

    @Override
    public CSSIBusComp getPickList(String fieldName) throws CSSException {
        return getPickList(fieldName, new String[] {""}, new String[] {""}, true);
    }

    public CSSIBusComp getPickList(String fieldName, String[] srcPickFieldName, String[] srcPickFieldSearchSpec) throws CSSException {
        return getPickList(fieldName, srcPickFieldName, srcPickFieldSearchSpec, true);
    }

    /**
     * srcPickField and srcPickSearchSpec are one-element out-parameters that receive the pick-list
     * component's source field name and search spec.
     */
    private CSSIBusComp getPickList(String fieldName, String[] srcPickField, String[] srcPickSearchSpec, boolean bParm) throws CSSException {
        CSSBusComp existingBusComp = null;
        boolean[] bNewObject = { false };
        CSSBusComp pickBusComp = null;
        if (m_pickListIBusCompMap.containsKey(fieldName)) {
            existingBusComp = (CSSBusComp)m_pickListIBusCompMap.get(fieldName);
        }
        try {
            pickBusComp = getBusComp("pick", fieldName, existingBusComp, 1, bParm, bNewObject);
        } catch (CSSException e) {
            if (e.getErrorCode() == JCAConsts.SSAOMErrGetPickListBusComp) {
                throw new CSSException(JCAConsts.SSASqlErrPickNotFound, fieldName);
            }
            throw e;
        }
        srcPickField[0] = pickBusComp.m_srcPickFieldName;
        srcPickSearchSpec[0] = pickBusComp.m_srcPickFieldSearchSpec;
        // When the server hands back a different component for a field that already had one, the
        // old component is deleted and replaced in the map; the same object is returned untouched.
        if (existingBusComp != null) {
            if (pickBusComp == existingBusComp) {
                return pickBusComp;
            }
            existingBusComp.deleteObject();
        }
        m_pickListIBusCompMap.put(fieldName, pickBusComp);
        return pickBusComp;
    }

    public CSSPickListDef getPickListDef() {
        return m_pickListDef;
    }

    public String getPickListSrcFldName() {
        return m_pickListSrcFieldName;
    }

    @Override
    public String[] getQuickPickInfo(String[] results) throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = sendReceive(317, null, true);
        argspec = arglist.getArg("selectedValue");
        results[0] = argspec.getString();
        return arglist.getArg("valueArray").getValues();
    }

    @Override
    public int getRowNum() throws CSSException {
        return m_curRowNum;
    }

    public String getSearchSpec()
        throws CSSException {
        return getSearchSpec(null);
    }

    public String getSearchSpec(String fieldName)
        throws CSSException {
        return getSearchSpec(fieldName, false);
    }

    /**
     * With a null field name, no argument list is sent and bFormatted is unused.
     */
    public String getSearchSpec(String fieldName, boolean bFormatted)
        throws CSSException {
        ArgList arglist = null;
        if (fieldName != null) {
            // The map holds entries only while beginQuery or setSearchSpec processes its
            // notifications, so a hit here means a notification listener is asking during that
            // window.
            if (m_fieldSearchSpecMap.containsKey(fieldName)) {
                return (String)m_fieldSearchSpecMap.get(fieldName);
            }
            arglist = new ArgList();
            arglist.addArg("fieldName", new ArgSpec(fieldName));
            arglist.addArg("bFormatted", new ArgSpec(bFormatted));
        }
        // A null argument list asks the server for the search spec of the component as a whole.
        ArgList reply = sendReceive(318, arglist, true);
        return reply.getArg("searchSpec").getString();
    }

    public String getSortSpec()
        throws CSSException {
        ArgList arglist = new ArgList();
        String sortSpec = null;
        ArgSpec argspec = null;
        arglist = sendReceive(319, arglist, true);
        argspec = arglist.getArg("sortSpec");
        sortSpec = argspec.getString();
        return sortSpec;
    }

    /**
     * A missing name yields the empty string; nothing in this method throws
     * NoSuchElementException.
     */
    public String getUserProperty(String name)
        throws NoSuchElementException {
        if (!m_userPropMap.containsKey(name)) {
            return CSSMsgMgr.getEmptyString();
        } else {
            return (String)m_userPropMap.get(name);
        }
    }

    public int getViewMode() {
        return m_viewMode;
    }

    /**
     * The listener's window size as last reported by a notification for its server notify id.
     */
    public int getWorkSetSize(int notifyId)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        return notifyInfo.m_size;
    }

    public void gotoBookmark(CSSPropertySet bookmark, boolean bIgnoreContext, boolean bForceFind)
        throws CSSException {
        ArgList arglist = new ArgList();
        // The property set is converted back into the nested argument list form that
        // createBookmark received.
        arglist.addArg("bookmarkPropSet", new ArgSpec(CSSModel.propertySetToArgList(bookmark)));
        arglist.addArg("bIgnoreContext", new ArgSpec(bIgnoreContext));
        arglist.addArg("bForceFind", new ArgSpec(bForceFind));
        sendReceive(321, arglist, true);
    }

    public boolean hasAssocList() {
        return m_bHasAssocList;
    }

    /**
     * Triggers the one-time parent lookup if it has not completed; a lookup error returns false
     * and leaves the check open for a later retry.
     */
    public boolean hasParent() {
        if (!m_bCheckedParent) {
            try {
                getParentBusComp();
            } catch (CSSException e) {
                return false;
            }
        }
        return m_parentIBusComp != null;
    }

    @Override
    public boolean hasPickList(String fieldName) {
        // The set is filled by 'p' prefixes when the field list is built and changed by
        // "fieldHasPickList:" property notifications.
        return m_fieldHasPickListMap.containsKey(fieldName);
    }

    public void home()
        throws CSSException {
        changeRecord(202);
    }

    /**
     * Rebuilds the active field order used to position values in insertWorkSet. Entries use the
     * field index format with only an optional 'r' prefix; a 'p' prefix is not accepted here.
     */
    private void initActiveFieldArray(String fieldList[]) {
        m_fieldCantUpdateMap.clear();
        // The read-only set is already cleared, so a null list leaves the active fields as they
        // were but drops every per-field read-only mark.
        if (fieldList == null) {
            return;
        } else {
            m_activeFieldArray.removeAllElements();
            for (int i = 0; i < fieldList.length; i++) {
                String entry = fieldList[i];
                boolean bReadOnly = false;
                if (entry.charAt(0) == 'r') {
                    bReadOnly = true;
                    entry = entry.substring(1);
                }
                int fieldIndex = Integer.parseInt(entry);
                FieldSpec fieldSpec = m_iModel.getField(fieldIndex);
                // The position in this list is the position of each value in a row notification's
                // value list, which insertWorkSet relies on.
                m_activeFieldArray.addElement(fieldSpec.getName());
                getFieldDef(fieldSpec.getName());
                if (bReadOnly) {
                    m_fieldCantUpdateMap.put(fieldSpec.getName(), null);
                }
            }

            return;
        }
    }

    public void initMvgPosition(boolean bNotify)
        throws CSSException {
        ArgList arglist = new ArgList();
        getActiveFieldArgs(arglist);
        arglist.addArg("bNotify", new ArgSpec(bNotify));
        sendReceive(322, arglist, true);
    }

    /**
     * Builds a cached row with each value placed at its field's index, not at its position in the
     * active field list. For example, active fields [A, B] with indexes 3 and 0 and values
     * {"x","y"} give the row [y, null, null, x]. Missing values and fields not defined here leave
     * null. An index inside the cache shifts later rows down; an index past the end grows the
     * cache with null rows. errorFieldList must be non-null. An empty one stores no map, but inside
     * the error map array a null entry is inserted, so later rows' maps shift with their rows.
     */
    private void insertWorkSet(int row, String values[], String errorFieldList[]) {
        Vector vector = new Vector();
        for (int j = 0; j < m_activeFieldArray.size(); j++) {
            String fieldName = (String)m_activeFieldArray.elementAt(j);
            CSSField field = getFieldDef(fieldName);
            if (field != null) {
                String value = null;
                // A value list shorter than the active field list leaves the remaining fields
                // null, which fieldValue reports as the empty string.
                if (j < values.length) {
                    value = values[j];
                }
                setAtGrow(vector, field.getIndex(), value);
            }
        }

        // A row past the end grows the cache with null rows in between; a row inside it is
        // inserted, shifting later rows down.
        if (row >= m_workSetArray.size()) {
            setAtGrow(m_workSetArray, row, vector);
        } else {
            m_workSetArray.insertElementAt(vector, row);
        }
        if (errorFieldList.length != 0) {
            CSSHashtable errorFieldMap = new CSSHashtable();
            for (int k = 0; k < errorFieldList.length; k++) {
                errorFieldMap.put(errorFieldList[k], null);
            }

            if (row >= m_workSetErrorFieldMapArray.size()) {
                setAtGrow(m_workSetErrorFieldMapArray, row, errorFieldMap);
            } else {
                m_workSetErrorFieldMapArray.insertElementAt(errorFieldMap, row);
            }
        } else if (row < m_workSetErrorFieldMapArray.size()) {
            m_workSetErrorFieldMapArray.insertElementAt(null, row);
        }
    }

    public void invertSelection()
        throws CSSException {
        ArgList arglist = null;
        sendReceive(323, arglist, true);
    }

    /**
     * The method name and optional parameters go to the server; the return value comes back under
     * "returnVal", defaulting to the empty string when absent.
     */
    public String invokeMethod(String methodName, String args[])
        throws CSSException {
        String returnVal = null;
        ArgList arglist = new ArgList();
        // Two method names also empty the model's local caches before the call is forwarded; the
        // comparison ignores case, so "clearlovcache" matches too.
        if (CSSUtilities.compareNoCase("ClearCurrencyCache", methodName) == 0) {
            m_iModel.emptyCurrencyCache();
        } else if (CSSUtilities.compareNoCase("ClearLOVCache", methodName) == 0) {
            m_iModel.emptyLOVCache();
        }
        arglist.addArg("methodName", new ArgSpec(methodName));
        if (args != null) {
            arglist.addArg("parameterArray", new ArgSpec(args));
        }
        arglist = sendReceive(324, arglist, true);
        ArgSpec argspec = arglist.getArg2("returnVal");
        if (argspec != null) {
            returnVal = argspec.getString();
        } else {
            returnVal = CSSMsgMgr.getEmptyString();
        }
        return returnVal;
    }

    @Override
    public boolean isActiveRowValid() {
        return m_activeRow >= 0;
    }

    @Override
    public boolean isAutoInsertEnabled() {
        return m_bAutoInsertEnabled;
    }

    public boolean isAutoInsertPending() {
        return m_bAutoInsertPending;
    }

    @Override
    public boolean isCommitPending() {
        return m_bCommitPending;
    }

    /**
     * Outside multi-select mode the active record counts as selected. In multi-select mode the
     * record's Id is looked up in the selected id list and the answer is flipped under inverse
     * selection: with selected ids {"1"}, inverse on and current Id "2", the result is true.
     */
    @Override
    public boolean isCurRecordSelected() {
        boolean bSelected = false;
        try {
            checkActiveRow();
            if (!m_bInMultiSelMode) {
                bSelected = true;
            } else {
                // Read from the row cache, so a missing "Id" field or a stored error on it ends up
                // in the catch below as false.
                String id = getIdValue();
                bSelected = m_selRowIdArray.contains(id);
                if (m_bInverseSelection) {
                    bSelected = !bSelected;
                }
            }
        } catch (CSSException e) {
            return false;
        }
        return bSelected;
    }

    /**
     * Works on the listener's current row instead of the active row; any error, including no
     * active row or an unknown notify id, yields false.
     */
    public boolean isCurWSRecSelected(int notifyId) {
        boolean bSelected = false;
        try {
            checkActiveRow();
            int currRow = WSGetCurrRow(notifyId);
            if (!m_bInMultiSelMode) {
                // Outside multi-select mode a window row is selected only when it is the active
                // row, since both are absolute indexes into the cache.
                bSelected = currRow == m_activeRow;
            } else {
                String id = WSFieldValue(notifyId, "Id");
                bSelected = m_selRowIdArray.contains(id);
                if (m_bInverseSelection) {
                    bSelected = !bSelected;
                }
            }
        } catch (CSSException e) {
            return false;
        }
        return bSelected;
    }

    public boolean isDeleteRecordPending() {
        return m_bDelRecPending;
    }

    @Override
    public boolean isExecuted() {
        return m_bExecuted;
    }

    public boolean isInMultiSelMode() {
        return m_bInMultiSelMode;
    }

    public boolean isInQueryState() {
        return m_bInQueryState;
    }

    @Override
    public boolean isNewRecordPending() {
        return m_bNewRecPending;
    }

    @Override
    public boolean isNotifyEnabled() {
        return m_bNotifyEnabled;
    }

    /**
     * Scans every slot, so when several listeners share a server notify id the last one wins; null
     * is returned when none matches.
     */
    protected CSSIBusCompNotify isUserNotify(NotifySpec notifyspec) {
        CSSIBusCompNotify userNotify = null;
        for (int i = 0; i < m_notifyInfoArray.size(); i++) {
            CSSBCNotifyInfo notifyInfo = (CSSBCNotifyInfo)m_notifyInfoArray.elementAt(i);
            if (notifyInfo != null && notifyInfo.m_sisNotifyId == notifyspec.getNotifyId()) {
                userNotify = notifyInfo.m_ibusCompNotify;
            }
        }

        return userNotify;
    }

    /**
     * Returns null both for an id past the end and for an emptied slot; callers treat the two
     * alike.
     */
    private CSSBCNotifyInfo isValidNotifyId(int notifyId) {
        CSSBCNotifyInfo notifyInfo = null;
        if (m_notifyInfoArray.size() > notifyId) {
            notifyInfo = (CSSBCNotifyInfo)m_notifyInfoArray.elementAt(notifyId);
        }
        return notifyInfo;
    }

    /**
     * An unknown id counts as full. Otherwise the window size is compared with the whole cache: a
     * size of 10 with 10 cached rows is full.
     */
    public boolean isWSFull(int notifyId) {
        CSSBCNotifyInfo notifyInfo = isValidNotifyId(notifyId);
        if (notifyInfo == null) {
            return true;
        }
        return notifyInfo.m_size <= m_workSetArray.size();
    }

    @Override
    public void newRecord(boolean bInsertBefore) throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bInsertBefore", new ArgSpec(bInsertBefore));
        sendReceive(206, arglist, true);
    }

    /**
     * An unexecuted component is executed first. The indicator picks insert before or after the
     * current record, or a copy of it before or after.
     */
    @Override
    public void newRecord(int whereIndicator) throws CSSException {
        if (!isExecuted()) {
            execute();
        }
        switch (whereIndicator) {
        case BC_NEWREC_BEFORE:
            newRecord(true);
            break;
        case BC_NEWREC_AFTER:
            newRecord(false);
            break;
        case BC_NEWREC_BEFORECOPY:
            copyRecord(true);
            break;
        case BC_NEWREC_AFTERCOPY:
            copyRecord(false);
            break;
        // An unknown indicator raises an invalid parameter error naming the value, after any
        // execute above has already run.
        default:
            String[] args = { "whereIndicator", String.valueOf(whereIndicator) };
            throw new CSSException(JCAConsts.IDS_JDB_OM_INVALID_PARAM, args);
        }
    }

    public void nextRecord()
        throws CSSException {
        changeRecord(204);
    }

    public void nextSet(int notifyId)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        arglist.addArg("notifyId", new ArgSpec(notifyInfo.m_sisNotifyId));
        sendReceive(326, arglist, true);
    }

    public void notifyNewRecordData()
        throws CSSException {
        sendReceive(328, null, true);
    }

    public void pickCurrentRow()
        throws CSSException {
        sendReceive(329, null, true);
    }

    /**
     * Returns the local slot index the caller must pass to the WS* and windowed methods. The first
     * empty slot is reused before the array grows: with slots [A, null, B] the new listener gets
     * 1.
     */
    @Override
    public int regNotifyObj(CSSIBusCompNotify notify)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = null;
        int i = 0;
        while (i < m_notifyInfoArray.size() 
            && m_notifyInfoArray.elementAt(i) != null){
            i++;
        }

        // A parked slot, left by unRegNotifyObj or offered by a server notification, is reused
        // oldest first without a round trip; only its listener is replaced.
        if (m_availNotifyInfoArray.size() > 0) {
            notifyInfo = (CSSBCNotifyInfo)m_availNotifyInfoArray.elementAt(0);
            m_availNotifyInfoArray.removeElementAt(0);
            notifyInfo.m_ibusCompNotify = notify;
        } else {
            // Otherwise the server allocates a slot and the first notify spec in its reply
            // supplies the server id and window; notifications in this reply are not processed.
            ArgList arglist = sendReceive(331, null, false);
            ArgSpec argspec = arglist.getArg("notifyList");
            NotifySpec anotifyspec[] = argspec.getNotifyList();
            notifyInfo = new CSSBCNotifyInfo(notify, anotifyspec[0]);
        }
        // i equals the size only when no empty slot was found, so the new entry is appended.
        if (i == m_notifyInfoArray.size()) {
            m_notifyInfoArray.addElement(notifyInfo);
        } else {
            m_notifyInfoArray.setElementAt(notifyInfo, i);
        }
        return i;
    }

    public void resetRowStatus()
        throws CSSException {
        sendReceive(333, null, true);
    }

    /**
     * Sets the element at index, padding with nulls when index is past the end. For example, size
     * 2 and index 5 give size 6, with indexes 2 to 4 null.
     */
    private static void setAtGrow(Vector vector, int index, Object value) {
        int size = vector.size();
        if (index < size) {
            vector.setElementAt(value, index);
        } else if (index == size) {
            vector.addElement(value);
        } else {
            vector.setSize(index + 1);
            vector.setElementAt(value, index);
        }
    }

    /**
     * The cached row is not changed here; the new value reaches fieldValue only through the
     * notifications the server sends back.
     */
    @Override
    public void setFieldValue(String fieldName, String value) throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("fieldNameList", new ArgSpec(new String[] { fieldName }));
        arglist.addArg("valueList", new ArgSpec(new String[] { value }));
        sendReceive(209, arglist, true);
    }

    /**
     * The server evaluates the expression and its answer comes back under the same "value" name.
     */
    public String evalFieldExpr(String value) throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("value", new ArgSpec(value));
        arglist = sendReceive(309, arglist, true);
        return arglist.getArg("value").getString();
    }

    @Override
    public void positionById(String id) throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("idValue", new ArgSpec(id));
        sendReceive(212, arglist, true);
    }

    public void positionByRowNum(int rowNum)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("rowNum", new ArgSpec(rowNum));
        sendReceive(213, arglist, true);
    }

    @Override
    public void priorRecord() throws CSSException {
        changeRecord(205);
    }

    public void priorSet(int notifyId)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        arglist.addArg("notifyId", new ArgSpec(notifyInfo.m_sisNotifyId));
        sendReceive(330, arglist, true);
    }

    /**
     * Applies one notification. m_activeRow is taken from every notification, whether or not it
     * matches a listener. When nothing matches, the loop leaves the last slot in notifyInfo,
     * which is why the test below checks i as well as null.
     */
    protected void processNotify(NotifySpec notifyspec) {
        CSSBCNotifyInfo notifyInfo = null;
        int i = 0;
        for (i = 0; i < m_notifyInfoArray.size(); i++) {
            notifyInfo = (CSSBCNotifyInfo)m_notifyInfoArray.elementAt(i);
            if (notifyInfo != null && notifyInfo.m_sisNotifyId == notifyspec.getNotifyId()) {
                break;
            }
        }

        m_activeRow = notifyspec.getActiveRow();
        int notifyType = notifyspec.getNotifyType();
        String fieldName = notifyspec.getFieldName();
        // No registered listener has this server notify id.
        if (i >= m_notifyInfoArray.size() || notifyInfo == null) {
            int k = 0;
            for (k = 0; k < m_availNotifyInfoArray.size(); k++) {
                CSSBCNotifyInfo parkedInfo = (CSSBCNotifyInfo)m_availNotifyInfoArray.elementAt(k);
                // Parked slots with the same server id still get the new window, so a later
                // regNotifyObj that reuses one starts with current values.
                if (parkedInfo.m_sisNotifyId == notifyspec.getNotifyId()) {
                    parkedInfo.m_begRow = notifyspec.getBegRow();
                    parkedInfo.m_currRow = notifyspec.getCurrRow();
                    parkedInfo.m_size = notifyspec.getSize();
                }
            }

            notifyInfo = null;
            // Every other listed case calls a listener, so without one the notification is dropped
            // here.
            if (notifyType != 8 && notifyType != 7 && notifyType != 3 && notifyType != 10 && notifyType != 12 && notifyType != 13 && notifyType != 14 && notifyType != 17 && notifyType != 20 && notifyType != 23) {
                return;
            }
        } else {
            notifyInfo.m_begRow = notifyspec.getBegRow();
            notifyInfo.m_currRow = notifyspec.getCurrRow();
            notifyInfo.m_size = notifyspec.getSize();
        }
        // Cases 3, 7, 8, 10, 13, 14, 17, 20 and 23 can run with notifyInfo null. Cases 12 and
        // 14 test it before calling the listener.
        switch (notifyType) {
        case 0:
            notifyInfo.m_ibusCompNotify.notifyBeginQuery();
            break;

        case 1:
            notifyInfo.m_ibusCompNotify.notifyChangeSelection();
            break;

        case 2:
            notifyInfo.m_ibusCompNotify.notifyDeleteRecord(notifyspec.getBFlag1(), notifyspec.getBFlag2());
            break;

        // Removes the cached row at the given index; later rows shift up.
        case 3:
            deleteWorkSet(notifyspec.getIndex());
            break;

        case 4:
            notifyInfo.m_ibusCompNotify.notifyEndQuery();
            break;

        case 5:
            notifyInfo.m_ibusCompNotify.notifyExecute();
            break;

        case 6:
            notifyInfo.m_ibusCompNotify.notifyGeneric(fieldName, notifyspec.getValueList());
            break;

        // The server offers a spare notify slot; it is parked with no listener for regNotifyObj to
        // reuse.
        case 7:
            if (notifyspec.getBFlag1()) {
                m_availNotifyInfoArray.addElement(new CSSBCNotifyInfo(null, notifyspec));
            }
            break;

        // Inserts one cached row at the given index, values ordered like the active field list.
        case 8:
            insertWorkSet(notifyspec.getIndex(), notifyspec.getValueList(), notifyspec.getErrorFieldList());
            break;

        case 9:
            notifyInfo.m_ibusCompNotify.notifyNewActiveField(fieldName);
            break;

        // The value list carries the new active field entries in the format initActiveFieldArray
        // parses.
        case 10:
            initActiveFieldArray(notifyspec.getValueList());
            break;

        case 11:
            notifyInfo.m_ibusCompNotify.notifyNewActiveRow();
            break;

        case 12:
            if (notifyInfo != null)
            if (fieldName != null) {
                notifyInfo.m_ibusCompNotify.notifyNewData(fieldName);
            } else {
                notifyInfo.m_ibusCompNotify.notifyNewData();
            }
            break;

        // Updates one field of one cached row in place; the field must be defined and the row must
        // already be cached.
        case 13:
            CSSField field = getFieldDef(fieldName);
            if (field == null) {
                break;
            }
            int row = notifyspec.getIndex();
            Vector vector = (Vector)m_workSetArray.elementAt(row);
            CSSHashtable errorFieldMap = null;
            if (m_workSetErrorFieldMapArray.size() > row) {
                errorFieldMap = (CSSHashtable)m_workSetErrorFieldMapArray.elementAt(row);
            }
            // The single new value goes into the field's slot, growing the row when the slot lies
            // past its end.
            setAtGrow(vector, field.getIndex(), notifyspec.getValueList()[0]);
            // A non-empty error list flags the field so fieldValue throws the stored error; an
            // empty one clears an earlier flag.
            if (notifyspec.getErrorFieldList().length > 0) {
                if (errorFieldMap == null) {
                    errorFieldMap = new CSSHashtable();
                    setAtGrow(m_workSetErrorFieldMapArray, row, errorFieldMap);
                }
                errorFieldMap.put(fieldName, null);
            } else if (errorFieldMap != null && errorFieldMap.containsKey(fieldName))
            {
                errorFieldMap.remove(fieldName);
            }
            break;

        case 14:
            // The field list is rebuilt only when the notification carries one; emptyFieldList
            // also deletes cached pick-list components, whose fields may have changed.
            if (notifyspec.getFieldList() != null || notifyspec.getValueList() != null) {
                emptyFieldList();
                addFields(notifyspec.getValueList(), notifyspec.getFieldList());
            }
            if (notifyInfo != null) { // notifyInfo may be null
                notifyInfo.m_ibusCompNotify.notifyNewFieldList();
            }
            break;

        case 15:
            notifyInfo.m_ibusCompNotify.notifyNewRecord(notifyspec.getBFlag1());
            break;

        case 16:
            notifyInfo.m_ibusCompNotify.notifyNewRecordData();
            break;

        // Replaces the active row's cached values in place, using the active row this notification
        // just set, and re-creates its error map.
        case 17:
            deleteWorkSet(m_activeRow);
            insertWorkSet(m_activeRow, notifyspec.getValueList(), notifyspec.getErrorFieldList());
            break;

        case 18:
            if (fieldName != null) {
                notifyInfo.m_ibusCompNotify.notifyNewQuerySpec(fieldName);
            } else {
                notifyInfo.m_ibusCompNotify.notifyNewQuerySpec();
            }
            break;

        case 19:
            notifyInfo.m_ibusCompNotify.notifyNewSelection(notifyspec.getBFlag1());
            break;

        // The whole selection is replaced, so an empty or missing value list clears it.
        case 20:
            m_selRowIdArray.removeAllElements();
            String selRowIds[] = notifyspec.getValueList();
            if (selRowIds != null) {
                for (int k1 = 0; k1 < selRowIds.length; k1++) {
                    m_selRowIdArray.addElement(selRowIds[k1]);
                }

            }
            break;

        case 21:
            notifyInfo.m_ibusCompNotify.notifyScrollData(notifyspec.getBFlag1());
            break;

        case 22:
            notifyInfo.m_ibusCompNotify.notifySelModeChange(notifyspec.getBFlag1());
            break;

        // The field name carries a property name and intVal its value; flags treat any non-zero
        // value as true, so "bCanDelete" with 2 sets m_bCanDelete, and counters such as "numRows"
        // take intVal as it is.
        case 23:
            String propName = fieldName;
            int intVal = notifyspec.getIntVal();
            boolean bValue = intVal != 0;
            if (propName.equals("bAutoInsertEnabled")) {
                m_bAutoInsertEnabled = bValue;
            } else if (propName.equals("bAutoInsertPending")) {
                m_bAutoInsertPending = bValue;
            } else if (propName.equals("bCommitPending")) {
                m_bCommitPending = bValue;
            } else if (propName.equals("bNewRecPending")) {
                m_bNewRecPending = bValue;
            } else if (propName.equals("bExecuted")) {
                m_bExecuted = bValue;
            } else if (propName.equals("bDelRecPending")) {
                m_bDelRecPending = bValue;
            } else if (propName.equals("bNotifyEnabled")) {
                m_bNotifyEnabled = bValue;
            } else if (propName.equals("bCanAssociate")) {
                m_bCanAssociate = bValue;
            } else if (propName.equals("bCanDelete")) {
                m_bCanDelete = bValue;
            } else if (propName.equals("bCanInsert")) {
                m_bCanInsert = bValue;
            } else if (propName.equals("bCanInsertDynamic")) {
                m_bCanInsertDynamic = bValue;
            } else if (propName.equals("bCanUpdate")) {
                m_bCanUpdate = bValue;
            } else if (propName.equals("bCanUpdateDynamic")) {
                m_bCanUpdateDynamic = bValue;
            } else if (propName.equals("bCanQuery")) {
                m_bCanQuery = bValue;
            } else if (propName.equals("bHasAssocList")) {
                m_bHasAssocList = bValue;
            } else if (propName.equals("curRowNum")) {
                m_curRowNum = intVal;
            } else if (propName.equals("numRows")) {
                m_numRows = intVal;
            } else if (propName.equals("bInMultiSelMode")) {
                m_bInMultiSelMode = bValue;
            } else if (propName.equals("bInQueryState")) {
                m_bInQueryState = bValue;
            } else {
                if (propName.equals("bInverseSelection")) {
                    m_bInverseSelection = bValue;
                } else if (propName.equals("bNumRowsKnown")) {
                    m_bNumRowsKnown = bValue;
                } else if (propName.equals("numSelected")) {
                    m_numSelected = intVal;
                } else {
                    if (propName.equals("bNumSelectedKnown")) {
                        m_bNumSelectedKnown = bValue;
                        break;
                    }
                    if (propName.equals("viewMode")) {
                        m_viewMode = intVal;
                    } else if (propName.startsWith(canSortStr)) {
                        String propFieldName = propName.substring(canSortStr.length());
                        if (!bValue) {
                            m_fieldNoSortMap.put(propFieldName, null);
                        } else {
                            m_fieldNoSortMap.remove(propFieldName);
                        }
                    } else if (propName.startsWith(canUpdStr)) {
                        String propFieldName = propName.substring(canUpdStr.length());
                        if (!bValue) {
                            m_fieldCantUpdateMap.put(propFieldName, null);
                        } else {
                            m_fieldCantUpdateMap.remove(propFieldName);
                        }
                    } else if (propName.startsWith(hasPickListStr)) {
                        String propFieldName = propName.substring(hasPickListStr.length());
                        if (bValue) {
                            m_fieldHasPickListMap.put(propFieldName, null);
                        } else {
                            m_fieldHasPickListMap.remove(propFieldName);
                        }
                    }
                }
            }
        default:
            return;

        }
    }

    /**
     * A reply without a notify list is ignored; otherwise the whole list is handed to the bus
     * object.
     */
    private void processNotifyList(ArgSpec argspec) {
        if (argspec != null) {
            NotifySpec anotifyspec[] = argspec.getNotifyList();
            m_iBusObj.processNotifyList(anotifyspec);
        }
    }

    /**
     * Components of type 0 are not reference counted and are deleted only through a direct
     * deleteObject call.
     */
    @Override
    public void release() {
        if (m_busCompType == 0) {
            return;
        }
        m_refCnt--;
        if (m_refCnt == 0) {
            deleteObject();
        }
    }

    /**
     * Server errors are swallowed so that deleteObject can finish local teardown.
     */
    private void releaseSISBusComp() {
        try {
            sendReceive(332, null, true);
        } catch (CSSException e) {
        }
    }

    public void selectAll()
        throws CSSException {
        sendReceive(334, null, true);
    }

    public void selectRow(int notifyId, int row, boolean bControl, boolean bShift, boolean bActivate)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        arglist.addArg("notifyId", new ArgSpec(notifyInfo.m_sisNotifyId));
        arglist.addArg("row", new ArgSpec(row));
        arglist.addArg("bControl", new ArgSpec(bControl));
        arglist.addArg("bShift", new ArgSpec(bShift));
        arglist.addArg("bActivate", new ArgSpec(bActivate));
        sendReceive(335, arglist, true);
    }

    /**
     * Every command goes through the bus object with this component's server id. Passing false for
     * bProcessNotify lets the caller read the reply before processing its notify list itself.
     */
    private ArgList sendReceive(int cmd, ArgList arglist, boolean bProcessNotify)
        throws CSSException {
        return m_iBusObj.sendReceive(cmd, arglist, 6, m_sisBusCompId, bProcessNotify);
    }

    /**
     * No local state changes here; the new active row arrives through the notifications on return.
     */
    public void setActiveRow(int notifyId, int activeRow)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        arglist.addArg("notifyId", new ArgSpec(notifyInfo.m_sisNotifyId));
        arglist.addArg("activeRow", new ArgSpec(activeRow));
        sendReceive(336, arglist, true);
    }

    /**
     * For components of non-zero type the request is skipped when the applet definition has no
     * search spec; type 0 components always send it.
     */
    public void setAppletViewMode(String appletName, String visibilityAppletName, int viewMode)
        throws CSSException {
        if (m_busCompType != 0) {
            if (m_iModel.getAppletDef(appletName).m_searchSpec == null) {
                return;
            }
        }
        ArgList arglist = new ArgList();
        arglist.addArg("appletName", new ArgSpec(appletName));
        arglist.addArg("visibilityAppletName", new ArgSpec(visibilityAppletName));
        arglist.addArg("viewMode", new ArgSpec(viewMode));
        sendReceive(337, arglist, true);
    }

    public void setDDownByIdViewMode(String viewName, String busCompName)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("viewName", new ArgSpec(viewName));
        arglist.addArg("busCompName", new ArgSpec(busCompName));
        sendReceive(338, arglist, true);
    }

    /**
     * Only the server is told; m_bExecuted changes through the "bExecuted" property notification.
     */
    public void setExecuted(boolean bExecuted)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("bExecuted", new ArgSpec(bExecuted));
        sendReceive(339, arglist, true);
    }

    public void setNamedSearch(String searchName, String searchSpec)
        throws CSSException {
        setNamedSearch(searchName, searchSpec, true);
    }

    public void setNamedSearch(String searchName, String searchSpec, boolean bSystem)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("searchName", new ArgSpec(searchName));
        arglist.addArg("searchSpec", new ArgSpec(searchSpec));
        arglist.addArg("bSystem", new ArgSpec(bSystem));
        sendReceive(341, arglist, true);
    }

    public void setSearchSpec(String searchSpec)
        throws CSSException {
        setSearchSpec(null, searchSpec);
    }

    public void setSearchSpec(String fieldName, String searchSpec)
        throws CSSException {
        setSearchSpec(fieldName, searchSpec, false, false);
    }

    /**
     * A null field name sets the component-wide spec; with a field name the server's resulting
     * spec for that field is read from the reply.
     */
    public void setSearchSpec(String fieldName, String searchSpec, boolean bRawFieldData, boolean bFormatted)
        throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = new ArgList();
        if (fieldName != null) {
            arglist.addArg("fieldName", new ArgSpec(fieldName));
        }
        arglist.addArg("searchSpec", new ArgSpec(searchSpec));
        arglist.addArg("bRawFieldData", new ArgSpec(bRawFieldData));
        arglist.addArg("bFormatted", new ArgSpec(bFormatted));
        // Notifications are held back so the field's spec can be cached before listeners run.
        ArgList reply = sendReceive(342, arglist, false);
        String fieldSearchSpec = "";
        // While the notify list is processed, getSearchSpec for this field returns the cached
        // value without a server call.
        if (fieldName != null) {
            argspec = reply.getArg("searchSpec");
            fieldSearchSpec = argspec.getString();
            m_fieldSearchSpecMap.put(fieldName, fieldSearchSpec);
        }
        argspec = reply.getArg2("notifyList");
        processNotifyList(argspec);
        // Cleared whether or not a field was given, ending the window in which getSearchSpec
        // answers locally.
        m_fieldSearchSpecMap.clear();
    }

    public void setSortSpec(String sortSpec, boolean bUserEntered)
        throws CSSException {
        ArgList arglist = new ArgList();
        arglist.addArg("sortSpec", new ArgSpec(sortSpec));
        arglist.addArg("bUserEntered", new ArgSpec(bUserEntered));
        sendReceive(343, arglist, true);
    }

    /**
     * Compared against the cached mode, so repeating the current mode does nothing even when
     * bExecute is true.
     */
    public void setViewMode(int viewMode, boolean bExecute)
        throws CSSException {
        if (viewMode == m_viewMode) {
            return;
        }
        ArgList arglist = new ArgList();
        arglist.addArg("viewMode", new ArgSpec(viewMode));
        arglist.addArg("bExecute", new ArgSpec(bExecute));
        sendReceive(344, arglist, true);
    }

    /**
     * Local only: the property is not sent to the server. A null name is rejected with false.
     */
    public boolean setUserProperty(String name, String value) {
        if (name == null) {
            return false;
        } else {
            m_userPropMap.put(name, value);
            return true;
        }
    }

    public void setWorkSetSize(int notifyId, int newSize)
        throws CSSException {
        setWorkSetSize(notifyId, newSize, true);
    }

    /**
     * The listener's own window size is updated by later notifications; the reply's total size is
     * stored in m_workSetSize.
     */
    public void setWorkSetSize(int notifyId, int newSize, boolean bNotify)
        throws CSSException {
        ArgList arglist = new ArgList();
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        arglist.addArg("notifyId", new ArgSpec(notifyInfo.m_sisNotifyId));
        arglist.addArg("newSize", new ArgSpec(newSize));
        arglist.addArg("bNotify", new ArgSpec(bNotify));
        arglist = sendReceive(345, arglist, true);
        ArgSpec argspec = arglist.getArg("totalSize");
        m_workSetSize = argspec.getInt();
    }

    public void undoDelete()
        throws CSSException {
        sendReceive(346, null, true);
    }

    public void undoQuery()
        throws CSSException {
        sendReceive(347, null, true);
    }

    public void undoRecord()
        throws CSSException {
        undoRecord(false);
    }

    public void undoRecord(boolean flag)
        throws CSSException {
        sendReceive(348, null, true);
    }

    /**
     * The slot's window is copied into a parked entry without a listener so regNotifyObj can reuse
     * it without asking the server again.
     */
    public void unRegNotifyObj(int notifyId)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        m_availNotifyInfoArray.addElement(new CSSBCNotifyInfo(null, notifyInfo));
        // The slot is emptied instead of removed so other listeners keep their ids.
        m_notifyInfoArray.setElementAt(null, notifyId);
        int j = 0;
        while (j < m_notifyInfoArray.size() 
            && m_notifyInfoArray.elementAt(j) == null){
            j++;
        }

        // When every slot is empty the array is cleared, so numbering restarts at 0: with slots
        // [null, B], unregistering 1 leaves an empty array.
        if (j == m_notifyInfoArray.size()) {
            m_notifyInfoArray.removeAllElements();
        }
    }

    public void updateRecord()
        throws CSSException {
        changeRecord(208);
    }

    public CSSField validateFieldDef(String fieldName)
        throws CSSException {
        CSSField field = getFieldDef(fieldName);
        if (field == null) {
            throw new CSSException(JCAConsts.SSABCErrNoSuchField, new String[] {
                fieldName, m_name
            });
        } else {
            return field;
        }
    }

    /**
     * The server answers with a warning text, and null is turned into the empty string.
     */
    public String verifyCanDelete()
        throws CSSException {
        ArgSpec argspec = null;
        ArgList arglist = sendReceive(350, null, true);
        argspec = arglist.getArg("warningMsg");
        String warningMsg = argspec.getString();
        if (warningMsg == null) {
            warningMsg = CSSMsgMgr.getEmptyString();
        }
        return warningMsg;
    }

    /**
     * Uses the cached pending flags: when neither a commit nor a delete is pending, nothing is
     * sent.
     */
    public void writeRecord()
        throws CSSException {
        if (!m_bCommitPending && !m_bDelRecPending) {
            return;
        } else {
            changeRecord(210);
            return;
        }
    }

    /**
     * Moves the listener's current row to the last row of its window, capped by the cache end:
     * with a window beginning at 10 of size 5, 20 cached rows give 14 and 12 cached rows give 11.
     */
    public void WSEnd(int notifyId)
        throws CSSException {
        checkActiveRow();
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        if (notifyInfo.m_begRow + notifyInfo.m_size <= m_workSetArray.size()) {
            notifyInfo.m_currRow = (notifyInfo.m_begRow + notifyInfo.m_size) - 1;
        } else {
            notifyInfo.m_currRow = m_workSetArray.size() - 1;
        }
    }

    /**
     * Same error handling as fieldValue, read at the listener's current row; unlike fieldValue no
     * active row is required.
     */
    public String WSFieldValue(int notifyId, String fieldName)
        throws CSSException {
        CSSField field = validateFieldDef(fieldName);
        String value = CSSMsgMgr.getEmptyString();
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        // The current row is an absolute cache index and must name a cached row.
        Vector vector = (Vector)m_workSetArray.elementAt(notifyInfo.m_currRow);
        if (vector.size() > field.getIndex()) {
            CSSHashtable errorFieldMap = null;
            if (notifyInfo.m_currRow < m_workSetErrorFieldMapArray.size()) {
                errorFieldMap = (CSSHashtable)m_workSetErrorFieldMapArray.elementAt(notifyInfo.m_currRow);
                if (errorFieldMap != null && errorFieldMap.containsKey(fieldName))
                {
                    decodeError((String)vector.elementAt(field.getIndex()));
                }
            }
            value = (String)vector.elementAt(field.getIndex());
            if (value == null) {
                value = CSSMsgMgr.getEmptyString();
            }
        }
        return value;
    }

    public int WSGetBegRow(int notifyId)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        return notifyInfo.m_begRow;
    }

    public int WSGetCurrRow(int notifyId)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        return notifyInfo.m_currRow;
    }

    /**
     * When the window runs past the cached rows, the total cached row count is returned instead of
     * the size.
     */
    public int WSGetNumRows(int notifyId)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        int endRow = notifyInfo.m_begRow + notifyInfo.m_size;
        if (endRow <= m_workSetArray.size()) {
            return notifyInfo.m_size;
        } else {
            return m_workSetArray.size();
        }
    }

    /**
     * Requires an active row, then moves the current row to the start of the window.
     */
    public void WSHome(int notifyId)
        throws CSSException {
        checkActiveRow();
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        notifyInfo.m_currRow = notifyInfo.m_begRow;
    }

    /**
     * Advances within the window and the cached rows; at the end the current row stays put and an
     * end-of-work-set error is raised. With a window beginning at 0 of size 3 and current row 2,
     * the call throws.
     */
    public void WSNextRecord(int notifyId)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        if (notifyInfo.m_currRow + 1 < notifyInfo.m_begRow + notifyInfo.m_size && notifyInfo.m_currRow + 1 < m_workSetArray.size()) {
            notifyInfo.m_currRow++;
        } else {
            throw new CSSException(JCAConsts.SSAOMErrEOWS);
        }
    }

    /**
     * row must lie in [begRow, begRow + size) and below the cached row count.
     */
    public void WSSetCurrRow(int notifyId, int row)
        throws CSSException {
        CSSBCNotifyInfo notifyInfo = getNotifyInfo(notifyId);
        if (row >= notifyInfo.m_begRow && row < notifyInfo.m_begRow + notifyInfo.m_size && row < m_workSetArray.size()) {
            notifyInfo.m_currRow = row;
        } else {
            throw new CSSException(JCAConsts.SSAOMErrEOWS);
        }
    }

    /**
     * Builds a datum for the field's data type by reflection, passing the model's locale to a
     * constructor that takes CSSLocale. The field must be defined here.
     */
    private CSSDatum getDatumForField(String fieldName) throws CSSException {
        if (fieldName == null) {
            throw new CSSException(JCAConsts.ParameterNULL, "Field Name");
        }
        CSSField field = getFieldDef(fieldName);
        int dataType = field.getDataType();
        String className = getClassName(dataType);
        CSSDatum datum = null;
        try {
            // The class is found by name at runtime, so a type whose class or locale constructor
            // is missing fails only here.
            Class datumClass = Class.forName(className);
            Class localeClass = Class.forName("com.garbeno.om.om.CSSLocale");
            Constructor constructor = datumClass.getConstructor(new Class[] {localeClass});
            Object ctorArgs[] = {
                m_iModel.getLocale()
            };
            datum = (CSSDatum)constructor.newInstance(ctorArgs);
        } catch (Exception exception) {
            return null;
        }
        return datum;
    }

    /**
     * Maps a field data type to a datum class in the common package; several types share
     * CSSString, and unlisted types fall back to the base CSSDatum.
     */
    private String getClassName(int dataType) {
        String packageName = "com.garbeno.common.common";
        String className = "";
        switch (dataType) {
        default:
            className = packageName + ".CSSDatum";
            break;

        case 1:
        case 2:
        case 4:
        case 5:
        case 14:
            className = packageName + ".CSSString";
            break;

        case 6:
            className = packageName + ".CSSNumber";
            break;

        case 9:
            className = packageName + ".CSSInteger";
            break;

        case 3:
            className = packageName + ".CSSPhone";
            break;

        case 10:
            className = packageName + ".CSSDate";
            break;

        case 11:
            className = packageName + ".CSSTime";
            break;

        case 12:
            className = packageName + ".CSSDateTime";
            break;

        case 7:
            className = packageName + ".CSSCurrency";
            break;

        case 8:
            className = packageName + ".CSSBool";
            break;
        }
        return className;
    }

    /**
     * Absolute index into the row cache, set from every processed notification; -1 when there is
     * none.
     */
    private int m_activeRow;
    /**
     * Field names in the order row values arrive in work-set notifications.
     */
    private Vector m_activeFieldArray;
    private CSSBusComp m_assocIBusComp;
    /**
     * Parked listener slots with no listener, reused oldest first by regNotifyObj.
     */
    private Vector m_availNotifyInfoArray;
    private boolean m_bAutoInsertEnabled;
    private boolean m_bAutoInsertPending;
    private boolean m_bCanAssociate;
    private boolean m_bCanDelete;
    private boolean m_bCanInsert;
    private boolean m_bCanInsertDynamic;
    private boolean m_bCanQuery;
    private boolean m_bCanUpdate;
    private boolean m_bCanUpdateDynamic;
    /**
     * True once a parent lookup has completed, whether or not a parent was found.
     */
    private boolean m_bCheckedParent;
    private boolean m_bCommitPending;
    /**
     * Set by deactivateFields and cleared after the next successful activation or execute.
     */
    private boolean m_bDeactivateFields;
    private boolean m_bDelRecPending;
    private boolean m_bExecuted;
    private boolean m_bHasAssocList;
    private boolean m_bInMultiSelMode;
    private boolean m_bInverseSelection;
    private boolean m_bInQueryState;
    private boolean m_bNewRecPending;
    private boolean m_bNotifyEnabled;
    private boolean m_bNumRowsKnown;
    private boolean m_bNumSelectedKnown;
    private int m_curRowNum;
    /**
     * Fields that canUpdate(String) reports as read-only; only keys are used.
     */
    private CSSHashtable m_fieldCantUpdateMap;
    private CSSHashtable m_fieldHasPickListMap;
    /**
     * Current field definitions by name, replaced by addFields and emptied by emptyFieldList.
     */
    private Hashtable m_fieldMap;
    private CSSHashtable m_fieldNoSortMap;
    /**
     * Per-field search specs held only while beginQuery or setSearchSpec processes notifications.
     */
    private CSSHashtable m_fieldSearchSpecMap;
    private CSSModel m_iModel;
    protected CSSBusObj m_iBusObj;
    /**
     * MVG components this object must delete; the map below caches them by field name.
     */
    private Vector m_mvgIBusCompArray;
    private Hashtable m_mvgIBusCompMap;
    private String m_name;
    private String m_newActiveFieldAppletName;
    private int m_numRows;
    private int m_numSelected;
    private CSSBusComp m_parentIBusComp;
    private CSSPickListDef m_pickListDef;
    /**
     * Pick-list components by field name, deleted when the field list is emptied.
     */
    private Hashtable m_pickListIBusCompMap;
    private Vector m_pickListPickMapArray;
    private String m_pickListSrcFieldName;
    protected CSSHashtable m_userPropMap;
    private int m_refCnt;
    /**
     * Ids of the selected rows, replaced by each selection notification.
     */
    private Vector m_selRowIdArray;
    private String m_srcPickFieldName;
    private String m_srcPickFieldSearchSpec;
    private int m_viewMode;
    /**
     * Cached rows, each a Vector of values indexed by field index, with null for undelivered
     * values.
     */
    private Vector m_workSetArray;
    /**
     * Per-row sets of fields whose cached value is an encoded error; entries may be null or
     * missing.
     */
    private Vector m_workSetErrorFieldMapArray;
    private int m_workSetSize;
    /**
     * Prefixes of per-field property names handled by the property notification.
     */
    private static final String canSortStr = "fieldCanSort:";
    private static final String canUpdStr = "fcu:";
    private static final String hasPickListStr = "fieldHasPickList:";
    /**
     * Values of whereIndicator accepted by newRecord(int).
     */
    private static final int BC_NEWREC_BEFORE = 0;
    private static final int BC_NEWREC_AFTER = 1;
    private static final int BC_NEWREC_BEFORECOPY = 2;
    private static final int BC_NEWREC_AFTERCOPY = 3;


}
