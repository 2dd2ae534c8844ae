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

/**
 * BeanInfo for lotus.graphics.DrawApplet. Classes are looked up by name and cached in static
 * fields.
 */
public class DrawAppletBeanInfo extends SimpleBeanInfo
{

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beandescriptor = new BeanDescriptor(appletClass, beanCustomizerClassCache != null ? beanCustomizerClassCache : (beanCustomizerClassCache = classForName("lotus.fc.BeanCustomizer")));
		beandescriptor.setDisplayName("eSuite presentation graphics");
		return beandescriptor;
	}

	/**
	 * Kinds 1 to 4 are the BeanInfo ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16 and
	 * ICON_MONO_32x32 constants, and any other value returns null. The path depends on the locale,
	 * for example "res/en/graphics16c.gif" for English.
	 */
	public Image getIcon(int i)
	{
		Image image = null;
		String s = null;
		switch(i)
		{
		default:
			break;

		case 1: // '\001'
			s = new String("/graphics16c.gif");
			break;

		case 2: // '\002'
			s = new String("/graphics32c.gif");
			break;

		case 3: // '\003'
			s = new String("/graphics16m.gif");
			break;

		case 4: // '\004'
			s = new String("/graphics32m.gif");
			break;
		}
		if(s != null) {
			String s1 = new String("res/");
			String s2 = Locale.getDefault().getLanguage();
			String s3 = s1 + s2 + s;
			// loadImage returns null when the resource is absent.
			image = loadImage(s3);
		}
		return image;
	}

	/**
	 * Returns null and logs when introspection fails, so the descriptor arrays may hold null
	 * entries.
	 */
	private static final PropertyDescriptor initProperty(String s, Class class1) {
		PropertyDescriptor propertydescriptor;
		try {
			propertydescriptor = new PropertyDescriptor(s, class1);
		}
		catch (IntrospectionException _ex) {
			propertydescriptor = null;
			System.out.println("Internal error in Graphics applet: no property named " + s);
		}
		return propertydescriptor;
	}

	private static final PropertyDescriptor initProperty(String s) {
		return initProperty(s, appletClass);
	}

	/**
	 * Only a getter is bound and there is no setter, so "pageCount" needs getPageCount.
	 */
	private static final PropertyDescriptor initReadOnlyProperty(String s) {
		PropertyDescriptor propertydescriptor;
		try {
			propertydescriptor = new PropertyDescriptor(s, appletClass, getter(s), null);
		}
		catch (IntrospectionException _ex) {
			propertydescriptor = null;
			System.out.println("Internal error in Graphics applet: read-only property " + s + " or method " + getter(s) + " not found");
		}
		return propertydescriptor;
	}

	/**
	 * Expects a non-empty name: "currentPageNumber" becomes "getCurrentPageNumber".
	 */
	private static final String getter(String s)
	{
		return "get" + s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	private static final PropertyDescriptor addEditor(PropertyDescriptor propertydescriptor, Class class1) {
		if(propertydescriptor != null) {
			propertydescriptor.setPropertyEditorClass(class1);
		}
		return propertydescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return propertyDescriptors;
	}

	/**
	 * The applet must have add and remove methods for the listener type, such as
	 * addPageChangeListener.
	 */
	private static final EventSetDescriptor initEventSet(String s, Class class1, String s1) {
		EventSetDescriptor eventsetdescriptor;
		try {
			eventsetdescriptor = new EventSetDescriptor(appletClass, s, class1, s1);
		}
		catch (IntrospectionException _ex) {
			eventsetdescriptor = null;
			System.out.println("Internal error in Graphics applet: no event set named " + s);
		}
		return eventsetdescriptor;
	}

	public EventSetDescriptor[] getEventSetDescriptors()
	{
		return eventSetDescriptors;
	}

	private static final MethodDescriptor initMethod(String s, Class aclass[]) {
		MethodDescriptor methoddescriptor = null;
		try {
			// getMethod finds only public methods, inherited ones included.
			Method method = appletClass.getMethod(s, aclass);
			if(method != null) {
				methoddescriptor = new MethodDescriptor(method);
			}
		}
		catch(NoSuchMethodException _ex) {
			methoddescriptor = null;
		}
		catch(SecurityException _ex) {
			methoddescriptor = null;
		}
		if(methoddescriptor == null) {
			System.out.println("Internal error in Graphics applet: no method named " + s);
		}
		return methoddescriptor;
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		return methodDescriptors;
	}

	/**
	 * Merges the LFCApplet bean info, and returns null if it cannot be obtained.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		try
		{
			Class class1 = lfcAppletClassCache != null ? lfcAppletClassCache : (lfcAppletClassCache = classForName("lotus.fc.LFCApplet"));
			return (new BeanInfo[] {Introspector.getBeanInfo(class1)});
		}
		catch(Exception exception) {
			System.out.println("Exception, getting LFCAppletBeanInfo : " + exception.getMessage());
		}
		return null;
	}

	/**
	 * Turns the checked ClassNotFoundException into an error so this can be called from static
	 * initializers.
	 */
	static Class classForName(String s) {
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Static fields initialize in textual order. The cache fields are still null here, so the
	 * class is always loaded, and appletClass must stay above the descriptor arrays that read it.
	 */
	static final Class appletClass = DrawAppletBeanInfo.drawAppletClassCache != null ? DrawAppletBeanInfo.drawAppletClassCache : (DrawAppletBeanInfo.drawAppletClassCache = classForName("lotus.graphics.DrawApplet"));
	static final Class parentClass = DrawAppletBeanInfo.lfcAppletClassCache != null ? DrawAppletBeanInfo.lfcAppletClassCache : (DrawAppletBeanInfo.lfcAppletClassCache = classForName("lotus.fc.LFCApplet"));
	/**
	 * These have no initializers, so the values assigned above are not reset when these
	 * declarations are reached.
	 */
	static Class drawAppletClassCache;
	static Class lfcAppletClassCache;
	static Class pageChangeListenerClassCache;
	static Class objectClickListenerClassCache;
	static Class stringClassCache;
	static Class textBlockClassCache;
	static Class beanCustomizerClassCache;
	private static final PropertyDescriptor propertyDescriptors[] = {
		initProperty("alignPageLeft"), initProperty("appletName"), initProperty("autoAdvanceInterval"), initProperty("backgroundColor"), initReadOnlyProperty("currentPageNumber"), initProperty("dataFrom"), initProperty("dataItemName"), initProperty("dataNameFrom"), initProperty("editMode"), initProperty("fitToObjects"), 
		initProperty("highlightColor"), initProperty("listenFor"), initProperty("listenForPage"), initReadOnlyProperty("pageCount"), initProperty("printInColor"), initProperty("printLandscape"), initProperty("smartmaster"), initProperty("VCRControlsVisible")
	};
	private static final EventSetDescriptor eventSetDescriptors[] = {
		initEventSet("pageChange", pageChangeListenerClassCache != null ? pageChangeListenerClassCache : (pageChangeListenerClassCache = classForName("lotus.graphics.PageChangeListener")), "pageChanged"), initEventSet("objectClick", objectClickListenerClassCache != null ? objectClickListenerClassCache : (objectClickListenerClassCache = classForName("lotus.graphics.ObjectClickListener")), "objectClicked")
	};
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
