/*
 * Registers and removes sheet listeners and fires an event by name.
 */
package lotus.sheet;

public interface SheetEventSource
{
	void addSheetEventListener(SheetEventListener lstnr);
	void removeSheetEventListener(SheetEventListener lstnr);
	void fireSheetEvent(String name);
}
