package lotus.wp.ifx;

import java.awt.Color;

/**
 * Editing contract for the table at the cursor.
 */
public interface TableObject
{

	//Add/Delete Methods
	void InsertRows(int numRows);

	void InsertCols(int numCols);

	void AppendRows(int numRows);

	void AppendCols(int numCols);

	void DeleteRows();

	void DeleteCols();

	void DeleteTable();

	//Join/Split
	void JoinCells();

	void SplitCells();

	//Get/Set Alignment
	void setTableAlignment(int paramAlign);

	int getTableAlignment();

	//Get/Set BorderWidth
	void setBorderWidth(int borderSize);

	int getBorderWidth();

	//Get/Set Border Color
	void setBorderColor(Color newColor);

	Color getBorderColor();

	//Margin
	void setMargin(int paramMargin);

	int getMargin();

	//Spacing
	void setSpacing(int paramSpace);

	int getSpacing();

	//Column attributes
	int getCurrentColumn();

	int getNumColumns();

	void setWidth(int width);

	int getWidth();

	int getMaxWidth();

	//Individual column width methods
	void setColumnWidth(int column, int width);

	int getColumnWidth(int column);

	//Check to see if the table can be joined or split.
	boolean isJoinCellsAvailable();

	boolean isSplitCellsAvailable();

	//Table Background
	void setNoBackground();

	boolean getNoBackground();

	void setBackgroundColor(Color color);

	Color getBackgroundColor();

	void setBackgroundImage(String filename);

	String getBackgroundImage();

	void setBackgroundImageTiled(boolean tiled);

	boolean getBackgroundImageTiled();
}
