/*
 * Wraps a raw IBinder as an IInterface whose asBinder returns that same binder.
 */
package app.messaging;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderCompat implements IInterface {
    public final IBinder binder;

    public BinderCompat(IBinder binder) { this.binder = binder; }

    @Override public final IBinder asBinder() { return this.binder; }
}
