package lotus.scheduler;

/**
 *	Constants used to identify the various types of MPX data that can be fired via InfoBus
 */
class MT
{
	/**
	 * Object identifer for message describing entire MPX project file contents
	 */
	public static final int MASTER = 1;
	/**
	 * object identifier for message describing entire MPX Master 'Task' object
	 */
	public static final int TASK_MASTER = 2;
	/**
	 * Object identifier for message describing single MPX Master 'Task' object
	 */
	public static final int TASK = 4;
	/**
	 * Object identifier for message describing single MPX Master 'Resource' object
	 */
	public static final int RESOURCE = 8;
}
