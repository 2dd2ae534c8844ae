/*
 * Wraps one CDataSink reference so that CDBItem can keep a list of sinks and find a sink again by
 * identity.
 */
package lotus.scheduler;

class CDBCallback extends CAppObject {

  // member variables
  CDataSink m_DataSink;

  // accessor functions:

  public CDataSink GetDataSink() {
    return m_DataSink;
  }

  // constructor / creation functions:

  public CDBCallback() {
    m_DataSink = null;
  }

  public CDBCallback(CDataSink pCallback) {
    m_DataSink = pCallback;
  }

  // operations:
  public boolean CompareCallback(CDBCallback pData) {
    equals(pData);
    // Sinks are compared by reference, so two wrappers around the same sink match; pData must not
    // be null.
    return pData.GetDataSink() == m_DataSink;
  }

  // vptr functions:

  public void Serialize(CArchive ar) {
    if (ar == null) return;

    switch (Scheduler.GetSerializingVersion()) {
    case 1:
      super.Serialize(ar);
      // Version 1 restores the sink after the base state.
      m_DataSink = ar.Archive(m_DataSink);
      break;

    default:
      break;
    }
    if (m_DataSink == null) {
      System.out.println("null m_DataSink");
    }
  }
}
