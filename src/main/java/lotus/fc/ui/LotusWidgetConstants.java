/*
 * Shared constants for the UI widgets. The 100–112 values are kind ids, and LotusTextBoxWidget
 * switches on them to pick its painting. The rest are fixed pixel sizes, the default font triple,
 * and short string ids.
 */
package lotus.fc.ui;

public interface LotusWidgetConstants {
	/**
	 * Each kind id is distinct, so the switch in LotusTextBoxWidget can tell them apart.
	 */
	public final static int	PRESENTATION	= 100;
	public final static int	LISTBOX			= 101;
	public final static int	DROPDOWNLIST	= 102;
	public final static int	STATIC			= 103;
	public final static int	DYNAMIC			= 104;
	public final static int	SPINNERBOX		= 105;
	public final static int	COMMANDBUTTON	= 106;
	public final static int	PROPERTYBUTTON	= 107;
	public final static int	TEXTBOX			= 108;
	public final static int	COLORPALETTE	= 109;
	public final static int	BUTTONGROUP		= 110;
	public final static int	STATICTEXT		= 111;
	public final static int	DROPDOWNCOMBO	= 112;
	
	/**
	 * LotusTextBoxWidget.getPreferredSize returns exactly these two values and also sets its
	 * height to 16.
	 */
	public final static int	SPINBOXHEIGHT		= 16;
	public final static int	SPINBOXWIDTH		= 40;
	
	public final static int	SCROLLBAR_WIDTH		= 11;
	public final static int	SCROLLBAR_HEIGHT	= 40;
	
	public final static int	INSET	= 5;
	
	public final static int	COLORPICKER_WIDTH	= 22;
	public final static int	COLORPICKER_HEIGHT	= 16;
	public final static int	COLORPALETTE_HEIGHT	= 35;
	public final static int	COLORPALETTE_WIDTH	= 140;
	
	public final static int	LISTBOX_WIDTH	= 50;
	public final static int	LISTBOX_HEIGHT	= 36;
	
	public final static int	FOLDERFONT_PLUS		= 8;
	public final static int	FOLDERRAISE_FONT	= -3;
	public final static int	TABWIDTH_PLUS		= 20;
	
	
	/**
	 * Passed together to FontCache.getFont by every LotusTextBoxWidget constructor. A style of 0
	 * is java.awt.Font.PLAIN.
	 */
	public final static String fontFace = "Dialog";
	public final static int fontStyle = 0;
	public final static int fontSize = 10;

	public final static String ID_MORECOLORSLABEL	= "ML";
	public final static String ID_REDLABEL			= "RL";
	public final static String ID_GREENLABEL		= "GL";
	public final static String ID_BLUELABEL			= "BL";
	public final static String ID_OK				= "OL";
	public final static String ID_CANCEL			= "CL";

}
