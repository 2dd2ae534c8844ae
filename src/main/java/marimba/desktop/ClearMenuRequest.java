/*
 * A MenuRequest for a group directory, described as deleting that group.
 */
package marimba.desktop;

class ClearMenuRequest extends MenuRequest {
	
	ClearMenuRequest(String dir) {
		super(null, dir, null, null, null, true);
	}

	public String toString() {
		return new StringBuffer("Delete ").append(group).toString();
	}
}
