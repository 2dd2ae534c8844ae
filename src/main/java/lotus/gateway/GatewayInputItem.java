/*
 * Holds one value sent in a gateway post and renders it as request text. An item is immediate (a
 * fixed string, fetched from the start), a field (one bus value sent as name=value) or a dataset
 * (a bus array or map whose entries become their own name=value pairs). GatewayInput binds a bus
 * data item through addChangeListener, which stores it and marks it fetched; later value-change
 * events replace the value, tell the owning GatewayInput and drop the cached text, which content()
 * otherwise builds once and reuses.
 */
package lotus.gateway;

import java.util.NoSuchElementException;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItem;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.MinimalCollection;
import javax.infobus.MinimalIterator;
import javax.infobus.MinimalMap;

import lotus.util.Debug;

class GatewayInputItem implements DataItemChangeListener
 {
  public final static int INPUT_IMMEDIATE = 1;
  public final static int INPUT_FIELD = 2;
  public final static int INPUT_DATASET = 3;

  private int itemType;
  private Object itemValue;
  private String serverName;
  private String dataSetName;
  private boolean bFetched = false;
  /**
   * Cached result of content(); null until first built and again after each value change.
   */
  private String contentString;
  private GatewayInput owner;
  /**
   * Set by each content() call that is not served from the cache, and read by keyedContent and
   * arrayContent to choose between pairs and plain concatenation.
   */
  private boolean bMakePairs = true;

  public GatewayInputItem (String temp1, String temp2, int tempType)
   {
    itemType = tempType;
    owner = null;
    switch (itemType)
     {
      case INPUT_IMMEDIATE:

// name param who's contents we take
        serverName = temp1;
        // For an immediate item the value is the given String, and both names equal the first
        // argument.
        itemValue = temp2;

// what we call it in the registered dataset
        dataSetName = temp1;
// don't need to fetch anything
        bFetched = true;

        break;

      case INPUT_DATASET:

// what we look for in the bus
        dataSetName = temp1;
        // A dataset has no server name of its own; its names come from the data.
        serverName = null;
        itemValue = null;
        break;

      case INPUT_FIELD:
        dataSetName = temp1;
        serverName = temp1;
// nothing to do here because we'll call setValue from handler if necessary
        itemValue = null;
        break;

// bad stuff in here
      default:
        // Any other type leaves names and value unset.
        ;

       }
    }

    public DataItem
    getValue ()
     {
      return (DataItem) itemValue;
     }

    public void
    setValue (DataItem temp)
     {
      itemValue = temp;
      // Any stored value, even one that is not yet readable, counts as fetched.
      bFetched = true;
     }

    public void
    setOwner (GatewayInput temp)
     {
      owner = temp;
     }

    public String
    getDataSetName ()
     {return dataSetName;}

    public boolean
    isFetched ()
     {return bFetched;}

    public String
    itemTypeString ()
     {
      String result;

      switch (itemType)
       {
        case INPUT_IMMEDIATE:
          result = "IMMEDIATE";
          break;

        case INPUT_FIELD:
          result = "FIELD    ";
          break;

        case INPUT_DATASET:
          result = "DATASET  ";
          break;

        default:
          result = "";

       }
      return result;
     }

    public void
    dump ()
     {
      System.err.println (itemTypeString () + " " + getDataSetName ());
     }

    public String
    content (boolean temp)
     {
      // The first computed text is returned whatever flag later calls pass, until dataItemChange
      // clears it.
      if (contentString != null)
       {
        return contentString;
       }

      bMakePairs = temp;

      if (itemValue instanceof ImmediateAccess)
       {
        ImmediateAccess temp3 = (ImmediateAccess) itemValue;
        // The plain trimmed value is kept unless pairs are wanted, in which case it is replaced by
        // server=value.
        contentString = temp3.getValueAsString().trim();

        if (bMakePairs)
         {
          contentString = makeContentString (serverName,
            temp3.getValueAsString().trim(), false);
         }

       }
       else if (itemValue instanceof String)
       {
        contentString = (String) itemValue;

/* if the string is one value, then whatever it is, it should be part of
   a lineitem =lineitemvalue construct; this depends upon the semantics of
   a single valued string which may not be true #!
 */

        if (bMakePairs)
         {
          contentString = makeContentString (serverName, contentString, false);
         }
       }
       else
       {
        if (itemValue instanceof ArrayAccess)
         {
          contentString = arrayContent ((ArrayAccess) itemValue);
         }
         else if (itemValue instanceof MinimalMap)
         {
          contentString = keyedContent ((MinimalMap) itemValue);
         }

/* there are keyed items which are part of a line item structure;
   this is true in the case of dataset dropdown list values
   which come over as an unnested API set; if this is the case
   then make pairs of lineitem, listitem-values like with strings
 */
        if (bMakePairs && itemType == INPUT_FIELD)
         {
          // A field holding an array or map becomes one pair whose value is all its entries
          // concatenated: server name "size" over rows S and M gives "size=SM".
          contentString = makeContentString (serverName, contentString, false);
         }
       }

      return contentString;
     }

    private String
    keyedContent (MinimalMap temp)
     {
      MinimalCollection keySet = temp.keySet ();
      MinimalIterator keys;
      DataItem tempItem;
      String valueString;
      String keyString;
      String result = "";

      if (keySet == null)
       {
        Debug.println ("Gateway.GatewayInputItem.keyedContent: null cursor");
       }
       else
       {
        keys = keySet.iterator ();
        keyString = "";

        try
         {
          // The loop ends only when next() throws NoSuchElementException, which is caught below as
          // the normal exit.
          while (true)
           {
            keyString = (String) keys.next ();
            tempItem = (DataItem) temp.get (keyString);
            // Entries whose value is not ImmediateAccess add nothing.
            if (tempItem instanceof ImmediateAccess)
             {
              valueString = ((ImmediateAccess) tempItem).getValueAsString().trim();

              // For a dataset in pair mode each entry becomes key=value with '&' only if another
              // key follows; otherwise key and value are appended with no separator.
              if (bMakePairs && itemType != INPUT_FIELD)
               {
                result = result +
                makeContentString (keyString, valueString, keys.hasNext ());
               }

               else
               {
                result = result + keyString + valueString;
               }
             }
           }
         }
          catch (NoSuchElementException temp1)
         {}
       }

      return result;
     }

    private String
    arrayContent (ArrayAccess temp)
     {
      int[] index;
      int[] dims;

      index = new int[2];

      // The array is read as rows by columns, so at least two dimensions are expected.
      dims = temp.getDimensions ();
      int desc = dims[0];
      int fields = dims[1];

      String result = "";

      for (int i = 0; i < desc; ++i)
       {
        index[0] = i;
        String curField = null;
        String curDesc = "";

        for (int j = 0; j < fields; ++j)
         {
          index[1] = j;
          ImmediateAccess item = (ImmediateAccess) temp.getItemByCoordinates (index);

          // In pair mode for a dataset, column 0 of each row is the name and the remaining
          // columns, trimmed and concatenated, form its value: rows [color, red] and [size, L]
          // give "color=red&size=L".
          if (bMakePairs && itemType != INPUT_FIELD)
           {
            if (curField == null)
             {
              curField = item.getValueAsString().trim();
             }
              else
             {
              curDesc = curDesc + item.getValueAsString().trim();
             }
           }
           else
           {
            curDesc = curDesc + item.getValueAsString().trim();
           }
         }

        if (itemType == INPUT_FIELD || !bMakePairs)
         {
          result = result + curDesc;
         }
         else
         {
          result = result + makeContentString (curField, curDesc, i < desc - 1);
         }
       }

      return result;
     }

    private String
    makeContentString (String tempField, String tempDesc, boolean tempHasMore)
     {
      String result = "";

      // Names and values are joined exactly as given, with no URL encoding.
      result = result + tempField +
      "=" + tempDesc + (tempHasMore ? "&" : "");
      return result;
     }

    public void
    removeChangeListener ()
     {
      ((DataItemChangeManager) getValue ()).removeDataItemChangeListener (this);
     }

    public void
    addChangeListener (Object temp)
     {
      ((DataItemChangeManager) temp).addDataItemChangeListener (this);
      // Storing the value here is what marks a bus item fetched for GatewayInput.allFetched.
      setValue ((DataItem) temp);
     }

    public synchronized void
    dataItemChange (DataItemChangeEvent ev)
     {
// update the contained data
      if (ev instanceof DataItemValueChangedEvent)
       {
        setValue ((DataItem) ev.getSource ());
        owner.watchItemChanged (dataSetName);

        // Dropping the cached text makes the next content() call rebuild it from the new value.
        contentString = null;
        bFetched = true;
       }
     }
   };
