/*
 * Contract the host uses to query a file filter's version and capabilities, give it the
 * application object, and start or abort import and export.
 */
package lotus.scheduler.filters.mpx;

public interface CioFilter
{
	public int GetVersion();
	public void GetFileFilter( StringBuffer sFilter, boolean fImport );
	public void SetAppParent( CioApp AppParent );
	public boolean CanExport();
	public void StartExport( String sFileName );
	public void Abort();	// Abort the current operation
	public boolean CanImport();
	public void StartImport( String sFileName );
	
}
