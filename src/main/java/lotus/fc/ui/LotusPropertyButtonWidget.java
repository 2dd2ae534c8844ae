/*
 * Declares a command button subclass that adds no members.
 */
package lotus.fc.ui;

public class LotusPropertyButtonWidget extends LotusCommandButtonWidget
{

}
