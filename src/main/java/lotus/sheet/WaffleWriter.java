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
  
  void persistCells(DataOutputStream astream,Range r) throws IOException {
    
       for (int curCol = r.TopLeft.column;curCol <= r.BottomRight.column;curCol++) {
      
        for (int curRow = r.TopLeft.row;curRow <= r.BottomRight.row;curRow++) {
          Cell c = CA.GetCell(r.TopLeft.sheet,curRow,curCol);
           
          if (c != null) {
                    
            if (c instanceof NumberCell) {
              astream.writeInt(8);
              
              ((NumberCell)c).cellSave(astream);          
            }
            
            if (c instanceof LabelCell) {
              astream.writeInt(9);
              ((LabelCell)c).cellSave(astream);          
            }
            
            if (c instanceof FormulaCell) {
              astream.writeInt(10);
              ((FormulaCell)c).cellSave(astream);          
            }      
              
            if (c instanceof AnimatedCell) {
              astream.writeInt(11);
              ((AnimatedCell)c).cellSave(astream);          
            }
            
            if (c instanceof ChoiceCell) {
              astream.writeInt(13);
              ((ChoiceCell)c).cellSave(astream);          
            }
            
            if (c instanceof ButtonCell) {
              astream.writeInt(14);
              ((ButtonCell)c).cellSave(astream);          
            }
          }
        }
      }
  }
  
  void persist(DataOutputStream astream) throws IOException {
    
    SheetPage theSheet = m_waffle.getSheet();
        
    astream.writeUTF("123JAVABLB"); 
    
    astream.writeInt(1);
    astream.writeInt(m_waffle.ActiveSheet);
    
    astream.writeInt(2);
    astream.writeInt(m_waffle.ActiveRow);
    
    astream.writeInt(3);
    astream.writeInt(m_waffle.ActiveColumn);
    
    astream.writeInt(15);
    astream.writeBoolean(m_waffle.showGrid);
    
    astream.writeInt(20);
    astream.writeBoolean(m_waffle.sheetLocked);
    
    astream.writeInt(21);
    m_waffle.editableCells.persist(astream);
    
    astream.writeInt(22);
    astream.writeBoolean(m_waffle.m_scrollLock);
    
    astream.writeInt(4);
    for (int i = 0; i <= m_waffle.ActiveColumn; i++)
      astream.writeInt(theSheet.GetColumnWidth(i));
    
    astream.writeInt(5);
    for (int i = 0; i <= m_waffle.ActiveRow; i++)
      astream.write(theSheet.GetRowHeight(i));
    
    astream.writeInt(6);
    m_waffle.styleMan.Persist(astream);
    
    astream.writeInt(26);
    m_waffle.printSettings.persist(astream);
    
    // only persist if we have some
    if (CA.NamedRanges.size() > 0) {
      astream.writeInt(12);
      CA.NamedRanges.persist(astream);
    }

    // persist the cells from the top-left up to the active row and column

    persistCells(astream,new Range(m_waffle.CursorSheet,0,0,
                 m_waffle.CursorSheet,m_waffle.ActiveRow,
                 m_waffle.ActiveColumn));

    persistEOF(astream);
  }

  void persistEOF(DataOutputStream astream) throws IOException {
    astream.writeInt(99);
    astream.writeUTF("TheEnd");
  }
    
}
