package lotus.util;

import java.text.ParseException;
import java.text.RuleBasedCollator;

/**
 * RuleExt is a RuleBasedCollator built from a rule string whose
 * compare() goes through collation keys.
 */

class RuleExt extends RuleBasedCollator {

  public RuleExt(String rules) throws ParseException {
    super(rules);
  }

  public int compare(String source, String target) {
    // Comparing collation keys gives the same ordering as the collator's own compare.
    return getCollationKey(source).compareTo(getCollationKey(target));
  }

}
