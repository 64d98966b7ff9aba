/*
 * Holds one unconnected Socket, created with the object, and offers only a way to close it.
 */
package pelritro.busminderdriver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public final class TcpClient {

    public Socket socket = new Socket();

    public TcpClient() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        new DataOutputStream(buffer);
    }

    /**
     * Logs each close. An IOException is logged with its message and its stack trace is printed,
     * so it is never thrown to the caller.
     */
    public void close() {
        try {
            socket.close();
            Globals.logCustomAction(50, -1, "Closed Connection connection - TCP Client");
        } catch (IOException e) {
            Globals.logCustomAction(50, -1, "Closed Connection connection - TCP Client - catch error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
