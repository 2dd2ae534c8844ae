/*
 * Builds the request text for a gateway post from values that other InfoBus members publish. A
 * parameter string names the wanted items between '%' (single field) or '$' (whole dataset)
 * delimiters, and each name becomes a GatewayInputItem in itemTable, keyed by that name. When a
 * matching data item is announced on the bus it is bound to its entry and the GatewayInputListener
 * owner is told; watchItemsAvailable follows once every entry holds a value, while an optional
 * trigger item only ever raises triggerFound. content() then either fills the parameter string's
 * placeholders with item values or, with no parameter string, joins each item's name=value pair
 * with '&'.
 */
package lotus.gateway;

import java.applet.Applet;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.infobus.DataItem;
import javax.infobus.DataItemChangeManager;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusEvent;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMemberSupport;

import lotus.util.Debug;

public class GatewayInput implements InfoBusDataConsumer
 {

// hash table of data items
  private Hashtable     itemTable;

// handle to the owner applet
  private GatewayInputListener owner;

// handle to the InfoBus
  private String        infoBusName;

// handle to the applet
  private Applet        ownerApplet;

// parameter string
  private String        parmString = "";

// trigger item
  private GatewayInputItem
                        triggerItem;

// name of the trigger
  private String        triggerName;

// member support object
  private InfoBusMemberSupport
                        m_IBHolder;

  private Object        m_AvailRevokeInterlock = new Object();
  /**
   * Held while an item's change listener and value are swapped in dataItemAvailable.
   */
  private Object        m_dataLock = new Object();
  /**
   * Encloses a name in the parameter string that is watched as a single field item, as in %name%.
   */
  private static final char
                        PARSE_DELIMITER_FIELD = '%';
  /**
   * Encloses a name that is watched as a whole dataset, as in $name$.
   */
  private static final char
                        PARSE_DELIMITER_DATASET = '$';

// constructor
  public GatewayInput(GatewayInputListener temp, Applet tempApplet)
   {
    owner = temp;
    ownerApplet = tempApplet;

// default is not to attach to the InfoBus until the startWatch method
    itemTable = new Hashtable ();

// initialize the parameter string to nothing
    parmString = "";
   }

// set the parameter string
  public void
  setParameterString (String temp)
   {

// check for null string and convert it to an empty string
    if (temp == null)
      temp = "";

// clean out the item table
    clear ();

    // The table was just cleared, so the parsed names become the whole watch list; immediate items
    // added earlier through createImmediateItem are dropped.
    parmString = temp;

    parseParmString ();
   }

// get the parameter string
  public String
  getParameterString ()
   {
    return parmString;
   }

// cook the InfoBus Watch List
  public void
  startListening (InfoBusMemberSupport temp)
   {

    // Parsing again puts fresh, unfetched items in place of any entries with the same name, since
    // itemTable is keyed by dataset name.
    if (parmString != "")
     {
      parseParmString ();
     }

    m_IBHolder = temp;

    m_IBHolder.getInfoBus ();

    // With nothing left to fetch, as with an empty list or only immediate items, the owner is told
    // at once instead of waiting for bus events.
    if (allFetched ())
     {
      owner.watchItemsAvailable ();
     }
   }

  public void
  stopListening ()
   {
   }

  public void
  propertyChange (PropertyChangeEvent temp)
   {
   }

  private void
  addWatchItem (GatewayInputItem temp)
   {
    temp.setOwner (this);
    // A later item with the same dataset name replaces the earlier one, so each name is watched
    // once.
    itemTable.put (temp.getDataSetName (), temp);
   }

  public void
  clear ()
   {
    itemTable.clear ();
   }

  public void
  createImmediateItem (String temp1, String temp2)
   {
    // Immediate items carry their value from the start and count as fetched, so they never wait on
    // the bus.
    addWatchItem (new GatewayInputItem (temp1, temp2, GatewayInputItem.INPUT_IMMEDIATE));
   }

  public void
  createDataSetItem (String temp)
   {
    addWatchItem (new GatewayInputItem (temp, null, GatewayInputItem.INPUT_DATASET));
   }

  public void
  createFieldItem (String temp)
   {
    addWatchItem (new GatewayInputItem (temp, null, GatewayInputItem.INPUT_FIELD));
   }

  public boolean
  allFetched ()
   {
    // An empty table counts as all fetched.
    boolean     result = true;

    Enumeration temp = itemTable.elements ();
    while (temp.hasMoreElements ())
     {
      // The loop returns false at the first item that has no value yet.
      result = result && ((GatewayInputItem) temp.nextElement ()).isFetched ();
      if (!result)
        return result;
     }

    return result;
   }

  public void
  setTrigger (String temp)
   {
    // A null or empty name leaves any earlier trigger in place. The trigger is kept outside
    // itemTable, so it never affects allFetched or content.
    if (temp != null && !"".equals (temp))
     {
      triggerName = temp;
      triggerItem = new GatewayInputItem (triggerName, null,
        GatewayInputItem.INPUT_FIELD);
      triggerItem.setOwner (this);
     }
   }

  public String
  getTrigger ()
   {
    return triggerName;
   }

  public GatewayInputItem
  getUnfetchedItem (String temp)
   {
    GatewayInputItem r;

    // Lookup is by exact, case-sensitive name; a fetched item yields null, so a second
    // announcement of the same name is ignored.
    r = (GatewayInputItem) itemTable.get (temp);
    if (r != null && !r.isFetched ())
     {
      return r;
     }

    return null;
   }

  public GatewayInputItem
  getItemByName (String temp)
   {
    return (GatewayInputItem) itemTable.get (temp);
   }

  private boolean
  isInputDataSet (String temp)
   {
    GatewayInputItem value;
    if ((value = getUnfetchedItem (temp)) == null)
     {
      return false;
     }

    return true;
   }

  public void
  dataItemAvailable (InfoBusItemAvailableEvent iev)
   {
    InfoBusEvent ev = iev;
    GatewayInputItem value;

    String dsName = ev.getDataItemName ();

    // The trigger name is matched ignoring case, unlike watched items, and is checked first, so a
    // name that is both the trigger and a watched item is handled only as the trigger.
    if (triggerItem != null && triggerName.equalsIgnoreCase (dsName))
     {
      Object datOb = iev.requestDataItem (this);
      synchronized (m_dataLock)
       {
        // Only an ImmediateAccess item is bound; the listener from any earlier binding is removed
        // first, so the trigger never listens to two sources.
        if (datOb instanceof ImmediateAccess)
         {
          // remove the previous change listener
          if (triggerItem.getValue () instanceof DataItemChangeManager)
           {
            triggerItem.removeChangeListener ();
           }

          // add a current change listener
          if (datOb instanceof DataItemChangeManager)
           {
            triggerItem.addChangeListener (datOb);
           }
         }
       }

      // The owner hears of the trigger even when the offered item could not be bound.
      owner.triggerFound ();

     }
     else if (isInputDataSet (dsName))
     {
      DataItem datOb = (DataItem) iev.requestDataItem (this);

      // check to see if the dataset being sent has the same type as the
      // one requested and that it hasn't been filled already

      if ((value = getUnfetchedItem (dsName)) != null)
       {
        synchronized (m_dataLock)
         {

          // remove change listener
          if (value.getValue () instanceof DataItemChangeManager)
           {
            value.removeChangeListener ();
           }

          // add a change listener
          if (datOb instanceof DataItemChangeManager)
           {
            // addChangeListener also stores the value and marks the item fetched; an item that is
            // not a DataItemChangeManager stays unfetched, so allFetched stays false for it.
            value.addChangeListener (datOb);
           }

          // The owner is told of each announced name even when the item could not be bound.
          owner.watchItemAvailable (dsName);

          if (allFetched ())
           {
            owner.watchItemsAvailable ();
           }
         }
       }
       else
       {
        Debug.println ("Gateway.GatewayInput.handleInfoBusEvent: Illegal " +
          "dataset name=" + datOb.toString ());
       }
     }
   }

  public void
  dataItemRevoked (InfoBusItemRevokedEvent iev)
   {
    System.err.println ("HTMLReaderApplet.dataItemRevoked(): NEEDSWORK");
   }

/* called by the contained GatewayInputItem */

  public void
  watchItemChanged (String temp)
   {
    // While a trigger is set, changes to watched items are not passed on; only a change to the
    // trigger itself reaches the owner, as triggerFound.
    if (triggerItem != null)
     {
      if (triggerName.equalsIgnoreCase (temp))
       {
        owner.triggerFound ();
       }

      return;
     }
     else
     {
      owner.watchItemChanged (temp);
     }
   }

  private void
  parseParmString ()
   {
    // Field names are collected before dataset names, so if both forms use the same name the
    // dataset item replaces the field item.
    parseParmString (GatewayInputItem.INPUT_FIELD, PARSE_DELIMITER_FIELD);
    parseParmString (GatewayInputItem.INPUT_DATASET, PARSE_DELIMITER_DATASET);
   }

  private void
  parseParmString (int itemType, char delimiter)
   {
    int fieldStart;
    int fieldEnd;
    int i = 0;
    int iEnd = parmString.length ();
    String itemName;
    GatewayInputItem dataItem;

    // Delimiters are taken in pairs: for "a=%x%&b=%y%" the first pass finds x between positions 3
    // and 4 and resumes at 5, then finds y, so text between pairs is never read as a name. An
    // opening delimiter with no closing one ends the scan.
    while (i < iEnd)
     {
      fieldStart = parmString.indexOf (delimiter, i);
      if (fieldStart != -1)
       {
        ++fieldStart;
        fieldEnd = parmString.indexOf (delimiter, fieldStart);
        if (fieldEnd != -1)
         {
          itemName = parmString.substring (fieldStart, fieldEnd);
          i = fieldEnd + 1;

          dataItem = new GatewayInputItem (itemName, null, itemType);
          // Each parsed item is printed to standard error as it is added.
          dataItem.dump ();

          addWatchItem (dataItem);
         }
         else
         {
          i = iEnd;
         }
       }
       else
       {
        i = iEnd;
       }
     }
   }

  public String
  content ()
   {

// return the parameter string / form content based on whether we have
// a parameter string

    if (!parmString.equals (""))
     {
      // With a parameter string the values fill its placeholders without names (content(false));
      // otherwise each item supplies its own name=value pair.
      return contentParmString ();
     }
     else
     {
      return contentItemize ();
     }
   }

  private String
  contentItemize ()
   {
    Enumeration items = itemTable.elements ();
    GatewayInputItem nextItem;
    String result = "";

    while (items.hasMoreElements ())
     {
      nextItem = (GatewayInputItem) items.nextElement ();
      // Pairs appear in Hashtable enumeration order, not the order the items were added, with a
      // single '&' between neighbours.
      result = result + nextItem.content (true);
      if (items.hasMoreElements ())
       {
        result = result + "&";
       }
     }

    return result;
   }

  private String
  contentParmString ()
   {
    int fieldStart;
    int fieldEnd;
    int i = 0;
    int iEnd = parmString.length ();
    String itemName;
    String result = "";
    String itemValue = "";
    GatewayInputItem item;
    char        delimiter;

    while (i < iEnd)
     {
      // '%' is searched first at each step, so a '$' placeholder is replaced only where no '%'
      // delimiter follows it; for "$y$ %x%" the "$y$ " text is copied literally.
      delimiter = PARSE_DELIMITER_FIELD;
      fieldStart = parmString.indexOf (delimiter, i);

      if (fieldStart == -1)
       {
        delimiter = PARSE_DELIMITER_DATASET;
        fieldStart = parmString.indexOf (delimiter, i);
       }

      if (fieldStart != -1)
       {
        ++fieldStart;
        fieldEnd = parmString.indexOf (delimiter, fieldStart);
        if (fieldEnd != -1)
         {
          itemName = parmString.substring (fieldStart, fieldEnd);
          item = getItemByName (itemName);
          if (item != null)
           {
            itemValue = item.content (false);
           }
           else
           {
            Debug.println ("Gateway.GatewayInput.contentParmString: Could not " +
              "find data item=" + itemName);
           }

          // For "a=%x%&b=$y$" the first step appends "a=" plus x's value and resumes at 5; '%' is
          // then no longer found, so '$' is used and "&b=" plus y's value follow.
          result = result +
          // the copied text excludes the opening delimiter
          new String (parmString.substring (i, fieldStart - 1)) +
          itemValue;

          i = fieldEnd + 1;
         }
         else
         {
          i = iEnd;
         }
       }
       else
       {
        // Text after the last placeholder is copied unchanged; text from an unmatched opening
        // delimiter onward is not copied.
        result = result + parmString.substring (i, iEnd);
        i = iEnd;
       }
     }

    return result;
   }
 };
