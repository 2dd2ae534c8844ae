/*
 * Holds a mutable column/row grid position with value equality, so two cells at the same
 * coordinates match as keys in hash-based collections.
 */
package marimba.gui;

public class Cell {
    public int row;
    public int column;

    public Cell() {
    }

    public Cell(Cell c) {
        this.column = c.column;
        this.row = c.row;
    }

    public Cell(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public int hashCode() {
        // Mixes the column with 31 times the row by XOR; for example, column 2 and row 1 give 2 ^
        // 31 = 29.
        return this.column ^ (this.row * 31);
    }

    public boolean equals(Object obj) {
        if (obj instanceof Cell) {
            Cell c = (Cell) obj;
            if (this.column == c.column && this.row == c.row) {
                return true;
            }
            return false;
        }
        return false;
    }

    public String toString() {
        return new StringBuffer(String.valueOf(getClass().getName())).append("[column=").append(this.column).append(",row=").append(this.row).append("]").toString();
    }
}
