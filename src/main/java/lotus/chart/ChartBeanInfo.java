/*
 * Supplies JavaBeans metadata for lotus.chart.Chart: a bean descriptor naming a customizer class
 * and a display name, and fourteen property descriptors built by name against the Chart class.
 * Both methods load classes through loadCachedClass, which keeps the Chart and customizer classes
 * in static fields after their first load.
 */
package lotus.chart;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
  The BeanInfo class for the Chart bean.
 */

public class ChartBeanInfo extends SimpleBeanInfo
{
  /**
   * Must match the fourteen assignments below: a larger value leaves null slots, and a smaller one
   * makes an assignment throw, so the method returns null.
   */
  static final int PDCOUNT = 14;  // Length is total number of PropertyDescs
  static PDescInfo[] descinfos = new PDescInfo[ PDCOUNT ];

  public BeanDescriptor getBeanDescriptor(){
	  BeanDescriptor bd = new BeanDescriptor( loadCachedClass( "lotus.chart.Chart"), 
		                                      loadCachedClass( "lotus.fc.BeanCustomizer"));
	  bd.setDisplayName("eSuite Chart");
	  return bd;
  }
  
  public BeanInfo[] getAdditionalBeanInfo()
  {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // PropertyDescriptor looks up getter and setter methods for each name on the class and throws
    // IntrospectionException if they are missing; any such failure discards the whole array and
    // returns null, which the Introspector treats as no explicit descriptors.
    try {
      PropertyDescriptor[] pds = new PropertyDescriptor[PDCOUNT];
      Class javaDataGridClass = loadCachedClass( "lotus.chart.Chart"); 

      // Populate the descriptors:
      pds[0] = new PropertyDescriptor("parseDirection", javaDataGridClass);
      pds[1] = new PropertyDescriptor("plotLayout", javaDataGridClass);
      pds[2] = new PropertyDescriptor("seriesLayout", javaDataGridClass);
      pds[3] = new PropertyDescriptor("rotation", javaDataGridClass);
      pds[4] = new PropertyDescriptor("elevation", javaDataGridClass);
      pds[5] = new PropertyDescriptor("perspective", javaDataGridClass);
      pds[6] = new PropertyDescriptor("dataSource", javaDataGridClass);
      pds[7] = new PropertyDescriptor("dataSourceSource", javaDataGridClass);
      pds[8] = new PropertyDescriptor("legendSource", javaDataGridClass);
      pds[9] = new PropertyDescriptor("xAxisLabelsSource", javaDataGridClass);
      pds[10] = new PropertyDescriptor("legendVisible", javaDataGridClass);
      pds[11] = new PropertyDescriptor("titleVisible", javaDataGridClass);
      pds[12] = new PropertyDescriptor("footnoteVisible", javaDataGridClass);
      pds[13] = new PropertyDescriptor("numberOfSeries", javaDataGridClass);

      // Return the descriptor array.
      return pds;
    }
    catch (Exception e) {
      return null;
    }
  }

   static Class chartClass = null;
   static Class beanCustomizerClass = null;
    /**
     * Only the Chart and BeanCustomizer classes are cached; other names are loaded on every call.
     * A missing class becomes NoClassDefFoundError, an Error that the Exception handler in
     * getPropertyDescriptors does not catch.
     */
    static Class loadCachedClass( String name) 
   {
        try 
        {
            if ( name.equals ( "lotus.chart.Chart" )) 
            {
                if (chartClass==null)
                    chartClass = Class.forName(name);
                return chartClass;
            }
            else if ( name.equals ( "lotus.fc.BeanCustomizer" )) 
            {
                if (beanCustomizerClass==null)
                    beanCustomizerClass = Class.forName(name);
                return beanCustomizerClass;
            }
            else
                return Class.forName( name ); 
         } 
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e. getMessage());
        }
   }

/**
 * Inner holder for one property's name, its display-name and description keys, and its expert and
 * hidden flags; it is the element type of descinfos.
 */
class PDescInfo
  {
    String  sPropName;
    String  sDisplayNameKey;
    String  sDescrKey;
    boolean bExpert;
    boolean bHidden;

    PDescInfo(String propName, String displayNameKey, String descrKey, boolean expert, boolean hidden)
    {
      sPropName = propName;
      sDisplayNameKey = displayNameKey;
      sDescrKey = descrKey;
      bExpert = expert;
      bHidden = hidden;
    }
  }

}
