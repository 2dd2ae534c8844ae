/*
 * Contract for boundary finders that step from an offset over text given through setText.
 */
package lotus.util.cbreak;

import java.text.CharacterIterator;

abstract class CTextBoundary {
	protected CTextBoundary() {
	}

	public abstract int next(int offset);

	public abstract int previous(int offset);

	public abstract void setText(CharacterIterator text);
}
