package marimba.text;

import java.awt.Font;

/**
 * A font of a family in one face and size.
 */
public class DeviceFont
{
    public Font font;

    public DeviceFont(String name, int face, int size)
    {
	// face is used as the Font style; Style.getFont always passes 0 to 3.
	font = new Font(name, face, size);
    }
}
