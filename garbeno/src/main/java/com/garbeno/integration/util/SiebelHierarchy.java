package com.garbeno.integration.util;

import com.garbeno.data.SiebelException;
import com.garbeno.data.SiebelPropertySet;

import java.io.Serializable;

/**
 * A SiebelHierarchy.  This is simply a SiebelPropertySet
 * with useful utility routines and the ability to prevent leaking of the 
 * Siebel data structure used to represent data.  The ComplexBean mirrors the 
 * functionality of the SiebelPropertySet class so that it can be used in place 
 * of a SiebelPropertySet in many cases.  ComplexBeans can also be cloned and
 * a simple 'equality' test is available.
 *
 */
public interface SiebelHierarchy extends Cloneable, Serializable {

       /**
           * Sets the SiebelPropertySet instance used by the complex bean.
            * @param propertySet The property set to use.
            */
        public void fromPropertySet(SiebelPropertySet propertySet) throws SiebelException;
        /**
            * Gets the SiebelPropertySet instance used by the complex bean.
            * @return  The property set used.
            */
        public SiebelPropertySet toPropertySet();

		/**
		 * Clones the hierarchy
		 * @return a copy of this hierarchy
		 */
		public Object clone();	
		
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
		public boolean equals(Object o2);
	
}
