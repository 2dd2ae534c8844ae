/*
 * Finds finer text boundaries than a wrapped BreakIterator. next and previous first ask the
 * BreakIterator for the boundary beyond the offset, then step through each position up to it,
 * asking the subclass's isBreak whether to split there. Range and table predicates classify
 * characters by script or symbol so that isBreak can use them. The constructor installs an empty
 * text, so the bounds checks in next and previous work before any caller sets text; setText gives
 * the same iterator to the BreakIterator and to those checks.
 */
package lotus.util.cbreak;

import java.text.BreakIterator;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

abstract class CExtendedBoundary extends CTextBoundary {
	abstract boolean isBreak(int offset);

	protected CExtendedBoundary(BreakIterator boundary) {
		m_oBoundary = boundary;
		setText(new StringCharacterIterator(""));
	}

	public int hashCode() {
		return getClass().hashCode() ^ m_oBoundary.hashCode();
	}

	// Scans forward up to the next boundary of the underlying iterator,
	// stopping at the first position the subclass reports as a break.
	public int next(int offset) {
		// isBreak(pos++) tests pos and then advances, so a break reported at a position yields the
		// boundary just after that character: with offset 3 and safe boundary 7, isBreak(3) false
		// and isBreak(4) true returns 5. With no break reported, pos stops at the safe boundary.
		int pos = offset;
		int safeBoundary = nextSafeBoundary(offset);
		if (safeBoundary != -1) {
			do {
				if (pos >= safeBoundary || isBreak(pos++))
					break;
			} while (true);
		}
		// When the BreakIterator gives -1 or a boundary not past the offset, the scan never moves,
		// so one character is taken to keep forward progress.
		if (pos == offset)
			pos++;
		if (pos > m_text.getEndIndex())
			return -1;
		else
			return pos;
	}

	// Scans backward down to the previous boundary of the underlying iterator,
	// stopping at the first position the subclass reports as a break.
	public int previous(int offset) {
		int pos = offset - 1;
		// Nothing lies before the start of the text, so there is no previous boundary.
		if (offset <= m_text.getBeginIndex())
			return -1;
		// The loop checks pos against the safe boundary, then decrements and tests; a break at
		// position p yields p+1 after the final increment. With offset 8 and safe 4, isBreak(6)
		// false and isBreak(5) true returns 6. With no breaks the result settles on the safe
		// boundary 4.
		int safeBoundary = previousSafeBoundary(offset);
		if (safeBoundary != -1) {
			do {
				if (pos < safeBoundary)
					break;
			} while (!isBreak(--pos));
		}
		pos++;
		if (pos < m_text.getBeginIndex())
			return -1;
		else
			return pos;
	}

	public void setText(CharacterIterator text) {
		m_oBoundary.setText(text);
		m_text = text;
	}

	boolean isPunctuation(char ch) {
		return ch == '.' || ch == '"';
	}

	boolean isFullWidthLatin(char ch) {
		return ch >= FULLWIDTH_FF10 && ch <= FULLWIDTH_FF5A;
	}

	boolean isHangulSyllable(char ch) {
		return ch >= HANGUL_AC00 && ch <= HANGUL_D7A3
				|| ch >= HANGUL_FFA0 && ch <= HANGUL_FFDC
				|| ch >= HANGUL_3130 && ch <= HANGUL_318F;
	}

	boolean isHanja(char ch) {
		return ch >= HANJA_4E00 && ch <= HANJA_9FA5
				|| ch >= HANJA_F900 && ch <= HANJA_FA2D;
	}

	boolean isGreek(char ch) {
		return ch >= GREEK_0374 && ch <= GREEK_03C9;
	}

	boolean isCyrillic(char ch) {
		return ch >= CYRILLIC_0401 && ch <= CYRILLIC_04F9;
	}

	boolean isDbcsKatakana(char ch) {
		return ch >= KATAKANA_30A0 && ch <= KATAKANA_30FF;
	}

	boolean isSbcsKatakana(char ch) {
		return ch >= KATAKANA_FF66 && ch <= KATAKANA_FF9F;
	}

	boolean isRomanNumeral(char ch) {
		return ch >= ROMAN_NUMERAL_2160 && ch <= ROMAN_NUMERAL_216E;
	}

	boolean isHangZhouNumeral(char ch) {
		return ch >= HANGZHOU_NUMERAL_3021 && ch <= HANGZHOU_NUMERAL_3029;
	}

	// Binary search in the sorted symbol table.
	boolean isKigou(char ch) {
		int low = 0;
		int high = sm_kigou.length - 1;
		int mid;
		// The shift binds looser than subtraction, so mid is low plus half the span. The loop runs
		// while high > low and ends with low == high. Searching 5 in {1,3,5} moves low to 2 and
		// stops. The table must stay sorted ascending and non-empty.
		while (high - (mid = (high - low >> 1) + low) > 0)
			if (ch > sm_kigou[mid])
				low = mid + 1;
			else
				high = mid;
		return ch == sm_kigou[low];
	}

	/**
	 * following requires an offset inside the text, so at or past the end the last boundary is
	 * used instead.
	 */
	private int nextSafeBoundary(int offset) {
		int boundary;
		if (offset < m_text.getEndIndex()) {
			boundary = m_oBoundary.following(offset);
		} else {
			boundary = m_oBoundary.last();
		}
		return boundary;
	}

	private int previousSafeBoundary(int offset) {
		int boundary;
		if (offset < m_text.getEndIndex()) {
			boundary = m_oBoundary.following(offset);
		} else {
			boundary = m_oBoundary.last();
		}
		// Stepping back from the boundary after offset gives the boundary at or before offset.
		// When that equals offset, one more step back makes the result lie strictly before it.
		// With boundaries 0, 4, 9 and offset 4, this gives 0; offset 6 gives 4.
		if (boundary != -1) {
			boundary = m_oBoundary.previous();
			if (boundary == offset)
				boundary = m_oBoundary.previous();
		}
		return boundary;
	}

	/**
	 * Subclasses read characters through m_text inside isBreak.
	 */
	CharacterIterator m_text;
	BreakIterator m_oBoundary;
	private static final char FULLWIDTH_FF10 = 65296;
	private static final char FULLWIDTH_FF5A = 65370;
	private static final char HANGUL_AC00 = 44032;
	private static final char HANGUL_D7A3 = 55203;
	private static final char HANGUL_FFA0 = 65440;
	private static final char HANGUL_FFDC = 65500;
	private static final char HANGUL_3130 = 12592;
	private static final char HANGUL_318F = 12687;
	private static final char HANJA_4E00 = 19968;
	private static final char HANJA_9FA5 = 40869;
	private static final char HANJA_F900 = 63744;
	private static final char HANJA_FA2D = 64045;
	private static final char GREEK_0374 = 884;
	private static final char GREEK_03C9 = 969;
	private static final char CYRILLIC_0401 = 1025;
	private static final char CYRILLIC_04F9 = 1273;
	private static final char KATAKANA_30A0 = 12448;
	private static final char KATAKANA_30FF = 12543;
	private static final char KATAKANA_FF66 = 65382;
	private static final char KATAKANA_FF9F = 65439;
	private static final char ROMAN_NUMERAL_2160 = 8544;
	private static final char ROMAN_NUMERAL_216E = 8558;
	private static final char HANGZHOU_NUMERAL_3021 = 12321;
	private static final char HANGZHOU_NUMERAL_3029 = 12329;
	private static final char PERIOD = 46;
	private static final char DOUBLEQUOTE = 34;
	private static final char sm_kigou[] = { 162, 163, 167, 168, 172, 176, 177,
			180, 182, 215, 247, 8208, 8213, 8214, 8216, 8217, 8220, 8221, 8224,
			8225, 8229, 8230, 8240, 8242, 8243, 8251, 8451, 8491, 8592, 8593,
			8594, 8595, 8658, 8660, 8704, 8706, 8707, 8711, 8712, 8715, 8722,
			8730, 8733, 8734, 8736, 8743, 8744, 8745, 8746, 8747, 8748, 8756,
			8757, 8765, 8786, 8800, 8801, 8806, 8807, 8810, 8811, 8834, 8835,
			8838, 8839, 8869, 8978, 9632, 9633, 9650, 9651, 9660, 9661, 9670,
			9671, 9675, 9678, 9679, 9711, 9733, 9734, 9792, 9794, 9834, 9837,
			9839, 12289, 12290, 12291, 12293, 12294, 12295, 12296, 12297, 12298,
			12299, 12300, 12301, 12302, 12303, 12304, 12305, 12306, 12307,
			12308, 12309, 12316, 12444, 12445, 12446, 12539, 12540, 12541,
			12542, 20189, 65281, 65283, 65284, 65285, 65286, 65288, 65289,
			65290, 65291, 65292, 65294, 65295, 65306, 65307, 65308, 65309,
			65310, 65311, 65312, 65339, 65340, 65341, 65342, 65343, 65344,
			65371, 65372, 65373, 65507, 65509 };
}
