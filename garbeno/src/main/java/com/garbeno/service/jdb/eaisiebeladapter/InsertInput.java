/*
 * Holds the four inputs of an insert request and converts them to and from a SiebelPropertySet.
 * Three values are plain string properties, while the SiebelMessage value travels as a nested
 * child property set and is wrapped in a SiebelHierarchyImpl when read back. toPropertySet writes
 * only non-null fields, so a null field is simply absent from the serialized form.
 */
package com.garbeno.service.jdb.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class InsertInput implements Serializable, Cloneable, SiebelHierarchy {

	/* Service Metadata Variables */
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";
	public static final String CLASS_PROPERTY = "InsertInput";
	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;
	
	/* Field Properties KeyNames */
	protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
	protected static final String FMESSAGEID_PROPERTY = "MessageId";
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
	protected static final String FSTATUSOBJECT_PROPERTY = "StatusObject";
	
	/* Default Constructor */
	public InsertInput() {}
	
	/* Constructor from Propertyset */
	public InsertInput( SiebelPropertySet ps ) throws SiebelException {
		this.fromPropertySet( ps );
	}
	
	@Override
	public int hashCode() {
		// Null fields are skipped rather than hashed as zero, so only set fields fold in, in
		// declaration order. With only fMessageId set to hash b the result is b; with
		// fBusObjCacheSize hash a as well it is 51 * a + b, wrapping silently on int overflow.
		final int prime = 51;
		int result = 0;
		if( fBusObjCacheSize != null ) {
			result = prime * result + fBusObjCacheSize.hashCode();
		}
		if( fMessageId != null ) {
			result = prime * result + fMessageId.hashCode();
		}
		if( fSiebelMessage != null ) {
			result = prime * result + fSiebelMessage.hashCode();
		}
		if( fStatusObject != null ) {
			result = prime * result + fStatusObject.hashCode();
		}
		return result;
	}
	
	@Override
	public boolean equals( Object o ) {
		if( this == o ) return true;
		if( o == null ) return false;
		// Exact class match, so a subclass instance never equals an InsertInput even when every
		// field matches.
		if( o.getClass() != this.getClass() ) return false;
		InsertInput other = (InsertInput) o;
		if( this.fBusObjCacheSize == null ) {
			if( other.fBusObjCacheSize != null ) return false;
		} else {
			if( ! this.fBusObjCacheSize.equals( other.fBusObjCacheSize ) ) return false;
		}
		if( this.fMessageId == null ) {
			if( other.fMessageId != null ) return false;
		} else {
			if( ! this.fMessageId.equals( other.fMessageId ) ) return false;
		}
		if( this.fSiebelMessage == null ) {
			if( other.fSiebelMessage != null ) return false;
		} else {
			if( ! this.fSiebelMessage.equals( other.fSiebelMessage ) ) return false;
		}
		if( this.fStatusObject == null ) {
			if( other.fStatusObject != null ) return false;
		} else {
			if( ! this.fStatusObject.equals( other.fStatusObject ) ) return false;
		}
		return true;
	}
	
	@Override
	public Object clone() {
		try {
			// super.clone copies each field by reference, which is enough for the immutable
			// strings; only the message hierarchy is replaced by the result of its own clone.
			InsertInput result = (InsertInput) super.clone();
			if( this.fSiebelMessage != null ) {
				result.fSiebelMessage = (SiebelHierarchy) this.fSiebelMessage.clone();
			}
			return result;
		} catch( CloneNotSupportedException e ) {
			return null;
		}
	}
	
	/**
	 * Method to convert the object instance into a Siebel serialized structure
	 */
	public SiebelPropertySet toPropertySet() {
		SiebelPropertySet ps = new SiebelPropertySet();
		ps.setType( CLASS_PROPERTY );

		if( fBusObjCacheSize != null ) {
			ps.setProperty( FBUSOBJCACHESIZE_PROPERTY, fBusObjCacheSize );
		}
		if( fMessageId != null ) {
			ps.setProperty( FMESSAGEID_PROPERTY, fMessageId );
		}
		// The message is added as a child property set, not as a property, and its type comes from
		// its own toPropertySet; fromPropertySet restores it only if that type equals
		// SiebelMessage.
		if( fSiebelMessage != null ) {
			ps.addChild( fSiebelMessage.toPropertySet() );
		}
		if( fStatusObject != null ) {
			ps.setProperty( FSTATUSOBJECT_PROPERTY, fStatusObject );
		}
		return ps;
	}
	
	/**
	 * Method to convert a Siebel serialized structure into the current object instance
	 */
	public void fromPropertySet( SiebelPropertySet ps ) throws SiebelException {
		fBusObjCacheSize = ps.getProperty( FBUSOBJCACHESIZE_PROPERTY );
		fMessageId = ps.getProperty( FMESSAGEID_PROPERTY );
		// Scans every child: if several have type SiebelMessage the last one wins, and if none
		// does, fSiebelMessage keeps whatever value it held before the call.
		for( int i = 0; i < ps.getChildCount(); i++ ) {
			if( ps.getChild(i).getType().equals( FSIEBELMESSAGE_PROPERTY ) ) {
				fSiebelMessage = new SiebelHierarchyImpl( ps.getChild(i) );
			}
		}
		fStatusObject = ps.getProperty( FSTATUSOBJECT_PROPERTY );
	}
	
	/* Property Accessor Methods */
	public String getfBusObjCacheSize() {
		return fBusObjCacheSize;
	}
	public void setfBusObjCacheSize(String fBusObjCacheSize) {
		this.fBusObjCacheSize = fBusObjCacheSize;
	}
	public String getfMessageId() {
		return fMessageId;
	}
	public void setfMessageId(String fMessageId) {
		this.fMessageId = fMessageId;
	}
	/**
	 * Returns the held reference, not a copy as clone makes, so changes made through it show up in
	 * this object.
	 */
	public SiebelHierarchy getfSiebelMessage() {
		return fSiebelMessage;
	}
	public void setfSiebelMessage(SiebelHierarchy fSiebelMessage) {
		this.fSiebelMessage = fSiebelMessage;
	}
	public String getfStatusObject() {
		return fStatusObject;
	}
	public void setfStatusObject(String fStatusObject) {
		this.fStatusObject = fStatusObject;
	}
	
	/* Field Properties */
	protected String fBusObjCacheSize = null;
	protected String fMessageId = null;
	protected SiebelHierarchy fSiebelMessage = null;
	protected String fStatusObject = null;
}
