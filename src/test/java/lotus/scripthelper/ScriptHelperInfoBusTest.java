package lotus.scripthelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.jupiter.api.Test;

/** Two script helpers on one page share the page's default InfoBus. */
class ScriptHelperInfoBusTest
{
    static ScriptHelper start(String page) throws Exception
    {
        URL doc = new URL(page);
        ScriptHelper h = new ScriptHelper();
        h.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return doc; }
            public URL getCodeBase() { return doc; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        h.init();
        h.start();
        return h;
    }

    @Test
    void publishedStringIsReadBySecondHelperOnSamePage() throws Exception
    {
        ScriptHelper writer = start("file:/tmp/page.html");
        ScriptHelper reader = start("file:/tmp/page.html");
        ScriptHelper other = start("file:/tmp/other.html");

        writer.publishStringToInfoBus("greeting", "hello");
        assertEquals("hello", reader.readStringFromInfoBus("greeting"));
        writer.publishStringToInfoBus("greeting", "again");
        assertEquals("again", reader.readStringFromInfoBus("greeting"));
        assertNull(other.readStringFromInfoBus("greeting"));

        writer.stop();
        assertNull(reader.readStringFromInfoBus("greeting"));
    }
}
