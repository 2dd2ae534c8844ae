/*
 * Groups every index entry that shares one keyword, keeping descriptions in insertion order, so a
 * topic's row in the list filled by showTopics is the index getURLString expects.
 */
package fentatec.helpindex;

import java.awt.List;
import java.util.Vector;

class Keyword
{
	Vector 	keywordDescriptionList;
	String 	keywordString;	

	public Keyword(KeywordDescription lkd, String key)
	{
		keywordString = key;
		keywordDescriptionList = new Vector();
		addDescription(lkd);

	}

	public void addDescription(KeywordDescription lkd) 
	{
		//Duplicate descriptions are not checked for
		keywordDescriptionList.addElement(lkd);
	}

	public String getKeywordString()
	{
		return keywordString;
	}

	public String getURLString(int index)
	{
		KeywordDescription kd = (KeywordDescription)keywordDescriptionList.elementAt(index);
		return kd.getURL();
	}

	public void showTopics(List list)
	{
		// Appends to the list without clearing it first.
		for(int i =0; i < keywordDescriptionList.size(); i++)
		{
			KeywordDescription kd = (KeywordDescription)keywordDescriptionList.elementAt(i);	
			list.addItem(kd.getDescription());
		}
	}
}
