package lotus.graphics;

/*
 * Hold info about object that was hit by cursor.
 */
class HitInfo
{
    int controlpoint; // take integer control point value as input
    GrObject hitobject;
    /**
     * Not set by the constructor, so it stays null unless assigned later.
     */
    GrObject subobject;

    /* create initial data structure, incorporates INITIAL data from user */
    HitInfo(int controlpoint, GrObject hitobject)
    {
        this.controlpoint = controlpoint;
        this.hitobject = hitobject;
    }
}
