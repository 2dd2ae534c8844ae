/*
 * An applet class whose behaviour all comes from DrawApplet.
 */
package lotus.graphics;

public class Presentation extends DrawApplet
{
}
