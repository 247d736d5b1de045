package com.garbeno.om.om;

import com.garbeno.om.sisnapi.NotifySpec;

/**
 * The listener of one notify id of a business component and its window on the work set.
 */
class CSSBCNotifyInfo
{
    int m_sisNotifyId;
    CSSIBusCompNotify m_ibusCompNotify;
    int m_begRow;
    int m_currRow;
    int m_size;

    CSSBCNotifyInfo(CSSIBusCompNotify notify, NotifySpec spec)
    {
        m_ibusCompNotify = notify;
        m_sisNotifyId = spec.getNotifyId();
        m_begRow = spec.getBegRow();
        m_currRow = spec.getCurrRow();
        m_size = spec.getSize();
    }

    CSSBCNotifyInfo(CSSIBusCompNotify notify, CSSBCNotifyInfo info)
    {
        m_ibusCompNotify = notify;
        m_sisNotifyId = info.m_sisNotifyId;
        m_begRow = info.m_begRow;
        m_currRow = info.m_currRow;
        m_size = info.m_size;
    }
}
