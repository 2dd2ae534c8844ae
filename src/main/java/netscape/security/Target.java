package netscape.security;

// This is a noop class.
public class Target
{
    /**
     * Neither what nor p is read.
     */
    public static Target findTarget(String what, Principal p)
    {
        return new Target();
    }
}
