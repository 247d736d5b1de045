/*
 * Holds eight optional string values and one optional nested SiebelHierarchy, and converts them to
 * and from a SiebelPropertySet whose type is "QueryPageOutput". toPropertySet writes each non-null
 * string as a named property and writes the nested hierarchy as a child set. fromPropertySet reads
 * the same property names back and rebuilds the hierarchy from a child typed "SiebelMessage".
 * equals and hashCode walk all nine fields in the same order and treat null as a value of its own.
 * clone shares the immutable strings but clones the nested hierarchy, and no call order is
 * required because every field starts null.
 */
package com.garbeno.service.jca.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * The class implements SiebelHierarchy, the type through which toPropertySet and clone are called
 * on fSiebelMessage, so an instance can itself be stored in another object's fSiebelMessage field.
 */
public class QueryPageOutput implements Serializable, Cloneable, SiebelHierarchy {
    /**
     * Leaves every field null, so toPropertySet on a fresh instance yields a set carrying only its
     * type.
     */
    public QueryPageOutput() {
    }

    /**
     * Fills the fields through fromPropertySet; a SiebelException from it propagates, so the
     * caller never receives a half-built instance.
     */
    public QueryPageOutput(SiebelPropertySet ps) throws SiebelException {
        fromPropertySet(ps);
    }

    /**
     * Folds the non-null fields in declaration order as hash = 51 * hash + field.hashCode() and
     * skips null fields instead of mixing in a zero; int overflow simply wraps. With only
     * fErrorCode "A" and fLastPage "B" set, the steps are 0*51+65 = 65, then 65*51+66 = 3381.
     * Because nulls are skipped, two instances holding the same string in different fields can
     * share a hash, and equals still tells them apart.
     */
    public int hashCode() {
        int hashValue = 0;
        final int HASH_PRIME = 51;

        if( fErrorCode != null ) {
            hashValue = HASH_PRIME * hashValue + fErrorCode.hashCode();
        }
        if( fErrorContextIntComp != null ) {
            hashValue = HASH_PRIME * hashValue + fErrorContextIntComp.hashCode();
        }
        if( fErrorContextSearchSpec != null ) {
            hashValue = HASH_PRIME * hashValue + fErrorContextSearchSpec.hashCode();
        }
        if( fErrorSymbol != null ) {
            hashValue = HASH_PRIME * hashValue + fErrorSymbol.hashCode();
        }
        if( fLastPage != null ) {
            hashValue = HASH_PRIME * hashValue + fLastPage.hashCode();
        }
        if( fNumOutputObjects != null ) {
            hashValue = HASH_PRIME * hashValue + fNumOutputObjects.hashCode();
        }
        if( fOMErrorCode != null ) {
            hashValue = HASH_PRIME * hashValue + fOMErrorCode.hashCode();
        }
        if( fOMErrorSymbol != null ) {
            hashValue = HASH_PRIME * hashValue + fOMErrorSymbol.hashCode();
        }
        if( fSiebelMessage != null ) {
            hashValue = HASH_PRIME * hashValue + fSiebelMessage.hashCode();
        }
        return hashValue;
    }

    /**
     * Compares field by field, with null matching only null, and returns false at the first
     * difference. The exact getClass check means a subclass instance never equals a
     * QueryPageOutput even with identical fields. The nested message is compared through the
     * hierarchy's own equals, so its part of the result depends on that implementation.
     */
    public boolean equals(Object obj) {	
        if( obj == this ) return true;
        if( obj == null ) return false;
        if( obj.getClass() != this.getClass() ) return false;

        QueryPageOutput that = (QueryPageOutput)obj;
        if( this.fErrorCode == null ) {
            if( that.fErrorCode != null ) {
                return false;
        }
    } else if( !this.fErrorCode.equals(that.fErrorCode)) {
        return false;
    }
    
    if( this.fErrorContextIntComp == null ) {
        if( that.fErrorContextIntComp != null ) {
            return false;
    }
        } else if( !this.fErrorContextIntComp.equals(that.fErrorContextIntComp)) {
            return false;
        }
    
        if( this.fErrorContextSearchSpec == null ) {
            if( that.fErrorContextSearchSpec != null ) {
                return false;
    }
        } else if( !this.fErrorContextSearchSpec.equals(that.fErrorContextSearchSpec)) {
            return false;
        }
    
        if( this.fErrorSymbol == null ) {
            if( that.fErrorSymbol != null ) {
                return false;
            }
        } else if( !this.fErrorSymbol.equals(that.fErrorSymbol)) {
            return false;
        }
    
        if( this.fLastPage == null ) {
            if( that.fLastPage != null ) {
                return false;
            }
        } else if( !this.fLastPage.equals(that.fLastPage)) {
            return false;
        }
    
        if( this.fNumOutputObjects == null ) {
            if( that.fNumOutputObjects != null ) {
                return false;
            }
        } else if( !this.fNumOutputObjects.equals(that.fNumOutputObjects)) {
            return false;
        }
    
        if( this.fOMErrorCode == null ) {
            if( that.fOMErrorCode != null ) {
                return false;
            }
        } else if( !this.fOMErrorCode.equals(that.fOMErrorCode)) {
            return false;
        }
    
        if( this.fOMErrorSymbol == null ) {
            if( that.fOMErrorSymbol != null ) {
                return false;
            }
        } else if( !this.fOMErrorSymbol.equals(that.fOMErrorSymbol)) {
            return false;
        }
        
        if( this.fSiebelMessage == null ) {
            if( that.fSiebelMessage != null ) {
                return false;
            }
        } else if( !this.fSiebelMessage.equals(that.fSiebelMessage)) {
            return false;
        }
        
        return true;
    }
    
    public Object clone() {
        try {
            // Object.clone copies every field by reference, which is enough for the immutable
            // strings; the nested hierarchy is then replaced below so the copy holds a separate
            // hierarchy object instead of sharing this one.
            QueryPageOutput clone = (QueryPageOutput)super.clone();
            if( this.fSiebelMessage != null ) {
                clone.fSiebelMessage = (SiebelHierarchy)this.fSiebelMessage.clone();
            }
            return clone;
        } catch(CloneNotSupportedException ce) {
            return null;
        }
    }
    
    /**
     * Builds a new set on each call. Null fields are left out rather than written as empty values,
     * so a field cleared with a setter and one never set produce the same output.
     */
    public SiebelPropertySet toPropertySet() {
        SiebelPropertySet retPS = new SiebelPropertySet( );
        retPS.setType( CLASS_PROPERTY );
        if( fErrorCode != null ) {
            retPS.setProperty( FERRORCODE_PROPERTY, fErrorCode );
        }
        if( fErrorContextIntComp != null ) {
            retPS.setProperty( FERRORCONTEXTINTCOMP_PROPERTY, fErrorContextIntComp );
        }
        if( fErrorContextSearchSpec != null ) {
            retPS.setProperty( FERRORCONTEXTSEARCHSPEC_PROPERTY, fErrorContextSearchSpec );
        }
        if( fErrorSymbol != null ) {
            retPS.setProperty( FERRORSYMBOL_PROPERTY, fErrorSymbol );
        }
        if( fLastPage != null ) {
            retPS.setProperty( FLASTPAGE_PROPERTY, fLastPage );
        }
        if( fNumOutputObjects != null ) {
            retPS.setProperty( FNUMOUTPUTOBJECTS_PROPERTY, fNumOutputObjects );
        }
        if( fOMErrorCode != null ) {
            retPS.setProperty( FOMERRORCODE_PROPERTY, fOMErrorCode );
        }
        if( fOMErrorSymbol != null ) {
            retPS.setProperty( FOMERRORSYMBOL_PROPERTY, fOMErrorSymbol );
        }
		// The nested hierarchy is added as a child set, not as a property. fromPropertySet finds
		// it again only if that child's type, which comes from the hierarchy's own toPropertySet,
		// is "SiebelMessage".
		if( fSiebelMessage != null ) {
			retPS.addChild( fSiebelMessage.toPropertySet() );
		}
        return retPS;
    }

    /**
     * Overwrites all eight string fields with whatever ps returns for their names, including names
     * ps lacks, so values from an earlier load survive only if ps supplies them again. The type of
     * ps itself is not checked.
     */
    public void fromPropertySet( SiebelPropertySet ps ) throws SiebelException {
        fErrorCode = ps.getProperty( FERRORCODE_PROPERTY );
        fErrorContextIntComp = ps.getProperty( FERRORCONTEXTINTCOMP_PROPERTY );
        fErrorContextSearchSpec = ps.getProperty( FERRORCONTEXTSEARCHSPEC_PROPERTY );
        fErrorSymbol = ps.getProperty( FERRORSYMBOL_PROPERTY );
        fLastPage = ps.getProperty( FLASTPAGE_PROPERTY );
        fNumOutputObjects = ps.getProperty( FNUMOUTPUTOBJECTS_PROPERTY );
        fOMErrorCode = ps.getProperty( FOMERRORCODE_PROPERTY );
        fOMErrorSymbol = ps.getProperty( FOMERRORSYMBOL_PROPERTY );
		// Scans every child. Children of other types are ignored; if several are typed
		// "SiebelMessage", the last one wins; if none is, fSiebelMessage keeps the value it had
		// before this call.
		for( int i = 0 ; i < ps.getChildCount() ; i++ ) {
			if( ps.getChild(i).getType().equals(FSIEBELMESSAGE_PROPERTY) ) {
				fSiebelMessage = new SiebelHierarchyImpl( ps.getChild(i) );
			}
		}
    }

    /**
     * Each field defaults to null, which toPropertySet treats as absent and hashCode skips.
     */
    protected String fErrorCode = null;
    public String getfErrorCode() {
        return fErrorCode;
    }

    public void setfErrorCode(String fErrorCode) {
        this.fErrorCode = fErrorCode;
    }

    protected String fErrorContextIntComp = null;
    public String getfErrorContextIntComp() {
        return fErrorContextIntComp;
    }

    public void setfErrorContextIntComp(String fErrorContextIntComp) {
        this.fErrorContextIntComp = fErrorContextIntComp;
    }

    protected String fErrorContextSearchSpec = null;
    public String getfErrorContextSearchSpec() {
        return fErrorContextSearchSpec;
    }

    public void setfErrorContextSearchSpec(String fErrorContextSearchSpec) {
        this.fErrorContextSearchSpec = fErrorContextSearchSpec;
    }

    protected String fErrorSymbol = null;
    public String getfErrorSymbol() {
        return fErrorSymbol;
    }

    public void setfErrorSymbol(String fErrorSymbol) {
        this.fErrorSymbol = fErrorSymbol;
    }

    /**
     * Held as the raw property string; nothing here parses or checks it.
     */
    protected String fLastPage = null;
    public String getfLastPage() {
        return fLastPage;
    }

    public void setfLastPage(String fLastPage) {
        this.fLastPage = fLastPage;
    }

    /**
     * Also a raw string, and nothing here converts it to a number.
     */
    protected String fNumOutputObjects = null;
    public String getfNumOutputObjects() {
        return fNumOutputObjects;
    }

    public void setfNumOutputObjects(String fNumOutputObjects) {
        this.fNumOutputObjects = fNumOutputObjects;
    }

    protected String fOMErrorCode = null;
    public String getfOMErrorCode() {
        return fOMErrorCode;
    }

    public void setfOMErrorCode(String fOMErrorCode) {
        this.fOMErrorCode = fOMErrorCode;
    }

    protected String fOMErrorSymbol = null;
    public String getfOMErrorSymbol() {
        return fOMErrorSymbol;
    }

    public void setfOMErrorSymbol(String fOMErrorSymbol) {
        this.fOMErrorSymbol = fOMErrorSymbol;
    }
    
    /**
     * The only field that is not a string. When fromPropertySet fills it, it uses
     * SiebelHierarchyImpl, while the setter accepts any implementation. The getter and setter pass
     * the stored reference itself, so changes made to the returned hierarchy show up in this
     * object.
     */
    protected SiebelHierarchy fSiebelMessage = null;
	public SiebelHierarchy getfSiebelMessage() {
		return fSiebelMessage;
	}

	public void setfSiebelMessage(SiebelHierarchy fSiebelMessage) {
		this.fSiebelMessage = fSiebelMessage;
	}

    public static final String SIEBEL_REPOSITORY = "Siebel Repository";
    public static final String SIEBEL_VERSION = "";
    /**
     * Type given to every set that toPropertySet builds.
     */
    public static final String CLASS_PROPERTY = "QueryPageOutput";
    public static final boolean USING_LIST = true;
    public static final boolean PS_TYPE_REQUIRED = false;

    /**
     * Property names used both when writing and when reading; renaming one stops fromPropertySet
     * from reading sets built with the old name.
     */
    protected static final String FERRORCODE_PROPERTY = "ErrorCode";
    protected static final String FERRORCONTEXTINTCOMP_PROPERTY = "ErrorContextIntComp";
    protected static final String FERRORCONTEXTSEARCHSPEC_PROPERTY = "ErrorContextSearchSpec";
    protected static final String FERRORSYMBOL_PROPERTY = "ErrorSymbol";
    protected static final String FLASTPAGE_PROPERTY = "LastPage";
    protected static final String FNUMOUTPUTOBJECTS_PROPERTY = "NumOutputObjects";
    protected static final String FOMERRORCODE_PROPERTY = "OMErrorCode";
    protected static final String FOMERRORSYMBOL_PROPERTY = "OMErrorSymbol";
	/**
	 * Matched against the types of child sets, not against property names, when fromPropertySet
	 * looks for the nested message.
	 */
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";

}
