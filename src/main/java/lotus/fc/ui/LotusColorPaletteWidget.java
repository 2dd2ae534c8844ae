/*
 * Draws a popup grid of sixteen fixed colors in two rows of eight and lets the user pick one with
 * the mouse. Built with a LotusColorPickerWidget target, it pops up from that picker and adds a
 * button that opens LotusCustomColorWidget. When the current color is not a palette entry, it also
 * shows that color beside the grid. On release it writes the chosen color back to the picker;
 * without a target it keeps the choice as its own value. Losing focus starts a FocusMonitor thread
 * that closes the popup unless the custom button was pressed.
 */
package lotus.fc.ui;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;
import lotus.fc.ic.StringResources;

import marimba.gui.PopupWidget;
import marimba.gui.WidgetDialog;
import marimba.persist.Options;

public class LotusColorPaletteWidget extends PopupWidget implements LotusWidget
{

    /**
     *	Thread that monitors the state of the color palette widget.
     */
    static class FocusMonitor
        extends Thread
    {
        public void run()
        {
            try
            {
                // Waits 100 ms so that a press on the custom color button during that time can set
                // m_wasButtonPressed first.
                sleep( 100 );
            }
            catch( InterruptedException e ){}
            
            // Locks this thread object, which is the same object handleEvent locks through
            // m_focusMonitor while setting the flag, so the read and the write do not interleave.
            synchronized( this )
            {
                if( owner.m_wasButtonPressed == false )
                {
                    // Fires the palette's own action before closing, just as a key press does.
                    owner.action();
                    owner.closeColorPaletteWidget();
                }
            }
        }

        FocusMonitor(LotusColorPaletteWidget owner)
        {
            this.owner = owner;
            this.owner = owner;
        }

        private LotusColorPaletteWidget owner;
    }

    /**
     *	Close the LotusColorPaletteWidget window.
     */
    protected void closeColorPaletteWidget()
    {
        try 
        {
	        // Any exception while reaching the player panel is ignored, so closing never throws.
	        getPlayerPanel().clearPopups();
        }
        catch (Exception ex)
        {
            
        }
    }

   /**
     *	Widget's identifier.
     */
    private int m_id;

    /**
     *  Get widget identifier.
     *
	 *  @return widget's identifier.
     */
    public int getID(){ return( m_id ); }

    /**
     *  Set widget identifier.
     *
	 *  @param id widget's identifier.
     */
    public void setID(int id)
    {
        m_id = id;
    }

    /**
     *  Set widget's value.
	 *
	 *  @param value widget's value.
	 */
    public void setValue(Object value)
    {
        // A value that is not a Color throws ClassCastException. A Color outside the palette gives
        // selected -1 and is marked as custom; null selects the last index through lookup.
        this.value = (Color)value;
        selected = lookup((Color)value);
        if (selected < 0)
        {
            customColor = true;
        }
    }

    /**
     *  Get widget's value.
     *
	 *  @return widget's value.
	 */
    public Object getValue()
    {
        return( value );
    }

    /**
     *  Set the Widgets value.
     */
     public void setWidgetValue(Object value)
     {
         setValue(value);
     }

    /**
     *  Get the Widgets value.
     * @return the set value.
     */
    public Object getWidgetValue()
    {
        return( getValue() );
    }

    private Commander m_commander;

    /** 
     * Sets the commander object.
     */
    public void setCommander(Commander commander)
    {
        m_commander = commander;
    }

    /**
     * Gets the commander object.
     */
    public Commander getCommander()
    {
        return (m_commander);
    }
    
    public Dimension getPreferredSize()
    {
        return( new Dimension ((target == null ? COLS : COLS+2) * (SIZE + 4) + GAP + GAP, ROWS * (SIZE + 4) + GAP + GAP ));
    }
    
    /**
     * Fills both the index array and the reverse table, so colors[i] and colHash agree for each
     * index added.
     */
    static void addColor ( int r, int g, int b, int index)
    {
        Color c = new Color(r, g, b);
        colHash.put(c, new Integer(index));
        colors[index] = c;
    }
    
    /**
     * Returns the palette index of the color, the last index for null, or -1 if it is not in the palette.
     */
    protected static int lookup (  Color c )
    {
        // null maps to the last index, 15, so a null value highlights the last swatch.
        if ( c == null )
            return ( colors.length - 1 );
        // The Hashtable lookup relies on Color.equals and hashCode, which compare the RGB value,
        // so any Color with the same RGB matches. For example, new Color(255,0,0) gives 2.
        Integer ix = (Integer) colHash.get( c );
        if ( ix == null )
            return ( -1 );
        else
            return ( ix.intValue() );
    }

    public Color getCustomColor()
    {
        // Non-null only while the current value is marked as custom.
        return(customColor ? value : null );
    }

	/**
	 * Index of the highlighted swatch, or negative when the value is not in the palette. Both
	 * painting and MOUSE_UP read it.
	 */
	public int selected = -1;
    public Color value;
    public boolean customColor = false;
    public static Hashtable colHash = new Hashtable();
    public static Color[] colors = new Color[16];
    
    /**
     * Each swatch is SIZE pixels wide in a cell of SIZE + 4 = 17 pixels, with GAP around the grid.
     * The grid is 8 * 17 + 8 = 144 pixels wide and 2 * 17 + 8 = 42 pixels high.
     */
    protected final static int ROWS = 2;

    protected final static int COLS = 8;
    
    protected final static int SIZE = 13;
    protected final static int GAP = 4;

    protected LotusCommandButtonWidget button;
    
    /**
     * The picker this palette serves; null gives a standalone palette with no custom button and no
     * popup.
     */
    protected LotusColorPickerWidget target;
    protected LotusCustomColorWidget custom;
	protected WidgetDialog pickerDialog;
    protected Rectangle customRect;
    public static Options sizeOptions = new Options();

	static
    {
        sizeOptions.add("left", 2);
        sizeOptions.add("right", 8);
        addColor( 255, 255, 255,  0);      //white
        addColor( 192, 192, 192,  1);      //light gray
        addColor( 255, 0,   0  ,  2);      //red
        addColor( 255, 255, 0  ,  3);      //yellow
        addColor( 0, 255, 0    ,  4);      //green
        addColor( 0, 255, 255  ,  5);      //cyan
        addColor( 0, 0, 255    ,  6);      //blue
        addColor( 255, 0, 255  ,  7);      //magenta
        addColor( 0, 0, 0      ,  8);      //black
        addColor( 128, 128, 128,  9);      //dark gray
        addColor( 128, 0, 0    , 10);      //maroon
        addColor( 128, 128, 0  , 11);      //dark yellow
        addColor( 0, 128, 0    , 12);      //dark green
        addColor( 0, 128, 128  , 13);      //dark cyan
        addColor( 0, 0, 128    , 14);      //dark blue
        addColor( 128, 0, 128  , 15);     //purple
    }
    
    public LotusColorPaletteWidget(LotusColorPickerWidget target )
    {
        this.target = target;
        setBackground(LotusColorPalette.color10);
        lineMode = NONE;
        fillMode = 26;
                
        // Starts from the picker's color so that the matching swatch is highlighted when the popup
        // opens.
        if (target != null)
        {
            value = target.getColorValue();
        }
        
        setFont(FontCache.getFont("Dialog", 0, 10));
        selected = lookup(value);
        if (selected < 0)
        {
            customColor = true;
        }

        int h = ROWS * (SIZE + 4) + GAP + GAP;
        // With a target, two extra columns leave room for the custom swatch and the button: 10 *
        // 17 + 8 = 178 pixels.
        int w = (target == null ? COLS : COLS + 2) * (SIZE + 4) + GAP + GAP;

        if (target != null)
        {
            FontMetrics fm = getFontMetrics(font);
            button = new LotusCommandButtonWidget();
            add(button);
            String lbl = StringResources.getString("ML" );
            button.setText( lbl );
            int fw = fm.stringWidth( lbl );
		    // The button sits at a fixed position to the right of the grid, sized to its label
		    // plus 10 pixels.
		    button.setBounds(150, 23, fw + 10, fm.getHeight());
            // Opens as a popup positioned from the picker at y equal to the picker's height, with
            // width w - 12 plus the label width.
            popup(target, 0, target.height, w - 12 + fw, h);
            fit();
        }
        else
        {
            // A standalone palette is placed at the origin with the computed size and shown
            // directly.
            setBounds(0, 0, w, h);
            show();
        }
    }
    
    public LotusColorPaletteWidget()
    {
        this(null);
    }
    
    public void paint(Graphics g)
    {
        int y = GAP + 2;
        // ix walks the colors row by row, so row 1 holds indices 8 to 15. Swatches start at GAP +
        // 2 = 6 and step 17 pixels.
        for (int r = 0, ix = 0; r < ROWS; r++, y += SIZE + 4)
        {
            for (int c = 0, x = GAP + 2; c < COLS; c++, ++ix, x += SIZE + 4)
            {
                paintColorField(g, colors[ix], x, y, ix == selected);
            }
        }

        if (button != null)
        {
            // px = 144 is the right edge of the grid; the separator and the custom swatch at px +
            // 8 are drawn to the right of it.
            int px = COLS * (SIZE + 4) + GAP + GAP;
            g.setColor(LotusColorPalette.color11);   //Ivory
            g.drawLine(px, 1, px, 40);      //right vertical separator line with IVORY color
            if (customColor)
            {
                // The custom swatch is highlighted only when the value has no palette index.
                paintColorField(g, value, px + GAP + GAP, GAP + 2, selected < 0);
                customRect = new Rectangle(px + GAP + GAP, GAP + 2,
                                            SIZE, SIZE);
            }
        }

        // The constructor sets lineMode to NONE, so the palette draws its own bevelled window
        // border here.
        if(lineMode == NONE)
        {
            LotusBevel.drawWindowBorder (g, -tx, -ty, width, height , LotusColorPalette.color11, LotusColorPalette.color2);
        }
    }
    
    protected void paintColorField(Graphics g, Color color, int x, int y, boolean selected)
    {
        // Light top and left edges and dark bottom and right edges form a bevel around the fill.
        g.setColor(LotusColorPalette.color11);
        g.drawLine(x, y, x + SIZE-1, y);
        g.drawLine(x, y, x, y + SIZE-1);
        g.setColor(LotusColorPalette.color3);
        g.drawLine(x+1, y+SIZE, x + SIZE, y + SIZE);
        g.drawLine(x + SIZE, y+1, x + SIZE, y + SIZE-1);
        // A null color is shown as diagonal hatching in the foreground color, with lines every 3
        // pixels, instead of a fill.
        if (color == null)
        {
            g.setColor( foreground );
            for (int i = 1; i < SIZE - 2; i += 3)
            {
                g.drawLine(x + 1 + i, y + 1, x + SIZE-2, y + SIZE-2 - i);
                g.drawLine(x + 1, y + SIZE-2 - i, x + 1 + i, y + SIZE-2);
            }
        }
        else
        {
            g.setColor( color );
            g.fillRect(x + 1, y + 1, SIZE - 1, SIZE - 1);
        }
        if (selected)
        {
            g.setColor( LotusColorPalette.color0 );
            // The selection frame sits 2 pixels outside the swatch, so it does not cover the fill.
            g.drawRect( x - 2, y - 2, SIZE + 4, SIZE + 4 );
        }
    }

    protected int findTarget(Event event)
    { 
        // Only the grid counts here; points right of x = 144, including the custom swatch, give
        // -1.
        if (event.x < 0 || event.x >= COLS * (SIZE + 4) + GAP + GAP ||
            event.y < 0 || event.y >= height )
        {
            return( -1 );
        }

        else
        {
            // The index is the column (x - 4) / 17 clamped to 0..7, plus the row (y - 4) / 17
            // clamped to 0..1 times 8. For x = 40 and y = 25 this gives column 2, row 1, index 10.
            return( Math.max( 0, Math.min( COLS-1, ( event.x - GAP ) / (SIZE + 4) ) ) + Math.max( 0, Math.min( ROWS-1, (event.y - GAP) / (SIZE + 4) )) * COLS );
        }
    }

    public boolean handleEvent(Event event)
    {
        switch (event.id)
        {
			// Any key on the palette accepts the current state and closes the popup.
			case Event.KEY_PRESS:
                if (event.target == this)
                {
                    action();
                    closeColorPaletteWidget();
                }                                                                         

				return(true);
			case Event.MOUSE_DOWN :
            case Event.MOUSE_DRAG :
                if (event.target == this)
                {
                    // Dragging outside the grid restores the highlight to the value's own index
                    // instead of leaving -1.
                    int i = findTarget(event);
                    if (i != selected)
                    {
                        selected = i;
                        if (selected < 0)
                        {
                            selected = lookup(value);
                        }
                        repaint();
                    }
                }
                else if (event.target == button)
                {
                    // Locks the monitor thread object that FocusMonitor.run also locks, so a
                    // pending monitor sees the flag and leaves the popup open.
                    synchronized(m_focusMonitor)
                    {
                        m_wasButtonPressed = true;
                    }                }

				return(true);

            case Event.MOUSE_UP :
                if (event.target == this)
                {
                    // Commits only when a swatch is highlighted. With a target, the picker gets
                    // the color and fires its action; otherwise the palette keeps the color and
                    // fires its own action.
                    if ((this.target != null) && (selected >= 0))
                    {
                        this.target.setValue(colors[selected]);
                        this.target.action();
                    }
                    else if ((this.target == null) && (selected >= 0))
                    {
                        setValue( colors[selected] );
                        action();
                    }

                    // The popup is cleared in either case, even when nothing was chosen.
                    if (target != null)
                    {
                        target.clearPopups();
                    }
                    else
                    {
                        clearPopups();
                    }
                }

				return(true);
			case Event.MOUSE_MOVE :
	            if (event.target == this)
                {
                    // Hovering moves the highlight, and leaving the grid restores the index of the
                    // current value. Unlike the other cases, this one goes on to the superclass
                    // handler.
                    int i = findTarget(event);
                    if (i >= 0)
                    {
                        selected = i;
                        repaint();
                    }
                    else
                    {
                        selected = lookup(value);
                        repaint();
                    }
                }
                break;

            // A Thread can be started only once, so each focus loss arms a fresh monitor when the
            // previous one is not running.
            case Event.LOST_FOCUS:
                if (event.target == this )
                {
                    // close the palette shortly unless the custom color button was pressed
                    if(!m_focusMonitor.isAlive())
                    {
                        m_focusMonitor = new FocusMonitor (this);
                        m_focusMonitor.start();
                    }
                }
				return(true);
            
			case Event.ACTION_EVENT:
                // The custom button replaces this popup with a LotusCustomColorWidget seeded with
                // the picker and the current value.
                if ((event.target == button) &&
                    (target != null) )
                {
		    		target.clearPopups();
				    custom = new LotusCustomColorWidget(target, value);
				    add(custom);
				   return(true);
               }
                
                break;
        }
                
        return( super.handleEvent( event) );

    }
	
	/**
	 * Set when the custom button is pressed; FocusMonitor reads it to decide whether to close.
	 */
	boolean m_wasButtonPressed = false;
    /**
     * Created but never started, so its isAlive is false and the first focus loss starts a fresh
     * monitor.
     */
    private FocusMonitor        m_focusMonitor = new FocusMonitor (this);

}
