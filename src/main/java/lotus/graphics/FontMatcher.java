package lotus.graphics;

/**
 * Maps the face names found in presentation files to the font names Java
 * knows: faces starting with the resource "f1" (Arial) become "f2", "f3"
 * (Times) becomes "f4" and "f5" (Courier) becomes "f6"; a missing face is
 * "f0". Other faces are kept.
 */
class FontMatcher {
	// Used when there is no applet or the applet has no such resource.
	private static final String defaults[] = {
		"SansSerif", "Arial", "SansSerif", "Times", "Serif", "Courier", "Monospaced"
	};

	private String names[] = new String[defaults.length];

	FontMatcher(DrawApplet component) {
		for (int i = 0; i < names.length; i++) {
			names[i] = defaults[i];
			// Each lookup is guarded on its own, so a failing resource keeps only that entry's
			// default. A null component keeps all defaults.
			try {
				if (component != null)
					names[i] = component.getStringResource("f" + i);
			} catch (RuntimeException e) {
			}
		}
	}

	String match(String face) {
		if (face == null || face.length() == 0)
			return names[0];
		// Odd slots hold file faces and the following slot their replacement. The match is a
		// case-insensitive prefix, so "Arial Black" maps like "Arial".
		for (int i = 1; i < names.length; i += 2) {
			if (face.toLowerCase().startsWith(names[i].toLowerCase()))
				return names[i + 1];
		}
		return face;
	}
}
