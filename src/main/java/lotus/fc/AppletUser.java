/*
 * Concrete embedder that builds its children from numbered applet parameters: applet_N gives the
 * class name, name_N the name, and propertyBag_N a property file URL. Counting stops at the first
 * missing or empty applet_N. Its AWT container hooks do nothing, so children are run but never
 * placed in a visual container, and both action descriptor sets are cleared.
 */
package lotus.fc;

import java.applet.Applet;
import java.io.IOException;
import java.net.MalformedURLException;

public class AppletUser extends AppletEmbedder {

  public static final String APPLET_PREFIX_PARAMETER   = "applet_";
  public static final String NAME_PREFIX_PARAMETER     = "name_";
  public static final String PROPBAG_PREFIX_PARAMETER  = "propertyBag_";


  private int m_numAppletsToContain;


  public void init() {
    super.init();

    // Children are read from parameters only when not running as an application.
    if (!isApplication()) {
        try {
            int maxNumberOfAppletsToContain = Integer.MAX_VALUE;           // until it runs out
            readContainedAppletsFromParam( maxNumberOfAppletsToContain );
        } catch( InstantiationException instantExx ) {
        } catch( IllegalAccessException illegalAccessExx ) {
        } catch( ClassNotFoundException classNotFoundExx ) {
        }
    }
  }


  /*
   * countContainedApplets
   *
   * input:  the highest number allowed.
   */

  protected int countContainedApplets(int maxAppletsToContain)
  {
    int czApplets = 0;
    String appletAttr = null;

    // Only consecutive indexes count. If applet_0 and applet_1 are set and applet_2 is missing,
    // the result is 2 even when applet_3 exists.
    for( int x = 0; x < maxAppletsToContain; x++ ) {
        appletAttr = getParameter(APPLET_PREFIX_PARAMETER + x);
        if (appletAttr == null || appletAttr.length() == 0)
            break;

        czApplets++;
    }
    return czApplets;
  }


  protected void readContainedAppletsFromParam(int maxAppletsToContain)
            throws InstantiationException,
                   IllegalAccessException,
                   ClassNotFoundException
  {
     try
     {
         int czDeclaredApplets = countContainedApplets(maxAppletsToContain);
         setNumberOfAppletsToBeContained(czDeclaredApplets);
         if (czDeclaredApplets > 0)
         {
             for( int x = 0; x < czDeclaredApplets; x++ )
             {
                 try
                 {
                     String     className  = null;
                     AppletDescription desc = null;
                     try
                     {
                         className = getParameter(APPLET_PREFIX_PARAMETER + x);
                         // When the class cannot be loaded or built, desc stays null. The next
                         // line then throws, and the outer catch skips this entry.
                         desc = new AppletDescription(className);
                     }
                     catch (ClassCastException dontcare)           {} // silently fail
                     catch (ClassNotFoundException dontcare)       {} // silently fail
                     catch (Exception dontcare)  {}

                     desc.setAppletName   (getParameter(NAME_PREFIX_PARAMETER + x));
                     try
                     {
                         String propertyBagURL = getParameter(PROPBAG_PREFIX_PARAMETER + x);
                         // The URL is resolved against the document base; a blank or missing value
                         // keeps the default empty bag.
                         if  (propertyBagURL != null && propertyBagURL.trim().length() > 0)
                             desc.setPropertyBag(getDocumentBase(), propertyBagURL);
                     }
                     catch (MalformedURLException exqqq) { desc.setPropertyBag(new PropertyBag()); }
                     catch (IOException dontcare)        { desc.setPropertyBag(new PropertyBag()); }
                     // Entries are handed over in index order, so index x appends when the earlier
                     // entries were connected.
                     setAppletDescription(x, desc);
                 }         // keep going to next
                 catch (Exception dontcare)  {}
             }
         }
     }
     catch (Exception skip)    {}
  }

  protected void setNumberOfAppletsToBeContained( int czApplets ) {
    m_numAppletsToContain = czApplets;
  }

  protected int getNumberOfAppletsToBeContained() {
    return m_numAppletsToContain;
  }

  /**
   * Do-nothing AWT hooks: children are initialised and started but never added to a container.
   */
  protected void addContainedAppletToAWTContainer(int index, Applet applet) { }
  protected void removeContainedAppletFromAWTContainer(int index, Applet applet) {}
  protected void validateAWTContainer() {}


  protected void loadActionDescriptorSets()
  {
      setDesignTimeActionDescriptorSet(null);
      setRunTimeActionDescriptorSet(null);
  }
}
