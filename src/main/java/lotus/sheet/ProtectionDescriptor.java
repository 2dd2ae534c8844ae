/*
 * Pairs a cell range with a protection flag as a style element, and writes or reads the two in the
 * same order: the range first, then one boolean.
 */
package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ProtectionDescriptor extends StyleElement
{
  boolean protection;



/*****************************************
 Constructor
 *****************************************/
public ProtectionDescriptor()
{
        range = new Range();
        next = null;
}

public ProtectionDescriptor(Range theRange, boolean protectionValue)
{
        range = new Range( theRange );
        protection = protectionValue;
        next = null;
}

  public void Persist(DataOutputStream out)
    throws IOException
  {
    range.persist(out);
    out.writeBoolean(protection);
  }


  // ***************************************************************
  // read
  //***************************************************************/

public boolean read(DataInputStream in)
 throws IOException
{
  // Must mirror the field order used by Persist; it always returns true, so failures show up only
  // as an IOException.
  range.read(in);
  protection = in.readBoolean();
  return true;
}

}
