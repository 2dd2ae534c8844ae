/*
 * Draws a status bar as a row of text chunks, double-buffered through an offscreen image taken
 * from the canvas. The chunks sit in a Vector in display order, and Add, Insert and Delete edit
 * that list. Layout splits the width left over by fixed chunks evenly among the variable ones.
 * Paint draws a beveled frame, then each chunk clipped to its width, with a three-line separator
 * between neighbours. Add, Insert and Delete do not lay out or repaint, so callers follow them
 * with Method code 30.
 */
package lotus.wp;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

class StatusBar extends CCommandObjectBase
{
    public StatusBar(SBCanvas canvas, int size)
    {
        // Base size is 10 points on screens up to 800 pixels wide and 12 otherwise. A requested
        // size is reduced by 5 on small screens and by 3 on large ones, so size 15 on a 1024-wide
        // screen gives 12 points.
        int points = Toolkit.getDefaultToolkit().getScreenSize().width <= 800 ? 10 : 12;
        if(size != 0)
            points = points != 12 ? size - 5 : size - 3;
        cFontIdx = CFontMan.AddFont("Dialog", Font.PLAIN, points);
        cBGColor = SystemColor.control;
        cBorderLight = SystemColor.controlLtHighlight;
        cBorderDkShadow = SystemColor.controlDkShadow;
        cBorderShadow = SystemColor.controlShadow;
        cFGColor = SystemColor.controlText;
        cStatusChunks = new Vector();
        cSBCanvas = canvas; 
    }

    public StatusBar(SBCanvas canvas)
    {
        this(canvas, 0);
    }

    FontMetrics GetFontMetrics() 
    {
        return CFontMan.GetFont(cFontIdx).cFM;
    }

    void RePaint()
    {
        cSBCanvas.repaint();
    }
    
    /**
     * Passing -1 for either dimension keeps the stored value, which is how Method and StatusChunk
     * re-run layout without knowing the size.
     */
    void Layout(int width, int height)
    {
        boolean sizeChanged = false;
        if(width != -1)
        {
            if(cWidth != width)
                sizeChanged = true;
            cWidth = width;
        }
        if(height != -1)
        {
            if(cHeight != height)
                sizeChanged = true;
            cHeight = height;
        }
        // Dropping the cached image makes Paint allocate a new one at the new size.
        if(sizeChanged)
            cImage = null;
        int chunkCount = cStatusChunks.size();
        // With no chunks, or before any width is known, chunk widths are left as they are.
        if(chunkCount < 1 || cWidth <= 0)
            return;
        int fixedCount = 0;
        int fixedWidth = 0;
        StatusChunk chunk;
        for(int i = 0; i < chunkCount; i++)
        {
            chunk = (StatusChunk)cStatusChunks.elementAt(i);
            if(chunk.cType != StatusChunk.SB_VARWID)
            {
                fixedCount++;
                fixedWidth += chunk.cWidth;
            }
        }
        // When every chunk is fixed or text-width, there is nothing to distribute.
        if(fixedCount >= chunkCount)
            return;
        int share = 0;
        int extra = 0;
        // Subtracts 6 for the left and right borders (BORDERWID each) and 3 per separator,
        // matching the x advances in Paint. Example: width 201 with three chunks gives 201 - 6 - 6
        // = 189.
        int usableWidth = cWidth - 6 - (chunkCount - 1) * 3;
        // share the remaining width among the variable-width chunks
        if(fixedWidth < usableWidth)
        {
            share = (usableWidth - fixedWidth) / (chunkCount - fixedCount);
            extra = (usableWidth - fixedWidth) % (chunkCount - fixedCount); 
        }
        int i;
        for(i = 0; i < chunkCount; i++)
        {
            chunk = (StatusChunk)cStatusChunks.elementAt(i);
            if(chunk.cType == StatusChunk.SB_VARWID)
            {
                chunk.cWidth = share;
                // The remainder is handed out one pixel at a time to the first variable chunks, so
                // the first gets 70 and the second 69.
                if(extra > 0)
                {
                    extra--;
                    chunk.cWidth = share + 1;
                }
            }
        }
    }
    
    void Paint(Graphics g, SBCanvas sbc)
    {
    	Graphics g1;
        // Component.createImage returns null while the canvas is not displayable, and painting
        // then falls back to the passed Graphics directly.
        if(cImage == null) 
           cImage = cSBCanvas.createImage(cWidth, cHeight);
        if(cImage != null)       
          g1 = cImage.getGraphics();
        else
	  g1 = g;
      
        Color color = g1.getColor();
        g1.setColor(cBGColor);
        g1.fillRect(0, 0, cWidth, cHeight);
        g1.setColor(cBorderLight);
        g1.drawLine(1, 1, cWidth, 1);
        g1.drawLine(1, 1, 1, cHeight);
        g1.setColor(cBorderDkShadow);
        g1.drawLine(cWidth - 1, cHeight - 1, 1, cHeight - 1);
        g1.drawLine(cWidth - 1, cHeight - 1, cWidth - 1, 1);
        g1.setColor(cBorderShadow);
        g1.drawLine(cWidth - 2, cHeight - 2, 2, cHeight - 2);
        g1.drawLine(cWidth - 2, cHeight - 2, cWidth - 2, 2);
        int i = 0;
        if(cStatusChunks.size() > 0)
        {
            int x = BORDERWID;
            g1.setFont(CFontMan.GetFont(cFontIdx).cFont);
            g1.setColor(cFGColor);
            for(i = 0; i < cStatusChunks.size(); i++)
            {
                StatusChunk chunk = (StatusChunk)cStatusChunks.elementAt(i);
                // Clipping keeps long text from spilling into the next chunk. The baseline sits 4
                // pixels above the bottom.
                g1.setClip(x, 0, chunk.cWidth, cHeight);
                chunk.Paint(g1, x, cHeight - 4);
                x += chunk.cWidth;
                g1.setClip(0, 0, cWidth, cHeight);
                // Dark, mid and light lines form a 3-pixel groove between chunks, and none follows
                // the last chunk.
                if(i + 1 < cStatusChunks.size())
                {
                    g1.setColor(cBorderDkShadow);
                    g1.drawLine(x, 1, x, cHeight - 2);
                    x++;
                    g1.setColor(cBorderShadow);
                    g1.drawLine(x, 1, x, cHeight - 2);
                    x++;
                    g1.setColor(cBorderLight);
                    g1.drawLine(x, 1, x, cHeight - 2);
                    g1.setColor(cFGColor);
                    x++;
                }
            }
        }
        // Restores the caller's colour before blitting the buffer.
        g1.setColor(color);
        if(cImage != null)
	   g.drawImage(cImage, 0, 0, cSBCanvas); 
    }
    
    public int GetType()
    {
        return 47;
    }

    /**
     * Code 30 re-lays out with the current size and asks the canvas to repaint. Code 7 empties the
     * chunk list. Other codes do nothing, and all return null.
     */
    public Object Method(int code, Vector vector)
    {
        if(code == 30)
        {
            Layout(-1, -1);
            RePaint();
        } 
        else if(code == 7)
            cStatusChunks.setSize(0);
        return null;
    }

    public ICommandObject Add(int type, String s)
    {
        // Only type 48, the type StatusChunk reports, is accepted.
        if(type != 48)
        return null;
        StatusChunk chunk = new StatusChunk(s, this);
        cStatusChunks.addElement(chunk);
        return chunk;
    }
 
    public ICommandObject Insert(int type, String s, int index)
    {
        if(type != 48)
            return null;
        // An index equal to the size appends, while an index past the end yields null.
        if(index == cStatusChunks.size())
			return Add(type, s);
		if(index < cStatusChunks.size())
        {
            StatusChunk chunk = new StatusChunk(s, this);
            cStatusChunks.insertElementAt(chunk, index);
            return chunk;
        } 
        else
            return null;
    }

    public boolean Delete(int i, String s, int j)
    {
        // The string argument is ignored, and only an index inside the list removes a chunk.
        if(i == 48 && j < cStatusChunks.size())
        {
            cStatusChunks.removeElementAt(j);
            return true;
        } 
        else
            return false;
    }

    int cFontIdx;
    Color cBGColor;
    Color cFGColor;
    Color cBorderLight;
    Color cBorderShadow;
    Color cBorderDkShadow;
    Vector cStatusChunks;
    int cWidth;
    int cHeight;
    static final int BORDERWID = 3;
    SBCanvas cSBCanvas;
    Image cImage;
}
