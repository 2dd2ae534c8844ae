package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class FormulaCell extends Cell {

    // Constructor.
    public FormulaCell() {
    	super();
    }
    
    public FormulaCell(int col, int row, int sheet) {
    	super(col, row, sheet);
    }

    int col;

    // Update "value" according to type of "result."
    void updateValue(Object result) {
	// Save the original result, then save the potential value. This
	// will make it easier to extract the original later on.
	this.result = result;
	// Only a Double result counts as a number. Strings, ranges and errors are reported through
	// getValue() with value forced to 0.0.
	if (result instanceof Double) {
	    value = ((Double)result).doubleValue();
	    IsObject = false;
	}
	else {
	    value = 0.0;
	    IsObject = true;
	}
    }

    // Return the formula associated with this cell.
    public final Formula getFormula() {
	return m_Formula;
    }

    public final void updateFormula(Formula f) {
    	if (f != null) 
	    m_Formula = f;
    	else {
	    // A null formula keeps the old m_Formula and marks the cell as an error. Here value is
	    // negative infinity and result is the ERR object, but IsObject is left unchanged.
	    value = Double.NEGATIVE_INFINITY;
	    result = ValueUtil.OBJECT_ERR;
	}
    }
		
    // Should this cell's value be painted? 
    public boolean needsValuePaint() {
	return true;
    }

    // Return the value. This is the result of evaluating the embedded
    // formula.
    public Object getValue() {
    	return result;
    }
    private boolean IsObject;

    public boolean hasNumberValue() {
    	return IsObject ? false : true;
    }

    public double getNumberValue() {
    	return value;
    }
    private double value;

    // Create and return a copy of this cell.
    public Cell copy(int col, int row, int sheet, boolean adjust) {
	FormulaCell newCell = new FormulaCell(col, row, sheet);
	if (newCell != null) {
	    newCell.setFormat(getFormat());
	    // The copy shares the same Formula object rather than duplicating it, and the adjust flag
	    // is not used here. The result is not copied, so the new cell has no value until it is
	    // recalculated.
	    newCell.m_Formula = this.m_Formula;
	}
	return newCell;
    }

    // Save this cell to the indicated output stream so that it may be
    // read later via the cellRead() method.
    public void cellSave(DataOutputStream ds)
	throws IOException {
	// Let the parent class write its data.
	super.cellSave(ds);
	// Without a formula, write a zero opcode count. Otherwise the
	// formula writes its own opcode count followed by its data.
	if (m_Formula == null)
	    ds.writeInt(0);
	else {
	    // Now write the formula
	    m_Formula.formulaSave(ds);
	}
    }

    // This method will reconstitute this cell from the indicated input
    // stream.
    public void cellRead(DataInputStream ds)
	throws IOException {
	// Let the parent class do its thing.
	super.cellRead(ds);
	// Read the opcode count. If it is not zero, reconstitute the
	// Formula object from the rest of the stream.
	int flen = ds.readInt();
	// A zero count leaves m_Formula as it was, which is null for a freshly constructed cell.
	if (flen != 0)
	    m_Formula = new Formula(ds, flen);
    }

    // Get a printable version of this cell's formula within a
    // given cell array.
    public String formulaAsString(CellArray ca) {
	return decompile(ca, false, column, row , sheet);
    }

    public String decompile(CellArray CA, boolean UseAlphaCoords,
			    int column, int row, int sheet){
	Decompiler decomp = new Decompiler(CA);	
	return (decomp.decompile(this.getFormula(), UseAlphaCoords,
				 column, row, sheet));
    }

    void postCreateFixup(CellArray CA, boolean doCalc){
	CA.formulaChanged();
	if(doCalc) CA.fcalc(this, CA.getWaffle());
	// The cell is appended to the formula chain only when it is not already linked. The tail check
	// covers the last cell, whose flink is null even though it is in the chain.
	if(flink == null && this != CA.GetFormulaTail()){
		CA.link_ftail(this);
    	}
    }

    FormulaCell flink; FormulaCell blink;
 
    Object result;
    Formula m_Formula = null;
}
