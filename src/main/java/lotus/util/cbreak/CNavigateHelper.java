/*
 * Holds navigation state: first-round and force-break flags, an anchor position and seven
 * positions, reset by initHelper.
 */
package lotus.util.cbreak;

final class CNavigateHelper {
	protected CNavigateHelper() {
		initHelper();
	}

	public void initHelper() {
		int nullInit = 0;
		firstRound = true;
		forceBreak = false;
		anchorPos = 0;
		for (short pos = 0; pos < navPos.length; pos++)
			navPos[pos] = 0;

	}

	boolean firstRound;
	int navPos[] = new int[7];
	protected static final int TOTAL_POS = 7;
	boolean forceBreak;
	int anchorPos;
}
