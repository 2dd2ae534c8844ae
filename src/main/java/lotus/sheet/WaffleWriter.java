/*
 * Saves a spreadsheet as the tagged binary stream that WaffleReader reads: persist writes the
 * header string, sheet settings, column widths, row heights, styles, print settings and named
 * ranges, then the cells and the end mark. Each record is an int tag followed by its payload, and
 * the order matters because the reader sizes the width and height lists from the active row and
 * column it has already read.
 */
package lotus.sheet;

import java.io.DataOutputStream;
import java.io.IOException;

final class WaffleWriter {
  
  private Waffle m_waffle;
  private CellArray CA;

  WaffleWriter(Waffle w) {
    m_waffle = w;
    CA = m_waffle.CA;
  }  
  
  /**
   * Walks the range column by column, top to bottom within each column, writing a tag and payload
   * for each non-empty cell; empty positions write nothing, and only the top-left sheet of the
   * range is visited.
   */
  void persistCells(DataOutputStream astream,Range r) throws IOException {
    
       for (int curCol = r.TopLeft.column;curCol <= r.BottomRight.column;curCol++) {
      
        for (int curRow = r.TopLeft.row;curRow <= r.BottomRight.row;curRow++) {
          Cell c = CA.GetCell(r.TopLeft.sheet,curRow,curCol);
           
          if (c != null) {
                    
            if (c instanceof NumberCell) {
              astream.writeInt(Waffle.FILE_NUMBERCELL);
              
              ((NumberCell)c).cellSave(astream);          
            }
            
            if (c instanceof LabelCell) {
              astream.writeInt(Waffle.FILE_LABELCELL);
              ((LabelCell)c).cellSave(astream);          
            }
            
            if (c instanceof FormulaCell) {
              astream.writeInt(Waffle.FILE_FORMULACELL);
              ((FormulaCell)c).cellSave(astream);          
            }      
              
            if (c instanceof AnimatedCell) {
              astream.writeInt(Waffle.FILE_ANIMATEDCELL);
              ((AnimatedCell)c).cellSave(astream);          
            }
            
            if (c instanceof ChoiceCell) {
              astream.writeInt(Waffle.FILE_CHOICECELL);
              ((ChoiceCell)c).cellSave(astream);          
            }
            
            if (c instanceof ButtonCell) {
              astream.writeInt(Waffle.FILE_BUTTONCELL);
              ((ButtonCell)c).cellSave(astream);          
            }
          }
        }
      }
  }
  
  void persist(DataOutputStream astream) throws IOException {
    
    SheetPage theSheet = m_waffle.getSheet();
        
    astream.writeUTF(Waffle.FILE_BOF); 
    
    astream.writeInt(Waffle.FILE_ACTIVESHEET);
    astream.writeInt(m_waffle.ActiveSheet);
    
    astream.writeInt(Waffle.FILE_ACTIVEROW);
    astream.writeInt(m_waffle.ActiveRow);
    
    astream.writeInt(Waffle.FILE_ACTIVECOL);
    astream.writeInt(m_waffle.ActiveColumn);
    
    astream.writeInt(Waffle.FILE_SHOWGRID);
    astream.writeBoolean(m_waffle.showGrid);
    
    astream.writeInt(Waffle.FILE_SHEETLOCKED);
    astream.writeBoolean(m_waffle.sheetLocked);
    
    astream.writeInt(Waffle.FILE_EDITABLECELLS);
    m_waffle.editableCells.persist(astream);
    
    astream.writeInt(Waffle.FILE_SCROLLLOCK);
    astream.writeBoolean(m_waffle.m_scrollLock);
    
    // ActiveColumn + 1 widths are written, columns 0 through ActiveColumn, the same count the
    // reader expects after reading FILE_ACTIVECOL above.
    astream.writeInt(Waffle.FILE_COLWIDTHS);
    for (int i = 0; i <= m_waffle.ActiveColumn; i++)
      astream.writeInt(theSheet.GetColumnWidth(i));
    
    astream.writeInt(Waffle.FILE_ROWHEIGHTS);
    for (int i = 0; i <= m_waffle.ActiveRow; i++)
      astream.write(theSheet.GetRowHeight(i));
    
    astream.writeInt(Waffle.FILE_STYLEMANAGER);
    m_waffle.styleMan.Persist(astream);
    
    astream.writeInt(Waffle.FILE_PRINTSETTINGS);
    m_waffle.printSettings.persist(astream);
    
    // only persist if we have some
    if (CA.NamedRanges.size() > 0) {
      // The tag is omitted when there are no named ranges, which the reader accepts since it
      // dispatches on each tag as it comes.
      astream.writeInt(Waffle.FILE_NAMEDRANGES);
      CA.NamedRanges.persist(astream);
    }

    // persist the cells from the top-left up to the active row and column

    persistCells(astream,new Range(m_waffle.CursorSheet,0,0,
                 m_waffle.CursorSheet,m_waffle.ActiveRow,
                 m_waffle.ActiveColumn));

    persistEOF(astream);
  }

  /**
   * The end mark tag ends the reader's loop; the FILE_EOF string follows it.
   */
  void persistEOF(DataOutputStream astream) throws IOException {
    astream.writeInt(Waffle.FILE_EOFMARK);
    astream.writeUTF(Waffle.FILE_EOF);
  }
    
}
