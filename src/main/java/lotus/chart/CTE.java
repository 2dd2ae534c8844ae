/*
 * A plain holder for an object code, an action, a related object code and a data payload.
 */
package lotus.chart;

class CTE
{

    public CTE(int obj, int action, int rel, Object d)
    {
        object = obj;
        this.action = action;
        relToObject = rel;
        data = d;
    }

    public int object;
    public int action;
    public int relToObject;
    public Object data;
}
