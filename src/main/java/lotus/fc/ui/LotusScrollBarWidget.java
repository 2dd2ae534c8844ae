package lotus.fc.ui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.ValueWidget;
import marimba.persist.Options;
import marimba.persist.PropertyList;
import marimba.util.Timer;
import marimba.util.TimerClient;

public class LotusScrollBarWidget extends ValueWidget implements TimerClient, LotusWidget
{
	/*
	 * static variables and methods.
	 */
	protected static Options orientationOptions;
	
	static {
		// initialize array of options for scrollbar orientations
		orientationOptions = new Options();
		orientationOptions.add("vertical", VERTICAL);
		orientationOptions.add("horizontal", HORIZONTAL);
	}



	/*
	 * ivars.
	 */
	// one of the scroll bar values: VERTICAL or HORIZONTAL
	public int orientation = HORIZONTAL;	// style/orientation
	
	/*
	 * NOTE: defines whether this is a proportional or fixed-size scrollbar.
	 */
	public boolean proportional = true;

	public int lineSize = 10;				// amount of change per line
	public int pageSize = 10;				// amount of change per page
	public int speed = 10;					// speed of the "repeating" widgets
	public boolean autoSetValue = true;	// allow the widget to set value itself when it determines it should.
	public boolean constrained = true;	
	public int scrollMore;				// extra range allowed past the maximum when not constrained
	public boolean trackAll = true;		// default to getting all events and actions

	int buttonSize;	// the size of the button
	// notes the input code for the part being pressed:
	// NONE, UP/DOWN = decrement/increment arrow, DRAG = dragging the box, PAGE_UP/PAGE_DOWN = page decrement/increment
	int pressed = NONE;
	float dragoff;						// notes the offset in the box that dragging is occurring
	int changePagePos;					// notes the point of input
	boolean pageScrolling = false;		// notes that tick() is supposed to be called as we need the output
	boolean down = false;				// false if the mouse is not over the button, true if it is.
	int oldValue;						// The old value of the scrollbar to determine if its changed
	int inputValue;
	
	// hold id for com tools
	private int m_id;
	// hold commander for com tools
	private Commander m_commander;


	/**
	 * Creates a horizontal scrollbar.
	 */
	public LotusScrollBarWidget()
	{
		this(HORIZONTAL);
		return;
	}



	public LotusScrollBarWidget(int orientation)
	{
		super();
		this.orientation = orientation;
		setHilite(LotusColorPalette.color11);
		return;
	}



	/**
	 * Place object properties into property list.
	 */
	public void getProperties(PropertyList p) {
		super.getProperties(p);
		p.setBoolean("disabled", disabled, false);		
		p.setBoolean("filled",!transparent,false);
		p.setBoolean("proportional",proportional,true);		
		p.setInteger("linesize",lineSize,10);
		// The default page size follows lineSize, which matches the lower bound setPageSize
		// enforces.
		p.setInteger("pagesize",pageSize,lineSize);
		p.setInteger("speed",speed,10);
		p.setOption("orientation",orientationOptions,orientation,HORIZONTAL);
		p.setBoolean("constrained",constrained,true);
		p.setInteger("scrollMore",scrollMore,0);
		p.setBoolean("trackAll",trackAll,true);
		return;
	}



	/**
	 * Set object properties using property list.
	 */
	public void setProperties(PropertyList p) {
		super.setProperties(p);

		disabled = p.getBoolean("disabled", false);
		transparent = !p.getBoolean("filled", false);
		proportional = p.getBoolean("proportional",true);
		lineSize = p.getInteger("linesize", 10);
		pageSize = p.getInteger("pagesize", lineSize);
		speed = p.getInteger("speed", 10);
		orientation = p.getOption("orientation",orientationOptions,HORIZONTAL);
		constrained = p.getBoolean("constrained",constrained);
		// This goes through setScrollMore so the -pageSize floor is applied. That is why it
		// follows the pagesize read.
		setScrollMore(p.getInteger("scrollMore",0));
		trackAll = p.getBoolean("trackAll",true);
		return;
	}



	/**
	 * Return preferred size of component.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(40,11);
	}
	
	public boolean isFilled()
	{
		if(transparent)
			return false;
		else
			return true;
	}
	public void setFilled(boolean filled)
	{
		if (filled == transparent) {
			transparent = !filled;
			repaint();
		}
	}
	
	/**
	 * Get orientations of this scrollbar.
	 */
	public Options getOrientationOptions() {
		return (Options) orientationOptions.clone();
	}

	/**
	 * Get orientation of this (integer)
	 */
	public int getOrientation() {
		return orientation;
	}
	
	/**
	 * Sets the orientation of this scrollbar to one of the two specified orientations.
	 */
	public void setOrientation(int o) {
		// Values other than the two orientation codes, VERTICAL and HORIZONTAL, are ignored.
		if ((o != orientation) && ((o == HORIZONTAL) || (o == VERTICAL))) {
			orientation = o;
			repaint();
		}
	}

	/**
	 * Get the proportionality of the scrollbar.
	 * (Whether it is shaped like a fixed-size or proportional box.)
	 */
	public boolean isProportional() {
		return proportional;
	}
	
	/**
	 * Set the proportionality of the scrollbar.
	 * (Whether it is shaped like a fixed-size or proportional box.)
	 */
	public void setProportional(boolean p) {
		if (proportional != p) {
			proportional = p;
			repaintShaft();
		}
		return;
	}

	/**
	 * recalculate values whenever we've sized/resized this object
	 */
	public void validate()
	{
		/* NOTE: this is incorrect if we switch orientations.
		 * this needs to be in a repaint().
		 */
		buttonSize = (orientation == VERTICAL) ? width-1 : height-1;

		// cap the button size
		if (buttonSize > 20)
			buttonSize = 20;

		// and then update our values.
		// update the current value of the element, 
		// if necessary.
		if (constrained)
			setInputValue(value);		

		return;
	}
	
	/**
	 * Returns the current state of the autoSetValue param
	 */
	public boolean getAutoSetValue() {
		return autoSetValue;
	}

	/**
	 * Set the state of the autoSetValue param.
	 * Whether setValue will be called when the value is changed.
	 */
	public void setAutoSetValue(boolean status) {
		autoSetValue = status;
		return;
	}

	/**
	 * Return the state of constrained
	 */
	public boolean isConstrained()
	{
		return constrained;
	}
	/**
	 * Set the state of constraint
	 */
	public void setConstrained(boolean c)
	{
		if (constrained != c) {
			constrained = c;
			repaintShaft();
		}
		return;
	}
	/**
	 * Returns the overscroll scrollMore value
	 */
	public int getScrollMore()
	{
		return scrollMore;
	}
	/**
	 * Sets the scroll more value
	 */
	public void setScrollMore(int sm)
	{
		// scrollMore may be negative, but never below -pageSize, so max+scrollMore stays at or
		// above max-pageSize, the normal scroll end.
		if (sm < -pageSize)
			sm = -pageSize;
		// Because this bound uses the current pageSize, setProperties reads pagesize before it
		// calls this method.
		scrollMore = sm;
	}

	/**
	 * return state of track all
	 */
	public boolean tracksAll()
	{
		return trackAll;
	}
	/**
	 * set state of track all; when set to true, every scroll step also performs the action.
	 */
	public void setTrackAll(boolean ta)
	{
		trackAll = ta;
	}
	/**
	 * Returns the scrollbar's single line movement amount.
	 */
	public int getLineSize() {
		return lineSize;
	}

	/**
	 * Set the single amount of the scroll bar which is affected by
	 * a single scroll; it must be at least 1.
	 */
	public synchronized void setLineSize(int l) {
		if (l < 1)
			l = 1;
		if (l != lineSize) {
			lineSize = l;
		}
		return;
	}

	/**
	 * Returns the scrollbar's page size.
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Set the amount of the scroll bar which is affected by
	 * a single page scroll.
	 */
	public synchronized void setPageSize(int p) {
		// test for impossible values.
		if (p < lineSize)
			p = lineSize;
		if (p != pageSize) {
			pageSize = p;

			// update the box which represents this new value.
			if (proportional) {
				repaintShaft();
			}
		}
		return;
	}
	/**
	 * Validates and sets the input parameters and repaints the shaft if the box moved.
	 * <p>
	 * When not constrained, the value may exceed the maximum by up to scrollMore.
	 */
	public synchronized void setParam(int v, int min, int max)
	{
		if (max<min) max=min;

		// Values above max are kept only when unconstrained, and then only up to max+scrollMore.
		// When constrained, or when v is at most max, v is clamped into [min, max].
		if (constrained || v <= max) {

			// validate for non-weird values
			if (max<min)
				max=min;
			if (v<min)
				v=min;
			else if (v > max)
				v = max;

			// repaintFor must be called before the fields are assigned, since it compares the old
			// box position with the new one.
			boolean repaintNeeded = repaintFor(v, min, max);
			value = v;
			minValue = min;
			maxValue = max;
			// only if this should be done (a change occurred)
			if (repaintNeeded) {
				repaintShaft();
			}
		} else if (!constrained) {
			// only allow overscroll up to scrollMore
			if (v > max+scrollMore)
				v = max+scrollMore;

			boolean repaintNeeded = repaintFor(v, min, max);
			value = v;
			minValue = min;
			maxValue = max;
			// only if this should be done (a change occurred)
			if (repaintNeeded) {
				repaintShaft();
			}
		}
		return;
	}
	/**
	 * Sets value, range, line size and page size.
	 */
	public synchronized void setParam(int v, int min, int max, int line, int page) {
		setParam(v, min, max);

		if (line < 1) line = 1;
		if (page < line) page = line;

		// line and page sizes are only updated when the page size changes
		if (page != pageSize) {
			lineSize = line;
			pageSize = page;
			if (proportional) {
					repaintShaft();
			}
		}
	}

	/**
	 * Returns the speed of the ticking for infinite motion scrollbars.
	 * the default value is 10, representing ten times per second.
	 */
	public int getSpeed()
	{
	    return speed;
	}

	/**
	 * Sets the speed that the scrollbars will tick at.
	 */
	public void setSpeed(int s)
	{
	    speed = s;
	}
	/**
	 * Returns the size of the shaft (minus buttons.)
	 */
	public int getShaftSize()
	{
		// height/width of entire shaft minus two buttons and one shared border pixel.
		return Math.max(0, ((orientation == VERTICAL) ? height : width) - 2 * (buttonSize+1) - 1);
	}
	
	/**
	 * calculate and return the bounds for the slider itself.
	 */
	public int getBoxSize()
	{
		// the return value.
		int r = 0;

		if (proportional)
		{
			// A box is shown only when the page is positive and smaller than the range. Otherwise
			// r stays 0, which makes handleEvent ignore all input.
			if ((maxValue - minValue) > 0 && pageSize > 0 && pageSize < (maxValue - minValue)) {

				int range = getRange();
				if (range==0)
					range=1;
				
				float divide = ((float) getShaftSize()) / range;
				
				// size proportional to the page, but at least half a button
				r = Math.max(buttonSize / 2, (int) (divide * pageSize));
			}
		} else {
			// fixed-size box, hidden if it doesn't fit in the shaft.
			int length = ((orientation == HORIZONTAL) ? height : width);
			// In fixed mode the box takes the bar's thickness on the cross axis, giving a square
			// box.
			if (length < getShaftSize())
				r = length;
		}

		return r;
	}
	/**
	 * Returns the maximum scroll value.  This is traditionally slightly
	 * less than the end value.
	 */
	public int getMaxScrollValue()
	{
		if (pageSize > 0)
			return maxValue - pageSize;
		
		// no pages?  whatever.
		return maxValue; 
	}
	/**
	 * Converts a value to a pixel offset of the box within the shaft.
	 */
	public int valueToPixels(int val)
	{
		int end = getMaxScrollValue();

		// ensure no cheating.
		if (val < minValue)
			val = minValue;
		else if (val > end)
			val = end;

		// avoid division by zero
		int r = end - minValue;
		if (r == 0)
			r = 1;

		float divide = ((float) (val - minValue)) / r;
		// determine size.
		int pixels = (int) (divide * (getShaftSize() - getBoxSize()));

		// clamp to the shaft
		if (pixels < 0)
			pixels = 0;
		else if (pixels > getShaftSize() - getBoxSize())
			pixels = getShaftSize() - getBoxSize();

		return pixels;
	}
	/**
	 * Converts a pixel offset of the box within the shaft to a value.
	 */
	public int pixelsToValue(int pixels)
	{
		int val = 0;

		if (pixels <= 0)
			val = minValue;
		else if (pixels >= getShaftSize() - getBoxSize())
			val = getMaxScrollValue();
		else {
			// avoid division by zero
			int r = getMaxScrollValue() - minValue;
			if (r == 0)
				r = 1;

			// This is the inverse of valueToPixels. Both ends are pinned to exact values so that
			// float rounding cannot miss minValue or the max scroll value.
			float divide = ((float) r) / (getShaftSize() - getBoxSize());
			// determine size.
			val = (int) (pixels * divide + minValue);
		}

		return val;
	}
	
	// common routine used to determine if the value which is supposed to be assigned to this
	// scrollbar should cause a repaint, re-rendering.
	protected boolean repaintFor(int v, int min, int max)
	{
		boolean repaint = false;
		
		// set up values
		int oldDelta = valueToPixels(value);
		
		// end for valueToPixels
		int end = max;
		if (pageSize > 0)
			end = end - pageSize;

		// ensure no cheating.
		if (v < min)
			v = min;
		else if (v > end)
			v = end;

		// avoid division by zero
		int r = end - min;
		if (r == 0)
			r = 1;

		float divide = ((float) (v - min)) / r;
		// determine size.
		int newDelta = (int) (divide * (getShaftSize() - getBoxSize()));

		// clamp to the shaft
		if (newDelta < 0)
			newDelta = 0;
		else if (newDelta > getShaftSize() - getBoxSize())
			newDelta = getShaftSize() - getBoxSize();
	
		// if there's a value-based character change, 
		// determine the need for repaint()
		if (oldDelta != newDelta)
			repaint = true;

		return repaint;
	}

	/**
	 * Repaints the shaft only.
	 */
	protected void repaintShaft() {
		// VERTICAL: 1, buttonSize, width - 2, height - buttonSize * 2
		// HORIZONTAL: buttonSize, 1, width - buttonSize * 2, height - 2

		if (orientation == VERTICAL) {
			super.repaint(1, buttonSize, width-2, height - buttonSize*2);;
		} else if (orientation == HORIZONTAL) {
			super.repaint(buttonSize, 1, width - buttonSize*2, height-2);
		}
	}
	protected void repaintArrow(int which) {
		// does the repaint for any given arrow.
		if (orientation == VERTICAL) {
			if (which == UP) {
				repaint(1, 1, width-2, buttonSize-1);	// repaint the decrement button
			} else if (which == DOWN) {
				repaint(1, height - buttonSize, width-2, buttonSize-1);	// repaint the increment button 
			}
		} else if (orientation == HORIZONTAL) {
			if (which == UP) {
				repaint(1,1,buttonSize-1, height-2);
			} else if (which == DOWN) {
				repaint(width-buttonSize,1,buttonSize-1, height-2);
			}
		}
	}
	
	/**
	 * Paints the box that the scroll bar is contained within.
	 */
	public void paint(Graphics g, int x, int y, int w, int h) {
		super.paint(g,x,y,w,h);
		
		g.setColor(LotusColorPalette.color2);
		if (orientation == VERTICAL) {
			g.drawLine(0,0,width,0);
			// outline only when not filled
			if(transparent)
				LotusBevel.drawRect(g,-1,1,width+1,height-1,1,LotusColorPalette.color12,LotusColorPalette.color12);
			else
				LotusBevel.fillRect(g,-1,1,width+1,height-1,false,1,LotusColorPalette.color4,LotusColorPalette.color12,LotusColorPalette.color12);
					
		} else {		
			g.drawLine(0,y,0,y+h);
			// outline only when not filled
			if(transparent)
				LotusBevel.drawRect(g,1,y-1,width-1,h+1,1,LotusColorPalette.color12,LotusColorPalette.color12);
			else
				LotusBevel.fillRect(g,1,y-1,width-1,h+1,false,1,LotusColorPalette.color4,LotusColorPalette.color12,LotusColorPalette.color12);
		}

		// determine what we need to repaint as fast as possible.
		Rectangle damage = new Rectangle(x,y, w,h);
		Rectangle tmp;

		if (orientation == VERTICAL) {
			tmp = new Rectangle(1, 1, width-2, buttonSize);
			if (damage.intersects(tmp)) {
				LotusBevel.drawArrowButton(g, tmp.x-1, tmp.y+3, 7, 4, !down || pressed != UP, LotusBevel.UP, LotusColorPalette.color11, 0);
				drawArrowBox(g,tmp,LotusBevel.UP);
			}

			// set up increment button
			tmp = new Rectangle(1, height - buttonSize-2, width-2, buttonSize);
			if (damage.intersects(tmp)) {
				LotusBevel.drawArrowButton(g, tmp.x-1, tmp.y+tmp.height-6, 7, 4, !down || pressed != DOWN, LotusBevel.DOWN, LotusColorPalette.color11, 0);
				drawArrowBox(g,tmp,LotusBevel.DOWN);
			}
			// draw value box
			tmp = new Rectangle(1, buttonSize+2, width-2, height - (buttonSize+2)*2);
			if (damage.intersects(tmp))
				paintScrollBox(g,1, valueToPixels(value)+buttonSize+1, width-2, getBoxSize());
		} else if (orientation == HORIZONTAL) {
			// set up decrement button
			tmp = new Rectangle(1, y-1, buttonSize-1, h-1);
			if (damage.intersects(tmp)) {
				// Horizontal arrows are drawn with codes LEFT and RIGHT, while the pressed codes are
				// UP and DOWN. So in this orientation the pressed look never matches.
				LotusBevel.drawArrowButton(g, tmp.x, tmp.y+tmp.height-5, 7, 5, !down || pressed != LEFT, LotusBevel.LEFT, LotusColorPalette.color11, 0);
				drawArrowBox(g,tmp,LotusBevel.LEFT);
			}

			// set up increment button
			tmp = new Rectangle(width-(buttonSize+1), y-1, buttonSize, h-1);
			if (damage.intersects(tmp)) {
				LotusBevel.drawArrowButton(g, tmp.x, tmp.y+tmp.height-5, 7, 5, !down || pressed != RIGHT, LotusBevel.RIGHT, LotusColorPalette.color11, 2);
				drawArrowBox(g,tmp,LotusBevel.RIGHT);
			}

			// draw value box
			tmp = new Rectangle(x+buttonSize+2, y-1, width - buttonSize*2, h-1);
			if (damage.intersects(tmp))
				paintScrollBox(g,valueToPixels(value)+buttonSize, 1, getBoxSize(), height-2);
		}
		return;
	}
	/**
	 * Draws a box which prevents the scrolling values from hitting the arrows.
	 */
	void drawArrowBox(Graphics g, Rectangle r, int which) {
		// draws a little secondary border on the arrow buttons
		// top highlight
		if (which == LotusBevel.DOWN) {
			// increment button needs four-sided border; draw top hilite
			g.setColor(LotusColorPalette.color12);
			g.drawLine(r.x-1, r.y, r.x + r.width-1, r.y);
		}
		// bottom shadow
		int offset = -1;
		if (which == LotusBevel.LEFT)
			offset=1;
		g.setColor(LotusColorPalette.color2);
		g.drawLine(r.x+offset,r.y + r.height, r.x + r.width + offset, r.y + r.height);
		// right side
		g.drawLine(r.x + r.width + offset, r.y, r.x + r.width + offset, r.y + r.height);
		g.setColor(LotusColorPalette.color4);
		g.drawLine(r.x + r.width+ offset, r.y, r.x + r.width + offset, r.y);
		
		// left hilite as well
		if (which == LotusBevel.RIGHT) {
			// paint this for the right arrow too.
			g.setColor(LotusColorPalette.color12);
			g.drawLine(r.x -1, r.y, r.x -1, r.y + r.height);
		}
		return;
	}

	/**
	 * Paints the little box that moves inside the shaft.
	 */
	protected void paintScrollBox(Graphics g, int x, int y, int w, int h)
	{
		g.setColor(LotusColorPalette.color11);

		// The box is hidden when the bar is disabled, when the box is under half a button, or when
		// the page covers the whole range. A filled bar then just clears the shaft.
		if (disabled || getBoxSize() < (buttonSize/2) || pageSize <= 0 || pageSize >= (maxValue-minValue)) {
			// invisible scrollbox
			// if there's a filled background, 
			// paint it now
			if (!transparent) {
				g.setColor(hilite);
				// clear!
				if (orientation == VERTICAL) 
					g.fillRect(x, buttonSize, w, height - buttonSize*2);
				else 
					g.fillRect(buttonSize, y, width-buttonSize*2, h);
			}
		} else {
			if (orientation == VERTICAL) 	{
				LotusBevel.fillRect(g,x-2,y+1,w+2,h-1, false, 1, LotusColorPalette.color4, LotusColorPalette.color12, LotusColorPalette.color2);

				// paint the grip lines across the box
						
				for (int i = 4; i < h - 3; i+=2) {
					g.setColor(LotusColorPalette.color11);
					g.drawLine(x, y + i, x + w - 4, y + i);

					g.setColor(LotusColorPalette.color9);
					g.drawLine(x + (w-3), y + i, x + (w-3), y + i);
				}

			}
			else	{

				LotusBevel.fillRect(g,x+2,y-2,w,h+2, false, 1, LotusColorPalette.color4, LotusColorPalette.color12, LotusColorPalette.color2);

				// paint the grip lines across the box
						
				for (int i = 6; i < w - 2; i+=2) {
					g.setColor(LotusColorPalette.color11);
					g.drawLine(x + i, y, x + i, y + h - 4);

					g.setColor(LotusColorPalette.color9);
					g.drawLine(x + i, y + (h - 3), x + i, y + (h - 3));
				}
			}
						
			// fill the appropriate section with light color if the shaft is being page scrolled
			if (pageScrolling) {
				// The shaft between the button and the box, on the side being paged, is shaded
				// while paging.
				if (pressed == PAGE_UP) {
					g.setColor(LotusColorPalette.color12);
					if (orientation == VERTICAL) {
						g.fillRect(x, buttonSize, w, y - buttonSize);
					} else {
						g.fillRect(buttonSize, y, x - buttonSize, h);
					}
				} else if (pressed == PAGE_DOWN) {
					g.setColor(LotusColorPalette.color12);
					if (orientation == VERTICAL) {
						int pos = y + h;
						g.fillRect(x, pos, w,height - pos - buttonSize);
					} else {
						int pos = x+w;
						g.fillRect(pos, y, width-pos - buttonSize, h);
					}
				}
			}
		}
		return;
	}

	public long tick(long tm, Object rock)
	{
		switch (pressed) {
			case UP:
				setInputValue(value - lineSize > minValue ? value - lineSize : minValue);
				action(Event.SCROLL_LINE_UP, trackAll);
				break;

			case DOWN:
				// determine maximum value for an scrolling function.
				int maxval = constrained ? getMaxScrollValue() : maxValue+scrollMore;
				setInputValue(value + lineSize < maxval ? value + lineSize : maxval);
				action(Event.SCROLL_LINE_DOWN, trackAll);
				break;

			case PAGE_UP:
				// page decrement
				setInputValue(value - Math.max(lineSize, 3 * pageSize / 4));
				action(Event.SCROLL_PAGE_UP, trackAll);

				// we must check the target.  if we're not touching the same widget any more,
				// we need to bounce.
				int target = findTarget(orientation == HORIZONTAL ? changePagePos : 1, orientation == HORIZONTAL ? 1 : changePagePos);
				// Paging stops once the box has moved past the stored pointer position, so the box
				// does not overshoot the click point. Returning -1 tells the timer not to
				// reschedule.
				if (target != PAGE_UP) {
					// reset it
					pageScrolling = false;
					repaintShaft();
					return -1;
				}
				break;
			case PAGE_DOWN:
				// page increment
				setInputValue(value + Math.max(lineSize, 3 * pageSize / 4));
				action(Event.SCROLL_PAGE_DOWN, trackAll);

				// we must check the target.  if we're not touching the same widget any more,
				// we need to bounce.
				target = findTarget(orientation == HORIZONTAL ? changePagePos : 1, orientation == HORIZONTAL ? 1 : changePagePos);
				if (target != PAGE_DOWN) {
					// reset it
					pageScrolling = false;
					repaintShaft();
					return -1;
				}
				break;

		}
		// This guard also keeps 1000/speed from dividing by zero.
		if (speed <= 0)
			return -1;
		else
			return System.currentTimeMillis()+Math.max(50, 1000/speed);
	}
	/**
	 * Sets the internal current value for the scrollbar.
	 */
	protected synchronized void setInputValue(int v)
	{
		// determine maximum value.
		int maxval = constrained ? getMaxScrollValue() : maxValue+scrollMore;
		if (v > maxval)
			v = maxval;
		else if (v < minValue)
			v = minValue;

		// set the value 
		if (autoSetValue)
			setValue(v);

		inputValue = v;
		return;
	}
	
	/**
	 * requires changePagePos to always be in orientation-sensitive points.
	 */
	protected void startPageScrolling(int type, int changePagePos) {
		// perform necessary thing before pressing.
		if (type == PAGE_UP) {
			// do the change, ensuring that it doesn't go below minimums.
			setInputValue(value - Math.max(lineSize, 3 * pageSize / 4));
			action(Event.SCROLL_PAGE_UP, trackAll);
		} else {
			// do the change, ensuring that it doesn't go above maximums
			setInputValue(value + Math.max(lineSize, 3 * pageSize / 4));
			action(Event.SCROLL_PAGE_DOWN, trackAll);
		}
		pressed = type;
		this.changePagePos = changePagePos;
		pageScrolling = true;

		// now request re-ticking after 500 milliseconds.
		Timer.master.add(this, System.currentTimeMillis() + 500L, null);
	
		repaintShaft();	
	}
	
	protected int findTarget(int x, int y) {
		if (orientation == HORIZONTAL) {
			// perform hitchecks for horizontal scrollbar.
			if (y < 0 || y > height) {
				return -1;
			} else if (x >= 0 && x <= buttonSize) {
				return UP;
			} else if (x >= width - buttonSize && x <= width) {
				return DOWN;
			} else {
				int pos = valueToPixels(value) + buttonSize;
				if (x >= buttonSize && x <= pos)
					return PAGE_UP;
				else if (x >= pos+getBoxSize() && x <= width-buttonSize)
					return PAGE_DOWN;
			}
		} else {
			// perform hittests for vertical scrollbar.
			if (x < 0 || x > width)
				return -1;
			else if (y >= 0 && y <= buttonSize)
				return UP;
			else if (y >= height - buttonSize && y <= height)
				return DOWN;
			else {
				int pos = valueToPixels(value) + buttonSize;
				if (y >= buttonSize && y <= pos)
					return PAGE_UP;
				else if (y >= pos+getBoxSize() && y <= height - buttonSize)
					return PAGE_DOWN;
			}
		}
		// not found
		return -1;
	}

	/**
	 * Handles generic events.  Used to translate click events to scroll events
	 */
	public boolean handleEvent(Event evt) {
		// if it's disabled or there's no box, ignore it.
		if (!disabled && getBoxSize() > 0) {
			switch (evt.id) {
				case Event.MOUSE_DOWN: {
					// press our button at the given locale
					// remember this value for action()
					oldValue = value;

					int scrollBoxSize = getBoxSize();
					int x = (orientation == HORIZONTAL) ? evt.x : evt.y;

					// This coordinate is along the scrollbar axis: x for horizontal and y for
					// vertical.
					if (x < buttonSize) {
						// take action
						setInputValue(value - lineSize);
						action(Event.SCROLL_LINE_UP, trackAll);

						// set up the decrement button
						pressed = UP;
						down = true;

						// now request re-ticking for the future.
						Timer.master.add(this, System.currentTimeMillis() + 500L, null);
						repaint();
						return false;

					} else if (x > getShaftSize() + buttonSize) {
						// take action
						setInputValue(value + lineSize);
						action(Event.SCROLL_LINE_DOWN, trackAll);

						down = true;
						// set up the increment button
						pressed = DOWN;

						// now request re-ticking after 500 milliseconds.
						Timer.master.add(this, System.currentTimeMillis() + 500L, null);
						repaint();
						return false;
					}

					// determine if one of the alternate states holds
					int scrollValuePos = valueToPixels(value);
					// The shaft begins after the decrement button, so the box's pixel offset is
					// shifted by buttonSize before it is compared with the pointer. Clicks before
					// the box page down, clicks on the box start a drag, and clicks after it page
					// up.
					if (x < scrollValuePos + buttonSize) {
						// page decrement
						startPageScrolling(PAGE_UP, orientation == HORIZONTAL ? evt.x : evt.y);
						return false;

					} else if (x < scrollValuePos + buttonSize + scrollBoxSize) {
						// start dragging the box
						pressed = DRAG;

						// determine dragoff
						dragoff = ((float) (x - scrollValuePos)) / scrollBoxSize;

						// set up the current input value for sanity
						int max = getMaxScrollValue();
						// Before a drag starts, an input value left above the constrained scroll
						// end is pulled back and reported.
						if (inputValue  > max) {
							setInputValue(max);
							action(Event.SCROLL_ABSOLUTE, trackAll);
						}
						return false;

					} else {						
						// perform page INCREMENT
						startPageScrolling(PAGE_DOWN, orientation == HORIZONTAL ? evt.x : evt.y);
						return false;
					}
				}
				case Event.MOUSE_UP: {
					// When trackAll is off, the single action is fired on release, and only if the
					// value changed since the press.
					if (!trackAll)
						if (value != oldValue)
							super.action();
					// reset state in general.

					Timer.master.remove(this);
					int pos = pressed;
					pressed = NONE;
			
					// repaint the button
					if (pos == UP || pos == DOWN)
						repaintArrow(pos);
					else
						repaintShaft();
					return true;
				}
				case Event.MOUSE_DRAG:
					if (pressed == UP || pressed == DOWN) {
						// determine the component specifically handling this

						int pos = findTarget(evt.x, evt.y);
						// When the pointer leaves the pressed arrow, repeating pauses. When it
						// comes back, repeating resumes through the timer.
						if (pos != pressed) {
							// not the same object, force immediate stop and notification.
							if (down) {
								down = false;
								Timer.master.remove(this);
								repaint();
							}
						} else if (!down) {
							// continue our go.
							down = true;
							Timer.master.add(this);
							repaint();
						}
						return true;
					
					} else if (pressed == DRAG) {
						// This should be sent out each time.
						int x = (orientation == HORIZONTAL) ? evt.x : evt.y;
						// The box's leading edge is the pointer minus the grab fraction times the
						// box size, so the box keeps the same grip point while dragged. For
						// example, grabbing 5 px into a 20 px box gives dragoff 0.25, and a
						// pointer at 105 maps the box edge to 100.
						setInputValue(pixelsToValue((int) (x - dragoff * getBoxSize())));
						action(Event.SCROLL_ABSOLUTE, trackAll);

						return true;
					} else if (pressed == PAGE_UP || pressed == PAGE_DOWN) {
						// determine if we are still over the object we started scrolling on.
						changePagePos = (orientation == HORIZONTAL) ? evt.x : evt.y;

						// get the position of the pointer.
						int pos = findTarget(evt.x, evt.y);
						if (pos != pressed) {
							// if we were doing page scrolling, terminate it.
							if (pageScrolling) {
								pageScrolling = false;
								Timer.master.remove(this);
								repaintShaft();
							}
						} else if (!pageScrolling) {
							pageScrolling = true;
							Timer.master.add(this);
							repaintShaft();
						}

						return true;
					}
					return true;
				default:
					return super.handleEvent(evt);
			}
		}
		return false;
	}
	/**
	 * Function to perform for an action.
	 */
	public void action(final int actionValue) {
		// simply posts an event.
		postEvent(new Event(this, actionValue, new Integer(inputValue)));
		super.action();
		return;
	}

	/**
	 * Function to perform for an action.
	 */
	protected void action(int actionValue, boolean al) {
		// simply posts an event.
		postEvent(new Event(this, actionValue, new Integer(inputValue)));
		if(al)
			super.action();		
		return;
	}
	
	/**
	 * Return parameter String for debugging.
	 */
	public void paramString(StringBuffer t) {
		super.paramString(t);
		t.append(",page=");
		t.append(pageSize);
		t.append(",line=");
		t.append(lineSize);
		t.append(",");
		t.append(orientationOptions.get(orientation));					
		return;
	}

	/*+++++ com tools+++++*/
	public int getID()
	{
		return m_id;
	}

	public void setID(int id)
	{
		m_id = id;
		return;
	}

	public void setWidgetValue(Object val)
	{
		setValue(val);
		return;
	}
	
	public Object getWidgetValue()
	{
		return getValue();
	}
	
	
	public void setCommander(Commander com)
	{
		m_commander = com;
		return;
	}
	
	public Commander getCommander()
	{
		return m_commander;
	}
	/*+++++ com tools+++++*/
}
