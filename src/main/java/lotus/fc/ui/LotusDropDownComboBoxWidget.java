package lotus.fc.ui;

import java.awt.Event;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusChoiceWidget;
import lotus.fc.ic.LotusWidget;

import marimba.persist.PropertyList;

/**
 * This class defines the DropDownComboBoxWidget.
 */
public class LotusDropDownComboBoxWidget
	extends LotusDropDownListBoxWidget implements LotusWidget, LotusChoiceWidget
{
	private int m_id;

	private Commander m_commander;

	/**
	 * Empty constructor.
	 */
	public LotusDropDownComboBoxWidget() {
		super(112);
		m_combo = true;
	}

	/**
	 * Constructor that takes in the initial value.
	 *
	 * @param choices  the choices.
	 * @param width  the width of the textbox.
	 * @param height  the height of the textbox.
	 * @param value  the initial value.
	 */
	public LotusDropDownComboBoxWidget(String choices, int width, int height, String value) {
		super(value, FILLED, RIGHT, choices, 112);
		m_combo = true;
		setSize(width, height);
	}

	/**
	 * Set the value based on the given string.
	 *
	 * @param initval  the initial value.
	 */
	public void setValue(String initval) {
		try {
			super.setValue(initval);
			text.setText(current < 0 ? (String)null : getKey(getChoice(current)));
		} catch (Exception exception) {
		}
	}

	/**
	 * Set the propertyList.
	 *
	 * @param plist  the property list.
	 */
	public void setProperties(PropertyList plist) {
		m_combo = true;
		super.setProperties(plist);
	}

	/**
	 * Get the string value.
	 *
	 * @return the string value.
	 */
	public String getStringValue() {
		if (text != null) {
			String str = text.getText().trim();
			if (str.length() == 0)
				return null;
			else
				return str;
		} else {
			return super.getStringValue();
		}
	}

	/**
	 * Create a new text box.
	 *
	 * @return the new LotusDropDownTextBoxWidget
	 */
	protected LotusDropDownTextBoxWidget newTextBox() {
		LotusDropDownTextBoxWidget dropdowntextbox =
			super.newTextBox(112);
		if (dropdowntextbox != null) {
			dropdowntextbox.setEditable(true);
			dropdowntextbox.setContainedBy(112);
		}
		return dropdowntextbox;
	}

	/**
	 * Create a new drop down.
	 *
	 * @return  the new LotusDropDownMenu.
	 */
	protected LotusDropDownMenu newDropDown() {
		LotusDropDownMenu dropdown = super.newDropDown();
		dropdown.setItemFocus(false);
		return dropdown;
	}

	/**
	 * Handle event.
	 *
	 * @return true if the event is handled; false if not.
	 */
	public boolean handleEvent(Event event) {
		boolean handled = oldHandleEvent(event);
		if ((event.target instanceof LotusDropDownListBoxWidget) && (event.id == Event.ACTION_EVENT)) {
			if (disabled) {
				return true;
			}
			m_choiceUtil.handleEvent(event);
		}

		return handled;
	}

	/**
	 * The old handleEvent.
	 *
	 * @return true if the event is handled; false if not.
	 */
	public boolean oldHandleEvent(Event event) {
		switch (event.id) {
			case Event.MOUSE_DOWN :
				if (!((Boolean) event.arg).booleanValue()) {
					return false;
				}
				break;
			case Event.MOUSE_UP :
				if (event.target == text) {
					return true;
				}
			case Event.GOT_FOCUS :
				text.requestFocus();
				return true;

			case Event.LOST_FOCUS :
				action();
				return true;

			case Event.KEY_ACTION :
				switch (event.key) {
					case 401 :
						if (event.key == 10) {
							return true;
						} else {
							return super.oldHandleEvent(event);
						}

					case Event.UP :
					case Event.DOWN :
						newDropDown().requestFocus();
						return true;
				}
		}

		return super.oldHandleEvent(event);
	}

	// Begin LotusChoiceWidget implementation.
	/**
	 * Get id.
	 */
	public int getID() {
		return m_id;
	}

	/**
	 * Set the id.
	 *
	 * @param id  the id.
	 */
	public void setID(int id) {
		m_id = id;
	}

	/**
	 * Set the widget value.
	 * This uses the <code>setValue(Object value)</code>.
	 */
	public void setWidgetValue(Object value) {
		setValue(value);
		text.setValue(value);
	}

	/**
	 * Get the widget value.
	 * This uses the <code>getValue()</code>.
	 */
	public Object getWidgetValue() {
		return getValue();
	}

	/**
	 * Set the commander.
	 *
	 * @param commander  the commander.
	 */
	public void setCommander(Commander commander) {
		m_commander = commander;
	}

	/**
	 * Get the commander.
	 *
	 * @return the commander.
	 */
	public Commander getCommander() {
		return m_commander;
	}

	// End LotusChoiceWidget implementation.
}
