/*
 * Pairs one applet instance with a property bag that describes it. Each constructor ends up
 * holding a live applet: an instance is kept as given, a class is instantiated through its
 * no-argument constructor, and a class name is first resolved with Class.forName; a null argument
 * is rejected in every case. The bag starts as a fresh empty PropertyBag, and the URL overloads of
 * setPropertyBag load into that existing bag rather than swapping it. createCopy builds a
 * description around a new instance of the same applet class, with a copy of the bag.
 */
package lotus.fc;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AppletDescription {
   public AppletDescription(Applet applet) 
   {
       setApplet(applet);
   }
   public AppletDescription(Class appletClass)
          throws InstantiationException, IllegalAccessException, ClassCastException
   {
       setApplet(appletClass);
   }

   public AppletDescription(String appletClassName)
          throws ClassCastException, ClassNotFoundException, InstantiationException,
                 IllegalAccessException
   {
       setApplet (appletClassName);
   }

   public String toString()
   {
       return super.toString() + ": applet=" + getApplet()   +
              ", pbag=" + getPropertyBag();
   }

   public Applet getApplet()
   {
       return m_applet;
   }

   private void setApplet(Applet applet)
   {
       if (applet == null) throw new IllegalArgumentException(
							      "AppletDescription constructor has been given a null.");
       m_applet = applet;
   }

   private void setApplet(Class appletClass)
     throws InstantiationException, IllegalAccessException, ClassCastException
   {
       if (appletClass == null) throw new IllegalArgumentException(
                          "AppletDescription constructor has been given a null.");
       // newInstance needs an accessible no-argument constructor; the cast throws
       // ClassCastException when the class is not an Applet subclass.
       Applet applet = (Applet)appletClass.newInstance();
       setApplet(applet);
   }

   private void setApplet(String appletClassName)
     throws ClassCastException, ClassNotFoundException, InstantiationException,
            IllegalAccessException
   {
       if (appletClassName  == null) throw new IllegalArgumentException(
                         "AppletDescription constructor has been given a null.");
       Class appletClass = Class.forName(appletClassName);
       setApplet(appletClass);
   }


   /**
    * Only this overload replaces the bag object. The name accessors and the URL loaders all
    * dereference the current bag, so they assume it is not null.
    */
   public void setPropertyBag(PropertyBag propertyBag)
   {
       m_appletPropertyBag = propertyBag;
   }


   public void setPropertyBag(String url)
          throws MalformedURLException, IOException
   {
       setPropertyBag(new URL(url));
   }


   public void setPropertyBag(URL baseURL, String url)
          throws MalformedURLException, IOException
   {
       setPropertyBag(new URL(baseURL, url));
   }


   /**
    * Loads the stream into the bag already held, so any properties set earlier, such as a name,
    * sit in the same bag as the loaded ones.
    */
   public void setPropertyBag(URL url)
          throws IOException
   {
       InputStream is = url.openStream();
       m_appletPropertyBag.load(is);
   }



   public PropertyBag getPropertyBag()
   {
       return m_appletPropertyBag;
   }

   /**
    * A null name is ignored, so any earlier name stays in place.
    */
   public void setAppletName(String appletName)
   {
       if (appletName != null)
           m_appletPropertyBag.setProperty("name", appletName);
   }

   public String getAppletName()
   {
       return m_appletPropertyBag.getProperty("name");
   }

   public AppletDescription createCopy()
          throws InstantiationException,
                 IllegalAccessException,
                 ClassCastException
   {
       // The copy gets a newly constructed applet of the same runtime class, not this applet, so
       // none of the applet's own state carries over.
       Class appletClass = getApplet().getClass();
       AppletDescription copy = new AppletDescription(appletClass);
       PropertyBag pbagCopy;
       PropertyBag pbag = getPropertyBag();
       // When this bag is null, the copy keeps the empty bag it was constructed with.
       if (pbag != null)
       {
           pbagCopy = pbag.createCopy();
           copy.setPropertyBag(pbagCopy);
       }
       return copy;
   }

   private Applet      m_applet;

   private PropertyBag m_appletPropertyBag = new PropertyBag();
}
