/*
 * An option button that draws its own round button pixel by pixel from coordinate tables and hands
 * choice-related properties, field names, type changes and change modes to a LotusChoiceWidgetUtil
 * helper built around this widget. Painting places the button and label by alignment, and
 * drawButton picks between drawing each table as listed or rotated half a turn, depending on the
 * boolean value. Once the superclass has handled an event, action events on an enabled widget also
 * go to the helper.
 */
package lotus.fc.ui;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.OptionWidget;
import marimba.persist.Options;
import marimba.persist.PropertyList;

public class LotusOptionWidget
	extends OptionWidget
	implements LotusWidget
{
    private int m_id;

    private Commander m_commander;

	/**
	 * One helper instance, made with this widget at field initialisation, receives every property,
	 * lookup and event call delegated below.
	 */
	private LotusChoiceWidgetUtil m_choiceUtil =
		new LotusChoiceWidgetUtil(this);

    /**
     * @exclude
     */

	public LotusOptionWidget ()
    {
    }

    /**
     * @exclude
     */

    public int getID()
    {
		return m_id;
	}

    /**
     * @exclude
     */

	public void setID(int id)
    {
		m_id = id;
	}

    public void setWidgetValue(Object item)
    {
        setValue(item);
    }

    public Object getWidgetValue()
    {
        return getValue();
    }

	public void setCommander(Commander commander)
	{
		m_commander = commander;
	}

	public Commander getCommander()
	{
		return m_commander;
	}

	//widget properties

    /**
     * @exclude
     */

	public void getProperties(PropertyList plist)
    {

		// The helper writes its entries before the superclass into the same list, and
		// setProperties reads them back in the same order.
		m_choiceUtil.getProperties(plist);
		super.getProperties(plist);
	}

    /**
     * @exclude
     */

	public void setProperties(PropertyList plist)
    {
		m_choiceUtil.setProperties(plist);
		super.setProperties(plist);
	}

	/**
     * @exclude
	 */

	public String getWidgetFieldName(int id)
    {
		return m_choiceUtil.getWidgetFieldName(id);
	}

	/**
     * @exclude
	 */

	public void setWidgetFieldName(String name, int id)
    {
		m_choiceUtil.setWidgetFieldName(name, id);
	}

	/**
     * @exclude
	 */

	public int getWidgetTypeChanged(int id)
    {
		return m_choiceUtil.getWidgetTypeChanged(id);
	}

	/**
     * @exclude
	 */

	public void setWidgetTypeChanged(int type, int id)
    {
		m_choiceUtil.setWidgetTypeChanged(type, id);
	}

	/**
     * @exclude
	 */

	public int getWidgetChangeMode()
    {
		return m_choiceUtil.getWidgetChangeMode();
	}

	/**
     * @exclude
	 */

	public void setWidgetChangeMode(int mode)
    {
		m_choiceUtil.setWidgetChangeMode(mode);
	}

	/**
     * @exclude
	 */

	public Options getWidgetChangeOptions()
    {
		return m_choiceUtil.getWidgetChangeOptions();
	}

    public void paint(Graphics g, int x, int y, int w, int h)
    {
        FontMetrics fm = g.getFontMetrics();
        // Button size is the font ascent clamped to 12..20, so an ascent of 25 gives 20 and an
        // ascent of 9 gives 12.
        int size = Math.max(12, Math.min(20, fm.getAscent()));
        // button on the right for right alignment, else on the left
        int cx = (align == RIGHT) ? w - (size + 5) : 5;
        // The text line is centred in the height, then the button top is raised by size - 2 from
        // that baseline. For h = 30, height 16, ascent 12, size 12: cy = 7 + 12 - 10 = 9, and the
        // label baseline cy + size - 2 = 19 matches the centred line.
        int cy = (h - fm.getHeight()) / 2 + fm.getAscent() - (size - 2);

        drawButton(g, cx, cy, w, h);
		g.setColor(disabled ? LotusColorPalette.color3
                            : LotusColorPalette.color0);
		// The label sits 10 pixels beside the button: after it normally, before it when the
		// button is on the right.
		int lx = (align == RIGHT) ? cx - 10 - fm.stringWidth(label) : cx + size + 10;
		g.drawString(label, lx, cy + size - 2);

	}

	public void drawButton(Graphics g, int x, int y, int w, int h)
	{
		// Each row is x1, y1, x2, y2 as offsets inside a 12-by-12 cell, drawn as one line.
		int[][] array = {
			// shadow 2
			{2,1, 3,1},
			{1,2, 1,3},
			{0,4, 0,7},
			{1,8, 1,8},
		};

		int i;
		// Subtracting both offsets from 11 rotates a point half a turn about the cell centre, so
		// (2,1) becomes (9,10).
		int mirror = 11;

		g.setColor(disabled ? LotusColorPalette.color3
                            : LotusColorPalette.color0);

		if (value)
		{
			for (i = 0; i < 4; i++)
				g.drawLine(x+array[i][0], y+array[i][1], x+array[i][2], y+array[i][3]);
		}
		else
		{
			for (i = 0; i < 4; i++)
				g.drawLine(x+(mirror-array[i][0]), y+(mirror-array[i][1]), x+(mirror-array[i][2]), y+(mirror-array[i][3]));
		}

		int[][] array5 = {
			// shadow 1
			{4, 0, 7, 0},

			{8, 1, 9, 1},

			{10, 2, 10, 2},

			{11, 4, 11, 7},

			{1, 9, 1, 9},
			{10, 9, 10, 9},

			{2, 10, 2, 10},
			{9, 10, 9, 10},

			{4, 11, 7, 11},
			{4, 5, 4, 2},
			{5, 4, 2, 4},
		};

		{
		g.setColor(disabled ? LotusColorPalette.color3
                            : LotusColorPalette.color2);

		if (value)
		{
			for (i = 0; i < 9; i++)
			{
				g.drawLine(x+array5[i][0], y+array5[i][1], x+array5[i][2], y+array5[i][3]);
			}
			// The last two rows are fillRect arguments x, y, width, height rather than line ends:
			// a 4-by-2 block at (4,5) and a 2-by-4 block at (5,4). Only the unrotated branch draws
			// them.
			for (i = 9; i < 11; i++)
			{
				g.fillRect(x+array5[i][0], y+array5[i][1], array5[i][2], array5[i][3]);
			}
		}
		else
		{
			for (i = 0; i < 9; i++)
			{
				g.drawLine(x+(mirror-array5[i][0]), y+(mirror-array5[i][1]), x+(mirror-array5[i][2]), y+(mirror-array5[i][3]));
			}
		}
		}

		int[][] array2 = {
			// shadow 3
			{4,1, 7,1},
			{2,2, 3,2},
			{2,3, 2,3},
			{10,3, 10,3},
			{1,4, 1,7},
			{10,8, 10,8},
			{3,10, 3,10},
			{8,10, 8,10},
		};

		g.setColor(LotusColorPalette.color3);

		if (value)
		{
			for (i = 0; i < 8; i++)
				g.drawLine(x+array2[i][0], y+array2[i][1], x+array2[i][2], y+array2[i][3]);
		}
		else
		{
			for (i = 0; i < 8; i++)
				g.drawLine(x+(mirror-array2[i][0]), y+(mirror-array2[i][1]), x+(mirror-array2[i][2]), y+(mirror-array2[i][3]));
		}


		int[][] array3 = {
			// borders
			{3,0, 3,0},
			{8,0, 8,0},

			{4,2, 9,2},
			{0,3, 0,3},
			{3,3, 4,3},
			{9,3, 9,3},
			{11,3, 11,3},
			{2,4, 3,4},
			{10,4, 10,7},
			{2,5, 2,9},
			{11,8, 11,8},
			{3,9, 3,9},
			{9,9, 9,9},
			{4,10, 7,10},
			{3,11, 3,11},
			{8,11, 8,11},

			// background
			{4,4, 4,4},
			{4,7, 4,7},
			{7,7, 7,7},
			{7,4, 7,4},
		};

		g.setColor(LotusColorPalette.gray2);

		if (value)
		{
			// With value set, all 20 rows are drawn, including the four single background points
			// at the end. The rotated branch draws only the first 16 border rows.
			for (i = 0; i < 20; i++)
			{
				g.drawLine(x+array3[i][0], y+array3[i][1], x+array3[i][2], y+array3[i][3]);
			}
		}
		else
		{
			for (i = 0; i < 16; i++)
			{
				g.drawLine(x+(mirror-array3[i][0]), y+(mirror-array3[i][1]), x+(mirror-array3[i][2]), y+(mirror-array3[i][3]));
			}
		}

		// The dot uses its own colour pair, so disabled and enabled states differ from the shadow
		// colours.
		int[][] array4 = {

			// dot
			{9, 6, 9, 6},
			{8, 7, 9, 7},
			{7, 8, 8, 8},
			{6, 9, 7, 9},
		};

		g.setColor(disabled ? LotusColorPalette.color11
                            : LotusColorPalette.color12);

		if (value)
		{
			for (i = 0; i < 4; i++)
			{
				g.drawLine(x+array4[i][0], y+array4[i][1], x+array4[i][2], y+array4[i][3]);
			}
		}
		else
		{
			for (i = 0; i < 4; i++)
			{
				g.drawLine(x+(mirror-array4[i][0]), y+(mirror-array4[i][1]), x+(mirror-array4[i][2]), y+(mirror-array4[i][3]));
			}
		}
	}


	public boolean handleEvent(Event evt)
    {
		// The superclass runs first, and its result is returned whatever the helper does.
		boolean rval = super.handleEvent(evt);

		if (!disabled)
		{
			switch (evt.id)
			{
                case Event.ACTION_EVENT:
					// The helper sees action events only while the widget is enabled.
					m_choiceUtil.handleEvent(evt);
					break;
			}
		}
		return rval;
	}

}
