/*
 * An integer spin box that wraps an editable LotusSpinBoxTextWidget child and keeps the value
 * clamped to minValue..maxValue. Arrow events step the value by one and register the widget with
 * the master timer; tick then keeps stepping in the direction stored in pressedButton. Leaving the
 * field parses the typed text and fires action() only if the value changed. While trackAll is set,
 * every arrow step fires action() as well. setProperties rebuilds the child text box, so align,
 * disabled and value must be set before it runs.
 */
package lotus.fc.ui;

import java.awt.Dimension;
import java.awt.Event;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusValueWidget;
import lotus.fc.ic.LotusWidget;

import marimba.gui.ValueWidget;
import marimba.persist.Options;
import marimba.persist.PropertyList;
import marimba.util.Timer;
import marimba.util.TimerClient;

public class LotusSpinBoxWidget extends ValueWidget 
		implements TimerClient, LotusWidget, LotusValueWidget {
	public int align = LEFT;
	/**
	 * Shared by all instances; it maps the persisted names "left", "right" and "center" to the
	 * alignment constants, so align is read and written by name.
	 */
	protected static Options alignOptions = new Options();

	static {
		alignOptions.add("left", LEFT);
		alignOptions.add("right", RIGHT);
		alignOptions.add("center", CENTER);
	}

	public int fillMode = CONTENT;

	public boolean trackAll;

	public LotusSpinBoxTextWidget spin;

	/**
	 * Holds which arrow was last used, UP or DOWN, as set by the scroll-line events; tick reads it
	 * to choose the step direction.
	 */
	public int pressedButton = NONE;

	/**
	 * LotusWidget interface
	 */
	private int m_id;
	private Commander m_commander;

	public LotusSpinBoxWidget() {
		// Built at once so that spin is non-null from the start, because getPreferredSize, layout
		// and disable use it without a null check.
		newTextBox();
	}

	/**
	 * Get properties.
	 */
	public void getProperties(PropertyList props) {
		super.getProperties(props);
		// get super's properties
		props.setBoolean("disabled", disabled, false);

		// Each property is written with the same default that setProperties uses when reading it
		// back.
		props.setOption("align", alignOptions, this.align, LEFT);
		props.setBoolean("trackAll", this.trackAll, false);
	}

	public void getChildProperties(PropertyList props) {
	}

	/**
	 * Set properties.
	 */
	public void setProperties(PropertyList props) {
		super.setProperties(props);
		// set super's properties
		disabled = props.getBoolean("disabled", false);

		// The widget is transparent unless fillMode is FILLED; fillMode starts as CONTENT.
		transparent = (fillMode != FILLED);

		this.align = props.getOption("align",
			alignOptions, LEFT);

		this.trackAll = props.getBoolean("trackAll", false);

		// Creates and adds a fresh child text box so it picks up the align, disabled and value
		// just read.
		newTextBox();
	}

	/**
	 * Get preferred size
	 */
	public Dimension getPreferredSize() {
		return spin.getPreferredSize();
	}

	/**
	 * Returns the list of alignment options
	 */
	public Options getAlignOptions() {
		// Returns a copy so callers cannot change the shared static option table.
		return ((Options) alignOptions.clone());
	}

	/**
	 * Get alignment
	 */
	public int getAlign() {
		return this.align;
	}

	/**
	 * Set alignment
	 */
	public void setAlign(int align) {
		if (this.align != align) {
			this.align = align;
			if (spin != null) {
				spin.setAlign(align);
			}
		}
	}

	/**
	 * Set fill mode.
	 */
	public void setFillMode(int fill) {
		if (spin != null) {
			spin.setStyle(FILLED);
			spin.setFillButtons(false);
			spin.repaint();
		}
	}

	/**
	 * Does this spinbox track all values (i.e. not just complete values)?
	 */
	public boolean tracksAll() {
		return this.trackAll;
	}

	/**
	 * Set tracking mode.
	 */
	public void setTrackAll(boolean trackAll) {
		this.trackAll = trackAll;
	}

	/**
	 * Disable the widget.
	 */
	public void disable(boolean disabled) {
		spin.setDisabled(disabled);
		if (disabled) {
			spin.setForeground(LotusColorPalette.gray1);
		} else {
			spin.setForeground(LotusColorPalette.color0); // normal text color
		}
	}

	/**
	 * Set the current value.
	 */
	public void setValue(String val) {
		// Integer.valueOf throws NumberFormatException on non-numeric text; the parsed number then
		// goes through the clamping setter below.
		setValue(Integer.valueOf(val).intValue());
	}

	/**
	 * Set the current value.
	 */
	public void setValue(int val) {
		// Clamps first: with minValue 0 and maxValue 10, a request for 12 becomes 10. If value was
		// already 10, only the text is reset to "10".
		if (val < minValue) {
			val = minValue;
		} else if (val > maxValue) {
			val = maxValue;
		}
		if (val != value) {
			value = val;
			spin.repaintText();
		}
		if (spin != null && value == val) {
			spin.setText(String.valueOf(val));
		}
	}

	/**
	 * Get the SpinBoxTextWidget.
	 */
	public LotusSpinBoxTextWidget getSpinBoxTextWidget() {
		return spin;
	}

	/**
	 * Copies the current background, alignment, value and disabled state into a new editable,
	 * FILLED child and adds it to this widget.
	 */
	protected void newTextBox() {

		spin = new LotusSpinBoxTextWidget();
		spin.setBackground(background);

		spin.setAlign(this.align);
		spin.setEditable(true);
		spin.setStyle(FILLED);
		spin.setFillButtons(false);
		spin.setText(String.valueOf(value));

		spin.setDisabled(disabled);

		add(spin);
	}

	public void layout() {
		// The child always fills the whole widget.
		spin.setBounds(0, 0, width, height);
	}

	public boolean handleEvent(Event event) {
		int oldval = getIntegerValue();

		switch (event.id) {
		case Event.KEY_PRESS:
			if (spin.getLength() > 0) {
				value = value;
				spin.repaintText();
			}
			return true;

		case Event.LOST_FOCUS:
			int val;
			// On leaving the field, non-numeric text returns at once, leaving value as it was and
			// posting no action. Empty text is treated as minValue.
			if (spin.getLength() > 0) {
				try {
					val = Integer.parseInt(spin.getText());
				} catch (Exception e) {
					return true;
				}
			} else {
				val = minValue;
			}
			if (val > maxValue) {
				setValue(maxValue);
			} else if (val < minValue) {
				setValue(minValue);
			} else {
				setValue(val);
			}
			// action() fires only on a real change, compared with the value captured at the top of
			// the method.
			if (getIntegerValue() != oldval) {
				action();
			}
			break;

		case Event.SCROLL_LINE_UP:
			if (value >= maxValue) {
				setValue(maxValue);
			} else {
				setValue(value + 1);
			}
			pressedButton = UP;
			// Schedules the first auto-repeat tick 500 ms after the press.
			Timer.master.add(this, System.currentTimeMillis() + 500, null);
			// With trackAll off, arrow steps change the value silently; the change is reported
			// only when focus is lost.
			if (trackAll && (getIntegerValue() != oldval)) {
				action();
			}
			return true;

		case Event.SCROLL_LINE_DOWN:
			if (value <= minValue) {
				setValue(minValue);
			} else {
				setValue(value - 1);
			}
			pressedButton = DOWN;
			Timer.master.add(this, System.currentTimeMillis() + 500, null);
			if (trackAll && (getIntegerValue() != oldval)) {
				action();
			}
			return true;
		}

		return super.handleEvent(event);
	}

	/**
	 * Handle repeating button.
	 */
	public long tick(long tm, Object arg) {
		Object oldval = getValue();
		if (pressedButton == UP) {
			// Steps one further in the held direction and stops at the bound: with value 9 and
			// maxValue 10, 9 + 1 >= 10 selects setValue(10).
			if (value + 1 >= maxValue) {
				setValue(maxValue);
			} else {
				setValue(value + 1);
			}
		} else if (pressedButton == DOWN) {
			if (value - 1 <= minValue) {
				setValue(minValue);
			} else {
				setValue(value - 1);
			}
		}
		if (trackAll && (getValue() != oldval)) {
			action();
		}
		// Later repeats are asked for 50 ms ahead, against the 500 ms initial delay set in
		// handleEvent.
		return System.currentTimeMillis() + 50;
	}

	//////////////////////////////////////////////////////////
	//	LotusWidget interface
	//////////////////////////////////////////////////////////
	public int getID() {
		return m_id;
	}

	public void setID(int id) {
		m_id = id;
	}

	public void setWidgetValue(Object val) {
		setValue(val);
	}

	public Object getWidgetValue() {
		return getValue();
	}
	
	public void setCommander(Commander commander) {
		m_commander = commander;
	}
	
	public Commander getCommander() {
		return m_commander;
	}
}
