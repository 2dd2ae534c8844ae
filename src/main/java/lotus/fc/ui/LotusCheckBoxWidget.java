package lotus.fc.ui;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.CheckBoxWidget;
import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
* LotusCheckBoxWidget is a check box widget with a Lotus look, implementing LotusWidget 
*/ 
public class LotusCheckBoxWidget extends CheckBoxWidget implements LotusWidget
{//class
// Members
private int m_id;
private Commander m_commander;
private LotusChoiceWidgetUtil      m_choiceUtil;

public LotusCheckBoxWidget()
{
    m_choiceUtil= new LotusChoiceWidgetUtil(this);
}

public int getID() { return m_id; }
public void setID(int i_id) { m_id=i_id; }
				
public void setWidgetValue(Object i_value) { setValue(i_value); }
public Object getWidgetValue()  { return getValue(); }

public void setCommander(Commander i_commander) 
{
  m_commander= i_commander;
}
	
public Commander getCommander() { return m_commander; }

public void getProperties(PropertyList i_propertyList)
{
    // Lotus properties are handled before the superclass sees the list.
    m_choiceUtil.getProperties(i_propertyList);
    // take care of Lotus properties, now give super the rest 
    super.getProperties(i_propertyList);
}

public void setProperties(PropertyList i_propertyList)
{
    m_choiceUtil.setProperties(i_propertyList); 
    super.setProperties(i_propertyList); 
} 


/**
* Get the name of the GlobalField or Form Field that this Widget
* is mapped to.
*
* @return String name of the mapped field.
*/
public String getWidgetFieldName(int i_index)
{
    return m_choiceUtil.getWidgetFieldName(i_index); 
}


/**
* Sets the name of the GlobalField or Form Field that this Widget
* is to be mapped to.
*
* @param i_fieldName Name of the field to map to.
*/
public void setWidgetFieldName(String i_fieldName, int i_index)
{
    m_choiceUtil.setWidgetFieldName(i_fieldName,i_index); 
}


/**
* Function used to get the type changed for a a specific widget index.
* NOTE : Bits in the returned value can be combined.
*
* @param i_index Index of the widget for which you need the onChange
*             Option returned.
* @return int Type of field which is to be updated on any change
*             to the selected state of this widget.
*/
public int getWidgetTypeChanged(int i_index)
{
    return m_choiceUtil.getWidgetTypeChanged(i_index); 
}


/**
* Sets the Widget Type which is to be updated when any change
* occurs to the selected state of this widget.
*
* @param i_typeChanged Logical OR value of field Types
*             to be updated.
*/
public void setWidgetTypeChanged(int i_typeChanged, int i_index)
{
    m_choiceUtil.setWidgetTypeChanged(i_typeChanged,i_index); 
}

    /**
     * Order manipulation shouldn't occur for checkbox choices.
     */
public int getWidgetChangeMode(){ return m_choiceUtil.getWidgetChangeMode(); }
public void setWidgetChangeMode(int i_changeMode) 
{	
	m_choiceUtil.setWidgetChangeMode(i_changeMode); 
	
}
public Options getWidgetChangeOptions() { return m_choiceUtil.getWidgetChangeOptions(); }

/**
 * Override paint to get a more "Lotus" look 
 */
public void paint(Graphics g, int i_x, int i_y,
             int i_w, int i_h)
{
	int xloc, yloc, w, h;
		
	FontMetrics fm= g.getFontMetrics();
	int size = 14;
	xloc = 5;
	// Places the 14-pixel box so its bottom sits two pixels under the text baseline.
	yloc = (i_h-fm.getHeight()) / 2 + fm.getAscent() - (size-2);
	w = size;
	h = size;

	drawCheckBox(g,xloc,yloc,w,h);

	// The label starts 10 pixels right of the box.
	xloc += w + 10;
	yloc += h - 2;
	g.setColor(disabled ? LotusColorPalette.color3 : LotusColorPalette.color0);
	g.drawString(label, xloc, yloc);
}

public void drawCheckBox(Graphics g, int xloc, int yloc, int w, int h)
{
	// corner
	g.setColor( disabled ? LotusColorPalette.color7 : LotusColorPalette.color3 );
	g.drawLine( xloc, yloc, xloc + w - 1, yloc );
	g.drawLine( xloc, yloc, xloc, yloc + h - 1 );
	// other corner
	g.setColor( disabled ? LotusColorPalette.color11 : LotusColorPalette.color12 );
	g.drawLine( xloc + 1, yloc + h - 1, xloc+w-1, yloc + h - 1 );
	g.drawLine( xloc + w - 1, yloc + 1, xloc + w - 1, yloc + h - 1 );

	// body
	g.setColor(disabled ? LotusColorPalette.color10 : LotusColorPalette.color11 );
	g.fillRect( xloc + 1, yloc + 1, w - 2, h - 2);

	// draw check mark
	if (value) {
		// draw check, 2px wide
		int[][] checkPts = {{2,8,5,11},{2,7,5,10},{3,7,6,10},{3,6,6,9},{6,7,10,3},{6,8,10,4},{7,8,11,4},{7,9,11,5}};
		g.setColor(disabled ? LotusColorPalette.color5 : LotusColorPalette.color2);
		for(int i=0; i<8; i++)
			g.drawLine(xloc+checkPts[i][0], yloc+checkPts[i][1],xloc+checkPts[i][2], yloc+checkPts[i][3]);
	}

}

public boolean handleEvent(Event evt)
{
	// The superclass always handles the event first, so value is up to date before the helper
	// runs.
	boolean retValue = super.handleEvent(evt);

	// pass action events of an enabled check box on to the choice helper
	if( disabled == false && evt.id == Event.ACTION_EVENT)
	{
		m_choiceUtil.handleEvent(evt);
	}
	return retValue;
}

}
