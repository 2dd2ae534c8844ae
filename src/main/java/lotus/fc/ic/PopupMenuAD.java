package lotus.fc.ic;

/**
 * Represents an item in the InfoCenter that when selected, uses 
 * a Popup component to display a collection of ActionDescriptors
 */

public class PopupMenuAD extends CollectionAD
{
    PopupMenuAD(String id, String name, String label, String imageFilename, String tooltip, ActionDescriptorSet s)
    {
	super(id, name, label, imageFilename, tooltip, s);
    }

    public ActionDescriptor [] getMenuContents()
    {
	return getContents();
    }

    public int hashCode()
    {
	return super.hashCode();
    }

    public boolean equals(Object o)
    {
	// Equality is the superclass's, but only between PopupMenuAD instances.
	if (o == null || !(o instanceof PopupMenuAD))
	    return false;

	return super.equals(o);
    }
}
