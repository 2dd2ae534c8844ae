/*
 * Shows a modal AWT dialog that embeds the desktop document service's file selection panel and
 * adds Load or Save and Cancel buttons. The constructor gets the panel for the applet's task. The
 * Load, Save and Cancel listeners set the cancelled flag and call dismissDialog, which snapshots
 * the chosen name, directory and filter description before releasing the panel and hiding. The
 * getters read those snapshots and return null while cancelled is true, its state until the user
 * accepts.
 */
package lotus.fc;

import com.pelrara.export.DesktopDocumentService;
import com.pelrara.export.FileExtensionSelectionFilter;
import com.pelrara.export.FileSelection;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import lotus.util.Util;

/**
Wrapper for filelist component.
*/ 
public class FileSelectionDialog extends Dialog
{
	DesktopDocumentService dds;
	FileSelection fs;
	String taskID;
	Button accept;
	/**
	 * Starts true so the getters return null if the dialog closes without Load or Save.
	 */
	boolean cancelled = true;
	String fileName; 
	File filesToLoad[];
	private String filex;
	private String hrname;
	private String chosenName;
	private File chosenDir;
	private String chosenDesc;

	public FileSelectionDialog (LFCApplet applet, int arg)
	{
		super(Util.getFrame(applet),true);
		taskID = applet.getTaskID();

		// Find the desktop document service
		try
		{
			dds = null;
			dds = (DesktopDocumentService)
				applet.requestService("Lotus Desktop Document Manager");
		}
		catch (Exception e) {}
		// The panel's mode comes straight from arg, which also selects the accept button below.
		fs = dds.requestFileSelectionPanel(taskID, arg);	 

		// Widget init
		this.setLayout(new BorderLayout());
		add("Center", fs.getComponent());
		Panel acceptCancel = new Panel();
		Button cancelButton;

		// Values 1 and 3 pick Load and Save; the same listener type goes on both the button and
		// the panel, so an action fired by the panel itself also accepts.
		switch (arg)
		{
			case 1 :
				accept = new Button("Load"); 
				accept.addActionListener (new Load());
				fs.addActionListener (new Load());
				break;

			case 3 :
				accept = new Button("Save"); 
				accept.addActionListener (new Save());
				fs.addActionListener (new Save());
				break;

			default :
			break;
		}

		acceptCancel.add(accept);
		cancelButton = new Button("Cancel");
		cancelButton.addActionListener (new Cancel());
		acceptCancel.add(cancelButton);

		// Bounding box
		this.add("South", acceptCancel);
		setSize(640, 480);
		setBackground(Color.lightGray);
	}

	public void setDirectory(File directory)
	{
		fs.setCurrentDirectory(directory);
	}

	public void setFileName(String filename)
	{
		fs.setSaveFileName(filename);
	}

	// Adds a filter for the given extension; calling this more than once
	// supports more than one type of file that can be loaded or saved
	public void setFileExtension(String mnemonicName, String exten)
	{
		String XT = null;
		E: {
			XT = exten;
			// Prefixes a dot when missing, so "txt" becomes ".txt" while ".txt" is kept as is.
			if (XT.charAt(0) != '.') XT = new StringBuffer(".").append(XT).toString();
		}

		// Only the first call records the extension and description that getFileExtension can
		// return.
		if (filex == null)
		{
			filex = XT;
			hrname = mnemonicName;
		}

		fs.addFilter(new FileExtensionSelectionFilter(mnemonicName, XT));
	}

	public String getFileName() 
	{
		if (cancelled)
			return null;

		return chosenName;
	}

	public String getFileExtension()
	{
		if (cancelled)
			return null;

		// Only the first registered extension is recognised
		if (chosenDesc.equalsIgnoreCase(hrname))
			return filex;

		// Returns an empty string, not null, when a different filter was active.
		return "";
	}

	public File getDirectory()
	{
		if (cancelled) return null; 
		return chosenDir;
	}

	public String getFile ()
	{
		if (cancelled) return null;
		return fileName;
	}

	private class Load implements ActionListener
	{
		public void actionPerformed (ActionEvent e)
		{
			cancelled = false;
			filesToLoad = fs.getSelectedFiles();
			dismissDialog();
		}
	}

	private class Save implements ActionListener
	{
		public void actionPerformed (ActionEvent e)
		{
			cancelled = false;
			fileName = fs.getSaveFileName();
			dismissDialog();
		}
	}

	private class Cancel implements ActionListener
	{
		public void actionPerformed (ActionEvent e)
		{
		 	cancelled = true; 
			dismissDialog();
		}
	}

	private void dismissDialog()
	{
		if (!cancelled)
		{
			// Both Load and Save read the save file name here, so chosenName is set even after
			// Load.
			chosenName = fs.getSaveFileName();
			chosenDir = fs.getCurrentDirectory();
			chosenDesc = fs.getActiveFilter() != null ? fs.getActiveFilter().getTypeDescription() : null;
		}
		// The panel is released on every exit path, Cancel included.
		dds.releaseFileSelectionPanel(taskID, fs);
		hide();
	}
}
