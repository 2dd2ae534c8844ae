/*
 * Holds one tag attribute: the name is upper-cased, so Equals needs an upper-case argument, and a
 * value starting with a double quote loses its first and last chars.
 */
package lotus.wp.htmlfilter;

class TagAttr
{
    String cAttr;
    String cValue;

    public TagAttr(String attr, String value)
    {
        cAttr = attr.toUpperCase();
        if(value != null && value.charAt(0) == '"')
            value = value.substring(1, value.length() - 1);
        cValue = value;
    }

    boolean Equals(String name)
    {
        return cAttr.equals(name);
    }
}
