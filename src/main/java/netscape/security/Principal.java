package netscape.security;

// This is a noop class: the browser's security principal.
public class Principal
{
}
