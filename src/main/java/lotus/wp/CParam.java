/*
 * Pairs a name with a string value.
 */
package lotus.wp;

class CParam {
    public String cName;
    public String cValue;
    public CParam( String name, String value ) {
	cName = name;
	cValue = value;
    }
}
