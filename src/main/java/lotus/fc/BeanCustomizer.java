/*
 * Customizer panel for LFCApplet beans. setObject builds a ContentCreator that hosts a second
 * applet instance of the bean's class. The bean's persisted state is then copied into that
 * instance by writing it to a byte buffer and reading it back. When the panel is removed, the
 * edited state is copied back to the source bean, the bean is repainted, and the hosted content is
 * destroyed.
 */
package lotus.fc;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class BeanCustomizer extends Panel implements Customizer {

  private LFCApplet sourceApplet;
  private ContentCreator m_content;

  private Vector  propListeners = new Vector();

  public BeanCustomizer() {
    super();
  }

  public void addPropertyChangeListener(PropertyChangeListener pcl)
       {
         propListeners.addElement(pcl);
       }
  public void removePropertyChangeListener(PropertyChangeListener pcl)
       {
         propListeners.removeElement(pcl);
       }

  public void setObject(Object bean) {
    // Beans that are not LFCApplet are ignored, leaving the panel without content.
    if (!(bean instanceof LFCApplet)) {
      return;
    }

    this.sourceApplet = (LFCApplet) bean;

    setupContent(sourceApplet);
  }

  public Dimension getPreferredSize() {
    // Before any content exists, a fixed 400 by 200 size is reported.
    if (m_content != null)
      return m_content.getPreferredSize();
    else
      return new Dimension(400, 200); // just a default
  }

  public Dimension preferredSize() {
    return getPreferredSize();
  }


  /**
   * setupContent
   * in:  applet to define this customizer.
   */
  void setupContent(LFCApplet applet) {

    setLayout(new BorderLayout());
    m_content = new ContentCreator();
    add("Center", m_content);


    String appletClassName = applet.getClass().getName();

    URL origBase = null;
    try {
      // The base URL is formed by resolving a placeholder page against the applet's document base;
      // if that fails, null is passed on.
      origBase = new URL(applet.getDocumentBase(), "dummy.html");
    } catch (MalformedURLException quit) {
      quit.printStackTrace();
    }
    m_content.setupContainer(applet, applet.getCodeBase(), origBase, appletClassName);

    // now copy data from target to customizer's instance
    copyPersistable(applet, m_content.getContainedApplet());
  }


   public void removeNotify() {
      // State is saved before the content is destroyed, while the hosted applet still exists.
      saveAllData();

      m_content.destroy();

      super.removeNotify();
   }


   public void saveAllData() {
      Applet instanceApplet = m_content.getContainedApplet();
      // Without a source bean nothing is copied or repainted.
      if (sourceApplet == null) {
         return;
      }
      // if possible copy data from internal to external
      if (instanceApplet != null) {
         copyAllData( instanceApplet, sourceApplet);
      }
      sourceApplet.repaint();
   }


   private void copyAllData( Applet fromApplet, Applet toApplet)           {
      copyPersistable( fromApplet, toApplet);
      copyUIProfile  ( fromApplet, toApplet);
   }


   /**
    * The copy is an in-memory round trip of the document format; it happens only when both applets
    * implement Persistable, and null is passed as the second argument both ways.
    */
   private void copyPersistable(Applet fromApplet, Applet toApplet) {
      byte[] objectData = null;
      if( fromApplet instanceof Persistable ) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream      dos = new DataOutputStream(bos);
        ((Persistable)fromApplet).writeDocument(dos,null);
        objectData = bos.toByteArray();
      }

      if( objectData != null && toApplet instanceof Persistable ) {
        ByteArrayInputStream bis = new ByteArrayInputStream(objectData);
        DataInputStream      dis = new DataInputStream( bis );
        ( (Persistable)toApplet ).readDocument(dis,null);
      }
   }

   void copyUIProfile(Applet fromApplet, Applet toApplet) {
   }

}
