package lotus.graphics;

import java.awt.Color;
import java.io.IOException;

class ColorLib
{
	/**
	 * Layout of map: entries 0 to LIBSIZE-1 hold the 256-colour library, and entries PAL_OFFSET to
	 * MAPSIZE-1 hold the PALSIZE palette slots, so 256 + 128 = 384.
	 */
	public static final int PALSIZE = 128;
	public static final int LIB_BASE = 0;
	public static final int LIBROWS = 16;
	public static final int LIBCOLS = 16;
	public static final int LIBSIZE = 256;
	public static final int MAPSIZE = 384;
	public static final int PAL_OFFSET = 256;

	/**
	 * Exactly 256 entries, one per library index. Index 31 (0x1F) is black, 111 (0x6F) is grey 128
	 * and 240 (0xF0) is white, matching LIBC_BLACK, LIBC_50GRAY and LIBC_WHITE.
	 */
	static Color defaultColorLib[] = {
		new Color(255, 255, 255), // Index: 0
		new Color(255, 255, 255), // Index: 1
		new Color(255, 255, 255), // Index: 2
		new Color(255, 255, 255), // Index: 3
		new Color(255, 255, 255), // Index: 4
		new Color(255, 255, 255), // Index: 5
		new Color(255, 255, 255), // Index: 6
		new Color(255, 255, 255), // Index: 7
		new Color(255, 255, 255), // Index: 8
		new Color(255, 255, 255), // Index: 9
		new Color(255, 255, 255), // Index: 0xA
		new Color(255, 255, 255), // Index: 0xB
		new Color(255, 255, 255), // Index: 0xC
		new Color(255, 255, 255), // Index: 0xD
		new Color(255, 255, 255), // Index: 0xE
		new Color(255, 255, 255), // Index: 0xF
		new Color(127, 96, 79), // Index: 0x10
		new Color(161, 98, 82), // Index: 0x11
		new Color(128, 98, 16), // Index: 0x12
		new Color(130, 130, 63), // Index: 0x13
		new Color(63, 98, 31), // Index: 0x14
		new Color(60, 97, 62), // Index: 0x15
		new Color(55, 96, 94), // Index: 0x16
		new Color(16, 65, 96), // Index: 0x17
		new Color(66, 66, 130), // Index: 0x18
		new Color(98, 96, 161), // Index: 0x19
		new Color(98, 65, 129), // Index: 0x1A
		new Color(96, 49, 129), // Index: 0x1B
		new Color(96, 33, 98), // Index: 0x1C
		new Color(98, 33, 82), // Index: 0x1D
		new Color(129, 63, 98), // Index: 0x1E
		new Color(0, 0, 0), // Index: 0x1F
		new Color(208, 177, 161), // Index: 0x20
		new Color(224, 161, 117), // Index: 0x21
		new Color(210, 176, 106), // Index: 0x22
		new Color(192, 194, 124), // Index: 0x23
		new Color(130, 193, 104), // Index: 0x24
		new Color(129, 192, 151), // Index: 0x25
		new Color(127, 194, 188), // Index: 0x26
		new Color(113, 178, 207), // Index: 0x27
		new Color(177, 177, 210), // Index: 0x28
		new Color(159, 159, 224), // Index: 0x29
		new Color(192, 161, 224), // Index: 0x2A
		new Color(226, 159, 222), // Index: 0x2B
		new Color(239, 145, 235), // Index: 0x2C
		new Color(226, 159, 200), // Index: 0x2D
		new Color(241, 143, 188), // Index: 0x2E
		new Color(47, 47, 47), // Index: 0x2F
		new Color(32, 0, 0), // Index: 0x30
		new Color(98, 33, 0), // Index: 0x31
		new Color(65, 32, 0), // Index: 0x32
		new Color(16, 16, 0), // Index: 0x33
		new Color(0, 16, 0), // Index: 0x34
		new Color(0, 18, 12), // Index: 0x35
		new Color(0, 18, 31), // Index: 0x36
		new Color(0, 16, 64), // Index: 0x37
		new Color(0, 0, 194), // Index: 0x38
		new Color(0, 0, 175), // Index: 0x39
		new Color(0, 0, 79), // Index: 0x3A
		new Color(0, 0, 64), // Index: 0x3B
		new Color(32, 0, 66), // Index: 0x3C
		new Color(64, 0, 64), // Index: 0x3D
		new Color(65, 0, 18), // Index: 0x3E
		new Color(64, 64, 64), // Index: 0x3F
		new Color(64, 0, 0), // Index: 0x40
		new Color(161, 31, 18), // Index: 0x41
		new Color(96, 66, 0), // Index: 0x42
		new Color(33, 33, 0), // Index: 0x43
		new Color(0, 33, 0), // Index: 0x44
		new Color(0, 32, 31), // Index: 0x45
		new Color(0, 32, 65), // Index: 0x46
		new Color(0, 32, 79), // Index: 0x47
		new Color(0, 0, 224), // Index: 0x48
		new Color(0, 0, 161), // Index: 0x49
		new Color(0, 0, 97), // Index: 0x4A
		new Color(31, 0, 98), // Index: 0x4B
		new Color(64, 0, 95), // Index: 0x4C
		new Color(98, 0, 66), // Index: 0x4D
		new Color(98, 0, 18), // Index: 0x4E
		new Color(79, 79, 79), // Index: 0x4F
		new Color(96, 0, 0), // Index: 0x50
		new Color(194, 18, 18), // Index: 0x51
		new Color(130, 66, 0), // Index: 0x52
		new Color(66, 66, 0), // Index: 0x53
		new Color(0, 66, 0), // Index: 0x54
		new Color(0, 64, 35), // Index: 0x55
		new Color(0, 50, 63), // Index: 0x56
		new Color(0, 32, 96), // Index: 0x57
		new Color(0, 32, 194), // Index: 0x58
		new Color(34, 34, 192), // Index: 0x59
		new Color(0, 0, 128), // Index: 0x5A
		new Color(31, 0, 127), // Index: 0x5B
		new Color(128, 0, 128), // Index: 0x5C
		new Color(130, 0, 64), // Index: 0x5D
		new Color(128, 0, 0), // Index: 0x5E
		new Color(95, 95, 95), // Index: 0x5F
		new Color(160, 0, 0), // Index: 0x60
		new Color(225, 0, 0), // Index: 0x61
		new Color(161, 63, 0), // Index: 0x62
		new Color(98, 98, 0), // Index: 0x63
		new Color(0, 96, 0), // Index: 0x64
		new Color(0, 96, 60), // Index: 0x65
		new Color(0, 64, 65), // Index: 0x66
		new Color(0, 47, 128), // Index: 0x67
		new Color(0, 0, 255), // Index: 0x68
		new Color(32, 32, 160), // Index: 0x69
		new Color(34, 0, 161), // Index: 0x6A
		new Color(64, 0, 128), // Index: 0x6B
		new Color(161, 0, 159), // Index: 0x6C
		new Color(192, 0, 127), // Index: 0x6D
		new Color(159, 0, 15), // Index: 0x6E
		new Color(128, 128, 128), // Index: 0x6F
		new Color(194, 0, 0), // Index: 0x70
		new Color(255, 0, 0), // Index: 0x71
		new Color(191, 65, 0), // Index: 0x72
		new Color(128, 128, 0), // Index: 0x73
		new Color(0, 128, 0), // Index: 0x74
		new Color(0, 130, 80), // Index: 0x75
		new Color(0, 96, 98), // Index: 0x76
		new Color(0, 64, 128), // Index: 0x77
		new Color(0, 31, 226), // Index: 0x78
		new Color(64, 64, 194), // Index: 0x79
		new Color(64, 0, 162), // Index: 0x7A
		new Color(96, 0, 161), // Index: 0x7B
		new Color(224, 0, 224), // Index: 0x7C
		new Color(223, 0, 127), // Index: 0x7D
		new Color(194, 0, 65), // Index: 0x7E
		new Color(143, 143, 143), // Index: 0x7F
		new Color(224, 31, 37), // Index: 0x80
		new Color(225, 32, 0), // Index: 0x81
		new Color(226, 98, 0), // Index: 0x82
		new Color(161, 161, 0), // Index: 0x83
		new Color(0, 160, 0), // Index: 0x84
		new Color(0, 159, 130), // Index: 0x85
		new Color(0, 128, 128), // Index: 0x86
		new Color(0, 96, 160), // Index: 0x87
		new Color(0, 65, 194), // Index: 0x88
		new Color(0, 33, 191), // Index: 0x89
		new Color(65, 0, 194), // Index: 0x8A
		new Color(129, 0, 255), // Index: 0x8B
		new Color(255, 0, 255), // Index: 0x8C
		new Color(255, 0, 128), // Index: 0x8D
		new Color(255, 0, 65), // Index: 0x8E
		new Color(162, 162, 162), // Index: 0x8F
		new Color(255, 31, 53), // Index: 0x90
		new Color(255, 31, 16), // Index: 0x91
		new Color(255, 129, 0), // Index: 0x92
		new Color(191, 191, 0), // Index: 0x93
		new Color(0, 194, 0), // Index: 0x94
		new Color(0, 193, 150), // Index: 0x95
		new Color(0, 193, 194), // Index: 0x96
		new Color(65, 129, 192), // Index: 0x97
		new Color(0, 98, 225), // Index: 0x98
		new Color(65, 65, 255), // Index: 0x99
		new Color(66, 0, 255), // Index: 0x9A
		new Color(194, 0, 255), // Index: 0x9B
		new Color(255, 34, 255), // Index: 0x9C
		new Color(245, 43, 151), // Index: 0x9D
		new Color(255, 34, 89), // Index: 0x9E
		new Color(178, 178, 178), // Index: 0x9F
		new Color(255, 64, 64), // Index: 0xA0
		new Color(255, 66, 30), // Index: 0xA1
		new Color(255, 191, 24), // Index: 0xA2
		new Color(225, 225, 0), // Index: 0xA3
		new Color(0, 225, 0), // Index: 0xA4
		new Color(0, 225, 173), // Index: 0xA5
		new Color(0, 224, 224), // Index: 0xA6
		new Color(0, 130, 191), // Index: 0xA7
		new Color(0, 128, 255), // Index: 0xA8
		new Color(65, 129, 255), // Index: 0xA9
		new Color(130, 66, 255), // Index: 0xAA
		new Color(193, 64, 255), // Index: 0xAB
		new Color(255, 66, 249), // Index: 0xAC
		new Color(255, 64, 160), // Index: 0xAD
		new Color(255, 64, 112), // Index: 0xAE
		new Color(191, 191, 191), // Index: 0xAF
		new Color(255, 128, 128), // Index: 0xB0
		new Color(255, 129, 65), // Index: 0xB1
		new Color(255, 225, 24), // Index: 0xB2
		new Color(225, 225, 64), // Index: 0xB3
		new Color(0, 255, 0), // Index: 0xB4
		new Color(0, 255, 178), // Index: 0xB5
		new Color(0, 255, 255), // Index: 0xB6
		new Color(0, 161, 224), // Index: 0xB7
		new Color(33, 129, 255), // Index: 0xB8
		new Color(97, 129, 255), // Index: 0xB9
		new Color(161, 96, 255), // Index: 0xBA
		new Color(192, 98, 255), // Index: 0xBB
		new Color(255, 95, 255), // Index: 0xBC
		new Color(255, 96, 175), // Index: 0xBD
		new Color(255, 96, 136), // Index: 0xBE
		new Color(210, 210, 210), // Index: 0xBF
		new Color(255, 159, 159), // Index: 0xC0
		new Color(255, 159, 113), // Index: 0xC1
		new Color(255, 255, 0), // Index: 0xC2
		new Color(224, 224, 116), // Index: 0xC3
		new Color(65, 255, 50), // Index: 0xC4
		new Color(66, 255, 199), // Index: 0xC5
		new Color(66, 255, 255), // Index: 0xC6
		new Color(0, 191, 255), // Index: 0xC7
		new Color(82, 145, 239), // Index: 0xC8
		new Color(128, 128, 255), // Index: 0xC9
		new Color(192, 130, 255), // Index: 0xCA
		new Color(224, 129, 255), // Index: 0xCB
		new Color(255, 127, 255), // Index: 0xCC
		new Color(255, 130, 194), // Index: 0xCD
		new Color(255, 130, 160), // Index: 0xCE
		new Color(225, 225, 225), // Index: 0xCF
		new Color(255, 192, 182), // Index: 0xD0
		new Color(255, 194, 129), // Index: 0xD1
		new Color(255, 255, 53), // Index: 0xD2
		new Color(241, 241, 128), // Index: 0xD3
		new Color(128, 255, 128), // Index: 0xD4
		new Color(130, 255, 202), // Index: 0xD5
		new Color(128, 255, 255), // Index: 0xD6
		new Color(130, 224, 255), // Index: 0xD7
		new Color(130, 192, 255), // Index: 0xD8
		new Color(159, 159, 255), // Index: 0xD9
		new Color(194, 159, 255), // Index: 0xDA
		new Color(226, 159, 255), // Index: 0xDB
		new Color(255, 159, 255), // Index: 0xDC
		new Color(255, 159, 207), // Index: 0xDD
		new Color(255, 159, 169), // Index: 0xDE
		new Color(239, 239, 239), // Index: 0xDF
		new Color(255, 225, 220), // Index: 0xE0
		new Color(255, 225, 176), // Index: 0xE1
		new Color(255, 255, 128), // Index: 0xE2
		new Color(241, 241, 180), // Index: 0xE3
		new Color(194, 255, 145), // Index: 0xE4
		new Color(193, 255, 213), // Index: 0xE5
		new Color(193, 255, 255), // Index: 0xE6
		new Color(161, 226, 255), // Index: 0xE7
		new Color(192, 225, 255), // Index: 0xE8
		new Color(191, 191, 255), // Index: 0xE9
		new Color(210, 191, 255), // Index: 0xEA
		new Color(225, 191, 255), // Index: 0xEB
		new Color(255, 193, 253), // Index: 0xEC
		new Color(255, 192, 228), // Index: 0xED
		new Color(255, 192, 206), // Index: 0xEE
		new Color(247, 247, 247), // Index: 0xEF
		new Color(255, 255, 255), // Index: 0xF0
		new Color(255, 239, 206), // Index: 0xF1
		new Color(255, 255, 194), // Index: 0xF2
		new Color(255, 255, 208), // Index: 0xF3
		new Color(224, 255, 191), // Index: 0xF4
		new Color(224, 255, 223), // Index: 0xF5
		new Color(224, 255, 255), // Index: 0xF6
		new Color(194, 239, 255), // Index: 0xF7
		new Color(224, 241, 255), // Index: 0xF8
		new Color(224, 224, 255), // Index: 0xF9
		new Color(232, 224, 255), // Index: 0xFA
		new Color(241, 224, 255), // Index: 0xFB
		new Color(255, 224, 255), // Index: 0xFC
		new Color(255, 224, 245), // Index: 0xFD
		new Color(255, 224, 230), // Index: 0xFE
		new Color(255, 255, 255) // Index: 0xFF
	};

	/**
	 * 128 palette slots, each holding a library index below 256. Slot 0 holds 31, so map[256]
	 * starts as black.
	 */
	static short defaultPalette[] = {
		(short) 31, (short) 31, (short) 31, (short) 31, (short) 31, (short) 255, (short) 242, (short) 115, (short) 255,
		(short) 175, (short) 0, (short) 115, (short) 104, (short) 194, (short) 116, (short) 112, (short) 146, (short) 92,
		(short) 149, (short) 90, (short) 147, (short) 125, (short) 134, (short) 129, (short) 31, (short) 31, (short) 31,
		(short) 31, (short) 31, (short) 175, (short) 116, (short) 242, (short) 35, (short) 19, (short) 31, (short) 242,
		(short) 255, (short) 175, (short) 242, (short) 114, (short) 104, (short) 146, (short) 112, (short) 148, (short) 90,
		(short) 116, (short) 94, (short) 175, (short) 175, (short) 96, (short) 126, (short) 146, (short) 162, (short) 90,
		(short) 84, (short) 111, (short) 240, (short) 112, (short) 94, (short) 194, (short) 242, (short) 104, (short) 116,
		(short) 31, (short) 31, (short) 31, (short) 31, (short) 31, (short) 31, (short) 255, (short) 242, (short) 115,
		(short) 255, (short) 175, (short) 0, (short) 115, (short) 104, (short) 194, (short) 116, (short) 112, (short) 146,
		(short) 92, (short) 149, (short) 90, (short) 147, (short) 125, (short) 134, (short) 129, (short) 31, (short) 31,
		(short) 31, (short) 31, (short) 31, (short) 175, (short) 116, (short) 242, (short) 35, (short) 19, (short) 31,
		(short) 242, (short) 255, (short) 175, (short) 242, (short) 114, (short) 104, (short) 146, (short) 112, (short) 148,
		(short) 90, (short) 116, (short) 94, (short) 175, (short) 175, (short) 96, (short) 126, (short) 146, (short) 162,
		(short) 90, (short) 84, (short) 111, (short) 240, (short) 112, (short) 94, (short) 194, (short) 242, (short) 104,
		(short) 116, (short) 31
	};
	/**
	 * Both fields start out sharing the static default arrays. The copy constructor uses reference
	 * identity to tell a replaced array from the default.
	 */
	Color lib[] = ColorLib.defaultColorLib;
	short palette[] = ColorLib.defaultPalette;
	/**
	 * Sized MAPSIZE and filled by palUpdate or the copy constructor.
	 */
	Color map[] = new Color[384];
	public static final int LIBC_BLACK = 31;
	public static final int LIBC_WHITE = 240;
	public static final int LIBC_50GRAY = 111;
	/**
	 * PALC_ values are map indexes, PAL_OFFSET plus a palette slot, and several names share one
	 * slot. With the default palette, PALC_DEF_BGND 292 is slot 36, value 255, white.
	 * PALC_DEF_FGND 296 is slot 40, value 104, which is (0, 0, 255).
	 */
	public static final int PALC_TITLETEXT = 280;
	public static final int PALC_DEF_TEXT = 282;
	public static final int PALC_DEF_TEXT_VIA_ICON = 282;
	public static final int PALC_CHTTEXT = 283;
	public static final int PALC_HDRTEXT = 283;
	public static final int PALC_DEF_TEXTEDGE = 283;
	public static final int PALC_ORGTEXT = 283;
	public static final int PALC_TBLTEXT = 283;
	public static final int PALC_DIAGRAM_TEXT = 284;
	public static final int PALC_AUTOBUILDTEXT = 285;
	public static final int PALC_DEF_BGND = 292;
	public static final int PALC_DEF_OBJEDGE = 290;
	public static final int PALC_DEF_FGND = 296;
	public static final int PALC_CHTFRAMEEDGE = 257;
	public static final int PALC_ORGFRMEDGE = 257;
	public static final int PALC_CHTFRAMEAREA = 261;
	public static final int PALC_ORGFRMAREA = 263;
	public static final int PALC_PBFRAMEAREA = 261;
	public static final int PALC_DEF_TEXTBGND = 261;
	public static final int PALC_DEF_TEXTBGND2 = 263;
	public static final int PALC_DEF_OBJAREA = 291;
	public static final int PALC_ORGBOXAREA = 287;
	public static final int PALC_TBLAREA = 287;
	public static final int PALC_TEXTSHAPE = 291;
	public static final int PALC_POLYGON = 291;
	public static final int PALC_CHTDATAGRAD2 = 262;
	public static final int PALC_ORG3DSIDE = 288;
	public static final int PALC_ORG3DBOTTOM = 289;
	public static final int PALC_CHTFRAMEGRAD2 = 263;
	public static final int PALC_SHADOW = 303;
	public static final int PALC_DEF_BULLET = 286;
	public static final int PALC_ORGCONNLINE = 290;
	public static final int PALC_DEF_LINE = 290;
	public static final int PALC_CHT3DFLOOR = 265;
	public static final int PALC_CHTGRID = 259;
	public static final int PALC_CHTEDGE = 258;
	public static final int PALC_ORGBOXEDGE = 258;
	public static final int PALC_TBLBORDER = 260;
	public static final int PALC_CHT3DWALL = 264;
	public static final int PALC_CHTDATA_SERIES1 = 268;
	public static final int PALC_CHTDATA_SERIES2 = 266;
	public static final int PALC_CHTSURFSTART = 269;
	public static final int PALC_CHTSURFEND = 267;

	public static final int PALC_TEXTSHAPE_AREA = 291;
	public static final int PALC_TEXTSHAPE_EDGE = 256;
	public static final int PALC_TEXTSHAPE_TEXT = 284;

	public static final int PALC_CONNECTOR_EDGE = 290;
	public static final int PALC_CONNECTOR_FIL = 291;

	public static final int PALC_TBL_CELL_BACK_FIL = 289;


	/**
	 * Builds the map from the default library and palette.
	 */
	ColorLib()
	{
		palUpdate();
	}

	/**
	 * Map entries are shared Color references, which works because Color is immutable. lib and
	 * palette get their own arrays only when the source has replaced the static defaults, so the
	 * defaults are never duplicated.
	 */
	ColorLib(ColorLib colorlib)
	{
		for (int i = 0; i < colorlib.map.length; i++)
			map[i] = colorlib.map[i];

		if (colorlib.lib != defaultColorLib)
		{
			lib = new Color[colorlib.lib.length];
			for (int j = 0; j < colorlib.lib.length; j++)
				lib[j] = colorlib.lib[j];

		}
		if (colorlib.palette != defaultPalette)
		{
			palette = new short[colorlib.palette.length];
			for (int k = 0; k < colorlib.palette.length; k++)
				palette[k] = colorlib.palette[k];

		}
	}

	/**
	 * Indexes at or past MAPSIZE and unfilled entries yield black.
	 */
	Color getColor(int j)
	{
		if (j < map.length && map[j] != null)
			return new Color(map[j].getRGB());
		else
			return Color.black;
	}

	/**
	 * Maps a colour to a map index, trying an exact RGB match first and then the nearest entry by
	 * squared RGB distance.
	 */
	int getColorIndex(Color color)
	{
		int rgb = color.getRGB();
		int index;
		// getRGB includes alpha, so only opaque colours can match here. The lowest index wins, so
		// a colour reachable both in the library and through a palette slot resolves to the
		// library index, and pure white returns 0.
		for (index = 0; index < map.length; index++)
			if (rgb == map[index].getRGB())
				return index;

		int red = color.getRed();
		int blue = color.getBlue();
		int green = color.getGreen();
		boolean isGrey = red == blue && blue == green;
		index = 0;
		int bestIndex = -1;
		// 3 * 256 * 256 is above the largest possible distance, 3 * 255 * 255 = 195075, so the
		// first eligible entry always becomes the best.
		long bestDeltaSquared = 196608L;
		for (int i = 0; i < map.length; i++)
		{
			int thisRed = map[i].getRed();
			int thisBlue = map[i].getBlue();
			int thisGreen = map[i].getGreen();
			int tmpRed = Math.abs(red - thisRed);
			int tmpBlue = Math.abs(blue - thisBlue);
			int tmpGreen = Math.abs(green - thisGreen);
			// Each term is at most 255 * 255 = 65025, so the int products cannot overflow before
			// widening.
			long deltaSquared = tmpRed * tmpRed + tmpGreen * tmpGreen + tmpBlue * tmpBlue;
			// a non-grey colour is never matched to a grey entry
			if (deltaSquared < bestDeltaSquared && (isGrey || thisRed != thisBlue || thisBlue != thisGreen))
			{
				bestDeltaSquared = deltaSquared;
				bestIndex = i;
			}
		}

		// Reached only when the colour is not grey and every entry is grey. It then falls back to
		// library black at 31.
		if (bestIndex == -1)
			bestIndex = 31;
		return bestIndex;
	}

	/**
	 * Reads the layout written by doSavePalette: a short and a byte that are skipped, 14 reserved
	 * bytes, then 128 palette shorts. Afterwards the map is rebuilt.
	 */
	void readPalette(PresDataInputStream sdis)
		throws IOException
	{
		byte reserved[] = new byte[14];
		short newPalette[] = new short[128];
		sdis.readShort();
		sdis.readByte();
		sdis.read(reserved, 0, 14);
		for (int i = 0; i < 128; i++)
			newPalette[i] = sdis.readShort();

		// A fresh array is assigned, so the static default palette is never overwritten.
		palette = newPalette;
		palUpdate();
	}

	/**
	 * Writes record 87. saveBlackAndWhitePalette writes the same data under record 88.
	 */
	void savePalette(PresDataOutputStream sdos)
		throws IOException
	{
		doSavePalette(sdos, RecType.RECTYPE_NEWPALETTE);
	}

	void saveBlackAndWhitePalette(PresDataOutputStream sdos)
		throws IOException
	{
		doSavePalette(sdos, RecType.RECTYPE_NEWBWPALETTE);
	}

	/**
	 * Emits two records: the palette record under id, then record 6 with the 256 library colours
	 * as RGB ints and a trailing zero short. Requires palette to hold at least 128 entries and map
	 * entries 0 to 255 to be filled.
	 */
	private void doSavePalette(PresDataOutputStream sdos, int id)
		throws IOException
	{
		sdos.startRec(id);
		// Header fields that readPalette reads back and ignores.
		sdos.writeShort((short) 0);
		sdos.writeByte((byte) 2);
		byte reserved[] = new byte[14];
		sdos.writeBytes(reserved, 0, 14);
		for (int i = 0; i < 128; i++)
			sdos.writeShort(palette[i]);

		sdos.endRec();
		sdos.startRec(RecType.RECTYPE_PALETTE);
		// Only the library part of the map is written. The palette slots are recovered from the
		// palette record.
		for (int j = 0; j < 256; j++)
			sdos.writeInt(map[j].getRGB());

		sdos.writeShort((short) 0);
		sdos.endRec();
	}

	/**
	 * Rebuilds the map: library entries first, then each palette slot copies the library colour it
	 * names.
	 */
	private void palUpdate()
	{
		// Must run before the palette loop, which reads these entries.
		for (int i = 0; i < defaultColorLib.length; i++)
			map[i] = defaultColorLib[i];

		for (int j = 0; j < palette.length; j++)
		{
			short word0 = palette[j];
			// Values of 256 or more fall back to library index 0, so a slot always points into the
			// library and never at another slot.
			if (word0 >= 256)
				word0 = 0;
			// Palette entries past 128 have no map slot and are ignored.
			if (j + 256 < map.length)
				map[j + 256] = map[word0];
		}

	}
}
