package lotus.util;

import java.awt.Color;
import java.util.Hashtable;

/**
 *
 * This class is a model of the fixed 240 Lotus colorset.
 * It contains a static map of the colors and their names.
 * There are methods for getting the color from a name or an index,
 * the name from the color or the index.
 *
 */

public
class ColorSet {

	/** Number of colors in ColorSet */
	public static final int NUMCOLORS                         =240;
	
	/**
	 * Returned by getColorIndex when a color is not in the set; callers compare against it rather
	 * than against the array length.
	 */
	public static final int COLORINDEX_OUT_OF_RANGE           = -1;

	private static final int DEFAULT_LOTUSCOLOR_INDEX         = 15; /*light gray*/
	private static final String DEFAULT_COLORNOTFOUND_NAME    = "Unknown Color";

	/**
	 * The colors themselves.
	 */
	protected static final Color[] sm_colorValues =
	{
		new Color(  0,  0,  0), //  0   1                           Black
    new Color(255,255,255), //  1   2                           White
    new Color(255,  0,  0), //  2   3                           Red
    new Color(  0,255,  0), //  3   4                           Green
    new Color(  0,  0,255), //  4   5                           Blue
    new Color(255,  0,255), //  5   6                           Magenta
    new Color(255,255,  0), //  6   7                           Yellow
    new Color(  0,255,255), //  7   8                           Cyan
    new Color(128,  0,  0), //  8   9                           Dark red
    new Color(  0,128,  0), //  9   10                          Dark green
    new Color(  0,  0,128), //  10  11                          Dark blue
    new Color(128,  0,128), //  11  12                          Dark magenta
    new Color(128,128,  0), //  12  13                          Dark yellow
    new Color(  0,128,128), //  13  14                          Dark cyan
    new Color(128,128,128), //  14  15                          Gray
    new Color(192,192,192), //  15  16                          Light gray
    new Color(255,255,255), //  16  17                          White
    new Color(255,239,206), //  17  18                          Vanilla
    new Color(255,255,194), //  18  19                          Parchment
    new Color(255,255,208), //  19  20                          Ivory
    new Color(224,255,191), //  20  21                          Pale green
    new Color(224,255,223), //  21  22                          Sea mist
    new Color(224,255,255), //  22  23                          Ice blue
    new Color(194,239,255), //  23  24                          Powder blue
    new Color(224,241,255), //  24  25                          Arctic blue
    new Color(224,224,255), //  25  26                          Lilac mist
    new Color(232,224,255), //  26  27                          Purple wash
    new Color(241,224,255), //  27  28                          Violet frost
    new Color(255,224,255), //  28  29                          Seashell
    new Color(255,224,245), //  29  30                          Rose pearl
    new Color(255,224,230), //  30  31                          Pale cherry
    new Color(255,255,255), //  31  32                          White
    new Color(255,225,220), //  32  33                          Blush
    new Color(255,225,176), //  33  34                          Sand
    new Color(255,255,127), //  34  35                          Light yellow
    new Color(241,241,180), //  35  36                          Honeydew
    new Color(194,255,145), //  36  37                          Celery
    new Color(193,255,213), //  37  38                          Pale aqua
    new Color(164,255,255), //  38  39                          Pale blue
    new Color(161,226,255), //  39  40                          Crystal blue
    new Color(192,225,255), //  40  41                          Lt cornflower
    new Color(191,191,255), //  41  42                          Pale lavender
    new Color(210,191,255), //  42  43                          Grape fizz
    new Color(225,191,255), //  43  44                          Pale plum
    new Color(255,193,253), //  44  45                          Pale pink
    new Color(255,192,228), //  45  46                          Pale rose
    new Color(255,192,206), //  46  47                          Rose quartz
    new Color(247,247,247), //  47  48                          5% Gray
    new Color(255,192,182), //  48  49                          Red sand
    new Color(255,194,129), //  49  50                          Buff
    new Color(255,255, 53), //  50  51                          Lemon
    new Color(241,241,128), //  51  52                          Pale lemon lime
    new Color(127,255,127), //  52  53                          Mint green
    new Color(130,255,202), //  53  54                          Pastel green
    new Color(127,255,255), //  54  55                          Pastel blue
    new Color(130,224,255), //  55  56                          Sapphire
    new Color(130,192,255), //  56  57                          Cornflower
    new Color(159,159,255), //  57  58                          Light lavender
    new Color(194,159,255), //  58  59                          Pale purple
    new Color(226,159,255), //  59  60                          Light orchid
    new Color(255,159,255), //  60  61                          Pink orchid
    new Color(255,159,207), //  61  62                          Apple blossom
    new Color(255,159,169), //  62  63                          Pink coral
    new Color(239,239,239), //  63  64                          10% Gray
    new Color(255,159,159), //  64  65                          Light salmon
    new Color(255,159,113), //  65  66                          Light peach
    new Color(255,255,  0), //  66  67                          Yellow
    new Color(224,224,116), //  67  68                          Avocado
    new Color( 63,128, 63), //  68  69                          Leaf green
    new Color( 66,255,199), //  69  70                          Light aqua
    new Color( 66,255,255), //  70  71                          Lt turquoise
    new Color(  0,191,255), //  71  72                          Light cerulean
    new Color( 82,145,239), //  72  73                          Azure
    new Color(128,128,255), //  73  74                          Lavender
    new Color(192,130,255), //  74  75                          Light purple
    new Color(224,129,255), //  75  76                          Dusty violet
    new Color(255,127,255), //  76  77                          Pink
    new Color(255,130,194), //  77  78                          Pastel pink
    new Color(255,130,160), //  78  79                          Pastel red
    new Color(225,225,225), //  79  80                          15% Gray
    new Color(255,128,128), //  80  81                          Salmon
    new Color(255,129, 65), //  81  82                          Peach
    new Color(255,225, 24), //  82  83                          Mustard
    new Color(225,225, 64), //  83  84                          Lemon lime
    new Color(  0,255,  0), //  84  85                          Neon green
    new Color(  0,255,178), //  85  86                          Aqua
    new Color(  0,255,255), //  86  87                          Turquoise
    new Color(  0,161,224), //  87  88                          Cerulean
    new Color( 33,129,255), //  88  89                          Wedgewood
    new Color( 97,129,255), //  89  90                          Heather
    new Color(161, 96,255), //  90  91                          Purple haze
    new Color(192, 98,255), //  91  92                          Orchid
    new Color(255, 95,255), //  92  93                          Flamingo
    new Color(255, 96,175), //  93  94                          Cherry pink
    new Color(255, 96,136), //  94  95                          Red coral
    new Color(210,210,210), //  95  96                          20% Gray
    new Color(255, 64, 64), //  96  97                          Dark salmon
    new Color(255, 66, 30), //  97  98                          Dark peach
    new Color(255,191, 24), //  98  99                          Gold
    new Color(225,225,  0), //  99  100                         Yellow green
    new Color(  0,225,  0), //  100 101                         Light green
    new Color(  0,225,173), //  101 102                         Caribbean
    new Color(  0,224,224), //  102 103                         Dk Pastel blue
    new Color(  0,130,191), //  103 104                         Dark cerulean
    new Color(  0,128,255), //  104 105                         Manganese blue
    new Color( 65,129,255), //  105 106                         Lilac
    new Color(130, 66,255), //  106 107                         Purple
    new Color(193, 64,255), //  107 108                         Lt red violet
    new Color(255, 66,249), //  108 109                         Light magenta
    new Color(255, 64,160), //  109 110                         Rose
    new Color(255, 64,112), //  110 111                         Carnation pink
    new Color(192,192,192), //  111 112                         25% Gray
    new Color(255, 31, 53), //  112 113                         Watermelon
    new Color(255, 31, 16), //  113 114                         Tangerine
    new Color(255,129,  0), //  114 115                         Orange
    new Color(191,191,  0), //  115 116                         Chartreuse
    new Color(  0,194,  0), //  116 117                         Green
    new Color(  0,193,150), //  117 118                         Teal
    new Color(  0,193,194), //  118 119                         Dark turquoise
    new Color( 65,129,192), //  119 120                         Lt slate blue
    new Color(  0, 98,225), //  120 121                         Medium blue
    new Color( 65, 65,255), //  121 122                         Dark lilac
    new Color( 66,  0,255), //  122 123                         Royal purple
    new Color(194,  0,255), //  123 124                         Fuchsia
    new Color(255, 34,255), //  124 125                         Confetti pink
    new Color(245, 43,151), //  125 126                         Pale burgundy
    new Color(255, 34, 89), //  126 127                         Strawberry
    new Color(178,178,178), //  127 128                         30% Gray
    new Color(224, 31, 37), //  128 129                         Rouge
    new Color(225, 32,  0), //  129 130                         Burnt orange
    new Color(226, 98,  0), //  130 131                         Dark orange
    new Color(161,161,  0), //  131 132                         Light olive
    new Color(  0,160,  0), //  132 133                         Kelly green
    new Color(  0,159,130), //  133 134                         Sea green
    new Color( 63,128, 12), //  134 135                         Aztec blue
    new Color(  0, 96,160), //  135 136                         Dusty blue
    new Color(  0, 65,194), //  136 137                         Blueberry
    new Color(  0, 33,191), //  137 138                         Violet
    new Color( 65,  0,194), //  138 139                         Deep purple
    new Color(129,  0,255), //  139 140                         Red violet
    new Color(255,  0,255), //  140 141                         Hot pink
    new Color(255,  0,128), //  141 142                         Dark rose
    new Color(255,  0, 65), //  142 143                         Poppy red
    new Color(162,162,162), //  143 144                         35% Gray
    new Color(194,  0,  0), //  144 145                         Crimson
    new Color(255,  0,  0), //  145 146                         Red
    new Color(191, 65,  0), //  146 147                         Light brown
    new Color(128,128, 63), //  147 148                         Olive
    new Color(  0,128,  0), //  148 149                         Dark green
    new Color(  0,130, 80), //  149 150                         Dark teal
    new Color(  0, 96, 98), //  150 151                         Spruce
    new Color(  0, 64,128), //  151 152                         Slate blue
    new Color(  0, 31,226), //  152 153                         Navy blue
    new Color( 64, 64,194), //  153 154                         Blue violet
    new Color( 64,  0,162), //  154 155                         Amethyst
    new Color( 96,  0,161), //  155 156                         Dk red violet
    new Color(224,  0,224), //  156 157                         Magenta
    new Color(223,  0,127), //  157 158                         Light burgundy
    new Color(194,  0, 65), //  158 159                         Cherry red
    new Color(143,143,143), //  159 160                         40% Gray
    new Color(160,  0,  0), //  160 161                         Dark crimson
    new Color(225,  0,  0), //  161 162                         Dark red
    new Color(161, 63,  0), //  162 163                         Hazelnut
    new Color( 98, 98,  0), //  163 164                         Dark olive
    new Color(  0, 96,  0), //  164 165                         Emerald
    new Color(  0, 96, 60), //  165 166                         Malachite
    new Color(  0, 64, 65), //  166 167                         Dark spruce
    new Color(  0, 47,128), //  167 168                         Steel blue
    new Color(  0,  0,255), //  168 169                         Blue
    new Color( 32, 32,160), //  169 170                         Iris
    new Color( 34,  0,161), //  170 171                         Grape
    new Color( 64,  0,128), //  171 172                         Plum
    new Color(161,  0,159), //  172 173                         Dark magenta
    new Color(192,  0,127), //  173 174                         Burgundy
    new Color(159,  0, 15), //  174 175                         Cranberry
    new Color(128,128,128), //  175 176                         50% Gray
    new Color( 96,  0,  0), //  176 177                         Mahogany
    new Color(194, 18, 18), //  177 178                         Brick
    new Color(130, 66,  0), //  178 179                         Dark brown
    new Color( 66, 66,  0), //  179 180                         Deep olive
    new Color(  0, 66,  0), //  180 181                         Dark emerald
    new Color(  0, 64, 35), //  181 182                         Evergreen
    new Color(  0, 50, 63), //  182 183                         Baltic blue
    new Color(  0, 32, 96), //  183 184                         Blue denim
    new Color(  0, 32,194), //  184 185                         Cobalt blue
    new Color( 34, 34,192), //  185 186                         Dark iris
    new Color(  0,  0,128), //  186 187                         Midnight
    new Color( 31,  0,127), //  187 188                         Dark plum
    new Color(128,  0,128), //  188 189                         Plum red
    new Color(130,  0, 64), //  189 190                         Dark burgundy
    new Color(128,  0,  0), //  190 191                         Scarlet
    new Color( 95, 95, 95), //  191 192                         60% Gray
    new Color( 64,  0,  0), //  192 193                         Chestnut
    new Color(161, 31, 18), //  193 194                         Terra cotta
    new Color( 96, 66,  0), //  194 195                         Umber
    new Color( 33, 33,  0), //  195 196                         Amazon
    new Color(  0, 33,  0), //  196 197                         Peacock green
    new Color(  0, 32, 31), //  197 198                         Pine
    new Color(  0, 32, 65), //  198 199                         Metallic blue
    new Color(  0, 32, 79), //  199 200                         Dk slate blue
    new Color(  0,  0,224), //  200 201                         Royal blue
    new Color(  0,  0,161), //  201 202                         Lapis
    new Color(  0,  0, 97), //  202 203                         Dark grape
    new Color( 31,  0, 98), //  203 204                         Aubergine
    new Color( 64,  0, 95), //  204 205                         Dark plum red
    new Color( 98,  0, 66), //  205 206                         Raspberry
    new Color( 98,  0, 18), //  206 207                         Deep scarlet
    new Color( 79, 79, 79), //  207 208                         70% Gray
    new Color(208,177,161), //  208 209                         Red gray
    new Color(224,161,117), //  209 210                         Tan
    new Color(210,176,106), //  210 211                         Khaki
    new Color(192,194,124), //  211 212                         Putty
    new Color(130,193,104), //  212 213                         Bamboo green
    new Color(129,192,151), //  213 214                         Green gray
    new Color(127,194,188), //  214 215                         Baltic gray
    new Color(113,178,207), //  215 216                         Blue gray
    new Color(177,177,210), //  216 217                         Rain cloud
    new Color(159,159,224), //  217 218                         Lilac gray
    new Color(192,161,224), //  218 219                         Lt purple gray
    new Color(226,159,222), //  219 220                         Light mauve
    new Color(239,145,235), //  220 221                         Lt plum gray
    new Color(226,159,200), //  221 222                         Lt burgundy gray
    new Color(241,143,188), //  222 223                         Rose gray
    new Color( 47, 47, 47), //  223 224                         80% Gray
    new Color(127, 96, 79), //  224 225                         Dark red gray
    new Color(161, 98, 82), //  225 226                         Dark tan
    new Color(128, 98, 16), //  226 227                         Safari
    new Color(130,130, 63), //  227 228                         Olive gray
    new Color( 63, 98, 31), //  228 229                         Jade
    new Color( 60, 97, 62), //  229 230                         Dk green gray
    new Color( 55, 96, 94), //  230 231                         Spruce gray
    new Color( 16, 65, 96), //  231 232                         Dk blue gray
    new Color( 66, 66,130), //  232 233                         Atlantic gray
    new Color( 98, 96,161), //  233 234                         Dk lilac gray
    new Color( 98, 65,129), //  234 235                         Purple gray
    new Color( 96, 49,129), //  235 236                         Mauve
    new Color( 96, 33, 98), //  236 237                         Plum gray
    new Color( 98, 33, 82), //  237 238                         Burgundy gray
    new Color(129, 63, 98), //  238 239                         Dark rose gray
    new Color(  0,  0,  0)  //  239 240       

    
	};

  /**
   * The human-readable names of the colors.
   */
  protected static final String[] sm_colorNames =
  {
  	"black",               //   1                          Black
		"white",               //   2                          White
		"red",                 //   3                          Red
		"green",               //   4                          Green
		"blue",                //   5                          Blue
		"magenta",             //   6                          Magenta
		"yellow",              //   7                          Yellow
		"cyan",                //   8                          Cyan
		"dark red",            //   9                          Dark red
		"dark green",          //   10                         Dark green
		"dark blue",           //   11                         Dark blue
		"dark magenta",        //   12                         Dark magenta
		"dark yellow",         //   13                         Dark yellow
		"dark cyan",           //   14                         Dark cyan
		"gray",                //   15                         Gray
		"light gray",          //   16                         Light gray
		"white",               //   17                         White
		"vanilla",             //   18                         Vanilla
		"parchment",           //   19                         Parchment
		"ivory",               //   20                         Ivory
		"pale green",          //   21                         Pale green
		"sea mist",            //   22                         Sea mist
		"ice blue",            //   23                         Ice blue
		"powder blue",         //   24                         Powder blue
		"arctic blue",         //   25                         Arctic blue
		"lilac mist",          //   26                         Lilac mist
		"purple wash",         //   27                         Purple wash
		"violet frost",        //   28                         Violet frost
		"seashell",            //   29                         Seashell
		"rose pearl",          //   30                         Rose pearl
		"pale cherry",         //   31                         Pale cherry
		"white",               //   32                         White
		"blush",               //   33                         Blush
		"sand",                //   34                         Sand
		"light yellow",        //   35                         Light yellow
		"honeydew",            //   36                         Honeydew
		"celery",              //   37                         Celery
		"pale aqua",           //   38                         Pale aqua
		"pale blue",           //   39                         Pale blue
		"crystal blue",        //   40                         Crystal blue
		"lt cornflower",       //   41                         Lt cornflower
		"pale lavender",       //   42                         Pale lavender
		"grape fizz",          //   43                         Grape fizz
		"pale plum",           //   44                         Pale plum
		"pale pink",           //   45                         Pale pink
		"pale rose",           //   46                         Pale rose
		"rose quartz",         //   47                         Rose quartz
		"5% gray",             //   48                         5% Gray
		"red sand",            //   49                         Red sand
		"buff",                //   50                         Buff
		"lemon",               //   51                         Lemon
		"pale lemon lime",     //   52                         Pale lemon lime
		"mint green",          //   53                         Mint green
		"pastel green",        //   54                         Pastel green
		"pastel blue",         //   55                         Pastel blue
		"sapphire",            //   56                         Sapphire
		"cornflower",          //   57                         Cornflower
		"light lavender",      //   58                         Light lavender
		"pale purple",         //   59                         Pale purple
		"light orchid",        //   60                         Light orchid
		"pink orchid",         //   61                         Pink orchid
		"apple blossom",       //   62                         Apple blossom
		"pink coral",          //   63                         Pink coral
		"10% gray",            //   64                         10% Gray
		"light salmon",        //   65                         Light salmon
		"light peach",         //   66                         Light peach
		"yellow",              //   67                         Yellow
		"avocado",             //   68                         Avocado
		"leaf green",          //   69                         Leaf green
		"light aqua",          //   70                         Light aqua
		"lt turquoise",        //   71                         Lt turquoise
		"light cerulean",      //   72                         Light cerulean
		"azure",               //   73                         Azure
		"lavender",            //   74                         Lavender
		"light purple",        //   75                         Light purple
		"dusty violet",        //   76                         Dusty violet
		"pink",                //   77                         Pink
		"pastel pink",         //   78                         Pastel pink
		"pastel red",          //   79                         Pastel red
		"15% gray",            //   80                         15% Gray
		"salmon",              //   81                         Salmon
		"peach",               //   82                         Peach
		"mustard",             //   83                         Mustard
		"lemon lime",          //   84                         Lemon lime
		"neon green",          //   85                         Neon green
		"aqua",                //   86                         Aqua
		"turquoise",           //   87                         Turquoise
		"cerulean",            //   88                         Cerulean
		"wedgewood",           //   89                         Wedgewood
		"heather",             //   90                         Heather
		"purple haze",         //   91                         Purple haze
		"orchid",              //   92                         Orchid
		"flamingo",            //   93                         Flamingo
		"cherry pink",         //   94                         Cherry pink
		"red coral",           //   95                         Red coral
		"20% gray",            //   96                         20% Gray
		"dark salmon",         //   97                         Dark salmon
		"dark peach",          //   98                         Dark peach
		"gold",                //   99                         Gold
		"yellow green",        //   100                        Yellow green
		"light green",         //   101                        Light green
		"caribbean",           //   102                        Caribbean
		"dk pastel blue",      //   103                        Dk Pastel blue
		"dark cerulean",       //   104                        Dark cerulean
		"manganese blue",      //   105                        Manganese blue
		"lilac",               //   106                        Lilac
		"purple",              //   107                        Purple
		"lt red violet",       //   108                        Lt red violet
		"light magenta",       //   109                        Light magenta
		"rose",                //   110                        Rose
		"carnation pink",      //   111                        Carnation pink
		"25% gray",            //   112                        25% Gray
		"watermelon",          //   113                        Watermelon
		"tangerine",           //   114                        Tangerine
		"orange",              //   115                        Orange
		"chartreuse",          //   116                        Chartreuse
		"green",               //   117                        Green
		"teal",                //   118                        Teal
		"dark turquoise",      //   119                        Dark turquoise
		"lt slate blue",       //   120                        Lt slate blue
		"medium blue",         //   121                        Medium blue
		"dark lilac",          //   122                        Dark lilac
		"royal purple",        //   123                        Royal purple
		"fuchsia",             //   124                        Fuchsia
		"confetti pink",       //   125                        Confetti pink
		"pale burgundy",       //   126                        Pale burgundy
		"strawberry",          //   127                        Strawberry
		"30% gray",            //   128                        30% Gray
		"rouge",               //   129                        Rouge
		"burnt orange",        //   130                        Burnt orange
		"dark orange",         //   131                        Dark orange
		"light olive",         //   132                        Light olive
		"kelly green",         //   133                        Kelly green
		"sea green",           //   134                        Sea green
		"aztec blue",          //   135                        Aztec blue
		"dusty blue",          //   136                        Dusty blue
		"blueberry",           //   137                        Blueberry
		"violet",              //   138                        Violet
		"deep purple",         //   139                        Deep purple
		"red violet",          //   140                        Red violet
		"hot pink",            //   141                        Hot pink
		"dark rose",           //   142                        Dark rose
		"poppy red",           //   143                        Poppy red
		"35% gray",            //   144                        35% Gray
		"crimson",             //   145                        Crimson
		"red",                 //   146                        Red
		"light brown",         //   147                        Light brown
		"olive",               //   148                        Olive
		"dark green",          //   149                        Dark green
		"dark teal",           //   150                        Dark teal
		"spruce",              //   151                        Spruce
		"slate blue",          //   152                        Slate blue
		"navy blue",           //   153                        Navy blue
		"blue violet",         //   154                        Blue violet
		"amethyst",            //   155                        Amethyst
		"dk red violet",       //   156                        Dk red violet
		"magenta",             //   157                        Magenta
		"light burgundy",      //   158                        Light burgundy
		"cherry red",          //   159                        Cherry red
		"40% gray",            //   160                        40% Gray
		"dark crimson",        //   161                        Dark crimson
		"dark red",            //   162                        Dark red
		"hazelnut",            //   163                        Hazelnut
		"dark olive",          //   164                        Dark olive
		"emerald",             //   165                        Emerald
		"malachite",           //   166                        Malachite
		"dark spruce",         //   167                        Dark spruce
		"steel blue",          //   168                        Steel blue
		"blue",                //   169                        Blue
		"iris",                //   170                        Iris
		"grape",               //   171                        Grape
		"plum",                //   172                        Plum
		"dark magenta",        //   173                        Dark magenta
		"burgundy",            //   174                        Burgundy
		"cranberry",           //   175                        Cranberry
		"50% gray",            //   176                        50% Gray
		"mahogany",            //   177                        Mahogany
		"brick",               //   178                        Brick
		"dark brown",          //   179                        Dark brown
		"deep olive",          //   180                        Deep olive
		"dark emerald",        //   181                        Dark emerald
		"evergreen",           //   182                        Evergreen
		"baltic blue",         //   183                        Baltic blue
		"blue denim",          //   184                        Blue denim
		"cobalt blue",         //   185                        Cobalt blue
		"dark iris",           //   186                        Dark iris
		"midnight",            //   187                        Midnight
		"dark plum",           //   188                        Dark plum
		"plum red",            //   189                        Plum red
		"dark burgundy",       //   190                        Dark burgundy
		"scarlet",             //   191                        Scarlet
		"60% gray",            //   192                        60% Gray
		"chestnut",            //   193                        Chestnut
		"terra cotta",         //   194                        Terra cotta
		"umber",               //   195                        Umber
		"amazon",              //   196                        Amazon
		"peacock green",       //   197                        Peacock green
		"pine",                //   198                        Pine
		"metallic blue",       //   199                        Metallic blue
		"dk slate blue",       //   200                        Dk slate blue
		"royal blue",          //   201                        Royal blue
		"lapis",               //   202                        Lapis
		"dark grape",          //   203                        Dark grape
		"aubergine",           //   204                        Aubergine
		"dark plum red",       //   205                        Dark plum red
		"raspberry",           //   206                        Raspberry
		"deep scarlet",        //   207                        Deep scarlet
		"70% gray",            //   208                        70% Gray
		"red gray",            //   209                        Red gray
		"tan",                 //   210                        Tan
		"khaki",               //   211                        Khaki
		"putty",               //   212                        Putty
		"bamboo green",        //   213                        Bamboo green
		"green gray",          //   214                        Green gray
		"baltic gray",         //   215                        Baltic gray
		"blue gray",           //   216                        Blue gray
		"rain cloud",          //   217                        Rain cloud
		"lilac gray",          //   218                        Lilac gray
		"lt purple gray",      //   219                        Lt purple gray
		"light mauve",         //   220                        Light mauve
		"lt plum gray",        //   221                        Lt plum gray
		"lt burgundy gray",    //   222                        Lt burgundy gray
		"rose gray",           //   223                        Rose gray
		"80% gray",            //   224                        80% Gray
		"dark red gray",       //   225                        Dark red gray
		"dark tan",            //   226                        Dark tan
		"safari",              //   227                        Safari
		"olive gray",          //   228                        Olive gray
		"jade",                //   229                        Jade
		"dk green gray",       //   230                        Dk green gray
		"spruce gray",         //   231                        Spruce gray
		"dk blue gray",        //   232                        Dk blue gray
		"atlantic gray",       //   233                        Atlantic gray
		"dk lilac gray",       //   234                        Dk lilac gray
		"purple gray",         //   235                        Purple gray
		"mauve",               //   236                        Mauve
		"plum gray",           //   237                        Plum gray
		"burgundy gray",       //   238                        Burgundy gray
		"dark rose gray",      //   239                        Dark rose gray
		"black"                //   240       
  };

  /**
   *
   * Returns the Lotus color if a Lotus Color Name is used, null otherwise.
   *
   * @param colorName the name of the color to look for
   * @return the Lotus color if a Lotus Color Name is used, null otherwise.
   *
   */

  public static final Color getLotusColorFromName(String colorName) {

		// The name table is built lazily on first use and assigned before it is filled, so a
		// concurrent caller can read a partly built table and get null for a valid name. Duplicate
		// names keep the last entry, so "white" maps to index 31 and "black" to index 239; both
		// arrays must stay exactly NUMCOLORS long and in the same order.
		if (sm_namesHash == null)	{
   		sm_namesHash = new Hashtable(NUMCOLORS);
    	synchronized (sm_namesHash)	{
    		for (int i = 0; i < NUMCOLORS; i++)	{
    			sm_namesHash.put(sm_colorNames[i], sm_colorValues[i]);
    		}
    	}
    }

    // Lookup lower-cases the input because every stored name is lower case, so "Light Gray" finds
    // the same color as "light gray". A null name throws NullPointerException rather than
    // returning null.
    return (Color)sm_namesHash.get(colorName.toLowerCase());

  }

  /**
   *
   * Returns a color for an input name
   * defaults to light gray if the name is not found
   *
   * @see ColorSet#getLotusColorFromName(java.lang.String)
   * @param colorName  For a named color
   *
   * @return a color (light gray if colorName is not found)
   *
   */
  public static final Color getColorFromName(String colorName) {

    Color c = getLotusColorFromName(colorName);

    if (c == null) {
      // Index 15 is used as the fallback, so an unknown name yields RGB 192,192,192.
      c =  sm_colorValues[DEFAULT_LOTUSCOLOR_INDEX];
    }

    return  c;
  }

  /**
   *
   * Returns a color for an input index
   * defaults to black if the index is out of bounds
   *
   * @param  colorIndex	The index of the rgb value for the Lotus ColorSet
   * @return a color (black if the index is out of bounds)
   *
   */
  public static final Color getColorFromIndex(int colorIndex) {

    // Any index below 0 or at or past the array length is replaced by 0, so for example -5 and 240
    // both return black.
    if (colorIndex < 0 || colorIndex >= sm_colorValues.length)
			colorIndex = 0;

    return sm_colorValues[colorIndex];
  }

  /**
   *
   * Returns a colors name for an input color
   * defaults to Unknown Color if the Color is not found
   *
   * @param colorToName  	Color to name
   *
   * @return a Color name (Unknown Color)
   *
   */
  public static final String getColorName(Color colorToName) {
    // Because the RGB table keeps the last duplicate, a color listed more than once is named from
    // its last index, which for the duplicated entries gives the same name anyway.
    int colorIndex = getColorIndex(colorToName);

    if (colorIndex != COLORINDEX_OUT_OF_RANGE)
			return sm_colorNames[colorIndex];

    return DEFAULT_COLORNOTFOUND_NAME;
  }


  /**
   *
   * Returns a colors name for an input colorIndex
   * defaults to Unknown Color if the colorIndex is out of bounds
   *
   * @param colorIndex  The index of the rgb value for the Lotus ColorSet
   *
   * @return a Color name (Unknown Color)
   *
   */
  public static final String getColorName(int colorIndex) {

    // Out-of-range indices are caught rather than checked, so -1 or 240 return "Unknown Color"
    // instead of throwing.
    try {
    	return sm_colorNames[colorIndex];
    } catch(ArrayIndexOutOfBoundsException ai) {
    	return DEFAULT_COLORNOTFOUND_NAME;
    }
  }

  private static Hashtable	sm_hashRGB = null;

  /**
   *
   * Returns the table colorIndex of an input color
   * returns -1 if not found
   *
   * @param color the color to check
   * @return Color index of where this colour is located in ColorSet.
   *
   */
  public static final int getColorIndex(Color color) {

    // The table maps each packed RGB value to the first index found only if later duplicates do
    // not overwrite it; since put replaces, a color listed twice maps to its last index. For
    // example White appears at 1, 16 and 31, so getColorIndex(Color.white) returns 31, and black
    // at 0 and 239 returns 239.
    if (sm_hashRGB == null)	{
   		// The table is assigned before it is filled, so another thread that sees it non-null may
   		// look up a color in a partly built table and get -1 for a color that is in the set.
   		// Locking on the new table itself does not keep out callers that read the static field
   		// without locking.
   		sm_hashRGB = new Hashtable(NUMCOLORS);
    	synchronized (sm_hashRGB)	{
    		for (int i = 0; i < NUMCOLORS; i++)	{
    			sm_hashRGB.put(new Integer(sm_colorValues[i].getRGB()), new Integer(i));
    		}
    	}
    }

    // The lookup key is getRGB(), which includes the alpha byte, so a color with the same red,
    // green and blue but not fully opaque is not found and yields -1. A null color throws
    // NullPointerException here.
    Integer index = (Integer) sm_hashRGB.get(new Integer(color.getRGB()));

    // A miss is reported as COLORINDEX_OUT_OF_RANGE, which is -1, never as an exception.
    return index != null ? index.intValue() : COLORINDEX_OUT_OF_RANGE;

  }

	/**
	 *
	 * Clean up static members and cached lookup table of hashed colors.
	 *
	 */
	public static final void clean () {

		// Clearing both caches forces them to be rebuilt on the next lookup; this is not
		// synchronized with lookups running at the same time.
		if (sm_hashRGB != null) {
			sm_hashRGB = null;
		}

		if (sm_namesHash != null) {
			sm_namesHash = null;
		}

	}

	private static Hashtable	sm_namesHash = null;
}
