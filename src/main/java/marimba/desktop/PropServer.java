package marimba.desktop;

/**
 * The thread that serves the desktop properties through which services
 * registered on Solaris are found.
 */
class PropServer extends Thread
{
    SolarisDesktop desktop;

    PropServer(SolarisDesktop desktop)
    {
	super("PropServer");
	this.desktop = desktop;
	// A daemon thread, so it never keeps the VM from exiting.
	setDaemon(true);
    }

    public void run()
    {
	desktop.runProps();
    }
}
