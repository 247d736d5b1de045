package com.garbeno.eai.service.demoscg;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelHierarchy;
import com.garbeno.eai.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * Output bean for the GetBusObjList service method; the business object list travels as one child
 * property set.
 */
public class GetBusObjListOutput implements Serializable, Cloneable, SiebelHierarchy
{
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";

	public static final String CLASS_PROPERTY = "GetBusObjListOutput";

	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;

	/**
	 * Default constructor
	 */
	public GetBusObjListOutput()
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
	public GetBusObjListOutput ( SiebelPropertySet aInPropSet ) throws SiebelException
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
		// Equals the list's hash code, or 0 when the list is null.
		int hashCodePrime = 51;
		int hashCodeValue = 0;

		if ( fOutputBusinessObjectList != null )
		{
			hashCodeValue = ( hashCodePrime * hashCodeValue ) + fOutputBusinessObjectList.hashCode();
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
		if ( this == aInBean )
		{
			return true;
		}
		else if ( aInBean == null || aInBean.getClass() != this.getClass() )
		{
			return false;
		}

		// Reached only for another instance of exactly this class.
		GetBusObjListOutput otherBean = (GetBusObjListOutput) aInBean;

		if ( fOutputBusinessObjectList == null )
		{
			if ( otherBean.fOutputBusinessObjectList != null )
			{
				return false;
			}
		}
		else
		{
			if ( ! fOutputBusinessObjectList.equals( otherBean.fOutputBusinessObjectList ) )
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
		GetBusObjListOutput cBean;

		try
		{
			cBean= (GetBusObjListOutput)super.clone();

			// Gives the copy its own list object from SiebelHierarchyImpl.clone rather than the
			// original's reference.
			if ( fOutputBusinessObjectList != null )
			{
				cBean.fOutputBusinessObjectList = (SiebelHierarchyImpl)fOutputBusinessObjectList.clone();
			}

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
		SiebelPropertySet propSet = new SiebelPropertySet();
		propSet.setType( CLASS_PROPERTY );

		// A null list adds no child, so reading the set back leaves the field unchanged.
		if ( fOutputBusinessObjectList != null )
		{
			propSet.addChild( fOutputBusinessObjectList.toPropertySet() );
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
		// The last child typed "OutputBusinessObjectList" wins; with no match the field keeps its
		// prior value.
		int childCount = aInPropSet.getChildCount();
		for ( int i = 0; i < childCount; ++i )
		{
			if ( aInPropSet.getChild(i).getType().equals( FOUTPUTBUSINESSOBJECTLIST_PROPERTY ) )
			{
				fOutputBusinessObjectList = new SiebelHierarchyImpl( aInPropSet.getChild(i) );
			}
		}
	}

	// Accessor/Mutator Methods
	/**
	 * Gets the "OutputBusinessObjectList" property value.
	 *
	 * @return The "OutputBusinessObjectList" property value.
	 */
	public SiebelHierarchyImpl getfOutputBusinessObjectList()
	{
		return fOutputBusinessObjectList;
	}

	/**
	 * Sets the "OutputBusinessObjectList" property value.
	 *
	 * @param fOutputBusinessObjectList The "OutputBusinessObjectList" property value.
	 */
	public void setfOutputBusinessObjectList( SiebelHierarchyImpl fOutputBusinessObjectList )
	{
		this.fOutputBusinessObjectList = fOutputBusinessObjectList;
	}

	// Private data
	protected static final String FOUTPUTBUSINESSOBJECTLIST_PROPERTY = "OutputBusinessObjectList";

	protected SiebelHierarchyImpl fOutputBusinessObjectList = null;
}
