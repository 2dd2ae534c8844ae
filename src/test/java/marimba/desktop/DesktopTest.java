/*
 * Checks the desktop layer on a Linux host. The platform check picks the plain Desktop class,
 * which cannot show URLs. The service thread reads each command sent over a local socket and hands
 * it, with its arguments, to a handler. BMP converts an AWT image into a bitmap that ImageIO can
 * read back. The service tests bind to a free loopback port and stop the service at the end.
 */
package marimba.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import marimba.io.FastOutputStream;
import marimba.util.Environment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** On Linux the plain desktop is used, and BMP converts a loaded image. */
class DesktopTest
{
    @Test
    void linuxGetsThePlainDesktop()
    {
	assertEquals("Linux", Desktop.getOSString());
	assertEquals(Desktop.class, Desktop.getDesktop().getClass());
	assertFalse(Desktop.getDesktop().supports(Desktop.SHOWURL));
	assertFalse(Environment.showURL("http://localhost/index.html"));
    }

    @Test
    void serviceGetsTheCommandApartFromItsArguments() throws Exception
    {
	List<Object> got = new ArrayList<>();
	// Port 0 lets the system choose a free port, and the backlog of 5 is enough for the test's
	// single connection. The handler records the command and its argument list, then wakes the
	// waiting test.
	ServiceThread service = new ServiceThread(new ServerSocket(0, 5, InetAddress.getLoopbackAddress()), null,
	    (command, args) -> { synchronized (got) { got.add(command); got.add(List.of(args)); got.notify(); } });
	try (Socket s = new Socket(InetAddress.getLoopbackAddress(), service.sock.getLocalPort());
	     FastOutputStream out = new FastOutputStream(s.getOutputStream())) {
	    // The service must split this text at the spaces: the first word is the command and the
	    // rest are its arguments.
	    out.writeUTF("open a.txt b.txt");
	}
	synchronized (got) {
	    // The isEmpty check covers a handler that ran before the wait began; the wait gives up
	    // after five seconds, and the assertion then reports the missing command.
	    if (got.isEmpty())
		got.wait(5000);
	}
	service.stopService();
	assertEquals(List.of("open", List.of("a.txt", "b.txt")), got);
    }

    @Test
    void serviceClosesEachConnectionAndOutlivesAClientCutOff() throws Exception
    {
	List<Object> got = new ArrayList<>();
	ServiceThread service = new ServiceThread(new ServerSocket(0, 5, InetAddress.getLoopbackAddress()), null,
	    (command, args) -> got.add(command));
	try (Socket s = new Socket(InetAddress.getLoopbackAddress(), service.sock.getLocalPort())) {
	    // The two-byte length prefix, as writeUTF writes it, announces 9 bytes, but the socket
	    // closes after 2, so the read in the service fails.
	    s.getOutputStream().write(new byte[] {0, 9, 'o', 'p'});	// 9 bytes announced, 2 sent
	}
	try (Socket s = new Socket(InetAddress.getLoopbackAddress(), service.sock.getLocalPort());
	     FastOutputStream out = new FastOutputStream(s.getOutputStream())) {
	    out.writeUTF("quit");
	    out.flush();
	    // The timeout makes the read fail after five seconds if the service never closes the
	    // socket, instead of blocking the test.
	    s.setSoTimeout(5000);
	    assertEquals(-1, s.getInputStream().read());	// closed by the service
	}
	service.stopService();
	service.join(5000);
	assertFalse(service.isAlive());
	// Only the complete command reaches the handler; the cut-off one produced none.
	assertEquals(List.of("quit"), got);
    }

    @Test
    void imageBecomesBmpOfSameSize(@TempDir Path dir) throws Exception
    {
	BufferedImage src = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
	src.setRGB(2, 1, 0x123456);
	Path png = dir.resolve("in.png");
	ImageIO.write(src, "png", png.toFile());
	// The Toolkit loads an image from a file lazily, so the conversion starts from an image whose
	// pixels may not have been loaded yet.
	Image img = Toolkit.getDefaultToolkit().createImage(png.toString());

	ByteArrayOutputStream out = new ByteArrayOutputStream();
	assertTrue(BMP.img2bmp(img, out));
	BufferedImage back = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
	assertEquals(3, back.getWidth());
	assertEquals(2, back.getHeight());
	// The pixel at column 2, row 1 must keep its colour; the mask drops the alpha byte that getRGB
	// adds.
	assertEquals(0x123456, back.getRGB(2, 1) & 0xffffff);
    }
}
