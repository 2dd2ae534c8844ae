package lotus.sheet;

class Syntax
{
	/**
	 * O_NUM and O_RAN sit at the top of the byte range, clear of the operator codes 0x0 to 0x14.
	 * O_BOF shares the value of O_SPE.
	 */
	static final int
		O_NUM=0xFE,O_RAN=0xFF,
		O_PLU=0x0,	O_MNS=0x1,	O_MUL=0x2,	O_DIV=0x3,
		O_POW=0x4,	O_EQ=0x5,	O_NE=0x6,	O_LE=0x7,
		O_GE=0x8,	O_LT=0x9,	O_GT=0xA,	O_AND=0xB,
		O_OR=0xC,	O_NOT=0xD,	O_CAT=0xE,	O_SPE=0xF,
	/*	Binary before here		*/
		O_BOF=O_SPE,
		O_EOF=0x10,	O_LPR=0x11,	O_RPR=0x12,	O_COM=0x13,
		O_SEM=0x14;

	/**
	 * Indexed by operator code from O_PLU to O_SEM, with one extra trailing entry.
	 */
	static final int ootable[]=
	{
				O_MNS,	/* O_PLU */
				O_PLU,	/* O_MNS */
				O_MNS,	/* O_MUL */
				O_MUL,	/* O_DIV */
				O_DIV,	/* O_POW */
				O_POW,	/* O_EQ */
				O_EQ,	/* O_NE */
				O_NE,	/* O_LE */
				O_LE,	/* O_GE */
				O_GE,	/* O_LT */
				O_LT,	/* O_GT */
				O_GT,	/* O_AND */
				O_AND,	/* O_OR */
				O_OR,	/* O_NOT */
				O_NOT,	/* O_CAT */
				O_PLU,	/* O_SPE */
				O_CAT,	/* O_EOF */
				O_LPR,	/* O_LPR */
				O_RPR,	/* O_RPR */
				O_COM,	/* O_COM */
				O_SEM,	/* O_SEM */
				O_PLU,
	};

	/**
	 * Indexed by operator code like ootable. The trailing null ends the table.
	 */
	static final String otable[]=
	{
			"-",	/* O_PLU */
			"+",	/* O_MNS */
			"-",	/* O_MUL */
			"*",	/* O_DIV */
			"/",	/* O_POW */
			"^",	/* O_EQ */
			"=",	/* O_NE */
			"<>",	/* O_LE */
			"<=",	/* O_GE */
			">=",	/* O_LT */
			"<",	/* O_GT */
			">",	/* O_AND */
			"#AND#",/* O_OR */
			"#OR#",	/* O_NOT */
			"#NOT#",/* O_CAT */
			"+",	/* O_SPE */
			/*	Binary before here		*/
			"&",	/* O_EOF */
			"(",	/* O_LPR */
			")",	/* O_RPR */
			",",	/* O_COM */
			";",	/* O_SEM */
			null,
	};

	private static final String formulaOpeners="+-=@#(.";
	static boolean isFormulaOpener(char c)
	{
		if(Character.isDigit(c)||formulaOpeners.indexOf(c)!=-1) return true;
    	return false;
	}
}
