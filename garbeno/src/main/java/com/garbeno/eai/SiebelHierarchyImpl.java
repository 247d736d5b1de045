/*
 * Wraps a SiebelPropertySet so that it can serve as a hierarchical service argument; the
 * constructors and fromPropertySet store the given set in fProps, and toPropertySet returns that
 * same reference. clone builds a new property set from the type, the value, each non-null
 * property, and a recursive clone of each child. equals compares type, value, property names and
 * values in both directions, then the child count, and then the children pairwise by index using
 * the same rules.
 */
package com.garbeno.eai;

import com.garbeno.data.SiebelPropertySet;

/**
 * Base implementation of hierarchy-based schemas
 */

public class SiebelHierarchyImpl implements SiebelHierarchy {
  /**
   * Must be non-null before clone, equals or hashCode runs, since they dereference it directly.
   */
  protected SiebelPropertySet fProps = null;

  public SiebelHierarchyImpl( ) {
    fProps = new SiebelPropertySet( );
  }

  public SiebelHierarchyImpl(SiebelPropertySet ps) {
    fProps = ps;
  }

  public void fromPropertySet(SiebelPropertySet ps) {
    fProps = ps;
  }

  public com.garbeno.data.SiebelPropertySet toPropertySet() {
    return fProps;
  }

  public Object clone() {
    SiebelPropertySet copy = new SiebelPropertySet();
    if(fProps.getType()!=null) {
      copy.setType(fProps.getType());
    }
    if(fProps.getValue()!=null) {
      copy.setValue(fProps.getValue());
    }
    String key = fProps.getFirstProperty();
    // Steps the set's property cursor; an empty key ends the walk.
    while(!key.equals("")) {
      if(fProps.getProperty(key)!= null) {
        copy.setProperty(key,fProps.getProperty(key));
      }
      key = fProps.getNextProperty();
    }
    for (int i=0;i<fProps.getChildCount();i++) {
      // Each child is wrapped only to reuse clone recursively, so the copy receives newly built
      // child sets.
      copy.addChild(((SiebelHierarchyImpl)new SiebelHierarchyImpl(fProps.getChild(i)).clone()).toPropertySet());
    }
    return new SiebelHierarchyImpl(copy);
  }

  public boolean equals(Object object) {
    if(this == object) {
      return true;
    }
    if(object==null) {
      return false;
    }
    if(object.getClass() != this.getClass()) {
      return false;
    }
    SiebelHierarchyImpl other = (SiebelHierarchyImpl) object;
    if(fProps.getType()==null) {
      if (other.fProps.getType()!=null) {
        return false;
      }
    } else {
      if (!fProps.getType().equals(other.fProps.getType()))
        return false;
    }
    if(fProps.getValue()==null) {
      if (other.fProps.getValue()!=null) {
        return false;
      }
    } else {
      if (!fProps.getValue().equals(other.fProps.getValue()))
        return false;
    }
    // Each property here must exist in other with an equal value; both values being null also
    // counts as equal.
    String key = fProps.getFirstProperty();
    while(!key.equals("")) {
      if (!other.fProps.propertyExists(key)) {
        return false;
      }
      if (fProps.getProperty(key) == null) {
        if (other.fProps.getProperty(key) != null) {
          return false;
        }
      } else {
        if (!other.fProps.getProperty(key).equals(fProps.getProperty(key))) {
          return false;
        }
      }
      key = fProps.getNextProperty();
    }
    // This pass checks only names, catching properties that exist in other but not here, because
    // matching values were already compared.
    key = other.fProps.getFirstProperty();
    while(!key.equals("")) {
      if(!fProps.propertyExists(key)) {
        return false;
      }
      key = other.fProps.getNextProperty();
    }
    if (fProps.getChildCount() != other.fProps.getChildCount()) {
      return false;
    }
    for (int i=0;i<fProps.getChildCount();i++) {
      SiebelHierarchyImpl lhs = new SiebelHierarchyImpl(fProps.getChild(i));
      SiebelHierarchyImpl rhs = new SiebelHierarchyImpl(other.fProps.getChild(i));
      if (lhs!=null && rhs==null) {
        return false;
      }
      if (!(lhs.equals(rhs))){
        return false;
      }
    }
    return true;
  }

  /**
   * Built from what equals compares, so equal hierarchies hash alike.
   */
  public int hashCode() {
    return java.util.Objects.hash(fProps.getType(), fProps.getValue(), fProps.getPropertyCount(), fProps.getChildCount());
  }
}
