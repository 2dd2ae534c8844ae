/*
 * A node in a binary tree of strings. Each node holds one string and may have a left and a right
 * child node. setLeft and setRight wrap the given string in a new child node, which replaces any
 * earlier child and its whole subtree. Both throw until this node's own string is set, so setStr
 * or the one-argument constructor must run first. Null strings are rejected with
 * IllegalArgumentException.
 */
package lotus.util;

public class StringTree {

  /**
   * Thrown when a branch is set on a node that has no string yet; it keeps a reference to the node
   * that refused.
   */
  private static class NullStringTreeException extends RuntimeException {
    NullStringTreeException(StringTree tree) {
      super("StringTree: Illegal branch set on null key!");
      this.owner = tree;
    }

    private StringTree owner;
  }

  public String getStr() {
    return m_thisStr;
  }
  public StringTree getLeft() {
    return m_leftBranch;
  }
  public StringTree getRight() {
    return m_rightBranch;
  }
  public void setStr(String thisStr) {
    if (thisStr == null) {
      throw new IllegalArgumentException("setStr passed a null");
    }
    m_thisStr = thisStr;
  }
  public void setLeft(String leftBranch) {
    if (leftBranch == null) {
      throw new IllegalArgumentException("setLeft passed a null");
    }

    if (m_thisStr == null) {
      throw new NullStringTreeException(this);
    }
    m_leftBranch = new StringTree(leftBranch);
  }
  public void setRight(String rightBranch) {
    if (rightBranch == null) {
      throw new IllegalArgumentException("setLeft passed a null");
    }

    if (m_thisStr == null) {
      throw new NullStringTreeException(this);
    }
    m_rightBranch = new StringTree(rightBranch);
  }

  public StringTree() {
  }
  public StringTree(String thisStr) {
    if (thisStr != null) {
      setStr(thisStr);
    } else {
      throw new IllegalArgumentException("StringTree passed a null");
    }
  }
  private String    m_thisStr;
  private StringTree m_leftBranch;
  private StringTree m_rightBranch;
}
