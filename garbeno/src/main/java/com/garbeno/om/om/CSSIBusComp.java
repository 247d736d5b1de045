/*
 * Declares what a business component offers its callers: moving between records and creating them,
 * writing field values, pick lists, state queries, listener registration through regNotifyObj, and
 * release.
 */
package com.garbeno.om.om;

import com.garbeno.common.common.CSSException;

/**
 * A business component of a business object.
 */
public interface CSSIBusComp
{
    CSSIBusObj getBusObj();

    CSSIBusComp getPickList(String fieldName) throws CSSException;

    String[] getQuickPickInfo(String[] results) throws CSSException;

    int getRowNum() throws CSSException;

    boolean hasPickList(String fieldName);

    boolean isActiveRowValid();

    boolean isAutoInsertEnabled();

    boolean isCommitPending();

    boolean isCurRecordSelected();

    boolean isExecuted();

    boolean isNewRecordPending();

    boolean isNotifyEnabled();

    void newRecord(boolean bInsertBefore) throws CSSException;

    /**
     * This is an int overload of newRecord beside the boolean one above; callers choose it by
     * argument type.
     */
    void newRecord(int whereIndicator) throws CSSException;

    /**
     * Takes a CSSIBusCompNotify listener and returns an int.
     */
    int regNotifyObj(CSSIBusCompNotify notify) throws CSSException;

    void setFieldValue(String fieldName, String value) throws CSSException;

    void positionById(String id) throws CSSException;

    void priorRecord() throws CSSException;

    void release();
}
