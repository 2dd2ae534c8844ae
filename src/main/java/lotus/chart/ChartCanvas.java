package lotus.chart;

import java.awt.Graphics;

import lotus.chart.dlist.DLCanvas;

// A canvas for charts.  Almost everything is handled by superclasses.

public class ChartCanvas extends DLCanvas
{
 public ChartCanvas()
 {
    super();
    // The display list is created with this canvas, so it exists before the first paint.
    aDisplayList = new ChartDList( this );
 }
  
  
  // Display this component for the given Graphics context.
  public void paint( Graphics g )
  {
    super.paint( g );
  }
}
