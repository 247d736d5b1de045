/*
 * Carries the result fields of an update call: seven strings stored as named properties of a
 * SiebelPropertySet and one nested hierarchy, fSiebelMessage, held as a child set typed
 * SiebelMessage. Building from a property set goes through fromPropertySet, which reads every
 * string key and then scans children; toPropertySet writes the same keys and child back. All eight
 * fields take part in equals and hashCode in one fixed order, and clone gives the copy its own
 * message object.
 */
package com.garbeno.service.jdb.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class UpdateOutput implements Serializable, Cloneable, SiebelHierarchy
{
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String	SIEBEL_VERSION = "";
	public static final String CLASS_PROPERTY = "UpdateOutput";
	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;

	/**
	 * Keys used on both the write side and the read side, so renaming one changes the property
	 * name in both directions and old sets stop matching.
	 */
	protected static final String FERRORCODE_PROPERTY = "ErrorCode";
	protected static final String FERRORCONTEXTINTCOMP_PROPERTY = "ErrorContextIntComp";
	protected static final String FERRORCONTEXTSEARCHSPEC_PROPERTY = "ErrorContextSearchSpec";
	protected static final String FERRORSYMBOL_PROPERTY = "ErrorSymbol";
	protected static final String FOMERRORCODE_PROPERTY = "OMErrorCode";
	protected static final String FOMERRORSYMBOL_PROPERTY = "OMErrorSymbol";
	protected static final String FPRIMARYROWID_PROPERTY = "PrimaryRowId";
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
	
	public UpdateOutput()
	{
		// EMPTY CONSTRUCTOR
	}
	
	/**
	 * Field initializers have already set everything to null, so here a set lacking a
	 * SiebelMessage child leaves the message null.
	 */
	public UpdateOutput(SiebelPropertySet ps) throws SiebelException
	{
		fromPropertySet(ps);
	}
	
	public int hashCode()
	{
		int result = 0;
		// Each non-null field folds in as result*51 + hash in declaration order, nulls skipped;
		// with fErrorCode "A" (65) and fPrimaryRowId "B" (66) the result is 51*65+66 = 3381, the
		// same as with fErrorCode "A" and fErrorSymbol "B". Products wrap on int overflow.
		int scalar = 51;
		
		if (this.fErrorCode != null)
		{
			result = (scalar * result) + fErrorCode.hashCode();
		}
		if (this.fErrorContextIntComp != null)
		{
			result = (scalar * result) + fErrorContextIntComp.hashCode();
		}
		if (this.fErrorContextSearchSpec != null)
		{
			result = (scalar * result) + fErrorContextSearchSpec.hashCode();
		}
		if (this.fErrorSymbol != null)
		{
			result = (scalar * result) + fErrorSymbol.hashCode();
		}
		if (this.fOMErrorCode != null)
		{
			result = (scalar * result) + fOMErrorCode.hashCode();
		}
		if (this.fOMErrorSymbol != null)
		{
			result = (scalar * result) + fOMErrorSymbol.hashCode();
		}
		if (this.fPrimaryRowId != null)
		{
			result = (scalar * result) + fPrimaryRowId.hashCode();
		}
		if (this.fSiebelMessage != null)
		{
			result = (scalar * result) + fSiebelMessage.hashCode();
		}
		
		return result;
	}
	
	public boolean equals(Object o)
	{
		if (this == o){	
			return true;
		}
		if (o == null){
			return false;
		}
		// Requires the exact same runtime class, so a subclass instance never compares equal and
		// the cast below is always valid.
		if (o.getClass() != this.getClass()){ 
			return false;
		}
		UpdateOutput update = (UpdateOutput)o;
		
		// Each field is compared null-safely: both null counts as equal, one null counts as
		// different.
		if (this.fErrorCode == null)
		{
			if (update.fErrorCode != null){
				return false;
			}
		}
		else
		{
			if (! fErrorCode.equals(update.fErrorCode)){
				return false;
			}
		}
		if (this.fErrorContextIntComp == null)
		{
			if (update.fErrorContextIntComp != null){
				return false;
			}
		}
		else
		{
			if (! fErrorContextIntComp.equals(update.fErrorContextIntComp)){
				return false;
			}
		}
		if (this.fErrorContextSearchSpec == null)
		{
			if (update.fErrorContextSearchSpec != null){
				return false;
			}
		}
		else
		{
			if (! fErrorContextSearchSpec.equals(update.fErrorContextSearchSpec)){
				return false;
			}
		}
		if (this.fErrorSymbol == null)
		{
			if (update.fErrorSymbol != null){
				return false;
			}
		}
		else
		{
			if (! fErrorSymbol.equals(update.fErrorSymbol)){
				return false;
			}
		}
		if (this.fOMErrorCode == null)
		{
			if (update.fOMErrorCode != null){
				return false;
			}
		}
		else
		{
			if (! fOMErrorCode.equals(update.fOMErrorCode)){
				return false;
			}
		}
		if (this.fOMErrorSymbol == null)
		{
			if (update.fOMErrorSymbol != null){
				return false;
			}
		}
		else
		{
			if (! fOMErrorSymbol.equals(update.fOMErrorSymbol)){
				return false;
			}
		}
		if (this.fPrimaryRowId == null)
		{
			if (update.fPrimaryRowId != null){
				return false;
			}
		}
		else
		{
			if (! fPrimaryRowId.equals(update.fPrimaryRowId)){
				return false;
			}
		}
		if (this.fSiebelMessage == null)
		{
			if (update.fSiebelMessage != null){
				return false;
			}
		}
		else
		{
			if (! fSiebelMessage.equals(update.fSiebelMessage)){
				return false;
			}
		}
		
		return true;
	}
	
	public Object clone()
	{
		Object copy = null;
		
		try
		{
			copy = super.clone();
			// Object.clone copies the seven strings and the message reference; the message is then
			// replaced with its own clone so the copy does not share that reference. Any
			// CloneNotSupportedException from either call makes the method return null, so callers
			// must check.
			if (this.fSiebelMessage != null)
			{
				((UpdateOutput) copy).fSiebelMessage = (SiebelHierarchy)this.fSiebelMessage.clone();
			}
		}
		catch (CloneNotSupportedException e)
		{
			copy = null;
		}
		
		return copy;
	}
	
	public SiebelPropertySet toPropertySet()
	{
		SiebelPropertySet ps = new SiebelPropertySet();
		// Fields that are null are not written at all, so the set holds only the values that were
		// filled in.
		ps.setType(CLASS_PROPERTY);
		
		if (this.fErrorCode != null)
		{
			ps.setProperty(FERRORCODE_PROPERTY, this.fErrorCode);
		}
		if (this.fErrorContextIntComp != null)
		{
			ps.setProperty(FERRORCONTEXTINTCOMP_PROPERTY, this.fErrorContextIntComp);
		}
		if (this.fErrorContextSearchSpec != null)
		{
			ps.setProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY, this.fErrorContextSearchSpec);
		}
		if (this.fErrorSymbol != null)
		{
			ps.setProperty(FERRORSYMBOL_PROPERTY, this.fErrorSymbol);
		}
		if (this.fOMErrorCode != null)
		{
			ps.setProperty(FOMERRORCODE_PROPERTY, this.fOMErrorCode);
		}
		if (this.fOMErrorSymbol != null)
		{
			ps.setProperty(FOMERRORSYMBOL_PROPERTY, this.fOMErrorSymbol);
		}
		if (this.fPrimaryRowId != null)
		{
			ps.setProperty(FPRIMARYROWID_PROPERTY, this.fPrimaryRowId);
		}
		if (this.fSiebelMessage != null)
		{
			// The hierarchy's own toPropertySet builds this child; it is found again on reading
			// only if its type is SiebelMessage.
			ps.addChild(this.fSiebelMessage.toPropertySet());
		}
		
		return ps;		
	}
	
	public void fromPropertySet(SiebelPropertySet ps) throws SiebelException
	{
		// Every string field is reassigned from the set on each call, whatever getProperty returns
		// for a missing key, unlike fSiebelMessage below.
		this.fErrorCode = ps.getProperty(FERRORCODE_PROPERTY);
		this.fErrorContextIntComp = ps.getProperty(FERRORCONTEXTINTCOMP_PROPERTY);
		this.fErrorContextSearchSpec = ps.getProperty(FERRORCONTEXTSEARCHSPEC_PROPERTY);
		this.fErrorSymbol = ps.getProperty(FERRORSYMBOL_PROPERTY);
		this.fOMErrorCode = ps.getProperty(FOMERRORCODE_PROPERTY);
		this.fOMErrorSymbol = ps.getProperty(FOMERRORSYMBOL_PROPERTY);
		this.fPrimaryRowId = ps.getProperty(FPRIMARYROWID_PROPERTY);
		
		// The last child of the SiebelMessage type wins
		// When no child matches, fSiebelMessage keeps its previous value, so reusing an instance
		// can carry an old message forward.
		for (int index = 0; index < ps.getChildCount(); index++)
		{
			// Case-sensitive type test; the loop keeps going after a match, so every child is
			// examined.
			if (ps.getChild(index).getType().equals(FSIEBELMESSAGE_PROPERTY))
			{
				// Use default class for accessor/constructor
				this.fSiebelMessage = new SiebelHierarchyImpl(ps.getChild(index));
			}
		}
	}
	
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

	public SiebelHierarchy getfSiebelMessage() {
		return fSiebelMessage;
	}

	/**
	 * Keeps the caller's object itself, so later changes made through that reference show here and
	 * in toPropertySet output.
	 */
	public void setfSiebelMessage(SiebelHierarchy fSiebelMessage) {
		this.fSiebelMessage = fSiebelMessage;
	}

	// Set all properties to null
	protected String fErrorCode = null;
	/**
	 * Null means the value is left out of toPropertySet and skipped by hashCode.
	 */
	protected String fErrorContextIntComp = null;
	protected String fErrorContextSearchSpec = null;
	protected String fErrorSymbol = null;
	protected String fOMErrorCode = null;
	protected String fOMErrorSymbol = null;
	protected String fPrimaryRowId = null;
	protected SiebelHierarchy fSiebelMessage = null;

}
