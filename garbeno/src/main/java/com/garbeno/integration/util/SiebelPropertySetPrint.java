package com.garbeno.integration.util;

import com.garbeno.data.SiebelPropertySet;

import java.io.Serializable;

/**
 * A class for printing the contents of a property set.
 */
public class SiebelPropertySetPrint implements Serializable {
	/**
	 * Indent unit per level. For example, at level 2 the prefix is "- - > ".
	 */
	private static String TAB_SPACING = "- ";
	
	/**
	 * Counts every set printed by this instance across calls, so numbering continues on a second
	 * getText.
	 */
	private int id = 0;
	
	private String text = null;
	/**
	 * Sets at this depth or deeper are skipped together with their children. A value of 0 yields
	 * an empty string.
	 */
	private int levels = 100;
	private int level = 0;
	private SiebelPropertySet ps = null;
	
	/**
	 * Constructor for a SiebelPropertySetPrint bean.
	 */
	public SiebelPropertySetPrint() {
		super();
	}
	
	/**
	 * Constructor for a SiebelPropertySetPrint bean.
	 * @param levels int number of levels to print
	 */
	public SiebelPropertySetPrint(int levels) {
		super();
		this.levels = levels;
	}
	
	/**
	 * Constructor for a SiebelPropertySetPrint bean.
	 * @param ps SiebelPropertySet to print
	 */
	public SiebelPropertySetPrint(SiebelPropertySet ps) {
		super();
		this.ps = ps;
	}
	
	/**
	 * Constructor for a SiebelPropertySetPrint bean.
	 * @param ps SiebelPropertySet to print
	 * @param levels int number of levels to print
	 */
	public SiebelPropertySetPrint(SiebelPropertySet ps, int levels) {
		super();
		this.ps = ps;
		this.levels = levels;
	}
	
	/**
	 * Returns the property set as text.
	 * @return String a nicely formatted String for the property set
	 */
	public String getText() {
		if(ps != null) {
			return print(ps);
		}
		return null;
	}

	
	/**
	 * Prints a SiebelPropertySet as a String
	 * @param ps SiebelPropertySet to be printed 
	 * @return String a nicely formatted String for the SiebelPropertySet
	 */	
	public String print(SiebelPropertySet ps) {
		StringBuffer retVal = new StringBuffer();
		StringBuffer tabs = new StringBuffer();
		String tabStr = null;
		String thisProp = null;
		
		id++;
		
		for(int i=0; i < level; i++) {
			tabs.append(TAB_SPACING);
		}
		tabs.append("> ");
		tabStr = tabs.toString();

		if(level < levels) {
			retVal.append(tabStr + "Property Set #" + id + " (level #" + level);
			retVal.append(", Type:" + ps.getType() + ", ");
			retVal.append("Value:" + ps.getValue() + ")\n");
			
			thisProp= ps.getFirstProperty();
			while ((thisProp != null ) && (!(thisProp.equals(""))) )  {
				retVal.append(tabStr + "" + thisProp + ":\t" + ps.getProperty(thisProp) + "\n");
				thisProp = ps.getNextProperty();
			}
			// The depth is kept in the instance. It is raised for the children and lowered
			// afterwards, so it returns to its starting value when the call ends.
			level++;
			for(int i=0; i < ps.getChildCount(); i++) {
				retVal.append(print(ps.getChild(i)));
			}
			level--;
		} 
		return retVal.toString(); 
	}
		
}
