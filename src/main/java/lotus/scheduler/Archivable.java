/*
 * Single-method contract that lets an object serialize its own fields through a CArchive.
 */
package lotus.scheduler;

//-----------------------------------------------------------------------------

interface Archivable // Must implement for CArchive::Archive()
{
    public abstract void Serialize(CArchive pArchive);
}
