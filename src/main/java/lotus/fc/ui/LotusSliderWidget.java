package lotus.fc.ui;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.SliderWidget;

	/**
	 * A slider widget that carries an id and a commander, and exposes
	 * its value as a generic widget value.
	 */
public class LotusSliderWidget extends SliderWidget implements LotusWidget {

	/**
	 * Id and commander are only stored here; they are read back through the LotusWidget accessors.
	 */
	private int m_id;
	private Commander m_commander;
	
@Override
public int getID() {
	return m_id;
}

@Override
public void setID( int id ) {
	m_id = id;
}

@Override
public void setWidgetValue( Object o ) {
	setValue(o);
}

@Override
public Object getWidgetValue() {
	return getValue();
}


@Override
public void setCommander( Commander commander ) {
	m_commander = commander;
}

@Override
public Commander getCommander() {
	return m_commander;
}	
	
}
