/*
 * Declares the single callback, tick(), that implementers provide.
 */
package lotus.graphics;

interface StopwatchClient
{

void tick();

} // StopwatchClient
