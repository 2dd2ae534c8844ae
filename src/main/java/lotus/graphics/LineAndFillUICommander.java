/*
 * Maps the line-and-fill dialog's widgets onto the current GrSelection. Edge style is exchanged as
 * a string, edge width is shown one higher than stored, edge and fill colours pass straight
 * through, and the fill pattern is exchanged as a boolean. Style strings are built lazily, once
 * per commander, and each read or write of the style goes through them by index. Availability ties
 * the style and width widgets to each other's current values.
 */
package lotus.graphics;

import java.awt.Color;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.PropertyOptions;

public class LineAndFillUICommander extends BongoUICommander {

	/**
	 * Gets the proerty based on pid.
	 *
	 * @return Object
	 */
	public Object getProperty(int pid) {
		Object ret = null;
		GrSelection sel = (GrSelection) getSelection();

		switch (pid) {
		case ID_EDGESTYLE:
			int n = sel.getEdgeLineStyle();
			initStyleIds(sel);
			// The style number indexes styleIds directly, so it must lie in 0..7.
			ret = styleIds[n];
			break;
		case ID_EDGEWIDTH:
			ret = new Integer(EdgeWidthToDisplayWidth(sel.getEdgeLineWidth()));
			break;
		case ID_EDGECOLOR:
			ret = sel.getEdgeColor();
			break;
		case ID_FILLPATTERN:
			int p = sel.getFillPattern();
			// Pattern 0 reads as true; any other pattern reads as false, and setProperty writes
			// false back as 1.
			ret = new Boolean(p == 0 ? true : false);
			break;
		case ID_FILLCOLOR:
			ret = sel.getFillColor();
			break;
		}
		return ret;
	}

	/**
	 * Sets property based on pid.
	 */
	public void setProperty(int pid, Object value) {
		GrSelection sel = (GrSelection) getSelection();
		switch (pid) {
		case ID_EDGESTYLE:
			String style = (String) value;
			initStyleIds(sel);
			sel.setEdgeLineStyle(getStyleIDFromString(style));
			break;
		case ID_EDGEWIDTH:
			sel.setEdgeLineWidth(DisplayWidthToEdgeWidth(((Integer) value)
					.intValue()));
			break;
		case ID_EDGECOLOR:
			sel.setEdgeColor((Color) value);
			break;
		case ID_FILLPATTERN:
			int n = 0;
			if (!((Boolean) value).booleanValue())
				n = 1;
			sel.setFillPattern(n);
			break;
		case ID_FILLCOLOR:
			sel.setFillColor((Color) value);
			break;
		}
	}

	/**
	 * Gets property options based on pid & reason.
	 *
	 * @return Object
	 */
	public Object getPropertyOptions(int pid, int reason) {
		Object ret = null;

		switch (reason) {
		case PropertyOptions.MIN:
			switch (pid) {
			case ID_EDGEWIDTH:
				// Stored widths 0..8 show as 1..9. Unlisted pids get null here, not the base class
				// answer.
				ret = new Integer(EdgeWidthToDisplayWidth(0));
				break;
			case ID_EDGESTYLE:
				break;
			case ID_EDGECOLOR:
				break;
			}
			break;
		case PropertyOptions.MAX:
			switch (pid) {
			case ID_EDGEWIDTH:
				ret = new Integer(EdgeWidthToDisplayWidth(8));
				break;
			case ID_EDGESTYLE:
				break;
			case ID_EDGECOLOR:
				break;
			}
			break;
		case PropertyOptions.AVAILABLE:
			GrSelection sel = (GrSelection) getSelection();
			switch (pid) {
			case ID_EDGESTYLE:
				// The style widget is enabled only when the stored edge width is 0, and the width
				// widget only when the style is 1, the index of "solid.gif".
				ret = new Boolean(sel.getEdgeLineWidth() == 0);
				break;
			case ID_EDGEWIDTH:
				ret = new Boolean(sel.getEdgeLineStyle() == 1);
				break;
			default:
				ret = new Boolean(true);
			}
			break;
		}

		return ret;
	}

	// ID strings of the UI widgets
	public String[] getIDStrings() {
		return idStrings;
	}

	private void initStyleIds(GrSelection sel) {
		if (styleIds != null)
			return;
		DrawApplet da = (DrawApplet) sel.getOwner();
		int len = styleIdsRes.length;
		styleIds = new String[len];
		// Only entry 0 is looked up as a string resource of the owning DrawApplet; the rest are
		// used as written.
		styleIds[0] = new String(da.getStringResource(styleIdsRes[0]));
		for (int i = 1; i < len; ++i) {
			styleIds[i] = styleIdsRes[i];
		}
	}

	/**
	 * Converts edge width into display width(always by 1).
	 *
	 * @return int
	 */
	private int EdgeWidthToDisplayWidth(int v) {
		return v + 1;
	}

	/**
	 * Converts display width into edge width(always by 1).
	 *
	 * @return int
	 */
	private int DisplayWidthToEdgeWidth(int v) {
		return v - 1;
	}

	private static String[] idStrings = {
			// 0
			"EDGESTYLE",
			// 1
			"EDGEWIDTH",
			// 2
			"EDGECOLOR",
			// 3
			"FILLPATTERN",
			// 4
			"FILLCOLOR"
	};

	private static final int ID_EDGESTYLE = 0;

	private static final int ID_EDGEWIDTH = 1;

	private static final int ID_EDGECOLOR = 2;

	private static final int ID_FILLPATTERN = 3;

	private static final int ID_FILLCOLOR = 4;

	private String[] styleIds;

	/**
	 * The search runs from the end; a string matching no entry gives 1.
	 */
	private int getStyleIDFromString(String value) {
		for (int i = styleIds.length - 1; i >= 0; --i) {
			if (value.equals(styleIds[i])) {
				return i;
			}
		}
		return 1;
	}

	private String[] styleIdsRes = { "AD_STR_NONE", "solid.gif",
			"longdash.gif", "dash.gif", "dashdot.gif", "dashdotdot.gif",
			"dot.gif", "dotdot.gif" };
}
