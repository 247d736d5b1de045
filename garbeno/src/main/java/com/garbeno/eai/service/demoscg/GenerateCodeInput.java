package com.garbeno.eai.service.demoscg;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelHierarchy;

import java.io.Serializable;

/**
 * Input bean for the GenerateCode service method; it maps four optional string fields to and from
 * a flat property set.
 */
public class GenerateCodeInput implements Serializable, Cloneable, SiebelHierarchy
{
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";

	public static final String CLASS_PROPERTY = "GenerateCodeInput";

	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;

	/**
	 * Default constructor
	 */
	public GenerateCodeInput()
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
	public GenerateCodeInput ( SiebelPropertySet aInPropSet ) throws SiebelException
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
		// Null fields are skipped, not mixed in as zero. With only Language "a" (97) and Name "b"
		// (98) set: 0*51+97 = 97, then 97*51+98 = 5045. Larger values wrap around in int
		// arithmetic.
		int hashCodePrime = 51;
		int hashCodeValue = 0;

		if ( fBusinessComponentType != null )
		{
			hashCodeValue = ( hashCodePrime * hashCodeValue ) + fBusinessComponentType.hashCode();
		}

		if ( fLanguage != null )
		{
			hashCodeValue = ( hashCodePrime * hashCodeValue ) + fLanguage.hashCode();
		}

		if ( fName != null )
		{
			hashCodeValue = ( hashCodePrime * hashCodeValue ) + fName.hashCode();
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
		// Requires the exact same runtime class, so a subclass instance never equals a base
		// instance. Two beans are equal when all four fields are pairwise equal or both null.
		if ( this == aInBean )
		{
			return true;
		}
		else if ( aInBean == null || aInBean.getClass() != this.getClass() )
		{
			return false;
		}

		GenerateCodeInput otherBean = (GenerateCodeInput) aInBean;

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

		if ( fLanguage == null )
		{
			if ( otherBean.fLanguage != null )
			{
				return false;
			}
		}
		else
		{
			if ( ! fLanguage.equals( otherBean.fLanguage ) )
			{
				return false;
			}
		}

		if ( fName == null )
		{
			if ( otherBean.fName != null )
			{
				return false;
			}
		}
		else
		{
			if ( ! fName.equals( otherBean.fName ) )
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
		// Field-by-field copy; the string fields are shared, which is harmless because String is
		// immutable.
		GenerateCodeInput cBean;

		try
		{
			cBean= (GenerateCodeInput)super.clone();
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
		// Only non-null fields are written, so a null field produces no property at all.
		SiebelPropertySet propSet = new SiebelPropertySet();
		propSet.setType( CLASS_PROPERTY );

		if ( fBusinessComponentType != null )
		{
			propSet.setProperty( FBUSINESSCOMPONENTTYPE_PROPERTY, fBusinessComponentType );
		}
		if ( fLanguage != null )
		{
			propSet.setProperty( FLANGUAGE_PROPERTY, fLanguage );
		}
		if ( fName != null )
		{
			propSet.setProperty( FNAME_PROPERTY, fName );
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
		// Every field is overwritten from the set, including those the set does not contain. A
		// null argument throws NullPointerException.
		fBusinessComponentType = aInPropSet.getProperty( FBUSINESSCOMPONENTTYPE_PROPERTY );
		fLanguage = aInPropSet.getProperty( FLANGUAGE_PROPERTY );
		fName = aInPropSet.getProperty( FNAME_PROPERTY );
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
	 * Gets the "Language" property value.
	 *
	 * @return The "Language" property value.
	 */
	public String getfLanguage()
	{
		return fLanguage;
	}

	/**
	 * Sets the "Language" property value.
	 *
	 * @param fLanguage The "Language" property value.
	 */
	public void setfLanguage( String fLanguage )
	{
		this.fLanguage = fLanguage;
	}

	/**
	 * Gets the "Name" property value.
	 *
	 * @return The "Name" property value.
	 */
	public String getfName()
	{
		return fName;
	}

	/**
	 * Sets the "Name" property value.
	 *
	 * @param fName The "Name" property value.
	 */
	public void setfName( String fName )
	{
		this.fName = fName;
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
	protected static final String FLANGUAGE_PROPERTY = "Language";
	protected static final String FNAME_PROPERTY = "Name";
	protected static final String FREPOSITORYNAME_PROPERTY = "RepositoryName";

	protected String fBusinessComponentType = null;
	protected String fLanguage = null;
	protected String fName = null;
	protected String fRepositoryName = null;
}
