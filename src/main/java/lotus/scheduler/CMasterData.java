package lotus.scheduler;

/**
 * Base of the typed data items a master holds for each master data constant: the value lives in
 * the subclass, its formatted text in m_sDataString.
 */
abstract class CMasterData extends CDBItem {

  // member variables
  StringBuffer m_sDataString = new StringBuffer();

  int m_iMstrDataConst;

  boolean m_bAlwaysShow;

  // the UI cell that shows this item; not archived, the columns set it again on load
  CDataSink m_UICell;

  // access functions:

  void SetMstrDataConst(int iMstrConst) {
    m_iMstrDataConst = iMstrConst;
  }

  void SetText(StringBuffer sText) {
    // Replacing the contents in place keeps the same buffer object, so a reference obtained from
    // GetText keeps showing the current text.
    m_sDataString.replace(0, m_sDataString.length(), sText.toString());
  }

  StringBuffer GetText() {
    // This is the live buffer, not a copy; a caller that edits it changes this item's text.
    return m_sDataString;
  }

  void SetAlwaysShow(boolean bAlwaysShow) {
    m_bAlwaysShow = bAlwaysShow;
  }

  boolean GetAlwaysShow() {
    return m_bAlwaysShow;
  }

  void SetUICell(CDataSink pCell) {
    m_UICell = pCell;
  }

  CDataSink GetUICell() {
    return m_UICell;
  }

  // the format of the cell showing this item, or null for the application's default
  CTextFmt GetTextFmt() {
    if (m_UICell == null) return null;
    return m_UICell.GetTextFmt();
  }

  // virtual functions:

  abstract void ReformatText();

  public void Serialize(CArchive ar) {
    if (ar == null) return;

    // Only version 1 is read or written; other versions leave the item unchanged. The field order
    // must match what was archived.
    switch (Scheduler.GetSerializingVersion()) {
    case 1:
      super.Serialize(ar);
      m_sDataString = ar.Archive(m_sDataString);
      m_iMstrDataConst = ar.Archive(m_iMstrDataConst);
      m_bAlwaysShow = ar.Archive(m_bAlwaysShow);
      break;

    default:
      break;
    }
  }
}
