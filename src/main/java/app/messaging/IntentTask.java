/*
 * Carries one of three jobs, chosen by the constructor used, in five shared fields whose meaning
 * changes with kind. Kind 0 finishes a broadcast that MessageReceiver handed off with goAsync.
 * Kind 1 builds an event request and queues a FetchRunnable on the dispatcher's service client.
 * Kind 2 sends an event to the client's remote service. The casts in run must match the field
 * order each constructor stores.
 */
package app.messaging;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import measurement.EventDispatcher;
import measurement.EventRecord;
import measurement.EventRequest;
import measurement.FetchRunnable;
import measurement.RemoteService;
import measurement.ServiceClient;
import preconditions.Checks;

import java.util.concurrent.atomic.AtomicReference;

public final class IntentTask implements Runnable {
    public final Object first;

    public final Object second;

    public final Object third;

    public final boolean flag;
    public final Object target;

    public final int kind;

    public IntentTask(MessageReceiver receiver, Intent intent, Context context, boolean ordered,
                      BroadcastReceiver.PendingResult pendingResult) {
        this.kind = 0;
        first = receiver;
        second = intent;
        third = context;
        flag = ordered;
        target = pendingResult;
    }

    public IntentTask(EventDispatcher dispatcher, AtomicReference atomicReference,
                      String primaryText, String secondaryText, boolean enabled) {
        this.kind = 1;
        target = dispatcher;
        first = atomicReference;
        second = primaryText;
        third = secondaryText;
        flag = enabled;
    }

    public IntentTask(ServiceClient serviceClient, EventRequest request, boolean skipRecord, EventRecord record,
                      String text) {
        this.kind = 2;
        target = serviceClient;
        first = request;
        flag = skipRecord;
        second = record;
        third = text;
    }

    @Override public final void run() {
        switch (this.kind) {
            case 0:
                MessageReceiver receiver = (MessageReceiver) first;
                Intent intent = (Intent) second;
                Context context = (Context) third;
                boolean ordered = flag;
                BroadcastReceiver.PendingResult pendingResult =
                        (BroadcastReceiver.PendingResult) target;
                // Every path through kind 0 ends in pendingResult.finish() from the finally block,
                // which releases the broadcast held by goAsync even when handling throws.
                try {
                    Parcelable parcelableExtra =
                            intent.getParcelableExtra("wrapped_intent");
                    Intent wrappedIntent = null;
                    if (parcelableExtra instanceof Intent) {
                        wrappedIntent = (Intent) parcelableExtra;
                    }
                    // 500 is the default result; only a dismissed notification sets -1, and an
                    // intent with no wrapped intent takes whatever handleIntent returns.
                    int resultCode = 500;
                    if (wrappedIntent != null) {
                        PendingIntent pendingIntent =
                                (PendingIntent) wrappedIntent.getParcelableExtra("pending_intent");
                        // A canceled pending intent is ignored so that the extras are still
                        // processed.
                        if (pendingIntent != null) {
                            try {
                                pendingIntent.send();
                            } catch (PendingIntent.CanceledException e) {
                            }
                        }
                        Bundle extras = wrappedIntent.getExtras();
                        if (extras != null) {
                            // The pending intent is removed so the dismiss callback sees only the
                            // other extras; with no extras, an empty Bundle is passed instead of
                            // null.
                            extras.remove("pending_intent");
                        } else {
                            extras = new Bundle();
                        }
                        if ("com.google.firebase.messaging.NOTIFICATION_DISMISS"
                                .equals(wrappedIntent.getAction())) {
                            receiver.onNotificationDismiss(extras);
                            resultCode = -1;
                        } else {
                            resultCode = 500;
                        }
                    } else {
                        resultCode = receiver.handleIntent(context, intent);
                    }
                    // Result codes can be set only on ordered broadcasts, so for a normal
                    // broadcast the computed code is dropped.
                    if (ordered) {
                        pendingResult.setResultCode(resultCode);
                    }
                    return;
                } finally {
                    pendingResult.finish();
                }
            case 1:
                ServiceClient serviceClient = ((EventDispatcher) target).scope.getServiceClient();
                AtomicReference atomicReference = (AtomicReference) first;
                String primaryText = (String) second;
                String secondaryText = (String) third;
                boolean enabled = flag;
                serviceClient.verifyThread();
                serviceClient.verifyReady();
                EventRequest request = serviceClient.buildRequest(false);
                serviceClient.enqueue(new FetchRunnable(serviceClient, atomicReference, primaryText, secondaryText, request, enabled));
                return;
            default:
                ServiceClient client = (ServiceClient) target;
                RemoteService service = client.service;
                // With no connected service the event is dropped, and only an error line is
                // written to the log.
                if (service == null) {
                    client.scope.getLog().errorChannel.write("Discarding data. Failed to send event to service");
                } else {
                    // The request must be non-null; the record is sent along only when the skip
                    // flag is false, and onEventSent runs after each send.
                    Checks.checkNotNull((EventRequest) first);
                    ((ServiceClient) target).sendEvent(service, !flag ? (EventRecord) second : null, (EventRequest) first);
                    ((ServiceClient) target).onEventSent();
                }
        }
    }
}
