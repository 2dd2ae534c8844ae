/*
 * Carries the name of a clicked object, and the name also serves as the event source.
 */
package lotus.graphics;

import java.util.EventObject;

public class ObjectClickEvent extends EventObject {
    String objectName;

    public ObjectClickEvent(String szObjnam)
       {
       super(szObjnam);
       objectName = szObjnam;
       }

    public String getObjectName()
       {
       return objectName;
       }
}
