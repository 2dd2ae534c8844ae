/*
 * Wraps one sheet cell as a read-only InfoBus value, taking a snapshot of the cell's value when
 * the wrapper is built. For Double values whose source is an ShDataItems, the waffle's cell
 * formatting at the column's width and font gives the presentation string.
 */
package lotus.sheet;

import java.awt.datatransfer.Transferable;
import java.util.Locale;

import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBusEventListener;

class ShCellDataItem implements ImmediateAccess {
	private Object m_value;
	private InfoBusEventListener m_infoBusParent;
	private Cell m_Cell;

	ShCellDataItem(Cell cell, InfoBusEventListener infoBusParent) {
		m_infoBusParent = infoBusParent;
		m_Cell = cell;
		// A null cell leaves m_value null, and getValueAsString then returns an empty string.
		if (m_Cell != null)
			m_value = m_Cell.getValue();
	}

	public Object getValueAsObject() {
		return m_value;
	}
	public String getValueAsString() {
		if (m_value != null)
			return m_value.toString();
		else
			return new String("");
	}
	public String getPresentationString(Locale locale) {
		// m_value can only be non-null when m_Cell was non-null, so m_Cell is usable on this path.
		if (m_value instanceof Double) {
			if (m_infoBusParent instanceof ShDataItems) {
				Waffle waffle = ((ShDataItems)m_infoBusParent).getWaffle();
				FormatDescriptor fd = waffle.GetCellFormat(m_Cell.sheet, m_Cell.row, m_Cell.column);
				return waffle.cellContentAsString(m_Cell, waffle.columnWidth(m_Cell.column), 
						waffle.getGraphics().getFontMetrics(fd.font));
			}
		}
		return getValueAsString();
	}

	/**
	 * Ignores its argument, so the snapshot never changes.
	 */
	public void setValue(Object value) {
	}
	public Transferable getTransferable() {
		return null;
	}
	public InfoBusEventListener getSource() {
		return m_infoBusParent;
	}
	public Object getProperty(String property) {
		return null;
	}

}
