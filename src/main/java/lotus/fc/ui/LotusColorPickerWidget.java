package lotus.fc.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.ColorButtonWidget;
import marimba.persist.PropertyList;

/**
 * Color button that opens a LotusColorPaletteWidget on release and paints its own rounded look in
 * mode 7.
 */
public class LotusColorPickerWidget extends marimba.gui.ColorButtonWidget implements LotusWidget
{
    public LotusColorPickerWidget()
    {
        super();
        // Mode 7 selects the hand-drawn rounded style in paint.
        setMode(SQUARE);
    }

	/**
	 * Put widget's property list into map. Override the color property so that it matches Lotus.
	 *
	 * @param map property list.
     */
    public void getProperties (PropertyList map)
    {
        super.getProperties (map);
        map.setOption (  "mode"        , ColorButtonWidget.modeOptions     , mode        , SQUARE           );
        map.setColor(    "color"       ,                                     color       ,                              null );
    }

    /**
     *  Set widget from properties. Override the color property so that it matches Lotus.
     *
     *  @param map property list.
     */
    public void setProperties(PropertyList map)
    {
        super.setProperties(map);

        mode = map.getOption( "mode" , ColorButtonWidget.modeOptions , SQUARE       );
        color = map.getColor( "color",                                                  null  );
        // Only mode 26 is opaque; every other mode is treated as transparent.
        transparent = ( mode != FILLED );
    }

    /**
     * Get preferred size.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(22,16);
    }

	/**
     * Manually draw transparent stripes.
     * @param g
     * @param x bounding box of fill.
     * @param y bounding box of fill.
     * @param w bounding box of fill.
     * @param h bounding box of fill.
     * @param cx endcap diameter of bounding box.
     * @param cy endcap diameter of bounding box.
     * @param bg color of the stripes.
     * @param fg color painted underneath the stripes.
     *
     */
    protected void paintNullColor(Graphics g, int x, int y, int w, int h, int cx, int cy, Color bg, Color fg)
    {
        // Clips and paints on a copy, so the caller's graphics keep their clip and color.
        Graphics g2 = null;
        try
        {
            g2 = g.create();
            g2.clipRect(x+1,y+1,w-2,h-2);
            g2.setColor(fg);
            g2.fillRoundRect(x,y,w,h,cx,cy);
            g2.setColor(bg);
            int start = w/4;
            int stop = 3*w/4;
            // Stripes use absolute coordinates 0..w and 0..h, not x and y, so they line up only
            // when x and y are 0, as paint calls them.
            for(int i = start; i <= stop; i += 2)
                g2.drawLine(i,0,i,h);

            start = h/4;
            stop = 3*h/4;
            for(int i = start; i <= stop; i += 2)
                g2.drawLine(0,i,w,i);

        }
        finally
        {
            if(g2 != null)
                g2.dispose();
        }
    }

    /**
     * Paint the widget to the graphics context.
     * @param g graphics context.
     */
    public void paint(Graphics g)
    {
        switch (mode)
        {
        case RAISED:
        case FILLED:
            super.paint(g);
            break;
        case SQUARE:
        {
            int cx = 20;
            int cy = 13;
            // radius is computed but not used in this method.
            int radius = Math.min(width, height);

            // Fill
            // ----
            if (this.color != null)
            {
                // A disabled button is painted in a fixed color and hides its own color.
                g.setColor(disabled ? LotusColorPalette.color9:color);
                g.fillRoundRect(0,0,width,height - 1,cx,cy);
            }
            else
            {
                paintNullColor(g,0, 0, width, height - 1, cx,cy , LotusColorPalette.color0, LotusColorPalette.color12);
            }

            // Border
            // ------
            Graphics g2 = null;
            try
            {
                g2 = g.create();
                g2.clipRect(0,0,width,height);

                // Dark border around the fill.
                int array[][] = new int[][] {{0 ,7  ,0 , 5  },
                                             {1 ,4  ,1 , 3  },
                                             {2 ,2  ,2 , 2  },
                                             {3 ,1  ,4 , 1  },
                                             {5 ,0  ,16, 0  },
                                             {18,1  ,18, 1  }};
                g2.setColor(disabled?LotusColorPalette.color7 : LotusColorPalette.color3);

                for(int i = 0; i < array.length ; i++)
                    g2.drawLine(array[i][0],array[i][1],array[i][2],array[i][3]);

                // Lighter exterior border around the fill.
                int array1[][] = new int[][] {{0 ,8  ,0 , 9  },
                                              {17,0  ,17, 1  },
                                              {19,2  ,19, 2  }
                                              };
                g2.setColor(disabled? LotusColorPalette.color9:LotusColorPalette.color4);

                for(int i = 0; i < array1.length ; i++)
                    g2.drawLine(array1[i][0],array1[i][1],array1[i][2],array1[i][3]);

                // Highlight bevel
                int array2[][] = new int[][] {{2 ,12 ,2 , 12 },
                                              {3 ,13 ,4 , 13 },
                                              {4 ,14 ,16, 14 },
                                              {17,13 ,18, 13 },
                                              {19,12 ,19, 12 },
                                              {20,11 ,20, 10 },
                                              {21,9  ,21, 5  }
                                              };
                g2.setColor(disabled ? LotusColorPalette.color11 : LotusColorPalette.color11);

                for(int i = 0; i < array2.length ; i++)
                    g2.drawLine(array2[i][0],array2[i][1],array2[i][2],array2[i][3]);

                // Lighter sub-shadow for highlight
                int array3[][] = new int[][] {{1 ,10 ,1 , 11 },
                                              {20,3  ,20, 4}};
                g2.setColor(LotusColorPalette.color9);

                for(int i = 0; i < array3.length ; i++)
                    g2.drawLine(array3[i][0],array3[i][1],array3[i][2],array3[i][3]);

            }
            finally
            {
                if(g2 != null)
                    g2.dispose();
            }

            break;
        }
        default:
        }
    }

    /**
     * Return true if the specified widget relative event occurs inside the widget's region.
     * @param event the widget relative event.
     * @return true if the specified widget relative event occurs inside the widget's region.
     */
    protected boolean eventInButton(Event event)
    {
        if(event.x >= 0 && event.x <= width && event.y >= 0 && event.y <= height)
        {
            return true;
        }
        return false;
    }

    /**
     * Handle AWT UI events. Respond primarily to MOUSE_UP clicks to create popup window.
     * @param event awt ui event.
     * @returns <code>true</code> is event was handled, <code>false</code> otherwise.
     */
    public boolean handleEvent(Event event)
    {
        switch (event.id)
        {
        case Event.MOUSE_DOWN:
        case Event.MOUSE_DRAG:
            // Tracks whether the pointer is still over the button. Dragging out and back in
            // toggles down and repaints only on a change.
            if (down != eventInButton(event))
            {
                down = !down;
                requestFocus();
                repaint();
            }
            // Returns false, so the press is not passed to the superclass handler.
            return false;
        case Event.MOUSE_UP:
            if (down && !disabled)
            {
                // The palette adds itself as a popup on this picker in its constructor, so the
                // reference is not kept.
                LotusColorPaletteWidget px = new LotusColorPaletteWidget(this);
                px.requestFocus();
                down = false;
                repaint();
            }
        }
        return super.handleEvent(event);
    }

	// Widget identifier
	private int m_id;

	public int getID() {
		return m_id;
	}

	/**
	 * set the id
	 *@param newID the new value
	 */
	public void setID(int newID) {
		m_id = newID;
	}

	/**
	 * Set the Widgets value
	 */
	public void setWidgetValue(Object value)
	{
		setValue(value);
	}

	/**
	 * Get the Widgets value  .
	 */
	public Object getWidgetValue()
	{
		return getValue();
	}

	// Owner / commander object
	private Commander m_commander;

	/** 
	 * Sets the commander object.
	 *@param newCommander  new commander.
	 */
	public void setCommander(Commander newCommander) {
		m_commander = newCommander;
	}

	/**
	 * Gets the commander object.
	 *@return the commander object.
	 */
	public Commander getCommander() {
		return (m_commander);
	}


}
