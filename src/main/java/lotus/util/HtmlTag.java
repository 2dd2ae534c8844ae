package lotus.util;

import java.util.Vector;

/**
 * This class handles individual html tags.  The class
 * breaks down a tag into its accompanying parameters and
 * value.<BR><BR>
 *
 */
public class HtmlTag
  {
  public HtmlTag(String t)
    {
    tagText = t;
    // Parsing happens once here; all getters read the stored results.
    parseTag();
    }

  public String getTagText()
    {
    return tagText;
    }

  public int getCount()
    {
    return count;
    }

  public String getName()
    {
    return name;
    }

  /**
   * Returns the value of the parameter.
   * @param  param  String that specifies the parameter.
   */
  public String getParamValue(String param)
    {
    // Parameter names are stored upper-cased, so the lookup only matches upper-case names.
    int i = findParam(param);

    if (i < 0)
      return null;

    return getValue(i);
    }

  /**
   * Returns the integer value of the parameter.
   * @param  param        String that specifies the parameter.
   * @param  defaultInt   int used as the default when the parameter is missing or not a number. 
   */
  public int getParamIntValue(String param, int defaultInt)
    {
    int result = defaultInt;
        
    String tmp = getParamValue(param);
    
    if(tmp != null)
      {
      try
        {
        // Non-numeric values leave the default in place.
        result = Integer.parseInt(tmp);   
        }
      catch(Exception e)
        {
        }
      }

   return result;
   }
    
  /**
   * Returns the parameter specified by index.
   * @param  index  int index within the set of available parameters.
   */
  public String getParam(int index)
    {
    // Indexes are assumed non-negative; a negative index throws instead of returning null.
    if (index < params.size())
      return (String) params.elementAt(index);
    else
      return null;
    }

  /**
   * Returns the value specified by index.
   * @param  index  int index within the set of available values.
   */
  public String getValue(int index)
    {
    if (index < values.size())
      return (String) values.elementAt(index);
    else
      return null;
    }

  /**
   * Checks to see if the tag contains the specified parameter.
   * @param  param  String that specifies the parameter.
   */
  public boolean hasParam(String param)
    {
    int i = findParam(param);

    if (i < 0)
      return false;

    return true;
    }

  /**
   * Returns a string representation of this HtmlTag object
   */
  public String toString()
  {
      int i;
      String rc=getName();
      int count = getCount();
      
      if (count != 0)
      {
          for (i=0; i < count; ++i)
          {
              // Values are printed without their original quotes.
              rc = rc + ' ' + getParam(i) + '=' + getValue(i);
          }
      }
      
      return rc;
  }
    
  // Finds the specified parameter
  private int findParam(String p)
    {
    int ret = -1;

    for (int i = 0; i < params.size(); i++)
      {
      if (((String) params.elementAt(i)).equals(p))
        return i;
      }

    return ret;
    }

  // Parses this tag
  private void parseTag()
    {
    char c;
    StringBuffer sb = new StringBuffer();
    StringBuffer param = new StringBuffer();
    StringBuffer value = new StringBuffer();

    // Add space at end for easy pickup
    String scannerText = tagText + " ";

    int state = IN_NAME;
    boolean thisValue = false;
    boolean done = false;
    boolean parmEnded = false;

    for (int i = 0; i < scannerText.length(); i++)
      {
      c = scannerText.charAt(i);

      done = false;
      
      switch (state)
        {
        case IN_NAME:
        {
        if (Character.isSpace(c))
          {
          state = IN_WHITESPACE;
          break;
          }
        sb.append(  Character.toUpperCase(c) );
        break;
        }
        case IN_PARM:
        {
        if (c == '=')
          {
          state = IN_VALUE;
          parmEnded = false;
          break;
          }
        if (Character.isSpace(c))
          {
          parmEnded = true;
          break;
          }
        // Text after whitespace without '=' starts a new parameter; keep the previous one valueless
        if (parmEnded)
          {
          params.addElement(param.toString().trim());
          values.addElement("");
          count++;
          param.setLength(0);
          parmEnded = false;
          }
        param.append(  Character.toUpperCase(c) );
        break;
        }
        case IN_VALUE:
        {
        if (c == '"')
          {
          state = IN_QUOTE;
          break;
          }
        // The first whitespace after an unquoted value only sets thisValue; the pair is recorded
        // when a later whitespace arrives, and text in between is added to the same value.
        if (Character.isSpace(c))
          {
          state = IN_WHITESPACE;

          // If this value ignore, otherwise pick up
          if (thisValue)
            {
            done = true;
            thisValue = false;
            break;
            }
          // Flag that we have a value
          thisValue = true;
          break;
          }

        value.append(c);
        thisValue = true;
        break;
        }
        case IN_QUOTE:
        {
        // A closing quote records the pair at once, so quoted values may contain spaces and an
        // empty "" still counts.
        if (c == '"')
          {
          state = IN_WHITESPACE;
          done = true;
          break;
          }
        value.append(c);
        break;
        }
        case IN_WHITESPACE:
        {
        if (!Character.isSpace(c))
          {
          // After an unquoted value, the next non-space text continues that value instead of
          // starting a new parameter.
          if (thisValue == true)
            {
            state = IN_VALUE;
            value.append(c);
            break;
            }
          state = IN_PARM;
          param.append(  Character.toUpperCase(c) );
          }
        break;
        }
        }
      if (done)
        {
        params.addElement(param.toString().trim());
        values.addElement(value.toString());
        count++;
        param.setLength(0);
        value.setLength(0);
        }
      }
    // See if we need to add a param
    if ((state == IN_PARM) && (done == false))
      {
      params.addElement(param.toString().trim());
      values.addElement(value.toString());
      count++;
      param.setLength(0);
      value.setLength(0);
      }

    name = sb.toString();
    }

  private String tagText;
  private Vector params = new Vector();
  private Vector values = new Vector();
  private int count;
  private String name = "";

  static private final int IN_NAME = 0;
  static private final int IN_PARM = 1;
  static private final int IN_VALUE = 2;
  static private final int IN_QUOTE = 3;
  static private final int IN_WHITESPACE = 4;
  }
