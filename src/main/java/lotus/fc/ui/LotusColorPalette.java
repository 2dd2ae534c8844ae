/*
 * Holds the fixed AWT colors that the Lotus widgets paint with, as shared static constants;
 * instances can also be built from a packed RGB int.
 */
package lotus.fc.ui;

import java.awt.Color;

/**
 * Defines Lotus Color palette
 * 
 */
public class LotusColorPalette extends Color
{
	/**
	 * Constructor
	 * @param color
	 */
	public LotusColorPalette ( int color )
	{
		// The int is read as packed 0xRRGGBB, as by java.awt.Color(int).
		super ( color );
	}
	
	/**
	 * Black
	 */
	public static final Color color0 = new Color (0, 0, 0 );           

	/**
	 * Black
	 */
	public static final Color color1 = new Color ( 0, 0, 0 );
	
	/**
	 * Dark Green
	 */
	public static final Color color2 = new Color ( 51, 51, 0 ); 
	
	/**
	 * Dark Green
	 */
	public static final Color color3 = new Color(51,51,0);            
	
	/**
	 * Equal by Color.equals to color6, color7 and gray2, which hold the same RGB values.
	 */
	public static final Color color4 = new Color(153,153,102);

	public static final Color color5 = new Color(102,102,51);

	public static final Color color6 = new Color(153,153,102);

	public static final Color color7 = new Color(153,153,102);       

	/**
	 * color9, color10 and gray3 all hold the same RGB values.
	 */
	public static final Color color9 = new Color(204,204,153);

	public static final Color color10 = new Color(204,204,153);

	/**
	 *    Ivory
	 */
	public static final Color color11 = new Color(255,255,204);  

	/**
	 *    white
	 */
	public static final Color color12 = new Color( 255, 255, 255 ); 

	public static final Color gray1 = new Color(102,102,102);  

	public static final Color gray2 = new Color(153,153,102);

	public static final Color gray3 = new Color(204,204,153);

	public static final Color flash1 = new Color(153,0,0);

}
