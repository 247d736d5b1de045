/*
 * Describes CSSBaseJavaApplet to the JavaBeans introspector. It adds its superclass's bean info
 * and returns no property descriptors or icon. The applet class is loaded by name once and cached
 * in a static field.
 */
package com.garbeno.common.shared;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CSSBaseJavaAppletBeanInfo extends SimpleBeanInfo{
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			BeanInfo superBeanInfo[] = new BeanInfo[1];
			// beanClass.getSuperclass() is Applet, so the introspector also includes Applet's
			// inherited bean info.
			superBeanInfo[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
			return superBeanInfo;
		}
		catch (IntrospectionException exc) {
			throw new Error(exc.toString());
		}
	}
	public BeanDescriptor getBeanDescriptor() {
		return  new BeanDescriptor(beanClass);
	}
	public Image getIcon(int iconKind) {
		return null;
	}
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
	/**
	 * The first instance loads the class and stores it in the static cache, and later instances
	 * reuse it. A missing class surfaces as NoClassDefFoundError, with the ClassNotFoundException
	 * as its cause.
	 */
	private final Class beanClass = (appletClassCache==null) 
		? appletClassCache = loadClass("com.garbeno.common.shared.CSSBaseJavaApplet") 
		: appletClassCache;

	static java.lang.Class appletClassCache;

	static java.lang.Class loadClass(String className)
	{
		try
		{
			return java.lang.Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
		}
	}

}
