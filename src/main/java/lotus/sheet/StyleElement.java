package lotus.sheet;

import java.io.DataOutputStream;
import java.io.IOException;

//An element to describe a certain style
//All styles have a range and a pointer to the next style
class StyleElement{

	Range	range;
	StyleElement next = null;
	boolean isDefault = false;

	//make a duplicate style element
	StyleElement makeCopy() {
		// Subclasses must override this; exchangeCells calls it on non-default styles and uses the
		// result.
		return null;
		}

	void Persist(DataOutputStream output) throws IOException {
		}

	void setRange(Range f) {
		// The range is copied, so later changes to the argument do not move the style.
		range = new Range(f);
		}
	
	boolean isDefault() {
		return isDefault;
	}
	
	void setDefaultFlag(boolean flag) {
		isDefault = flag;
	}

}
