/*
 * Reports one of two connection events to a MessengerTracker, chosen by kind: 0 marks the service
 * disconnected, and any other value reports a binding timeout.
 */
package app.messaging;

public final class ConnectionTask implements Runnable {
    public final MessengerTracker client;
    public final int kind;

    public ConnectionTask(MessengerTracker messengerTracker, int i) {
        this.kind = i;
        this.client = messengerTracker;
    }

    @Override public final void run() {
        switch (this.kind) {
            case 0:
                this.client.setState(2, "Service disconnected");
                return;
            default:
                MessengerTracker messengerTracker = this.client;
                synchronized (messengerTracker) {
                    // Checked under the tracker's lock so the timeout is reported only while the
                    // tracker is still in state 1, and not after another thread has moved it on.
                    if (messengerTracker.state == 1) {
                        messengerTracker.setState(1, "Timed out while binding");
                    }
                }

        }
    }
}
