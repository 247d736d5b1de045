/*
 * Holds four request values and converts them to and from a SiebelPropertySet. Three are strings
 * stored as named properties; fSiebelMessage is a nested hierarchy carried as a child set typed
 * SiebelMessage. The property-set constructor fills a new instance through fromPropertySet, and
 * toPropertySet writes the same keys back, so both must keep using the same name constants.
 * Equality, hashing and cloning all walk the same four fields.
 */
package com.garbeno.service.jdb.eaisiebeladapter;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.integration.util.SiebelHierarchy;
import com.garbeno.integration.util.SiebelHierarchyImpl;

import java.io.Serializable;

public class UpdateInput implements Serializable, Cloneable, SiebelHierarchy
{
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String	SIEBEL_VERSION = "";
	public static final String CLASS_PROPERTY = "UpdateInput";
	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;

	/**
	 * Keys shared by toPropertySet and fromPropertySet, so changing one renames the value both
	 * ways; FSIEBELMESSAGE_PROPERTY is matched against child types, not property names.
	 */
	protected static final String FBUSOBJCACHESIZE_PROPERTY = "BusObjCacheSize";
	protected static final String FMESSAGEID_PROPERTY = "MessageId";
	protected static final String FSIEBELMESSAGE_PROPERTY = "SiebelMessage";
	protected static final String FSTATUSOBJECT_PROPERTY = "StatusObject";
	
	public UpdateInput()
	{
		// EMPTY CONSTRUCTOR
	}
	
	/**
	 * Field initializers run before this body, so every field starts null and a set with no
	 * SiebelMessage child leaves fSiebelMessage null.
	 */
	public UpdateInput(SiebelPropertySet ps) throws SiebelException
	{
		fromPropertySet(ps);
	}
	
	public int hashCode()
	{
		int result = 0;
		// Null fields are skipped rather than folded in: only fMessageId "B" (hash 66) gives 66,
		// while fBusObjCacheSize "A" (65) plus fMessageId "B" gives 51*65+66 = 3381; products wrap
		// on int overflow.
		int scalar = 51;
		
		if (this.fBusObjCacheSize != null)
		{
			result = (scalar * result) + fBusObjCacheSize.hashCode();
		}
		if (this.fMessageId != null)
		{
			result = (scalar * result) + fMessageId.hashCode();
		}
		if (this.fSiebelMessage != null)
		{
			result = (scalar * result) + fSiebelMessage.hashCode();
		}
		if (this.fStatusObject != null)
		{
			result = (scalar * result) + fStatusObject.hashCode();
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
		// Exact class match, so a subclass instance is never equal even with identical fields, and
		// the cast below cannot fail.
		if (o.getClass() != this.getClass()){ 
			return false;
		}
		UpdateInput update = (UpdateInput)o;
		
		if (this.fBusObjCacheSize == null)
		{
			if (update.fBusObjCacheSize != null){
				return false;
			}
		}
		else
		{
			if (! fBusObjCacheSize.equals(update.fBusObjCacheSize)){
				return false;
			}
		}
		if (this.fMessageId == null)
		{
			if (update.fMessageId != null){
				return false;
			}
		}
		else
		{
			if (! fMessageId.equals(update.fMessageId)){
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
		if (this.fStatusObject == null)
		{
			if (update.fStatusObject != null){
				return false;
			}
		}
		else
		{
			if (! fStatusObject.equals(update.fStatusObject)){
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
			// super.clone copies field references, so the message alone is replaced by its own
			// clone; a CloneNotSupportedException from either call yields null.
			if (this.fSiebelMessage != null)
			{
				((UpdateInput) copy).fSiebelMessage = (SiebelHierarchy)this.fSiebelMessage.clone();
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
		ps.setType(CLASS_PROPERTY);
		
		if (this.fBusObjCacheSize != null)
		{
			ps.setProperty(FBUSOBJCACHESIZE_PROPERTY, this.fBusObjCacheSize);
		}
		if (this.fMessageId != null)
		{
			ps.setProperty(FMESSAGEID_PROPERTY, this.fMessageId);
		}
		if (this.fSiebelMessage != null)
		{
			// Written as a child; fromPropertySet reads it back only if this child's type equals
			// SiebelMessage.
			ps.addChild(this.fSiebelMessage.toPropertySet());
		}
		if (fStatusObject != null)
		{
			ps.setProperty(FSTATUSOBJECT_PROPERTY, this.fStatusObject);
		}

		return ps;		
	}
	
	public void fromPropertySet(SiebelPropertySet ps) throws SiebelException
	{
		this.fBusObjCacheSize = ps.getProperty(FBUSOBJCACHESIZE_PROPERTY);
		this.fMessageId = ps.getProperty(FMESSAGEID_PROPERTY);
		
		// The last child of the SiebelMessage type wins
		// When no child matches, fSiebelMessage keeps its previous value rather than becoming
		// null.
		for (int index = 0; index < ps.getChildCount(); index++)
		{
			if (ps.getChild(index).getType().equals(FSIEBELMESSAGE_PROPERTY))
			{
				// Use default class for accessor/constructor
				this.fSiebelMessage = new SiebelHierarchyImpl(ps.getChild(index));
			}
		}

		this.fStatusObject = ps.getProperty(FSTATUSOBJECT_PROPERTY);
	}
	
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

	
	// Set all properties to null
	protected String fBusObjCacheSize = null;
	protected String fMessageId = null;
	protected SiebelHierarchy fSiebelMessage = null;
	protected String fStatusObject = null;

}
