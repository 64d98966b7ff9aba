/*
 * Android Handler bound to a given Looper, optionally with a ReplyHandler as its Handler.Callback.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;

import app.messaging.ReplyHandler;

public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, ReplyHandler replyHandler) {
        super(looper, replyHandler);
    }

}
