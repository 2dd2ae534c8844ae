package lotus.jdbc;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class provides information on the JDBC Source bean to JavaBeans containers,
 * i.e. a Java development environment.
 * It simply lists the bean properties and their names and descriptions,
 * and tells the container what name the bean should show up with.
 */

public class JdbcSourceBeanInfo extends SimpleBeanInfo
{
               
   // describes what the bean looks like in a container
   /**
   *
   *
   * describes that the highest-level class is called JdbcSource; the name the user sees
   * comes from the resource bundle
   *
   * @return   descriptor data as a BeanDescriptor
   */
   public BeanDescriptor getBeanDescriptor()
   {
      // The JdbcSource class is loaded once and cached in jdbcSourceClass; a missing class
      // surfaces as NoClassDefFoundError from loadClass.
      BeanDescriptor beanDesc  = new BeanDescriptor(  jdbcSourceClass != null ? jdbcSourceClass : 
							          (jdbcSourceClass = loadClass("lotus.jdbc.JdbcSource")), 
                                                 null );

      // get locale-specific resources
      ResourceBundle res;
      // Falls back to the English bundle when no bundle matches the default locale; if that is
      // missing too, the exception propagates.
      try
      {
         res = ResourceBundle.getBundle(sResName);
      }
      catch (MissingResourceException e)
      {
         res = ResourceBundle.getBundle(sResName, Locale.ENGLISH);
      }

      beanDesc.setDisplayName(res.getString("ID_BEANNAME"));
      
      return beanDesc;            
   }                                  


   /**
   *
   *
   * getPropertyDescriptors returns all the property descriptors for the bean.
   * Each property descriptor is an object which describes or provides information
   * about a property.  The information of interest includes the name of the
   * property, how it behaves, and what editor to use for the property.
   *
   * @return   an array of property descriptors
   */
   public PropertyDescriptor[] getPropertyDescriptors()
   {      	  
      System.out.println("JdbcSourceBeanInfo: getPropertyDescriptors() called");

      try
      {
			// Sized to match descInfo; adding a property means growing both arrays, or the loop
			// below overruns rv.
			PropertyDescriptor rv[] = new PropertyDescriptor[9];
			
         // descInfo array holds property data
         // get locale-specific resources
         ResourceBundle res;
         try
         {
            res = ResourceBundle.getBundle(sResName);
         }
         catch( MissingResourceException e )
         {
            res = ResourceBundle.getBundle(sResName, Locale.ENGLISH);
         }

         // property descriptors for all properties (these names must match the ones
         // used in the property handling methods of JdbcSource)
         for (int i=0; i<descInfo.length; i++)
         {
            // The PropertyDescriptor constructor needs matching get/set (or is) accessors on
            // JdbcSource; a name without them throws IntrospectionException, caught below.
            rv[i] = new PropertyDescriptor(descInfo[i].sPropertyName, 
                jdbcSourceClass != null ? jdbcSourceClass : 
                    (jdbcSourceClass = loadClass("lotus.jdbc.JdbcSource")) );
                        
            // Every key in descInfo must exist in the bundle, or getString throws
            // MissingResourceException and the whole method returns null.
            rv[i].setDisplayName(res.getString(descInfo[i].sDisplayNameKey));
            rv[i].setShortDescription(res.getString(descInfo[i].sDescriptionKey));
            rv[i].setExpert(descInfo[i].bExpert);
            rv[i].setHidden(descInfo[i].bHidden);
         }

         // for the Queries property, use our own property editor
         rv[0].setPropertyEditorClass(queriesEditorClass != null 
                ? queriesEditorClass : (queriesEditorClass = loadClass("lotus.jdbc.QueriesEditor")) );

         return rv;			   
      }
      catch (Exception e)
      {
         // Any failure drops all descriptors; returning null lets the container fall back to its
         // own introspection.
         System.out.println("JdbcSourceBeanInfo: getPropertyDescriptors() exception thrown" + e.getMessage() );
         return null;
      }
   }


 
 
   public BeanInfo[] getAdditionalBeanInfo()
   {
      return null;
   }

   public Image getIcon(int iconType)
   {
      return null;
   }
   
   /**
    * Order matters: entry 0 must be "queries" (see getPropertyDescriptors), and the length must
    * equal the rv array size there.
    */
   static PropDescInfo descInfo[];
      
   static 
   {
      descInfo = new PropDescInfo[9];
            
      descInfo[0] = new PropDescInfo("queries", "ID_QUERIESNAME", "ID_QUERIESDESC", false, false);                   
		
      descInfo[1] = new PropDescInfo("host", "ID_HOSTNAME", "ID_HOSTDESC", false, false);
               
      descInfo[2] = new PropDescInfo("database", "ID_DBURLNAME", "ID_DBURLDESC", false, false);
		
      descInfo[3] = new PropDescInfo("user", "ID_DBIDNAME", "ID_DBIDDESC", false, false);
		
      descInfo[4] = new PropDescInfo("password", "ID_DBPASSWORDNAME", "ID_DBPASSWORDDESC", false, false);
		
      descInfo[5] = new PropDescInfo("autoConnect", "ID_AUTOCONNNAME", "ID_AUTOCONNDESC", false, false);
		
      descInfo[6] = new PropDescInfo("enableDebug", "ID_ENABLEDEBUGNAME", "ID_ENABLEDEBUGDESC", false, false);
		
      descInfo[7] = new PropDescInfo("allowUI", "ID_ALLOWUINAME", "ID_ALLOWUIDESC", false, false);
		
      descInfo[8] = new PropDescInfo("characterEncoding", "ID_ENCODINGNAME", "ID_ENCODINGDESC", false, false);
		
   }
   

   static Class jdbcSourceClass;
   static Class queriesEditorClass;

   /**
    * Converts the checked ClassNotFoundException into an unchecked error so it can be used inside
    * expressions and static initialisation.
    */
   static Class loadClass(String className) throws NoClassDefFoundError
   {
      try
      {
	 return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
	 throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static String sResName =  "lotus.jdbc.res.JdbcResources";

}
