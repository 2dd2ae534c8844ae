/*
 * Host to which an external object hands AWT components.
 */
package lotus.wp.ifx;

import java.awt.Component;

public interface IExternalSite
{

    public abstract void Add(Component component);
}
