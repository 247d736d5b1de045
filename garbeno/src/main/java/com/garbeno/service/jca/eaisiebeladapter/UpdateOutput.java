/*
 * Carries the result of an update call: seven string fields for error codes, error symbols, error
 * context and the primary row id, plus an optional SiebelMessage hierarchy. It converts these to
 * and from a SiebelPropertySet. fromPropertySet, which the property-set constructor also uses,
 * reads the string properties first and then searches the children for the message. toPropertySet
 * writes the reverse, typed UpdateOutput and skipping null fields. equals, hashCode and clone
 * cover all eight fields, and clone gives the copy its own hierarchy.
 */
package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class UpdateOutput implements Serializable, Cloneable, SiebelHierarchy{
	
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";
	public static final String CLASS_PROPERTY = "UpdateOutput";
	public static final boolean USING_LIST = true;

	/** Specifies if PS_TYPE property is required in PropertySet **/
	public static final boolean PS_TYPE_REQUIRED  = false;
	
	/**
	 * Each key is used both to write its field in toPropertySet and to read it in fromPropertySet,
	 * so a key changed here must match the sets this class exchanges.
	 */
	protected static final String FERRORCODE_PROPERTY = "ErrorCode";
	protected static final String FERRORCONTEXTINTCOMP_PROPERTY = "ErrorContextIntComp";
	protected static final String FERRORCONTEXTSEARCHSPEC_PROPERTY = "ErrorContextSearchSpec";
	protected static final String FERRORSYMBOL_PROPERTY = "ErrorSymbol";
	protected static final String FOMERRORCODE_PROPERTY = "OMErrorCode";
	protected static final String FOMERRORSYMBOL_PROPERTY = "OMErrorSymbol";
	protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";
	/**
	 * Used only as the child type that fromPropertySet looks for, never as a property key.
	 */
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
	
	/**
	 * All fields start null. A null field is left out of toPropertySet and skipped by hashCode,
	 * and equals passes on it only when the other side is also null.
	 */
	protected String fErrorCode = null;
	protected String fErrorContextIntComp = null;
	protected String fErrorContextSearchSpec = null;
	protected String fErrorSymbol = null;
	protected String fOMErrorCode = null;
	protected String fOMErrorSymbol = null;
	protected String fPrimaryRowId = null;
	protected com.garbeno.integration.util.SiebelHierarchy fSiebelMessage = null;
	
	/**
	*  Default Constructor
	*/
	public UpdateOutput() {
	}
	
	/**
	 * Fills the fields through fromPropertySet; a SiebelException from reading the set propagates
	 * out of the constructor.
	 */
	public UpdateOutput(SiebelPropertySet inPS) throws SiebelException{
		fromPropertySet (inPS);
	}

	public int hashCode() {
		final int prime = 51;
		// Example: with only fErrorCode "a" and fPrimaryRowId "b" set, the result is 51 *
		// hash("a") + hash("b"). Null fields are skipped rather than counted, and the int
		// arithmetic wraps on overflow.
		int result = 0;
		if (fErrorCode != null) {
			result = ( prime * result + fErrorCode.hashCode());
		}
		if (fErrorContextIntComp != null) {
			result = ( prime * result + fErrorContextIntComp.hashCode());
		}
		if (fErrorContextSearchSpec != null) {
			result = ( prime * result + fErrorContextSearchSpec.hashCode());
		}
		if (fErrorSymbol != null) {
			result = ( prime * result + fErrorSymbol.hashCode());
		}
		if (fOMErrorCode != null) {
			result = ( prime * result + fOMErrorCode.hashCode());
		}
		if (fOMErrorSymbol != null) {
			result = ( prime * result + fOMErrorSymbol.hashCode());
		}
		if (fPrimaryRowId != null) {
			result = ( prime * result + fPrimaryRowId.hashCode());
		}
		if (fSiebelMessage != null) {
			result = ( prime * result + fSiebelMessage.hashCode());
		}
		return result;
	}
	
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
	    // Requires the exact same class, so subclasses and the other request and response classes
	    // never compare equal.
	    if (obj.getClass() != this.getClass()) return false;
	    final UpdateOutput other = (UpdateOutput) obj;
		// Compares the eight fields hashCode uses in the same order and stops at the first
		// mismatch, so equal objects always get equal hash codes.
		if ( fErrorCode == null ) {
			if ( other.fErrorCode != null) return false;
		} else if (!fErrorCode.equals( other.fErrorCode )) {
            return false;
        }
		if ( fErrorContextIntComp == null ) {
			if ( other.fErrorContextIntComp != null) return false;
		} else if (!fErrorContextIntComp.equals( other.fErrorContextIntComp )) {
            return false;
        }
		if ( fErrorContextSearchSpec == null ) {
			if ( other.fErrorContextSearchSpec != null) return false;
		} else if (!fErrorContextSearchSpec.equals( other.fErrorContextSearchSpec )) {
            return false;
        }
		if ( fErrorSymbol == null ) {
			if ( other.fErrorSymbol != null) return false;
		} else if (!fErrorSymbol.equals( other.fErrorSymbol )) {
            return false;
        }
		if ( fOMErrorCode == null ) {
			if ( other.fOMErrorCode != null) return false;
		} else if (!fOMErrorCode.equals( other.fOMErrorCode )) {
            return false;
        }
		if ( fOMErrorSymbol == null ) {
			if ( other.fOMErrorSymbol != null) return false;
		} else if (!fOMErrorSymbol.equals( other.fOMErrorSymbol )) {
            return false;
        }
		if ( fPrimaryRowId == null ) {
			if ( other.fPrimaryRowId != null) return false;
		} else if (!fPrimaryRowId.equals( other.fPrimaryRowId )) {
            return false;
        }
		if ( fSiebelMessage == null ) {
			if ( other.fSiebelMessage != null) return false;
		} else if (!fSiebelMessage.equals( other.fSiebelMessage )) {
            return false;
        }
		return true;

	}
	
	public Object clone(){
		try {
			// Shallow copy through Object.clone. The strings are immutable and can be shared,
			// while the mutable hierarchy is replaced by its own clone.
			UpdateOutput myClone = (UpdateOutput)super.clone();
			if (fSiebelMessage != null){
				myClone.fSiebelMessage = (com.garbeno.integration.util.SiebelHierarchy) fSiebelMessage.clone();
			}
			return myClone;
		} catch (CloneNotSupportedException e) {
			// Returns null rather than throwing, so callers have to check for it.
			return null;
		}
	}
	
	public SiebelPropertySet toPropertySet(){
		SiebelPropertySet tempPropertySet = new SiebelPropertySet(); 
		// Always typed UpdateOutput, independent of any set the object was built from.
		tempPropertySet.setType(CLASS_PROPERTY);
		// A null field produces no property at all, so a reader of the set cannot tell a null
		// field from one that was never set.
		if (fErrorCode != null) {
			tempPropertySet.setProperty(FERRORCODE_PROPERTY, fErrorCode);
		}
		if (fErrorContextIntComp != null) {
			tempPropertySet.setProperty(FERRORCONTEXTINTCOMP_PROPERTY, fErrorContextIntComp);
		}
		if (fErrorContextSearchSpec != null) {
			tempPropertySet.setProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY, fErrorContextSearchSpec);
		}
		if (fErrorSymbol != null) {
			tempPropertySet.setProperty(FERRORSYMBOL_PROPERTY, fErrorSymbol);
		}
		if (fOMErrorCode != null) {
			tempPropertySet.setProperty(FOMERRORCODE_PROPERTY, fOMErrorCode);
		}
		if (fOMErrorSymbol != null) {
			tempPropertySet.setProperty(FOMERRORSYMBOL_PROPERTY, fOMErrorSymbol);
		}
		if (fPrimaryRowId != null) {
			tempPropertySet.setProperty(FPRIMARYROWID_PROPERTY, fPrimaryRowId);
		}
		if (fSiebelMessage != null){
			// The hierarchy writes its own child set; it is found again on reading only if that
			// child's type is SiebelMessage.
			tempPropertySet.addChild(fSiebelMessage.toPropertySet());
		}
		return tempPropertySet;
	}
	
	public void fromPropertySet(SiebelPropertySet inPropertySet) throws SiebelException{
		// Each string field takes whatever getProperty yields for its key, so a reused instance
		// keeps no error details from an earlier set.
		fErrorCode = inPropertySet.getProperty(FERRORCODE_PROPERTY);
		fErrorContextIntComp = inPropertySet.getProperty(FERRORCONTEXTINTCOMP_PROPERTY);
		fErrorContextSearchSpec = inPropertySet.getProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY);
		fErrorSymbol = inPropertySet.getProperty(FERRORSYMBOL_PROPERTY);
		fOMErrorCode = inPropertySet.getProperty(FOMERRORCODE_PROPERTY);
		fOMErrorSymbol = inPropertySet.getProperty(FOMERRORSYMBOL_PROPERTY);
		fPrimaryRowId = inPropertySet.getProperty(FPRIMARYROWID_PROPERTY);
		// Every child is checked and the last one typed SiebelMessage wins. Unlike the string
		// fields, fSiebelMessage is not cleared when no child matches, so a reused instance can
		// keep a message from an earlier set.
		for (int i=0; i < inPropertySet.getChildCount(); i++ ){
			if (inPropertySet.getChild(i).getType().equals(FSIEBELMESSAGE_PROPERTY)){
				fSiebelMessage = new SiebelHierarchyImpl(inPropertySet.getChild(i));
			}
		}
	}

	public String getfErrorCode() {
		return this.fErrorCode;
	}

	public void setfErrorCode(String fErrorCode) {
		this.fErrorCode = fErrorCode;
	}

	public String getfErrorContextIntComp() {
		return this.fErrorContextIntComp;
	}

	public void setfErrorContextIntComp(String fErrorContextIntComp) {
		this.fErrorContextIntComp = fErrorContextIntComp;
	}

	public String getfErrorContextSearchSpec() {
		return this.fErrorContextSearchSpec;
	}

	public void setfErrorContextSearchSpec(String fErrorContextSearchSpec) {
		this.fErrorContextSearchSpec = fErrorContextSearchSpec;
	}

	public String getfErrorSymbol() {
		return this.fErrorSymbol;
	}

	public void setfErrorSymbol(String fErrorSymbol) {
		this.fErrorSymbol = fErrorSymbol;
	}

	public String getfOMErrorCode() {
		return this.fOMErrorCode;
	}

	public void setfOMErrorCode(String fOMErrorCode) {
		this.fOMErrorCode = fOMErrorCode;
	}

	public String getfOMErrorSymbol() {
		return this.fOMErrorSymbol;
	}

	public void setfOMErrorSymbol(String fOMErrorSymbol) {
		this.fOMErrorSymbol = fOMErrorSymbol;
	}

	public String getfPrimaryRowId() {
		return this.fPrimaryRowId;
	}

	public void setfPrimaryRowId(String fPrimaryRowId) {
		this.fPrimaryRowId = fPrimaryRowId;
	}

	/**
	 * Returns the live hierarchy, not a copy, so edits through it change this object's equality
	 * and hash.
	 */
	public com.garbeno.integration.util.SiebelHierarchy getfSiebelMessage() {
		return this.fSiebelMessage;
	}

	/**
	 * Keeps the caller's reference; later changes the caller makes to it show up in this object.
	 */
	public void setfSiebelMessage(com.garbeno.integration.util.SiebelHierarchy fSiebelMessage) {
		this.fSiebelMessage = fSiebelMessage;
	}
}
