package lotus.sheet;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;

import lotus.util.Debug;

 /**
 * A utility class containing methods used to draw cells of a Waffle.
 * <p>
 *
 * This class provides draw methods for number, label, clipped label and
 * formula cells.
 * <p>
 *
 * Number & Label Cells:
 * The drawNumberCell() and drawLabelCell() methods
 * draw cells clipped to their own rectangle, whereas the
 * drawClippedLabelCell() function draws label cells clipped to a separately
 * given rectangle, so they may overlap into neighbouring cells.
 * <p>
 *
 * Formula Cells:
 * The drawFormulaCell() draws a number, string or image result after determining
 * its type. A number result without alignment is right aligned. An image result
 * is scaled to the cell rectangle.
 *
 * @see Waffle
 */

final class PaintCell
{
    private static final int LEFT_CELL_INSET    = 3;
    private static final int RIGHT_CELL_INSET   = 3;
    private static final int BOTTOM_CELL_INSET  = 5;
    private static final int TOP_CELL_INSET     = 5;

    Waffle parent;
    StyleManager m_StyleMan;
    MediaTracker tracker;

    public PaintCell(Waffle Parent, CellArray ca, StyleManager StyleMan, MediaTracker Tracker)
    {
        this.parent = Parent;
        this.m_StyleMan = StyleMan;
        this.tracker = Tracker;
    }

    int hAlignContent(int contentWidth, int cellWidth, int hAlignment){
        int leftEdge = 0;

    	switch(hAlignment) {
    	case FormatDescriptor.CENTER_ALIGNMENT: // centre
    		leftEdge = (cellWidth - contentWidth)/2;
    		break;
        case FormatDescriptor.RIGHT_ALIGNMENT: // right
    		leftEdge = cellWidth - contentWidth - RIGHT_CELL_INSET;
    		break;
    	default:
    		leftEdge = LEFT_CELL_INSET;
    		break;
    	}
    	return leftEdge;
    }


    int vAlignContent(int contentHeight, int cellHeight, int vAlignment){
        int bottomEdge = 0;

    	switch(vAlignment) {
    	case FormatDescriptor.TOP_ALIGNMENT: // top: the baseline one text height down
    		bottomEdge = contentHeight;
    		break;
    	case FormatDescriptor.VCENTER_ALIGNMENT: // centre: halfway between the top and bottom baselines
    		bottomEdge = (cellHeight + contentHeight - BOTTOM_CELL_INSET)/2;
    		break;
    	default:
    		bottomEdge = cellHeight - BOTTOM_CELL_INSET;
    		break;
    	}
    	return bottomEdge;
    }

    /**
     * Draws a number cell in the rectangle given, clipped to that rectangle.
     * Cells without alignment are right aligned.
     */

    public void drawNumberCell(Graphics g, NumberCell theCell, Rectangle rr) {
        byte align = 0;

        int startx = rr.x;
        int starty = rr.y;

        FormatDescriptor fd = theCell.getFormat();
        align = fd.alignment;

        if (align == FormatDescriptor.DEFAULT_ALIGNMENT) {
            align = FormatDescriptor.RIGHT_ALIGNMENT;
        }

        int xBackup = 0;

        if (align == FormatDescriptor.RIGHT_ALIGNMENT){
            xBackup = RIGHT_CELL_INSET;
        }

        else if (align == FormatDescriptor.LEFT_ALIGNMENT){
            xBackup = LEFT_CELL_INSET;
        }

        FontMetrics fm = g.getFontMetrics(fd.font);
        String q = parent.cellContentAsString(theCell, rr.width - xBackup, fm);
        int sw = fm.stringWidth(q);
        int bottom = fm.getHeight();
        int startx_offset = hAlignContent(sw, rr.width, align);
        int starty_offset = vAlignContent(bottom, rr.height, fd.vAlignment);
        startx += startx_offset;
        starty += starty_offset;

        Graphics cliped = g.create();
        cliped.clipRect(rr.x, rr.y, rr.width, rr.height);
        cliped.setFont(fd.font);
        cliped.setColor(fd.foreground);
        cliped.drawString(q, startx, starty);
        cliped.dispose();
    }

    /**
     * Draws the result of a formula cell as a number, string or image.
     */

    public void drawFormulaCell (Graphics g, FormulaCell theCell, Rectangle rr) {
        int startx = rr.x;
        int starty = rr.y;
        String theString = null;
        Image img = null;

        FormatDescriptor fd = theCell.getFormat();
        byte align = fd.alignment;
        FontMetrics fm = g.getFontMetrics(fd.font);

        if ( theCell.result instanceof Double){
            theString = parent.cellContentAsString(theCell, rr.width, fm);
            if (fd.alignment == FormatDescriptor.DEFAULT_ALIGNMENT){
                align = FormatDescriptor.RIGHT_ALIGNMENT;
            }
        }

        else if (theCell.result instanceof String){
            theString = parent.cellContentAsString(theCell, rr.width, fm);
        }

        else if (theCell.result instanceof Image) {
            img = (Image)theCell.result;
            if (img != null) {
                // load and scale image to fit
    		tracker.addImage (img, 2, rr.width, rr.height);
                try {
                    tracker.waitForID(2, 1000);
                }
                catch (InterruptedException e) {
                    Debug.println("drawFormulaCell(): InterruptedException on image wait while drawing formula cell");
                    return;
                }
                catch (Exception e) {
	            Debug.println("drawFormulaCell(): Other Exception on image wait while drawing formula cell");
	            return;
                }
                BackgroundDescriptor bg = m_StyleMan.getCellBackground(theCell.sheet, theCell.row, theCell.column);
                    g.drawImage(img, rr.x, rr.y, rr.width, rr.height, bg.background, null);
                return;
            }
        }

        if (theString != null){
            int sw = fm.stringWidth(theString);
            int bottom = fm.getHeight();
            int startx_offset = hAlignContent(sw, rr.width, align);
            int starty_offset = vAlignContent(bottom, rr.height, fd.vAlignment);
            startx += startx_offset;
            starty += starty_offset;

            Graphics cliped = g.create();
            cliped.clipRect(rr.x, rr.y, rr.width, rr.height);
            cliped.setFont(fd.font);
            cliped.setColor(fd.foreground);
            cliped.drawString(theString, startx, starty);
            cliped.dispose();
        }
    }


    /**
     * Draws the string inside a cell, clipped to the cell rectangle.
     * This function handles horizontal and vertical alignment.
     */

    public void drawLabelCell( Graphics g, Cell theCell, Rectangle rr ) {
        if( !(theCell.getValue() instanceof String) ) return; // error no string in cell

        String theString = (String)theCell.getValue();
        FormatDescriptor fd = theCell.getFormat();

        if (fd == null) {
            return; // sanity check
        }

        FontMetrics fm = g.getFontMetrics(fd.font);

        if( fm == null ) return;

        int sw = fm.stringWidth(theString);
        int bottom = fm.getHeight();
        int startx = rr.x + hAlignContent(sw, rr.width, fd.alignment);
        int starty = rr.y + vAlignContent(bottom, rr.height, fd.vAlignment);

        Graphics cliped = g.create();
        cliped.clipRect(rr.x, rr.y, rr.width, rr.height);
        cliped.setFont(fd.font);
        cliped.setColor(fd.foreground);
        cliped.drawString(theString, startx, starty);
        cliped.dispose();
    }

// aligns the label within 'rr' but clips the drawing to 'ra'

    public void drawClippedLabelCell( Graphics g, Cell theCell, Rectangle rr, Rectangle ra ) {
        if( !(theCell.getValue() instanceof String) ) return; // error no string in cell

        FormatDescriptor fd = theCell.getFormat();
        FontMetrics fm = g.getFontMetrics(fd.font);

        String theString = (String)theCell.getValue();
        int sw = fm.stringWidth(theString);
        int bottom = fm.getHeight();
        int startx = rr.x + hAlignContent(sw, rr.width, fd.alignment);
        int starty = rr.y + vAlignContent(bottom, rr.height, fd.vAlignment);

        Graphics cliped = g.create();
        cliped.clipRect(ra.x, ra.y, ra.width, ra.height);
        cliped.setFont(fd.font);
        cliped.setColor(fd.foreground);
        cliped.drawString(theString, startx, starty);
        cliped.dispose();
    }

// this function tests if 'theCell' fits within 'width'

    public boolean labelFitsWidth( Graphics g, Cell theCell, int width ) {
        if( !(theCell.getValue() instanceof String) ) return true; // error no string in cell
        String theString = (String)theCell.getValue();
        FormatDescriptor fd = theCell.getFormat();

        if (fd == null) {
            return true; // sanity check
        }

        FontMetrics fm = g.getFontMetrics(fd.font);
        if( fm == null ) return true; // sanity check

        int sw = fm.stringWidth(theString);

        // adjust alignment if needed
        if(fd.alignment == FormatDescriptor.LEFT_ALIGNMENT) {
            sw += LEFT_CELL_INSET;
        }
        if(fd.alignment == FormatDescriptor.RIGHT_ALIGNMENT) {
            sw += RIGHT_CELL_INSET;
        }

        return (sw > width) ? false : true;
    }

    int extendsLeft(Graphics g, Cell theCell, int width) {
        FormatDescriptor fd = theCell.getFormat();
        String theString = ((String)theCell.getValue());

        if( (fd.alignment == FormatDescriptor.DEFAULT_ALIGNMENT) || (fd.alignment == FormatDescriptor.LEFT_ALIGNMENT)){
            return 0;   // Nothing extended to the left
        }

        if (width == 0){
           return 0; // sanity check
        }

        FontMetrics fm = g.getFontMetrics(fd.font);

        int sw = fm.stringWidth(theString) - width;

        if (fd.alignment == FormatDescriptor.RIGHT_ALIGNMENT){
            sw += LEFT_CELL_INSET;
        }

        else if (fd.alignment == FormatDescriptor.CENTER_ALIGNMENT){
            sw /= 2;
        }

        return (sw > 0 ? sw : 0);     // Nothing extended to left
    }

    int extendsRight(Graphics g, Cell theCell, int width) {
        FormatDescriptor fd = theCell.getFormat();

        if( !(theCell.getValue() instanceof String) ) {
            return 0;	// error no string in cell
        }

        String theString = (String)theCell.getValue();

        if ( (fd.alignment == FormatDescriptor.RIGHT_ALIGNMENT) ){
            return 0;   // Nothing extended to the right
        }

        if (width == 0){
           return 0; // sanity check
        }

        FontMetrics fm = g.getFontMetrics(fd.font);

        int sw = fm.stringWidth(theString) - width;

        if (fd.alignment == FormatDescriptor.DEFAULT_ALIGNMENT || fd.alignment == FormatDescriptor.LEFT_ALIGNMENT){
            sw += RIGHT_CELL_INSET;
        }

        else if (fd.alignment == FormatDescriptor.CENTER_ALIGNMENT){
            sw = (sw + sw % 2) / 2;
        }

        return (sw > 0 ? sw : 0);     // Nothing extended to right
    }

}
