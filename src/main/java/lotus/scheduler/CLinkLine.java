package lotus.scheduler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

class CLinkLine extends Polygon
{
  	   CTask 	m_LinkFrom;
  	   CTask 	m_LinkTo;
      Color   	m_crLine = new Color(0,0,0);;

   void SetLinkFrom( CTask LinkFrom ) { m_LinkFrom=LinkFrom; }
   void SetLinkTo( CTask LinkTo )     { m_LinkTo=LinkTo;     }
   CTask GetLinkFrom()                { return( m_LinkFrom ); }
   CTask GetLinkTo()                  { return( m_LinkTo );   }

   void SetColor( Color crLine )      { m_crLine = crLine;   }
   Color GetColor()                   { return( m_crLine );  }

   void paint( Graphics pDC )
   {
      pDC.setColor(m_crLine);

      // The points are drawn as an open polyline, so the last point is not joined back to the
      // first.
      for(int i = 0; i < npoints-1; i++)
      {
         pDC.drawLine( xpoints[i],ypoints[i],xpoints[i+1],ypoints[i+1] );
      }
   }

   // Hit test against the line segments, starting at the fifth point
   public boolean contains( int x, int y )
   {
      Rectangle r = new Rectangle();

      // Each segment's bounds are normalised so decreasing x or y still gives a positive size.
      // The first four points are never hit-tested.
      for( int i = 4; i < npoints-1; i++ )
      {
         r.setBounds( Math.min( xpoints[i], xpoints[i+1] ), Math.min( ypoints[i], ypoints[i+1] ),
                      Math.abs( xpoints[i+1]-xpoints[i] ), Math.abs( ypoints[i+1]-ypoints[i] ) );

         // Grow rectangle in both directions so the line is easier to pick.
         r.grow( 2, 2 );
         if( r.contains(x,y) )
         {
            return( true );
         }
      }
      return( false );
   }


   public boolean mousePressed( MouseEvent me)        { return( false ); }
   public boolean mouseReleased( MouseEvent me)       { return( false ); }
   public boolean mouseDragged( MouseEvent me)        { return( false ); }
   public boolean mouseMoved( MouseEvent me)          { return( false ); }
   boolean RightMouseDown( MouseEvent me, int x, int y ){ return( false ); }
}
