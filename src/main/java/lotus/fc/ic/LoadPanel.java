/*
 * Thread that builds a BongoUIPanel in the owner's thread group; getLoadedComponent returns it
 * after run finishes and null before then.
 */
package lotus.fc.ic;

import java.awt.Component;

class LoadPanel extends Thread
{
    BongoUICommander b;
    UICommanderOwner owner;
    String           id;
    Component        c;
    
    public LoadPanel(BongoUICommander uicom, UICommanderOwner o, String i)
    {
	super(o.getThreadGroup(), "LoadPanel");
	b = uicom;
	owner = o;
	id = i;
    }

    public void run()
    {
	c = new BongoUIPanel(b, owner, id);
	// The inputs are dropped once the panel is built, so the thread no longer references them.
	b     = null;
	owner = null;
	id    = null;
    }

    public Component getLoadedComponent()
    {
	return c;
    }
}
