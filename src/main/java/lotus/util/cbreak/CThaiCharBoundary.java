/*
 * Finds Thai character boundaries. The iterator moves one character from the offset and then
 * passes over every character that the Thai-locale LotusTextHandler marks as a skip character, so
 * those characters stay joined to the character before them. next returns -1 when the offset is at
 * or past the end, and previous returns -1 when the offset is at or before the start.
 */
package lotus.util.cbreak;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Locale;

import lotus.util.text.LotusTextHandler;

final class CThaiCharBoundary extends CTextBoundary {

	protected CThaiCharBoundary() {
		setText(new StringCharacterIterator(""));
	}

	public int hashCode() {
		return getClass().hashCode() ^ m_text.hashCode();
	}

	public void setText(CharacterIterator text) {
		m_text = text;
	}

	public int next(int offset) {
		if (offset >= m_text.getEndIndex())
			return -1;
		if (offset < m_text.getBeginIndex())
			m_text.first();
		else
			m_text.setIndex(offset);
		char c;
		do {
			// At the last character, CharacterIterator.next moves to getEndIndex and returns DONE,
			// so the scan stops there and returns the end index.
			c = m_text.next();
		} while (c != '\uFFFF' && cTextHandler.isSkipChar(c));
		return m_text.getIndex();
	}

	public int previous(int offset) {
		while (offset <= m_text.getBeginIndex())
			return -1;
		char c;
		if (offset >= m_text.getEndIndex())
			c = m_text.last();
		else {
			m_text.setIndex(offset);
			c = m_text.previous();
		}
		// At the first index, CharacterIterator.previous returns DONE without moving, so the scan
		// stops at the start of the text.
		while (c != '\uFFFF' && cTextHandler.isSkipChar(c))
			c = m_text.previous();
		return m_text.getIndex();
	}

	private CharacterIterator m_text;
	private LotusTextHandler cTextHandler = LotusTextHandler.getInstance(new Locale("th", "", ""));
}
