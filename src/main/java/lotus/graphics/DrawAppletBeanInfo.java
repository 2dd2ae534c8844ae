/*
 * Supplies JavaBeans introspection data for the DrawApplet class: a bean descriptor with a
 * customizer, icons chosen by locale, and fixed arrays of property, event-set and method
 * descriptors that are built once when this class loads. Classes are looked up by name through
 * classForName, and each result is kept in a static cache field. The descriptor builders print a
 * message and return null instead of throwing, so the arrays can hold null entries. The bean info
 * for LFCApplet is chained in as additional bean info.
 */
package lotus.graphics;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.Locale;

public class DrawAppletBeanInfo extends SimpleBeanInfo
{

	public BeanDescriptor getBeanDescriptor() {
		// The customizer class is resolved the first time this is called and then cached; if it is
		// absent, classForName throws NoClassDefFoundError.
		BeanDescriptor beandescriptor = new BeanDescriptor(appletClass, beanCustomizerClassCache != null ? beanCustomizerClassCache : (beanCustomizerClassCache = classForName("lotus.fc.BeanCustomizer")));
		beandescriptor.setDisplayName("eSuite presentation graphics");
		return beandescriptor;
	}

	public Image getIcon(int iconKind)
	{
		Image image = null;
		String fileName = null;
		// Any icon kind other than the four constants leaves fileName null, so the method returns
		// null.
		switch(iconKind)
		{
		default:
			break;

		case ICON_COLOR_16x16:
			fileName = new String("/graphics16c.gif");
			break;

		case ICON_COLOR_32x32:
			fileName = new String("/graphics32c.gif");
			break;

		case ICON_MONO_16x16:
			fileName = new String("/graphics16m.gif");
			break;

		case ICON_MONO_32x32:
			fileName = new String("/graphics32m.gif");
			break;
		}
		if(fileName != null) {
			String folder = new String("res/");
			String language = Locale.getDefault().getLanguage();
			// With a default English locale and ICON_COLOR_16x16, the path becomes
			// "res/en/graphics16c.gif", which SimpleBeanInfo.loadImage resolves as a resource
			// relative to this class.
			String path = folder + language + fileName;
			image = loadImage(path);
		}
		return image;
	}

	private static final PropertyDescriptor initProperty(String name, Class beanClass) {
		PropertyDescriptor propertydescriptor;
		try {
			propertydescriptor = new PropertyDescriptor(name, beanClass);
		}
		catch (IntrospectionException e) {
			propertydescriptor = null;
			System.out.println("Internal error in Graphics applet: no property named " + name);
		}
		return propertydescriptor;
	}

	private static final PropertyDescriptor initProperty(String name) {
		return initProperty(name, appletClass);
	}

	private static final PropertyDescriptor initReadOnlyProperty(String name) {
		PropertyDescriptor propertydescriptor;
		try {
			// Passing null as the write method makes the property read-only, so only the derived
			// getter has to exist on the applet.
			propertydescriptor = new PropertyDescriptor(name, appletClass, getter(name), null);
		}
		catch (IntrospectionException e) {
			propertydescriptor = null;
			System.out.println("Internal error in Graphics applet: read-only property " + name + " or method " + getter(name) + " not found");
		}
		return propertydescriptor;
	}

	private static final String getter(String name)
	{
		// The first letter is upper-cased and the rest kept, so "currentPageNumber" becomes
		// "getCurrentPageNumber". An empty name would make substring throw.
		return "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	private static final PropertyDescriptor addEditor(PropertyDescriptor propertydescriptor, Class editorClass) {
		// A null descriptor from a failed lookup is passed through unchanged, so the editor class
		// is set only on real descriptors.
		if(propertydescriptor != null) {
			propertydescriptor.setPropertyEditorClass(editorClass);
		}
		return propertydescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return propertyDescriptors;
	}

	private static final EventSetDescriptor initEventSet(String eventSetName, Class listenerType, String listenerMethodName) {
		EventSetDescriptor eventsetdescriptor;
		try {
			eventsetdescriptor = new EventSetDescriptor(appletClass, eventSetName, listenerType, listenerMethodName);
		}
		catch (IntrospectionException e) {
			eventsetdescriptor = null;
			System.out.println("Internal error in Graphics applet: no event set named " + eventSetName);
		}
		return eventsetdescriptor;
	}

	public EventSetDescriptor[] getEventSetDescriptors()
	{
		return eventSetDescriptors;
	}

	private static final MethodDescriptor initMethod(String name, Class parameterTypes[]) {
		MethodDescriptor methoddescriptor = null;
		try {
			// Class.getMethod finds only public methods whose parameter types match exactly. Both
			// lookup failures end up as null with a single message.
			Method method = appletClass.getMethod(name, parameterTypes);
			if(method != null) {
				methoddescriptor = new MethodDescriptor(method);
			}
		}
		catch(NoSuchMethodException e) {
			methoddescriptor = null;
		}
		catch(SecurityException e) {
			methoddescriptor = null;
		}
		if(methoddescriptor == null) {
			System.out.println("Internal error in Graphics applet: no method named " + name);
		}
		return methoddescriptor;
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		return methodDescriptors;
	}

	public BeanInfo[] getAdditionalBeanInfo() {
		try
		{
			Class lfcAppletClass = lfcAppletClassCache != null ? lfcAppletClassCache : (lfcAppletClassCache = classForName("lotus.fc.LFCApplet"));
			return (new BeanInfo[] {Introspector.getBeanInfo(lfcAppletClass)});
		}
		catch(Exception e) {
			System.out.println("Exception, getting LFCAppletBeanInfo : " + e.getMessage());
		}
		return null;
	}

	static Class classForName(String className) {
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			// The checked ClassNotFoundException is rethrown as an unchecked error so that this
			// helper can be called from static field initialisers.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Static initialisers run in textual order. These two fields must stay above the descriptor
	 * arrays, because the array builders read appletClass; if moved below, it would still be null
	 * when they run.
	 */
	static final Class appletClass = DrawAppletBeanInfo.drawAppletClassCache != null ? DrawAppletBeanInfo.drawAppletClassCache : (DrawAppletBeanInfo.drawAppletClassCache = classForName("lotus.graphics.DrawApplet"));
	static final Class parentClass = DrawAppletBeanInfo.lfcAppletClassCache != null ? DrawAppletBeanInfo.lfcAppletClassCache : (DrawAppletBeanInfo.lfcAppletClassCache = classForName("lotus.fc.LFCApplet"));
	static Class drawAppletClassCache;
	static Class lfcAppletClassCache;
	static Class pageChangeListenerClassCache;
	static Class objectClickListenerClassCache;
	static Class stringClassCache;
	static Class textBlockClassCache;
	static Class beanCustomizerClassCache;
	/**
	 * Entries are null for any name whose accessors cannot be introspected, and callers receive
	 * this same array from getPropertyDescriptors.
	 */
	private static final PropertyDescriptor propertyDescriptors[] = {
		initProperty("alignPageLeft"), initProperty("appletName"), initProperty("autoAdvanceInterval"), initProperty("backgroundColor"), initReadOnlyProperty("currentPageNumber"), initProperty("dataFrom"), initProperty("dataItemName"), initProperty("dataNameFrom"), initProperty("editMode"), initProperty("fitToObjects"), 
		initProperty("highlightColor"), initProperty("listenFor"), initProperty("listenForPage"), initReadOnlyProperty("pageCount"), initProperty("printInColor"), initProperty("printLandscape"), initProperty("smartmaster"), initProperty("VCRControlsVisible")
	};
	private static final EventSetDescriptor eventSetDescriptors[] = {
		initEventSet("pageChange", pageChangeListenerClassCache != null ? pageChangeListenerClassCache : (pageChangeListenerClassCache = classForName("lotus.graphics.PageChangeListener")), "pageChanged"), initEventSet("objectClick", objectClickListenerClassCache != null ? objectClickListenerClassCache : (objectClickListenerClassCache = classForName("lotus.graphics.ObjectClickListener")), "objectClicked")
	};
	/**
	 * Each parameter array must match the public signature exactly, for example three ints for
	 * printRange; any mismatch yields a null entry here.
	 */
	private static final MethodDescriptor methodDescriptors[] = {
		initMethod("advance", new Class[0]), initMethod("findTextBlock", new Class[] {
			stringClassCache != null ? stringClassCache : (stringClassCache = classForName("java.lang.String"))
		}), initMethod("findNextTextBlock", new Class[] {
			textBlockClassCache != null ? textBlockClassCache : (textBlockClassCache = classForName("lotus.graphics.TextBlock"))
		}), initMethod("gotoPage", new Class[] {
			Integer.TYPE
		}), initMethod("launchScreenShowWindow", new Class[0]), initMethod("newPresentation", new Class[0]), initMethod("print", new Class[0]), initMethod("printRange", new Class[] {
			Integer.TYPE, Integer.TYPE, Integer.TYPE
		})
	};
}
