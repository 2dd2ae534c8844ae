/*
 * Shows a two-list help index in an applet: a background thread reads a colon-separated index
 * file, groups its lines by keyword into a table of Keyword objects and fills the keyword list.
 * Selecting a keyword refills the topics list from that keyword's descriptions. Choosing a topic
 * opens its URL in the top frame, resolved against the urlBase parameter or else the document
 * base. init must read the parameters before start builds the controls and starts the loader.
 * Listeners are attached only once loading ends, so no selection events arrive while the data is
 * incomplete.
 */
package fentatec.helpindex;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 	The HelpIndex applet is used as a simple searchable help index.
*/

public class HelpIndex extends Applet
	implements ActionListener, ItemListener, Runnable
{
	public static final String PARAM_FILENAME 	= "fileName";
	public static final String PARAM_BACKGROUNDCOLOR  	= "backgroundColor";
	public static final String PARAM_URLBASE  	= "urlBase";
	
	/** Default value set for the color parameter. */
	private static final Color PARAM_BACKGROUNDCOLOR_DEFAULT = Color.white;

	//Resource bundle name for this applet
	private static final String resName = "fentatec.helpindex.res.HelpIndexResources";


	private String fileName;


	private java.awt.List keywordList;
	private java.awt.List topicsList;
	private Button submitButton;

	private Color  bgColor;
		

	private Hashtable keywordHashTable;

	//The current keyword object
	private Keyword currentKeyword;

	private boolean bDataFetched = false;
	private Thread loaderThread; 
	//URL base for all (relative) URLs to load
	private URL urlBase;
		
	/**
	 * Reads a colour as a hexadecimal RGB string with no prefix, e.g. "00FF00" parses to 0x00FF00,
	 * pure green; an absent value, or one that is not hex such as "white", yields defaultValue.
	 */
	private Color getColorParameter(String paramName, Color defaultValue)
	{
		Color c;
		
		String s = getParameter(paramName);
		if (s == null)
		{
			c = defaultValue;
		}
		else
		{
			try
			{
				c = new Color(Integer.parseInt(s,16));
			}
			catch (NumberFormatException e)
			{
				c = defaultValue;
			}
		}
		return c;
	}


	public void init()
	{

	
		fileName= getParameter(PARAM_FILENAME);

		bgColor 	= getColorParameter(PARAM_BACKGROUNDCOLOR, PARAM_BACKGROUNDCOLOR_DEFAULT);

		keywordHashTable = new Hashtable();	

		currentKeyword = null;

		// A missing or malformed urlBase leaves this null, and showSelectedTopic then resolves
		// topic URLs against the document base.
		urlBase = null;
		try
		{
			String s;
			if((s = getParameter(PARAM_URLBASE)) != null)
				urlBase = new URL(s);
		}
		catch(MalformedURLException e)
		{}
	}

	/**
	 * Only the loader thread passes the identity check, and bDataFetched keeps a restarted applet
	 * from reading the file a second time.
	 */
	public synchronized void run()
	{
		// Data checks
		if(Thread.currentThread() == loaderThread)
		{
			if(fileName != null && !bDataFetched)
			{
				getData(fileName);
			} 
		}
	}

	public void start()
	{
	
		
		createUIControls();
		//Load data in a separate thread
		if(loaderThread == null || !loaderThread.isAlive())
		{
		// A new thread is made only when none exists or the last one has ended, since a Thread
		// cannot be started twice.
		loaderThread = new Thread(this);
		loaderThread.start();
		}
		
	}

	public void stop()
	{
		
	}


	private void createUIControls()
	{
		// submitButton serves as the marker that the controls already exist, so a later start only
		// re-lays them out instead of adding a second set.
		if(submitButton !=null)
		{
			validate();
			return;
		}
		GridBagLayout	gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);
				
		// Keywords and Topics List

		gbc.fill = GridBagConstraints.BOTH;

		// RELATIVE then REMAINDER puts each label pair and each list pair side by side on one row;
		// the lists span two rows and take the vertical weight, and the right inset of 25 keeps a
		// gap between the two lists.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(5, 5, 5, 5);
		Label lblKeyword = new Label("Keyword:");
		gbl.setConstraints(lblKeyword,gbc);
		add(lblKeyword);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;

		Label lblTopics = new Label("Topics:");
		gbl.setConstraints(lblTopics,gbc);
		add(lblTopics);


		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.gridheight = 2;
		gbc.insets = new Insets(5, 5, 5, 25);
		keywordList = new java.awt.List();
		gbl.setConstraints(keywordList,gbc);
		add(keywordList);

	
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 5, 5, 5);
		topicsList = new java.awt.List();
		gbl.setConstraints(topicsList,gbc);
		add(topicsList);

		//The button

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridheight = 1;
		gbc.weighty = 0;

		submitButton = new Button("Show Topic");
		gbl.setConstraints(submitButton,gbc);
		add(submitButton);

		//Set background color
		setBackground(bgColor);
		lblKeyword.setBackground(bgColor);
		lblTopics.setBackground(bgColor);

		validate();
		
		//Not enabled until keywords and topics are retrieved
		keywordList.disable();
		topicsList.disable();

		submitButton.disable();

	}

	
	//Loads the index file, relative to the document base
	private void getData(String fileName)
	{
		// open the data stream
		InputStream ins;
		try
		{
			// The index file is resolved against the page's document base; if it cannot be opened,
			// the controls stay disabled and bDataFetched stays false.
			ins = (new URL(getDocumentBase(), fileName)).openStream();
		}
		catch(Exception ex)
		{
			System.out.println("Exception in HelpIndex.getData():  " + ex.toString());
			ex.printStackTrace();
			return;
		}


		//Load data into Keywords and Topics list

		keywordList.setVisible(false);
		try
		{

			boolean bContinue = true;
			BufferedReader lineIns = new BufferedReader(new InputStreamReader(ins));

			String	s = "";

			// parseLine returns true for every line, so only end of input or an IOException ends
			// the loop; after an IOException the lines read so far are still shown.
			while(bContinue)
			{
				s = lineIns.readLine();
				if(s == null)
				{
					bContinue = false;
					break;
				}

				//Tokenize the line and add it into the Hashtable
				bContinue = parseLine(s);
			}
		}
		catch(IOException ex)
		{
			System.err.println("IOException in HelpIndex.getData(): " + ex + ";" + ex.getMessage());
		}
		bDataFetched = true;

		// Listeners are attached only here, after the data is complete.
		keywordList.addActionListener(this);
		keywordList.addItemListener(this);
		keywordList.setVisible(true);

		topicsList.addActionListener(this);
		topicsList.addItemListener(this);
		topicsList.enable();

		submitButton.addActionListener(this);

		//populate Keyword and Topics lists
		if(keywordList.getItemCount() > 0)
		{
			// The first keyword in file order is preselected and its topics are shown; the keyword
			// list stays disabled if the file held no usable line, and the submit button stays
			// disabled until a topic is picked.
			keywordList.select(0);

			String keywordString = keywordList.getItem(0);
			currentKeyword = (Keyword)keywordHashTable.get(keywordString);
			currentKeyword.showTopics(topicsList);
			keywordList.enable();
		}

		validate();

	}

	//Parse a line and put it into the Hashtable
	private boolean parseLine(String s)
	{
		String sKey;
		String sURL;
		String sDesc;


		/*
		  Assume that keyword, topic and URL are specified
		  as a colon separated String
		  Changing this would require modifying KeywordDescription, Keyword, etc.
		  to store more info.
		*/ 
		StringTokenizer st = new StringTokenizer(s, ":");
		// StringTokenizer drops empty fields, and a fourth or later field is ignored; e.g.
		// "print:Printing a page:print.html" gives keyword "print", description "Printing a page"
		// and URL "print.html".
		if(st.countTokens() < 3)
		{
			//Lines with fewer than three fields are skipped
			return true;
		}

		sKey		= st.nextToken();
		sDesc 		= st.nextToken();
		sURL		= st.nextToken();

		addKeyword(sKey, sDesc, sURL);

		return true;
	}
		
			


	
	private void addKeyword(String keyword, String desc, String url)
	{
		keyword 		= keyword.trim();
		KeywordDescription lkd = new KeywordDescription(url, desc);

		// Keys are trimmed, so " print" and "print" share one Keyword; a repeated keyword gains
		// another description but no second list entry.
		Keyword keywordObj = (Keyword)keywordHashTable.get(keyword);
		if(keywordObj != null)
		{
			keywordObj.addDescription(lkd);
		}
		else
		{
			keywordObj = new Keyword(lkd, keyword);
			keywordHashTable.put(keyword, keywordObj);
			keywordList.addItem(keywordObj.getKeywordString());
		}
	}

	private void showSelectedTopic()
	{
		int nIndex = topicsList.getSelectedIndex();

		// The selected row equals the description index in currentKeyword because showTopics adds
		// descriptions in stored order; e.g. a base ending in /help/ with URL "a.html" opens
		// .../help/a.html.
		if((nIndex >= 0) && (currentKeyword != null))
		{
			String url = currentKeyword.getURLString(nIndex);

			URL destUrl = null;
			try
			{
				destUrl = new URL(urlBase == null ? this.getDocumentBase() : urlBase, url);
				getAppletContext().showDocument(destUrl, "_top");
			}
			catch(MalformedURLException anError)
			{
				System.err.println("HelpIndex.showSelectedTopic MalformedURLException: Could not display URL = " + url);
			}
		}

	}

	public void actionPerformed(ActionEvent event)
	{
		Object target = event.getSource();

		// Covers a double-click on a topic and a press of the button.
		if(target == topicsList || target == submitButton)
		{
			showSelectedTopic();
		}
		
	}

	/**
	 * Set while the topics list is rebuilt, so item events from that list during the rebuild leave
	 * the submit button alone.
	 */
	private boolean bUpdating = false;
	public void itemStateChanged(ItemEvent event)
	{

		Object target = event.getSource();
		if(target == keywordList)
		{
			String keywordString = keywordList.getSelectedItem();
			if(keywordString == null)
				return;

			currentKeyword = (Keyword)keywordHashTable.get(keywordString);
			if(currentKeyword != null)
			{
				bUpdating = true;
				topicsList.setVisible(false);
				topicsList.removeAll();
				topicsList.setVisible(true);
				currentKeyword.showTopics(topicsList);

				//New keyword selected, topic is no longer selected,
				//so the submit button must not stay active
				submitButton.disable();
				bUpdating = false;
			}
		}
		else if(target == topicsList)
		{
			if(!bUpdating)
			{
				int nIndex = topicsList.getSelectedIndex();

				if(nIndex == -1)
					submitButton.disable();
				else
					submitButton.enable();
			}

		}

	}
}
