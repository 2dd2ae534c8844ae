/*
 * A RuleBasedCollator that rewrites each string into a signature before collating it. Leading
 * vowels are moved after the consonant that follows them, and tone marks are moved after a
 * following above or below vowel. Certain characters are mapped to others, some are dropped, and
 * all tone marks are gathered at the end. getCollationKey and compare apply the same rewrite, so
 * keys and comparisons agree with each other.
 */
package lotus.util;

import java.text.CollationKey;
import java.text.ParseException;
import java.text.RuleBasedCollator;

/**
 * Extensions to normal RuleBasedCollator to define the rules, and
 * Thai text in particular.
 *
 */
class ThaiRuleExt extends RuleBasedCollator {
  public ThaiRuleExt(String rules) throws ParseException {
    super(rules);
  }

  public CollationKey getCollationKey(String source) {
    return super.getCollationKey(thaiCreateSignature(source));
  }

  /**
   * Each string here is rewritten once, as in getCollationKey, before
   * comparison.
   */
  public int compare(String source, String target) {
    source = thaiCreateSignature(source);
    target = thaiCreateSignature(target);
    // Takes keys from the superclass rather than from this class's getCollationKey, which would
    // rewrite the already-rewritten strings a second time.
    return super.getCollationKey(source).compareTo(super.getCollationKey(target));
  }

  private String thaiCreateSignature(String text) {
    StringBuffer buffer = new StringBuffer(text);
    int len = buffer.length();
    // A single left-to-right pass. A swapped character lands at i+1 and is examined again on the
    // next step, so a pre-vowel can move past several consonants: pre-vowel P with consonants C1
    // C2 becomes C1 P C2, then C1 C2 P.
    for (int i = 0; i < len; i++) {
      char curChar = buffer.charAt(i);
      if ((isPreVowel(curChar)) &&
          (isNextBaseConsonant(buffer,len,i))) {
        swap(buffer,i,i+1);
      } else if ((isTonal(curChar)) &&
                 (isNextABVowel(buffer,len,i))) {
        swap(buffer,i,i+1);
      } else if ((curChar == '\u0E4E' /* the yamak */) ||
                 (curChar == '\u0E45' /* the implied The */)) {
        buffer.setCharAt(i, '\u0E2F'); // regard as the SALAS
      } else if (curChar == '\u0E4D' /* Nikahit */) {
        buffer.setCharAt(i, '\u0E33'); // regard it as Sara Ar Uthiri
      } else if (isReplaceAfterWhite(curChar)) {
        buffer.setCharAt(i, '\u0E00'); // change to white space
      }
    }
    // Swaps and replacements keep the length unchanged, so the original len still covers the whole
    // buffer.
    return arrangeTonal(buffer,len).toString();
  }

  private void swap(StringBuffer buffer, int low, int high) {
    char tmp = buffer.charAt(high);
    buffer.setCharAt(high, buffer.charAt(low));
    buffer.setCharAt(low, tmp);
  }

  private boolean isReplaceAfterWhite(char curChar) {
    switch (curChar) {
    case ',':
    case '-':
    case '\u0E2F': //SALAS
    case '\u0E46':
    case '\u0E4F':
    case '\u0E5A':
    case '\u0E5B':
      return true;
    default:
      return false;
    }
  }

  private StringBuffer arrangeTonal(StringBuffer buffer, int len) {
    StringBuffer tonal = new StringBuffer();
    StringBuffer arranged = new StringBuffer();

    for (int i = 0; i < len; i++) {
      char curChar = buffer.charAt(i);
      if (isTonal(curChar)) {
        tonal.append(buffer.charAt(i));
      } else if ((curChar == '.') ||
                 (curChar == '\u0E3A') ||
                 (curChar == '\u0E3F')) {
        //Nothing
      } else {
        arranged.append(buffer.charAt(i));
      }
    }
    arranged.append(tonal.toString());
    return arranged;
  }

  private boolean isNextBaseConsonant(StringBuffer buffer, int len, int i) {
    // The bound check means the last character never counts as having a following consonant, so it
    // is never swapped.
    if (i+1 < len) {
      char nextChar = buffer.charAt(i+1);
      if ((nextChar >= '\u0E01') &&
          (nextChar <= '\u0E2E'))
        return true;
    }
    return false;
  }
  private boolean isPreVowel(char curChar) {
    if ((curChar >= '\u0E40') &&
        (curChar <= '\u0E44'))
      return true;
    return false;
  }

  private boolean isNextABVowel(StringBuffer buffer, int len, int i) {
    if (i+1 < len) {
      char nextChar = buffer.charAt(i+1);
      if ((nextChar >= '\u0E34') &&
          (nextChar <= '\u0E39'))
        return true;
    }
    return false;
  }

  private boolean isTonal(char curChar) {
    if ((curChar >= '\u0E47') &&
        (curChar <= '\u0E4C'))
      return true;
    return false;
  }
}
