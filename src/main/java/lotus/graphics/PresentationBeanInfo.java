/*
 * Describes Presentation as a bean, with BeanCustomizer as its customizer and a display name; the
 * remaining bean info comes from DrawAppletBeanInfo.
 */
package lotus.graphics;

import java.beans.BeanDescriptor;

import lotus.fc.BeanCustomizer;

public class PresentationBeanInfo extends DrawAppletBeanInfo
{
public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor beanDescriptor = new BeanDescriptor( Presentation.class , BeanCustomizer.class );
    beanDescriptor.setDisplayName("eSuite presentation graphics");
    return beanDescriptor;
}
    
}
