/*
 * Wraps a table command object. Width, spacing, padding and alignment go through the base property
 * helpers, while row and column changes and cell lookups call the command object's Insert, Delete
 * and EnumObjects directly. Each lookup returns a new CWP_TableCell wrapper around the cell object
 * it finds, built on every call.
 */
package lotus.wp;

import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Enumerator;
import lotus.wp.ifx.IWP_Table;
import lotus.wp.ifx.IWP_TableCell;

public class CWP_Table extends CWP_Container implements IWP_Table {

    public CWP_Table(CDocument doc, ICommandObject cmdObj) {
        super(doc, cmdObj);
    }

    public void setBorderWidth(int width) {
        BCSetIntPropertyEC(55, width, 2);
    }

    public int getBorderWidth() {
        return GetIntProperty(55);
    }

    public void setCellSpacing(int spacing) {
        BCSetIntPropertyEC(58, spacing, 2);
    }

    public int getCellSpacing() {
        return GetIntProperty(58);
    }    

    public int getCellPadding() {
        return GetIntProperty(57);
    }

    public void setCellPadding(int padding) {
        BCSetIntPropertyEC(57, padding, 2);
    }
    
    public void setAlignment(String align) {
        BCSetIntPropertyEC(10, StringToIntAlignment(align), 2);
    }
    
    public String getAlignment() {
        return IntToStringAlignment(GetIntProperty(10));
    }
    
    public int getTableWidth() {
        return GetIntProperty(1);
    }

    public void setTableWidth(int width) {
        BCSetIntPropertyEC(1, width, 2);
    }

    public int getRowCount() {
        return GetIntProperty(78);
    }

    public int getColumnCount() {
        return GetIntProperty(4);
    }

    public boolean insertRow(int index) {
        // Only a null result from Insert counts as failure; any other result is discarded and true
        // is returned.
        if (cCmdObj.Insert(33, null, index) == null) {
            return false;
        }
        return true;
    }

    public boolean insertColumn(int index) {
        if (cCmdObj.Insert(37, null, index) == null) {
            return false;
        }                
        return true;
    }

    public boolean deleteRow(int index) {
        // The boolean from Delete is passed straight through.
        return cCmdObj.Delete(33, null, index);
    }

    public boolean deleteColumn(int index) {
       return cCmdObj.Delete(37, null, index);
    }
    
    public IWP_TableCell findTableCellByPosition(int row, int column) {
        IWP_TableCell tc = null;
        // A position lookup needs the concrete TableContainer type; for any other command object
        // the method returns null without searching.
        if (cCmdObj instanceof TableContainer) {
            CellContainer cellCont = ((TableContainer)cCmdObj).GetCellContainer(row, column); 
            if (cellCont != null) {
                tc = new CWP_TableCell(cDocument,cellCont);
            }            
        }
        return tc;
    }
    
    public IWP_TableCell findTableCell(String name) {
        IWP_TableCell tc = null;
        ICommandObject cObj;
        for(Enumeration e = cCmdObj.EnumObjects(34); e.hasMoreElements(); ) {
            // Matching ignores case and stops at the first hit, so of cells named "A1" and "a1"
            // only the one enumerated first is found. A null name matches nothing, because
            // equalsIgnoreCase(null) is false.
            if ((cObj=(ICommandObject)e.nextElement()).GetName().equalsIgnoreCase(name)) {
                tc = new CWP_TableCell(cDocument,cObj);
                break;
            }
        }
        return tc;
    }
    
    public IWP_Enumerator enumerateTableCells() {
        // The names are gathered in enumeration order in one pass and copied into a fresh String
        // array for the returned enumerator.
        Enumeration    e = cCmdObj.EnumObjects(34);
        Vector  lst = new Vector();
        while(e.hasMoreElements()) {
           ICommandObject cObj = (ICommandObject)e.nextElement();
           lst.addElement(cObj.GetName());
        }
        String[] tcs = new String[lst.size()];
        for(int i=0; i < lst.size(); i++) {
            tcs[i] = (String)lst.elementAt(i);
        }
        return new CWP_Enumerator(tcs);
    }
}
