package netscape.security;

// This is a noop class.
public class Principal
{
}
