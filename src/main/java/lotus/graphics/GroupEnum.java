package lotus.graphics;

/**
 * An enumerator over the members of a group, walking them either
 * back to front or front to back.
 */
class GroupEnum
{
    public static final int BACK_TO_FRONT = 0;
    public static final int FRONT_TO_BACK = 1;

    int mode; // 1==Front->back, 0=back->front

    int index;

    GrGroup group;

    /* Create an enumerator for the specified grouping of objects. */
    GroupEnum(GrGroup group, int mode)
    {
        this.group = group;
        this.mode = mode;

        // INITIALIZATION
        index = (mode == BACK_TO_FRONT) ? (0) : (group.objectList.size() - 1);
    }

    public boolean moreObjects()
    {
        // Leaving the list at either end means the walk is done.
        if (index < 0 || index >= group.objectList.size())
            return false; // we're done!
        else
            return true; // more objects if you want them!
    }

    public GrObject getObject()
    {
        return (GrObject)group.objectList.elementAt(index);
    }

    public void nextObject()
    {
        if (mode == FRONT_TO_BACK)
            index--;
        else if (mode == BACK_TO_FRONT)
            index++;
    }
}
