/*
 * Holds the arguments of one shortcut request as a linked-list node. menuShortcut picks a menu
 * shortcut over a plain one, and next chains queued requests.
 */
package marimba.desktop;

class MenuRequest {
    String program;
    String group;
    String name;
    String args;
    String iconPath;
    boolean menuShortcut;
    MenuRequest next;

    MenuRequest(String program, String group,
                String name, String args, String iconPath,
                boolean menuShortcut) {
        this.program = program;
        this.group = group;
        this.name = name;
        this.args = args;
        this.iconPath = iconPath;
        this.menuShortcut = menuShortcut;
    }

    /**
     * Returns a string representation of the MenuRequest.
     */
    public String toString() {
        // Only the name is shown.
        return name;
    }
}
