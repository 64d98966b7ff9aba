/*
 * Frames a message with PacketBuilder and writes it to one output stream. It is built to run as
 * its own thread.
 */
package app.autostart;

import pelritro.busminderdriver.PacketBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class ResponseSender implements Runnable {

    private final String message;
    private final OutputStream stream;

    public ResponseSender(String message, OutputStream stream) {
        this.message = message;
        this.stream = stream;
    }

    @Override
    public void run() {
        try {

            byte[] packet = PacketBuilder.frame(message);
            // A null frame sends nothing; an IOException is printed and the run ends without a
            // retry.
            if(packet != null)
            {
                Arrays.toString(packet);
                stream.write(packet);
                stream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
