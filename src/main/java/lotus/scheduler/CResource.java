/*
 * Resource form of CMaster whose Serialize defers to the base only at serializing version 1.
 */
package lotus.scheduler;

class CResource extends CMaster
{
	public CResource()
	{

	}

	public void Serialize(CArchive ar)
	{
		if (ar == null)
		{
			return;
		}
		
		switch (Scheduler.GetSerializingVersion())
		{
		case 1:
			super.Serialize(ar);
			break;
		default:
			break;
		}
}
}
