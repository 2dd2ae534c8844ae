/*
 * Applet that holds one InfoCenterContainer in its center and forwards its init, start, stop and
 * destroy calls to it.
 */
package lotus.fc.ic;

import java.awt.BorderLayout;

import lotus.fc.LFCApplet;

/**
 * InfoCenter extension of LFCApplet
 */

public class InfoCenterApplet extends LFCApplet
{
  static public final String copyright = "(C)1996-1997 Sample Vendor Inc. All Rights Reserved.";
  private InfoCenterContainer m_infocenterContainer;
  public InfoCenterApplet()
  {
  }

  public void init()
  {
    super.init();
    setLayout(new BorderLayout());
    m_infocenterContainer = new InfoCenterContainer();
    // The applet is handed over before atInit, because atInit passes it on to the InfoCenter it
    // creates.
    m_infocenterContainer.setICApplet(this);
    add("Center", m_infocenterContainer);
    m_infocenterContainer.atInit();
  }

  public void destroy()
  {
    // Container cleanup runs before the superclass here and in stop, reversing the order used in
    // init and start.
    m_infocenterContainer.atDestroy();
    super.destroy();
  }

  public void start()
  {
    super.start();
    m_infocenterContainer.atStart();
  }

  public void stop()
  {
    m_infocenterContainer.atStop();
    super.stop();
  }

  protected void loadActionDescriptorSets()
  {
    setDesignTimeActionDescriptorSet(null);
    setRunTimeActionDescriptorSet(null);
  }

}
