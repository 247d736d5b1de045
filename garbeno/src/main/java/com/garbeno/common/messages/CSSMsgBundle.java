/*
 * Maps int ids to message text in a Hashtable keyed by the id's decimal string, so 42 is stored
 * under "42"; the four-argument setMessage appends " (SBL-op-error) ", and ids never set return
 * null.
 */
package com.garbeno.common.messages;

import java.util.Hashtable;

public class CSSMsgBundle {

    public CSSMsgBundle() {
        m_msgs = new Hashtable(500);
    }

    protected void setMessage( int key, String msg) {
        m_msgs.put( "" +  key, msg);
    }

    protected void setMessage( int key, String op, String error, String msg) {
        setMessage( key, msg + " (SBL-" + op + "-" + error + ") ");
    }

    protected int getCount() {
        return 0;
    }

    public void initMessages() {
    }

    public String getMessage ( int key) {
        return( (String)m_msgs.get( "" +  key));
    }

    private Hashtable m_msgs;
}
