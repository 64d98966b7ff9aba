/*
 * Sends Messages to a remote binder, through a platform Messenger on API 21 and later and through
 * a raw binder transaction on older versions. Equality, hashing and parceling all go through the
 * underlying binder. So two wrappers of the same binder are equal, and only the binder crosses a
 * parcel.
 */
package app.messaging;

import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class MessengerCompat implements Parcelable {
    public static final Parcelable.Creator<MessengerCompat> CREATOR = new GpsLocationListener();

    public Messenger messenger;

    public BinderCompat compat;

    /**
     * Exactly one of messenger and compat is set, chosen by SDK version; every method below uses
     * whichever one is non-null.
     */
    public MessengerCompat(IBinder target) {
        if (Build.VERSION.SDK_INT >= 21) {
            this.messenger = new Messenger(target);
            return;
        }
        this.compat = new BinderCompat(target);
    }

    public final void send(Message message) throws RemoteException {
        Messenger messenger = this.messenger;
        if (messenger != null) {
            messenger.send(message);
        } else {
            BinderCompat compat = this.compat;
            Parcel parcel = Parcel.obtain();
            // The raw path writes the interface token, then 1 to mark that a message follows, then
            // the message. It sends transaction code 1 one-way (flag 1) with no reply parcel.
            parcel.writeInterfaceToken("com.google.android.gms.iid.IMessengerCompat");
            parcel.writeInt(1);
            message.writeToParcel(parcel, 0);
            try {
                compat.binder.transact(1, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        }
    }

    /**
     * An argument that is not a MessengerCompat raises ClassCastException, which is turned into
     * false.
     */
    @Override public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            Messenger messenger = this.messenger;
            IBinder binder =
                    messenger != null ? messenger.getBinder() : this.compat.binder;
            MessengerCompat compat = (MessengerCompat) obj;
            Messenger messenger1 = compat.messenger;
            return binder.equals(messenger1 != null ? messenger1.getBinder()
                    : compat.compat.binder);
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override public final int hashCode() {
        Messenger messenger = this.messenger;
        return (messenger != null ? messenger.getBinder() : this.compat.binder)
                .hashCode();
    }

    @Override public final int describeContents() { return 0; }

    @Override public final void writeToParcel(Parcel dest, int flags) {
        Messenger messenger = this.messenger;
        if (messenger != null) {
            dest.writeStrongBinder(messenger.getBinder());
        } else {
            dest.writeStrongBinder(this.compat.binder);
        }
    }
}
