/*
 * Builds an AWT panel where a user picks which descriptors each collection action descriptor of a
 * default ActionDescriptorSet contains, and saves or loads those choices as a serialized
 * ActionDescriptorSet. setDefaultActionDescriptorSet must be called first. It builds one
 * ICCCollectionADTracker per collection descriptor, keyed by action ID in a shared Hashtable, and
 * fills the two scrolling list panels. Select-all and import push checkbox state into the
 * trackers' observables, and export reads it back by cloning each modified tracker's descriptor
 * into a new set built from the default one. Every button press goes through one listener that
 * dispatches on the event source, and OK or Cancel end the process.
 */
package lotus.fc.ic;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import lotus.fc.LFCApplet;
import lotus.fc.LFCPanel;
import lotus.util.Util;

/**
  * Represents the <i>Information Center</i> customization panel used to 
  * customize the action bar and group components described by a default
  * ActionDescriptorSet instance.
  * <p>
  * The customized version of the ActionDescriptorSet instance can be
  * exported to a file and later imported again.
  */
public class ICCustomizationPanel extends    LFCPanel
{	
	////////////////////////////////////////////////////////////////
	// Instance variable declarations
	////////////////////////////////////////////////////////////////
	private Button m_abSelectAllButton;
	private Button m_gcSelectAllButton;

	private Button m_importButton;
	private Button m_exportButton;
	private Button m_okButton;
	private Button m_cancelButton;

	/**
	 * One listener is shared by all six buttons; it tells them apart by comparing the event source
	 * with each button field.
	 */
	private ICCPActionListener 			m_buttonActionListener = new ICCPActionListener();	

	/**
	 * Starts empty; its content is swapped by setActionBarListPanel once a default set is given.
	 */
	private ICCScrollPane 				m_actionBarScrollPane = new ICCScrollPane();
	private ICCustomizationListPanel 	m_actionBarListPanel;

	private ICCScrollPane 				m_groupCompScrollPane = new ICCScrollPane();
	private ICCustomizationListPanel 	m_groupCompListPanel;

	/**
	 * Set by setDefaultActionDescriptorSet; export builds its result from this set, and imported
	 * sets are linked to it.
	 */
	private ActionDescriptorSet m_defaultADSet;
	private ActionDescriptorSet m_customizedADSet;

	/**
	 * Maps each collection descriptor's action ID (a String) to its ICCCollectionADTracker. It is
	 * filled by createCollectionADTrackers and read by select-all, import and export; put replaces
	 * an entry, so a duplicate action ID keeps only the last tracker.
	 */
	private Hashtable m_trackers = new Hashtable();


	////////////////////////////////////////////////////////////////
	// Instance methods
	////////////////////////////////////////////////////////////////
	public ICCustomizationPanel()
	{
		// The setup methods run in a fixed order on one shared GridBagConstraints object; each
		// overwrites the fields it needs, and fields it leaves alone, such as fill or anchor,
		// carry over to the calls after it.
		GridBagLayout 		layoutMgr = new GridBagLayout();
		GridBagConstraints  constraints;
		
		setLayout(layoutMgr);
		
		constraints = new GridBagConstraints();
		// BOTH is the starting fill, and setupLabels inherits it.
		constraints.fill = GridBagConstraints.BOTH;

		// Columns 0 and 1 hold the labels (row 1), scroll panes (rows 2 and 3) and select-all
		// buttons (row 4); column 2 holds import and export (rows 0 and 1) and OK and Cancel (rows
		// 3 and 4). The scroll panes stay empty until a default set is supplied.
		setupLabels(layoutMgr, constraints);
		setupScrollPanes(layoutMgr, constraints);
		setupSelectAllButtons(layoutMgr, constraints);
		setupImportExportProfileButtons(layoutMgr, constraints);
		setupOKCancelButtons(layoutMgr, constraints);
	}

	private void setupLabels(GridBagLayout layoutMgr, GridBagConstraints constraints)
	{
		// Needs the bundle to be found: with a null bundle the getString calls below throw
		// NullPointerException and construction fails.
		ResourceBundle rBundle = getResourceBundle();
		
		Label actionBarLabel = new Label(rBundle.getString("STR_AB_CUSTOM_PANEL_LABEL"));
		Label groupCompLabel = new Label(rBundle.getString("STR_GC_CUSTOM_PANEL_LABEL"));

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		// Horizontal gaps only; labels get no top or bottom spacing.
		constraints.insets = new Insets(0, 5, 0, 5);
		layoutMgr.setConstraints(actionBarLabel, constraints);
		this.add(actionBarLabel);

		// Only gridx changes, so the second label reuses every other constraint and sits in the
		// same row beside the first.
		constraints.gridx = 1;
		layoutMgr.setConstraints(groupCompLabel, constraints);
		this.add(groupCompLabel);
	}

	private void setupScrollPanes(GridBagLayout layoutMgr, GridBagConstraints constraints)
	{
		ICCScrollPane groupCompScrollPane = getActionBarScrollPane();
		ICCScrollPane actionBarScrollPane = getGroupComponentScrollPane();

		// The action-bar scroll pane goes in column 0 and the group-component pane in column 1,
		// each under its label.
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		// Spanning rows 2 and 3 puts the OK button in column 2 beside the lower part of the panes.
		// The nonzero weights make these two cells take the extra space when the panel grows;
		// every other component has zero weight, and equal weightx values of 45 split extra width
		// evenly between columns 0 and 1.
		constraints.gridheight = 2;
		constraints.weightx = 45.0;
		constraints.weighty = 70.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		layoutMgr.setConstraints(groupCompScrollPane, constraints);
		this.add(groupCompScrollPane);

		constraints.gridx = 1;
		layoutMgr.setConstraints(actionBarScrollPane, constraints);
		this.add(actionBarScrollPane);
	}

	private void setupSelectAllButtons(GridBagLayout layoutMgr, GridBagConstraints constraints)
	{
		ResourceBundle rBundle = getResourceBundle();
		// One label string serves both select-all buttons; they differ only in column and in which
		// handler the listener calls.
		String selectAllStr	= rBundle.getString("STR_SELECTALL_BUTTON");
		
		m_abSelectAllButton = new Button(selectAllStr);
		m_gcSelectAllButton = new Button(selectAllStr);

		m_abSelectAllButton.addActionListener(m_buttonActionListener);
		m_gcSelectAllButton.addActionListener(m_buttonActionListener);
		
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.BOTH;
		// The right inset of 10 leaves more room between columns than the panes' inset of 5.
		constraints.insets = new Insets(0, 5, 0, 10);
		layoutMgr.setConstraints(m_abSelectAllButton, constraints);
		this.add(m_abSelectAllButton);

		constraints.gridx = 1;
		layoutMgr.setConstraints(m_gcSelectAllButton, constraints);
		this.add(m_gcSelectAllButton);
	}

	private void setupImportExportProfileButtons(GridBagLayout layoutMgr, GridBagConstraints constraints)
	{
		ResourceBundle rBundle = getResourceBundle();
		String importString	= rBundle.getString("STR_IMPORT_PROFILE_BUTTTON");
		String exportString	= rBundle.getString("STR_EXPORT_PROFILE_BUTTTON");
		
		m_importButton = new Button(importString);
		m_exportButton = new Button(exportString);

		m_importButton.addActionListener(m_buttonActionListener);
		m_exportButton.addActionListener(m_buttonActionListener);

		// fill is still BOTH, carried over from setupSelectAllButtons; the two buttons take rows 0
		// and 1 of column 2.
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		layoutMgr.setConstraints(m_importButton, constraints);
		this.add(m_importButton);

		// Only gridy changes, so export sits directly under import with the same size and insets.
		constraints.gridy = 1;
		layoutMgr.setConstraints(m_exportButton, constraints);
		this.add(m_exportButton);
	}

	private void setupOKCancelButtons(GridBagLayout layoutMgr, GridBagConstraints constraints)
	{
		ResourceBundle rBundle = getResourceBundle();
		String OKString		= rBundle.getString("STR_OK_BUTTON");
		String cancelString	= rBundle.getString("STR_CANCEL_BUTTON");
		
		m_okButton = new Button(OKString);
		m_cancelButton = new Button(cancelString);

		m_okButton.addActionListener(m_buttonActionListener);
		m_cancelButton.addActionListener(m_buttonActionListener);

		constraints.gridx = 2;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		// HORIZONTAL keeps both buttons at their natural height while matching column width.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// Row 3 is tall because the panes span it, so SOUTHEAST pushes OK to its bottom and
		// NORTHEAST on Cancel pulls Cancel to the top of row 4, keeping the pair together.
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		constraints.insets = new Insets(5, 5, 5, 5);
		layoutMgr.setConstraints(m_okButton, constraints);
		this.add(m_okButton);
		
		constraints.gridy = 4;
		constraints.anchor = GridBagConstraints.NORTHEAST;
		layoutMgr.setConstraints(m_cancelButton, constraints);
		this.add(m_cancelButton);
	}

	// Loads this panel's resources for the default locale; returns null
	// when the resource bundle cannot be found.
	public ResourceBundle getResourceBundle()
	{
		Locale locale = Locale.getDefault();

		// The resource bundle resides in the "res" subpackage of this
		// class's package and is named after this class.
		String baseName = "lotus.fc.ic.res.ICCustomizationPanelResources";
		ResourceBundle rBundle = null;

		// getBundle falls back through the locale chain to the base bundle before throwing, so
		// null results only when none of them exists.
		try			  { rBundle = ResourceBundle.getBundle(baseName, locale); } 
		catch (MissingResourceException mre) { rBundle = null;                     }

		return(rBundle);
	}	

	////////////////////////////////////////////////////////////////
	// Utility methods:
	////////////////////////////////////////////////////////////////
	private Button getABSelectAllButton()
	{
		return(m_abSelectAllButton);
	}

	private Button getGCSelectAllButton()
	{
		return(m_gcSelectAllButton);
	}

	private Button getImportButton()
	{
		return(m_importButton);
	}

	private Button getExportButton()
	{
		return(m_exportButton);
	}

	private Button getOKButton()
	{
		return(m_okButton);
	}

	private Button getCancelButton()
	{
		return(m_cancelButton);
	}

	private void closeCustomizationPanel()
	{
		// Ends the whole JVM with status 0 rather than hiding the panel, so any enclosing
		// application stops too and nothing is saved first.
		System.exit(0);
	}
	
	////////////////////////////////////////////////////////////////
	// Manage action bar customization components UI
	////////////////////////////////////////////////////////////////
	private ICCScrollPane getActionBarScrollPane()
	{
		return(m_actionBarScrollPane);
	}

	private ICCustomizationListPanel getActionBarListPanel()
	{
		return(m_actionBarListPanel);
	}

	private void setActionBarListPanel(ICCustomizationListPanel panel)
	{
		// The old list panel is removed before the field is overwritten, because afterwards its
		// reference would be lost; validate lays out the newly added panel. Passing null just
		// empties the pane.
		ICCScrollPane sPane = getActionBarScrollPane();
		if (m_actionBarListPanel != null)
		{	sPane.remove(m_actionBarListPanel);
		}
		m_actionBarListPanel = panel;
		if (m_actionBarListPanel != null)
		{	sPane.add(m_actionBarListPanel);
			sPane.validate();
		}
	}

    /**
     * Rebuilds the action-bar list from the given descriptors. The false flag given to
     * ICCustomizationListPanel is the one argument that differs from the group-component list,
     * which passes true; this panel is passed too, so the list can reach its package-private
     * tracker methods.
     */
    private void populateActionBarCustomizationUI(ActionBarAD[] ad)
    {
		ICCustomizationListPanel    panel      = getActionBarListPanel();
		ICCScrollPane 				scrollPane = getGroupComponentScrollPane();

		// Remove existing list panel components
		if (panel != null) { scrollPane.remove(panel);	}  
	    
        // Create new list panel components
	    panel = null;
	    // With a null array the panel stays null, and setActionBarListPanel only removes the old
	    // one.
	    if (ad != null) 
	    {	panel = new ICCustomizationListPanel(ad, false, this); }

		// Associate new list panel instance with this panel
		setActionBarListPanel(panel);
    }
    
	/**
	 * Checks every observable of each tracker whose collection descriptor is an ActionBarAD,
	 * subclasses included. The class is looked up by name; if the lookup fails, nothing changes.
	 */
	private void selectAllActionBarCustomizationUI()
	{
		Class targetClass;

		try 
		{
			targetClass = Class.forName("lotus.fc.ic.ActionBarAD");
			updateCollectionADTrackers(targetClass, true);
		}
		catch (ClassNotFoundException cnfe)
		{
			// there's something fishy going on if we reach this point
			return;
		}
	}
	
	////////////////////////////////////////////////////////////////
	// Manage group component customization UI
	////////////////////////////////////////////////////////////////
	private ICCScrollPane getGroupComponentScrollPane()
	{
		return(m_groupCompScrollPane);
	}

	private ICCustomizationListPanel getGroupComponentListPanel()
	{
		return(m_groupCompListPanel);
	}

	private void setGroupComponentListPanel(ICCustomizationListPanel panel)
	{
		// Same swap as setActionBarListPanel, but on the group-component scroll pane.
		ICCScrollPane sPane = getGroupComponentScrollPane();
		if (m_groupCompListPanel != null)
		{	sPane.remove(m_groupCompListPanel);
		}
		m_groupCompListPanel = panel;
		if (m_groupCompListPanel != null)
		{	sPane.add(m_groupCompListPanel);
		}
	}

    /**
     * Rebuilds the group-component list with the true flag; a null array leaves the pane empty.
     */
    private void populateGroupComponentCustomizationUI(GroupControlAD[] ad)
    {
		ICCustomizationListPanel    panel      = getGroupComponentListPanel();
		ICCScrollPane               scrollPane = getGroupComponentScrollPane();
	    
		// Remove existing list panel components
		if (panel != null) { scrollPane.remove(panel); }    
	    
		// Create new list panel components
	    panel = null;
	    if (ad != null) 
	    {	panel = new ICCustomizationListPanel(ad, true, this); }

		// Associate new list panel instance with this panel
		setGroupComponentListPanel(panel);
    }
    
	/**
	 * Like the action-bar select-all, but over two classes; if the PopupMenuAD lookup fails, the
	 * GroupControlAD trackers have already been checked.
	 */
	private void selectAllGroupComponentCustomizationUI()
	{
		Class groupControlADClass;
		Class popupMenuADClass;

		try 
		{
			groupControlADClass = Class.forName("lotus.fc.ic.GroupControlAD");
			updateCollectionADTrackers(groupControlADClass, true);

			popupMenuADClass = Class.forName("lotus.fc.ic.PopupMenuAD");
			updateCollectionADTrackers(popupMenuADClass, true);
		}
		catch (ClassNotFoundException cnfe)
		{
			// there's something fishy going on if we reach this point
			return;
		}
	}

	////////////////////////////////////////////////////////////////
	// Manage action descriptors exchange operations
	////////////////////////////////////////////////////////////////
	public void setDefaultActionDescriptorSet(ActionDescriptorSet set)
	{
		// Set the default action descriptor set
		m_defaultADSet = set;
		
		// Set the customization UI components according to 
		// the default action descriptor set provided
		ActionBarAD[]   abArray = null;
		GroupControlAD[]      gcArray = null;

		// Trackers are created only for a non-null set; with null, both arrays stay null and both
		// list panels are cleared. Entries from an earlier set are not removed from the table,
		// though a matching action ID replaces its tracker.
		if (m_defaultADSet != null)
		{
			// Create this object's collection ad trackers
			createCollectionADTrackers(set);	

			abArray = m_defaultADSet.getActionBarADs();
			gcArray = m_defaultADSet.getGroupControlADs();
		}

		populateActionBarCustomizationUI(abArray);
		populateGroupComponentCustomizationUI(gcArray);
	}
	
	private ActionDescriptorSet getDefaultActionDescriptorSet()
	{
		return(m_defaultADSet);
	}

	private void setCustomizedActionDescriptorSet(ActionDescriptorSet set)
	{
		// A null set is ignored and leaves the checkboxes unchanged.
		if (set == null)
			return;

		// Set the customized action descriptor set
		// NOTE: this method is only used for reading from an external file
		//       (namely, one that was previously generated using this program
		//        and which was saved as a serialized ActionDescriptorSet).
        // The operations performed on the customized action descriptor set argument 
		// below will serve to update the collection ad trackers being used
		// by the panel (updateCollectionADTrackers()).
		set.setDefaultActionDescriptorSet(getDefaultActionDescriptorSet());
		// Every collection action ID in the imported set must have a tracker; an unknown ID gives
		// a null tracker and a NullPointerException, which importCustomizedActionDescriptorSet
		// catches and prints.
		updateCollectionADTrackers(set);
	}

	private ActionDescriptorSet getCustomizedActionDescriptorSet()
	{
		// Create a copy of the default action descriptor set
		ActionDescriptorSet customizedADSet = new ActionDescriptorSet(getDefaultActionDescriptorSet());
		ICCCollectionADTracker adTracker;
		CollectionAD           customizedAD;
		// Hashtable keys come in no defined order; this does not matter here because each action
		// ID is stored once.
		Enumeration            actionIDs = getCollectionADTrackerActionIDs();
		String  actionID;
		
		while(actionIDs.hasMoreElements())
		{
			actionID = (String)actionIDs.nextElement();
			adTracker = getCollectionADTracker(actionID);
			
			// Unmodified trackers add nothing, so their descriptors stay as in the default set.
			// Example: with trackers for IDs A and B where only B was changed, the result is the
			// default set with B's descriptor replaced.
			if (adTracker.hasBeenModified())
			{
				// The clone receives the customized contents, so setContents acts on a separate
				// object rather than on the tracker's own descriptor.
				customizedAD = (CollectionAD)(adTracker.getCollectionAD()).clone();

if (customizedAD instanceof ActionBarAD)
{	System.out.println(customizedAD.getActionID()+" is an ActionBarAD with image = "+((ActionBarAD)customizedAD).getBackgroundImageFilename()+"\n\t"+"original image = "+((ActionBarAD)(adTracker.getCollectionAD())).getBackgroundImageFilename());
}
				customizedAD.setContents(adTracker.getCustomizedCollectionADContents());
				// Stored under the clone's own action ID, which replaces the descriptor that the
				// set built from the default held under that ID.
				customizedADSet.setActionDescriptor(customizedAD.getActionID(), customizedAD);
			}
		}
		
		return(customizedADSet);
	}
	
	private void importCustomizedActionDescriptorSet()
	{
		try
		{
			Frame frame = Util.getFrame(this);
			FileDialog fd = new FileDialog(frame, "Import ICCustomization File", FileDialog.LOAD);
		
			// The dialog is modal, so show returns only when the user closes it.
			fd.show();
			String fDir = fd.getDirectory();
			String fName = fd.getFile();
			
			// A cancelled dialog yields a null directory or file name, and nothing changes; a
			// chosen name that does not exist also returns quietly.
			if ((fDir == null) || (fName == null))
				return;
				
			File fil = new File(fDir, fName);
			if (fil.exists() == false) return;
	
			// The file is available, read from it
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(fil));
	
			// Set the customized action descriptor set		
			ActionDescriptorSet importedADSet = (ActionDescriptorSet)(in.readObject()); 

			// Set all object UI components according to imported ADSet argument				
			setCustomizedActionDescriptorSet(importedADSet);

			in.close();

		}
		catch (Exception e)
		{
			// Failures go only to standard output; checkboxes already updated before the failure
			// keep their new state.
			System.out.println("Problem Importing IC Customization File: "+e);
		}		
	}

	private void exportCustomizedActionDescriptorSet()
	{
		try
		{
			Frame frame = Util.getFrame(this);
			FileDialog fd = new FileDialog(frame, "Export ICCustomization File", FileDialog.SAVE);

            // Cancelling returns before any file is opened.
            fd.show();
            String fDir = fd.getDirectory();
            String fName = fd.getFile();

            if ((fDir == null) || (fName == null))
                return;

            File fil = new File(fDir, fName);          

			// The file is available (or the user wants to overwrite it), write to it
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fil));

			// Retrieve current customized action descriptor set		
			ActionDescriptorSet customizedADSet = getCustomizedActionDescriptorSet();

			// Written with Java serialization, the same format importCustomizedActionDescriptorSet
			// reads back.
			out.writeObject(customizedADSet);

			out.close();
		}
		catch (Exception e)
		{
			System.out.println("Problem Exporting IC Customization File: "+e);
			
		}
	}
	
	////////////////////////////////////////////////////////////////
	// Manage (create, update) collection ad trackers
	////////////////////////////////////////////////////////////////
	private Hashtable getCollectionADTrackers()
	{
		return(m_trackers);
	}	
	
	private void createCollectionADTrackers(ActionDescriptorSet set)
	{
		// Builds one tracker per collection descriptor, stored by action ID; a null array creates
		// nothing. Example: a set with collection IDs X and Y adds entries X and Y.
		CollectionAD[] collectionADArray = set.getCollectionADs();
	
		if (collectionADArray == null) 
		{	return;	}

		ICCCollectionADTracker adTracker;
		for (int i = 0; i < collectionADArray.length; i++)
		{
			adTracker = new ICCCollectionADTracker(collectionADArray[i]);
			setCollectionADTracker(collectionADArray[i].getActionID(), adTracker);
		}
	}
	
	private void updateCollectionADTrackers(ActionDescriptorSet set)
	{
		CollectionAD[] collectionADArray = set.getCollectionADs();

		if (collectionADArray == null) 
		{	return;	}
	
		ICCCollectionADTracker adTracker;
		ICCustomizationObservable compObservable;
		String compID;
		int compCount;
		
		// Go through all collection ads of the given set
		for (int i = 0; i < collectionADArray.length; i++)
		{
			// Looks up the tracker by action ID, which assumes createCollectionADTrackers already
			// ran for a set that has this ID.
			adTracker = getCollectionADTracker(collectionADArray[i].getActionID());
			
			// For that collection ad, analyze each of its descriptors
			compCount = adTracker.getObservableCount();
			for (int j = 0; j < compCount; j++)
			{
				compObservable = adTracker.getObservable(j);
				compID = compObservable.getActionDescriptor().getActionID();
				
				// Membership decides each checkbox. Example: if the imported collection holds A
				// and C and the tracker observes A, B and C, then A and C are checked and B
				// unchecked. Trackers whose IDs are absent from the imported set are left as they
				// were.
				if (collectionADArray[i].containsActionDescriptor(compID))
				{	compObservable.setState(true);		}
				else 
				{	compObservable.setState(false);		}
			}
		}	
	}	

	private void updateCollectionADTrackers(Class adClass, boolean state)
	{
		// Walks every tracker regardless of key; isInstance matches subclasses of adClass too.
		// Both callers here pass true.
		Enumeration trackers = getCollectionADTrackers().elements();
		ICCCollectionADTracker adTracker;
		
		while (trackers.hasMoreElements())
		{
			adTracker = (ICCCollectionADTracker)(trackers.nextElement());

			if (adClass.isInstance(adTracker.getCollectionAD()))
			{
				updateCollectionADTracker(adTracker, state);
			}
		}
	}
	
	private void updateCollectionADTracker(ICCCollectionADTracker adTracker, boolean state)
	{
		// A null tracker is ignored, so callers need not check the lookup result.
		if (adTracker == null) 
		{	return;		}
	
		ICCustomizationObservable compObservable;
		int compCount;
		
		// For that collection ad, set the state of each of its descriptors
		compCount = adTracker.getObservableCount();
		for (int j = 0; j < compCount; j++)
		{
			compObservable = adTracker.getObservable(j);
			compObservable.setState(state);
		}
	}	

	private void setCollectionADTracker(String actionID, ICCCollectionADTracker adTracker)
	{
		// Hashtable rejects a null key or value with NullPointerException; an existing entry under
		// the same ID is replaced.
		getCollectionADTrackers().put(actionID, adTracker);
	}	

	ICCCollectionADTracker getCollectionADTracker(String actionID)
	{
		// Package-private lookup; an unknown action ID returns null.
		return(((ICCCollectionADTracker)getCollectionADTrackers().get(actionID)));
	}	

	Enumeration getCollectionADTrackerActionIDs()
	{
		return(getCollectionADTrackers().keys());
	}
	
	////////////////////////////////////////////////////////////////
	// Static methods
	////////////////////////////////////////////////////////////////
	public static void main(String[] args) 
	{
		// Runs the panel standalone in a 640 by 480 frame whose title comes from the panel's
		// resource bundle.
		ICCustomizationPanel cPanel = new ICCustomizationPanel();

		ResourceBundle rBundle = cPanel.getResourceBundle();

		Frame f = new Frame(rBundle.getString("STR_TOOL_TITLE"));
		f.addWindowListener(new TestFrameWindowListener());
		
		// Initialize/populate this panel
		f.setLayout(new BorderLayout());
		// BorderLayout's center area lets the panel fill the frame.
		f.add("Center", cPanel);

		// Now create an ActionDescriptorSet instance with which 
		// to initialize our customization panel
		ActionDescriptorSet dSet = InfoCenter.getSharedActionDescriptorSet(new Locale("EN", ""));
		
		if (args.length > 0)
		{
			try 
			{
				String 				adClassName 	= args[0];
				Class  				adClass		 	= Class.forName(adClassName);
				String 				rbName      	= args[1];
				Locale              rbLocale     	= new Locale("EN", "");
				ResourceBundle	    rb 				= LFCApplet.getResourceBundle(adClassName, rbLocale);
				String 				descFileURLStr	= "file://"+args[2];
				dSet = ActionDescriptorSet.loadActionDescriptorSet(adClass.getResourceAsStream(rbName), rb, descFileURLStr, rbLocale);
			}
			catch (Exception e)
			{
				// nothing, we leave dSet to be the shared one obtained above
			}
		}
		
		// Populating before show means the first layout already includes both list panels.
		cPanel.setDefaultActionDescriptorSet(dSet);
		
		f.setSize(640, 480);
		f.show();
	}

	class ICCPActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
	        Object generator = e.getSource();

			// Matching is by identity against the six button fields; events from any other source
			// are ignored. OK and Cancel both end the process, and neither saves anything.
			if (generator == getABSelectAllButton())	// Select all action bar customization UI
			{	selectAllActionBarCustomizationUI();	}
			else if (generator == getGCSelectAllButton())	// Select all group component customization UI
			{	selectAllGroupComponentCustomizationUI();	}
			else if (generator == getImportButton())	// Import customized action descriptor set
			{	importCustomizedActionDescriptorSet();	}
			else if (generator == getExportButton())	// Export customized action descriptor set
			{	exportCustomizedActionDescriptorSet();	}
			else if (generator == getOKButton())		// Close panel
			{	closeCustomizationPanel();				}
			else if (generator == getCancelButton())	// Close panel
			{	closeCustomizationPanel();				}
		}
	}
}
