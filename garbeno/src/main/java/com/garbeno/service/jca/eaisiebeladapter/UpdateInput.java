/*
 * Holds an update request's BusObjCacheSize, MessageId and StatusObject strings plus a nested
 * SiebelMessage hierarchy, and converts them to and from a SiebelPropertySet. The property-set
 * constructor and fromPropertySet fill the fields from an incoming set. toPropertySet builds a new
 * set typed UpdateInput, with one property per non-null string field and the message as a child
 * set. equals, hashCode and clone all work over the same four fields, so they stay consistent with
 * one another.
 */
package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class UpdateInput implements Serializable, Cloneable, SiebelHierarchy{
	
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";
	public static final String CLASS_PROPERTY = "UpdateInput";
	public static final boolean USING_LIST = true;

	/** Specifies if PS_TYPE property is required in PropertySet **/
	public static final boolean PS_TYPE_REQUIRED  = false;
	
	protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
	protected static final String FMESSAGEID_PROPERTY = "MessageId";
	/**
	 * Matched against the type of each child set in fromPropertySet rather than used as a property
	 * key, because the message travels as a child set.
	 */
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
	protected static final String FSTATUSOBJECT_PROPERTY = "StatusObject";
	
	protected String fBusObjCacheSize = null;
	protected String fMessageId = null;
	protected com.garbeno.integration.util.SiebelHierarchy fSiebelMessage = null;
	protected String fStatusObject = null;
	
	/**
	*  Default Constructor
	*/
	public UpdateInput() {
	}
	
	/**
	 * Delegates to fromPropertySet, so any SiebelException it raises leaves the constructor and no
	 * object is returned.
	 */
	public UpdateInput(SiebelPropertySet inPS) throws SiebelException{
		fromPropertySet (inPS);
	}

	public int hashCode() {
		final int prime = 51;
		// Starts at 0, and each non-null field folds in as result * 51 + hash, with int overflow
		// wrapping silently; a null field is skipped, so an object holding only fMessageId "x"
		// hashes the same as one holding only fStatusObject "x".
		int result = 0;
		if (fBusObjCacheSize != null) {
			result = ( prime * result + fBusObjCacheSize.hashCode());
		}
		if (fMessageId != null) {
			result = ( prime * result + fMessageId.hashCode());
		}
		if (fSiebelMessage != null) {
			result = ( prime * result + fSiebelMessage.hashCode());
		}
		if (fStatusObject != null) {
			result = ( prime * result + fStatusObject.hashCode());
		}
		return result;
	}
	
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
	    // Exact class comparison, so a subclass instance is never equal to an UpdateInput even
	    // when its fields match.
	    if (obj.getClass() != this.getClass()) return false;
	    final UpdateInput other = (UpdateInput) obj;
		// Each field must be null on both sides or equal by equals; these are the same four fields
		// hashCode reads, so equal objects hash alike.
		if ( fBusObjCacheSize == null ) {
			if ( other.fBusObjCacheSize != null) return false;
		} else if (!fBusObjCacheSize.equals( other.fBusObjCacheSize )) {
            return false;
        }
		if ( fMessageId == null ) {
			if ( other.fMessageId != null) return false;
		} else if (!fMessageId.equals( other.fMessageId )) {
            return false;
        }
		if ( fSiebelMessage == null ) {
			if ( other.fSiebelMessage != null) return false;
		} else if (!fSiebelMessage.equals( other.fSiebelMessage )) {
            return false;
        }
		if ( fStatusObject == null ) {
			if ( other.fStatusObject != null) return false;
		} else if (!fStatusObject.equals( other.fStatusObject )) {
            return false;
        }
		return true;

	}
	
	public Object clone(){
		try {
			// Field-by-field copy; the strings can be shared because they are immutable, but the
			// hierarchy is cloned next so that changes to the copy's message do not reach this
			// object.
			UpdateInput myClone = (UpdateInput)super.clone();
			if (fSiebelMessage != null){
				myClone.fSiebelMessage = (com.garbeno.integration.util.SiebelHierarchy) fSiebelMessage.clone();
			}
			return myClone;
		} catch (CloneNotSupportedException e) {
			// Returns null instead of throwing, so a caller must check the result before using it.
			return null;
		}
	}
	
	public SiebelPropertySet toPropertySet(){
		SiebelPropertySet tempPropertySet = new SiebelPropertySet(); 
		// The set type is always UpdateInput, whatever type the set it was read from had.
		tempPropertySet.setType(CLASS_PROPERTY);
		// Null fields are left out entirely rather than written as empty properties.
		if (fBusObjCacheSize != null) {
			tempPropertySet.setProperty(FBUSOBJCACHESIZE_PROPERTY, fBusObjCacheSize);
		}
		if (fMessageId != null) {
			tempPropertySet.setProperty(FMESSAGEID_PROPERTY, fMessageId);
		}
		if (fSiebelMessage != null){
			// The message is added as a child set built by the hierarchy itself; fromPropertySet
			// reads it back only if that child's type is SiebelMessage.
			tempPropertySet.addChild(fSiebelMessage.toPropertySet());
		}
		if (fStatusObject != null) {
			tempPropertySet.setProperty(FSTATUSOBJECT_PROPERTY, fStatusObject);
		}
		return tempPropertySet;
	}
	
	public void fromPropertySet(SiebelPropertySet inPropertySet) throws SiebelException{
		// Each string field is overwritten with whatever getProperty returns for its key, so
		// values set earlier are replaced even when the key is absent.
		fBusObjCacheSize = inPropertySet.getProperty(FBUSOBJCACHESIZE_PROPERTY);
		fMessageId = inPropertySet.getProperty(FMESSAGEID_PROPERTY);
		// Scans every child. If several are typed SiebelMessage the last one wins, and if none is,
		// fSiebelMessage keeps its previous value instead of being reset.
		for (int i=0; i < inPropertySet.getChildCount(); i++ ){
			if (inPropertySet.getChild(i).getType().equals(FSIEBELMESSAGE_PROPERTY)){
				fSiebelMessage = new SiebelHierarchyImpl(inPropertySet.getChild(i));
			}
		}
		fStatusObject = inPropertySet.getProperty(FSTATUSOBJECT_PROPERTY);
	}

	public String getfBusObjCacheSize() {
		return this.fBusObjCacheSize;
	}

	public void setfBusObjCacheSize(String fBusObjCacheSize) {
		this.fBusObjCacheSize = fBusObjCacheSize;
	}

	public String getfMessageId() {
		return this.fMessageId;
	}

	public void setfMessageId(String fMessageId) {
		this.fMessageId = fMessageId;
	}

	/**
	 * Returns the stored hierarchy itself, so changes made through it also change this object's
	 * equals and hashCode results.
	 */
	public com.garbeno.integration.util.SiebelHierarchy getfSiebelMessage() {
		return this.fSiebelMessage;
	}

	/**
	 * Stores the caller's reference without copying it; only clone gives an independent hierarchy.
	 */
	public void setfSiebelMessage(com.garbeno.integration.util.SiebelHierarchy fSiebelMessage) {
		this.fSiebelMessage = fSiebelMessage;
	}

	public String getfStatusObject() {
		return this.fStatusObject;
	}

	public void setfStatusObject(String fStatusObject) {
		this.fStatusObject = fStatusObject;
	}
}
