package lotus.scheduler;

/**
 * Class for the different views. Currently just Task and Resource.
 */
class VWM
{
	// Task view
	public static final int TASK_VIEW		= 1;
	
	// Resource view
	public static final int RESOURCE_VIEW	= 2;
}
