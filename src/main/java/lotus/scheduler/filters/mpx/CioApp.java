/*
 * Host scheduler operations the MPX filter calls: reading task data and predecessor lists for
 * export; creating, clearing and linking tasks and setting field values for import; plus auto-link
 * control and end-of-work notices.
 */
package lotus.scheduler.filters.mpx;

import java.net.URL;

public interface CioApp
{
	public boolean SetFieldData( int nTaskField, StringBuffer sFieldData );
	public boolean IsStandAlone();
	public void GetFieldData( int nTaskNum, int nField, StringBuffer szFieldData );
	public URL getDocumentBase();
	public int AddNewBlankTask( boolean fRelinkTasks );
	public void EndImport();
	public void RemoveAllTasks();
	public void LinkTasks( int nSourceTaskId, int nDestTaskId );
	public int GetNumExportTasks( );
	public int ShowAlertDialog( String sInputText );
	public int AddNewTask( boolean fRelinkTasks );
	public boolean IsTaskCollapsed( int nTaskId );
	public void SetAutoLink( boolean fVal );
	public void GetTaskPredecessors( int nIndex, StringBuffer sPredList, char chSeparator );
	public boolean GetAutoLink();
	public void EndExport();	
}
