/*
 * Keeps distinct strings in the order a Collator gives by inserting each one into an unbalanced
 * binary search tree of StringTree nodes, then reads them back with an in-order walk. A collator
 * must be set before any string is added, and the array constructor sets it first. Strings the
 * collator calls equal are kept only once. getAsStringArray sizes a buffer from a node count,
 * fills it in order, and then trims it to the filled length.
 */
package lotus.util;

import java.text.Collator;

public class StringsSortedAlphabetically {
  public StringsSortedAlphabetically() {
  }
  public StringsSortedAlphabetically(String[] inputArray,
                                     Collator thisCollator) {
    if ((inputArray != null) && (inputArray.length >= 0)) {
      // The collator must be in place before the strings go in, because addStr throws while none
      // is set.
      setCollator(thisCollator);
      addStr(inputArray);
    } else {
      throw new IllegalArgumentException("StringsSortedAlphabetically passed a null array");
    }
  }
  private void add(StringTree thisBranch, String newStr) {
    if (thisBranch == null) {
      throw new IllegalArgumentException("StringTree branch is null");
    }

    if (newStr == null) {
      throw new IllegalArgumentException("Add passed null str");
    }

    if (m_thisCollator == null) {
      throw new IllegalStateException("Add: m_thisCollator is null");
    }
    // Goes right when the node's string sorts before newStr and left when it sorts after,
    // recursing until it reaches an empty slot. With root "b", adding "a" gives compare("b","a") >
    // 0, so "a" becomes the left child, and adding "b" again gives 0 and is dropped. Input that is
    // already sorted makes every node a right child, so the recursion depth grows with the count.
    int result;
    if ((result = m_thisCollator.compare(thisBranch.getStr(),newStr)) < 0) { // thisBranch < newStr
      // so go right
      if (thisBranch.getRight() == null) {
        thisBranch.setRight(newStr);
      } else {
        add(thisBranch.getRight(),newStr);
      }
    } else if (result == 0) {
      // Equal...do nothing
    } else if (result > 0) {
      if (thisBranch.getLeft() == null) {
        thisBranch.setLeft(newStr);
      } else {
        add(thisBranch.getLeft(),newStr);
      }
    }
  }

  public void addStr(String newStr) {
    if (newStr == null) {
      throw new IllegalArgumentException("AddStr: str passed as null!");
    }

    if (m_thisCollator == null) {
      throw new IllegalStateException("AddStr: m_thisCollator is null");
    }
    // The first string added becomes the root, and every later string is placed relative to it.
    if (m_thisSortedTree == null) {
      m_thisSortedTree = new StringTree(newStr);
    } else {
      add(m_thisSortedTree,newStr);
    }
  }
  public void addStr(String[] newStrs) {
    if (newStrs == null) {
      throw new IllegalArgumentException("AddStr: array is passed as null!");
    }
    int maxStrs = newStrs.length;
    for (int i = 0; i < maxStrs; i++) {
      addStr(newStrs[i]);
    }
  }

  /**
   * Returns a new array of size slots holding the first size entries of strs, or an empty array
   * when strs is null. strs must hold at least size entries.
   */
  private String[] createNewArray(String strs[],int size) {
    if (size <= 0) {
      throw new IllegalArgumentException("createNewArray: size has invalid array size!");
    }
    String newStrs[];
    if (strs != null) {
      String originalStrs[] = strs;
      newStrs = new String[size];
      for (int i = 0; i < size; i++) {
        newStrs[i] = originalStrs[i];
      }
    } else {
      newStrs = new String[size];
    }
    return newStrs;
  }
  private int dumpTreeToArrayAlphabetically(String[] strs, int curIndex,
                                            StringTree thisBranch) {
    if (strs == null) {
      throw new IllegalArgumentException("dumpTreeToArrayAlphabetically: strArray is null!");
    }
    // curIndex is the next slot to write and must lie inside the array.
    if ((curIndex < 0) || (strs.length <= curIndex)) {
      throw new IllegalArgumentException("dumpTreeToArrayAlphabetically: curIndex has bad index!");
    }
    if (thisBranch == null) {
      throw new IllegalArgumentException("dumpTreeToArrayAlphabetically: thisBranch is null!");
    }
    // Do low branch if it exists
    if (thisBranch.getLeft() != null) {
      curIndex = dumpTreeToArrayAlphabetically(strs,curIndex,thisBranch.getLeft());
    }

    // This node's string is written after every string in its left subtree and before its right
    // subtree. With root "b", left "a" and right "c": "a" goes to slot 0, "b" to 1, "c" to 2, and
    // the call returns 3.
    strs[curIndex++] = thisBranch.getStr();
    if (strs.length == curIndex) { // Array needs to be expanded
      strs = createNewArray(strs,curIndex + INCREMENT_ARRAY);
    }
    // Do high branch if it exists
    if (thisBranch.getRight() != null) {
      curIndex = dumpTreeToArrayAlphabetically(strs,curIndex,thisBranch.getRight());
    }
    return(curIndex);
  }
  // Number of strings held in the given branch and its sub-branches
  private int countStrings(StringTree thisBranch) {
    if (thisBranch == null) {
      return 0;
    }
    return 1 + countStrings(thisBranch.getLeft()) + countStrings(thisBranch.getRight());
  }
  public String[] getAsStringArray() {
    if (m_thisSortedTree == null) {
      throw new IllegalStateException("StringsSortedAlphabetically: m_thisSortedTree is null!");
    }
    // The buffer has one slot per stored string plus INCREMENT_ARRAY spare; for 3 strings that is
    // 53 slots.
    String[] curArray = new String[countStrings(m_thisSortedTree) + INCREMENT_ARRAY];
    int elementCount = dumpTreeToArrayAlphabetically(curArray,0,m_thisSortedTree);
    String outStrs[] = null;
    if (elementCount > 0) {
      // Trims the buffer to exactly the strings written, so 3 strings give a 3-element array.
      outStrs = createNewArray(curArray,elementCount);
    }
    return outStrs;
  }

  public Collator getCollator() {
    return m_thisCollator;
  }

  public void setCollator(Collator newCollator) {
    if (newCollator == null) {
      throw new IllegalArgumentException("StringsSortedAlphabetically passed a null LotusCollator");
    }
    m_thisCollator = newCollator;
  }
  private StringTree m_thisSortedTree;
  private Collator m_thisCollator;
  /**
   * Number of spare slots added beyond the string count when sizing an array.
   */
  private static final int INCREMENT_ARRAY = 50;
}
