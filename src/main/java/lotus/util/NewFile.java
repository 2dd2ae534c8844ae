/*
 * Declares a single no-argument newFile() method for implementers.
 */
package lotus.util;

public interface NewFile
  {
  public void newFile();
  };
