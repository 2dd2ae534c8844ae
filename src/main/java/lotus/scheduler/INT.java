/*
 * Holds a single int in a public field that callers read and change directly.
 */
package lotus.scheduler;

class INT {
    public INT(int val)
    {
        m_Val = val;
    }

    public int m_Val;
}
