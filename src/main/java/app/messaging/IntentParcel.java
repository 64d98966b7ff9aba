package app.messaging;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import common.Crypto;

public final class IntentParcel extends parcels.ParcelBase {
    public static final Parcelable.Creator<IntentParcel> CREATOR = new IntentCreator();
    public Intent intent;

    public IntentParcel(Intent intent) {
        this.intent = intent;
    }

    /**
     * Writes the intent as field 1 inside an object header; IntentCreator reads back field 1.
     */
    @Override public final void writeToParcel(Parcel dest, int flags) {
        int header = Crypto.beginObjectHeader(dest, 20293);
        Crypto.writeParcelable(dest, 1, intent, flags);
        Crypto.endObjectHeader(dest, header);
    }
}
