/*
 * Stand-in for the QE test harness client (qetest.qe.TestClient), which is outside code. It keeps
 * the log of one test script on System.out instead of sending it to the harness.
 */
package qetest.qe;

import java.applet.Applet;

public class TestClient
{
    private String script;
    private int testCase;
    private int passed;
    private int failed;

    public TestClient(Applet applet, String scriptName, String packageName)
    {
        script = packageName + ":" + scriptName;
    }

    public void TestSetup()
    {
        System.out.println(script + " setup");
    }

    public void TestSetdown()
    {
        System.out.println(script + " done: " + passed + " passed, " + failed + " failed");
    }

    public void TestCaseOpen(int num, String name)
    {
        testCase = num;
        System.out.println(script + " case " + num + " open: " + name);
    }

    public void TestCaseClose()
    {
        System.out.println(script + " case " + testCase + " closed");
    }

    public void TestCaseError(String msg)
    {
        failed++;
        System.out.println(script + " case " + testCase + " FAIL: " + msg);
    }

    public void TestCasePass(String msg)
    {
        passed++;
        System.out.println(script + " case " + testCase + " pass: " + msg);
    }

    public void LogSummary(String msg)
    {
        System.out.println(script + " " + msg);
    }
}
