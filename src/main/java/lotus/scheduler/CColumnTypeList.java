/*
 * Holds the table of column types, each pairing an access name, a display name read from the
 * parent's string resources, an integer id from MDC and an editable flag. The constructor fills it
 * with seventeen default columns when a parent is given. AddNewColumnType keeps access names
 * unique through GetColumnTypeID. Lookups scan the list in order, returning "" or -1 when nothing
 * matches.
 */
package lotus.scheduler;

import java.util.Vector;

class CColumnTypeList extends Vector implements Archivable {

  // member variables
  Scheduler m_AppParent;

  /**
   * Vector.elementAt throws for an index outside 0..size()-1, and the cast throws if the element
   * is not a CColumnType.
   */
  CColumnType GetAt(int nIndex) {
    return (CColumnType) elementAt(nIndex);
  }

  CColumnTypeList(Scheduler AppParent) {
    m_AppParent = AppParent;
    // With a null parent the list stays empty, because every default entry needs GetPRStr for its
    // display name; GetGuiFormatPanel also needs a non-null parent.
    if (m_AppParent == null) return;

    // Call order fixes each column's index in the list; the last argument is false for TASK_ID and
    // for every entry from START_DATE_ACTUAL onward.
    AddNewColumnType("tid", m_AppParent.GetPRStr("u"), MDC.TASK_ID, false);
    AddNewColumnType("startDate", m_AppParent.GetPRStr("A"), MDC.START_DATE_SCHED, true);
    AddNewColumnType("endDate", m_AppParent.GetPRStr("B"), MDC.END_DATE_SCHED, true);
    AddNewColumnType("duration", m_AppParent.GetPRStr("H"), MDC.DURATION_SCHED, true);

    AddNewColumnType("taskName", m_AppParent.GetPRStr("C"), MDC.TASK_NAME, true);
    AddNewColumnType("percentComplete", m_AppParent.GetPRStr("G"), MDC.PERCENT_COMPLETE, true);
    AddNewColumnType("notes", m_AppParent.GetPRStr("D"), MDC.TASK_NOTES, true);
    AddNewColumnType("url", m_AppParent.GetPRStr("E"), MDC.TASK_URL, true);
    AddNewColumnType("resourceName", m_AppParent.GetPRStr("F"), MDC.TASK_RESOURCE, true);

    AddNewColumnType("sda", m_AppParent.GetPRStr("I"), MDC.START_DATE_ACTUAL, false);
    AddNewColumnType("eda", m_AppParent.GetPRStr("J"), MDC.END_DATE_ACTUAL, false);
    AddNewColumnType("dua", m_AppParent.GetPRStr("K"), MDC.DURATION_ACTUAL, false);
    AddNewColumnType("tty", m_AppParent.GetPRStr("z"), MDC.TASK_TYPE, false);
    AddNewColumnType("tol", m_AppParent.GetPRStr("v"), MDC.TASK_OUTLINE_LEVEL, false);
    AddNewColumnType("thf", m_AppParent.GetPRStr("w"), MDC.TASK_HAS_FOCUS, false);
    AddNewColumnType("tsl", m_AppParent.GetPRStr("x"), MDC.TASK_SELECTED, false);
    AddNewColumnType("tin", m_AppParent.GetPRStr("y"), MDC.TASK_INVERTED, false);
  }

  boolean AddNewColumnType(String access, String columnname, int id, boolean editable) {
    // Access names are compared ignoring case, so adding "TID" after "tid" returns false and adds
    // nothing; duplicate ids are not checked.
    if (GetColumnTypeID(access) != -1) return false;
    addElement(new CColumnType(access, columnname, id, editable));
    return true;
  }

  public void Serialize(CArchive ar) {
    if (ar == null) return;

    switch (Scheduler.GetSerializingVersion()) {
    case 1:
      // Only serializing version 1 archives the list, as one Vector; any other version leaves the
      // archive untouched.
      ar.Archive((Vector) this);
      break;

    default:
      break;
    }
  }

  String GetColumnTypeName(int id) {
    String name;
    int size = size();
    int nIndex = -1;
    CColumnType pType = null;

    // The first element with a matching id wins and null elements are skipped, so
    // GetColumnTypeName(MDC.TASK_NAME) returns the resource string for "C".
    for (int i = 0; i < size; i++) {
      pType = (CColumnType) elementAt(i);
      if (pType != null) {
        if (pType.GetID() == id) {
          name = pType.GetColumnName();
          return name;
        }
      }
    }
    return "";
  }

  String GetColumnTypeAccessName(int id) {
    String name;
    int size = size();
    int nIndex = -1;
    CColumnType pType = null;

    // Same scan as GetColumnTypeName, returning the access name instead, so MDC.TASK_ID gives
    // "tid".
    for (int i = 0; i < size; i++) {
      pType = (CColumnType) elementAt(i);
      if (pType != null) {
        if (pType.GetID() == id) {
          name = pType.GetAccessName();
          return name;
        }
      }
    }
    return "";
  }

  int GetColumnTypeID(String access) {
    String name;
    int size = size();
    int nIndex = -1;
    CColumnType pType = null;

    name = "";
    for (int i = 0; i < size; i++) {
      pType = (CColumnType) elementAt(i);
      if (pType != null) {
        // equalsIgnoreCase returns false for a null argument, so a null access name yields -1.
        if (((pType.GetAccessName()).equalsIgnoreCase(access)) == true) {
          return pType.GetID();
        }
      }
    }
    return -1;
  }

  String GetGuiFormatPanel(int coltype) {
    String str = "";
    // Only the pure data type of coltype selects the panel; codes 16 and 20 and any unlisted code
    // all give the duration format.
    switch (CMstrDatConst.GetPureDatType(coltype)) {
    case 16:
      str = m_AppParent.GetPRStr("AD_GUI_FORMAT_DURATION");
      break;
    case 17:
      str = m_AppParent.GetPRStr("AD_GUI_FORMAT_DATE");
      break;
    case 18:
      str = m_AppParent.GetPRStr("AD_GUI_FORMAT_TEXT");
      break;
    case 19:
      str = m_AppParent.GetPRStr("AD_GUI_FORMAT_NUMBER");
      break;
    case 20:
      str = m_AppParent.GetPRStr("AD_GUI_FORMAT_DURATION");
      break;
    default:
      str = m_AppParent.GetPRStr("AD_GUI_FORMAT_DURATION");
      break;
    }
    return str;
  }
}
