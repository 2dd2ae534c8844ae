package lotus.scheduler;

import java.awt.Graphics;

/**
 * Base class for objects that receive data-change notices; its default methods draw nothing,
 * report no hit and return no text format, and Print draws through paint.
 */
class CDataSink extends CAppObject {

                     boolean m_bVisible;

  void paint(Graphics g)
  {
  }

  void Print(Graphics g)
  {
   // Printing goes through paint, so a subclass that overrides paint prints the same output.
   paint(g);
  }

  void Repaint()
  {
  }

  boolean contains(int x, int y)
  {
    return false;
  }

  void SetVisible(boolean visible)
  {
    m_bVisible = visible;
  }

  CTextFmt GetTextFmt()
   {
    return null;
   }
   
  // constructor / creation functions:

  public CDataSink() {
    m_bVisible = true;
  }

  // operations:

  public void OnDataChanged(Scheduler pAppParent, int dwParent) {
  }

  // virtual functions:

  public void Serialize(CArchive ar) {
    if (ar == null) return;

    switch (Scheduler.GetSerializingVersion()) {
    case 1:
      super.Serialize(ar);
      // Visibility is the only field this class archives, and only for version 1.
      m_bVisible = ar.Archive(m_bVisible);
      break;

    default:
      break;
    }
  }
}
