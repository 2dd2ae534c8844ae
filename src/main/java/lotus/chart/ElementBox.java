package lotus.chart;

import java.awt.Point;

// Encapsulates the location of the top left corner of the layout element (measured relative
// to the top left corner of it's parent), and the amount of space taken up by this element.
class ElementBox {

      /**
       * Offset and size of a layout element. Both points start at (0,0).
       */
      protected ElementBox() {

      }
      protected Point m_loc = new Point(0,0);       // x,y left top corner.
      protected Point m_extent = new Point(0,0);    // x -> x extent, y -> y extent

      // Dimension 0 is x, any other value is y.
      protected int getExtent(int d) {
          if(d==0)
              return m_extent.x;
          else
              return m_extent.y;
      }

      protected void setExtent(int d,int v) {
          if(d==0)
              m_extent.x = v;
          else
              m_extent.y = v;
      }

      protected int getLoc(int d) {
          if(d==0)
              return m_loc.x;
          else
              return m_loc.y;
      }

      protected void setLoc(int d,int v) {
          if(d==0)
              m_loc.x = v;
          else
              m_loc.y = v;
      }

      public String toString() {
          return "(loc=("+m_loc.x+","+m_loc.y+"),extent=("+m_extent.x+","+m_extent.y+")";
      }
  }
