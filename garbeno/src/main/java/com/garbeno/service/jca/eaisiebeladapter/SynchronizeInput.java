/*
 * Holds three optional string values and one optional nested SiebelHierarchy, and converts them to
 * and from a SiebelPropertySet typed "SynchronizeInput". The strings travel as named properties
 * and the hierarchy as a child set, which fromPropertySet recognises by the type "SiebelMessage".
 * equals and hashCode cover all four fields, null-aware and in the same order. clone gives the
 * copy its own clone of the hierarchy while sharing the immutable strings.
 */
package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class SynchronizeInput implements Serializable, Cloneable, SiebelHierarchy {
    public SynchronizeInput() {
    }

    /**
     * Delegates to fromPropertySet, and a SiebelException from it propagates out of the
     * constructor.
     */
    public SynchronizeInput(SiebelPropertySet ps) throws SiebelException {
        fromPropertySet(ps);
    }

    /**
     * Skips null fields and folds the rest as hash = 51 * hash + field.hashCode(). With only
     * fMessageId set to "A", the result is 0*51+65 = 65.
     */
    public int hashCode() {
        int hashValue = 0;
        final int HASH_PRIME = 51;

        if( fBusObjCacheSize != null ) {
            hashValue = HASH_PRIME * hashValue + fBusObjCacheSize.hashCode();
        }
        if( fMessageId != null ) {
            hashValue = HASH_PRIME * hashValue + fMessageId.hashCode();
        }
        if( fSiebelMessage != null ) {
            hashValue = HASH_PRIME * hashValue + fSiebelMessage.hashCode();
        }
        if( fStatusObject != null ) {
            hashValue = HASH_PRIME * hashValue + fStatusObject.hashCode();
        }
        return hashValue;
    }

    /**
     * Null matches only null, and the exact class check means a subclass never compares equal,
     * whatever its fields hold.
     */
    public boolean equals(Object obj) {	
        if( obj == this ) return true;
        if( obj == null ) return false;
        if( obj.getClass() != this.getClass() ) return false;

        SynchronizeInput that = (SynchronizeInput)obj;
        if( this.fBusObjCacheSize == null ) {
            if( that.fBusObjCacheSize != null ) {
                return false;
        }
    } else if( !this.fBusObjCacheSize.equals(that.fBusObjCacheSize)) {
        return false;
    }
    
    if( this.fMessageId == null ) {
        if( that.fMessageId != null ) {
            return false;
    }
        } else if( !this.fMessageId.equals(that.fMessageId)) {
            return false;
        }
    
        if( this.fSiebelMessage == null ) {
            if( that.fSiebelMessage != null ) {
                return false;
    }
        } else if( !this.fSiebelMessage.equals(that.fSiebelMessage)) {
            return false;
        }
    
        if( this.fStatusObject == null ) {
            if( that.fStatusObject != null ) {
                return false;
            }
        } else if( !this.fStatusObject.equals(that.fStatusObject)) {
            return false;
        }
    
        return true;
    }
    
    public Object clone() {
        try {
            // Object.clone copies the hierarchy reference along with the strings, so it is
            // replaced with a clone below. The catch cannot fire while the class implements
            // Cloneable.
            SynchronizeInput clone = (SynchronizeInput)super.clone();
            if( this.fSiebelMessage != null ) {
                clone.fSiebelMessage = (SiebelHierarchy)this.fSiebelMessage.clone();
            }
            return clone;
        } catch(CloneNotSupportedException ce) {
            return null;
        }
    }
    
    /**
     * Writes only non-null fields, so a reader cannot tell a field set to null from one that was
     * never set.
     */
    public SiebelPropertySet toPropertySet() {
        SiebelPropertySet retPS = new SiebelPropertySet( );
        retPS.setType( CLASS_PROPERTY );
        if( fBusObjCacheSize != null ) {
            retPS.setProperty( FBUSOBJCACHESIZE_PROPERTY, fBusObjCacheSize );
        }
        if( fMessageId != null ) {
            retPS.setProperty( FMESSAGEID_PROPERTY, fMessageId );
        }
		if( fSiebelMessage != null ) {
			retPS.addChild( fSiebelMessage.toPropertySet() );
		}
        if( fStatusObject != null ) {
            retPS.setProperty( FSTATUSOBJECT_PROPERTY, fStatusObject );
        }
        return retPS;
    }

    /**
     * The three string fields are overwritten from ps on every call. fSiebelMessage changes only
     * when a child typed "SiebelMessage" exists, and the last such child wins.
     */
    public void fromPropertySet( SiebelPropertySet ps ) throws SiebelException {
        fBusObjCacheSize = ps.getProperty( FBUSOBJCACHESIZE_PROPERTY );
        fMessageId = ps.getProperty( FMESSAGEID_PROPERTY );
		for( int i = 0 ; i < ps.getChildCount() ; i++ ) {
			if( ps.getChild(i).getType().equals(FSIEBELMESSAGE_PROPERTY) ) {
				fSiebelMessage = new SiebelHierarchyImpl( ps.getChild(i) );
			}
		}
        fStatusObject = ps.getProperty( FSTATUSOBJECT_PROPERTY );
    }

    /**
     * Kept as the raw string; nothing here parses it.
     */
    protected String fBusObjCacheSize = null;
    public String getfBusObjCacheSize() {
        return fBusObjCacheSize;
    }

    public void setfBusObjCacheSize(String fBusObjCacheSize) {
        this.fBusObjCacheSize = fBusObjCacheSize;
    }

    protected String fMessageId = null;
    public String getfMessageId() {
        return fMessageId;
    }

    public void setfMessageId(String fMessageId) {
        this.fMessageId = fMessageId;
    }
    
    /**
     * fromPropertySet fills it with a SiebelHierarchyImpl, but the setter accepts any
     * SiebelHierarchy. The getter returns the stored reference itself, not a copy.
     */
    protected SiebelHierarchy fSiebelMessage = null;
	public SiebelHierarchy getfSiebelMessage() {
		return fSiebelMessage;
	}

	public void setfSiebelMessage(SiebelHierarchy fSiebelMessage) {
		this.fSiebelMessage = fSiebelMessage;
	}

    protected String fStatusObject = null;
    public String getfStatusObject() {
        return fStatusObject;
    }

    public void setfStatusObject(String fStatusObject) {
        this.fStatusObject = fStatusObject;
    }

    public static final String SIEBEL_REPOSITORY = "Siebel Repository";
    public static final String SIEBEL_VERSION = "";
    /**
     * Type given to every set that toPropertySet builds.
     */
    public static final String CLASS_PROPERTY = "SynchronizeInput";
    public static final boolean USING_LIST = true;
    public static final boolean PS_TYPE_REQUIRED = false;

    /**
     * Keys shared by toPropertySet and fromPropertySet; renaming one stops sets written under the
     * old name from being read.
     */
    protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
    protected static final String FMESSAGEID_PROPERTY = "MessageId";
	/**
	 * Compared with the types of child sets rather than with property names.
	 */
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
    protected static final String FSTATUSOBJECT_PROPERTY = "StatusObject";

}
