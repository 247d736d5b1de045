/*
 * Holds the result of an insert call: the row id, a set of error codes, symbols and error context
 * strings, and an optional SiebelMessage hierarchy. It converts to and from a SiebelPropertySet in
 * which the seven strings are properties and the message is a nested child whose type must be
 * SiebelMessage to be recognised on read. fromPropertySet overwrites the strings from their keys
 * and then scans the children for the message. equals and hashCode cover all eight fields, and
 * clone copies the message hierarchy separately from the shared strings.
 */
package com.garbeno.service.jdb.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * Also implements SiebelHierarchy, so an instance can sit wherever a SiebelHierarchy is expected,
 * for example another class's message field.
 */
public class InsertOutput implements Serializable, Cloneable, SiebelHierarchy {

	/* Service Metadata Variables */
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";
	public static final String CLASS_PROPERTY = "InsertOutput";
	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;
	
	/* Field Properties KeyNames */
	protected static final String FERRORCODE_PROPERTY = "ErrorCode";
	protected static final String FERRORCONTEXTINTCOMP_PROPERTY = "ErrorContextIntComp";
	protected static final String FERRORCONTEXTSEARCHSPEC_PROPERTY = "ErrorContextSearchSpec";
	protected static final String FERRORSYMBOL_PROPERTY = "ErrorSymbol";
	protected static final String FOMERRORCODE_PROPERTY = "OMErrorCode";
	protected static final String FOMERRORSYMBOL_PROPERTY = "OMErrorSymbol";
	protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
	
	/* Default Constructor */
	public InsertOutput() {}
	
	/* Constructor from Propertyset */
	public InsertOutput( SiebelPropertySet ps ) throws SiebelException {
		// Any SiebelException from fromPropertySet propagates out of construction.
		this.fromPropertySet( ps );
	}
	
	@Override
	public int hashCode() {
		// Fields that are null are skipped, so only set fields fold into the hash. Example with
		// fErrorCode hash a and fPrimaryRowId hash p only: after fErrorCode the result is a, the
		// five null fields leave it at a, and fPrimaryRowId gives 51 * a + p. The same values
		// placed in other fields can give the same hash, but equals still tells such objects
		// apart.
		final int prime = 51;
		int result = 0;
		if( fErrorCode != null ) {
			result = prime * result + fErrorCode.hashCode();
		}
		if( fErrorContextIntComp != null ) {
			result = prime * result + fErrorContextIntComp.hashCode();
		}
		if( fErrorContextSearchSpec != null ) {
			result = prime * result + fErrorContextSearchSpec.hashCode();
		}
		if( fErrorSymbol != null ) {
			result = prime * result + fErrorSymbol.hashCode();
		}
		if( fOMErrorCode != null ) {
			result = prime * result + fOMErrorCode.hashCode();
		}
		if( fOMErrorSymbol != null ) {
			result = prime * result + fOMErrorSymbol.hashCode();
		}
		if( fPrimaryRowId != null ) {
			result = prime * result + fPrimaryRowId.hashCode();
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
		// Exact class match, so subclasses never compare equal to an InsertOutput.
		if( o.getClass() != this.getClass() ) return false;
		InsertOutput other = (InsertOutput) o;
		// Each pair counts as equal when both are null or when equals holds; the first differing
		// field returns false without checking the rest.
		if( this.fErrorCode == null ) {
			if( other.fErrorCode != null ) return false;
		} else {
			if( ! this.fErrorCode.equals( other.fErrorCode ) ) return false;
		}
		if( this.fErrorContextIntComp == null ) {
			if( other.fErrorContextIntComp != null ) return false;
		} else {
			if( ! this.fErrorContextIntComp.equals( other.fErrorContextIntComp ) ) return false;
		}
		if( this.fErrorContextSearchSpec == null ) {
			if( other.fErrorContextSearchSpec != null ) return false;
		} else {
			if( ! this.fErrorContextSearchSpec.equals( other.fErrorContextSearchSpec ) ) return false;
		}
		if( this.fErrorSymbol == null ) {
			if( other.fErrorSymbol != null ) return false;
		} else {
			if( ! this.fErrorSymbol.equals( other.fErrorSymbol ) ) return false;
		}
		if( this.fOMErrorCode == null ) {
			if( other.fOMErrorCode != null ) return false;
		} else {
			if( ! this.fOMErrorCode.equals( other.fOMErrorCode ) ) return false;
		}
		if( this.fOMErrorSymbol == null ) {
			if( other.fOMErrorSymbol != null ) return false;
		} else {
			if( ! this.fOMErrorSymbol.equals( other.fOMErrorSymbol ) ) return false;
		}
		if( this.fPrimaryRowId == null ) {
			if( other.fPrimaryRowId != null ) return false;
		} else {
			if( ! this.fPrimaryRowId.equals( other.fPrimaryRowId ) ) return false;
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
			// The shallow copy shares all strings, which is harmless since strings are immutable;
			// only the message hierarchy is replaced with its own clone.
			InsertOutput result = (InsertOutput) super.clone();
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
		// The type tag is the class constant; the SiebelMessage child carries its own type.
		ps.setType( CLASS_PROPERTY );

		if( fErrorCode != null ) {
			ps.setProperty( FERRORCODE_PROPERTY, fErrorCode );
		}
		if( fErrorContextIntComp != null ) {
			ps.setProperty( FERRORCONTEXTINTCOMP_PROPERTY, fErrorContextIntComp );
		}
		if( fErrorContextSearchSpec != null ) {
			ps.setProperty( FERRORCONTEXTSEARCHSPEC_PROPERTY, fErrorContextSearchSpec );
		}
		if( fErrorSymbol != null ) {
			ps.setProperty( FERRORSYMBOL_PROPERTY, fErrorSymbol );
		}
		if( fOMErrorCode != null ) {
			ps.setProperty( FOMERRORCODE_PROPERTY, fOMErrorCode );
		}
		if( fOMErrorSymbol != null ) {
			ps.setProperty( FOMERRORSYMBOL_PROPERTY, fOMErrorSymbol );
		}
		if( fPrimaryRowId != null ) {
			ps.setProperty( FPRIMARYROWID_PROPERTY, fPrimaryRowId );
		}
		// The message is written as a child property set rather than a property; fromPropertySet
		// finds it again only if the child's type equals SiebelMessage.
		if( fSiebelMessage != null ) {
			ps.addChild( fSiebelMessage.toPropertySet() );
		}
		return ps;
	}
	
	/**
	 * Method to convert a Siebel serialized structure into the current object instance
	 */
	public void fromPropertySet( SiebelPropertySet ps ) throws SiebelException {
		// Each string field is overwritten with whatever getProperty returns for its key, so
		// earlier values set through the setters are replaced.
		fErrorCode = ps.getProperty( FERRORCODE_PROPERTY );
		fErrorContextIntComp = ps.getProperty( FERRORCONTEXTINTCOMP_PROPERTY );
		fErrorContextSearchSpec = ps.getProperty( FERRORCONTEXTSEARCHSPEC_PROPERTY );
		fErrorSymbol = ps.getProperty( FERRORSYMBOL_PROPERTY );
		fOMErrorCode = ps.getProperty( FOMERRORCODE_PROPERTY );
		fOMErrorSymbol = ps.getProperty( FOMERRORSYMBOL_PROPERTY );
		fPrimaryRowId = ps.getProperty( FPRIMARYROWID_PROPERTY );
		// Checks every child: with several SiebelMessage children the last one wins, and with
		// none, fSiebelMessage keeps its value from before the call.
		for( int i = 0; i < ps.getChildCount(); i++ ) {
			if( ps.getChild(i).getType().equals( FSIEBELMESSAGE_PROPERTY ) ) {
				fSiebelMessage = new SiebelHierarchyImpl( ps.getChild(i) );
			}
		}
	}
	
	/* Property Accessor Methods */
	public String getfErrorCode() {
		return fErrorCode;
	}
	public void setfErrorCode(String fErrorCode) {
		this.fErrorCode = fErrorCode;
	}
	public String getfErrorContextIntComp() {
		return fErrorContextIntComp;
	}
	public void setfErrorContextIntComp(String fErrorContextIntComp) {
		this.fErrorContextIntComp = fErrorContextIntComp;
	}
	public String getfErrorContextSearchSpec() {
		return fErrorContextSearchSpec;
	}
	public void setfErrorContextSearchSpec(String fErrorContextSearchSpec) {
		this.fErrorContextSearchSpec = fErrorContextSearchSpec;
	}
	public String getfErrorSymbol() {
		return fErrorSymbol;
	}
	public void setfErrorSymbol(String fErrorSymbol) {
		this.fErrorSymbol = fErrorSymbol;
	}
	public String getfOMErrorCode() {
		return fOMErrorCode;
	}
	public void setfOMErrorCode(String fOMErrorCode) {
		this.fOMErrorCode = fOMErrorCode;
	}
	public String getfOMErrorSymbol() {
		return fOMErrorSymbol;
	}
	public void setfOMErrorSymbol(String fOMErrorSymbol) {
		this.fOMErrorSymbol = fOMErrorSymbol;
	}
	public String getfPrimaryRowId() {
		return fPrimaryRowId;
	}
	public void setfPrimaryRowId(String fPrimaryRowId) {
		this.fPrimaryRowId = fPrimaryRowId;
	}
	/**
	 * Returns the held reference rather than a copy, so changes made to it affect this object.
	 */
	public SiebelHierarchy getfSiebelMessage() {
		return fSiebelMessage;
	}
	public void setfSiebelMessage(SiebelHierarchy fSiebelMessage) {
		this.fSiebelMessage = fSiebelMessage;
	}
	
	/* Field Properties */
	protected String fErrorCode = null;
	protected String fErrorContextIntComp = null;
	protected String fErrorContextSearchSpec = null;
	protected String fErrorSymbol = null;
	protected String fOMErrorCode = null;
	protected String fOMErrorSymbol = null;
	protected String fPrimaryRowId = null;
	protected SiebelHierarchy fSiebelMessage = null;
}
