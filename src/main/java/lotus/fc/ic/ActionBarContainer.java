package lotus.fc.ic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Panel with manual layout that keeps two ABScrollPanes, a current one that is shown and a hidden
 * one parked off-screen, plus one ABScrollButtons that scrolls whichever pane is current.
 */
class ActionBarContainer
	extends Panel
{
	public ActionBarContainer()
	{
		// Null layout, because doLayout places every child by hand and parks the hidden pane and
		// the buttons outside the visible area.
		setLayout(null);
		// Uses super.add because this class overrides add(Component) to swap panes, and that
		// override must not run for its own children.
		super.add(getHScrollButtons()); 
		super.add(getHiddenScrollPane());
		super.add(getCurrentScrollPane());		
	}
	Component getHiddenComponent()
	{
		return m_hiddenComponent;
	}
    void setHiddenComponent(Component hiddenComponent)
    {
    	m_hiddenComponent = hiddenComponent;
    }
	
	Component getCurrentComponent()
	{
		return m_currentComponent;
	}
    void setCurrentComponent(Component hiddenComponent)
    {
    	m_currentComponent = hiddenComponent;
    }	
	/**
		Add a Component to this container.  This Components is added
		to the current ABScrollerPane.  If the current ABScrollPane
		already holds a Component, then the Component is removed and
		stored in the in the hidden ABScrollPane. 
		@param c Component to add
 	*/
	public Component add(Component c)
	{
	
		// Each add swaps the two panes: the current pane and component become hidden, and the old
		// hidden pane, once emptied, becomes current for c. Only the two most recent components
		// are held.
		Component oldComp = getHiddenComponent();
		ABScrollPane hiddenSP = getHiddenScrollPane();
		if(oldComp != null)
			// remove old hidden Component from it's ABScrollPane.
			hiddenSP.remove(oldComp);
	
		ABScrollPane temp = hiddenSP;
		ABScrollPane curSP = getCurrentScrollPane();
		ABScrollButtons sbPat = getHScrollButtons();
		// The buttons must drive only the pane that will be current, so they are detached here and
		// attached to the new current pane below.
		sbPat.removeAdjustmentListener(curSP);

		
		
		// new ABScrollerPane is the current
		setHiddenComponent(getCurrentComponent());		
		setHiddenScrollPane( curSP );

		setCurrentScrollPane( temp);
		setCurrentComponent(c);
		// This is temp, the former hidden pane, now emptied of its old component.
		ABScrollPane hsrollpane = getCurrentScrollPane();
		hsrollpane.add(c);
		sbPat.addAdjustmentListener(temp);
		return c;
	}
	/**
		Remove a Component.
		If the Component is in the hidden ABScrollPane, the
		hidden Components field is null'd out. If the component
		is in the current ABScrollerPane, the current Components
		field is null'd out.
		@param comp Component to remove.
 	 */
	public void remove(Component comp)
	{
	
		// Only the field of the slot that holds comp is cleared, and both panes stay in place. A
		// component in neither slot is ignored.
		if( comp == getHiddenComponent())
		{
			setHiddenComponent(null);
			getHiddenScrollPane().remove(comp);
		}
		else if(comp == getCurrentComponent())
		{
			setCurrentComponent(null);
			getCurrentScrollPane().remove(comp);
		}
	}
	
	public void doLayout()
	{
	
		// Parks the hidden pane off-screen at -2,-2 with size 1x1, so it stays a child but cannot
		// be seen.
		getHiddenScrollPane().setBounds( -2, -2, 1, 1);
		ABScrollButtons hSBPat = getHScrollButtons();
		Rectangle oRect = hSBPat.getBounds();		
		Dimension containerSize = getSize();
		Component currentComponent = getCurrentComponent();
		ABScrollPane	currentScrollPane = getCurrentScrollPane();	
		Dimension compSize = currentScrollPane.getPreferredSize();
		// The scroll buttons are shown only when there is a current component that is wider than
		// the container. They take their preferred width on the right, and the pane gets the rest.
		if( (currentComponent != null) && containerSize.width < compSize.width)
		{
			Dimension curBSize = hSBPat.getPreferredSize();		
			Dimension sbSize = new Dimension( curBSize.width, containerSize.height);
			Point curBPos = new Point(containerSize.width - sbSize.width, 0);
			Dimension curSSize = new Dimension(containerSize.width - sbSize.width,containerSize.height);	
			Point curSPos = new Point( 0,0);
			currentScrollPane.setBounds( curSPos.x, curSPos.y, curSSize.width, curSSize.height);
			hSBPat.setBounds( curBPos.x, curBPos.y,sbSize.width,sbSize.height);
			// Repaints the buttons' old bounds so no trace of them is left after they move or are
			// hidden.
			repaint(oRect.x, oRect.y, oRect.width, oRect.height);
			// Scroll range covers the pane's full preferred width, with the visible amount equal
			// to the width the pane shows. For example, a 600 wide pane in a 400 wide container
			// with 20 wide buttons gives visible 380 and maximum 600.
			hSBPat.setValues(0, curSSize.width,0,compSize.width);			
		}
		else
		{
			// Hide this pattern.
			Dimension curSSize,curBSize;
			curBSize = new Dimension( 1, 1);
			curSSize =  containerSize;
			Point curBPos = new Point( -1,-1);
			Point curSPos = new Point( 0,0);
			currentScrollPane.setBounds( curSPos.x, curSPos.y, curSSize.width, curSSize.height);
			hSBPat.setBounds( curBPos.x, curBPos.y,curBSize.width,curBSize.height);
			repaint(oRect.x, oRect.y, oRect.width, oRect.height);
			hSBPat.setValues(0, curSSize.width,0,compSize.width);			
		}
	}
	/**
	 * Preferred and minimum sizes both follow the current pane, so the container never asks to be
	 * smaller than its content.
	 */
	public Dimension getPreferredSize()
	{
		return getCurrentScrollPane().getPreferredSize();
	}
	public Dimension preferredSize()
	{
		return getPreferredSize();
	}
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	public Dimension minimumSize()
	{
		return getPreferredSize();
	}
	
	ABScrollPane getCurrentScrollPane() 
	{
		if( m_currentScrollPane == null)
				m_currentScrollPane = new ABScrollPane();
		return m_currentScrollPane;
	}
	
	ABScrollPane getHiddenScrollPane() 
	{
		if( m_hiddenScrollPane == null)
				m_hiddenScrollPane = new ABScrollPane();
		return m_hiddenScrollPane;
	}

	void setCurrentScrollPane(ABScrollPane currentScrollPane) 
	{
			m_currentScrollPane = currentScrollPane;
	}
	
	void setHiddenScrollPane(ABScrollPane currentScrollPane) 
	{
			m_hiddenScrollPane = currentScrollPane;
	}
	
	ABScrollButtons getHScrollButtons()
	{
		if( m_hScrollButtons == null)
				m_hScrollButtons =  new ABScrollButtons();
		return m_hScrollButtons;
	}

   /** 
    Answer my background image
    @return Image the background image
   */ 
    protected Image getBackgroundImage()
    {
        return m_backgroundImage;
    }

    protected boolean haveBackgroundImage()
    {
        if( m_backgroundImage == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
   /** 
    Set my background image.
    @param imageName - the name of the image, for image loading.
   */
    public void setBackgroundImage( String imageName)
    {
        if (imageName == null)
        {
            return;
        }
        m_backgroundImage = InfoCenter.loadImage( this, imageName);
        repaint();
    }

   /** 
    Paint the background image in the container
    @param g Graphics for the image to be painted on.
   */
    public void paintBackgroundImage( Graphics g)
    {
        if( haveBackgroundImage())
        {
            Dimension containerSize = this.getSize();
            double multiplier = 1.0;
            int imageWidth, imageHeight;
            imageWidth = imageHeight = 0;
            int containerWidth = containerSize.width;
            int containerHeight = containerSize.height;
            Image image = getBackgroundImage();
            imageWidth = image.getWidth( this);
            imageHeight = image.getHeight( this);
            // The image is scaled up only, never down, so that it fills the container height. For
            // example, a 20 high image in a 60 high container gives a multiplier of 3.0.
            if( containerHeight > imageHeight )
            {
                Integer h = new Integer( containerHeight);
                Integer ih = new Integer( imageHeight);
                multiplier = h.doubleValue()/ih.doubleValue();
            }

            int newwidth = (int)Math.round(multiplier * imageWidth);
            int newheight = (int)Math.round(multiplier * imageHeight);
            // Tiles the scaled image across the width, with one extra tile to cover the remainder.
            // A zero width or a height-only-image load that is not yet complete makes newwidth 0
            // here, which would divide by zero.
            for( int i = 0; i <= (containerWidth/ newwidth); i++ )
            {
                int dx1, dy1,dx2, dy2,sx1,sy1, sx2, sy2;
                dx1 = i*newwidth;
                dy1 = 0;
                dx2 = dx1 + newwidth;
                dy2 = dy1 + newheight;
                sx1  = sy1 = 0;
                sx2  =  sx1 + imageWidth;
                sy2 = sy1 + imageHeight;
                g.drawImage( image, dx1, dy1, dx2, dy2,sx1,sy1, sx2, sy2, this);
            }
        }
    }

    protected void setOffscreenImage(Image anImage)
    {
        m_offscreenImage = anImage;
    }

    /**
     * The offscreen buffer is created lazily at the current size, clamped to at least 1x1 because
     * createImage needs positive dimensions.
     */
    protected Image getOffscreenImage()
    {
        if (m_offscreenImage == null)
        {
            Dimension containerSize = getSize();
            int width = containerSize.width > 0 ? containerSize.width: 1;
            int height = containerSize.height > 0 ? containerSize.height: 1;
            m_offscreenImage = createImage(width, height);
        }
        return m_offscreenImage;
    }

    public void invalidate()
    {
        // Drops the buffer so that the next paint recreates it at the new size.
        super.invalidate();
        m_offscreenImage = null;
    }

   /**
    Paint the container.
    @param g Graphics on which to paint.
   */
    public void paint(Graphics g)
    {
        Dimension containerSize = getSize();
        Image image = getOffscreenImage();
        // Double buffering: background and children are drawn offscreen first and then copied in
        // one step to avoid flicker.
        Graphics offgc = image.getGraphics();
        offgc.setClip(0,0,containerSize.width, containerSize.height);
        // The buffer is kept between paints: without a background image to cover it, it is
        // cleared, or a label's hover highlight would stay after the pointer leaves.
        offgc.setColor(getBackground());
        offgc.fillRect(0, 0, containerSize.width, containerSize.height);
        paintBackgroundImage(offgc);
        super.paint(offgc);
        g.drawImage(image, 0, 0, null);
        offgc.dispose();
    }

    /**
     * Skips the default clear in update, since paint covers the whole area anyway.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

	private Component	m_hiddenComponent;
	Component	m_currentComponent;
	private ABScrollPane	m_currentScrollPane;
	private ABScrollPane	m_hiddenScrollPane;
	private ABScrollButtons	m_hScrollButtons;

	/** Background image */
    private Image m_backgroundImage;
	private Image m_offscreenImage;
}
