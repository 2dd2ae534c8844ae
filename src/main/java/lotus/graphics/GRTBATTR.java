package lotus.graphics;

/*
 * Text block attributes handed to GrText.ConstructSText.
 */
class GRTBATTR
{
    /**
     * Plain holder; fields stay zero or false until the caller sets them.
     */
    short vertalign;
    short horizalign;
    short angle;
    boolean wrap;
    boolean bUseDefaultAlignment;
    boolean bVerticalText;
    boolean bShrinkText;
    int oldMeasure;
    int measure;
}
