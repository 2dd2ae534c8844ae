package marimba.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The master timer ticks a client at the times it asks for until it is removed. */
class TimerTest
{
    @Test
    void ticksAtAskedTimesUntilRemoved() throws Exception
    {
	Vector ticks = new Vector();
	long start = System.currentTimeMillis();
	TimerClient client = (now, arg) -> {
	    ticks.addElement(arg);
	    // Returning now + 20 asks for the next tick 20 ms after this one.
	    return now + 20;
	};
	Timer.master.add(client, start + 100, "a");
	// At 50 ms, before the first tick due at 100 ms, nothing has ticked.
	Thread.sleep(50);
	assertEquals(0, ticks.size());
	Thread.sleep(200);
	Timer.master.remove(client);
	int n = ticks.size();
	// Ticks every 20 ms from 100 to 250 ms would be about 8; at least 3 leaves room for slow
	// scheduling.
	assertTrue(n >= 3, "ticks: " + n);
	assertEquals("a", ticks.elementAt(0));
	Thread.sleep(100);
	// No ticks come after the client is removed.
	assertEquals(n, ticks.size());
    }
}
