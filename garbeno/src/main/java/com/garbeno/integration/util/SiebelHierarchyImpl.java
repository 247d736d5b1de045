package com.garbeno.integration.util;

import com.garbeno.data.SiebelPropertySet;

import java.io.Serializable;

/**
 * An implementation of a SiebelHierarchy.  This is simply a SiebelPropertySet
 * with useful utility routines and the ability to prevent leaking of the 
 * Siebel data structure used to represent data.  The ComplexBean mirrors the 
 * functionality of the SiebelPropertySet class so that it can be used in place 
 * of a SiebelPropertySet in many cases.  ComplexBeans can also be cloned and
 * a simple 'equality' test is available.
 *
 */
public class SiebelHierarchyImpl
	implements SiebelHierarchy, Serializable {

	/**
	 * The wrapped set is held by reference. The constructor and toPropertySet share it with the
	 * caller rather than copying it.
	 */
	protected SiebelPropertySet m_propertySet = null;

	/**
	 * Constructor of a SiebelHierarchy class.  Creates a new 
	 * SiebelPropertySet.
	 */
	public SiebelHierarchyImpl() {
		m_propertySet = new SiebelPropertySet();
	}

	/**
	 * Constructor of a SiebelHierarchy class with a supplied SiebelPropertySet
	 * object.
	 * @param ps The property set to use.
	 */
	public SiebelHierarchyImpl(SiebelPropertySet ps) {
		// Stored as given, so later changes made through ps show here too. clone and equals
		// dereference it, so it must be non-null by the time they run.
		m_propertySet = ps;
	}

	/**
	 * Sets the SiebelPropertySet instance used by the complex bean.
	 * @param propertySet SiebelPropertySet to use
	 */
	public void fromPropertySet(SiebelPropertySet propertySet){
		m_propertySet = propertySet;
	}

	/**
	 * Gets the SiebelPropertySet instance used by the complex bean.
	 * @return The SiebelPropertySet used by the hierarchy bean.
	 */
	public SiebelPropertySet toPropertySet() {
		return m_propertySet;
	}
	
	/**
	 * Clones the hierarchy
	 * @return a copy of this hierarchy
	 */
	public Object clone() {
		// Deep copy of the type, the value, every property and, recursively, every child in order.
		// The result owns all of these sets alone.
		Object propertyValue = null;
		SiebelPropertySet copy = new SiebelPropertySet();
		if(m_propertySet.getType() != null) {
			copy.setType(m_propertySet.getType());
		}
		if(m_propertySet.getValue() != null) {
			copy.setValue(m_propertySet.getValue());
		}
		// Property names are walked with the set's own first/next cursor, which ends when the name
		// comes back as an empty string.
		String propertyName = m_propertySet.getFirstProperty();
		while(!propertyName.equals("")) {
			propertyValue =  m_propertySet.getProperty(propertyName);
			if(propertyValue != null ) {
					copy.setProperty(propertyName,m_propertySet.getProperty(propertyName));
					propertyName = m_propertySet.getNextProperty();
			}

		}
		
		// Each child is wrapped and cloned the same way, so nested levels are copied rather than
		// shared.
		for(int i=0; i < m_propertySet.getChildCount(); i++) {
			SiebelHierarchy h = new SiebelHierarchyImpl(m_propertySet.getChild(i));
			h = (SiebelHierarchy)h.clone();
			copy.addChild(h.toPropertySet());
		}
		return new SiebelHierarchyImpl(copy);
	}
	
	/**
	 * Determines whether the two hierarchies are the same.  Same means 
	 * all properties in both property sets have the same value, and 
	 * the hierarchies are structurally equivalent.
	 * For equivalent hierarchies, field order
	 * is not guaranteed to be the same.
	 * 
	 * @param o2 second hierarchy to compare this to
	 * @return true of the contents and structure of the two hierarchies
	 * are equivalent
	 */
	public boolean equals(Object o2) {
		SiebelHierarchyImpl toHier = null;
		String propertyName = null;
		
		if(this == o2) {
			return true;
		}
		if (o2 == null) {
			return false;
		}
		// Only the exact same class matches, so a subclass instance never equals this one.
		if (o2.getClass() != this.getClass()) {
			return false;
		}
		
		toHier = (SiebelHierarchyImpl)o2;
		// A null type matches only a null type. The value check below follows the same rule.
		if((m_propertySet.getType() == null)  ) {
			if(toHier.m_propertySet.getType() != null) {
				return false;
			}
		} else {
			if(!m_propertySet.getType().equals(toHier.m_propertySet.getType())) {					return false;
			}
		}
		if((m_propertySet.getValue() == null)  ) {
			if(toHier.m_propertySet.getValue() != null) {
				return false;
			}
		} else {
			if(!m_propertySet.getValue().equals(toHier.m_propertySet.getValue())) { 					return false;
			}
		}
		// Every name here must exist in the other set with an equal value, and a null value
		// matches only null.
		propertyName = m_propertySet.getFirstProperty();
		while(!propertyName.equals("")){
			if(!toHier.m_propertySet.propertyExists(propertyName))
				return false;
			if((m_propertySet.getProperty(propertyName) == null)  ) {
				if(toHier.m_propertySet.getProperty(propertyName) != null) {
					return false;
				}
			} else {
				if(!toHier.m_propertySet.getProperty(propertyName).
					equals(m_propertySet.getProperty(propertyName))) {
					return false;
				}
			}
			propertyName = m_propertySet.getNextProperty();	
		}
		
		// This second pass rejects names that exist only in the other set. Together the two passes
		// require the same names in both sets, in any order.
		propertyName = toHier.m_propertySet.getFirstProperty();
		while(!propertyName.equals("")){
			if(!m_propertySet.propertyExists(propertyName))
				return false;
			propertyName = toHier.m_propertySet.getNextProperty();	
		}
			
		// Children are matched by index, so the same children in a different order are not equal.
		if(m_propertySet.getChildCount() != 
			toHier.m_propertySet.getChildCount()) {
			return false;
		}
		for(int i=0; i < m_propertySet.getChildCount();i++) {
			SiebelHierarchyImpl childHier1, childHier2 = null;
			childHier1 =new SiebelHierarchyImpl(m_propertySet.getChild(i));
			childHier2 = new SiebelHierarchyImpl(toHier.m_propertySet.getChild(i));
			 if((childHier1 != null) && (childHier2 == null)) {
						return false;
			 }
			 if(!childHier1.equals(childHier2)) {
				 return false;
			 }
		}
		return true;
	}

}
