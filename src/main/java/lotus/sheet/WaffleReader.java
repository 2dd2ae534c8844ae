/*
 * Rebuilds a spreadsheet from a tagged binary stream: each record is an int tag followed by its
 * payload, and readCells dispatches on the tag, updating the Waffle's settings or creating and
 * formatting cells in its CellArray until the end mark arrives. read checks the leading header
 * string and then streams the whole file, while readCells also takes pasted data, shifting cells
 * from their original range to the new one. At the end mark, component cells are initialized,
 * screen bounds computed, cells recomputed and the view redrawn.
 */
package lotus.sheet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

final class WaffleReader {
  
  private Waffle m_waffle;
  private CellArray CA; // just a handy copy of m_waffle.CA member

  WaffleReader(Waffle w) {
    m_waffle = w;
    CA = m_waffle.CA;
  }  
  
  // origRange and newRange are both non-null when this is called to read
  // in cells for a copy/paste operation, and null when reading from a
  // file. Only in the copy/paste case are the read cells fixed up for
  // the new location.
  boolean readCells(DataInputStream astream,Range origRange,Range newRange) throws IOException {
    int signature = 0;
    SheetPage theSheet = m_waffle.getSheet();
    int oldSig = 0;
    
    // Both ranges are needed for a paste, so a null in either one makes this a plain file load
    // with no fixup.
    boolean notCopy = (origRange == null || newRange == null);    
    
    while (true) {
              
      // The previous tag is kept only so an unknown-tag message can show what preceded it.
      oldSig = signature;
      switch (signature = astream.readInt()) {
        
        case Waffle.FILE_ACTIVESHEET:
          m_waffle.ActiveSheet = astream.readInt();
          break;
          
        case Waffle.FILE_ACTIVEROW:
          m_waffle.ActiveRow = astream.readInt();
          break;
          
        case Waffle.FILE_ACTIVECOL:
          m_waffle.ActiveColumn = astream.readInt();
          break;
          
        case Waffle.FILE_COLWIDTHS:

          // The number of widths read depends on ActiveColumn, so FILE_ACTIVECOL must come earlier
          // in the stream, as WaffleWriter.persist arranges; with ActiveColumn 9, ten ints are
          // read.
          for (int i = 0; i <= m_waffle.ActiveColumn; i++)
            theSheet.SetColumnWidth(i,astream.readInt());
          break;
          
        case Waffle.FILE_ROWHEIGHTS:

          // One byte per row, rows 0 through ActiveRow, matching the single-byte writes of the
          // writer.
          for (int i = 0; i <= m_waffle.ActiveRow; i++)
            theSheet.SetRowHeight(i, astream.readByte());

          break;

        case Waffle.FILE_STYLEMANAGER:
          boolean test = m_waffle.styleMan.ReadFile(astream);
          
          // A failed style read ends the load with false, leaving any cells created so far in
          // place.
          if (!test)
            return false;
          break;
          
        case Waffle.FILE_NUMBERCELL:

          NumberCell n = new NumberCell();

          n.cellRead(astream);
          // Coordinates are adjusted before insertion so the cell lands at its place in newRange,
          // anchored on that range's top-left corner.
          if (!notCopy) {
            CA.fixup(n,newRange.TopLeft.column,
                newRange.TopLeft.row, newRange.TopLeft.sheet,
                newRange,origRange); // fixing up for being moved around 
          }
          CA.CreateCell(n);
          // The format is looked up after insertion, by the cell's final sheet, row and column.
          n.setFormat(m_waffle.styleMan.getCellFormat(n.sheet,n.row,n.column));
          break;
          
        case Waffle.FILE_LABELCELL:

          LabelCell lbl = new LabelCell();
          
          lbl.cellRead(astream);
          if (!notCopy) {
            CA.fixup(lbl,newRange.TopLeft.column,
                newRange.TopLeft.row, newRange.TopLeft.sheet,
                newRange,origRange); // fixing up for being moved around 
          }
          if (! CA.CreateCell(lbl)) {
          	System.out.println("Create cell failure:" + lbl.label + " " +
          	 lbl.sheet + " " + lbl.row + " " + lbl.column);
          }
          lbl.setFormat(m_waffle.styleMan.getCellFormat(lbl.sheet,lbl.row,lbl.column));
          break;
          
        case Waffle.FILE_FORMULACELL:

          FormulaCell lfc = new FormulaCell();
          
          lfc.cellRead(astream);
          if (!notCopy) {
            CA.fixup(lfc,newRange.TopLeft.column,
                newRange.TopLeft.row, newRange.TopLeft.sheet,
                newRange,origRange); // fixing up for being moved around 
          }
          CA.CreateCell(lfc);
          lfc.setFormat(m_waffle.styleMan.getCellFormat(lfc.sheet,lfc.row,lfc.column));
          
          // Formula-specific fixup runs only once the cell is in the array and formatted.
          lfc.postCreateFixup(CA,false);
          
          break;
          
        case Waffle.FILE_ANIMATEDCELL:

          AnimatedCell ac = new AnimatedCell();
                    
          ac.cellRead(astream);
          // The animated cell gets this reader as its ui and then runs on its own thread, started
          // right after it is placed.
          ac.ui = this;
          if (!notCopy) {
            CA.fixup(ac,newRange.TopLeft.column,
                newRange.TopLeft.row, newRange.TopLeft.sheet,
                newRange,origRange); // fixing up for being moved around 
          }
          CA.CreateCell(ac);
          ac.setFormat(m_waffle.styleMan.getCellFormat(ac.sheet,ac.row,ac.column));
          ac.thread = new Thread(ac);
          ac.thread.start();
          break;
          
        case Waffle.FILE_NAMEDRANGES:

          CA.NamedRanges.read(astream);
          break;
          
        case Waffle.FILE_CHOICECELL:
          ChoiceCell cc = new ChoiceCell();
          cc.cellRead(astream);
          if (!notCopy) {
            CA.fixup(cc,newRange.TopLeft.column,
                newRange.TopLeft.row, newRange.TopLeft.sheet,
                newRange,origRange); // fixing up for being moved around
          }
          CA.CreateCell(cc);
          cc.setFormat(m_waffle.styleMan.getCellFormat(cc.sheet,cc.row,cc.column));
          // Component cells start hidden and are registered with the page; initComponentCells sets
          // them up at the end mark.
          cc.hideComponent();
          theSheet.AddComponentCell(cc);
          break;
          
        case Waffle.FILE_BUTTONCELL:
          ButtonCell bc = new ButtonCell();
          bc.cellRead(astream);
          if (!notCopy) {
            CA.fixup(bc,newRange.TopLeft.column,
              newRange.TopLeft.row, newRange.TopLeft.sheet,
              newRange,origRange); // fixing up for being moved around
          }
          CA.CreateCell(bc,bc.sheet,bc.row,bc.column);
          bc.setFormat(m_waffle.styleMan.getCellFormat(bc.sheet,bc.row,bc.column));
          bc.hideComponent();
          theSheet.AddComponentCell(bc);
          break;
          
        case Waffle.FILE_SHOWGRID:
          m_waffle.showGrid = astream.readBoolean();
          break;
          
        case Waffle.FILE_SHEETLOCKED:
          m_waffle.sheetLocked = astream.readBoolean();
          break;
          
        case Waffle.FILE_EDITABLECELLS:
          m_waffle.editableCells.read(astream);
          break;
          
        case Waffle.FILE_SCROLLLOCK:
          m_waffle.m_scrollLock = astream.readBoolean();
          break;
          
        case Waffle.FILE_PRINTSETTINGS:
          m_waffle.getPrintSettings().read(astream);
          break;          
          
        // The end mark is the only way out of the loop with true; the FILE_EOF string written
        // after it is not read here.
        case Waffle.FILE_EOFMARK:
          theSheet.initComponentCells(CA);
          m_waffle.calculateLastScreenRow(m_waffle.FirstScreenRow);
          m_waffle.calculateLastScreenColumn(m_waffle.FirstScreenColumn);
          
          // On a locked sheet loaded from file, the cursor moves to the next editable cell, but
          // only when that cell is on screen.
          if (m_waffle.sheetLocked && notCopy) {
            Range r = m_waffle.nextEditableCell();
            
            if (r != null) {
              if (m_waffle.onScreen(r.TopLeft.row,r.TopLeft.column)) {
                m_waffle.CursorRow = r.TopLeft.row;
                m_waffle.CursorColumn = r.TopLeft.column;
              }
            }
          }
          
          // After a file load, each named range with a non-empty name becomes a data item; pasted
          // data skips this.
          if (notCopy && (m_waffle.m_Sheet.dataItems != null)) {
            NamedRange nmRng;
            
            Enumeration e = CA.NamedRanges.elements();
            while (e.hasMoreElements()) {
              nmRng = (NamedRange)e.nextElement();
              String name = nmRng.getName();
              if (name != null && !name.equals("")) 
                m_waffle.m_Sheet.dataItems.addDataItem(nmRng,null,
                  name,false);
            }
          }
          
          CA.compute(); // always called, notCopy or not 
          m_waffle.drawSheet();
          m_waffle.repaint();
          return true;
        // An unknown tag is reported and the view redrawn, then the loop reads the next int as a
        // tag, with no payload skipped.
        default:
          System.out.println("Unrecognized token in file = " + signature +
                             " Oldsig = " + oldSig);
          m_waffle.drawSheet();
          m_waffle.repaint();
      }
    }
  }
  
  boolean read(DataInputStream astream) throws IOException {
    
    // The stream must begin with the FILE_BOF string; otherwise the message resource e6 is printed
    // and nothing more is read.
    if ((astream.readUTF()).compareTo(Waffle.FILE_BOF) == 0) {
      return readCells(astream,null,null);
    }
    else {
      System.out.println(m_waffle.m_Sheet.getSheetResourceString("e6"));
      return false;
    }
  }

}
