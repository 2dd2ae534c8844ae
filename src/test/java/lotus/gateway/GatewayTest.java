/*
 * Tests Gateway end to end: a local HTTP server echoes each posted body, and the reply has to come
 * back as an InfoBus item. The post helper does the shared work. It starts the server, writes a
 * page holding a Gateway and a ScriptHelper, publishes city and units through the helper, then
 * polls for the reply item. It stops the server in every case. A separate test round-trips a
 * Gateway through object streams.
 */
package lotus.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import examples.AppletHost;
import lotus.scripthelper.ScriptHelper;

/** Gateway posts the watched items to a server and publishes the reply on the bus. */
class GatewayTest
{
   @Test
   void watchedItemsArePostedAndReplyIsPublished(@TempDir Path dir) throws Exception
   {
      // InputParameters 'city=%city%&units=%units%' with Boston and C gives the body
      // city=Boston&units=C, which the server returns with "got " in front.
      assertEquals("got city=Boston&units=C", post(dir, "text/plain"));
   }

   /** Parameters after a text type leave the reply text. */
   @Test
   void textReplyWithACharsetIsPublishedAsText(@TempDir Path dir) throws Exception
   {
      assertEquals("got city=Boston&units=C", post(dir, "text/html; charset=UTF-8"));
   }

   /** A restored Gateway ignores its PARAMs, so the stream must bring back the encoding and trigger. */
   @Test
   void characterEncodingAndTriggerSurviveExternalization() throws Exception
   {
      Gateway gateway = new Gateway();
      gateway.setParameterString("city=%city%");
      gateway.setCharacterEncoding("UTF-8");
      gateway.setTrigger("go");
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes))
      {
         out.writeObject(gateway);
      }
      // The copy read back here has no page PARAMs, so its values come only from the stream.
      Gateway back = (Gateway) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
      assertEquals("city=%city%", back.getParameterString());
      assertEquals("UTF-8", back.getCharacterEncoding());
      assertEquals("go", back.getTrigger());
   }

   /** Publishes city and units for a Gateway whose server replies with the given type; gives the reply item. */
   static String post(Path dir, String type) throws Exception
   {
      // Port 0 lets the system choose a free port, which the page's URL parameter reads back from
      // getAddress.
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/cgi", exchange -> {
         byte[] reply = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
            .getBytes(StandardCharsets.UTF_8);
         exchange.getResponseHeaders().set("Content-Type", type);
         // The reply's exact length is sent as the content length before the body is written.
         exchange.sendResponseHeaders(200, reply.length);
         exchange.getResponseBody().write(reply);
         exchange.close();
      });
      server.start();
      try
      {
         Files.writeString(dir.resolve("page.html"),
            "<applet code=lotus.gateway.Gateway width=1 height=1>"
            + "<param name=URL value=http://127.0.0.1:" + server.getAddress().getPort() + "/cgi>"
            + "<param name=InputParameters value='city=%city%&units=%units%'>"
            + "<param name=UserInterface value=None><param name=OutputDataSet value=reply></applet>"
            + "<applet code=lotus.scripthelper.ScriptHelper width=1 height=1 name=helper></applet>");
         AppletHost host = new AppletHost(dir.resolve("page.html").toString(), null);
         ScriptHelper helper = (ScriptHelper) host.getApplet("helper");
         helper.publishStringToInfoBus("city", "Boston");
         helper.publishStringToInfoBus("units", "C");
         String reply = null;   // the post runs on a thread of its own
         // Thread.sleep runs in the update clause after each failed read, so the helper makes at
         // most 100 reads over about five seconds and returns null if no reply item appears.
         for (int i = 0; i < 100 && reply == null; i++, Thread.sleep(50))
            reply = helper.readStringFromInfoBus("reply");
         host.frame.dispose();
         return reply;
      }
      finally
      {
         // The server is stopped in the finally block with no delay, even when the page or the
         // polling throws.
         server.stop(0);
      }
   }
}
