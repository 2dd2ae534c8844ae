/*
 * Describes the scheduler bean to JavaBeans introspection. It supplies a bean descriptor pairing
 * the bean class with its customizer, the bean info of the applet base class, an explicit list of
 * sixteen properties and thirty public methods, and icon-type handling. Each class it needs is
 * resolved by name through classForName on first use and cached in a static field, so later calls
 * from any method reuse the same Class object. The descriptor methods fill fixed-size arrays in a
 * fixed order and report failures on the error stream instead of throwing. A missing class,
 * however, surfaces as an error that escapes them.
 */
package lotus.scheduler;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

import netscape.security.PrivilegeManager;

//=======================================================================|
// DESCRIPTION: BeanInfo class for scheduler Bean                        |
//=======================================================================|
public class SchedulerBeanInfo extends SimpleBeanInfo
{
	/**
	 * Lazily filled cache of the Class objects used below, shared by all instances; each stays
	 * null until the first method that needs it runs its null-check-and-assign expression.
	 */
	static Class schedulerClass;
	static Class beanCustomizerClass;
	static Class lfcAppletClass;
	static Class taskClass;
	static Class taskListClass;
	static Class columnClass;
	static Class stringClass;
	static Class dateClass;

    public BeanDescriptor getBeanDescriptor()
    {
		// The second argument makes builder tools open the named customizer class for this bean
		// instead of a generic property sheet; both classes are resolved and cached on first call.
		BeanDescriptor bDescript = new BeanDescriptor((schedulerClass==null) ? schedulerClass = classForName ("lotus.scheduler.Scheduler") : schedulerClass, (beanCustomizerClass==null) ? beanCustomizerClass=classForName("lotus.fc.BeanCustomizer") : beanCustomizerClass);
		bDescript.setDisplayName("eSuite Scheduler");
		return bDescript;
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
		try
		{
			BeanInfo[] bi = new BeanInfo[1];
			// Exactly one additional BeanInfo is returned, the one the Introspector computes for
			// the applet base class, so its features are merged with the ones declared here.
			bi[0] = Introspector.getBeanInfo( (lfcAppletClass==null) ? lfcAppletClass = classForName("lotus.fc.LFCApplet") : lfcAppletClass );
			return bi;
		}
		catch(Exception e)
		{
			// An IntrospectionException from the Introspector lands here; returning null tells the
			// introspector there is no additional bean info, so only this class's own descriptors
			// are used. A NoClassDefFoundError from classForName is an Error, not an Exception,
			// and is not caught.
			e.printStackTrace();
			return null;
		}
    }

    // The resource name is chosen but no image is created; always returns null.
    public Image getIcon(int iconType)
    {
		String resName = null;
		// Only the four standard icon-type constants map to a resource name; any other value
		// leaves the name null.
		switch( iconType )
		{
			case BeanInfo.ICON_COLOR_16x16:
				resName = new String("scheduler16c.gif");
				break;
			case BeanInfo.ICON_COLOR_32x32:
				resName = new String("scheduler32c.gif");
				break;
			case BeanInfo.ICON_MONO_16x16:
				resName = new String("scheduler16m.gif");
				break;
			case BeanInfo.ICON_MONO_32x32:
				resName = new String("scheduler32m.gif");
				break;
			default:
				resName = null;
		};
		return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
    	// Stays null only if the array itself is never assigned; once allocated, the array is
    	// returned even when a later entry fails.
    	PropertyDescriptor[] propertyDescriptors = null;
        try
        {
        	int index = 0;
			// Sized to exactly the sixteen entries below. Adding a property without raising this
			// size throws ArrayIndexOutOfBoundsException at the new entry, which the catch
			// reports, and that property is left out.
			propertyDescriptors = new PropertyDescriptor[16];

	        // The name-and-class constructor finds the accessors by capitalizing the name and
	        // looking for an is or get reader plus a set writer. For example, "Bold" needs isBold
	        // or getBold and setBold on the scheduler class. If either accessor is absent it
	        // throws IntrospectionException.
	        propertyDescriptors[index++] = new PropertyDescriptor("TimelineUnits", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("TimelineUnitWidth", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("TimelineHeaderBackgroundColor", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("TimelineHeaderFont", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("TimelineHeaderTextColor", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("TimelineHeaderFontName", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("TimelineHeaderFontSize", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);

	        propertyDescriptors[index++] = new PropertyDescriptor("ColumnHeaderBackgroundColor", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("ColumnHeaderTextColor", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("ColumnHeaderFont", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);

	        // These six entries describe the text style of the body, separate from the timeline
	        // and column header styles above.
	        propertyDescriptors[index++] = new PropertyDescriptor("Font", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("TextColor", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("FontName", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("FontSize", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("Bold", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
	        propertyDescriptors[index++] = new PropertyDescriptor("Italic", (schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass);
		}
		catch(Exception e)
		{
			// Entries built before a failing one are kept. The failing slot and every slot after
			// it stay null in the returned array.
			System.err.println("!!SchedulerBeanInfo.getPropertyDescriptors: unexpected exception: "+e);
		}
		return propertyDescriptors;
    }


    public MethodDescriptor[] getMethodDescriptors()
    {
    	MethodDescriptor methodDescriptors[] = null;
    	Class parameterClasses[];
    	Method methodObject;
    	int index = 0;
    	// Each getMethod call below assigns the name inline, so when a lookup fails this variable
    	// names the method that was being looked up, and the catch message can report it.
    	String curMethodName = null;
    	// File-read rights are requested from both the com.ms.security policy engine and the
    	// netscape.security privilege manager before the reflective lookups. They are held only
    	// until the finally block releases them.
    	PolicyEngine.assertPermission(PermissionID.FILEIO);
    	PrivilegeManager.enablePrivilege("UniversalFileRead");
		try
		{
			// Sized to exactly the thirty lookups below; the count must be kept in step when a
			// method is added or removed.
			methodDescriptors = new MethodDescriptor[30];

			// A null parameter array is treated by getMethod as an empty one, so this matches the
			// public no-argument print, declared on the class or inherited.
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="print", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);

 	    	// A fresh array is built for each signature. Its element order must match the
 	    	// parameter order of the declared method, or getMethod throws NoSuchMethodException.
 	    	parameterClasses = new Class[1];
			parameterClasses[0] = int.class;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="setRowHeight", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="getRowHeight", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="findAllTasks", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="findSelectedTasks", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="createTaskList", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="getMaximumTaskIndex", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[1];
			parameterClasses[0] = int.class;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="findTask", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[1];
			// Task parameters are matched by the exact class, so an overload taking a supertype of
			// Task would not be found.
			parameterClasses[0] = (taskClass==null) ? taskClass = classForName("lotus.scheduler.Task") : taskClass;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="deleteTask", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[1];
			parameterClasses[0] = (taskListClass==null) ? taskListClass = classForName("lotus.scheduler.TaskList") : taskListClass;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="deleteTasks", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
  	    	// The two-parameter signature is a Task followed by an int, in that order.
  	    	parameterClasses = new Class[2];
			parameterClasses[0] = (taskClass==null) ? taskClass = classForName("lotus.scheduler.Task") : taskClass;
			parameterClasses[1] = int.class;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="insertBeforeTask", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="expandScale", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="compressScale", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="scrollScalePageRight", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="scrollScaleLineRight", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="scrollScalePageLeft", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="scrollScaleLineLeft", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[1];
			parameterClasses[0] = (taskClass==null) ? taskClass = classForName("lotus.scheduler.Task") : taskClass;
			// This lookup uses a single Task parameter, like deleteTask above.
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="scrollToTimeBar", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);

 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="findSelectedColumn", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="getColumnCount", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[1];
			parameterClasses[0] = int.class;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="findColumn", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[2];
			parameterClasses[0] = (columnClass==null) ? columnClass = classForName("lotus.scheduler.Column") : columnClass;
			// The String class is resolved by name and cached like the scheduler's own types. It
			// yields the same Class object as String.class.
			parameterClasses[1] = (stringClass==null) ? stringClass = classForName("java.lang.String") : stringClass;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="insertAfterColumn", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[1];
			parameterClasses[0] = (columnClass==null) ? columnClass = classForName("lotus.scheduler.Column") : columnClass;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="deleteColumn", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="findSelectedTextElement", null);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);

 	    	parameterClasses = new Class[1];
			parameterClasses[0] = (stringClass==null) ? stringClass = classForName("java.lang.String") : stringClass;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="findColumnByField", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	// createField is matched by three String parameters, all taken from the one cached
 	    	// String class.
 	    	parameterClasses = new Class[3];
			parameterClasses[0] = (stringClass==null) ? stringClass = classForName("java.lang.String") : stringClass;
			parameterClasses[1] = (stringClass==null) ? stringClass = classForName("java.lang.String") : stringClass;
			parameterClasses[2] = (stringClass==null) ? stringClass = classForName("java.lang.String") : stringClass;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="createField", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);

 	    	parameterClasses = new Class[1];
			// Both working-time checks take a java.util.Date, while the day-of-week pair below
			// takes an int day code.
			parameterClasses[0] = (dateClass==null) ? dateClass = classForName("java.util.Date") : dateClass;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="isDuringWorkingTime", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[1];
			parameterClasses[0] = (dateClass==null) ? dateClass = classForName("java.util.Date") : dateClass;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="isWorkingDate", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[1];
			parameterClasses[0] = int.class;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="isWorkingDayOfWeek", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
 	    	parameterClasses = new Class[2];
			parameterClasses[0] = int.class;
			// setWorkingDayOfWeek is matched by a primitive int followed by a primitive boolean;
			// the boxed Integer and Boolean types would not match.
			parameterClasses[1] = boolean.class;
			methodObject = ((schedulerClass==null) ? schedulerClass=classForName("lotus.scheduler.Scheduler") : schedulerClass).getMethod(curMethodName="setWorkingDayOfWeek", parameterClasses);
 	    	methodDescriptors[index++] = new MethodDescriptor(methodObject);
		}
		catch(Exception e)
		{
			// NoSuchMethodException or SecurityException from getMethod is reported here with the
			// method name. The descriptors built so far are returned, and the remaining slots stay
			// null.
			System.err.println("SchedulerBeanInfo.getMethodDescriptors: unexpected exeption: "+e+" Method: "+curMethodName);
		}
		finally
		{
			// Runs on every exit, including a NoClassDefFoundError that the catch does not
			// intercept. It drops the privilege and the permission in the reverse of the order
			// they were granted.
			PrivilegeManager.disablePrivilege("UniversalFileRead");
			PolicyEngine.denyPermission(PermissionID.FILEIO);
		}
		return methodDescriptors;
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, keeping
     * the original message. This lets the cached-class expressions call it inline without a try
     * block of their own. Because it is an Error, the catch-Exception blocks above do not
     * intercept it, and it propagates to the caller.
     */
    static Class classForName(String name)
    {
        try
        {
	    	// The one-argument Class.forName loads and initializes the class through the class
	    	// loader that loaded this BeanInfo class.
	    	return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
	    	throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
