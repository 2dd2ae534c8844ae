/*
 * Runs a background loop that, every 100 ms, extends a waffle's selection by one valid row or
 * column in the current direction. When the selection extent reaches the edge of the visible
 * screen, it also scrolls the view by one line. Other code steers the loop with scrollDirection,
 * and disable makes the loop reset the direction to NONE and suspend itself on its next pass.
 */
package lotus.sheet;

class ScrollThread extends Thread {
	/**
	 * Current scroll direction, one of the constants below; with NONE the switch matches no case
	 * and each pass only sleeps.
	 */
	int direction;
	Waffle waffle;
	/**
	 * Set by disable and cleared by run just before it suspends, so one request causes one
	 * suspension.
	 */
	boolean bDisable;
	static final int NONE = 0;
	static final int UP = 1;
	static final int DOWN = 2;
	static final int LEFT = 3;
	static final int RIGHT = 4;

	/**
	 * Creates a scroll thread that extends the selection of the given waffle.
	 * @param tg the thread group
	 * @param threadTitle the thread name
	 * @param _waffle the waffle to scroll
	 * @param direction the initial scroll direction
	 */
	public ScrollThread(ThreadGroup tg, String threadTitle, Waffle _waffle , int direction) {
		super(tg, threadTitle);
		this.direction = direction;
		waffle = _waffle;
		bDisable = false;
	}


	//requests the thread to stop scrolling and suspend itself
	public void disable() {
		bDisable = true;
	}
	

	public void run() {
		for (;;) {

			// Checked once per pass, so a disable request takes effect at most one step and one
			// 100 ms sleep later.
			if (bDisable) {
				Range range = (Range) waffle.getSelectionRange().clone();
				bDisable = false;
				// Resetting to NONE means a resumed thread stays idle until scrollDirection is
				// called again.
				direction = NONE;
				this.suspend();
			}
			switch (direction) {
				case UP : {

					int topRow = waffle.getSelectionExtentRow();
					if (topRow >= 0) {
						int newRow = waffle.findValidRowUp(topRow - 1);
						int col = waffle.getSelectionExtentColumn();

						// Extends only when the target cell differs from the last drag cell, so
						// repeated passes that land on the same cell do not extend the selection
						// again.
						if (newRow != waffle.lastDragRow
							|| col != waffle.lastDragColumn) {
							waffle.lastDragRow = newRow;
							waffle.lastDragColumn = col;
							waffle.extendSelection(newRow, col);
						}
						// Scrolls up one line once the extent row is at or above the first row on
						// screen.
						if (topRow <= waffle.FirstScreenRow)
							waffle.lineUp(true);
					}
					break;
				}

				case DOWN : {

					int bottomRow = waffle.getSelectionExtentRow();
					// Rows are not extended past 8191; at that row the case does nothing.
					if (bottomRow < 8191) {
						int newRow = waffle.findValidRowDown(bottomRow + 1);
						int colDown = waffle.getSelectionExtentColumn();

						if (newRow != waffle.lastDragRow
							|| colDown != waffle.lastDragColumn) {
							waffle.lastDragRow = newRow;
							waffle.lastDragColumn = colDown;
							waffle.extendSelection(newRow, colDown);
						}
						// Scrolls down once the extent reaches LastScreenRow minus partialLastRow;
						// for example, with 20 and 1 it scrolls from row 19 on.
						if (bottomRow
							>= waffle.LastScreenRow
								- waffle.partialLastRow)
							waffle.lineDown(true);
					}
					break;
				}

				case LEFT : {

					int leftCol = waffle.getSelectionExtentColumn();
					if (leftCol >= 0) {
						int row = waffle.getSelectionExtentRow();
						int newCol = waffle.findValidColLeft(leftCol - 1);

						if (row != waffle.lastDragRow
							|| newCol != waffle.lastDragColumn) {
							waffle.lastDragRow = row;
							waffle.lastDragColumn = newCol;
							waffle.extendSelection(row, newCol);
						}
						if (leftCol <= waffle.FirstScreenColumn)
							waffle.lineLeft(true);
					}
					break;
				}

				case RIGHT : {

					int rightCol = waffle.getSelectionExtentColumn();
					// Columns are not extended past 255, the same way rows stop at 8191.
					if (rightCol < 255) {
						int row = waffle.getSelectionExtentRow();
						int newCol = waffle.findValidColRight(rightCol + 1);

						if (row != waffle.lastDragRow
							|| newCol != waffle.lastDragColumn) {
							waffle.lastDragRow = row;
							waffle.lastDragColumn = newCol;
							waffle.extendSelection(row, newCol);
						}
						if (rightCol >= waffle.LastScreenColumn - waffle.partialLastColumn)
							waffle.lineRight(true);
					}
					break;
				}
						
			}

			try {
				// Paces scrolling at one step per 100 ms; an interrupt only cuts the current sleep
				// short and the loop goes on.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Sets the scroll direction; NONE stops scrolling.
	 * @param _direction one of UP DOWN LEFT RIGHT NONE constants
	 */
	public void scrollDirection(int _direction) {
		direction = _direction;
	}

}
