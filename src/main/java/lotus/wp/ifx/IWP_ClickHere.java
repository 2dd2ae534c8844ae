/*
 * Named field with separate prompt and text strings, plus an isChanged query.
 */
package lotus.wp.ifx;

public abstract interface IWP_ClickHere extends IWP_Base
{
	public abstract void setPrompt(String prompt);

	public abstract String getPrompt();

	public abstract void setText(String text);

	public abstract String getText();

	public abstract boolean isChanged();
}
