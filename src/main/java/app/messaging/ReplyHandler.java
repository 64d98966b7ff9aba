/*
 * Routes each reply Message to the pending reply keyed by its arg1 in the tracker. It then
 * completes that reply with either the data bundle or a not-supported failure.
 */
package app.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.cloudmessaging.zzq;

public final class ReplyHandler implements Handler.Callback {
    public final MessengerTracker tracker;
    public ReplyHandler(MessengerTracker messengerTracker) { this.tracker = messengerTracker; }

    @Override public final boolean handleMessage(Message message) {
        MessengerTracker messengerTracker = this.tracker;
        int what = message.arg1;
        PendingReply pendingReply;
        synchronized (messengerTracker) {
            pendingReply = messengerTracker.replies.get(what);
            if (pendingReply == null) {
                // A reply with no pending entry is consumed and ignored.
                return true;
            }
            // Removal and the idle check run under the tracker's lock; the reply itself is
            // completed after the lock is released.
            messengerTracker.replies.remove(what);
            messengerTracker.removeIfIdle();
        }

        Bundle data = message.getData();
        if (data.getBoolean("unsupported", false)) {
            pendingReply.fail(new zzq("Not supported by GmsCore", null));
        } else {
            pendingReply.deliver(data);
        }
        return true;
    }
}
