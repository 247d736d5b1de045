/*
 * A business component calls these methods on a listener for the notifications of the notify id it
 * was registered under. CSSBCNotifyInfo keeps each such listener together with that id and its row
 * window on the work set.
 */
package com.garbeno.om.om;

/**
 * Listener that a business component calls for the notifications of its notify id.
 */
public interface CSSIBusCompNotify
{
    void notifyBeginNotifys();
    void notifyEndNotifys();
    void notifyBeginQuery();
    void notifyChangeSelection();
    void notifyDeleteRecord(boolean bFlag1, boolean bFlag2);
    void notifyEndQuery();
    void notifyExecute();
    void notifyGeneric(String name, String[] values);
    void notifyNewActiveField(String fieldName);
    void notifyNewActiveRow();
    /**
     * This is overloaded: with a field name, or with no argument.
     */
    void notifyNewData(String fieldName);
    void notifyNewData();
    void notifyNewFieldList();
    void notifyNewRecord(boolean bFlag);
    void notifyNewRecordData();
    void notifyNewQuerySpec(String fieldName);
    void notifyNewQuerySpec();
    void notifyNewSelection(boolean bFlag);
    void notifyScrollData(boolean bFlag);
    void notifySelModeChange(boolean bFlag);
}
