package com.garbeno.eai.service.demoscg;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelHierarchy;

import java.io.Serializable;

/**
 * Input bean for the GetBusObjList service method; it maps two optional string fields to and from
 * a flat property set.
 */
public class GetBusObjListInput implements Serializable, Cloneable, SiebelHierarchy
{
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";

	public static final String CLASS_PROPERTY = "GetBusObjListInput";

	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;

	/**
	 * Default constructor
	 */
	public GetBusObjListInput()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param aInPropSet SiebelPropertySet object used to build this bean
	 *
	 * @exception SiebelException thrown when data is encountered that cannot be
	 *     represented by the bean
	 */
	public GetBusObjListInput ( SiebelPropertySet aInPropSet ) throws SiebelException
	{
		fromPropertySet( aInPropSet );
	}

	/**
	 * Bean hashCode. This value is calculated by hashing the value of every field
	 * in the bean.
	 *
	 * @return The bean hash code value.
	 */
	public int hashCode()
	{
		// Null fields are skipped. With BusinessComponentType "a" (97) and RepositoryName "b"
		// (98): 97, then 97*51+98 = 5045; overflow wraps.
		int hashCodePrime = 51;
		int hashCodeValue = 0;

		if ( fBusinessComponentType != null )
		{
			hashCodeValue = ( hashCodePrime * hashCodeValue ) + fBusinessComponentType.hashCode();
		}

		if ( fRepositoryName != null )
		{
			hashCodeValue = ( hashCodePrime * hashCodeValue ) + fRepositoryName.hashCode();
		}

		return hashCodeValue;
	}

	/**
	 * Checks to see of the passed in bean is equal to this bean.
	 *
	 * @param aInBean Bean that contains the bean to be compared.
	 *
	 * @return True if the beans are equal, false otherwise.
	 */
	public boolean equals( Object aInBean )
	{
		// Exact class match; both fields must be equal or both null.
		if ( this == aInBean )
		{
			return true;
		}
		else if ( aInBean == null || aInBean.getClass() != this.getClass() )
		{
			return false;
		}

		GetBusObjListInput otherBean = (GetBusObjListInput) aInBean;

		if ( fBusinessComponentType == null )
		{
			if ( otherBean.fBusinessComponentType != null )
			{
				return false;
			}
		}
		else
		{
			if ( ! fBusinessComponentType.equals( otherBean.fBusinessComponentType ) )
			{
				return false;
			}
		}

		if ( fRepositoryName == null )
		{
			if ( otherBean.fRepositoryName != null )
			{
				return false;
			}
		}
		else
		{
			if ( ! fRepositoryName.equals( otherBean.fRepositoryName ) )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns a copy of this bean.
	 *
	 * @return The cloned bean.
	 */
	public Object clone()
	{
		// Field-by-field copy; sharing the immutable strings is enough.
		GetBusObjListInput cBean;

		try
		{
			cBean= (GetBusObjListInput)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}

		return cBean;
	}

	/**
	 * Returns a SiebelPropertySet representation of this bean.
	 *
	 * @return The SiebelPropertySet containing the data for this bean.
	 */
	public SiebelPropertySet toPropertySet()
	{
		// Null fields are omitted from the resulting set.
		SiebelPropertySet propSet = new SiebelPropertySet();
		propSet.setType( CLASS_PROPERTY );

		if ( fBusinessComponentType != null )
		{
			propSet.setProperty( FBUSINESSCOMPONENTTYPE_PROPERTY, fBusinessComponentType );
		}
		if ( fRepositoryName != null )
		{
			propSet.setProperty( FREPOSITORYNAME_PROPERTY, fRepositoryName );
		}

		return propSet;
	}

	/**
	 * Sets the data in this bean using the passed in SiebelPropertySet.
	 *
	 * @param aInPropSet SiebelPropertySet object used to build this bean
	 *
	 * @exception SiebelException thrown when data is encountered that cannot be
	 *     represented by the bean
	 */
	public void fromPropertySet( SiebelPropertySet aInPropSet ) throws SiebelException
	{
		// Both fields are overwritten on every call; a null argument throws NullPointerException.
		fBusinessComponentType = aInPropSet.getProperty( FBUSINESSCOMPONENTTYPE_PROPERTY );
		fRepositoryName = aInPropSet.getProperty( FREPOSITORYNAME_PROPERTY );
	}

	// Accessor/Mutator Methods
	/**
	 * Gets the "BusinessComponentType" property value.
	 *
	 * @return The "BusinessComponentType" property value.
	 */
	public String getfBusinessComponentType()
	{
		return fBusinessComponentType;
	}

	/**
	 * Sets the "BusinessComponentType" property value.
	 *
	 * @param fBusinessComponentType The "BusinessComponentType" property value.
	 */
	public void setfBusinessComponentType( String fBusinessComponentType )
	{
		this.fBusinessComponentType = fBusinessComponentType;
	}

	/**
	 * Gets the "RepositoryName" property value.
	 *
	 * @return The "RepositoryName" property value.
	 */
	public String getfRepositoryName()
	{
		return fRepositoryName;
	}

	/**
	 * Sets the "RepositoryName" property value.
	 *
	 * @param fRepositoryName The "RepositoryName" property value.
	 */
	public void setfRepositoryName( String fRepositoryName )
	{
		this.fRepositoryName = fRepositoryName;
	}

	// Private data
	protected static final String FBUSINESSCOMPONENTTYPE_PROPERTY = "BusinessComponentType";
	protected static final String FREPOSITORYNAME_PROPERTY = "RepositoryName";

	protected String fBusinessComponentType = null;
	protected String fRepositoryName = null;
}
