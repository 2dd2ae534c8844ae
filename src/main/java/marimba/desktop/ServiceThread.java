/*
 * Accepts connections on a server socket in its own thread, reads one string from each, and passes
 * it to a ServiceHandler as a command plus whitespace-separated arguments. Construction starts the
 * thread, and stopService closes the socket, which ends the accept loop.
 */
package marimba.desktop;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

import marimba.io.FastInputStream;

class ServiceThread extends Thread {
    ServerSocket sock;
    SolarisDesktop dt;
    ServiceHandler handler;

    ServiceThread(ServerSocket sock, SolarisDesktop dt,
                  ServiceHandler handler) {
        this.sock = sock;
        this.dt = dt;
        this.handler = handler;
        // Fields are assigned before start so run sees them set.
        this.start();
    }

    /**
     * Closing makes the blocked accept throw IOException, which run catches before returning.
     */
    void stopService() {
        try {
            sock.close();
        } catch (IOException ee) {
        }
    }

    /**
     * For each connection, open the stream, read in the string and close
     * the connection. Then parse the string.
     */
    public void run() {
        try {
            Socket sock2;
            while ( (sock2 = sock.accept()) != null) {
                FastInputStream fis = new FastInputStream(sock2.
                    getInputStream());
                String appCommand = null;
                try {
                    appCommand = fis.readUTF();
                } catch (IOException ee) {
                    // only this connection failed; go on serving the others
                }
                // The connection closes before the handler runs, so a slow command never holds it
                // open.
                sock2.close();
                if (appCommand != null) {
                    // Without a space the handler gets null, not an empty array; otherwise "open a
                    // b" gives cmd "open" and args {"a", "b"}.
                    if (appCommand.indexOf(' ') == -1) {
                        handler.invoke(appCommand, null);
                    } else {
                        StringTokenizer st = new StringTokenizer(appCommand);
                        String cmd = st.hasMoreTokens() ? st.nextToken() : "";
                        int numargs = st.countTokens();
                        int i = 0;
                        String[] args = new String[numargs];
                        while (st.hasMoreElements()) {
                            args[i] = st.nextToken();
                            i++;
                        }
                        handler.invoke(cmd, args);
                    }
                }
            }
        }
        catch (IOException ee) {}
    }
}
