/*
 * Exposes table editing and formatting for a selection by turning each call into tagged property
 * reads and writes, inserts, deletes and method calls on the inherited command object cSelObj or
 * on the document. Almost every member first checks cSelObj for null, then does nothing or returns
 * a fixed default such as 0, false, true, white or "". Multi-step edits sit between
 * getDocument().BeginChange() and EndChange(), so callers need no bracketing of their own. Setters
 * go through the inherited SetIntProp and SetProp helpers, and getters cast the GetProperty result
 * to Integer, Color or String.
 */
package lotus.wp;

import java.awt.Color;
import java.util.Vector;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.TableObject;

/** WPTableSelection represents a selection that is within table text or
 * a selection whose only component is an entire table or word of a table cell.
 *
 * Methods not in ICommandObject:
 *
 * method InsertRows	void (int nRows)
 * method InsertCols		void (int nCol)
 * method AppendRows	void (int nRows)
 * method AppendCols		void (int nCols)
 * method DeleteRows		void
 * method DeleteCols	void
 * method DeleteTable	void
 * method JoinCells		void
 * method SplitCells		void
 */
class WPTableSelection extends WPBaseSelection implements TableObject {

    /**
     * Passes the context selection, word processor and command object straight to WPBaseSelection;
     * no table-specific state is added.
     */
    public WPTableSelection(Object contextSel, WordProcessor wp,
							ICommandObject co){
		super(contextSel, wp, co);
	}

    public int getContextID(){return WPSelection.CONTEXT_TABLE;}
    public String getContextResource(){return "CONTEXT_TABLE";}
    private String getDefaultActionName() {return "IDA_SEL_TABLE";}

    /** Returns an ActionBarAD that can discover the action descriptor
     * that brings up the default properties dialog panel for this
     * selection.
	 * Not all selection types need to implement this functionality.
     */
    public ActionBarAD getActionBarAD() {
        ActionDescriptorSet ads = getWP().getActionDescriptorSet();
        ActionBarAD abAD = null;
        try {
            // A failed lookup, or a descriptor that is not an ActionBarAD, throws; the catch then
            // leaves abAD null, so callers must handle a null result.
            abAD = (ActionBarAD) ads.getActionDescriptor(getDefaultActionName());
        } catch (Exception e) { /* ignore */ }
        return abAD;
    }

    public String getPropertiesAD() { return "IDA_MENU_TABLEPROPS"; }

    public String getHelpContext() { return "HELP_ID_TABLE"; }

    ////  Table-specific property and method functions

    public void InsertRows(int n){
        if (cSelObj != null) {
            getDocument().BeginChange();
            // All n rows go in at the same position read from property 81. An n of zero or less
            // inserts nothing but still opens and closes a change.
            int r = ((Integer) cSelObj.GetProperty(81)).intValue();
            for (int i = 0; i < n; i++) cSelObj.Insert(33, null, r);
            getDocument().EndChange();
        }
    }

    public void InsertCols(int n){
        if (cSelObj != null) {
            getDocument().BeginChange();
            // Follows the same scheme as InsertRows, with the position taken from property 80 and
            // Insert tag 37.
            int c = ((Integer) cSelObj.GetProperty(80)).intValue();
            for (int i = 0; i < n; i++) cSelObj.Insert(37, null, c);
            getDocument().EndChange();
        }
    }

    public void AppendRows(int n){
        if (cSelObj != null) {
            getDocument().BeginChange();
            // Every insert passes position -1, where InsertRows passes a position read from the
            // object.
            for (int i = 0; i < n; i++) cSelObj.Insert(33, null, -1);
            getDocument().EndChange();
        }
    }

    public void AppendCols(int n){
        if (cSelObj != null) {
            getDocument().BeginChange();
            for (int i = 0; i < n; i++) cSelObj.Insert(37, null, -1);
            getDocument().EndChange();
        }
    }

    public void DeleteRows(){
        // A single Delete call with tag 33 and position -1; DeleteCols does the same with tag 37.
        if (cSelObj != null) cSelObj.Delete(33, null, -1);
    }

    public void DeleteCols(){
        if (cSelObj != null) cSelObj.Delete(37, null, -1);
    }

    public void DeleteTable(){
        if (cSelObj != null) {
			Vector params = new Vector();
			// The document, not cSelObj, carries out this call: it receives a two-element vector
			// holding tag 32 and then the object's name, in that order.
			params.addElement(new Integer(32));
			params.addElement(cSelObj.GetName());
			getDocument().Method(7, params);
        }
    }

    public void JoinCells() {
        if (cSelObj != null) {
            // The change bracket opens only when CanDoMethod(39) allows the call, so a refused
            // join leaves the document untouched.
            if (cSelObj.CanDoMethod (39)) {
                getDocument().BeginChange();
                cSelObj.Method(39, null);
                getDocument().EndChange();
            }
        }
    }

    public void SplitCells() {
        if (cSelObj != null) {
            // isSplitCellsAvailable exposes the CanDoMethod(40) test, which callers can check
            // before this.
            cSelObj.Method(40, null);
        }
    }

    public void setTableAlignment(int i){
        if (cSelObj != null)
            SetIntProp(cSelObj, 10, i, true, false);
    }

    public int getTableAlignment() {
        Integer aoI;
        int alignment = 0;
        if (cSelObj != null){
            aoI = (Integer) cSelObj.GetProperty(10);
            alignment = aoI.intValue();
        }
        // A stored 0 is reported as 4; for example, property 10 holding 3 returns 3 but holding 0
        // returns 4, and a null cSelObj also yields 4.
        if (alignment == 0)
            alignment = 4;
        return alignment;
    }

    public void setBorderWidth(int i){
        if (cSelObj != null)
            SetIntProp(cSelObj, 55, i, true, false);
    }

    public int getBorderWidth() {
        int width = 0;
        if (cSelObj != null){
            Integer w = (Integer) cSelObj.GetProperty(55);
            width = w.intValue();
        }
        return width;
    }

    public void setBorderColor(Color c){
        if (cSelObj != null)
            SetProp(cSelObj, 72, c, false, false);
    }

    public Color getBorderColor() {
        Color c = null;
        if (cSelObj != null){
            c = (Color) cSelObj.GetProperty(72);
        }
        if (c == null) { /* if the default border color, return the current view's border color */
            // Reached when property 72 is null or there is no selection object; the view's border
            // value from cVP is turned into a Color by CColorMan.
            c = CColorMan.GetColor(getDocument().cVP.GetBorderColor());
        }
        return c;
    }

    public void setMargin(int i){
        if (cSelObj != null)
            SetIntProp(cSelObj, 57, i, true, false);
    }

    public int getMargin() {
        int width = 0;
        if (cSelObj != null){  /* determine the property */
            Integer w = (Integer) cSelObj.GetProperty(57);
            width = w.intValue();
        }
        return width;
    }

    public void setSpacing(int i){
        if(cSelObj != null)
            SetIntProp(cSelObj, 58, i, true, false);
    }

    public int getSpacing() {
        int width = 0;
        if(cSelObj != null){
            Integer w = (Integer) cSelObj.GetProperty(58);
            width = w.intValue();
        }
        return width;
    }

    /**
     * Writes the same tag 55 as setBorderWidth, so true replaces any existing width with 1 and
     * false sets it to 0; getTableBorder then treats any positive width as true.
     */
    public void setTableBorder(boolean b){
        if (cSelObj != null)
            SetIntProp(cSelObj, 55, b == true ? 1 : 0, false, false);
    }

    public boolean getTableBorder() {
        int width = 0;
        if (cSelObj != null){  /* determine the property */
            Integer w = (Integer) cSelObj.GetProperty(55);
            width = w.intValue();
        }
        if (width <= 0) /* if border is <= 0, no border, otherwise there is one */
            return false;
        else return true;
    }

    public int getNumColumns() {
        int nc = 0;
        if (cSelObj != null) {
            Integer t = (Integer) cSelObj.GetProperty(4);
            nc = t.intValue();
        }
        return nc;
    }

    public int getCurrentColumn() {
        int nc = 0;
        if (cSelObj != null) {
            Integer t = (Integer) cSelObj.GetProperty(80);
            nc = t.intValue();
        }
        return nc;
    }

    public void setWidth(int width){
        SetIntProp(cSelObj, 1, width, true, false);
    }

    public int getWidth() {
        int width = 0;
        width = GetIntProp(cSelObj, 1);
        return width;
    }

    /* section width minus its left and right margins */
    public int getMaxWidth(){
        // Properties 1, 15 and 16 of the object from Select(2) are subtracted in turn, e.g. 9000 -
        // 1000 - 1000 = 7000; the result goes negative if the subtrahends exceed property 1.
        ICommandObject sectCO = getDocument().Select(2);
        return  ((Integer)sectCO.GetProperty(1)).intValue() -
            ((Integer)sectCO.GetProperty(15)).intValue() -
            ((Integer)sectCO.GetProperty(16)).intValue();
    }

    /* ColNum: col number which needs resize
     */
    public void setColumnWidth(int ColNum, int width){
        if(cSelObj != null){
            // The cast needs cSelObj to be a TableContainer at run time, or a ClassCastException
            // is thrown; getColumnWidth relies on the same cast.
            TableContainer cTable = (TableContainer)cSelObj;
            cTable.SetColWidth(ColNum, width);
        }
    }

    /* ColNum = col number whose width is needed
     */
    public int getColumnWidth(int ColNum){
        int width = 0;
        if(cSelObj != null){
            TableContainer cTable = (TableContainer) cSelObj;
            width = cTable.GetColWidth(ColNum);
        }
        return width;
    }


    public boolean isSplitCellsAvailable() {
        if (cSelObj != null) {
            // Availability is whatever CanDoMethod(40) reports, and a null cSelObj gives false;
            // isJoinCellsAvailable does the same with 39.
            if (cSelObj.CanDoMethod(40))
                return true;
        }
        return false;
    }

    public boolean isJoinCellsAvailable() {
        if (cSelObj != null) {
            if (cSelObj.CanDoMethod(39))
                return true;
        }
        return false;
    }

    /** Use this for false back mask
     */
    public void setNoBackground(){
        if (cSelObj != null){
            // Clears both background properties by writing null: tag 5, the image path, and tag
            // 45, the colour, which are the pair getNoBackground tests.
            SetProp(cSelObj, 5, null, false, false);
            SetProp(cSelObj, 45, null, false, false);
        }
    }

    /** Use this for false back mask
     */
    public boolean getNoBackground() {
        if (cSelObj != null){
            Color c = (Color) cSelObj.GetProperty(45);
            String s = (String) cSelObj.GetProperty(5);
            // True only when tag 45 holds no colour and tag 5 is null or empty; for example, a
            // white colour with no image returns false.
            if (c == null && (s == null || s.length() == 0))
                return true;
            else
                return false;
        }
        return true;
    }

    public void setBackgroundColor(Color c){
        if (cSelObj != null) {
            SetProp(cSelObj, 45, c, false, false);
        }
    }

    public Color getBackgroundColor() {
        Color c = null;
        if (cSelObj != null) {
            c = (Color) cSelObj.GetProperty(45);
        } else {
            // White is the fallback only when there is no selection object; an object with no
            // colour set returns null.
            c = Color.white;
        }
        return c;
    }

    public void setBackgroundImage(String path){
        // An empty path is stored as null, the same value setNoBackground writes, so both read
        // back as no image.
        if ("".equals(path))
            path = null;
        if (cSelObj != null) {
            SetProp(cSelObj, 5, path, false, false);
        }
    }

    public String getBackgroundImage() {
        String s = "";
        if (cSelObj != null){
            s = (String) cSelObj.GetProperty(5);
        }
        return s;
    }

    public void setBackgroundImageTiled(boolean b) {
        getDocument().BeginChange();
        // Sets tag 102 with SetIntProperty, then calls SetGlobalChange(2) inside the same change
        // bracket before EndChange.
        cSelObj.SetIntProperty(102, b == true ? 1 : 0);
        getDocument().SetGlobalChange(2);
        getDocument().EndChange();
    }

    public boolean getBackgroundImageTiled() {
        // Any non-zero value of property 102 counts as tiled.
        if (((Integer) cSelObj.GetProperty(102)).intValue() != 0)
            return true;
        else
            return false;
    }

}
