package lotus.chart.dlist;

import java.awt.Graphics;

public class DListArc extends
        DListObject                 
{
    
/**
 * Does nothing: arcs draw nothing, rescale keeps no state, and they are never hit.
 */
public  void paint(                       // paint the arc
        java.awt.Graphics graphics)                  // graphics context (aka, "paint brush")
{
}
                        

public  void rescale(                    // rescale this arc for paint
        )
{
    }

public  DragInfo isHit(
        L3DVector point,                    // point to check
        Graphics graphics)          // graphics context
{
    return null;
    }
                        
}
