/*
 * Wraps a CSSPropertySetEx and forwards nearly every call to it, so values, properties, children
 * and encoding all live in that wrapped object. It adds a property-name cursor shared by
 * getFirstProperty, getNextProperty and toString, plus an indented, recursive text dump. Several
 * setters return true whatever the wrapped call did. The wrapper can be built empty, from an
 * encoded string, as a copy of another wrapper, or around an existing server-side object.
 */
package com.garbeno.data;

import com.garbeno.common.common.CSSException;
import com.garbeno.common.common.CSSPropertySetEx;
import com.garbeno.common.messages.JCAConsts;

import java.io.Serializable;
import java.util.Enumeration;

public class SiebelPropertySet implements Serializable {
  private static final String newline =
    System.getProperty("line.separator");
	private CSSPropertySetEx m_propertySet = null;
	/**
	 * Cursor for getNextProperty. When null, the next call starts a fresh enumeration. Because the
	 * field is transient, a deserialized instance also starts with null here.
	 */
	private transient java.util.Enumeration m_enum = null;
	
	//constructor for java client.
	public SiebelPropertySet()
	{
		m_propertySet = new CSSPropertySetEx();
	}
	
	public SiebelPropertySet( String encoded )
	{
		CSSPropertySetEx propSet = new CSSPropertySetEx();
		propSet.decodeFromString( encoded );
		m_propertySet = propSet;
	}
	
	//constructor for deep copy.
	public SiebelPropertySet( SiebelPropertySet propertySet )
		throws SiebelException
	{
		// A null argument throws a SiebelException wrapping a CSSException with
		// JCAConsts.ParameterNULL, instead of failing later on a NullPointerException.
		if ( null == propertySet ) 
		{
			// error code for a null argument
			throw new SiebelException(new CSSException(JCAConsts.ParameterNULL, "SiebelPropertySet"));
		}
		m_propertySet = propertySet.getUnderlyingObject().copy();
	}

	//constructor for server side.
	public SiebelPropertySet( CSSPropertySetEx propertySet )
	{
		// Keeps the given reference, so this wrapper and any other holder of that object act on
		// the same property set.
		m_propertySet = propertySet;
	}


	public String getFileRef()
	{
		return m_propertySet.getFileRef();
	}
	
	public boolean setFileRef(String fileRef)
	{
		m_propertySet.setFileRef( fileRef );
		return true;
	}

	public int addChild(SiebelPropertySet newPropertySet)
	{
		return m_propertySet.addChild(newPropertySet.getUnderlyingObject());
	}
	
	public SiebelPropertySet copy()
	{
		return new SiebelPropertySet(m_propertySet.copy());
	}

	public void copy(SiebelPropertySet propertySet)
	{
		m_propertySet.copy( propertySet.getUnderlyingObject() );
	}

	public SiebelPropertySet getChild(int index)
	{
		// Each call builds a new wrapper with its own m_enum, so a child's property cursor does
		// not carry over between calls.
		return new SiebelPropertySet(m_propertySet.getChild(index));
	}

	public int getChildCount()
	{
		return m_propertySet.getChildCount(null);
	}

	public String getFirstProperty()
	{
		// Replaces the shared cursor, restarting iteration from the first property name.
		m_enum = m_propertySet.enumProperties();
	
		return this.getNextProperty();
	}   
	
	public String getNextProperty()
	{
		// When the names run out, this returns an empty string, not null; toString's loop stops on
		// that empty string.
		String propName = "";
		
		if (null==m_enum)
		{
			m_enum = m_propertySet.enumProperties();
		}
		if (m_enum.hasMoreElements())
		{
			propName = (String)m_enum.nextElement();
		}
		
		return propName;
	}   

	public String getProperty(String propName)
	{
		return m_propertySet.getProperty(propName);
	}

	public int getPropertyCount()
	{
		return m_propertySet.getPropertyCount();
	}

	public String getType()
	{
		return m_propertySet.getType();
	}

	public String getValue()
	{
		return m_propertySet.getValue();
	}  
	
	
	public boolean isStringValue()
	{
		return m_propertySet.isStringValue();
	}     

	public boolean isFileRef()
	{
		return m_propertySet.isFileRef();
	}

	public byte[] getByteValue()
	{
		return m_propertySet.getByteValue();
	}

	public boolean insertChildAt(SiebelPropertySet newPropertySet, int index)
	{
		m_propertySet.insertChildAt(newPropertySet.getUnderlyingObject(), index);
		return true;
	}

	public boolean propertyExists(String name)
	{
		// Presence is judged only by getProperty returning null for the name.
		if (null == getProperty(name))
		{
			return false;
		}
		return true;
	}

	public boolean removeChild(int index)
	{
		return m_propertySet.removeChild(index);
	}

	public boolean removeProperty(String name)
	{
		return m_propertySet.removeProperty(name);
	}

	public boolean reset()
	{
		m_propertySet.reset();
		return true;
	}
	
	public boolean setProperty(String name, String value)
	{
		m_propertySet.setProperty(name, value);
		return true;
	}

	public boolean setType(String type)
	{
		m_propertySet.setType(type);
		return true;
	}
	
	public boolean setValue(String value)
	{
		m_propertySet.setValue(value);
		return true;
	}    
	
	public void setByteValue(byte[] bytes)
	{
		m_propertySet.setByteValue(bytes);
	}    

	protected CSSPropertySetEx getUnderlyingObject()
	{
		return m_propertySet;
	}    

	public Enumeration getPropertyNames()
	{
		return m_propertySet.enumProperties();
	}
  
	public String toString() 
	{
	    return toString(0,0);
    }
	
  
    /**
     * Indent is "- " per level plus "> ", so level 2 gives "- - > ". A child header shows
     * levelChildNum + 1, so index 0 at level 1 reads "Child property set #1 at level 1". At level
     * 100 or deeper, the subtree yields an empty string.
     */
    private String toString(int level, int levelChildNum) {
        //make indent
        String indent = "";
        for (int i=0; i<level; i++)
          indent += "- ";
        indent += "> ";
        
        String strResult = "";
        
        
		// Limit recursion depth to 100 levels
		if (level < 100) {
			if (level > 0) {
			  strResult += indent + "Child property set #" + (levelChildNum + 1) + " at level " + level + ":" + newline;
			}

              
			//make value
			String valueStr = "";
			if (this.isStringValue())
			  valueStr = "Value = " + this.getValue();
			else {
			  // Non-string values print at most 50 bytes as signed decimals; bytes 1, 2, 3 print
			  // as "[1, 2, 3]".
			  int len=50;
			  valueStr = "Value (first 50 bytes) = [";
			  byte[] byteArray = this.getByteValue();
			  for (int i=0; i<Math.min(len, byteArray.length); i++) {
			    if (i>0)
			      valueStr += ", ";
			    valueStr += byteArray[i];
			  }
			  valueStr += "]";
			}
	
			//build string representation
			strResult += indent + valueStr + newline;
			strResult += indent + "Type = " + this.getType() + newline;
	        // This resets the shared cursor, so a caller midway through getNextProperty loses its
	        // position once toString runs.
	        String propName = this.getFirstProperty();
	  		while ((propName != null)&&(!propName.equals("")))
	  		{
				strResult += indent + "" + propName + " = "
				    + this.getProperty(propName) + newline;
	  			propName = this.getNextProperty();
	  		}

			//iterate through any children
	        for (int i = 0; i < getChildCount(); i++) {
				strResult = strResult + getChild(i).toString( level + 1, i );
	        }
		}

        return strResult;
    }

	public String encodeAsString()  { 
		String encodedString = "";
		// m_propertySet is null only if the server-side constructor was given null; then this
		// returns an empty string.
		if ( m_propertySet != null ) {
			encodedString = m_propertySet.encodeAsString(); 
		}

		return encodedString;
	}
}
