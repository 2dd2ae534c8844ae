package lotus.scheduler;

//-----------------------------------------------------------------------------

class CAppObject	// virtual base for our objects definded to support
    implements Archivable 	// serializing
{
    public CAppObject()
    {  }

//Archivable interface
    public void Serialize(CArchive archive)
    {
	if (archive == null)
	    return;

	// Only version 1 has a layout; any other version leaves the object untouched.
	switch (Scheduler.GetSerializingVersion())
	{
	    case 1:
		// currently no data
		break;
	    default:
		break;
	}
    }
}
