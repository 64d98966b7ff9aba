/*
 * Base broadcast receiver that moves each incoming intent off the main thread. onReceive calls
 * goAsync and hands an IntentTask to a single worker thread. handleIntent registers a message-id
 * task with RequestTracker, lets the subclass process the intent, and then waits up to one second
 * for that task.
 */
package app.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import tasks.TaskAwaiter;
import tasks.TaskHandle;
import threads.NamedThreadFactory;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class MessageReceiver extends BroadcastReceiver {
    public final ExecutorService executor;

    public MessageReceiver() {
        NamedThreadFactory threadFactory = new NamedThreadFactory("firebase-iid-executor");
        // One core thread, one maximum thread and an unbounded queue mean intents are handled one
        // at a time, in arrival order.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // the single worker thread may stop after a minute of idling
        threadPool.allowCoreThreadTimeOut(true);
        // The wrapper stops callers from reconfiguring the pool through the executor.
        executor = Executors.unconfigurableExecutorService(threadPool);
    }

    public abstract int processIntent(Context context, IntentParcel intentParcel);

    @Override public final void onReceive(Context context, Intent intent) {
        // A null intent returns before goAsync, so no pending result is left unfinished.
        if (intent == null) {
            return;
        }
        boolean isOrderedBroadcast = isOrderedBroadcast();
        PendingResult pendingResult = goAsync();
        executor.execute(new IntentTask(this, intent, context, isOrderedBroadcast, pendingResult));
    }

    public void onNotificationDismiss(Bundle data) {
    }

    public final int handleIntent(Context context, Intent intent) {
        if (intent.getExtras() == null) {
            return 500;
        }
        String messageId = intent.getStringExtra("google.message_id");
        TaskHandle task;
        int resultCode;
        // Without a message id a completed task is used, so the one-second wait below returns at
        // once.
        if (TextUtils.isEmpty(messageId)) {
            task = TaskAwaiter.completed(null);
        } else {
            Bundle dataForHandler = new Bundle();
            dataForHandler.putString("google.message_id", messageId);
            RequestTracker tracker = RequestTracker.getInstance(context);
            final int tracking;
            // The id is taken under the tracker's lock so that concurrent receivers never get the
            // same value.
            synchronized (tracker) {
                tracking = tracker.nextId++;
            }
            task = tracker.enqueue(new MessageDialog(tracking, dataForHandler));
        }
        resultCode = processIntent(context, new IntentParcel(intent));
        try {
            // A failure, interrupt or timeout in this wait is swallowed, and the subclass's result
            // code is returned either way.
            TaskAwaiter.awaitResult(task, TimeUnit.SECONDS.toMillis(1L), TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            new StringBuilder(String.valueOf(e).length() + 20);
        }
        return resultCode;
    }
}
