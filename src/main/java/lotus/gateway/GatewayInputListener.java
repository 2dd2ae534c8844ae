/*
 * Callbacks GatewayInput makes to its owner as watched items and trigger arrive.
 */
package lotus.gateway;

/*  Applet interface
 */
public interface GatewayInputListener
 {
  public void watchItemAvailable (String dsName);

  public void watchItemsAvailable ();

  public void watchItemChanged (String dsName);

  public void triggerFound ();
 };
