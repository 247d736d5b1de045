/*
 * Holds the inputs of a query request (search spec, primary row id, user-key flag, output object
 * name, cache size, message id and an optional SiebelMessage hierarchy) and converts them to and
 * from a SiebelPropertySet. The six strings are properties keyed by the constants below, and the
 * message travels as a nested child that fromPropertySet recognises by the type SiebelMessage.
 * Only non-null fields are written, and equals, hashCode and clone treat all seven fields
 * together.
 */
package com.garbeno.service.jdb.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * Also implements SiebelHierarchy, so an instance can be used wherever that interface is expected.
 */
public class QueryInput implements Serializable, Cloneable, SiebelHierarchy {

	/* Service Metadata Variables */
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";
	public static final String CLASS_PROPERTY = "QueryInput";
	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;
	
	/* Field Properties KeyNames */
	protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
	protected static final String FMESSAGEID_PROPERTY = "MessageId";
	protected static final String FOUTPUTINTOBJECTNAME_PROPERTY = "OutputIntObjectName";
	protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";
	protected static final String FQUERYBYUSERKEY_PROPERTY = "QueryByUserKey";
	protected static final String FSEARCHSPEC_PROPERTY = "SearchSpec";
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
	
	/* Default Constructor */
	public QueryInput() {}
	
	/* Constructor from Propertyset */
	public QueryInput( SiebelPropertySet ps ) throws SiebelException {
		// Any SiebelException from fromPropertySet propagates out of construction.
		this.fromPropertySet( ps );
	}
	
	@Override
	public int hashCode() {
		// Null fields are skipped, so only set fields contribute, each time multiplying the
		// running total by 51. Example with fMessageId hash b, fPrimaryRowId hash p and
		// fSearchSpec hash s set: b, then 51 * b + p, then 51 * (51 * b + p) + s = 2601 * b + 51 *
		// p + s, wrapping on int overflow.
		final int prime = 51;
		int result = 0;
		if( fBusObjCacheSize != null ) {
			result = prime * result + fBusObjCacheSize.hashCode();
		}
		if( fMessageId != null ) {
			result = prime * result + fMessageId.hashCode();
		}
		if( fOutputIntObjectName != null ) {
			result = prime * result + fOutputIntObjectName.hashCode();
		}
		if( fPrimaryRowId != null ) {
			result = prime * result + fPrimaryRowId.hashCode();
		}
		if( fQueryByUserKey != null ) {
			result = prime * result + fQueryByUserKey.hashCode();
		}
		if( fSearchSpec != null ) {
			result = prime * result + fSearchSpec.hashCode();
		}
		if( fSiebelMessage != null ) {
			result = prime * result + fSiebelMessage.hashCode();
		}
		return result;
	}
	
	@Override
	public boolean equals( Object o ) {
		if( this == o ) return true;
		if( o == null ) return false;
		// Exact class match, so a subclass instance never equals a QueryInput.
		if( o.getClass() != this.getClass() ) return false;
		QueryInput other = (QueryInput) o;
		// A field pair matches when both are null or when equals holds; the first mismatch returns
		// false.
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
		if( this.fOutputIntObjectName == null ) {
			if( other.fOutputIntObjectName != null ) return false;
		} else {
			if( ! this.fOutputIntObjectName.equals( other.fOutputIntObjectName ) ) return false;
		}
		if( this.fPrimaryRowId == null ) {
			if( other.fPrimaryRowId != null ) return false;
		} else {
			if( ! this.fPrimaryRowId.equals( other.fPrimaryRowId ) ) return false;
		}
		if( this.fQueryByUserKey == null ) {
			if( other.fQueryByUserKey != null ) return false;
		} else {
			if( ! this.fQueryByUserKey.equals( other.fQueryByUserKey ) ) return false;
		}
		if( this.fSearchSpec == null ) {
			if( other.fSearchSpec != null ) return false;
		} else {
			if( ! this.fSearchSpec.equals( other.fSearchSpec ) ) return false;
		}
		if( this.fSiebelMessage == null ) {
			if( other.fSiebelMessage != null ) return false;
		} else {
			if( ! this.fSiebelMessage.equals( other.fSiebelMessage ) ) return false;
		}
		return true;
	}
	
	@Override
	public Object clone() {
		try {
			// super.clone shares every string by reference, which is enough since strings are
			// immutable; only the message hierarchy is replaced with its own clone.
			QueryInput result = (QueryInput) super.clone();
			if( this.fSiebelMessage != null ) {
				result.fSiebelMessage = (SiebelHierarchy) this.fSiebelMessage.clone();
			}
			return result;
		} catch( CloneNotSupportedException e ) {
			// Returns null instead of throwing when cloning is refused.
			return null;
		}
	}
	
	/**
	 * Method to convert the object instance into a Siebel serialized structure
	 */
	public SiebelPropertySet toPropertySet() {
		SiebelPropertySet ps = new SiebelPropertySet();
		// The type tag is the class constant, while the message child keeps the type from its own
		// toPropertySet.
		ps.setType( CLASS_PROPERTY );

		if( fBusObjCacheSize != null ) {
			ps.setProperty( FBUSOBJCACHESIZE_PROPERTY, fBusObjCacheSize );
		}
		if( fMessageId != null ) {
			ps.setProperty( FMESSAGEID_PROPERTY, fMessageId );
		}
		if( fOutputIntObjectName != null ) {
			ps.setProperty( FOUTPUTINTOBJECTNAME_PROPERTY, fOutputIntObjectName );
		}
		if( fPrimaryRowId != null ) {
			ps.setProperty( FPRIMARYROWID_PROPERTY, fPrimaryRowId );
		}
		if( fQueryByUserKey != null ) {
			ps.setProperty( FQUERYBYUSERKEY_PROPERTY, fQueryByUserKey );
		}
		if( fSearchSpec != null ) {
			ps.setProperty( FSEARCHSPEC_PROPERTY, fSearchSpec );
		}
		// Added as a child property set, not a property; it is read back only if that child's type
		// equals SiebelMessage.
		if( fSiebelMessage != null ) {
			ps.addChild( fSiebelMessage.toPropertySet() );
		}
		return ps;
	}
	
	/**
	 * Method to convert a Siebel serialized structure into the current object instance
	 */
	public void fromPropertySet( SiebelPropertySet ps ) throws SiebelException {
		// Each string field is overwritten with whatever getProperty returns for its key,
		// replacing earlier values.
		fBusObjCacheSize = ps.getProperty( FBUSOBJCACHESIZE_PROPERTY );
		fMessageId = ps.getProperty( FMESSAGEID_PROPERTY );
		fOutputIntObjectName = ps.getProperty( FOUTPUTINTOBJECTNAME_PROPERTY );
		fPrimaryRowId = ps.getProperty( FPRIMARYROWID_PROPERTY );
		fQueryByUserKey = ps.getProperty( FQUERYBYUSERKEY_PROPERTY );
		fSearchSpec = ps.getProperty( FSEARCHSPEC_PROPERTY );
		// Checks every child: the last SiebelMessage child wins, and if there is none,
		// fSiebelMessage keeps its value from before the call.
		for( int i = 0; i < ps.getChildCount(); i++ ) {
			if( ps.getChild(i).getType().equals( FSIEBELMESSAGE_PROPERTY ) ) {
				fSiebelMessage = new SiebelHierarchyImpl( ps.getChild(i) );
			}
		}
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
	public String getfOutputIntObjectName() {
		return fOutputIntObjectName;
	}
	public void setfOutputIntObjectName(String fOutputIntObjectName) {
		this.fOutputIntObjectName = fOutputIntObjectName;
	}
	public String getfPrimaryRowId() {
		return fPrimaryRowId;
	}
	public void setfPrimaryRowId(String fPrimaryRowId) {
		this.fPrimaryRowId = fPrimaryRowId;
	}
	public String getfQueryByUserKey() {
		return fQueryByUserKey;
	}
	public void setfQueryByUserKey(String fQueryByUserKey) {
		this.fQueryByUserKey = fQueryByUserKey;
	}
	public String getfSearchSpec() {
		return fSearchSpec;
	}
	public void setfSearchSpec(String fSearchSpec) {
		this.fSearchSpec = fSearchSpec;
	}
	/**
	 * Returns the held reference, not a copy, so changes made to it affect this object.
	 */
	public SiebelHierarchy getfSiebelMessage() {
		return fSiebelMessage;
	}
	public void setfSiebelMessage(SiebelHierarchy fSiebelMessage) {
		this.fSiebelMessage = fSiebelMessage;
	}
	
	/* Field Properties */
	protected String fBusObjCacheSize = null;
	protected String fMessageId = null;
	protected String fOutputIntObjectName = null;
	protected String fPrimaryRowId = null;
	protected String fQueryByUserKey = null;
	protected String fSearchSpec = null;
	protected SiebelHierarchy fSiebelMessage = null;
}
