/*
 * Receives dialup progress: a start status, integer status changes, errors and completion.
 */
package marimba.desktop;

public interface DialupWatcher {

	public void start(String status);
	public void done();
	public boolean error();
	public void statusChange(int value);
	
}
