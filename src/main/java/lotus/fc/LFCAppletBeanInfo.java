/*
 * Describes LFCApplet to JavaBeans tools: its descriptor with a customizer, ten properties and
 * five document methods. Each Class it needs is loaded by name through loadClass on first use and
 * cached in a static field, with every use site repeating the inline test-then-assign pattern. The
 * property and method builders catch any exception, print it to standard error and return null,
 * which under the BeanInfo contract asks the tool to fall back to default introspection.
 */
package lotus.fc;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class LFCAppletBeanInfo
	extends SimpleBeanInfo
{
	private MethodDescriptor [] m_methodDescriptorArray;

	// Implementation of a standard method of BeanInfo.
	// Returns a BeanDescriptor object describing this Bean class itself.
	public BeanDescriptor getBeanDescriptor()
	{
		// The class is loaded only while the cached field is null; the assignment inside the
		// conditional fills the cache for later calls.
		BeanDescriptor bd = new BeanDescriptor(
			lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet")),
			beanCustomizerClass != null ? beanCustomizerClass : (beanCustomizerClass = loadClass("lotus.fc.BeanCustomizer")) );
		bd.setDisplayName("LFC Applet");
		return bd;
	}

	// Implementation of a standard method of BeanInfo.
	// Returns an array of BeanInfo objects describing other related Beans.
	public BeanInfo[] getAdditionalBeanInfo()
	{
		return null;
	}

	// Implementation of a standard method of BeanInfo.
	// Returns a Bean icon image of the specific icon kind.
	public java.awt.Image getIcon(int iconKind)
	{
		return null;
	}

	// Implementation of a standard method of BeanInfo.
	// Returns an array of PropertyDescriptor objects describing
	// properties defining the Bean.
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Only backgroundOptions gets an explicit property editor class.
		try
		{
	
			// A PropertyDescriptor given only a name looks on LFCApplet for getter and setter
			// methods derived from that name and throws IntrospectionException if either is
			// missing, which lands in the catch below.
			PropertyDescriptor p0 = new PropertyDescriptor("backgroundOptions",
				lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet")) );
			p0.setPropertyEditorClass( (backgroundOptionsEditorClass != null ? backgroundOptionsEditorClass : (backgroundOptionsEditorClass = loadClass("lotus.fc.BackgroundOptionsEditor") )));

			// documentName and changed name only a read method and pass a null setter, so bean
			// tools see them as read-only.
			return new PropertyDescriptor[] {
				p0,
				
				new PropertyDescriptor("backgroundImageName",
					lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet"))),

				new PropertyDescriptor("userInterfaceLanguage",
					lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet"))),

				new PropertyDescriptor("appletLocale",
					lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet"))),
									   
				new PropertyDescriptor("width",
					lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet"))),
		
				new PropertyDescriptor("height",
					lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet"))),
				
				new PropertyDescriptor("preferredSize",
					lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet"))),

				new PropertyDescriptor("infoCenterProfileName",
					lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet"))),
									   
				new PropertyDescriptor("documentName",
					lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet")), "getDocumentName", null ),

				new PropertyDescriptor("changed",
					lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet")), "isChanged", null ),

			};
		}
	
		catch ( Exception e)
		{
			System.err.println("LFCAppletBeanInfo: unexpected exeption: " + e);
		}
	
		// Reached only after an exception; null tells the bean tool to use introspection instead.
		return null;
	}

	public MethodDescriptor [] getMethodDescriptors()
	{
		MethodDescriptor rslt[] = null;
	
		try
		{
			// The size of five matches the five methods filled below, at indexes 0 to 4 in order.
			rslt = new MethodDescriptor [5];
	
			// getMethod matches public methods by exact parameter types; Boolean.TYPE means a
			// primitive boolean parameter, not Boolean.
			java.lang.reflect.Method m0 = ( lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet")) ).getMethod("openDocument", new Class [] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Boolean.TYPE });
	
			rslt[0] = new MethodDescriptor(m0);
	
			java.lang.reflect.Method m1 = ( lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet")) ).getMethod("openDocumentFromStream", new Class [] { dataInputClass != null ? dataInputClass : (dataInputClass = loadClass("java.io.DataInput")), Boolean.TYPE });
	
			rslt[1] = new MethodDescriptor(m1);
	
			java.lang.reflect.Method m2 = ( lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet")) ).getMethod("newDocument", new Class [] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Boolean.TYPE });
	
			rslt[2] = new MethodDescriptor(m2);
	
			// saveDocument and saveDocumentToStream take a single argument, unlike the three
			// methods above.
			java.lang.reflect.Method m3 = ( lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet")) ).getMethod("saveDocument", new Class [] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
	
			rslt[3] = new MethodDescriptor(m3);

			java.lang.reflect.Method m4 = ( lfcAppletClass != null ? lfcAppletClass : (lfcAppletClass = loadClass("lotus.fc.LFCApplet")) ).getMethod("saveDocumentToStream", new Class [] { dataOutputClass != null ? dataOutputClass : (dataOutputClass = loadClass("java.io.DataOutput")) });
	
			rslt[4] = new MethodDescriptor(m4);

		}
	
		catch ( Exception e)
		{
			System.err.println("LFCAppletBeanInfo: unexpected exeption: " + e);
			// Discards any partly filled array so callers never see a mix of descriptors and empty
			// slots.
			rslt = null;
		}
		return rslt;
	}

	// Bean class and its customizer class
	static Class lfcAppletClass;
	/**
	 * Cached Class objects shared by every instance; each stays null until its first lookup.
	 */
	static Class beanCustomizerClass;

	// BeanCustomizer property editor Class
	static Class backgroundOptionsEditorClass;
	
	// Method parameter classes
	
	static Class stringClass;
	static Class dataInputClass;
	static Class dataOutputClass;

	// Load a class
	static Class loadClass(String className)
	{
    		try
    		{
			// Class.forName with one argument uses the loader of this class and initializes the
			// loaded class.
			return Class.forName(className);
    		}
		
    		catch (ClassNotFoundException e)
    		{
			// Turns the checked ClassNotFoundException into an Error, which escapes the catch
			// (Exception) blocks above instead of being returned as null.
			throw new NoClassDefFoundError(e.getMessage());
    		}
	}
}
