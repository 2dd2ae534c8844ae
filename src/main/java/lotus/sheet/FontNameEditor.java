/*
 * Lets a property be edited as one of the font names the AWT toolkit reports, holding the choice
 * as an index into that list and exposing it as text through both getValue and getAsText.
 */
package lotus.sheet;

import java.awt.Toolkit;
import java.beans.PropertyEditorSupport;

/**
 *	A property editor offering the names of the available fonts.
 */

public class FontNameEditor extends PropertyEditorSupport {

	private int iTheString;

	private String[] iTheArray;

	public FontNameEditor() {
		iTheArray = Toolkit.getDefaultToolkit().getFontList();
	}

	public String[] getTags() {
		return iTheArray;
	}

	public Object getValue() {
		return getAsText();
	}

	public void setValue(Object where) {
		if (where instanceof String) {
			String whereAsAString = (String) where;
			setAsText(whereAsAString);
		}
	}

	public void setAsText(String where) {
		try {
			int i = 0;
			while (!iTheArray[i].equals(where))	i++;
			iTheString = i;
			firePropertyChange();
		} catch (ArrayIndexOutOfBoundsException e) {
			iTheString = 0;
			firePropertyChange();
		}
	}

	public String getAsText() {
		try {
			return new String(iTheArray[iTheString]);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}
}
