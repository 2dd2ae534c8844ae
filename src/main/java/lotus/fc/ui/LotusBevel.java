package lotus.fc.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/** 
* This class gives a set of interfaces for Bevel support 
* in Lotus Forms. It gives support for drawing simple rectangle, 
* border and the fill to be painted inside the border. 
* 
* This is also having support for drawing the arrow buttons used in 
* Lotus Forms. 
* The Size of these objects are based on the size mentioned. 
* 
*/ 
final class LotusBevel
{
/** Direction constants used to draw buttons */ 
public static final int UP   = 0x11;
/**
 * UP and DOWN must differ from LEFT and RIGHT; drawArrowButton returns without drawing for any
 * other value.
 */
public static final int DOWN = 0x12;
public static final int LEFT = 0x0B;
public static final int RIGHT= 0x0C;

/** 
 *  drawRect - draws the Rectangle on the graphic object specified 
 *  with the coordinates specified. X-coord and Y-coord specifies
 *  the position at which the rectangle needs to be drawn with width 
 *  and height as specified. 
 * @param  iGr Graphics object to draw on
 * @param  x X-coord
 * @param  y Y-coord
 * @param  w Width 
 * @param  h Height 
 * @param  margin margin (not used)
 * @param  topLeftColor color for left and top lines
 * @param  botRightColor color for bottom and right lines
 */
public static synchronized void drawRect(Graphics iGr,
        int x, int y, int w, int h, int margin,
        Color topLeftColor, Color botRightColor)
	   {
		// Subtracting one keeps the right and bottom lines inside the w by h area; w=10 at x=0
		// puts the right edge at 9.
		int xoff = x + w -1;
		int yoff = y + h -1;

		iGr.setColor(topLeftColor);
		iGr.drawLine(x, y, x, yoff);			// left
		iGr.drawLine(x, y, xoff, y);			// top

		iGr.setColor(botRightColor);
		iGr.drawLine(x, yoff, xoff, yoff);			// bottom
		iGr.drawLine(xoff, y, xoff, yoff);			// right
    }

/**
 * The fill is inset by margin on every side, and the bevel is drawn afterwards so its lines stay
 * visible over the fill; drawMargin is never read.
 */
public static void fillRect(Graphics iGr, 
    int x, int y, int w, int h, boolean drawMargin, int margin, 
    Color fillColor, Color topLeftColor, Color botRightColor)
{
    iGr.setColor(fillColor);
    iGr.fillRect(x+margin,y+margin,w-2*margin,h-2*margin);  //fill rect
    LotusBevel.drawRect(iGr,x,y,w,h,margin,topLeftColor,botRightColor);
} 
  
  
  /**
   *  Draw bevelled border with given coordinates 
   *  darkColor  - outer edge 
   *  lightColor - inner edge  
   *  
   * @param iGr : Graphics : object to paint on
   * @param x : int  : x-position to start at
   * @param y : int  : y-position to start at
   * @param w : int  : width of border
   * @param h : int  : height of border
   * @param darkColor  : Color : color for the outer edge
   * @param lightColor : Color : color for the inner edge 
   */
  public static synchronized void drawBorder(
											 Graphics iGr,
											 int x, int y, int w, int h, 
											 Color darkColor,
											 Color lightColor
											 ) 
  {
	// outter lower right
	iGr.setColor( darkColor );
	// The dark outer edge is drawn before the light inner one, one pixel further in.
	iGr.drawLine( x , y + h - 1 , x + w-1, y + h - 1 ); 
	iGr.drawLine( x + w - 1, y, x + w-1, y + h - 1 );
	// upper left
	iGr.drawLine( x , y, x + w - 2 , y );  
	// Starting at y+1 avoids drawing the top-left corner pixel twice.
	iGr.drawLine( x , y+1, x, y + h - 2 );

	// inner lower right 
	iGr.setColor( lightColor );
	iGr.drawLine( x+1, y + h - 2 , x + w - 2, y + h - 2 ); 
	// Inner lines stop one pixel short so they do not overlap the outer frame.
	iGr.drawLine( x + w - 2, y+1, x + w - 2, y + h - 3 );
	// upper left
	iGr.drawLine( x +1, y +1, x + w - 3 , y+1 );
	iGr.drawLine( x +1, y +2, x + 1, y + h - 3 );

  } // drawBorder
  
  /**
   *  paint a field border given the size 
   *  
   * @param g : Graphics to paint to
   * @param x : x-coordinate
   * @param y : y-coordinate
   * @param w : int - width of border
   * @param h : int - height of border
   * @param cFace : Color for left and upper
   * @param cShadow : Color for right and lower
   */
  
  public static synchronized void drawFieldBorder( 
      Graphics g, 
      int x, 
      int y, 
      int w, 
      int h,  
      Color cFace, 
      Color cShadow )
  {
  	  g.setColor( cFace );
      // Face lines span x to x+w, which is one pixel past the shadow edge at x+w-1.
      g.drawLine( x, y, x + w, y );    	// TopLeft
      g.drawLine( x, y, x, y + h );

      g.setColor( cShadow );
      g.drawLine( x +1, y + h -1, x + w -1, y + h -1 );	// BottomRight
      g.drawLine( x +w -1, y +1, x + w -1, y + h -1 );
      
  }

 /**
  *  paint a window border given the size
  *  
  * @param g : Graphics to paint to
  * @param x : x-coordinate
  * @param y : y-coordinate
  * @param w : int - width of border
  * @param h : int - height of border
  * @param cFace : Color for left and upper
  * @param cShadow : Color for right and lower
  */
 public static synchronized void drawWindowBorder( 
     Graphics g , 
     int x, 
     int y, 
     int w, 
     int h, 
     Color cFace, 
     Color cShadow )
 {
	 g.setColor( cFace );
	 // Face lines stop at w-2 and h-2 so the shadow lines own the corners.
	 g.drawLine( x, y, x + w - 2, y );
	 g.drawLine( x, y, x ,y + h - 2);
	 
	 g.setColor( cShadow );
	 g.drawLine( x, y + h -1, x + w -1, y + h -1);	// BottomRight
	 g.drawLine( x +w -1, y, x + w -1, y + h -1 );
	 
 }
 
 
 /**
  *   draw the arrow button with specified coordinates 
  * 
  * @param g : Graphics
  * @param x : int 
  * @param y : int 
  * @param w : int
  * @param h : int
  * @param sel : boolean is it selected 
  * @param direction : int 
  * @param color : Color for arrow
  * @param margin : int number of pixels border
 */
 public static synchronized void drawArrowButton(
		 Graphics g, 
		 int x, 
		 int y, 
		 int w, 
		 int h, 
		 boolean sel, 
		 int direction , 
		 Color color,
		 int margin
		 )
 {
	
	// Two extra pixels are always added to the caller's margin.
	margin += 2;
	
	int xml = w;
	int yml = h;
	int size;

	switch (direction)
	{
	
	case UP:
	case DOWN:
		if (yml > (xml/2)) {
			// Half the width, rounded up, sets the arrow size; w=9 gives size 5.
			size=(( xml %2 )==0?0:1) + (xml / 2);
			x=x+ (size);
			y=y+((h - size) /4);
		}
		else {
			size = yml;
			x=x-margin;
			y=y+margin;
		}
		// An unselected button's arrow moves one pixel down and right.
		if (!sel)
		{
			x++;
			y++;
		}
		// adjust for even width
		if (((w %2)==0)) x--;
		break;
	
	case LEFT:
	case RIGHT:
		if (xml > (yml/2)) {
			size = (((yml%2) == 0)?0:1) + (yml / 2);
			y=y+ ((h-size) /4);
			x=x+ (size);
		}
		else {
			size = xml;
			// Centres the arrow vertically when the button is narrower than half its height.
			y=y+((h - size * 2) / 2 ) + (size );
			x=x+margin;
		}
		
		// Side arrows get one more row than the computed half size.
		size++;
		if (!sel)
		{
			x++;
			y++;
		}
		break;
		
	// Unknown directions draw nothing.
	default:
		return;
	}

	// draw the size
	g.setColor(color);
	int i=0;
	switch (direction)
	{
	case UP:
		// Each row widens by two pixels and moves one pixel left, building a triangle pointing up.
		for (i=0; i < size; i++)
		{
			g.drawLine(x, y, x+i*2, y);
			y++;
			x--;
		}
		break;

		case DOWN:
		// DOWN draws from the bottom row upward, so the widest row ends up on top.
		int yoff = y+(size-1);
			for (i=0; i < size; i++)
			{
				g.drawLine(x, yoff, x+i*2, yoff);
				x--;
				yoff--;
			}
		break;

		case LEFT:
		for (i=0; i < size; i++)
		{
			g.drawLine(x, y, x, y+i*2);
			x++;
			y--;
		}
		break;

		case RIGHT:
		// RIGHT starts at the far column and moves left, so the point faces right.
		int xoff = x+(size-1);
			for (i=0; i < size; i++)
			{
				g.drawLine(xoff, y, xoff, y+i*2);
				xoff--;
				y--;
			}
		break;
	}
	
 }
 
// draw the arrow button
  public static void fillArrowButton(Graphics g,
                int x, int y, int w, int h, boolean sel, int direction,
                Color color, int margin)
	{
	  // The button background is fully filled before the arrow is drawn.
	  g.setColor(LotusColorPalette.color12);
	  g.fillRect(x,y,w,h);
	  drawArrowButton(g, x, y, w, h, sel,direction,color,margin);
	}


 public static void drawGreyString(Graphics iGr, String i_name,
		                           int xloc, int yloc)
   {
	 if (i_name == null || i_name.length() == 0)
		 return;
   	 // The offset copy is drawn first so the main string paints over it.
   	 iGr.drawString(i_name,xloc+1,yloc+1);				// draw shadow color
	 iGr.drawString(i_name,xloc,yloc);
	}

public static void drawRoundedFieldButton(Graphics g,Rectangle r,
    int width,int height, int arrowWidth, Color face ,Color shade,
    Color darkest, Color lighter, Color darker)
{
	g.setColor(face);
	g.fillRect(r.x, r.y, width-6, height);
	// Each row is a start x, y inset, end x and extra bottom inset for the rounded right edge
	// strokes.
	int[][] polyarray = {{0,1,0,1},{1,1,1,1},{2,2,2,1},{3,4,3,1}};
	int startpt = (r.x+width-6);
	int starting=r.y+1;
	int height1=height-2;
	for(int i=0; i<4; i++) {
		g.drawLine(startpt+polyarray[i][0], starting+polyarray[i][1],
			startpt+polyarray[i][2], starting+height1-(polyarray[i][1]+polyarray[i][3]));
	}
	int x=(width-8);
	// upperleft lines
	g.setColor(darkest);
	// These borders use absolute coordinates from zero, not r.x and r.y.
	g.drawLine(0 , 0, x+2, 0 );
	g.drawLine(0,0, 0,height);

	// lower right lines
	g.setColor(shade);
	g.drawLine(1,height-1, x+1,height-1);
	g.drawLine(x+2,height-2,x+3,height-2 );
	g.drawLine(x+4,height-3, x+4,height-3);
	g.drawLine(x+5,height-4,x+5,height-5);
	g.drawLine(x+6,height-6,  x+6,r.x+5);
	
	//interior lines
	g.setColor(lighter);
	g.drawLine(x+1,0,x+1,0);
	g.drawLine(x+3,1,x+3,1);
	g.setColor(darker);
	g.drawLine(x+2,0,x+2,1);
	g.drawLine(x+4,2,x+4,2);
	
	
	}
 
} // class
