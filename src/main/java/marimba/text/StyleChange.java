/*
 * Describes a change to apply on top of an existing Style: an optional family, face bits to add
 * and remove, an absolute or relative size, and an optional color. Changes are built with the
 * chaining setters and applied by makeStyleFrom, which returns a modified clone and leaves the
 * original alone.
 */
package marimba.text;

import java.awt.Color;
import java.awt.Font;

public final class StyleChange {
    public FontFamily family;
    public short fontFaceAdd;
    public short fontFaceDel;
    public short fontSize;
    public boolean setSize;
    public Color color;

    public StyleChange() {
    }

    /**
     * A plain font clears bold and italic. Otherwise it adds whichever of the two it has, and its
     * size is always applied as an absolute size.
     */
    public StyleChange(Font font) {
	if (font.isPlain()) {
	    makePlain();
	} else {
	    if (font.isItalic()) {
		makeItalic();
	    }
	    if (font.isBold()) {
		makeBold();
	    }
	}
	setSize = true;
	fontSize = (short) font.getSize();
    }

    public StyleChange(Color color) {
	this.color = color;
    }

    Style makeStyleFrom(Style origStyle) {
	Style style = (Style) origStyle.clone();

	if (this.family != null) {
	    style.family = this.family;
	}
	// Bits are removed before they are added, so makePlain followed by makeBold yields bold.
	style.fontFace &= ~this.fontFaceDel;
	style.fontFace |= this.fontFaceAdd;
	// Zero means the size is unchanged. A relative change that would leave zero or less falls back
	// to the original size; for example, 10 with changeFontSize(-12) stays 10.
	if (this.fontSize != 0) {
	    if (this.setSize) {
		if (this.fontSize > 0) {
		    style.fontSize = this.fontSize;
		}
	    } else {
		style.fontSize += this.fontSize;
		if (style.fontSize <= 0) {
		    style.fontSize = origStyle.fontSize;
		}
	    }
	}
	if (this.color != null) {
	    style.color = this.color;
	}
	return style;
    }

    public StyleChange setFamily(FontFamily family) {
	this.family = family;
	return this;
    }

    public StyleChange makeItalic() {
	fontFaceAdd |= Font.ITALIC;
	return this;
    }

    public StyleChange makeBold() {
	fontFaceAdd |= Font.BOLD;
	return this;
    }

    public StyleChange makePlain() {
	// Assigned rather than combined, so this always clears both bold and italic.
	fontFaceDel = Font.BOLD | Font.ITALIC;
	return this;
    }

    public StyleChange makeEmbossed() {
	// Style.getFont masks face with 3, so this bit stays in the face value but does not change
	// which font is chosen.
	fontFaceAdd |= FontFamily.EMBOSS;
	return this;
    }

    public StyleChange changeFontSize(int diff) {
	fontSize = (short) diff;
	setSize = false;
	return this;
    }

    public StyleChange setColor(Color color) {
	this.color = color;
	return this;
    }
}
