/*
 * Finds line-break positions in Thai text by matching it against a word dictionary, and lets a
 * wrapped BreakIterator cut long runs of non-Thai characters. The constructor joins four
 * resource-bundle strings into one dictionary and indexes it into 64 groups keyed by a character's
 * image() value. next and previous call getBreakPositions, which walks the text with wordCut.
 * wordCut first lets handleNonThai claim non-Thai runs, then uses compareDict, getDictOffset and
 * doComparision to find the dictionary word lengths that start at a position. A CNavigateHelper
 * carries those lengths and the firstRound and forceBreak flags from one wordCut call to the next,
 * so a later step can move the end of the previous word back by one or two characters.
 */
package lotus.util.cbreak;

import java.text.BreakIterator;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Line boundary finder for Thai text, backed by a word dictionary.
 */
final class CThaiLineBoundary extends CTextBoundary {
	/**
	 * Delegate iterator; handleNonThai asks its following() for the first boundary inside a
	 * non-Thai run longer than one character, and setText hands it the same text.
	 */
	private BreakIterator m_oBoundary;

	/**
	 * Text being segmented; nearly every helper repositions it with setIndex, so its index after
	 * any call here is not the caller's.
	 */
	private CharacterIterator m_text;
	/**
	 * Whole dictionary as one string: each present group has a two-char length and then entries,
	 * each laid out as a two-char id length, the id text, a two-char data length and the data.
	 */
	private CharacterIterator m_dict;
	/**
	 * Cursor that doComparision hands to dictNext and reads back afterwards, because dictNext
	 * returns a depth instead of a position.
	 */
	private int m_dictPos;
	// start of each dictionary group, 0 when the group is absent
	private int m_dictGroupPos[] = new int[TOTAL_GROUP];
	// [0] holds the number of break positions stored after it
	private int m_brkPos[] = new int[MAX_BREAK];

	/**
	 * Matches the 64 values image() can return, 0 through 63.
	 */
	private static final short TOTAL_GROUP = 64;
	/**
	 * Slot 0 of m_brkPos is the count, so at most 31 positions fit.
	 */
	private static final short MAX_BREAK = 32;

	/**
	 * 0x0E00 is the first code point of the Thai block; isThaiChar and toThaiAscii use it as the
	 * base of the range 0x0E00 to 0x0E5F.
	 */
	protected static final char THAI_SPACE                  = 0x0E00;
	protected static final char THAI_LETTER_KO_KAI          = 0x0E01;
	protected static final char THAI_LETTER_KO_KHAI         = 0x0E02;
	protected static final char THAI_LETTER_KO_KHWAI        = 0x0E04;
	protected static final char THAI_LETTER_KHO_KHON	    = 0x0E05;
	protected static final char THAI_LETTER_CHO_CHING       = 0x0E09;
	protected static final char THAI_LETTER_CHO_CHOE        = 0x0E0C;
	protected static final char THAI_LETTER_PHO_PHUNG       = 0x0E1C;
	protected static final char THAI_LETER_FO_FA            = 0x0E1D;
	protected static final char THAI_LETTER_MO_MA           = 0x0E21;
	protected static final char THAI_LETTER_RU              = 0x0E24;
	protected static final char THAI_LETTER_LU              = 0x0E26;
	protected static final char THAI_LETTER_SO_SUA          = 0x0E2A;
	protected static final char THAI_LETTER_HO_HIP          = 0x0E2B;
	protected static final char THAI_LETTER_HO_NOK_HUK      = 0x0E2E;
	protected static final char THAI_PAI_YAN_NOI            = 0x0E2F;
	protected static final char THAI_VOWEL_SIGN_SARA_A      = 0x0E30;
	protected static final char THAI_VOWEL_SIGN_MAI_HAN_AKAT = 0x0E31;
	protected static final char THAI_VOWEL_SIGN_SARA_I      = 0x0E34;
	protected static final char THAI_VOWEL_SIGN_SARA_UEE    = 0x0E37;
	protected static final char THAI_VOWEL_SIGN_SARA_UU     = 0x0E39;
	protected static final char THAI_VOWEL_SIGN_PHINTHU     = 0x0E3A;
	protected static final char THAI_BAHT_SIGN              = 0x0E3F;
	protected static final char THAI_VOWEL_SIGN_SARA_E      = 0x0E40;
	protected static final char THAI_VOWEL_SIGN_SARA_MAI_MAUN = 0x0E43;
	protected static final char THAI_VOWEL_SIGN_SARA_MAI_MALAI = 0x0E44;
	protected static final char THAI_LAK_KHANG_YAO          = 0x0E45;
	protected static final char THAI_MAI_YAMOK              = 0x0E46;
	protected static final char THAI_VOWEL_MAI_TAI_KHU      = 0x0E47;
	protected static final char THAI_TONE_MAI_EK            = 0x0E48;
	protected static final char THAI_TONE_MAI_CHATTAWA      = 0x0E4B;
	protected static final char THAI_THANTHAKHAT            = 0x0E4C;
	protected static final char THAI_NIKKHAHIT              = 0x0E4D;
	protected static final char THAI_YAMAKKAN               = 0x0E4E;
	protected static final char THAI_FONGMAN                = 0x0E4F;
	protected static final char THAI_DIGIT_ZERO             = 0x0E50;
	protected static final char THAI_DIGIT_NINE             = 0x0E59;
	protected static final char THAI_ANGKANKHU              = 0x0E5A;
	protected static final char THAI_KHOMUT                 = 0x0E5B;



	/**
	 * Loads the four dictionary parts for the th locale and joins them in order 1 to 4;
	 * initDictionary walks the joined string from index 0, so reordering the parts would shift
	 * every group offset. A missing bundle becomes an InstantiationException after a console
	 * message.
	 */
	protected CThaiLineBoundary(BreakIterator breakiter)
			throws InstantiationException {
		try {
			Locale locale = new Locale("th", "", "");
			ResourceBundle rb1 = ResourceBundle.getBundle(
					"lotus.util.cbreak.res.CBreakDictionary1", locale);
			ResourceBundle rb2 = ResourceBundle.getBundle(
					"lotus.util.cbreak.res.CBreakDictionary2", locale);
			ResourceBundle rb3 = ResourceBundle.getBundle(
					"lotus.util.cbreak.res.CBreakDictionary3", locale);
			ResourceBundle rb4 = ResourceBundle.getBundle(
					"lotus.util.cbreak.res.CBreakDictionary4", locale);
			StringBuffer sb = new StringBuffer(rb1.getString("Dictionary"));
			sb.append(rb2.getString("Dictionary"));
			sb.append(rb3.getString("Dictionary"));
			sb.append(rb4.getString("Dictionary"));
			m_dict = new StringCharacterIterator(sb.toString());
		} catch (MissingResourceException mre) {
			System.out.println("Error loading resource.");
			throw new InstantiationException("Dictionary unavaliable.");
		}
		// Group offsets must exist before any lookup.
		initDictionary();
		m_oBoundary = breakiter;
		// Starts with an empty text so m_text and the delegate are set before the caller's first
		// setText.
		setText(new StringCharacterIterator(""));
	}

	/**
	 * The text and dictionary take no part in the hash; only the class and the delegate do.
	 */
	public int hashCode() {
		return getClass().hashCode() ^ (m_oBoundary.hashCode());
	}

	public void setText(CharacterIterator characteriterator) {
		m_oBoundary.setText(characteriterator);
		m_text = characteriterator;
	}

	/**
	 * Returns the first break after i, searching up to the last index minus one; with none found
	 * it returns the end index while i is before the end, else -1. Example: end 10, i 3 and no
	 * break found give 10.
	 */
	public int next(int i) {
		getBreakPositions(i, m_text.getEndIndex() - 1);
		int j;
		if (m_brkPos[0] > 0)
			j = m_brkPos[1];
		else if ((m_brkPos[0] == 0) && (i < m_text.getEndIndex()))
			j = m_text.getEndIndex();
		else
			j = -1;
		return j;
	}

	/**
	 * Returns the last break before i. It starts at getSafeBoundary(i) and hops forward break by
	 * break while each found break lies before i, keeping the last one in j. At or before the
	 * begin index it returns -1; when no break is found the safe boundary itself is returned.
	 */
	public int previous(int i) {
		int j, k;
		boolean flag = false;
		if (i <= m_text.getBeginIndex()) {
			k = -1;
			j = -1;
			flag = true;
		} else {
			k = getSafeBoundary(i);
			j = k;
		}
		while ((k <= i) && (!flag)) {
			j = k;
			getBreakPositions(k, i);
			if (m_brkPos[0] > 0)
				k = m_brkPos[1];
			else
				break;
		}
		return j;
	}

	/**
	 * For each present group it reads a two-char length, records the group start just past those
	 * chars and skips the length; absent groups take no space and get 0. Example: length chars
	 * 0x34 and 0x01 at index 0 give length 0x134 = 308, a start of 2, and the next present group
	 * at 310.
	 */
	private void initDictionary() {
		int i = 0;
		for (short group = 0; group < TOTAL_GROUP; group++) {
			if (isInGroup(group)) {
				// Java evaluates arguments left to right, so the low char is read at i before
				// next() reads the high char at i + 1.
				int len = sumInGroup(m_dict.setIndex(i), m_dict.next());
				m_dictGroupPos[group] = i + 2;
				i = i + 2 + len;
			} else
				m_dictGroupPos[group] = 0;
		}
	}

	/**
	 * True for groups 0 to 10, 13, 17 to 36, 38, 39, 41, 42 and 53 to 57; initDictionary reads a
	 * section only for these, so changing the set shifts every later offset.
	 */
	private boolean isInGroup(short group) {
		boolean flag = true;
		if ((group >= 11) && (group != 13) && ((group >= 37) || (group <= 16)) &&
			(group != 38) && (group != 39) && (group != 41) && (group != 42) &&
			((group >= 58) || (group <= 52)))
			flag = false;
		return flag;
	}

	/**
	 * << binds tighter than |, so this is low | (high << 8). Example: low 0x34 and high 0x01 give
	 * 0x134.
	 */
	private int sumInGroup(char low, char high) {
		int i = low | high << 8 ;
		return i;
	}

	/**
	 * Walks from i while positions stay below j, with one CNavigateHelper for the whole walk so
	 * each wordCut sees the state the previous one left. A position is recorded only if it is not
	 * i, firstRound was set before the cut at it, and that cut is longer than one character or was
	 * forced. The loop ends once one break is stored, so callers read only m_brkPos[1].
	 */
	private void getBreakPositions(int i, int j) {
		m_brkPos[0] = 0;// no break positions found yet
		if ((i > j) || (i == 0xFFFF))
			return;
		CNavigateHelper navigatehelper = new CNavigateHelper();
		for (int pos = i; (m_brkPos[0] <= 0) && (pos < j);) {
			// Read before wordCut changes it: a break may fall only where the previous step ended
			// a word.
			boolean firstRound = navigatehelper.firstRound;
			// Cleared each step; only handleNonThai sets it.
			navigatehelper.forceBreak = false;
			int cut = wordCut(pos, navigatehelper);
			if (((!firstRound) || (cut <= 1 && !navigatehelper.forceBreak) ||
				 (pos == i))) ;
			else if (m_brkPos[0] >= 31) {
				return;
			} else {
                m_brkPos[0]++;
				m_brkPos[m_brkPos[0]] = pos;
            }
			// A cut of 0 leaves pos in place; wordCut has then set firstRound, so the next pass
			// matches afresh at the same position.
			pos += cut;
		}
	}
	/**
	 * Returns how many characters the step at i consumes and updates the helper for the next step.
	 * With firstRound set it takes the longest dictionary word at i, and clears firstRound when
	 * Thai text goes on past that word and the end is not a break character. With firstRound clear
	 * it checks whether the previous word's last one or two characters start a better split.
	 */
	private int wordCut(int i, CNavigateHelper navigatehelper) {
		int j = 0;
		CNavigateHelper navigatehelper1 = new CNavigateHelper();
		CNavigateHelper navigatehelper2 = new CNavigateHelper();
		j = handleNonThai(i, navigatehelper);
		// A lone opening punctuation mark keeps j at 1 without forcing a break, so matching starts
		// on the character after it.
		if ((!navigatehelper.forceBreak) && (j == 1))
			i++;
		if (!navigatehelper.forceBreak)
			if (navigatehelper.firstRound) {
				// On a miss j grows by one, so an unknown character is consumed alone, or together
				// with a preceding opening mark.
				if (compareDict(i, navigatehelper)) {
					// navPos holds the matched lengths in ascending order and anchorPos indexes
					// the longest.
					j = navigatehelper.navPos[navigatehelper.anchorPos];
					if ((i + j < m_text.getEndIndex()) &&
						!(isBreakCharacter(i + j)) &&
						(isThaiChar(m_text.setIndex(i + j)))) {
						navigatehelper.firstRound = false;
					}
				} else
					j++;
			} else {
				// single pass; break leaves with the current length
				for (int k = i; ; ) {
					// The body runs once; its break statements skip the re-split and leave j as
					// handleNonThai set it, with firstRound set, so getBreakPositions retries the
					// same position in first-round mode.
					int pos = k;
					char c = m_text.setIndex(pos);
					int prev1 = pos - 1;
					int prev2 = pos - 2;
					// Left consonants take this branch only; of them, only HO HIP right after MO
					// MA or SO SUA can be re-split.
					if (isLeftConsonant(c)) {
						navigatehelper.firstRound = true;
						// Needs at least three recorded lengths with the longest exactly one more
						// than the next, so the previous word could also end at pos - 1.
						if ((c == THAI_LETTER_HO_HIP) && (navigatehelper.anchorPos > 1) &&
							((navigatehelper.navPos[navigatehelper.anchorPos] -
							  navigatehelper.navPos[navigatehelper.anchorPos - 1]) ==
							 1)) {
							char prevChar = m_text.setIndex(prev1);
							if (((prevChar == THAI_LETTER_MO_MA) ||
								 (prevChar == THAI_LETTER_SO_SUA)) &&
								(compareDict(prev1, navigatehelper))) {
								// Keeps the original split when the word at pos reaches past the
								// word at pos - 1 and that word, followed by a dictionary word at
								// its end, does not reach strictly past it.
								if (compareDict(pos, navigatehelper1) &&
									(prev1 + navigatehelper.navPos[navigatehelper.anchorPos] <
									 pos + navigatehelper1.navPos[navigatehelper1.anchorPos])) {
									// Example: pos 10, word of 4 at 9 ends at 13, word of 5 at 10
									// ends at 15; a word of 3 at 13 ends at 16, beyond 15, so the
									// re-split goes ahead.
									int wordEnd = prev1 + navigatehelper.navPos[navigatehelper.anchorPos];
									if (!compareDict(wordEnd, navigatehelper2) ||
										((pos + navigatehelper1.navPos[navigatehelper1.anchorPos]) >=
										 (wordEnd + navigatehelper2.navPos[navigatehelper2.anchorPos])))
										break;
								}
								// One character of the word at pos - 1 was already consumed, so
								// pos + j is its end; a word of 4 gives j = 3.
								j = (navigatehelper.navPos[navigatehelper.anchorPos] - 1);
								if ((isBreakCharacter(pos + j)))
									;
								else
									navigatehelper.firstRound = false;
							}
						}
					}
					else if (isFrontVowel(c)) {
						// Same re-split for a front vowel, without the preceding-letter test.
						navigatehelper.firstRound = true;
						if ((navigatehelper.anchorPos > 1) &&
							((navigatehelper.navPos[navigatehelper.anchorPos] -
							  navigatehelper.navPos[navigatehelper.anchorPos - 1]) ==
							 1) && (compareDict(prev1, navigatehelper))) {
							if (compareDict(pos, navigatehelper1) &&
								(prev1 + navigatehelper.navPos[navigatehelper.anchorPos] <
								 pos + navigatehelper1.navPos[navigatehelper1.anchorPos])) {
								int wordEnd = prev1 + navigatehelper.navPos[navigatehelper.anchorPos];
								if (!compareDict(wordEnd, navigatehelper2) ||
									((pos + navigatehelper1.navPos[navigatehelper1.anchorPos]) >=
									 (wordEnd + navigatehelper2.navPos[navigatehelper2.anchorPos])))
									break;
							}
							j = (navigatehelper.navPos[navigatehelper.anchorPos] - 1);
							if ((isBreakCharacter(pos + j)))
								;
							else
								navigatehelper.firstRound = false;
						}
					}
					else if (isConsonant(c)) {
						// Same re-split for any other consonant.
						navigatehelper.firstRound = true;
						if ((navigatehelper.anchorPos > 1) &&
							((navigatehelper.navPos[navigatehelper.anchorPos] -
							  navigatehelper.navPos[navigatehelper.anchorPos - 1]) ==
							 1) && (compareDict(prev1, navigatehelper))) {
							if (compareDict(pos, navigatehelper1) &&
								(prev1 + navigatehelper.navPos[navigatehelper.anchorPos] <
								 pos + navigatehelper1.navPos[navigatehelper1.anchorPos])) {
								int wordEnd = prev1 + navigatehelper.navPos[navigatehelper.anchorPos];
								if (!compareDict(wordEnd, navigatehelper2) ||
									((pos + navigatehelper1.navPos[navigatehelper1.anchorPos]) >=
									 (wordEnd + navigatehelper2.navPos[navigatehelper2.anchorPos])))
									break;
							}
							j = (navigatehelper.navPos[navigatehelper.anchorPos] - 1);
							if ((isBreakCharacter(pos + j)))
								;
							else
								navigatehelper.firstRound = false;
						}
					}
					else if (isAboveBelowBackTonal(c)) {
						// compareDict never matches at a vowel or tone mark, so the word is moved
						// back two characters when lengths L, L - 1 and L - 2 were all matched,
						// else back one when L - 1 was.
						navigatehelper.firstRound = true;
						if ((navigatehelper.anchorPos > 1) &&
							((navigatehelper.navPos[navigatehelper.anchorPos] -
							  navigatehelper.navPos[navigatehelper.anchorPos - 2]) ==
							 2)) {
							if (compareDict(prev2, navigatehelper)) {
								int lastPos = (prev2 + navigatehelper.navPos[navigatehelper.anchorPos]) - 1;
								// Not taken when another such mark follows the new word's end.
								if ((isAboveBelowBackTonal(
										m_text.setIndex(lastPos + 1)))) ;
								else {
									// pos is two past prev2, so length minus 2 brings pos + j to
									// the new word's end.
									j = (navigatehelper.navPos[navigatehelper.anchorPos] - 2);
									if ((isBreakCharacter(lastPos)))
										;
									else
										navigatehelper.firstRound = false;
								}
							} else
								j++;
						} else if ((navigatehelper.anchorPos > 1) &&
								   ((navigatehelper.navPos[navigatehelper.anchorPos] -
									 navigatehelper.navPos[navigatehelper.anchorPos - 1]) ==
									1)) {
							if (compareDict(prev1, navigatehelper)) {
								int lastPos = (prev1 + navigatehelper.navPos[navigatehelper.anchorPos]) - 1;
								if ((isAboveBelowBackTonal(
										m_text.setIndex(lastPos + 1)))) ;
								else {
									j = (navigatehelper.navPos[navigatehelper.anchorPos] - 1);
									if ((isBreakCharacter(lastPos)))
										;
									else
										navigatehelper.firstRound = false;
								}
							} else
								j++;
						}
					} else {
						// Any other character is consumed alone and the next step matches afresh.
						j++;
						navigatehelper.firstRound = true;
					}
					break;
				}
			}
		return j;
	}
	/**
	 * Steps back over non-Thai chars, then over Thai chars and opening punctuation, and returns
	 * the index after the last one stepped over. Example: 'ab' followed by Thai at 2 to 4 and i =
	 * 5 stops at 'b' at index 1 and returns 2.
	 */
	private int getSafeBoundary(int i) {
		int k = i - 1;
		for (; k >= m_text.getBeginIndex() && !(isThaiChar(m_text.setIndex(k)));
			 k--)
			;
		for (; k >= m_text.getBeginIndex() &&
			 (isThaiChar(
					 m_text.setIndex(k)) ||
			  Character.getType(m_text.setIndex(k)) ==
			  Character.START_PUNCTUATION); k--)
			;
		if (k < i - 1)
			k++;
		else
			k = i;
		return k;
	 }
	/**
	 * Returns the length of the non-Thai run at i, setting firstRound and forceBreak for it, or 0
	 * when the character at i is Thai.
	 */
	private int handleNonThai(int i, CNavigateHelper navigatehelper) {
		int j = 0;
		char cur = m_text.setIndex(i);//character at the index
		// At the begin index previous() returns DONE (0xFFFF) without moving, which the branch
		// below relies on.
		char prev = m_text.previous();//character before it; moves the index back
		// Both cases reduce to: cur is not Thai.
		if (((isThaiChar(prev)) && !(isThaiChar(cur))) ||
			(!(isThaiChar(prev)) && !(isThaiChar(cur)))) {
			char ch;
			if (prev == 0xFFFF)
				ch = cur;//at the begin of text
			else
				ch = m_text.next();//back to the index
			// Stops at the first Thai character or at DONE past the end.
			for (; ch != 0xFFFF && !(isThaiChar(ch)); ch = m_text.next())
				j++;
			if (j > 0) {
				navigatehelper.firstRound = true;
				navigatehelper.forceBreak = true;
				// A single trailing punctuation mark, space or dash gets j = 0 and no forced
				// break, so wordCut consumes it as one character and no break falls before it; an
				// opening mark keeps j = 1 unforced; anything else is a forced one-character cut.
				if (j == 1) {
					switch (Character.getType(cur)) {
					case Character.END_PUNCTUATION:
					case Character.OTHER_PUNCTUATION:
					case Character.SPACE_SEPARATOR:
					case Character.DASH_PUNCTUATION:
						j = 0;
						navigatehelper.forceBreak = false;
						break;
					case Character.START_PUNCTUATION:
						navigatehelper.forceBreak = false;
						break;
					default:
						break;
					}
				} else {
					// Example: i 10, run of 8, following gives 14, so j becomes 4.
					int l = m_oBoundary.following(i);
					if (l <= i + j)
						j = l - i;
				}
			}
		}
		return j;
	}
	/**
	 * Only a consonant, front vowel or RU whose group is present is looked up; getDictOffset picks
	 * the entry and doComparision fills navPos from its data.
	 */
	private boolean compareDict(int i, CNavigateHelper navigatehelper) {
		char c = m_text.setIndex(i);
		short group = image(c);
		boolean flag = false;
		if (!(group == -1) &&	!(m_dictGroupPos[group] == 0) &&
			((isConsonantLeftVowel(c)) || (c == THAI_LETTER_RU))) {
			int offset = getDictOffset(m_dictGroupPos[group], i);
			if (offset != 0)
				flag = doComparision(offset, i, navigatehelper);
		}
		return flag;
	}
	/**
	 * Maps a Thai character to 0 to 63, skipping 0x0E00, 0x0E03, 0x0E05, 0x0E26, 0x0E2F, 0x0E3A to
	 * 0x0E3F, 0x0E45, 0x0E46 and everything from 0x0E4D, which get -1 like non-Thai chars.
	 * Example: 0x0E06 gives 0x0E06 - 0x0E05 + 2 = 3.
	 */
	private short image(char c) {
		int i = -1;
		if (c > THAI_SPACE){
			if (c < THAI_LETTER_LU) {
				if (c < THAI_LETTER_KHO_KHON) {
					if (c <= THAI_LETTER_KO_KHAI)
						i = (c - THAI_LETTER_KO_KAI);
					else if (c == THAI_LETTER_KO_KHWAI)
						i = (c - THAI_LETTER_KO_KHAI);
				}
				else if (c > THAI_LETTER_KHO_KHON)
					i = (c - THAI_LETTER_KHO_KHON + 2);
			}
			else if (c > THAI_LETTER_LU) {
				if (c < THAI_PAI_YAN_NOI)
					i = (c - THAI_LETTER_LU + 34);
				else if (c > THAI_PAI_YAN_NOI) {
					if (c < THAI_VOWEL_SIGN_PHINTHU)
						i = (c - THAI_VOWEL_SIGN_SARA_A + 43);
					else if (c > THAI_BAHT_SIGN) {
						if (c < THAI_LAK_KHANG_YAO)
							i = (c - THAI_VOWEL_SIGN_SARA_E + 53);
						else if (c > THAI_MAI_YAMOK) {
							if (c < THAI_NIKKHAHIT)
								i = (c - THAI_VOWEL_MAI_TAI_KHU + 58);
						}
					}
				}
			}
		}
		return (short) i;
	}
	/**
	 * Moves from entry to entry while the current entry's compareStr result is not negative, or is
	 * negative and the next entry's is not positive. A length reading as -1 ends the group;
	 * stopping there returns 0, meaning no entry.
	 */
	private int getDictOffset(int i, int j) {
		boolean stop = true;
		int k = i;
		if (k != 0)
			do {
				stop = true;
				int l = k;
				int nextEntry = getDataLen(l) + getThData(l);
				short cmp = compareStr(getIDText(l), j);
				if (cmp < 0) {
					if (!(getIdLen(nextEntry) == -1)) {
						if (compareStr(getIDText(nextEntry), j) <= 0) {
							stop = !stop;
							k = nextEntry;
						}
					}
				} else {
					stop = !stop;
					k = nextEntry;
				}
			} while ((!(getIdLen(k) == -1)) && (!(stop)));
		if (getIdLen(k) == -1)
			i = 0;
		else
			i = k;
		return i;
	}
	/**
	 * Compares dictionary chars from i with text chars from j in toThaiAscii form, returning
	 * dictChar - textChar where they first differ or either side gives DONE.
	 */
	private short compareStr(int i, int j) {
		char textChar = toThaiAscii(
				m_text.setIndex(j));//convert unicode to dictionary Ascii
		char dictChar = m_dict.setIndex(i);
		for (; (textChar != 0xFFFF) && (dictChar != 0xFFFF) && (textChar == dictChar);
			 dictChar = m_dict.next()) {
			textChar = toThaiAscii(m_text.next());
		}
		return (short) (dictChar - textChar);
	}
	/**
	 * The short cast keeps the low 16 bits, so chars 0xFF and 0xFF, or DONE twice, read as -1.
	 */
	private short getIdLen(int i) {
		char low = m_dict.setIndex(i);
		char high = m_dict.next();
		short len = (short) sumInGroup(low, high);
		return len;
	}
	private int getIDText(int i) {
		return i + 2;
	}
	private short getDataLen(int i) {
		int dataPos = getIdLen(i) + i + 2;
		short len = getIdLen(dataPos);
		return len;
	}
	/**
	 * Data follows the id length, id text and data length: i + idLen + 4.
	 */
	private int getThData(int i) {
		int j = i + getIdLen(i) + 4;
		return j;
	}
	/**
	 * Walks an entry's data against the text from j. Each data char packs a six-bit code, expanded
	 * by decode, with two flag bits: on a match 0xC0 records a length and goes on, 0x40 records
	 * the last length and returns, others just go on. On a mismatch a 0xC0 or 0x80 char starts a
	 * branch that dictNext skips; otherwise the scan jumps past the next 0x40 char and stops if
	 * the char after it is one dictNext weighs. Returns true when any length was recorded.
	 */
	private boolean doComparision(int i, int j, CNavigateHelper navigatehelper) {
		short navIndex = 0;
		int k = j;
		int l = getThData(i);
		byte stop = 0;
		navigatehelper.anchorPos = -1;
		do {
			if (stop != 0)
				break;
			char c = toThaiAscii(m_text.setIndex(k));
			if ((c == 0xFFFF) || (isThaiSpace(c)) ||
				(l - getThData(i) >= getDataLen(i)))
				break;
			char dictChar = m_dict.setIndex(l);
			char code = (char) (dictChar & 0x3F);
			char flags = (char) (dictChar & 0xC0);
			char decoded = decode(code);
			// A text char below the code ends the walk without trying further data.
			if (c < decoded)
				break;
			else if (c == decoded) {
				if (flags == 0xc0) {
					navigatehelper.anchorPos++;
					// Lengths count from j inclusive, so k = j gives 1; k only grows, so navPos
					// stays ascending.
					navigatehelper.navPos[navIndex++] = k - j + 1;
				} else if (flags == 0x40) {
					navigatehelper.anchorPos++;
					navigatehelper.navPos[navIndex] = k - j + 1;
					if (navigatehelper.anchorPos <= -1)
						return false;
					else
						return true;
				}
				l++;
				k++;
				if ((k < m_text.getEndIndex()) && (l < m_dict.getEndIndex()));
				else {
					stop = 1;
				}
			} else if ((flags == 0xc0) || (flags == 0x80)) {
				m_dictPos = l;
				short depth = dictNext(i);
				l = m_dictPos;
				if ((depth > 0) || ((depth == 0) && (l - getThData(i) <
										  getDataLen(i))));
				else {
					stop = 1;
				}
			} else {
				dictChar = m_dict.setIndex(l);
				for (; ((dictChar & 0xC0) != 0x40) && (dictChar != 0xFFFF);
					 dictChar = m_dict.next()) ;
				l = m_dict.getIndex();
				char brace = m_dict.setIndex(++l);
				if ((brace == 'r') || (brace == 'l') || (brace == 'I') ||
					(brace == 'a') || ((brace < 'z') && (brace > 't')))
					stop = 1;
			}
		} while (true);
		if (navigatehelper.anchorPos <= -1)
			return false;
		else
			return true;
	}
	/**
	 * Adds a larger offset past each gap so codes follow image()'s order, giving decode(image(c))
	 * == toThaiAscii(c). Example: code 3 gives 0xA6, the form of 0x0E06, whose image is 3.
	 */
	private char decode(char c) {
		if (c < 0x23) {
			if (c < 0x3)
				if (c < 0x2)
					return (char) (c + 0xa1);
				else
					return (char) (c + 0xa2);
			else
				return (char) (c + 0xa3);
		} else if (c <= '4') {
			if (c <= '*') {
				return (char) (c + 0xa4);
			} else {
				return (char) (c + 0xa5);
			}
		} else if (c <= '?') {
			if (c <= '9')
				return (char) (c + '\253');
			else
				return (char) (c + '\255');
		} else {
			return (char) (65535);
		}
	}
	/**
	 * Each 0x80 or 0xC0 char adds one level and each 0x40 char among r, l, I, a and u to y removes
	 * braceWeight levels; at depth 0 or below it steps past that char and stops. Example: depth 3
	 * then 'w' ends at 0. If the data runs out first, the remaining depth is returned.
	 */
	private short dictNext(int i) {
		short depth = 0;
		while (m_dictPos - getThData(i) < getDataLen(i)) {
			char c = m_dict.setIndex(m_dictPos);
			char flags = (char) (c & 0xC0);
			if (flags == 0x40) {
				if ((c == 'r') || (c == 'l') || (c == 'I') || (c == 'a') ||
					((c < 'z') && (c > 't'))) {
					depth = (short) (depth - braceWeight(c));
					if (depth <= 0) {
						m_dictPos++;
						break;
					}
				}
			} else if ((flags == 0x80) || (flags == 0xC0)) {
				depth++;
			}
			m_dictPos++;
		}
		return depth;
	}
	/**
	 * 'r' 6, 'u' to 'y' 1 to 5 (c - 116), 'l' 7, 'I' 8, 'a' 9; every other char, 'z' included,
	 * gets -1.
	 */
	private short braceWeight(char c) {
		short weight = -1;
		switch (c) {
		case 'r':
			weight = 6;
			break;
		case 'u': // '\u0075'
		case 'v': // '\u0076'
		case 'w': // '\u0077'
		case 'x': // '\u0078'
		case 'y': // '\u0079'
			weight = (short) (c - 116);
			break;
		case 'l':
			weight = 7;
			break;
		case 'z': // '\u007A'
			break;
		case 'a': // '\u0061'
			weight = 9;
			break;
		case 'b': // '\u0062'
		case 'c': // '\u0063'
		case 'd': // '\u0064'
		case 'e': // '\u0065'
		case 'f': // '\u0066'
		case 'g': // '\u0067'
		case 'h': // '\u0068'
		case 'i': // '\u0069'
		case 'j': // '\u006A'
		case 'k': // '\u006B'
		case 'm': // '\u006D'
		case 'n': // '\u006E'
		case 'o': // '\u006F'
		case 'p': // '\u0070'
		case 'q': // '\u0071'
		case '_': // '\u005F'
		case '`': // '\u0060'
		case '{': // '\u007B'
		case '|': // '\u007C'
		case '}': // '\u007D'
		case '~': // '\u007E'
		case '\177': // '\u007F'
		default:
			weight = -1;
			break;
		case 'I': // '\u0049'
			weight = 8;
			break;
		}
		return weight;
	}
	private boolean isThaiDigit(char c) {
		if ((c >= THAI_DIGIT_ZERO) && (c <= THAI_DIGIT_NINE))
			return true;
		else
			return false;
	}
	private boolean isThaiSym(char c) {
		switch (c) {
		case THAI_PAI_YAN_NOI:
		case THAI_MAI_YAMOK:
		case THAI_FONGMAN:
		case THAI_BAHT_SIGN:
		case THAI_ANGKANKHU:
		case THAI_KHOMUT:
			return true;
		}
		return false;
	}
	private boolean isDeadChar(char c) {
		if ((c == THAI_VOWEL_SIGN_MAI_HAN_AKAT) ||
			((c >= THAI_VOWEL_SIGN_SARA_I) && (c <= THAI_VOWEL_SIGN_PHINTHU)) ||
			((c >= THAI_VOWEL_MAI_TAI_KHU) && (c <= THAI_YAMAKKAN)))
			return true;
		else
			return false;
	}
	private boolean isFrontVowel(char c) {
		if ((c >= THAI_VOWEL_SIGN_SARA_E) && (c <= THAI_VOWEL_SIGN_SARA_MAI_MALAI))
			return true;
		else
			return false;
	}
	private boolean isTonalMark(char c) {
		if ((c >= THAI_TONE_MAI_CHATTAWA) && (c <= THAI_TONE_MAI_CHATTAWA)) {
			return true;
		}
		else
			return false;
	}
	private boolean isConsonant(char c) {
		if ((c >= THAI_LETTER_KO_KAI) && (c <= THAI_LETTER_HO_NOK_HUK)) {
			return true;
		}
		else
			return false;
	}
	private boolean isUpperVowel(char c) {
		if ((c >= THAI_VOWEL_SIGN_SARA_I) && (c <= THAI_VOWEL_SIGN_SARA_UEE)) {
			return true;
		}
		else
			return false;
	}
	private boolean isLeftConsonant(char c) {
		boolean flag = true;
		switch ((int)c) {
		case THAI_LETTER_CHO_CHING:
		case THAI_LETTER_CHO_CHOE:
		case THAI_LETTER_PHO_PHUNG:
		case THAI_LETER_FO_FA:
		case THAI_LETTER_HO_HIP:
		case THAI_LETTER_HO_NOK_HUK:
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}
	/**
	 * The chars at which compareDict may start a match, RU aside.
	 */
	private boolean isConsonantLeftVowel(char c) {
		if ((isConsonant(c)) || (isFrontVowel(c))) {
			return true;
		}
		else
			return false;
	}
	/**
	 * 0x0E30 to 0x0E39, 0x0E45 and 0x0E48 to 0x0E4B.
	 */
	private boolean isAboveBelowBackTonal(char c) {
		if (((c >= THAI_VOWEL_SIGN_SARA_A) && (c <= THAI_VOWEL_SIGN_SARA_UU)) ||
                (c == THAI_LAK_KHANG_YAO) ||
			(((c >= THAI_TONE_MAI_EK) && (c <= THAI_TONE_MAI_CHATTAWA)))){
			return true;
		}
		else
			return false;
	}
	private boolean isThaiSpace(char c) {
		if (c == THAI_SPACE)
			return true;
		else
			return false;
	}
	/**
	 * The whole Thai block, digits and symbols included.
	 */
	private boolean isThaiChar(char c) {
		if ((c >= THAI_SPACE) && (c <= 0x0E5F)) {
			return true;
		}
		else
			return false;
	}
	/**
	 * wordCut leaves firstRound set when a word ends here: the char at i is 0, 0x0E00 or SARA MAI
	 * MAUN, or the one before is THANTHAKHAT or a vowel or tone mark other than MAI HAN AKAT.
	 */
	private boolean isBreakCharacter(int i) {
		char c = m_text.setIndex(i);
		char c1 = m_text.previous();
		if ((c == 0x0000) || (isThaiSpace(c)) ||
			(c == THAI_VOWEL_SIGN_SARA_MAI_MAUN) ||
			(c1 == THAI_THANTHAKHAT) ||
			(!(isConsonant(c1)) && !(c1 == THAI_VOWEL_SIGN_MAI_HAN_AKAT) &&
			 (isAboveBelowBackTonal(c1))))
			return true;
		else
			return false;
	}
	/**
	 * Inverse of toThaiAscii: 0xA0 to 0xFF back to 0x0E00 to 0x0E5F.
	 */
	private char toThaiUnicode(char c) {
		if ((c >= '\240') && (c <= '\377'))
			return (char) ((c + THAI_SPACE) - 160);
		else
			return c;
	}
	/**
	 * Maps the Thai block onto 0xA0 to 0xFF, the form the dictionary is compared in, so 0x0E01
	 * becomes 0xA1; other chars pass unchanged.
	 */
	private char toThaiAscii(char c) {
		if ((c >= THAI_SPACE) && (c <= 0x0E5F))
			return (char) ((c - THAI_SPACE) + 160);
		else
			return c;
	}
}
