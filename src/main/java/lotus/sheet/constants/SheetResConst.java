/*
 * Holds the fixed keys and lookup tables for the spreadsheet's user-interface text. The string
 * keys are grouped by area: general application text, errors, info, number-format categories and
 * names, STR_FMT_UDFSTR strings, the auto-function panel and font settings. A table of number
 * format names and two parallel alignment tables follow. Nothing here runs, so code gets these
 * values by implementing the interface or by naming it. Most groups pair a base key with numbered
 * keys that add the index to it, so "f" and 7 give "f7". The format-name keys and
 * NumberFormatNames both end at index 140, the value of MAX_NUMBER_FORMAT_NAMES.
 */
package lotus.sheet.constants;

import lotus.util.Pair;

/**
 * Every field declared in an interface is public, static and final even without those modifiers,
 * so the fields from MAX_NUMBER_FORMAT_NAMES on are as constant as the keys above them. Each
 * String key is set from a literal, which makes it a constant expression. A class that uses one
 * takes its value in when that class is compiled, so changing a value means rebuilding its users
 * too. Every key value here is distinct, so no two of them collide when used in one map or switch.
 */
public interface SheetResConst {

	///////////////////////////////////////////////////////////////////////////
	// General resources
	///////////////////////////////////////////////////////////////////////////

	static final String STR_APP_INFO = "a";
	/**
	 * Together with STR_APP_INFO these are the only one-letter keys. A new key must not reuse "a"
	 * or "b", nor equal another group's base key plus a number.
	 */
	static final String STR_APP_TITLE = "b";

	///////////////////////////////////////////////////////////////////////////
	// Error
	///////////////////////////////////////////////////////////////////////////

	static final String STR_ERR_EXCEPTION = "e0";
	/**
	 * The error keys begin with STR_ERR_EXCEPTION at "e0" rather than at 1 like most numbered
	 * groups. They then run without a gap to "e12", thirteen keys in all, each "e" followed by its
	 * index. Unlike the format and panel groups, there is no bare base key "e".
	 */
	static final String STR_ERR_MALURL = "e1";
	static final String STR_ERR_READURL = "e2";
	/**
	 * STR_ERR_EOFWKJ is "e" plus 3. Its position in the sequence matters only for the value, since
	 * each error constant is looked up by its own name.
	 */
	static final String STR_ERR_EOFWKJ = "e3";
	static final String STR_ERR_APPCELL_CLASS = "e4";
	static final String STR_ERR_SHEET_LOCKED = "e5";
	/**
	 * STR_ERR_FILER1 and STR_ERR_FILER2 are separate keys, "e6" and "e7", even though their names
	 * differ only by the final digit.
	 */
	static final String STR_ERR_FILER1 = "e6";
	static final String STR_ERR_FILER2 = "e7";
	static final String STR_ERR_CREATE_CELL = "e8";
	static final String STR_ERR_FILE_WRITE = "e9";
	static final String STR_ERR_NAME_CREATE = "e10";
	static final String STR_ERR_SHEET_FULL = "e11";
	/**
	 * STR_ERR_FILE_READ is the last error key, "e12". The next free value that keeps the sequence
	 * unbroken is "e13".
	 */
	static final String STR_ERR_FILE_READ = "e12";

	///////////////////////////////////////////////////////////////////////////
	// Info
	///////////////////////////////////////////////////////////////////////////

	// info dialog for image import filter
	static final String STR_SHEET_IMAGE_IMPORT_TITLE = "i1";

	///////////////////////////////////////////////////////////////////////////
	//
	// UI strings
	//
	///////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////
	// format categories and formatnames
	///////////////////////////////////////////////////////////////////////////

	static final String STR_FMT_CATNAME = "c";
	/**
	 * STR_FMT_CATNAME is the base key "c", and its numbered keys run from c1 to c6. The
	 * STR_FMT_CATCOUNT group below also stops at 6, so each category index from 1 to 6 has exactly
	 * one name key and one count key.
	 */
	static final String STR_FMT_CATNAME1 = "c1";
	static final String STR_FMT_CATNAME2 = "c2";
	static final String STR_FMT_CATNAME3 = "c3";
	static final String STR_FMT_CATNAME4 = "c4";
	static final String STR_FMT_CATNAME5 = "c5";
	static final String STR_FMT_CATNAME6 = "c6";
	/**
	 * The count keys start with the same letter as the category-name keys but never equal one of
	 * them. For example, "cc" plus 3 gives "cc3", which differs from "c3" in the whole string.
	 */
	static final String STR_FMT_CATCOUNT = "cc";
	static final String STR_FMT_CATCOUNT1 = "cc1";
	static final String STR_FMT_CATCOUNT2 = "cc2";
	static final String STR_FMT_CATCOUNT3 = "cc3";
	static final String STR_FMT_CATCOUNT4 = "cc4";
	static final String STR_FMT_CATCOUNT5 = "cc5";
	/**
	 * STR_FMT_CATCOUNT6 closes the count group at the same index as STR_FMT_CATNAME6. Adding a
	 * category means adding one key to each of the two groups.
	 */
	static final String STR_FMT_CATCOUNT6 = "cc6";
	/**
	 * The format-name keys f1 to f140 use the same index numbers as positions 1 to 140 of
	 * NumberFormatNames. Index 0 of that array is the empty string and has no numbered key. For
	 * example, STR_FMT_FMTNAME1 shares index 1 with the array entry "General".
	 */
	static final String STR_FMT_FMTNAME = "f";
	static final String STR_FMT_FMTNAME1 = "f1";
	static final String STR_FMT_FMTNAME2 = "f2";
	static final String STR_FMT_FMTNAME3 = "f3";
	static final String STR_FMT_FMTNAME4 = "f4";
	/**
	 * Index 5 is the last of the five basic entries in NumberFormatNames, "Percent". Indices 6 to
	 * 10 are the five "International Number" entries.
	 */
	static final String STR_FMT_FMTNAME5 = "f5";
	static final String STR_FMT_FMTNAME6 = "f6";
	static final String STR_FMT_FMTNAME7 = "f7";
	static final String STR_FMT_FMTNAME8 = "f8";
	static final String STR_FMT_FMTNAME9 = "f9";
	static final String STR_FMT_FMTNAME10 = "f10";
	/**
	 * At index 11 the currency entries of NumberFormatNames begin. They run to index 54, whose
	 * entry is "Other Country".
	 */
	static final String STR_FMT_FMTNAME11 = "f11";
	static final String STR_FMT_FMTNAME12 = "f12";
	static final String STR_FMT_FMTNAME13 = "f13";
	static final String STR_FMT_FMTNAME14 = "f14";
	static final String STR_FMT_FMTNAME15 = "f15";
	static final String STR_FMT_FMTNAME16 = "f16";
	static final String STR_FMT_FMTNAME17 = "f17";
	static final String STR_FMT_FMTNAME18 = "f18";
	static final String STR_FMT_FMTNAME19 = "f19";
	static final String STR_FMT_FMTNAME20 = "f20";
	static final String STR_FMT_FMTNAME21 = "f21";
	static final String STR_FMT_FMTNAME22 = "f22";
	static final String STR_FMT_FMTNAME23 = "f23";
	static final String STR_FMT_FMTNAME24 = "f24";
	static final String STR_FMT_FMTNAME25 = "f25";
	static final String STR_FMT_FMTNAME26 = "f26";
	static final String STR_FMT_FMTNAME27 = "f27";
	static final String STR_FMT_FMTNAME28 = "f28";
	static final String STR_FMT_FMTNAME29 = "f29";
	static final String STR_FMT_FMTNAME30 = "f30";
	static final String STR_FMT_FMTNAME31 = "f31";
	static final String STR_FMT_FMTNAME32 = "f32";
	static final String STR_FMT_FMTNAME33 = "f33";
	static final String STR_FMT_FMTNAME34 = "f34";
	static final String STR_FMT_FMTNAME35 = "f35";
	static final String STR_FMT_FMTNAME36 = "f36";
	static final String STR_FMT_FMTNAME37 = "f37";
	static final String STR_FMT_FMTNAME38 = "f38";
	static final String STR_FMT_FMTNAME39 = "f39";
	static final String STR_FMT_FMTNAME40 = "f40";
	static final String STR_FMT_FMTNAME41 = "f41";
	static final String STR_FMT_FMTNAME42 = "f42";
	static final String STR_FMT_FMTNAME43 = "f43";
	static final String STR_FMT_FMTNAME44 = "f44";
	static final String STR_FMT_FMTNAME45 = "f45";
	static final String STR_FMT_FMTNAME46 = "f46";
	static final String STR_FMT_FMTNAME47 = "f47";
	static final String STR_FMT_FMTNAME48 = "f48";
	static final String STR_FMT_FMTNAME49 = "f49";
	static final String STR_FMT_FMTNAME50 = "f50";
	static final String STR_FMT_FMTNAME51 = "f51";
	static final String STR_FMT_FMTNAME52 = "f52";
	static final String STR_FMT_FMTNAME53 = "f53";
	static final String STR_FMT_FMTNAME54 = "f54";
	/**
	 * From index 55 the array repeats the currency list with an "ISO " prefix, each entry 44
	 * places after its plain form. So 11 ("Argentinean Peso") pairs with 55 ("ISO Argentinean
	 * Peso"), and 54 pairs with 98.
	 */
	static final String STR_FMT_FMTNAME55 = "f55";
	static final String STR_FMT_FMTNAME56 = "f56";
	static final String STR_FMT_FMTNAME57 = "f57";
	static final String STR_FMT_FMTNAME58 = "f58";
	static final String STR_FMT_FMTNAME59 = "f59";
	static final String STR_FMT_FMTNAME60 = "f60";
	static final String STR_FMT_FMTNAME61 = "f61";
	static final String STR_FMT_FMTNAME62 = "f62";
	static final String STR_FMT_FMTNAME63 = "f63";
	static final String STR_FMT_FMTNAME64 = "f64";
	static final String STR_FMT_FMTNAME65 = "f65";
	static final String STR_FMT_FMTNAME66 = "f66";
	static final String STR_FMT_FMTNAME67 = "f67";
	static final String STR_FMT_FMTNAME68 = "f68";
	static final String STR_FMT_FMTNAME69 = "f69";
	static final String STR_FMT_FMTNAME70 = "f70";
	static final String STR_FMT_FMTNAME71 = "f71";
	static final String STR_FMT_FMTNAME72 = "f72";
	static final String STR_FMT_FMTNAME73 = "f73";
	static final String STR_FMT_FMTNAME74 = "f74";
	static final String STR_FMT_FMTNAME75 = "f75";
	static final String STR_FMT_FMTNAME76 = "f76";
	static final String STR_FMT_FMTNAME77 = "f77";
	static final String STR_FMT_FMTNAME78 = "f78";
	static final String STR_FMT_FMTNAME79 = "f79";
	static final String STR_FMT_FMTNAME80 = "f80";
	static final String STR_FMT_FMTNAME81 = "f81";
	static final String STR_FMT_FMTNAME82 = "f82";
	static final String STR_FMT_FMTNAME83 = "f83";
	static final String STR_FMT_FMTNAME84 = "f84";
	static final String STR_FMT_FMTNAME85 = "f85";
	static final String STR_FMT_FMTNAME86 = "f86";
	static final String STR_FMT_FMTNAME87 = "f87";
	static final String STR_FMT_FMTNAME88 = "f88";
	static final String STR_FMT_FMTNAME89 = "f89";
	static final String STR_FMT_FMTNAME90 = "f90";
	static final String STR_FMT_FMTNAME91 = "f91";
	static final String STR_FMT_FMTNAME92 = "f92";
	static final String STR_FMT_FMTNAME93 = "f93";
	static final String STR_FMT_FMTNAME94 = "f94";
	static final String STR_FMT_FMTNAME95 = "f95";
	static final String STR_FMT_FMTNAME96 = "f96";
	static final String STR_FMT_FMTNAME97 = "f97";
	static final String STR_FMT_FMTNAME98 = "f98";
	/**
	 * Indices 99 to 122 of NumberFormatNames hold the date and date-time entries. They begin with
	 * "Date Long International" and end with "International Date 5".
	 */
	static final String STR_FMT_FMTNAME99 = "f99";
	static final String STR_FMT_FMTNAME100 = "f100";
	static final String STR_FMT_FMTNAME101 = "f101";
	static final String STR_FMT_FMTNAME102 = "f102";
	static final String STR_FMT_FMTNAME103 = "f103";
	static final String STR_FMT_FMTNAME104 = "f104";
	static final String STR_FMT_FMTNAME105 = "f105";
	static final String STR_FMT_FMTNAME106 = "f106";
	static final String STR_FMT_FMTNAME107 = "f107";
	static final String STR_FMT_FMTNAME108 = "f108";
	static final String STR_FMT_FMTNAME109 = "f109";
	static final String STR_FMT_FMTNAME110 = "f110";
	static final String STR_FMT_FMTNAME111 = "f111";
	static final String STR_FMT_FMTNAME112 = "f112";
	static final String STR_FMT_FMTNAME113 = "f113";
	static final String STR_FMT_FMTNAME114 = "f114";
	static final String STR_FMT_FMTNAME115 = "f115";
	static final String STR_FMT_FMTNAME116 = "f116";
	static final String STR_FMT_FMTNAME117 = "f117";
	static final String STR_FMT_FMTNAME118 = "f118";
	static final String STR_FMT_FMTNAME119 = "f119";
	static final String STR_FMT_FMTNAME120 = "f120";
	static final String STR_FMT_FMTNAME121 = "f121";
	static final String STR_FMT_FMTNAME122 = "f122";
	/**
	 * Indices 123 to 138 hold the time entries. They begin with "Time Long International" and end
	 * with "International Time 5".
	 */
	static final String STR_FMT_FMTNAME123 = "f123";
	static final String STR_FMT_FMTNAME124 = "f124";
	static final String STR_FMT_FMTNAME125 = "f125";
	static final String STR_FMT_FMTNAME126 = "f126";
	static final String STR_FMT_FMTNAME127 = "f127";
	static final String STR_FMT_FMTNAME128 = "f128";
	static final String STR_FMT_FMTNAME129 = "f129";
	static final String STR_FMT_FMTNAME130 = "f130";
	static final String STR_FMT_FMTNAME131 = "f131";
	static final String STR_FMT_FMTNAME132 = "f132";
	static final String STR_FMT_FMTNAME133 = "f133";
	static final String STR_FMT_FMTNAME134 = "f134";
	static final String STR_FMT_FMTNAME135 = "f135";
	static final String STR_FMT_FMTNAME136 = "f136";
	static final String STR_FMT_FMTNAME137 = "f137";
	static final String STR_FMT_FMTNAME138 = "f138";
	/**
	 * The last two array entries are index 139, "Label", and index 140, "Formula". Neither is a
	 * number, date or time format name.
	 */
	static final String STR_FMT_FMTNAME139 = "f139";
	/**
	 * STR_FMT_FMTNAME140 is the highest format-name key, and its index equals
	 * MAX_NUMBER_FORMAT_NAMES. Adding a format therefore takes a new key, a new array entry and a
	 * larger count, all together.
	 */
	static final String STR_FMT_FMTNAME140 = "f140";

	/**
	 * The STR_FMT_UDFSTR keys u1 to u140 match the format-name keys one for one, so every index
	 * from 1 to 140 has both an "f" key and a "u" key. The value for index n can be formed as "u"
	 * plus n.
	 */
	static final String STR_FMT_UDFSTR = "u";
	static final String STR_FMT_UDFSTR1 = "u1";
	static final String STR_FMT_UDFSTR2 = "u2";
	static final String STR_FMT_UDFSTR3 = "u3";
	static final String STR_FMT_UDFSTR4 = "u4";
	static final String STR_FMT_UDFSTR5 = "u5";
	static final String STR_FMT_UDFSTR6 = "u6";
	static final String STR_FMT_UDFSTR7 = "u7";
	static final String STR_FMT_UDFSTR8 = "u8";
	static final String STR_FMT_UDFSTR9 = "u9";
	static final String STR_FMT_UDFSTR10 = "u10";
	static final String STR_FMT_UDFSTR11 = "u11";
	static final String STR_FMT_UDFSTR12 = "u12";
	static final String STR_FMT_UDFSTR13 = "u13";
	static final String STR_FMT_UDFSTR14 = "u14";
	static final String STR_FMT_UDFSTR15 = "u15";
	static final String STR_FMT_UDFSTR16 = "u16";
	static final String STR_FMT_UDFSTR17 = "u17";
	static final String STR_FMT_UDFSTR18 = "u18";
	static final String STR_FMT_UDFSTR19 = "u19";
	static final String STR_FMT_UDFSTR20 = "u20";
	static final String STR_FMT_UDFSTR21 = "u21";
	static final String STR_FMT_UDFSTR22 = "u22";
	static final String STR_FMT_UDFSTR23 = "u23";
	static final String STR_FMT_UDFSTR24 = "u24";
	static final String STR_FMT_UDFSTR25 = "u25";
	static final String STR_FMT_UDFSTR26 = "u26";
	static final String STR_FMT_UDFSTR27 = "u27";
	static final String STR_FMT_UDFSTR28 = "u28";
	static final String STR_FMT_UDFSTR29 = "u29";
	static final String STR_FMT_UDFSTR30 = "u30";
	static final String STR_FMT_UDFSTR31 = "u31";
	static final String STR_FMT_UDFSTR32 = "u32";
	static final String STR_FMT_UDFSTR33 = "u33";
	static final String STR_FMT_UDFSTR34 = "u34";
	static final String STR_FMT_UDFSTR35 = "u35";
	static final String STR_FMT_UDFSTR36 = "u36";
	static final String STR_FMT_UDFSTR37 = "u37";
	static final String STR_FMT_UDFSTR38 = "u38";
	static final String STR_FMT_UDFSTR39 = "u39";
	static final String STR_FMT_UDFSTR40 = "u40";
	static final String STR_FMT_UDFSTR41 = "u41";
	static final String STR_FMT_UDFSTR42 = "u42";
	static final String STR_FMT_UDFSTR43 = "u43";
	static final String STR_FMT_UDFSTR44 = "u44";
	static final String STR_FMT_UDFSTR45 = "u45";
	static final String STR_FMT_UDFSTR46 = "u46";
	static final String STR_FMT_UDFSTR47 = "u47";
	static final String STR_FMT_UDFSTR48 = "u48";
	static final String STR_FMT_UDFSTR49 = "u49";
	static final String STR_FMT_UDFSTR50 = "u50";
	static final String STR_FMT_UDFSTR51 = "u51";
	static final String STR_FMT_UDFSTR52 = "u52";
	static final String STR_FMT_UDFSTR53 = "u53";
	static final String STR_FMT_UDFSTR54 = "u54";
	static final String STR_FMT_UDFSTR55 = "u55";
	static final String STR_FMT_UDFSTR56 = "u56";
	static final String STR_FMT_UDFSTR57 = "u57";
	static final String STR_FMT_UDFSTR58 = "u58";
	static final String STR_FMT_UDFSTR59 = "u59";
	static final String STR_FMT_UDFSTR60 = "u60";
	static final String STR_FMT_UDFSTR61 = "u61";
	static final String STR_FMT_UDFSTR62 = "u62";
	static final String STR_FMT_UDFSTR63 = "u63";
	static final String STR_FMT_UDFSTR64 = "u64";
	static final String STR_FMT_UDFSTR65 = "u65";
	static final String STR_FMT_UDFSTR66 = "u66";
	static final String STR_FMT_UDFSTR67 = "u67";
	static final String STR_FMT_UDFSTR68 = "u68";
	static final String STR_FMT_UDFSTR69 = "u69";
	static final String STR_FMT_UDFSTR70 = "u70";
	static final String STR_FMT_UDFSTR71 = "u71";
	static final String STR_FMT_UDFSTR72 = "u72";
	static final String STR_FMT_UDFSTR73 = "u73";
	static final String STR_FMT_UDFSTR74 = "u74";
	static final String STR_FMT_UDFSTR75 = "u75";
	static final String STR_FMT_UDFSTR76 = "u76";
	static final String STR_FMT_UDFSTR77 = "u77";
	static final String STR_FMT_UDFSTR78 = "u78";
	static final String STR_FMT_UDFSTR79 = "u79";
	static final String STR_FMT_UDFSTR80 = "u80";
	static final String STR_FMT_UDFSTR81 = "u81";
	static final String STR_FMT_UDFSTR82 = "u82";
	static final String STR_FMT_UDFSTR83 = "u83";
	static final String STR_FMT_UDFSTR84 = "u84";
	static final String STR_FMT_UDFSTR85 = "u85";
	static final String STR_FMT_UDFSTR86 = "u86";
	static final String STR_FMT_UDFSTR87 = "u87";
	static final String STR_FMT_UDFSTR88 = "u88";
	static final String STR_FMT_UDFSTR89 = "u89";
	static final String STR_FMT_UDFSTR90 = "u90";
	static final String STR_FMT_UDFSTR91 = "u91";
	static final String STR_FMT_UDFSTR92 = "u92";
	static final String STR_FMT_UDFSTR93 = "u93";
	static final String STR_FMT_UDFSTR94 = "u94";
	static final String STR_FMT_UDFSTR95 = "u95";
	static final String STR_FMT_UDFSTR96 = "u96";
	static final String STR_FMT_UDFSTR97 = "u97";
	static final String STR_FMT_UDFSTR98 = "u98";
	static final String STR_FMT_UDFSTR99 = "u99";
	static final String STR_FMT_UDFSTR100 = "u100";
	static final String STR_FMT_UDFSTR101 = "u101";
	static final String STR_FMT_UDFSTR102 = "u102";
	static final String STR_FMT_UDFSTR103 = "u103";
	static final String STR_FMT_UDFSTR104 = "u104";
	static final String STR_FMT_UDFSTR105 = "u105";
	static final String STR_FMT_UDFSTR106 = "u106";
	static final String STR_FMT_UDFSTR107 = "u107";
	static final String STR_FMT_UDFSTR108 = "u108";
	static final String STR_FMT_UDFSTR109 = "u109";
	static final String STR_FMT_UDFSTR110 = "u110";
	static final String STR_FMT_UDFSTR111 = "u111";
	static final String STR_FMT_UDFSTR112 = "u112";
	static final String STR_FMT_UDFSTR113 = "u113";
	static final String STR_FMT_UDFSTR114 = "u114";
	static final String STR_FMT_UDFSTR115 = "u115";
	static final String STR_FMT_UDFSTR116 = "u116";
	static final String STR_FMT_UDFSTR117 = "u117";
	static final String STR_FMT_UDFSTR118 = "u118";
	static final String STR_FMT_UDFSTR119 = "u119";
	static final String STR_FMT_UDFSTR120 = "u120";
	static final String STR_FMT_UDFSTR121 = "u121";
	static final String STR_FMT_UDFSTR122 = "u122";
	static final String STR_FMT_UDFSTR123 = "u123";
	static final String STR_FMT_UDFSTR124 = "u124";
	static final String STR_FMT_UDFSTR125 = "u125";
	static final String STR_FMT_UDFSTR126 = "u126";
	static final String STR_FMT_UDFSTR127 = "u127";
	static final String STR_FMT_UDFSTR128 = "u128";
	static final String STR_FMT_UDFSTR129 = "u129";
	static final String STR_FMT_UDFSTR130 = "u130";
	static final String STR_FMT_UDFSTR131 = "u131";
	static final String STR_FMT_UDFSTR132 = "u132";
	static final String STR_FMT_UDFSTR133 = "u133";
	static final String STR_FMT_UDFSTR134 = "u134";
	static final String STR_FMT_UDFSTR135 = "u135";
	static final String STR_FMT_UDFSTR136 = "u136";
	static final String STR_FMT_UDFSTR137 = "u137";
	static final String STR_FMT_UDFSTR138 = "u138";
	static final String STR_FMT_UDFSTR139 = "u139";
	/**
	 * STR_FMT_UDFSTR140 ends this group at the same index as STR_FMT_FMTNAME140 and
	 * MAX_NUMBER_FORMAT_NAMES.
	 */
	static final String STR_FMT_UDFSTR140 = "u140";

	/**
	 * These four keys stand alone, with no numbered forms and no base key.
	 */
	static final String STR_FMT_DATESEP = "dsp";
	static final String STR_FMT_TIMESEP = "tsp";
	/**
	 * STR_FMT_ERR is "err", which no error key can equal, since every error key is "e" followed
	 * directly by a digit.
	 */
	static final String STR_FMT_ERR = "err";
	static final String STR_FMT_NA = "na";

	///////////////////////////////////////////////////////////////////////////
	// autofunction panel
	///////////////////////////////////////////////////////////////////////////

	static final String STR_PNL_ATFUNCCAT = "afc";
	/**
	 * STR_PNL_ATFUNCCAT and its seven numbered keys, afc1 to afc7, make up the category group of
	 * the auto-function panel. Its count differs from the 21 keys of each function group below.
	 */
	static final String STR_PNL_ATFUNCCAT1 = "afc1";
	static final String STR_PNL_ATFUNCCAT2 = "afc2";
	static final String STR_PNL_ATFUNCCAT3 = "afc3";
	static final String STR_PNL_ATFUNCCAT4 = "afc4";
	static final String STR_PNL_ATFUNCCAT5 = "afc5";
	static final String STR_PNL_ATFUNCCAT6 = "afc6";
	static final String STR_PNL_ATFUNCCAT7 = "afc7";

	/**
	 * Five function groups each run from 1 to 21: STR_PNL_ATFUNCNAME, STR_PNL_ATFUNCDESC,
	 * STR_PNL_ATFUNCEX, STR_PNL_ATFUNCEXLTWO and STR_PNL_ATFUNCSORTINDEX. One index n therefore
	 * gives "afn"+n, "afd"+n, "afe"+n, "afeltwo"+n and "afs"+n. Keeping the five counts equal
	 * keeps every index complete across the groups.
	 */
	static final String STR_PNL_ATFUNCNAME = "afn";
	static final String STR_PNL_ATFUNCNAME1 = "afn1";
	static final String STR_PNL_ATFUNCNAME2 = "afn2";
	static final String STR_PNL_ATFUNCNAME3 = "afn3";
	static final String STR_PNL_ATFUNCNAME4 = "afn4";
	static final String STR_PNL_ATFUNCNAME5 = "afn5";
	static final String STR_PNL_ATFUNCNAME6 = "afn6";
	static final String STR_PNL_ATFUNCNAME7 = "afn7";
	static final String STR_PNL_ATFUNCNAME8 = "afn8";
	static final String STR_PNL_ATFUNCNAME9 = "afn9";
	static final String STR_PNL_ATFUNCNAME10 = "afn10";
	static final String STR_PNL_ATFUNCNAME11 = "afn11";
	static final String STR_PNL_ATFUNCNAME12 = "afn12";
	static final String STR_PNL_ATFUNCNAME13 = "afn13";
	static final String STR_PNL_ATFUNCNAME14 = "afn14";
	static final String STR_PNL_ATFUNCNAME15 = "afn15";
	static final String STR_PNL_ATFUNCNAME16 = "afn16";
	static final String STR_PNL_ATFUNCNAME17 = "afn17";
	static final String STR_PNL_ATFUNCNAME18 = "afn18";
	static final String STR_PNL_ATFUNCNAME19 = "afn19";
	static final String STR_PNL_ATFUNCNAME20 = "afn20";
	/**
	 * STR_PNL_ATFUNCNAME21 is the last name key, matching the last key of each of the other four
	 * function groups.
	 */
	static final String STR_PNL_ATFUNCNAME21 = "afn21";

	/**
	 * STR_PNL_ATFUNCDESC follows the same base-plus-index pattern as STR_PNL_ATFUNCNAME. For
	 * example, "afd" plus 4 gives "afd4".
	 */
	static final String STR_PNL_ATFUNCDESC = "afd";
	static final String STR_PNL_ATFUNCDESC1 = "afd1";
	static final String STR_PNL_ATFUNCDESC2 = "afd2";
	static final String STR_PNL_ATFUNCDESC3 = "afd3";
	static final String STR_PNL_ATFUNCDESC4 = "afd4";
	static final String STR_PNL_ATFUNCDESC5 = "afd5";
	static final String STR_PNL_ATFUNCDESC6 = "afd6";
	static final String STR_PNL_ATFUNCDESC7 = "afd7";
	static final String STR_PNL_ATFUNCDESC8 = "afd8";
	static final String STR_PNL_ATFUNCDESC9 = "afd9";
	static final String STR_PNL_ATFUNCDESC10 = "afd10";
	static final String STR_PNL_ATFUNCDESC11 = "afd11";
	static final String STR_PNL_ATFUNCDESC12 = "afd12";
	static final String STR_PNL_ATFUNCDESC13 = "afd13";
	static final String STR_PNL_ATFUNCDESC14 = "afd14";
	static final String STR_PNL_ATFUNCDESC15 = "afd15";
	static final String STR_PNL_ATFUNCDESC16 = "afd16";
	static final String STR_PNL_ATFUNCDESC17 = "afd17";
	static final String STR_PNL_ATFUNCDESC18 = "afd18";
	static final String STR_PNL_ATFUNCDESC19 = "afd19";
	static final String STR_PNL_ATFUNCDESC20 = "afd20";
	static final String STR_PNL_ATFUNCDESC21 = "afd21";

	/**
	 * STR_PNL_ATFUNCEX is "afe". Each numbered key is "afe" followed directly by a digit, which
	 * keeps this group apart from the STR_PNL_ATFUNCEXLTWO values.
	 */
	static final String STR_PNL_ATFUNCEX = "afe";
	static final String STR_PNL_ATFUNCEX1 = "afe1";
	static final String STR_PNL_ATFUNCEX2 = "afe2";
	static final String STR_PNL_ATFUNCEX3 = "afe3";
	static final String STR_PNL_ATFUNCEX4 = "afe4";
	static final String STR_PNL_ATFUNCEX5 = "afe5";
	static final String STR_PNL_ATFUNCEX6 = "afe6";
	static final String STR_PNL_ATFUNCEX7 = "afe7";
	static final String STR_PNL_ATFUNCEX8 = "afe8";
	static final String STR_PNL_ATFUNCEX9 = "afe9";
	static final String STR_PNL_ATFUNCEX10 = "afe10";
	static final String STR_PNL_ATFUNCEX11 = "afe11";
	static final String STR_PNL_ATFUNCEX12 = "afe12";
	static final String STR_PNL_ATFUNCEX13 = "afe13";
	static final String STR_PNL_ATFUNCEX14 = "afe14";
	static final String STR_PNL_ATFUNCEX15 = "afe15";
	static final String STR_PNL_ATFUNCEX16 = "afe16";
	static final String STR_PNL_ATFUNCEX17 = "afe17";
	static final String STR_PNL_ATFUNCEX18 = "afe18";
	static final String STR_PNL_ATFUNCEX19 = "afe19";
	static final String STR_PNL_ATFUNCEX20 = "afe20";
	static final String STR_PNL_ATFUNCEX21 = "afe21";

	/**
	 * These values also start with "afe", but none equals an STR_PNL_ATFUNCEX key, because the
	 * letters after "afe" are not digits. The base key is "afeltwo", and the numbered keys add 1
	 * to 21.
	 */
	static final String STR_PNL_ATFUNCEXLTWO = "afeltwo";
	static final String STR_PNL_ATFUNCEXLTWO1 = "afeltwo1";
	static final String STR_PNL_ATFUNCEXLTWO2 = "afeltwo2";
	static final String STR_PNL_ATFUNCEXLTWO3 = "afeltwo3";
	static final String STR_PNL_ATFUNCEXLTWO4 = "afeltwo4";
	static final String STR_PNL_ATFUNCEXLTWO5 = "afeltwo5";
	static final String STR_PNL_ATFUNCEXLTWO6 = "afeltwo6";
	static final String STR_PNL_ATFUNCEXLTWO7 = "afeltwo7";
	static final String STR_PNL_ATFUNCEXLTWO8 = "afeltwo8";
	static final String STR_PNL_ATFUNCEXLTWO9 = "afeltwo9";
	static final String STR_PNL_ATFUNCEXLTWO10 = "afeltwo10";
	static final String STR_PNL_ATFUNCEXLTWO11 = "afeltwo11";
	static final String STR_PNL_ATFUNCEXLTWO12 = "afeltwo12";
	static final String STR_PNL_ATFUNCEXLTWO13 = "afeltwo13";
	static final String STR_PNL_ATFUNCEXLTWO14 = "afeltwo14";
	static final String STR_PNL_ATFUNCEXLTWO15 = "afeltwo15";
	static final String STR_PNL_ATFUNCEXLTWO16 = "afeltwo16";
	static final String STR_PNL_ATFUNCEXLTWO17 = "afeltwo17";
	static final String STR_PNL_ATFUNCEXLTWO18 = "afeltwo18";
	static final String STR_PNL_ATFUNCEXLTWO19 = "afeltwo19";
	static final String STR_PNL_ATFUNCEXLTWO20 = "afeltwo20";
	static final String STR_PNL_ATFUNCEXLTWO21 = "afeltwo21";

	/**
	 * STR_PNL_ATFUNCSORTINDEX keys are strings like every other key here. Any numeric order is not
	 * visible in these constants themselves.
	 */
	static final String STR_PNL_ATFUNCSORTINDEX = "afs";
	static final String STR_PNL_ATFUNCSORTINDEX1 = "afs1";
	static final String STR_PNL_ATFUNCSORTINDEX2 = "afs2";
	static final String STR_PNL_ATFUNCSORTINDEX3 = "afs3";
	static final String STR_PNL_ATFUNCSORTINDEX4 = "afs4";
	static final String STR_PNL_ATFUNCSORTINDEX5 = "afs5";
	static final String STR_PNL_ATFUNCSORTINDEX6 = "afs6";
	static final String STR_PNL_ATFUNCSORTINDEX7 = "afs7";
	static final String STR_PNL_ATFUNCSORTINDEX8 = "afs8";
	static final String STR_PNL_ATFUNCSORTINDEX9 = "afs9";
	static final String STR_PNL_ATFUNCSORTINDEX10 = "afs10";
	static final String STR_PNL_ATFUNCSORTINDEX11 = "afs11";
	static final String STR_PNL_ATFUNCSORTINDEX12 = "afs12";
	static final String STR_PNL_ATFUNCSORTINDEX13 = "afs13";
	static final String STR_PNL_ATFUNCSORTINDEX14 = "afs14";
	static final String STR_PNL_ATFUNCSORTINDEX15 = "afs15";
	static final String STR_PNL_ATFUNCSORTINDEX16 = "afs16";
	static final String STR_PNL_ATFUNCSORTINDEX17 = "afs17";
	static final String STR_PNL_ATFUNCSORTINDEX18 = "afs18";
	static final String STR_PNL_ATFUNCSORTINDEX19 = "afs19";
	static final String STR_PNL_ATFUNCSORTINDEX20 = "afs20";
	/**
	 * STR_PNL_ATFUNCSORTINDEX21 closes the fifth and last function group at 21.
	 */
	static final String STR_PNL_ATFUNCSORTINDEX21 = "afs21";

	/**
	 * The STR_ATF_INFO keys run from 0 to 7, eight numbered keys. This differs from the panel
	 * groups above, which start at 1, so a loop over these must include index 0.
	 */
	static final String STR_ATF_INFO = "afi";
	static final String STR_ATF_INFO0 = "afi0";
	static final String STR_ATF_INFO1 = "afi1";
	static final String STR_ATF_INFO2 = "afi2";
	static final String STR_ATF_INFO3 = "afi3";
	static final String STR_ATF_INFO4 = "afi4";
	static final String STR_ATF_INFO5 = "afi5";
	static final String STR_ATF_INFO6 = "afi6";
	static final String STR_ATF_INFO7 = "afi7";

	/**
	 * Font size and font style each have a base key plus numbered keys 0 and 1, two numbered keys
	 * apiece.
	 */
	static final String STR_STY_FONTSIZE = "sfont";
	static final String STR_STY_FONTSIZE0 = "sfont0";
	static final String STR_STY_FONTSIZE1 = "sfont1";
	/**
	 * "sfontstyle" begins with "sfont" but equals no font-size key, because the character after
	 * "sfont" is a letter, not a digit.
	 */
	static final String STR_STY_FONT_STYLE = "sfontstyle";
	static final String STR_STY_FONT_STYLE0 = "sfontstyle0";
	static final String STR_STY_FONT_STYLE1 = "sfontstyle1";

	// additional height of the status line
	static final String STR_STATUSLINE_DELTA_HEIGHT = "deltaht";

	/**
	 * 140 is the highest index of NumberFormatNames, not its length. The array has 141 entries
	 * because index 0 holds the empty string. So a loop over every named format runs from 1
	 * through this value inclusive, while 0 through 140 covers the whole array.
	 */
	int MAX_NUMBER_FORMAT_NAMES = 140;
	/**
	 * The order is: index 0 empty, 1 to 5 basic formats, 6 to 10 international numbers, 11 to 54
	 * currencies, 55 to 98 the same currencies with "ISO ", 99 to 122 dates and date-times, 123 to
	 * 138 times, 139 "Label" and 140 "Formula". Inserting an entry shifts every later index, so
	 * every key numbered to match would then sit one place off. Only the array reference is final;
	 * its elements are shared by every class that reads or implements this interface.
	 */
	String[] NumberFormatNames =
		{
			"",
			"General",
			"Fixed",
			"Comma",
			"Scientific",
			"Percent",
			"International Number 1",
			"International Number 2",
			"International Number 3",
			"International Number 4",
			"International Number 5",
			"Argentinean Peso",
			"Australian Dollar",
			"Austrian Schilling",
			"Belgian Franc",
			"Brazilian Real ",
			"British Pound",
			"Canadian Dollar",
			"Chinese Yuan",
			"Czech Koruna",
			"Danish Krone",
			"ECU",
			"Finnish Markka",
			"French Franc",
			"German Mark",
			"Greek Drachma",
			"Hong Kong Dollar",
			"Hungarian Forint",
			"Indian Rupee",
			"Indonesian Rupiah",
			"Irish Punt",
			"Italian Lira",
			"Japanese Yen",
			"Luxembourg Franc",
			"Malaysian Ringgit",
			"Mexican Peso",
			"Netherlands Guilder",
			"New Zealand Dollar",
			"Norwegian Krone",
			"Polish Zloty",
			"Portuguese Escudo",
			"Romanian Leu",
			"Russian Ruble",
			"Singapore Dollar",
			"Slovakian Koruna",
			"Slovenian Tolar",
			"South African Rand",
			"South Korean Won",
			"Spanish Peseta",
			"Swedish Krona",
			"Swiss Franc",
			"Taiwan Dollar",
			"Thai Baht",
			"US Dollar",
			"Other Country",
			"ISO Argentinean Peso",
			"ISO Australian Dollar",
			"ISO Austrian Schilling",
			"ISO Belgian Franc",
			"ISO Brazilian Real",
			"ISO British Pound",
			"ISO Canadian Dollar",
			"ISO Chinese Yuan",
			"ISO Czech Koruna",
			"ISO Danish Krone",
			"ISO ECU",
			"ISO Finnish Markka",
			"ISO French Franc",
			"ISO German Mark",
			"ISO Greek Drachma",
			"ISO Hong Kong Dollar",
			"ISO Hungarian Forint",
			"ISO Indian Rupee",
			"ISO Indonesian Rupiah",
			"ISO Irish Punt",
			"ISO Italian Lira",
			"ISO Japanese Yen",
			"ISO Luxembourg Franc",
			"ISO Malaysian Ringgit",
			"ISO Mexican Peso",
			"ISO Netherlands Guilder",
			"ISO New Zealand Dollar",
			"ISO Norwegian Krone",
			"ISO Polish Zloty",
			"ISO Portuguese Escudo",
			"ISO Romanian Leu",
			"ISO Russian Ruble",
			"ISO Singapore Dollar",
			"ISO Slovakian Koruna",
			"ISO Slovenian Tolar",
			"ISO South African Rand",
			"ISO South Korean Won",
			"ISO Spanish Peseta",
			"ISO Swedish Krona",
			"ISO Swiss Franc",
			"ISO Taiwan Dollar",
			"ISO Thai Baht",
			"ISO US Dollar",
			"ISO Other Country",
			"Date Long International",
			"Date Short International",
			"31-Dec-96",
			"31-Dec",
			"Dec-96",
			"December-96",
			"December 31, 1996",
			"Tuesday",
			"Tuesday, December 31, 1996",
			"Tue, Dec 31, 1996",
			"1996/12/31",
			"96/12/31",
			"96/12",
			"96.12.31",
			"12.31",
			"Date & Time Long International",
			"Date & Time Short International",
			"1996-12-31 (ISO)",
			"1996-12-31-23:59:59 (ISO)",
			"International Date 1",
			"International Date 2",
			"International Date 3",
			"International Date 4",
			"International Date 5",
			"Time Long International",
			"Time Short International",
			"11:59:59 PM",
			"1:59:59 PM",
			"11:59 PM",
			"1:59 PM",
			"23:59:59",
			"3:59:59",
			"23:59",
			"3:59",
			"23:59:59 (ISO)",
			"International Time 1",
			"International Time 2",
			"International Time 3",
			"International Time 4",
			"International Time 5",
			"Label",
			"Formula"
		};

	/**
	 * Each Pair is built from an alignment name and an Integer code. The codes run 0 to 3 in array
	 * order, so each entry's code equals its position. For example, "right" sits at index 2 with
	 * code 2, and "default" at index 3 with code 3.
	 */
	Pair[] alignmentTable =
		{
			new Pair("left", new Integer(0)),
			new Pair("center", new Integer(1)),
			new Pair("right", new Integer(2)),
			new Pair("default", new Integer(3))
			};

	/**
	 * alignmentNames holds the same four names in the same order as alignmentTable, so
	 * alignmentNames[i] is the name paired with code i in that table; for i equal to 1 both give
	 * "center". Reordering one array without the other breaks that match.
	 */
	String[] alignmentNames = { "left", "center", "right", "default" };

}
