package lotus.fc.ui;

/** 
* package wide helper class storing the attributes of one list column
* 
*/


class ListColumn
{
	// one List column 
   public String lbl;	// text label
   /**
    * x is where the column starts, while width is its text width.
    */
   public int x;			// starting coord
   public int width;		// text width
}
