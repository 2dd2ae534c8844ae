package marimba.gui;

/**
 * Gives the class loader for a presentation that has no class loader of its
 * own: the one that loaded the presentation's class.
 */
public class NCPresentationClassLoader {
    public ClassLoader getClassLoader(Presentation presentation) {
        // Null when the presentation's class came from the bootstrap loader. The presentation must
        // not be null.
        return presentation.getClass().getClassLoader();
    }
}
