package lotus.scheduler;

import java.util.Vector;

/**
 * This class holds a list of tasks.
 */
class TaskList
{
	Vector			 m_Tasks = new Vector();
	CTaskMaster		 m_TaskMaster;

	int getTaskCount()
	{
		return m_Tasks.size();
	}

	public TaskList(CTaskMaster taskMaster)
	{
		m_TaskMaster = taskMaster;
	}
	
	/**
	 * Add a task to the list.
	 * @param task
	 */
	public void addTask(Task task)
	{
		// This only rejects null, because instanceof is false for null and the parameter is
		// already typed Task.
		if (!(task instanceof Task))
		{
			System.out.println("task not instanceof Task in TaskList.addTask()");
			return;
		}
		
		m_Tasks.addElement(task);
	}
	
	/**
	 * Find the Task at this index.
	 * @param index.
	 * @return Task
	 */
	public Task findTask(int index)
	{
		// If the index is to great, let's just return null
		if (index >= m_Tasks.size())
		{
			return null;
		}
		
		try
		{
			return (Task)m_Tasks.elementAt(index);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Remove the Task at this index.
	 * @param index
	 * @return Task that was removed.
	 */
	public Task removeTask(int index)
	{
		// If the index is to great, let's just return null
		if (index >= m_Tasks.size())
		{
			return null;
		}
		
		try
		{
			Task at = (Task)m_Tasks.elementAt(index);
			// The element is read before removal so it can be returned to the caller.
			m_Tasks.removeElementAt(index);
			return at;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Remove all the Tasks
	 */
	public void removeAllTasks()
	{
		m_Tasks.removeAllElements();
	}
	
	/**
	 * Create the Vector that Lotus Scheduler uses.
	 * @return Vector
	 */
	Vector getCTaskVector()
	{
		Vector tasks	= new Vector();
		long prevID 	= 0;
		long id			= 0, count = 0;
		Task task 		= null;
		CMaster master	= null;
		int vecSize		= m_Tasks.size();
		
		// Tasks must be in ascending ID order
		for (int i=0; i < vecSize; ++i)
		{
			task = (Task)m_Tasks.elementAt(i);
			
			if (task == null)
				continue;
			
			master = task.findTask();
			if (master == null)
				continue;
			
			id = master.GetID();
			// Equal IDs are accepted; only a strictly smaller ID stops the scan.
			if (id < prevID)
			{
				// If the order is incorrect we have an issue
				System.out.println("Tasks out of order");
				// On the first out-of-order ID the tasks collected so far are returned, so the
				// caller gets a truncated prefix rather than an error.
				return tasks;
			}
			
			prevID = id;
			tasks.addElement(master);
		}
		
		return tasks;
	}
	
	/**
	 * Promote the tasks in this list.
	 */
	public void promoteTasks()
	{
		m_TaskMaster.promoteTaskList(this);
	}
	
	/**
	 * Demote the tasks in this list.
	 */
	public void demoteTasks()
	{
		m_TaskMaster.demoteTaskList(this);
	}
	
	/**
	 * Collapse the tasks in this list.
	 */
	public void collapseTasks()
	{
		m_TaskMaster.collapseTaskList(this);
	}
	
	/**
	 * Expand the tasks in this list.
	 */
	public void expandTasks()
	{
		m_TaskMaster.expandTaskList(this);
	}
	
	/**
	 * Link this tasks in this list.
	 */
	public void linkTasks()
	{
		m_TaskMaster.linkTaskList(this);
	}
	
	/**
	 * Unlink this tasks in this list.
	 */
	public void unlinkTasks()
	{
		m_TaskMaster.unlinkTaskList(this);
	}
}
