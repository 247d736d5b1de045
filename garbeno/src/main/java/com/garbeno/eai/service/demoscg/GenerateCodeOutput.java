package com.garbeno.eai.service.demoscg;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;
import com.garbeno.eai.SiebelHierarchy;
import com.garbeno.eai.SiebelHierarchyImpl;

import java.io.Serializable;

/**
 * Output bean for the GenerateCode service method; its only field is a hierarchy carried as one
 * child property set.
 */
public class GenerateCodeOutput implements Serializable, Cloneable, SiebelHierarchy
{
	public static final String SIEBEL_REPOSITORY = "Siebel Repository";
	public static final String SIEBEL_VERSION = "";

	public static final String CLASS_PROPERTY = "GenerateCodeOutput";

	public static final boolean USING_LIST = true;
	public static final boolean PS_TYPE_REQUIRED = false;

	/**
	 * Default constructor
	 */
	public GenerateCodeOutput()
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
	public GenerateCodeOutput ( SiebelPropertySet aInPropSet ) throws SiebelException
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
		// With a single field the result is just that field's hash code, or 0 when it is null.
		int hashCodePrime = 51;
		int hashCodeValue = 0;

		if ( fOutputCodeGeneratedList != null )
		{
			hashCodeValue = ( hashCodePrime * hashCodeValue ) + fOutputCodeGeneratedList.hashCode();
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
		// Exact class match is required; equality rests on the list's own equals.
		if ( this == aInBean )
		{
			return true;
		}
		else if ( aInBean == null || aInBean.getClass() != this.getClass() )
		{
			return false;
		}

		GenerateCodeOutput otherBean = (GenerateCodeOutput) aInBean;

		if ( fOutputCodeGeneratedList == null )
		{
			if ( otherBean.fOutputCodeGeneratedList != null )
			{
				return false;
			}
		}
		else
		{
			if ( ! fOutputCodeGeneratedList.equals( otherBean.fOutputCodeGeneratedList ) )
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
		GenerateCodeOutput cBean;

		try
		{
			cBean= (GenerateCodeOutput)super.clone();

			// The copy receives its own list object from SiebelHierarchyImpl.clone instead of
			// sharing the original's reference.
			if ( fOutputCodeGeneratedList != null )
			{
				cBean.fOutputCodeGeneratedList = (SiebelHierarchyImpl)fOutputCodeGeneratedList.clone();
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

		// The list is written as a child property set, not as a property; a null list adds no
		// child.
		if ( fOutputCodeGeneratedList != null )
		{
			propSet.addChild( fOutputCodeGeneratedList.toPropertySet() );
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
		// Every child is checked and the last child typed "OutputCodeGeneratedList" wins. If none
		// matches, the current field is left unchanged, not cleared. The type comparison is
		// case-sensitive.
		int childCount = aInPropSet.getChildCount();
		for ( int i = 0; i < childCount; ++i )
		{
			if ( aInPropSet.getChild(i).getType().equals( FOUTPUTCODEGENERATEDLIST_PROPERTY ) )
			{
				fOutputCodeGeneratedList = new SiebelHierarchyImpl( aInPropSet.getChild(i) );
			}
		}
	}

	// Accessor/Mutator Methods
	/**
	 * Gets the "OutputCodeGeneratedList" property value.
	 *
	 * @return The "OutputCodeGeneratedList" property value.
	 */
	public SiebelHierarchyImpl getfOutputCodeGeneratedList()
	{
		return fOutputCodeGeneratedList;
	}

	/**
	 * Sets the "OutputCodeGeneratedList" property value.
	 *
	 * @param fOutputCodeGeneratedList The "OutputCodeGeneratedList" property value.
	 */
	public void setfOutputCodeGeneratedList( SiebelHierarchyImpl fOutputCodeGeneratedList )
	{
		this.fOutputCodeGeneratedList = fOutputCodeGeneratedList;
	}

	// Private data
	protected static final String FOUTPUTCODEGENERATEDLIST_PROPERTY = "OutputCodeGeneratedList";

	protected SiebelHierarchyImpl fOutputCodeGeneratedList = null;
}
