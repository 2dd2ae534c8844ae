/*
 * Callback for receivers that are handed text one string at a time.
 */
package lotus.util;

public interface TextConsumer {
  public void newText(String newString);
}
