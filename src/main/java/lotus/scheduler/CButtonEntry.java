/*
 * Draws one cell of a button column for a CMaster row. It shows the row's MSTR_ID text centered on
 * a raised gray button, or on a flat darker fill when the row is selected. The column calls
 * SetAppParent, SetColumn, SetBounds, SetMaster and SetDataType before use, and painting, the font
 * lookup and Repaint depend on those fields. Data changes arrive through OnDataChanged, which
 * queues the cell on its column or repaints it at once. Repaint draws into an offscreen image
 * clipped to the column's content area and then copies it to the applet.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

//-----------------------------------------------------------------------------

class CButtonEntry extends CDataSink// A button of a CButtonColumn
    implements ImageObserver
{
    Scheduler			m_AppParent;
    Rectangle			m_rBounds=new Rectangle();
    CColumn				m_ParentColumn;
    CMaster				m_Master;
    /**
     * Column data constant, stored and serialized; the text lookup here uses MSTR_ID regardless of
     * it.
     */
    int					m_nMstrDataConst;
    StringBuffer		m_sText=new StringBuffer();
    /**
     * Optional per-cell font; when null, GetFont falls back to the column's font and then to the
     * applet's current font.
     */
    Font					m_TextFont;
    Color			m_TextColor=new Color(0,0,0);
    Color			m_BtnColor=new Color(192,192,192);
    Color			m_SelColor=new Color(128,128,128);
    void SetAppParent(Scheduler pParentApp)
    {	m_AppParent=pParentApp; }

    void SetColumn(CColumn pColumn)
    {	m_ParentColumn=pColumn; }

    void SetMaster(CMaster pMaster)
    {	m_Master=pMaster; }

    void SetDataType(int nMasterDataConst)
    {	m_nMstrDataConst=nMasterDataConst; }

    void SetBounds(Rectangle lpBounds)
    {	m_rBounds=lpBounds; }

    Rectangle GetBounds()
    {   return m_rBounds; }


    void paint(Graphics g)
    {
	// Nothing is drawn while Scheduler data is still being initialized.
	if (Scheduler.bInitializingData)
	    return;

	boolean bSelected = false;
	if (m_Master != null)
	{
	    bSelected = m_Master.IsSelected();
	    m_Master.HasFocus();
	}

	// Paint the button background
	if (bSelected != false)
	{
	    g.setColor(m_SelColor);
	    g.fillRect(m_rBounds.x+1,m_rBounds.y+1,m_rBounds.width-1,
		       m_rBounds.height-1);
	}
	else // Erase any old text (e.g. drag update)
	{
	    g.setColor(m_BtnColor);
	    g.fill3DRect(m_rBounds.x+1,m_rBounds.y+1,m_rBounds.width-1,
			 m_rBounds.height-1,!bSelected);
	}

	g.setColor(Color.black);
	// drawRect covers width+1 by height+1 pixels, so the right and bottom outline edges land one
	// pixel beyond the bounds.
	g.drawRect(m_rBounds.x,m_rBounds.y,m_rBounds.width,m_rBounds.height);

	DrawText(g);
    }

    void Print(Graphics g)
    {
	if (Scheduler.bInitializingData)
	    return;

	// Printing draws only the text and a bottom rule, with no fill or outline, in whatever font g
	// already has.
	GetColumnText();
	g.setColor(Color.black);
	if (m_sText.length()!=0)
	{
	    Point ptTextPos=GetTextPoint(g);
	    g.drawString(m_sText.toString(),ptTextPos.x,ptTextPos.y);
	}
	// Bottom line of the cell
	g.drawLine(m_rBounds.x,m_rBounds.y+m_rBounds.height,
		   m_rBounds.x+m_rBounds.width,
		   m_rBounds.y+m_rBounds.height);

    }

    void Repaint()
    {
	if (Scheduler.bInitializingData)
	    return;

	if (m_ParentColumn == null)
	    return;

	if (m_AppParent == null)
	    return;

	// Only the part of the button inside the column's content bounds is drawn. For example, a
	// button at y=100 with height 20 gives rButton rows 100 to 118; content starting at y=105
	// leaves an overlap at y=105 that is 14 high.
	Rectangle rContent=m_ParentColumn.GetContentBounds();


	Rectangle rButton=new Rectangle(m_rBounds.x,m_rBounds.y,
					m_rBounds.width-1,
					m_rBounds.height-1);

	Rectangle rOverlap=rButton.intersection(rContent);
	if (rOverlap == null) 	// no intersecting
	    return;

	// When there is no overlap, Rectangle.intersection gives a zero or negative width or height;
	// these checks stop before an empty image is created.
	if (rOverlap.width <= 0)
	    return;

	if (rOverlap.height <= 0)
	    return;

	// Only the part visible in the column content is painted

	// Try bufferred painting
	Image image=m_AppParent.CreateImage(rOverlap.width,rOverlap.height);

	// The translation lets paint keep using applet coordinates while only the overlap area falls
	// inside the small image.
	Graphics  graphicsOffImage = image.getGraphics();
	graphicsOffImage.translate(-rOverlap.x,-rOverlap.y);

	// Clear image to white
	graphicsOffImage.setColor(new Color(255,255,255));
	graphicsOffImage.fillRect(m_rBounds.x+1,m_rBounds.y+1,
				  m_rBounds.width-2,m_rBounds.height-1);

	// Draw image
	paint(graphicsOffImage);

	// Copy the buffer to the screen
	m_AppParent.getGraphics().drawImage(image,rOverlap.x,rOverlap.y,null);
    }

    void DrawText(Graphics g)
    {
	GetColumnText();
	if (m_sText.length()!=0)
	{
	    SetDisplayFont(g);
	    Point ptTextPos=GetTextPoint(g);
	    g.setColor(m_TextColor);
	    g.drawString(m_sText.toString(),ptTextPos.x,ptTextPos.y);
	}
    }


    FontMetrics GetFontMetrics()
    {
	Font font=GetFont();
	Graphics g = m_AppParent.getGraphics();
	return g.getFontMetrics(font);
    }

    Point GetTextPoint(Graphics g)
    {
	// Returns the baseline position that centers the text in the button.

	if (m_sText.length()!=0)
	{
	    // charsWidth needs a char array, so the buffer contents are copied out first.
	    char[] szText = new char[m_sText.length()];
	    m_sText.getChars(0, m_sText.length(), szText, 0);
	    // The metrics come from GetFont, the same font DrawText sets, measured on a fresh applet
	    // Graphics rather than on g.
	    FontMetrics fm = GetFontMetrics();
	    int width = fm.charsWidth(szText, 0, m_sText.length());
	    int height = fm.getHeight(); // used when find margins

	    int nTMAscent=0;
	    int nTMDecent=0;

	    int xText=m_rBounds.x + (m_rBounds.width-width)/2;
	    // The baseline is the bottom of the bounds minus half the spare height, minus 2. For
	    // example, y=100, height 20 and font height 14 give 100+(20-3)-2=115. Likewise x=10, width
	    // 80 and text 50 wide give xText=25.
	    int yText=m_rBounds.y + (m_rBounds.height -
		   		      (m_rBounds.height-height)/2) - 2;
	    return new Point(xText,yText);
	}
	else
	    return new Point(m_rBounds.x,m_rBounds.y);
    }

    // Not private so inheritors can use it.
    void GetColumnText()
    {
	// Cleared on every call, so with no master or no text the cell stays empty and no text is
	// drawn.
	m_sText.setLength(0);

	if (m_Master == null)
	    return;

	StringBuffer sText=m_Master.GetColumnText(MDC.MSTR_ID);

	if (sText != null)
	    m_sText.append(sText);
    }

    // Not private for inheritors
    void SetDisplayFont(Graphics g)
    {
	g.setFont(GetFont());
    }

    Font GetFont()
    {
	// From highest priority to least overriding priority
	Font TextFont;
	// When m_TextFont is null, m_ParentColumn must be set or this throws.
	if ( (TextFont=m_TextFont) == null)
	    TextFont=m_ParentColumn.GetFont();
	if (TextFont==null)
	    TextFont=m_AppParent.getGraphics().getFont();

	return TextFont;

    }

    public void OnDataChanged(Scheduler pApp,int iDataConst)
    {
	// A cell with a column is queued there via AddCallbackItem instead of being drawn right away.
	if ( m_ParentColumn != null)
	    m_ParentColumn.AddCallbackItem(this);
	else
	    Repaint(); // repaint immediately
    }

    // buttonEntry function
    boolean contains(int x,int y)
    {
	if (m_rBounds.contains(x,y))
	    return true;
	else
	    return false;
    }

    public boolean imageUpdate(Image img, int infoflags, int x,  int y,
			       int width,  int height)
    {
	// called by Toolkit during Image loading lifetime
	Repaint();
	// Returning true keeps image updates coming, and each one repaints the cell.
	return true;
}

    // Mouse event handlers: true if the point is on this button.
    public boolean mousePressed(MouseEvent e)
    {
	int x=e.getX(), y=e.getY();

	if (!contains(x,y))
	    return false;

	return true;
    }

    public boolean mouseReleased(MouseEvent e)
    {
	int x=e.getX(), y=e.getY();

	if (!contains(x,y))
	    return false;

	return true;
    }

    public boolean mouseDragged(MouseEvent e)
    {
	int x=e.getX(), y=e.getY();

	if (!contains(x,y))
	    return false;

	return true;
    }

    public boolean keyPressed(KeyEvent e)
    {
	// A cell never handles key presses.
	return false;
    }

    public void Serialize(CArchive archive)
    {
	if (archive == null)
	    return;

	switch (Scheduler.GetSerializingVersion())
	{
	    case 1:
		// Fields go through the archive in this fixed order after the base class data, so changing
		// the sequence changes the archive layout. m_rBounds and m_sText are not archived: the
		// column assigns bounds and the text is rebuilt from the master.
		super.Serialize(archive);
		m_AppParent=archive.Archive(m_AppParent);
		m_ParentColumn=archive.Archive(m_ParentColumn);
		m_Master=archive.Archive(m_Master);
		m_nMstrDataConst=archive.Archive(m_nMstrDataConst);
		m_TextFont=archive.Archive(m_TextFont);
		m_TextColor=archive.Archive(m_TextColor);
		m_BtnColor=archive.Archive(m_BtnColor);
		m_SelColor=archive.Archive(m_SelColor);
		break;
	    default:
		break;
	}
    }
}
