/*
 * Provides the _tr collation rules as a one-entry ListResourceBundle keyed "RuleStr", in the same
 * shape as the other NewRuleCollation bundles.
 */
package lotus.util.res;

import java.util.ListResourceBundle;

public class NewRuleCollation_tr extends ListResourceBundle {

  /**
   * Unlike the other lists, extra escaped symbols are placed among the digits 0 to 3. Near h, one
   * escaped entry sorts before plain i and another after I, and the list ends at Z with no entry
   * after it.
   */
  private static final String collation1 =
   "& 0 < \u00bc < \u00bd < \u00be < 1 < \u00b9 < 2 < \u00b2 < 3"+
   "< \u00b3 < 4 < 5 < 6 < 7 < 8 < 9 < a < A"+
   "< \u00aa < \u00e1 < \u00c1 < \u00e0 < \u00c0 < \u00e2 < \u00c2 < \u00e5 < \u00c5"+
   "< \u00e4 < \u00c4 < \u00e3 < \u00c3 < \u00e6 < \u00c6 < b < B < c"+
   "< C < \u00e7 < \u00c7 < d < D < e < E < \u00e9 < \u00c9"+
   "< \u00e8 < \u00c8 < \u00ea < \u00ca < \u00eb < \u00cb < f < F < g"+
   "< G < \u011f < \u011e < h < H < \u0131 < i < I < \u0130"+
   "< \u00ed < \u00cd < \u00ec < \u00cc < \u00ee < \u00ce < \u00ef < \u00cf < j"+
   "< J < k < K < l < L < m < M < n < N"+
   "< \u00f1 < \u00d1 < o < O < \u00ba < \u00f3 < \u00d3 < \u00f2 < \u00d2"+
   "< \u00f4 < \u00d4 < \u00f5 < \u00d5 < \u00f8 < \u00d8 < \u00f6 < \u00d6 < p"+
   "< P < q < Q < r < R < s < S < \u0161 < \u015f"+
   "< \u015e < t < T < u < U < \u00fa < \u00da < \u00f9 < \u00d9"+
   "< \u00fb < \u00db < \u00fc < \u00dc < v < V < w < W < x"+
   "< X < y < Y < \u00ff < z < Z";

   /**
    * Returns a fresh two-dimensional array whose single row maps "RuleStr" to the rule text above.
    */
   public Object[][] getContents() {
     String[][] contents = new String[1][2];
     contents[0][0] = "RuleStr";
     contents[0][1] = collation1; 
     return contents;
  }
}
