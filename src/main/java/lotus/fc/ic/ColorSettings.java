package lotus.fc.ic;

import java.awt.Color;

/**
 * Supplies the color scheme used for a PlayerPanel and its menus.
 */
public interface ColorSettings
{
/**
 * Gets PlayerPanel's background color.
 * @return the background color
 */
	public Color getBackground();

/**
 * Gets PlayerPanel's foreground color.
 * @return the foreground color
 */
	public Color getForeground();

/**
 * Gets the text color.
 * @return the text color
 */
	public Color getText();

/**
 * Gets the disabled text color.
 * @return the disabled text color
 */
	public Color getDisabledText();

/**
 * Gets the menu background color.
 * @return the menu background color
 */
	public Color getMenuBackground();
}
