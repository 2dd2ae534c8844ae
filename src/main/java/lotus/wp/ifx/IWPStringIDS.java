/*
 * Integer base offsets up to MAX_ID; interface fields are implicitly constant.
 */
package lotus.wp.ifx;

public interface IWPStringIDS
{
	static int BASEDAYOFWEEK = 0;
	static int BASEMON = 7;
	static int BASEMONTH = 19;
	static int BASEPROPERTY = 31;
	static int MAX_ID = 137;
	static String Null = "";

}
