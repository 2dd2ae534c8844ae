/*
 * Draws a toolbar-style button into its bounds on the parent applet's graphics and turns mouse
 * input into clicks for a listener. A press inside the bounds sets the down state and repaints. A
 * drag tracks whether the pointer is still inside. A release clears the down state and calls the
 * listener if the button ID is nonzero and the pointer is inside. OnTimer is called with the
 * current time and sends repeat clicks while a repeatable button is held. The image is fetched
 * through the parent, which must be a Scheduler, and each image-loading update repaints the
 * button.
 */
package lotus.scheduler;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

//-----------------------------------------------------------------------------

class CButton // Button in CButtonBar
    implements ImageObserver
{
    Applet		m_AppParent;
    CmdButtonListener   m_BtnListener;

    Rectangle	m_rBounds=new Rectangle();
    Image		m_Image;
    int			m_nBtnID;
    boolean  	m_bSpacer=false;
    boolean  	m_bOuterFrame=false;
    boolean		m_bDown=false;
    boolean		m_bRepeat=false; // Repeat until mouse is released if down
    /**
     * Zero means no repeat is scheduled yet; OnTimer sets it on the next tick and mouseReleased
     * puts it back to zero.
     */
    long		m_NextCmdTime;   // time at which to send another command.
    Color		crFillColor=new Color(192,192,192);

    void SetAppParent(Applet app)
    {
	m_AppParent=app;
    }

    void SetCmdButtonListener(CmdButtonListener listener)
    {
	m_BtnListener=listener;
    }

    void SetBounds(Rectangle rBounds)
    {
	m_rBounds=rBounds;
    }

    void SetBtnID(int nBtnID)
    {
	m_nBtnID=nBtnID;
    }

    void SetSpacer(boolean bSpacer)
    {
	m_bSpacer=bSpacer;
    }

    void SetDrawOuterFrame(boolean bOuterFrame)
    {
	m_bOuterFrame=bOuterFrame;
    }

    void SetRepeatable(boolean bRepeat)
    {
	m_bRepeat=bRepeat;
    }

    void SetButtonState(boolean down)
    {
	m_bDown=down;
    }

    Rectangle GetBounds()
    {
	return m_rBounds;
    }

    int GetBtnID()
    {
	return m_nBtnID;
    }

    boolean GetButtonState()
    {
	return m_bDown;
    }


    void paint(Graphics g)
    {
	if (g==null)
	    return;

	// A spacer is a flat fill in a fixed color with no bevel and no image.
	if (m_bSpacer)
	{
	    g.setColor(new Color(128,176,176));
	    g.fillRect(m_rBounds.x,m_rBounds.y,m_rBounds.width,
		       m_rBounds.height);
	}
	else
	{
	    g.setColor(crFillColor);
	    g.fillRect(m_rBounds.x,m_rBounds.y,m_rBounds.width,
		       m_rBounds.height);

	    // When down, draw a dark top-left edge and shift the image
	    //  by one pixel
	    if (m_bDown)
	    {
		g.setColor(new Color(128,128,128));
		g.drawLine(m_rBounds.x,m_rBounds.y,m_rBounds.x,
			   m_rBounds.y+m_rBounds.height-1);
		g.drawLine(m_rBounds.x,m_rBounds.y,
			   m_rBounds.x+m_rBounds.width-1,m_rBounds.y);
	    }
	    else
	    {
		// With an outer frame the bevel is one pixel smaller, so its shaded edges sit just inside
		// the black right and bottom lines drawn at the end.
		int nOuterOffset=m_bOuterFrame?1:0;
		g.setColor(crFillColor);
		g.fill3DRect(m_rBounds.x,m_rBounds.y,
			     m_rBounds.width-nOuterOffset,
			     m_rBounds.height-nOuterOffset,true);
	    }

	    int nDownOffset=m_bDown?1:0;
	    if (m_Image!=null)
	    {
		// getWidth and getHeight return -1 while the image is still loading, so the size falls
		// back to the bounds minus two pixels. For example, bounds at x=10 and 24 wide with a
		// 16-wide image give x=10+(24-16)/2=14, or 15 while down.
		int iWidth=m_Image.getWidth(this);
		if (iWidth < 0)
		    iWidth=m_rBounds.width - 2;
		int iHeight=m_Image.getHeight(this);
		if (iHeight < 0)
		    iHeight=m_rBounds.height - 2;
		int x=m_rBounds.x + nDownOffset +
		    (m_rBounds.width - iWidth)/2;
		int y=m_rBounds.y + nDownOffset +
		    (m_rBounds.height - iHeight)/2;

		g.drawImage(m_Image,x,y,this);
	    }
	}

	// The black right and bottom edges are drawn for spacers as well as normal buttons.
	if (m_bOuterFrame)
	{
	    g.setColor(new Color(0,0,0));
	    g.drawLine(m_rBounds.x,m_rBounds.y+m_rBounds.height-1,
		       m_rBounds.x+m_rBounds.width-1,m_rBounds.y+
		       m_rBounds.height-1);
	    g.drawLine(m_rBounds.x+m_rBounds.width-1,m_rBounds.y,
		       m_rBounds.x+m_rBounds.width-1,m_rBounds.y+
		       m_rBounds.height-1);
	}
    }

    // ImageObserver interface
    public boolean imageUpdate(Image img, int infoflags,  int x, int y,
			       int width, int height)
    {
	// called by Toolkit during Image loading lifetime
	RePaint();

	// Returning true keeps the Toolkit sending updates, and every update repaints the whole
	// button.
	return true;
    }

    // Operations
    void setBounds(int x,int y,int width,int height)
    {
	m_rBounds.setBounds(x,y,width,height);
    }

    void SetImage( String rsResourceID)
    {
	// The cast requires the parent applet to be a Scheduler; a null image makes paint skip the
	// image step.
	m_Image=((Scheduler)m_AppParent).GetImage(rsResourceID);
    }

    boolean contains( int x, int y)
    {
	if (m_rBounds.contains(x,y))
	    return true;
	else
	    return false;
    }

    void RePaint()
    {
	// Draws straight onto the applet's current Graphics instead of queuing a repaint; paint
	// returns at once if that Graphics is null.
	paint(m_AppParent.getGraphics());
    }


// EVENT HANDLERS ------------------------------------------------------------

    public boolean mousePressed(MouseEvent e)
    {

	int x=e.getX();
	int y=e.getY();

	if (contains(x,y))
	{
	    m_bDown=true;
	    RePaint();
	    return true;
	}
	else
	    return false;
    }

    public boolean mouseReleased(MouseEvent e)
    {
	int x=e.getX();
	int y=e.getY();

	// Repaints only if the button was down, so a release that began elsewhere causes no redraw.
	boolean bPrevState=m_bDown;
	m_bDown=false;

	if (bPrevState!=m_bDown)
	    RePaint();

	// Button ID 0 never sends a click. Releasing outside the bounds cancels the click. The
	// listener must already be set for any nonzero ID.
	if (m_nBtnID!=0 && contains(x,y))
	{
	    // notify the listener of the click
	    m_BtnListener.OnButtonClick(this);
	}
	// Resetting to zero makes the next hold wait the 100 ms initial pause again before repeating.
	m_NextCmdTime=0;	// For repeating button

	return true;
    }

    public boolean mouseDragged(MouseEvent e)
    {
	int x=e.getX();
	int y=e.getY();

	boolean bPrevState=m_bDown;
	// Dragging out of the bounds raises the button and dragging back in presses it again. Because
	// OnTimer checks m_bDown, repeats pause while the pointer is outside.
	m_bDown=contains(x,y);

	if (bPrevState!=m_bDown)
	    RePaint();

	return true;
    }


    public boolean mouseMoved(MouseEvent e)
    {
	return false;
    }


    public boolean keyPressed(KeyEvent e)
    {
	return false;
    }

    boolean OnTimer(long curTime)
    {
	// Whenever the value is zero it is set 100 ms ahead, whether or not the button is down; after
	// that, repeats come every 50 ms. For example, held from t=1000: that tick sets 1100 and
	// returns false, a tick at 1100 clicks and sets 1150.
	if (m_NextCmdTime==0)
	    m_NextCmdTime=curTime+100;	// so that initial repeat pause
    //
    if (m_bRepeat && m_bDown)
    {
	  if (m_NextCmdTime>curTime) // Not too fast.
      return false;

	  m_BtnListener.OnButtonClick(this);	// send command.
	m_NextCmdTime=curTime+50; // Next command after 50 milliseconds
	// True only on ticks that actually sent a command.
	return true;
    }
    else
	return false;
}
}
