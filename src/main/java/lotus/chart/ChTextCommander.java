/*
 * Adapts a text-style command handler to a chart, adding a series picker and a text flag. Most
 * calls go to the inner handler, and its changes are followed by a chart refresh. Selections reach
 * both this class and the inner handler.
 */
package lotus.chart;

import lotus.fc.ic.Selection;
import lotus.fc.ic.TextStyleUICommander;
import lotus.fc.style.TextStyle;

public class ChTextCommander extends ChUICommander
{
	public ChTextCommander() {
		String[] ts = TextStyle.idNames;
		// The combined id list holds the text-style names first, then the two chart names after
		// them.
		m_idSet = new String[ts.length+ids.length];
		System.arraycopy(ts, 0, m_idSet, 0, ts.length);
		System.arraycopy(ids, 0, m_idSet, ts.length, ids.length);
	}

	TextStyleUICommander textCommander = new TextStyleUICommander();
	String[] m_idSet;

	public Object doCommand(int targetId)
	{
		Object result = textCommander.doCommand(targetId);

		chart_api.refresh();

		return result;
	}

	private static final int SERIES_LST = 12;
	private static final int TEXT = 13;
	private static final String[] ids = {
		"SERIES_LST",
		"TEXT"
	};

	public String[] getIDStrings()
	{ return (m_idSet); }

	public Object getProperty(int targetId)
	{
		Object value = null;

		if (series_api == null) {
			initApi();
		}

		if (targetId == SERIES_LST) {
			String[] tabNames = makeSeriesList();
			int listItem = series_api.getId();

			// An id outside the list leaves the value null.
			if ((tabNames != null) && (listItem < tabNames.length)) {
				value = tabNames[listItem];
			}
		} else {
			value = textCommander.getProperty(targetId);
		}

		return value;
	}

	public Object getPropertyOptions(int targetId, int optionID)
	{
		Object result = null;

		// Rebuilds the series list first, but the result still comes from the inner handler.
		if ((optionID == 3) && (targetId == SERIES_LST)) {
			makeSeriesList();
		}

		if ((optionID == 2) && (targetId == TEXT)) {
			Selection selection = getSelection();

			// Option 2 on TEXT reports whether the current selection is a text style.
			if (selection instanceof TextStyle) {
				result = new Boolean(true);
			} else {
				result = new Boolean(false);
			}
		} else {
			result = textCommander.getPropertyOptions(targetId, optionID);
		}

		return result;
	}

	public void setProperty(int targetId, Object value)
	{
		if (targetId == SERIES_LST) {
			String[] list = makeSeriesList();
			int newIndex = 0;

			// Stops at the first case-insensitive name match; with no match the index ends at
			// list.length.
			for (; (newIndex < list.length) && (!list[newIndex].equalsIgnoreCase((String)value)); newIndex++) ;
			// Series selection is one-based, so a match at index 0 selects series 1.
			chart_applet.selectSeries(newIndex+1);

			// refresh the UI panel
			updateUI();
		} else {
			textCommander.setProperty(targetId, value);
			chart_api.refresh();
		}

		return;
	}

	public void setSelection(Selection objects)
	{
		super.setSelection(objects);

		textCommander.setSelection(objects);
	}
}
