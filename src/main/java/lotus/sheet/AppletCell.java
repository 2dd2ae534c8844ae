/*
 * Cell that hosts an applet as its component, either given directly or created from a class name;
 * setup calls init then start and, when a container is supplied, adds the applet to it.
 */
package lotus.sheet;

import java.applet.Applet;
import java.awt.Container;

class AppletCell extends ComponentCell {

  public AppletCell() {
    super();
    m_theApplet = new Applet();
    setComponent(m_theApplet);
    initApplet(null);
  }

  // Applet constructor
  public AppletCell(int sheet, int r, int c, Applet a, Container u) {
    super(sheet, r, c, a);
    m_theApplet = a;
    initApplet(u);
  }

  // Classname constructor
  public AppletCell(int sheet, int r, int c, String theAppletClass,
			Container ui) {
    super(sheet, r, c, null);
    // If the class cannot be loaded or instantiated, a message is printed and the constructor
    // returns before setComponent and initApplet, leaving m_theApplet null.
    try {
      m_theApplet = (Applet) Class.forName(theAppletClass).newInstance();
    } catch(ClassNotFoundException cnfe) {
	System.out.println("AppleCell Class " + theAppletClass + " not found");
	return;
    } catch(Exception cnfe2) {
	System.out.println("AppleCell Class " + theAppletClass + " not found: "
				+ cnfe2.toString());
	return;
    }
    
    setComponent(m_theApplet);
    initApplet(ui);
  }

  private void initApplet(Container ui)
  {
    m_theApplet.init();
    m_theApplet.start();
    m_ui = ui;
    if (m_ui != null) {
      m_ui.add (m_theApplet);
    }
  }

  private Container m_ui;
  private Applet m_theApplet;
}
