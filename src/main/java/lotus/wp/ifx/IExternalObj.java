/*
 * Embedded component contract: created with a name and hosting site, then reshaped, validated,
 * shown or hidden.
 */
package lotus.wp.ifx;

public interface IExternalObj
{

    public abstract void reshape(int x, int y, int width, int height);

    public abstract void validate();

    public abstract void show();

    public abstract void hide();

    public abstract void Create(String name, IExternalSite site);
}
