/*
 * Keeps a list of data sinks, each wrapped in a CDBCallback, and notifies all of them when data
 * changes. AddDBProc and RemoveDBProc both go through Find, which matches sinks by reference, so a
 * sink is registered at most once. NotifyDataChanged calls each sink's OnDataChanged with the
 * parent scheduler.
 */
package lotus.scheduler;

import java.util.Vector;

class CDBItem extends CAppObject {

  // access functions:

  public Scheduler GetAppParent() {
    return m_AppParent;
  }

  public void SetAppParent(Scheduler newVal) {
    m_AppParent = newVal;
  }

  // member variables
  Scheduler m_AppParent;

  Vector m_CallbackArray;

  /**
   * Set while NotifyDataChanged runs, so a nested call made from a sink's OnDataChanged returns at
   * once instead of notifying again.
   */
  boolean m_bInitiatedCallback;

  // constructor / creation functions:

  public CDBItem() {
    m_CallbackArray = new Vector();
    m_bInitiatedCallback = false;
  }

  // operations:

  public void AddDBProc(CDataSink pCallback) {
    CDBCallback newCallback;
    // if this pCallback is already there than don't add
    int index = Find(pCallback);
    if (index == -1) {
      newCallback = new CDBCallback(pCallback);
      m_CallbackArray.addElement(newCallback);
    }
  }

  public void RemoveDBProc(CDataSink pCallback) {
    int nIndex = Find(pCallback);
    if (nIndex == -1) return;

    CDBCallback CBData = (CDBCallback) (m_CallbackArray.elementAt(nIndex));
    m_CallbackArray.removeElement(CBData);
  }

  public int Find(CDataSink pCallback) {
    int index = -1;

    // A temporary wrapper lets Find reuse CompareCallback's reference test.
    CDBCallback dummyCB = new CDBCallback(pCallback);
    int size = m_CallbackArray.size();
    for (int i = 0; i < size; i++) {
      CDBCallback tempCB = (CDBCallback) (m_CallbackArray.elementAt(i));
      boolean retval = tempCB.CompareCallback(dummyCB);
      if (retval) {
        index = i;
        break;
      }
    }
    return index;
  }

  public void NotifyDataChanged() {
    if (m_bInitiatedCallback == true) return;

    m_bInitiatedCallback = true;

    int nCallbacks = m_CallbackArray.size();
    for (int i = 0; i < nCallbacks; i++) {
      CallDataChanged((CDBCallback) (m_CallbackArray.elementAt(i)));
    }
    m_bInitiatedCallback = false;
  }

  public void CallDataChanged(CDBCallback callback) {
    CDataSink db;
    db = callback.GetDataSink();
    // The second argument passed to every sink is always 0.
    db.OnDataChanged(m_AppParent, 0);
  }

  // virtual functions:

  public void Serialize(CArchive ar) {
    if (ar == null) return;

    switch (Scheduler.GetSerializingVersion()) {
    case 1:
      super.Serialize(ar);
      // In copy-paste mode only the base state is archived, so the parent and the callback list
      // stay as they are.
      if (ar.GetCopyPasteMode() == true) {
        break;
      }
      else {
        m_AppParent = ar.Archive(m_AppParent);
        m_CallbackArray = ar.Archive(m_CallbackArray);
      }
      break;

    default:
      break;
    }
  }
}
