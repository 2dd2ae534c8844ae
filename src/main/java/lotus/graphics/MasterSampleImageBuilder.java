package lotus.graphics;

/**
 * MasterSampleImageBuilder -- builds in the background the image icons
 * for each master in the master list.
 *
 */
class MasterSampleImageBuilder implements Runnable {
	ChooseLookCommander target;

	public MasterSampleImageBuilder(ChooseLookCommander lib) {
		target = lib;
	}

	/**
	 * Builds icons in list order, one for each fileList entry.
	 */
	public void run() {
		for (int i = 0; i < target.fileList.length; i++) {
			target.createMasterImage(i);
		}
	}
}
