package marimba.gui;

import java.net.URL;

import marimba.persist.PropertyList;

/**
 * This class implements and embedded presentation.
 *
 * @see marimba.gui.PresentationBase
 * @see marimba.gui.GroupWidget
 * @exclude
 */
public
class PresentationWidget extends ResourceWidget {
	/**
	 * This is the actual resource
	 */
	Presentation presentation;

	/**
	 * PresentationWidget
	 */
	public PresentationWidget() {
		// Default source, resolved against the enclosing presentation when the widget starts.
		src = "embed.gui";
	}

	/**
	 * Child properties are not serialized.
	 */
	public void getChildProperties(PropertyList props) {
	}

	/**
	 * Loads properties from a property list.
	 */
	public void setProperties(PropertyList props) {
		super.setProperties(props);
		// Forget the loaded presentation so that the next start() loads again from the new src.
		presentation = null;
	}

	/**
	 * Initialize this widget.
	 */
	public void init() {
		if (preload) {
			start();
		}
	}

	/**
	 * Loads the presentation if it has not been loaded yet.
	 */
	public void start() {
		if (src != null) {
			if (presentation == null) {
				// If there is no enclosing presentation yet, this does nothing and presentation
				// stays null, so a later start() tries again.
				setValue(src);
			}
		}
	}

	/**
	 * Returns the presentation's string.
	 * @return String	 returns the presentationURL string.
	 */
	public String getStringValue() {
		return src;
	}

	/**
	 * Returns the presentation's value.
	 * @return Object	 returns the current presentation value.
	 */
	public Presentation getPresentationValue() {
		return presentation;
	}

	/**
	 * Returns the value of the widget.
	 * @return Object	 returns the presentation's source string.
	 * @player
	 */
	public Object getValue() {
		return src;
	}

	/**
	 * Sets the widget's value.
	 * @player
	 */
	public void setValue(Object value) {
		// Values of any other type are ignored.
		if (value instanceof String) {
			setValue((String)value);
		} else if (value instanceof Presentation) {
			setValue((Presentation)value);
		} else if (value == null) {
			setValue((Presentation)null);
		}
	}

	/**
	 * Sets the widget's value.
	 * @player
	 */
	public void setValue(String string) {
		Presentation base = getPresentation();
		if (string != null && base != null) {
			URL url = base.getURL(string);
			// src only changes when the string can be resolved, i.e. when there is an enclosing
			// presentation.
			src = string;
			setValue(Presentation.getPresentation(url));
		}
	}

	/**
	 * Sets the widget's value.
	 */
	public void setValue(Presentation presentation) {
		// Setting the same presentation again is a no-op. Otherwise the old one is hidden and
		// removed before the new one is added, shown and laid out.
		if (presentation != this.presentation) {
			if (this.presentation != null) {
				this.presentation.hide();
				remove(this.presentation);
			}
			this.presentation = presentation;
			if (presentation != null) {
				add(presentation);
				presentation.show();
				layout();
			}
		}
	}
}
