/*
 * Walks a vector in order with a cursor that starts at zero; elements appended through AddAnother
 * during the walk are still returned.
 */
package lotus.wp;

import java.util.Enumeration;
import java.util.Vector;

class CLWPEnum implements Enumeration {

    Vector cV;

    public CLWPEnum(Vector cV) {

        this.cV = cV;
    }
    int cI = 0;

    void AddAnother(Object cObj) {

        cV.addElement(cObj);
    }

    public boolean hasMoreElements() {

        if (cI >= cV.size())
            return (false);
        else
            return (true);
    }

    public Object nextElement() {

        return (cV.elementAt(cI++));
    }
}
