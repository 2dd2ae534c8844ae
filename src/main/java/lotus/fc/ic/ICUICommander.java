/*
 * Commander whose getIDStrings returns a single fixed ID, IDA_GUIDME.
 */
package lotus.fc.ic;

public class ICUICommander extends BongoUICommander
{
    private final static String [] sm_ids = {
	"IDA_GUIDME",
    };

    public String [] getIDStrings()
    {
	return sm_ids;
    }
}
