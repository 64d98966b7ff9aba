/*
 * Contract for opening channels keyed by a transaction id, sending named events with Bundle data
 * on them, and closing them.
 */
package app.messaging2;

import android.os.Bundle;

import app.listeners.ChannelListener;

public interface MessageChannel {
    interface Callback {
    }

    ChannelHandle open(String transactionId, ChannelListener callback);

    void close(String transactionId);

    void send(String transactionId, String event, Bundle data);

}
